/*
 * Clickable text span that, depending on its type, opens the privacy policy or the service
 * agreement page in the in-app web page activity and colors the link text. Unlike
 * AgreementClickableSpan, it keeps the default underline and does not cancel the widget's pending
 * input events. The context must be an Activity, because onClick casts it.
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
public class MyClickableSpan extends ClickableSpan {
    public static final int TYPE_PRIVACY = 1;
    public static final int TYPE_SERVICE = 2;

    private int type;

    private Context mContext;

    public MyClickableSpan(Context context, int type) {
        this.mContext = context;
        this.type = type;
    }

    @Override
    public void onClick(View widget) {
        // A repeated click that ClickUtil judges too fast is dropped before any page opens.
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
            // Any type other than the two constants leaves the click with no effect.
            default:
                break;
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Only the color is replaced, so the underline set by super stays.
        ds.setColor(ContextCompat.getColor(mContext, R.color.common_color_ffb600));
    }

}
