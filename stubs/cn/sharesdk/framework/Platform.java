package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

// Stand-in for the share SDK (cn.sharesdk): a share target. No share app is installed here, so every
// share is reported to the listener as an error.
public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String mName;
    private PlatformActionListener mListener;

    protected Platform(String name) {
        mName = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * onComplete and onCancel are never called here, and the parameters other than the URL are
     * only stored; the SDK passes them to the WeChat client, which reports a finished or cancelled
     * share.
     */
    public void share(ShareParams params) {
        if (mListener != null) {
            mListener.onError(this, ACTION_SHARE, new IllegalStateException(
                    "No " + mName + " app is installed to share " + params.mValues.get("url")));
        }
    }

    public static class ShareParams {
        final HashMap<String, Object> mValues = new HashMap<>();

        public void setShareType(int shareType) {
            mValues.put("shareType", shareType);
        }

        public void setTitle(String title) {
            mValues.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            mValues.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            mValues.put("text", text);
        }

        public void setUrl(String url) {
            mValues.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            mValues.put("imageUrl", imageUrl);
        }

        public void setImageData(Bitmap imageData) {
            mValues.put("imageData", imageData);
        }

        public void setSite(String site) {
            mValues.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            mValues.put("siteUrl", siteUrl);
        }
    }
}
