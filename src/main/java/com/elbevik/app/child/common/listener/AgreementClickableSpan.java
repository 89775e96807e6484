/*
 * Clickable text span that, depending on its type, opens the privacy policy or the service
 * agreement page in the in-app web page activity, titled with a string resource. It draws the link
 * text in a fixed color resource with no underline. The context must be an Activity, because
 * onClick casts it to one.
 */
package com.elbevik.app.child.common.listener;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elbevik.app.library.support.util.ClickUtil;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;

/**
 * 隐私政策
 */

public class AgreementClickableSpan extends ClickableSpan {
    /**
     * Pass one of these two values as the type; any other value makes a click do nothing.
     */
    public static final int TYPE_PRIVACY = 1;
    public static final int TYPE_SERVICE = 2;

    private int type;

    private Context mContext;

    public AgreementClickableSpan(Context context, int type) {
        this.mContext = context;
        this.type = type;
    }

    @Override
    public void onClick(View widget) {
        // Cancels input events already queued for the widget, such as a pending click on the
        // surrounding text view, so the span's tap is not also handled there.
        widget.cancelPendingInputEvents();
        // When ClickUtil reports a fast repeated click, nothing opens.
        if (ClickUtil.isFastDoubleClick()) {return;}
        switch (type) {
            case TYPE_PRIVACY:
                CommonWebViewAct.start((Activity) mContext, "http://docs.example/agreement/privacy.html",
                        mContext.getString(R.string.start_user_privacy_policy_tip), false, false, true);
                break;
            case TYPE_SERVICE:
                CommonWebViewAct.start((Activity) mContext, "http://docs.example/agreement/service.html",
                        mContext.getString(R.string.start_user_service_agreement_tip), false, false, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // super first applies the default link style, and this line then removes its underline.
        ds.setUnderlineText(false);
        ds.setColor(ContextCompat.getColor(mContext, R.color.common_color_ffb600));
    }

}
