/*
 * Runs an image banner on a ViewPager that advances one page every 3 seconds, with a row of dot
 * indicators below it. setImageResources builds one dot per URL and a pager adapter that recycles
 * image views and hands loading and clicks to a CycleClickListener. A Handler posts the timer
 * task, which moves to the next page and wraps to the first. Touching the pager cancels the
 * pending task, and lifting the finger or the scroll settling to idle schedules it again.
 * onPageSelected keeps mImageIndex and the red dot in step with the page shown.
 */
package com.elbevik.app.child.modules.find.view.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elbevik.app.child.R;

import java.util.ArrayList;

public class ImageCycleView extends LinearLayout {

    /**
     * 图片轮播点击及图片加载回调
     */
    public interface CycleClickListener {
        /**
         * 图片轮播视图点击回调接口
         */
        void onItemClick(int position, View imageView);

        /**
         * 加载图片资源
         */
        void loadImage(String imageURL, final ImageView imageView);
    }

    private Context mContext;

    private ViewGroup mGroup;
    private ImageView mImageView = null;
    /**
     * One dot view per image, indexed like the pager pages; null until setImageResources runs,
     * which keeps the timer task from paging.
     */
    private ImageView[] mImageViews = null;

    // 自动轮播的广告ViewPager
    private ViewPager mAdvPager = null;
    // 轮播图片适配器
    private CycleAdapter mAdvAdapter;
    // 当前轮播位置
    private int mImageIndex = 0;
    private float mScale;
    private Handler mHandler = new Handler();
    // 图片轮播任务
    private Runnable mImageTimerTask = new Runnable() {
        // One step per post: with 3 images, index 2 becomes 3, equals the length and wraps to 0.
        // The task does not repost itself; the next run is scheduled when the scroll state returns
        // to idle.
        public void run() {
            if (mImageViews != null) {
                if ((++mImageIndex) == mImageViews.length) {
                    mImageIndex = 0;
                }
                mAdvPager.setCurrentItem(mImageIndex);
            }
        }
    };

    /**
     * Only the constructor taking attributes inflates the layout and finds the pager; with this
     * one those fields stay null.
     */
    public ImageCycleView(Context context) {
        super(context);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.mScale = context.getResources().getDisplayMetrics().density;
        LayoutInflater.from(context).inflate(R.layout.layout_cycle_view, this);
        mAdvPager = (ViewPager) findViewById(R.id.adv_pager);
        mAdvPager.setOnPageChangeListener(new PageChangeListener());

        // 触摸时停止轮播，抬起后重新开始
        mAdvPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP restarts the countdown. Any other action, including move and cancel,
                // removes the pending step so the banner does not jump while dragged.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        startImageTimerTask();
                        break;
                    default:
                        stopImageTimerTask();
                        break;
                }
                // Returning false leaves the event to the ViewPager, so swiping still works.
                return false;
            }
        });
        // 获取图片轮播指示容器
        mGroup = (ViewGroup) findViewById(R.id.viewGroup);
    }

    /**
     * 装填图片数据
     */
    public void setImageResources(ArrayList<String> imageUrlList,
                                  CycleClickListener mListener) {
        // Old dots are cleared so calling this again does not add a second row.
        mGroup.removeAllViews();
        // 图片广告数量
        final int imageCount = imageUrlList.size();
        mImageViews = new ImageView[imageCount];
        for (int i = 0; i < imageCount; i++) {
            mImageView = new ImageView(mContext);
            // Converts 5 dp to pixels with rounding: density 2.0 gives 10.5, which is truncated to
            // 10.
            int imagePadding = (int) (mScale * 5 + 0.5f);// XP与DP转换

            mImageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
            mImageViews[i] = mImageView;
            // The first dot starts red, because the pager opens on page 0.
            if (i == 0) {
                mImageViews[i].setImageResource(R.drawable.round_red);
            } else {
                mImageViews[i].setImageResource(R.drawable.round_white);
            }

            mGroup.addView(mImageViews[i]);
        }
        mAdvAdapter = new CycleAdapter(mContext, imageUrlList, mListener);
        mAdvPager.setAdapter(mAdvAdapter);
        startImageTimerTask();
    }

    public void startImageCycle() {
        startImageTimerTask();
    }

    /**
     * 暂停轮播
     */
    public void pushImageCycle() {
        stopImageTimerTask();
    }

    /**
     * 启动图片轮播
     */
    private void startImageTimerTask() {
        // Removing first keeps at most one pending task, so repeated starts never speed up the
        // cycle.
        stopImageTimerTask();
        // 图片每3秒切换一次
        mHandler.postDelayed(mImageTimerTask, 3000);
    }

    /**
     * 停止图片轮播
     */
    private void stopImageTimerTask() {
        mHandler.removeCallbacks(mImageTimerTask);
    }

    private class CycleAdapter extends PagerAdapter {
        private Context mContext;
        private ArrayList<String> mItems;
        private CycleClickListener mListener;
        private ArrayList<ImageView> mCachedViews;

        public CycleAdapter(Context mContext, ArrayList<String> items,
                            CycleClickListener listener) {
            this.mContext = mContext;
            this.mItems = items;
            this.mListener = listener;
            this.mCachedViews = new ArrayList<ImageView>();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            String imageUrl = mItems.get(position);
            ImageView imageView;
            // Views released in destroyItem are reused before new ones are created. The click
            // listener and image are set again on each bind, so a reused view never shows its old
            // page.
            if (mCachedViews.isEmpty()) {
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imageView = mCachedViews.remove(0);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemClick(position, view);
                }
            });
            container.addView(imageView);
            mListener.loadImage(imageUrl, imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView mImageView = (ImageView) object;
            container.removeView(mImageView);
            mCachedViews.add(mImageView);
        }
    }

    private final class PageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case android.support.v4.view.ViewPager.SCROLL_STATE_DRAGGING:
                    break;
                case android.support.v4.view.ViewPager.SCROLL_STATE_SETTLING:
                    break;
                case android.support.v4.view.ViewPager.SCROLL_STATE_IDLE:
                    startImageTimerTask();
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the timer's index in step with manual swipes, so the next automatic step
            // continues from the page the user chose.
            mImageIndex = position;
            // position must be below the dot count; dots and pages come from the same URL list, so
            // the counts match.
            mImageViews[position]
                    .setImageResource(R.drawable.round_red);
            for (int i = 0; i < mImageViews.length; i++) {
                if (position != i) {
                    mImageViews[i].setImageResource(R.drawable.round_white);
                }
            }
        }
    }
}
