/*
 * Pages through a list of actor entries, one full-size image page each, and leaves image loading
 * and click handling to a listener the caller sets. Pages are built on demand in instantiateItem
 * and removed in destroyItem, and the page view itself serves as the page's key object.
 */
package com.elbevik.app.child.modules.frame.view.timeline;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.timeline.model.ActorInfo;

import java.util.List;

public class ActorImagePagerAdapter extends PagerAdapter {
    private Activity activity;
    private List<ActorInfo> actors;
    private ActorImageListener listener;

    public ActorImagePagerAdapter(Activity activity, List<ActorInfo> actors) {
        this.activity = activity;
        this.actors = actors;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return actors == null ? 0 : actors.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        final ActorInfo actor = actors.get(position);
        // Inflated without a parent; the layout params are given when the view is added to the
        // container instead.
        View view = activity.getLayoutInflater().inflate(R.layout.viewpager_item_image, null);
        ImageView iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The position and actor are captured when the page is built, so a click reports the data
        // that page was built with.
        iv_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, actor);
                }
            }
        });
        // The image is requested only if a listener is already set, so pages built before
        // setListener stay blank until they are rebuilt.
        if (listener != null) {
            listener.loadImage(position, actor.getIconUrl(), iv_ad);
        }
        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead of
        // keeping existing views.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    public void setListener(ActorImageListener listener) {
        this.listener = listener;
    }

    public interface ActorImageListener {
        void onItemClick(int position, ActorInfo item);

        void loadImage(int position, String url, ImageView iv_ad);
    }
}
