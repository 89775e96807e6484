/*
 * Serializable filter option that pairs an integer category with a display name and a selection
 * flag. AppraiseCommentsAct sets the flag on each type so the filter dialog can mark the current
 * category.
 */
package com.elbevik.app.child.modules.appraise.model;

import java.io.Serializable;

public class AppraiseType implements Serializable {

	private int Category;
	private String Name;
	private boolean isSeleceted;

	public int getCategory() {
		return Category;
	}

	public void setCategory(int category) {
		Category = category;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public boolean isSeleceted() {
		return isSeleceted;
	}

	public void setSeleceted(boolean seleceted) {
		isSeleceted = seleceted;
	}

}
