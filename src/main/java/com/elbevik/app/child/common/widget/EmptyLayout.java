/*
 * Adds a placeholder view with a message and an icon to a LinearLayout, and lets callers show it
 * with given resources, hide it, and receive clicks on it. The placeholder is inflated in the
 * constructor but attached only in onFinishInflate, so it appears only when this layout is
 * inflated from XML. Showing it installs a click handler that calls the OnEmptyListener; hiding it
 * drops the listener reference.
 */
package com.elbevik.app.child.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;

public class EmptyLayout extends LinearLayout {
    private TextView textView;
    private ImageView imageView;
    private View mEmptyLayout;
    private Context context;

    //空布局点击回调
    private OnEmptyListener onEmptyListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for the string lookup in showEmptyLayout.
        this.context = context;
        initView(context);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // Using getChildCount as the index appends the placeholder after all the XML children.
        addView(mEmptyLayout, this.getChildCount());
    }

    void initView(Context context) {
        // Inflated without a parent, so its layout params are set by hand below: fill in both
        // directions, centered.
        mEmptyLayout = LayoutInflater.from(context).inflate(R.layout.layout_empty, null, false);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mEmptyLayout.setLayoutParams(params);
        textView = (TextView) mEmptyLayout.findViewById(R.id.empty_text);
        imageView = (ImageView) mEmptyLayout.findViewById(R.id.empty_icon);
    }

    public void showEmptyLayout(int resMsgId, int resIconId) {
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            // Both IDs must name existing resources; getString throws for an unknown ID.
            textView.setText(context.getString(resMsgId));
            imageView.setImageResource(resIconId);
            addEmptyListener();
        }
    }

    public void hideEmptyLayout() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.GONE);
        }
        // The listener is dropped on every hide, so setOnEmptyListener must be called again before
        // clicks on a re-shown placeholder reach anyone.
        removeEmptyListener();
    }


    /**
     * @param onEmptyListener 增加点击效果
     */
    public void setOnEmptyListener(OnEmptyListener onEmptyListener) {
        this.onEmptyListener = onEmptyListener;
    }

    public void addEmptyListener() {
        // Each show installs a new handler in place of the previous one. It reads onEmptyListener
        // at click time, so it does nothing once that field is null.
        mEmptyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEmptyListener != null) {
                    onEmptyListener.onEmptyClick();
                }
            }
        });
    }

    public void removeEmptyListener() {
        if (onEmptyListener != null) {
            onEmptyListener = null;
        }
    }


    public interface OnEmptyListener {

        public void onEmptyClick();

    }
}
