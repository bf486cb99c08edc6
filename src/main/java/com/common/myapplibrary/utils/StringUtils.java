/*
 * Wraps text in a SpannableString and attaches one clickable span over a clamped range.
 */
package com.common.myapplibrary.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;

/**
 * 描述:字符串工具
 */
public class StringUtils {

    /**
     * 文字中[start,end)部分可以点击,点击效果和颜色由span决定
     */
    public static CharSequence changePartClickText(Context context, String text, int start, int end, ClickableSpan span) {
        SpannableString ss = new SpannableString(text);
        // For "hello" with start 2 and end 10, end becomes 5 and the span covers "llo". An empty
        // or reversed range leaves the text with no span.
        end = Math.min(end, text.length());
        if (start >= 0 && start < end) {
            ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
