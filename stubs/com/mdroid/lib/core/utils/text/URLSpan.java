// Stand-in for the mdroid base library's URLSpan (not served by any registry): a clickable span
// painted in the given colour, optionally underlined, that opens its URL (if any) when clicked.
package com.mdroid.lib.core.utils.text;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class URLSpan extends ClickableSpan {
    private final String mUrl;
    private final int mColor;
    private final boolean mUnderline;

    /**
     * @param pressedColor           text colour while pressed; the callers pass 0 (none)
     * @param pressedBackgroundColor background while pressed; the callers pass 0 (none)
     */
    public URLSpan(String url, int color, int pressedColor, int pressedBackgroundColor, boolean underline) {
        mUrl = url;
        mColor = color;
        mUnderline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(mUnderline);
    }

    @Override
    public void onClick(View widget) {
        if (mUrl == null) {
            return;
        }
        try {
            widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
        } catch (ActivityNotFoundException ignored) {
            // nothing can open it
        }
    }

    /** Makes the span for one matched text. */
    public interface SpanCreator {
        URLSpan create(String url);
    }
}
