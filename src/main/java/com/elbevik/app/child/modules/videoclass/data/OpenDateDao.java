package com.elbevik.app.child.modules.videoclass.data;

import com.elbevik.app.child.modules.videoclass.model.OpenClassroom;

import java.util.List;

/**
 * Cached open-date classrooms of a school for a user, one page (is_before) each.
 */
public interface OpenDateDao {

    void insert(List<OpenClassroom> items);

    void deleteClassrooms(String school, String userCode, int pageType);

    List<OpenClassroom> queryClassrooms(String school, String userCode, int pageType);
}
