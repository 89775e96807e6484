/*
 * Shows a full-screen pager of advertisement images, one page per ActorInfo passed in through the
 * launching Intent, with a close button that ends the activity. start packs the list into the
 * Intent, and initViews copies it into the actors list and attaches the adapter. The adapter's
 * page views load each actor's icon with Glide and, when tapped, open BrowserViewAct with the
 * actor's link. initListeners uses the pager indicator that initViews builds, so initViews must
 * have run first. The actors list is shared with the adapter and is emptied in onDestroy.
 */
package com.elbevik.app.child.modules.frame.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.glide.GlideImageLoader;
import com.elbevik.android.common.widget.viewpagerindicator.indicator.FixedIndicatorView;
import com.elbevik.android.common.widget.viewpagerindicator.indicator.IndicatorViewPager;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.common.view.activity.BrowserViewAct;
import com.elbevik.app.child.modules.timeline.model.ActorInfo;

import java.util.ArrayList;

public class AdvertisementAct extends BaseAppActivity {
    public static final String EXTRA_DATA = "extra.data";
    @BindView(R.id.guide_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.guide_indicator)
    FixedIndicatorView indicator;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    private LayoutInflater inflater;
    private IndicatorViewPager pagerIndicator;
    /**
     * Backing list for the adapter; it starts non-null, so getCount returns 0 when no actors were
     * copied in.
     */
    private ArrayList<ActorInfo> actors = new ArrayList<>();

    public AdvertisementAct() {
    }

    /**
     * The list travels as a Serializable extra under EXTRA_DATA, the same key initViews reads
     * back, so ActorInfo must be serializable for the extra to survive.
     */
    public static void start(Context context, ArrayList<ActorInfo> actors) {
        Intent intent = new Intent(context, AdvertisementAct.class);
        intent.putExtra(EXTRA_DATA, actors);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_advertisement;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The inflater is assigned before setAdapter because the adapter's tab views inflate
        // through it.
        this.inflater = LayoutInflater.from(this.getApplicationContext());
        ArrayList<ActorInfo> actorInfos = (ArrayList<ActorInfo>) getIntent().getSerializableExtra(EXTRA_DATA);
        // The copy runs only when StringUtils does not report the list empty; otherwise actors
        // stays empty and the pager shows no pages.
        if (!StringUtils.isEmpty(actorInfos)) {
            actors.addAll(actorInfos);
        }
        this.pagerIndicator = new IndicatorViewPager(this.indicator, this.mViewPager);
        this.pagerIndicator.setAdapter(this.pagerAdapter);
        this.mViewPager.setCurrentItem(0);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        this.pagerIndicator.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onPageChanged(int position, int prePosition) {
            }

            @Override
            public void onScrollEnd() {
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * This field initializer runs at construction, so the adapter already exists when initViews
     * hands it to the indicator; its count and pages both come from actors.
     */
    private IndicatorViewPager.IndicatorPagerAdapter pagerAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
        @Override
        public int getCount() {
            return actors.size();
        }

        @Override
        public View getViewForTab(int position, View view, ViewGroup container) {
            // A recycled tab view is reused, and the indicator item is inflated only when none is
            // given.
            if (view == null) {
                view = inflater.inflate(R.layout.pager_item_guide, container, false);
            }
            return view;
        }

        @Override
        public View getViewForPage(final int position, View view, ViewGroup container) {
            // A new ImageView is built on every call instead of reusing view, and position indexes
            // actors directly, so it must be below actors.size().
            ImageView imageView = new ImageView(getApplicationContext());
            final ActorInfo actor = actors.get(position);
            GlideImageLoader.displayImage(appContext, actor.getIconUrl(), imageView, ImageGlideOptionsUtil.optImageBig());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is read from the captured actor at tap time; an empty link makes
                    // the tap do nothing.
                    String url = actor.getUrl();
                    if (!StringUtils.isEmpty(url)) {
                        // Prepend a scheme only when the link has none
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "http://" + url;
                        }
                        // BrowserViewAct receives the final link under "weburl" and a fixed title
                        // under "webtitle".
                        Intent intent = new Intent(AdvertisementAct.this, BrowserViewAct.class);
                        intent.putExtra("weburl", url);
                        intent.putExtra("webtitle", "活动详情");
                        startActivity(intent);
                    }
                }
            });
            return imageView;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing after super.onDestroy empties the list that the adapter counts from.
        actors.clear();
    }

}
