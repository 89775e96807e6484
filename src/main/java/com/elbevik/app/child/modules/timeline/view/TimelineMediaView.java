/*
 * Drives a post editor's media area, which holds a photo grid layout and a single video slot
 * layout. Each show method hides the other layout and fills its own. onActivityResult routes a
 * returned request code to one of them and returns the picked images or video so the caller can
 * keep it. Child views are looked up from the root view inside each show method, so the
 * constructor only needs the two container layouts to exist.
 */
package com.elbevik.app.child.modules.timeline.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.widget.GridImageEditView;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.video.model.SelectedVideo;

import java.util.ArrayList;
import java.util.Collection;

public class TimelineMediaView {

    private Context context;
    private View rootView;
    private LinearLayout photoLayout;
    private LinearLayout videoLayout;
    /**
     * Looked up in showPhotos and null until that has run.
     */
    private GridImageEditView gridView;
    private RelativeLayout videoDataLayout;
    /**
     * These video child views are looked up on every showVideo call and are null before the first
     * one.
     */
    private TextView videoSecondsView;
    private ImageView videoCoverView;
    private ImageView videoDeleteView;
    private ImageView videoAddView;

    public TimelineMediaView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        photoLayout = (LinearLayout) rootView.findViewById(R.id.layout_photo);
        videoLayout = (LinearLayout) rootView.findViewById(R.id.layout_video);
    }

    public void showPhotos(ArrayList<ImageItem> images) {
        photoLayout.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.GONE);
        gridView = (GridImageEditView) rootView.findViewById(R.id.gridView);
        // A list that fails StringUtil's emptiness check or has no items leaves the grid's earlier
        // data in place, and only the visibility switch above takes effect.
        if (!StringUtil.isEmpty((Collection) images) && images.size() > 0) {
            gridView.setDataList(images);
        }
    }

    public void showVideo(SelectedVideo video) {
        photoLayout.setVisibility(View.GONE);
        videoLayout.setVisibility(View.VISIBLE);
        videoDataLayout = (RelativeLayout) rootView.findViewById(R.id.layout_video_data);
        videoSecondsView = (TextView) rootView.findViewById(R.id.tv_video_seconds);
        videoCoverView = (ImageView) rootView.findViewById(R.id.iv_video_cover);
        videoDeleteView = (ImageView) rootView.findViewById(R.id.iv_video_del);
        videoAddView = (ImageView) rootView.findViewById(R.id.iv_video_add);
        // A null video shows the empty slot with just the add button. A non-null one hides the add
        // button and shows the cover, the duration and the delete button.
        if (video == null) {
            videoDataLayout.setVisibility(View.GONE);
            videoSecondsView.setVisibility(View.GONE);
            videoDeleteView.setVisibility(View.GONE);
            videoAddView.setVisibility(View.VISIBLE);
        } else {
            videoDataLayout.setVisibility(View.VISIBLE);
            videoSecondsView.setVisibility(View.VISIBLE);
            videoDeleteView.setVisibility(View.VISIBLE);
            videoAddView.setVisibility(View.GONE);

            // This is integer division by 1000, so a duration of 15500 is shown as 15'.
            videoSecondsView.setText(video.getDuration() / 1000 + "'");
            videoCoverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (StringUtil.isEmpty(video.getThumbPath())) {
                ImageLoader.displayImage(context, "file://" + video.getPath(), videoCoverView, ImageGlideOptionsUtil.optImageSmall());
            } else {
                ImageLoader.displayImage(context, "file://" + video.getThumbPath(), videoCoverView, ImageGlideOptionsUtil.optImageSmall());
            }
        }
    }

    /**
     * The result depends on requestCode. 4 gives the image list from the intent, which is returned
     * even when it has no items. 6 gives a video parsed from the intent. 7 gives the video
     * argument unchanged. Any other code gives null, so callers cast by request code.
     */
    public Object onActivityResult(int requestCode, Intent data, SelectedVideo video) {
        if (requestCode == 4) { // selected photos
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
            if (!StringUtil.isEmpty((Collection) images) && images.size() > 0) {
                showPhotos(images);
            }
            return images;
        } else if (requestCode == 6) { // video returned in the intent
            SelectedVideo result = parseVideoResult(data);
            if (result != null) {
                showVideo(result);
            }
            return result;
        } else if (requestCode == 7) { // show the video passed in
            if (video != null) {
                showVideo(video);
            }
            return video;
        }
        return null;
    }

    /**
     * Builds a video from the intent extras. Missing extras fall back to null paths, a length of 0
     * and false for select. Only a null intent gives null, so for request 6 a non-null intent
     * always produces a video.
     */
    public SelectedVideo parseVideoResult(Intent data) {
        if (data == null) {
            return null;
        }
        String savePath = data.getStringExtra("record_video_path");
        String imagePath = data.getStringExtra("record_video_thumbnail");
        int length = data.getIntExtra("record_video_length", 0);
        boolean isSelect = data.getBooleanExtra("record_video_is_select", false);
        SelectedVideo video = new SelectedVideo();
        video.setPath(savePath);
        video.setThumbPath(imagePath);
        video.setDuration(length);
        video.setSelect(isSelect);
        return video;
    }

}
