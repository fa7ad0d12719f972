package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

// Stand-in for the share SDK (cn.sharesdk): sharing to a WeChat friend.
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
