/*
 * Two share targets with no data attached; callers tell them apart by constant.
 */
package com.dalnolia.pingche.dialog.share;

/**
 * Where a share goes: a WeChat friend or the WeChat moments.
 */
public enum ShareTypeEnum {
    FRIENDS,
    CIRCLE
}
