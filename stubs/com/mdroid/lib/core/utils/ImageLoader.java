// Stand-in for the mdroid base library's ImageLoader (not served by any registry): loads a URL
// into an ImageView with Glide, showing the placeholder (0 = none) while loading and on failure.
package com.mdroid.lib.core.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(ImageView view, int placeholder, String url) {
        RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(view).load(url);
        if (placeholder != 0) {
            request = request.apply(new RequestOptions().placeholder(placeholder).error(placeholder));
        }
        request.into(view);
    }
}
