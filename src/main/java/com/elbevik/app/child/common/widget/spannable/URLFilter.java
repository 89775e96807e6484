/*
 * Wraps a text in a SpannableStringBuilder and marks each web address that Patterns.WEB_URL finds
 * with a clickable span. The span reports the matched string to the listener. The caller still has
 * to set the returned builder on the TextView.
 */
package com.elbevik.app.child.common.widget.spannable;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;

/**
 * Marks the web addresses of a text as clickable spans; the text itself stays as given.
 */
public class URLFilter {

    public static SpannableStringBuilder getURLSpannableStringBuilder(TextView textView, String content,
                                                                      final URLClickListener listener) {
        // Null content gives an empty builder with no spans.
        SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
        Matcher matcher = Patterns.WEB_URL.matcher(builder);
        boolean found = false;
        while (matcher.find()) {
            // Each span keeps its own matched text, so the click reports the address under the
            // finger.
            final String url = matcher.group();
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onUrlClick(widget, url);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // super keeps the view's link colour; only the underline is removed.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }
        if (found) {
            // Spans only respond to taps with a movement method like this. With no address found,
            // the view keeps the one it had.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return builder;
    }
}
