/*
 * Serializable holder for one pie-chart slice: a name, a color string and a float value.
 * AppraiseDetailAct reads the entry named "sum" as the star total, not as a slice.
 */
package com.elbevik.app.child.modules.appraise.model;

import java.io.Serializable;

public class AppraisePieChart implements Serializable {

	private String Name;
	private String Color;
	private float Rote;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getColor() {
		return Color;
	}

	public void setColor(String color) {
		Color = color;
	}

	public float getRote() {
		return Rote;
	}

	public void setRote(float rote) {
		Rote = rote;
	}
}
