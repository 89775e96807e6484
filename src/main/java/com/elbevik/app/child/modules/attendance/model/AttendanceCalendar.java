/*
 * Serializable class with no fields or methods.
 */
package com.elbevik.app.child.modules.attendance.model;

import java.io.Serializable;

public class AttendanceCalendar implements Serializable {
}
