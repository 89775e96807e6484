/*
 * Turns emoticon keys found in text into image spans. A single regex built from the keys of
 * EmoticonParser.emoticons finds them, and each match goes to emoticonDisplay, which sizes that
 * key's drawable and sets an EmoticonSpan over the key. The instance method filter re-spans an
 * EditText from a change offset onward and keeps the size it chose in a field. The static helpers
 * span a whole string for a TextView at that view's font height.
 */
package com.elbevik.app.child.common.util.emotion.filter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.elbevik.app.child.common.util.emotion.EmoticonParser;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description： WXlikeEmoticonFilter。Like WeChat,parsing the emoticons in the text.
 */
public class WXlikeEmoticonFilter extends EmoticonFilter {

    /*WRAP_DRAWABLE：未指定表情大小，filter 中取字体高度，emoticonDisplay 中取图片原始大小*/
    public static final int WRAP_DRAWABLE = -1;
    /**
     * Starts as WRAP_DRAWABLE. The first filter call replaces it with the edit text's font height,
     * and later calls reuse that value.
     */
    private int emoticonSize = WRAP_DRAWABLE;

    /**
     * Compiled on first use and then shared by every caller, so keys added to the map afterwards
     * are never matched.
     */
    private static Pattern EMOTICON_PATTER;

    public static Matcher getMatcher(CharSequence text) {
        if (null == EMOTICON_PATTER) {
            final StringBuilder patternString = new StringBuilder();
            final Set<String> emoticonKeys = EmoticonParser.emoticons.keySet();
            patternString.append('(');
            // Each key is quoted so that regex characters in it match literally. Alternatives are
            // tried in the set's iteration order, so when one key is a prefix of another,
            // whichever is listed first wins at that position.
            for (String s : emoticonKeys) {
                patternString.append(Pattern.quote(s));
                patternString.append('|');
            }
            /* replaces the last'|'with')'*/
            patternString.replace(patternString.length() - 1, patternString.length(), ")");
            EMOTICON_PATTER = Pattern.compile(patternString.toString());
        }
        return EMOTICON_PATTER.matcher(text);
    }

    public void filter(EditText highlightedText, CharSequence sequence, int start, int lengthBefore, int lengthAfter) {
        /**
         *  Settings and get Fontheight of EditText if do not set emoticonSize.
         */
        emoticonSize = emoticonSize == WRAP_DRAWABLE ? getFontHeight(highlightedText) : emoticonSize;
        // Removes the old emoticon spans from the change offset to the end of the text before
        // re-spanning, so no span is left over text that has changed. Nothing is removed when
        // start equals the text length.
        clearSpan(highlightedText.getText(), start, sequence.toString().length());
        /*intercepting part of the matching*/
        String partSequence = sequence.toString().substring(start);
        Matcher m = getMatcher(partSequence);
        if (null == m) return;
        while (m.find()) {
            final String key = m.group();
            if (TextUtils.isEmpty(key)) continue;
            emoticonDisplay(highlightedText.getContext(), highlightedText.getText(), key, emoticonSize, start + m.start(), start + m.end());
        }
    }

    /**
     * 获取textView字体高度
     *
     * @param textView
     * @return
     */
    public static int getFontHeight(TextView textView) {
        // Measured with a new Paint that carries only the view's text size, not its typeface, and
        // rounded up to whole pixels.
        Paint paint = new Paint();
        paint.setTextSize(textView.getTextSize());
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    /**
     * 解析文字中的emoticon表情
     *
     * @param textView
     * @param sequence
     */
    public static void spannableEmoticonFilter(TextView textView, String sequence) {
        if (TextUtils.isEmpty(sequence)) return;
        try {
            SpannableStringBuilder spannable = new SpannableStringBuilder(sequence);
            textView.setText(spannableFilter(textView.getContext(), spannable, sequence, getFontHeight(textView)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析文字中的emoticon表情
     *
     * @param textView
     * @param sequence SpannableStringBuilder
     */
    public static void spannableEmoticonFilter(TextView textView, String sequence, SpannableStringBuilder spannable) {
        if (TextUtils.isEmpty(sequence)) return;
        if (null != spannable) {
            // The given spannable must hold the same characters at the same positions as sequence,
            // because match offsets taken from sequence are applied to it.
            textView.setText(spannableFilter(textView.getContext(), spannable, sequence, getFontHeight(textView)));
        } else {
            spannableEmoticonFilter(textView, sequence);
        }
    }

    public static Spannable spannableFilter(Context context, Spannable spannable, CharSequence sequence, int emotHeight) {
        // Any exception stops matching and is swallowed, so the spannable comes back with whatever
        // spans were set before the failure.
        try {
            Matcher m = getMatcher(sequence);
            if (null == m) return spannable;
            while (m.find()) {
                final String key = m.group();
                if (TextUtils.isEmpty(key)) continue;
                emoticonDisplay(context, spannable, key, emotHeight, m.start(), m.end());
            }
        } catch (Exception e) {
        }
        return spannable;
    }

    private void clearSpan(Spannable spannable, int start, int end) {
        if (start == end) return;

        final EmoticonSpan spans[] = spannable.getSpans(start,
                end,
                EmoticonSpan.class
        );

        for (EmoticonSpan span : spans)
                spannable.removeSpan(span);
    }

    public static void emoticonDisplay(Context context, final Spannable spannable, final String key, int emotHeight, int start, int end) {
        try {
            final Drawable d = EmoticonParser.getEmoticonDrawable(context, key);
            // A key with no drawable is left as plain text.
            if (null == d) return;

            int wrap_part_width_emotion = emotHeight;
            /* WRAP_DRAWABLE ==  -1*/
            if (wrap_part_width_emotion == -1) {
                wrap_part_width_emotion = d.getIntrinsicHeight();
                int wrap_part_height_emotion = d.getIntrinsicWidth();
                d.setBounds(0, 0, wrap_part_width_emotion, wrap_part_height_emotion);
            } else {
                int wrap_part_height_emotion = wrap_part_width_emotion;
                d.setBounds(0, 0, wrap_part_width_emotion, wrap_part_height_emotion);
            }

            // With INCLUSIVE_EXCLUSIVE, text typed at the span's start becomes part of the span,
            // while text typed at its end does not.
            spannable.setSpan(new EmoticonSpan(d), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
        }
    }
}
