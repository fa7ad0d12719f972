// Stand-in for the mdroid base library's SpanUtils (not served by any registry): puts a span from a
// URLSpan.SpanCreator on every match of a pattern in a SpannableString.
package com.mdroid.lib.core.utils.text;

import android.text.Spannable;
import android.text.SpannableString;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SpanUtils {
    private SpanUtils() {
    }

    /**
     * @param scheme prefixed to each match to form the URL handed to the creator; may be null
     */
    public static void addStyle(SpannableString text, Pattern pattern, String scheme, URLSpan.SpanCreator creator) {
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            if (matcher.end() == matcher.start()) {
                continue;
            }
            String url = scheme == null ? matcher.group() : scheme + matcher.group();
            text.setSpan(creator.create(url), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
