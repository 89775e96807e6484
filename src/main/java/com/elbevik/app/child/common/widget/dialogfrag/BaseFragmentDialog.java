/*
 * Base for dialog fragments configured by chained setters before showing. onCreate asks the
 * subclass for a layout id, onCreateView inflates it, and initView lets the subclass fill it in.
 * Click forwarding is then wired on every view with an id. Window size, gravity, dim, animation
 * and cancelability are applied only by initParams, which this class never calls itself, so a
 * subclass must call it once the dialog exists. show(FragmentManager) stores the manager and
 * either queues through DialogQueue or adds the fragment at once; isShowing tracks the add until
 * onDismiss.
 */
package com.elbevik.app.child.common.widget.dialogfrag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.elbevik.app.child.R;
import com.elbevik.app.library.support.util.DeviceUtils;

public abstract class BaseFragmentDialog extends DialogFragment {
    /**
     * Marks animStyle as unset, so initParams picks a default animation from the gravity.
     */
    protected static final int INVALID = -1;
    /**
     * Width or height of 0 means unset: initParams then uses the screen width less both margins,
     * and wraps the height.
     */
    private int width;//宽高
    private int height;
    /**
     * Side margin, converted with DeviceUtils.dp2px and subtracted on both sides when no width is
     * set.
     */
    private int margin;//左右边距
    private float dimAmount = 0.5f;//昏暗度
    private int animStyle = INVALID;//进出场动画
    protected int layoutId;//布局layoutId
    private boolean outCancel = true;//是否可以取断
    private FragmentManager manager;
    private OnClickListener onClickListener;
    private OnDisMissListener onDisMissListener;
    private int gravity = Gravity.BOTTOM;
    private int offsetY; //中心点的Y轴偏移值
    private Window window;
    /**
     * True routes show(FragmentManager) through the shared DialogQueue; false adds the fragment
     * immediately.
     */
    private boolean isAddQueue = true; //是否需要添加到队列中
    private boolean isShowing = false;

    public BaseFragmentDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseFragmentDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseFragmentDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseFragmentDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseFragmentDialog setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public BaseFragmentDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    /**
     * Once initParams has stored the window, the new animation applies at once; before that,
     * initParams applies it.
     */
    public BaseFragmentDialog setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        if(window != null){
            window.setWindowAnimations(animStyle);
        }
        return this;
    }

    public BaseFragmentDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BaseFragmentDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public BaseFragmentDialog setOnDisMissListener(OnDisMissListener onDisMissListener) {
        this.onDisMissListener = onDisMissListener;
        return this;
    }

    public BaseFragmentDialog setIsAddQueue(boolean isAddQueue) {
        this.isAddQueue = isAddQueue;
        return this;
    }

    public boolean isShowing() {
        return isShowing;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutId = intLayoutId();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        initView(view, this);
        assignClickListenerRecursively(view);
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        Log.d("BaseFragmentDialog", "==========onStart");
    }

    /**
     * Needs getDialog() to be non-null, so call it from onStart or later. Only BOTTOM and TOP get
     * a default animation, and only while animStyle is still INVALID. Example: CENTER gravity with
     * margin 0 and width 0 gives margin 30, so lp.width = screen width - 2 * dp2px(30).
     */
    protected void initParams() {
        window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = dimAmount;
            lp.gravity = gravity;
            lp.y = offsetY;
            if (INVALID == animStyle && Gravity.BOTTOM == gravity) {
                animStyle = R.style.DefaultBottomAnimation;
            } else if (INVALID == animStyle && Gravity.TOP == gravity) {
                animStyle = R.style.DefaultTopAnimation;
            } else if(Gravity.CENTER == gravity && margin == 0){
                margin = 30;
            }
            if (width == 0) {
                lp.width = (int) (DeviceUtils.getScreenWidth(getContext()) - 2 * DeviceUtils.dp2px(getContext().getResources(), margin));
            } else {
                lp.width = width;
            }
            if (height == 0) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                lp.height = height;
            }
            window.setWindowAnimations(animStyle);
            window.setAttributes(lp);
        }
        // setCancelable(false) stops both back-press and outside-touch from closing the dialog.
        setCancelable(outCancel);
    }


    /**
     * Children are visited last to first and before their parent; every view with an id in the
     * tree, the root included, gets a forwarding click listener.
     */
    protected void assignClickListenerRecursively(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                assignClickListenerRecursively(group.getChildAt(i));
            }
        }
        setClickListener(view);
    }

    /**
     * A ready view is preferred over a layout id; ids -1 and 0 mean none, and then null comes
     * back. Inflating with a null parent drops the layout root's own layout params.
     */
    protected View getView(int contentLayout, View contentLayoutView) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (contentLayoutView != null) {
            return contentLayoutView;
        } else if (contentLayout != -1 && contentLayout != 0) {
            return inflater.inflate(contentLayout, null);
        }
        return contentLayoutView;
    }

    /**
     * Views without an id are skipped, and so are AdapterViews, since
     * AdapterView.setOnClickListener throws. onClickListener is read at click time, so it may be
     * set after the views are built.
     */
    private void setClickListener(final View view) {
        if (view.getId() == View.NO_ID) {
            return;
        }
        if (view instanceof AdapterView) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener == null) {
                    return;
                }
                onClickListener.onClick(BaseFragmentDialog.this, v);
            }
        });
    }

    public abstract int intLayoutId();

    public abstract void initView(View view, BaseFragmentDialog dialog);

    public BaseFragmentDialog show(FragmentManager manager) {
        // show() does nothing without a manager, so this assignment must come before it, including
        // when the queue calls show() later.
        this.manager = manager;
        if(isAddQueue){
            DialogQueue.getInstance().showDialog(this);
        } else {
            show();
        }
        return this;
    }
    public void show() {
        if (manager != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            String tag = String.valueOf(System.currentTimeMillis());
            // Removing and re-adding in one transaction lets a dialog that is already added be
            // shown again.
            if (this.isAdded()) {
                transaction.remove(this);
                tag = getTag();
            }
            // A new add uses the current time as its tag; a fragment that is already added keeps
            // its tag, since a fragment's tag cannot change.
            // commitAllowingStateLoss avoids an exception once the host's state is saved.
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
            // Set when the transaction is committed, not when the dialog appears; onDismiss clears
            // it.
            isShowing = true;
        }
    }

    @Override
    public void onResume() {
        Log.d("BaseFragmentDialog", "==========onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d("BaseFragmentDialog", "==========onPause");
        // Full-height dialogs drop their exit animation on pause. animStyle becomes 0 instead of
        // INVALID, so a later initParams keeps no animation rather than choosing a default.
        if(window!=null&&height==WindowManager.LayoutParams.MATCH_PARENT)
        {
            window.setWindowAnimations(0);
            animStyle = 0;
        }
        super.onPause();
    }


    public interface OnClickListener {
        void onClick(BaseFragmentDialog dialog, View view);
    }

    public interface OnDisMissListener {
        void onDismiss(DialogInterface dialog);
    }

    /**
     * For queued dialogs, DialogQueue replaces onDisMissListener with its own after showing, so a
     * listener set before then does not run.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(onDisMissListener!=null)
        {
            onDisMissListener.onDismiss(dialog);
        }
        isShowing = false;
    }
}
