/*
 * Supplies ViewPager pages for a list of ActorInfo entries, one image page per entry.
 * instantiateItem inflates a page layout, adds it to the container, loads the entry's icon URL
 * into its image through ImageLoader, and wires a click on the image to the optional listener.
 * destroyItem removes that same view. The page view itself is the key object, which is why
 * isViewFromObject compares by identity.
 */
package com.elbevik.app.child.common.widget.adlibrary;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.timeline.model.ActorInfo;
import com.elbevik.app.library.image.widget.SquaredImageView;
import com.elbevik.app.library.support.util.image.ImageLoader;

import java.util.List;

public class AdAdapter extends PagerAdapter {
    private Activity context;
    private List<ActorInfo> advInfoListList;

    public interface OnItemClickListener {
         void onImageClick(int position, ActorInfo advInfo);
    }


    public AdAdapter(Activity context, List<ActorInfo> advInfoListList) {
        this.context = context;
        this.advInfoListList = advInfoListList;
    }

    @Override
    public int getCount() {
        return advInfoListList.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private OnItemClickListener onItemClickListener;

    @Override
    @NonNull
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        final ActorInfo advInfo = advInfoListList.get(position);
        // The layout is inflated without a parent, so the layout params passed to addView below
        // decide the page size; -1 by -1 means MATCH_PARENT on both axes.
        View contentView = context.getLayoutInflater().inflate(R.layout.viewpager_item, null);
        SquaredImageView view = (SquaredImageView)contentView.findViewById(R.id.simpleDraweeView);
        container.addView(contentView, new ViewGroup.LayoutParams(-1, -1));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the click happens, so a listener set after the
                // page was built still receives it; position and advInfo are captured when the
                // page is built.
                if(onItemClickListener != null){
                    onItemClickListener.onImageClick(position,advInfo);
                }
            }
        });
        ImageLoader.display(context,advInfo.getIconUrl(),view, ImageGlideOptionsUtil.optImageAd());
        return contentView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

}
