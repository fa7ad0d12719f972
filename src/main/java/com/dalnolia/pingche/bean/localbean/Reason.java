/*
 * Selectable reason option with id, key, description and selection flag.
 */
package com.dalnolia.pingche.bean.localbean;

/**
 * 描述 原因类型
 */
public class Reason extends BaseModel {
    public String reasonDesc;
    public int reasonId;
    public boolean isSelected;
    public String reasonKey;
}
