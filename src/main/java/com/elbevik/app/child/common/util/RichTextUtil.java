package com.elbevik.app.child.common.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.elbevik.app.child.common.util.emotion.filter.WXlikeEmoticonFilter;
import com.elbevik.app.child.common.widget.spannable.URLClickListener;
import com.elbevik.app.child.common.widget.spannable.URLFilter;

public class RichTextUtil {
    public static void setText(TextView textView, String content) {
        WXlikeEmoticonFilter.spannableEmoticonFilter(textView, content);

    }

    public static void setText(TextView textView, String content, URLClickListener urlClickListener) {
        // URL spans are built first and that builder is handed to the emoticon pass, so the
        // emoticon pass works on text already carrying the URL spans.
        SpannableStringBuilder span = URLFilter.getURLSpannableStringBuilder(textView, content, urlClickListener);
        WXlikeEmoticonFilter.spannableEmoticonFilter(textView, content, span);
    }



    public static Spannable getTextSpannable(TextView textView, String content) {
        // Null or empty content returns null rather than an empty span; callers must check.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        SpannableStringBuilder span = new SpannableStringBuilder(content);

        return WXlikeEmoticonFilter.spannableFilter(textView.getContext(), span, content, WXlikeEmoticonFilter.getFontHeight(textView));
    }

    /**
     * text with every occurrence of keyword drawn in color (search-result highlight).
     */
    public static CharSequence getColorString(String text, String keyword, int color) {
        SpannableStringBuilder span = new SpannableStringBuilder(text == null ? "" : text);
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(keyword)) {
            for (int at = text.indexOf(keyword); at >= 0; at = text.indexOf(keyword, at + keyword.length())) {
                span.setSpan(new android.text.style.ForegroundColorSpan(color), at, at + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
