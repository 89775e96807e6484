/*
 * Fills each grid cell with one photo. The cell's stored URL is mapped to its MID-size form and
 * loaded into iv_photo.
 */
package com.elbevik.app.child.modules.classalbum.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppAdapter;
import com.elbevik.app.child.common.constant.enums.ImageShowType;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;

import java.util.List;

/**
 * 相册Adapter,照片列表
 */
public class PhotoGridAdapter extends BaseAppAdapter<String> {

    public PhotoGridAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    public void onInitView(View convertView, int pos) {
        // Any exception is swallowed, so a failing item simply leaves its cell without a new
        // image.
        try {
            ImageView photoIv = (ImageView) get(convertView, R.id.iv_photo);
            String photoUrl = AppUtil.getImageForType(getItem(pos), ImageShowType.MID);
            ImageLoader.displayImage(context, photoUrl, photoIv, ImageGlideOptionsUtil.optImageClassAlbum());
        } catch (Exception e) {

        }
    }

    @Override
    public int getContentView(int pos) {
        return R.layout.grid_item_class_photo;
    }
}
