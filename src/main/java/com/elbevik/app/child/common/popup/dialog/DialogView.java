/*
 * Builds the pieces of a dialog body as standalone views: a header with a title or image, a
 * message block, a two-person role chooser and a footer with cancel, neutral and confirm buttons.
 * Each piece is inflated from a layout without a parent, so the caller places it, and the last
 * getContentView stacks header, message and footer into one vertical LinearLayout. Text is applied
 * only when the passed string is non-empty; otherwise the layout's own text stays. No click
 * handling is attached; callers find the buttons by id.
 */
package com.elbevik.app.child.common.popup.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.ResourceUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.ClickUtil;

public class DialogView {
    private Context context;
    /**
     * 25dp converted to pixels once per instance and passed to ClickUtil.createShapeDrawable for
     * the styled footer buttons.
     */
    private int dp25;

    public DialogView(Context context) {
        this.context = context;
        this.dp25 = DeviceUtils.dp2px(context, 25f);
    }

    public View getHeaderView(boolean isImage, final String title, final boolean isCenterAlignText, int headerImgId) {
        View view;

        if (isImage) {
            // Inflating with a null parent means the root's layout_ attributes are not applied
            // until the caller adds the view somewhere.
            view = LayoutInflater.from(context).inflate(R.layout.dialog_header_title_image, null);
            // -1 keeps whatever image the layout defines.
            if (headerImgId != -1) {
                ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                ivIcon.setImageResource(headerImgId);
            }
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_header_title_text, null);
            // Center alignment is applied only together with a non-empty title.
            if (!StringUtil.isEmpty(title)) {
                TextView tvTitle = (TextView) view.findViewById(R.id.title);
                if (isCenterAlignText) {
                    tvTitle.setGravity(Gravity.CENTER);
                }
                tvTitle.setText(title);
            }
        }
        return view;
    }

    public View getContentView(final String message, final boolean isCenterAlignText) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_content_text, null);
        if (!StringUtil.isEmpty(message)) {
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            if (isCenterAlignText) {
                // Centered messages are also set to 16sp.
                tvContent.setTextSize(16f);
                tvContent.setGravity(Gravity.CENTER);
            }
            tvContent.setText(message);
        }
        return view;
    }

    public View getChooseRoleView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_role, null);
        TextView tvDad = (TextView) view.findViewById(R.id.tv_dad);
        TextView tvMum = (TextView) view.findViewById(R.id.tv_mum);
        ((GradientDrawable) tvDad.getBackground()).setColor(ContextCompat.getColor(context, R.color.class_color3));
        ((GradientDrawable) tvMum.getBackground()).setColor(ContextCompat.getColor(context, R.color.class_color1));
        return view;
    }

    @TargetApi(16)
    public View getFooterView(final boolean isStyleBtns, final boolean isShowNeutralButton, final String cancelButtonText,
                              final String okButtonText, final String neutralText) {

        View view;

        if (isStyleBtns) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_footer_radius_button, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_footer_nostyle_button, null);
        }
        TextView btnCancel = (TextView) view.findViewById(R.id.cancel_btn);
        TextView btnNeutral = (TextView) view.findViewById(R.id.neutral_btn);
        TextView btnOk = (TextView) view.findViewById(R.id.confirm_btn);
        // The styled layout hides ok and cancel with INVISIBLE, keeping their space, while the
        // plain layout below uses GONE; without the neutral button only the confirm button gets
        // the drawable.
        if (isStyleBtns) {
            GradientDrawable drawable = ClickUtil.createShapeDrawable(context, 1, dp25, R.color.nav_action_color, R.color.nav_action_color);
            if (isShowNeutralButton) {
                btnOk.setVisibility(View.INVISIBLE);
                btnCancel.setVisibility(View.INVISIBLE);
                btnNeutral.setVisibility(View.VISIBLE);
                ResourceUtil.setBackground(btnNeutral, drawable);
            } else {
                ResourceUtil.setBackground(btnOk, drawable);
            }
        } else {
            if (isShowNeutralButton) {
                btnCancel.setVisibility(View.GONE);
                btnOk.setVisibility(View.GONE);
                btnNeutral.setVisibility(View.VISIBLE);
            } else {
                btnCancel.setVisibility(View.VISIBLE);
                btnOk.setVisibility(View.VISIBLE);
                btnNeutral.setVisibility(View.GONE);
            }
        }

        // Texts are set whether or not the button is visible.
        if (!StringUtil.isEmpty(okButtonText)) {
            btnOk.setText(okButtonText);
        }
        if (!StringUtil.isEmpty(cancelButtonText)) {
            btnCancel.setText(cancelButtonText);
        }
        if (!StringUtil.isEmpty(neutralText)) {
            btnNeutral.setText(neutralText);
        }
        return view;
    }

    /**
     * 标题 + 居中提示 + 按钮的整块对话框内容；只给 neutralText（取消、确定为空）时只显示一个中间按钮
     */
    public View getContentView(String title, String message, String cancelButtonText, String okButtonText, String neutralText) {
        android.widget.LinearLayout layout = new android.widget.LinearLayout(context);
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        layout.addView(getHeaderView(false, title, true, -1));
        layout.addView(getContentView(message, true));
        // neutralOnly holds only when both cancel and ok are empty and neutral is not; e.g. empty,
        // empty, "OK" shows just the neutral button, while any cancel or ok text hides it and
        // shows the other two.
        boolean neutralOnly = StringUtil.isEmpty(cancelButtonText) && StringUtil.isEmpty(okButtonText) && !StringUtil.isEmpty(neutralText);
        // Always uses the plain, unstyled footer.
        layout.addView(getFooterView(false, neutralOnly, cancelButtonText, okButtonText, neutralText));
        return layout;
    }
}
