/*
 * Pairs a list of card strings with an integer state.
 */
package com.elbevik.app.child.modules.account.model;

import java.util.ArrayList;
import java.util.List;

public class AttendanceCard {
	
	/**
	 * Starts as an empty list, so getCardList returns non-null unless setCardList is given null.
	 */
	private List<String> CardList=new ArrayList<String>();
	private int State;
	
	public List<String> getCardList() {
		return CardList;
	}
	public void setCardList(List<String> cardList) {
		CardList = cardList;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	
	
}
