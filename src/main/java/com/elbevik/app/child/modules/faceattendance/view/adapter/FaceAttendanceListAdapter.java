/*
 * Binds album entries to cells in which adapter position 0 always shows an add tile and every
 * later position shows an album's title and cover. Both branches set the visibility of all three
 * views on every bind. This matters because holders are recycled, so a view that once showed the
 * add tile can later show an album.
 */
package com.elbevik.app.child.modules.faceattendance.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.faceattendance.model.FaceAttendanceList;

import java.util.List;

public class FaceAttendanceListAdapter extends BaseQuickAdapter<FaceAttendanceList, BaseViewHolder> {

    public FaceAttendanceListAdapter(List<FaceAttendanceList> dataList) {
        super(R.layout.recycler_item_face_attendance_list, dataList);
    }

    @Override
    public void convert(BaseViewHolder helper, FaceAttendanceList item) {
        TextView tv_add = (TextView) helper.getView(R.id.tv_add);
        ImageView iv_album_cover = (ImageView) helper.getView(R.id.iv_album_cover);
        TextView tv_album_title = (TextView) helper.getView(R.id.tv_album_title);
        // The item bound at position 0 is not read; only its slot is used, to place the add tile.
        if (helper.getAdapterPosition() == 0) {
            tv_add.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the cover's layout space, so the add tile keeps the
            // cell's size.
            iv_album_cover.setVisibility(View.INVISIBLE);
            tv_album_title.setVisibility(View.GONE);
        } else {
            tv_add.setVisibility(View.GONE);
            iv_album_cover.setVisibility(View.VISIBLE);
            tv_album_title.setVisibility(View.VISIBLE);
            tv_album_title.setText(item.getName());
            // A load is started only for a non-empty cover URL; with a null or empty one no image
            // request is made.
            if (!TextUtils.isEmpty(item.getCoverUrl())) {
                ImageLoader.load(mContext, item.getCoverUrl(), iv_album_cover, ImageGlideOptionsUtil.optImageSmall());
            }
        }
    }
}
