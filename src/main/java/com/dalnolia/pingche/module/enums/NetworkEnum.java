/*
 * Three environment constants, each with an integer type read through getType; per the inline
 * comments, 0, 1 and 2 go with production, development and test.
 */
package com.dalnolia.pingche.module.enums;

/**
 * Build environments; type 0 marks the one this build serves. The hosts themselves come from the
 * pingche.server setting (base.Constants), so this build is the production one.
 */
public enum NetworkEnum {
    FACTORY(0),  //生产环境
    DEV(1),      //开发环境
    TEST(2);     //测试环境

    private int type;

    NetworkEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
