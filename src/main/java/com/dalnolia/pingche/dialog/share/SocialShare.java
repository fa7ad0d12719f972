/*
 * Fills a ShareSDK ShareParams from the arguments and calls share on the platform looked up by
 * name. When the caller gives no listener, a default one is used that toasts on the main thread
 * when a share fails or is cancelled, and runs callShareCallBack when it completes. shareToWeixin
 * and shareToCircle unpack a ShareModel into this call for WeChat friends and Moments.
 */
package com.dalnolia.pingche.dialog.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mdroid.lib.core.utils.Toost;
import com.dalnolia.pingche.R;

import java.util.HashMap;

public class SocialShare {

    public static void share(Context context, int contentType, String sharePlatform,
                             PlatformActionListener platformActionListener,
                             String shareUrl,
                             String imageUrl,
                             String title,
                             String content,
                             Bitmap bitmap, int shareType, String action) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(shareType);
        sp.setImageUrl(imageUrl);
        sp.setText(content);
        sp.setTitle(title);

        // The same link goes into both the title URL and the URL, so platforms that read either
        // field get the link.
        sp.setTitleUrl(shareUrl);
        sp.setUrl(shareUrl);
        // Image data is set only when a bitmap exists; otherwise only the image URL goes to the
        // platform.
        if (bitmap != null) {
            sp.setImageData(bitmap);
        }

        sp.setSite(context.getString(R.string.app_name));
        sp.setSiteUrl("http://www.site.example/");

        // The name must match a platform registered with ShareSDK.
        Platform platform = ShareSDK.getPlatform(sharePlatform);
        // A default listener is built only when the caller passes none and the platform name is
        // non-null; a listener supplied by the caller replaces all of these toasts.
        if (platformActionListener == null && sharePlatform != null) {
            platformActionListener = new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    callShareCallBack(sharePlatform, action);
                    Handler mainThread = new Handler(Looper.getMainLooper());
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                        }

                    });
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    // Posting through a main-looper Handler makes the toast run on the UI thread,
                    // whichever thread delivers the callback.
                    Handler mainThread = new Handler(Looper.getMainLooper());
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            Toost.message("分享失败");
                        }
                    });
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Handler mainThread = new Handler(Looper.getMainLooper());
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            Toost.message("分享已取消");
                        }
                    });
                }
            };
        }

        // The listener is set before share is called, so this share's result is reported to it.
        platform.setPlatformActionListener(platformActionListener);
        platform.share(sp);
    }

    private static void callShareCallBack(String sharePlatform, String action) {
        // Called only from the default listener, which exists only for a non-null platform name,
        // so equals cannot throw here.
        if (sharePlatform.equals(WechatMoments.NAME)) {

        } else if (sharePlatform.equals(Wechat.NAME)) {

        }
    }

    public static void shareToWeixin(Context context, ShareModel shareModel) {
        // Passes a null listener, so the default toasts apply; the title and body come from the
        // WeChat getters.
        share(context, shareModel.getContentType(), Wechat.NAME, null,
                shareModel.getShareUrl(), shareModel.getImageUrl(),
                shareModel.getWeChatTitle(), shareModel.getWeChatContent(), shareModel.getBitmap(),
                shareModel.getShareType(), shareModel.getShareAction());
    }

    public static void shareToCircle(Context context, ShareModel shareModel) {
        // Uses the Moments title and body, but the image URL still comes from getImageUrl, as it
        // does for WeChat friends.
        share(context, shareModel.getContentType(), WechatMoments.NAME, null,
                shareModel.getShareUrl(), shareModel.getImageUrl(),
                shareModel.getMomentTitle(), shareModel.getMomentContent(), shareModel.getBitmap(),
                shareModel.getShareType(), shareModel.getShareAction());
    }

}
