/*
 * Serializable result that pairs a relation count with a list of Account entries; both read as 0
 * or null until set.
 */
package com.elbevik.app.child.modules.account.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountManagerInfo implements Serializable {

	private int RelationCount;
	private ArrayList<Account> List;

	public int getRelationCount() {
		return RelationCount;
	}

	public void setRelationCount(int relationCount) {
		RelationCount = relationCount;
	}

	public ArrayList<Account> getList() {
		return List;
	}

	public void setList(ArrayList<Account> list) {
		List = list;
	}
}
