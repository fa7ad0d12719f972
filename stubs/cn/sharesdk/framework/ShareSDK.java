package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

// Stand-in for the share SDK (cn.sharesdk): looks up a share target by name.
public class ShareSDK {
    /** The platform of that name, or null for an unknown name. */
    public static Platform getPlatform(String name) {
        // Only the two WeChat names resolve in this stub.
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        }
        return null;
    }
}
