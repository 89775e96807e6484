package com.elbevik.app.child.modules.videoclass.data;

import com.elbevik.app.child.modules.videoclass.model.OpenClassroom;

import java.util.List;

/**
 * Cached video classrooms of a class for a user (table video_class_open_classroom).
 */
public interface VisualDao {

    void insert(List<OpenClassroom> items);

    void deleteByClassAndUser(String classCode, String userCode);

    List<OpenClassroom> queryByClassAndUser(String classCode, String userCode);
}
