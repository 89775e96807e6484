package com.elbevik.app.child.common.util;

import java.util.Calendar;

public class SpecialCalendarUtil {

	private int daysOfMonth = 0; // 某月的天数

	private int dayOfWeek = 0; // 具体某一天是星期几

	/**
	 * 判断是否为闰年()
	 * 
	 * @param year
	 *            年份
	 * @return 是否为闰年
	 */
	public boolean isLeapYear(int year) { // 年份

		// Century years are leap only when divisible by 400: 2000 is leap, 1900 is not.
		if (year % 100 == 0 && year % 400 == 0) {

			return true;

		} else if (year % 100 != 0 && year % 4 == 0) {

			return true;

		}

		return false;

	}

	/**
	 * 返回当月的天数
	 * 
	 * @param isLeapyear
	 *            是否为闰年
	 * @param month
	 *            月份
	 * @return 月份的天数
	 */
	public int getDaysOfMonth(boolean isLeapyear, int month) {

		switch (month) {

		case 1:

		case 3:

		case 5:

		case 7:

		case 8:

		case 10:

		case 12:
			daysOfMonth = 31;
			break;

		case 4:

		case 6:

		case 9:

		case 11:
			daysOfMonth = 30;
			break;

		case 2:

			if (isLeapyear) {
				daysOfMonth = 29;
			} else {
				daysOfMonth = 28;
			}

		}

		return daysOfMonth;

	}

	/**
	 * 返回当月第一天是星期几
	 * 
	 * @param year
	 *            年份
	 * @param month
	 *            月份
	 * @return 当月第一天是星期几
	 */
	public int getWeekdayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// Calendar months are 0-based, so month 1 becomes January.
		cal.set(year, month - 1, 1);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so the result is 0 for Sunday through 6 for
		// Saturday.
		dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return dayOfWeek;

	}

}
