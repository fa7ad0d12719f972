package com.dalnolia.pingche.bean;

import java.io.Serializable;

/**
 * Description 基础bean，所有其他bean均继承该类
 */
public abstract class BaseBean implements Serializable {
}
