/*
 * Binds each face attendance record to one grid cell by loading its face image URL into the cell's
 * photo view with the small-image options, using the context passed to the constructor.
 */
package com.elbevik.app.child.modules.faceattendance.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.elbevik.app.library.support.util.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.faceattendance.model.FaceAttendanceDetail;

import java.util.List;

public class FaceAttendanceDetailAdapter extends BaseQuickAdapter<FaceAttendanceDetail, BaseViewHolder> {

    public Context context;

    public FaceAttendanceDetailAdapter(Context context, List<FaceAttendanceDetail> dataList) {
        super(R.layout.recycler_item_face_attendance_detail, dataList);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, FaceAttendanceDetail item) {
        // Any exception while finding the view or starting the load is caught and ignored, so a
        // bad record leaves that cell without a new image rather than ending the bind with an
        // error.
        try {
            ImageView iv_photo = (ImageView) helper.getView(R.id.iv_photo);
            ImageLoader.load(context, item.getFaceUrl(), iv_photo, ImageGlideOptionsUtil.optImageSmall());
        } catch (Exception ex) {
        }
    }
}
