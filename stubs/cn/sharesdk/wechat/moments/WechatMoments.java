package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

// Stand-in for the share SDK (cn.sharesdk): sharing to WeChat Moments.
public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
