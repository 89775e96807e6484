/*
 * Builds the share lookup URL from a subject and a resource id and sends it through the inherited
 * sendRequestByType, with the reply parsed as ApiResponse<TeacherResource> for the given callback.
 */
package com.elbevik.app.child.modules.teacherresource.manager;

import com.google.gson.reflect.TypeToken;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.modules.teacherresource.model.TeacherResource;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

public class ResourceShareRequest extends WebApiClient {

    public void fetchShare(String tag,String subject,String id, final ApiCallback<ApiResponse<TeacherResource>> callback) {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so the parser
        // can build ApiResponse<TeacherResource>.
        sendRequestByType(tag, 0, "http://share.example/DataWG/GetShare?Kemu=" + subject + "&id=" + id, null, null,
                new TypeToken<ApiResponse<TeacherResource>>(){}, callback, null);
    }
}
