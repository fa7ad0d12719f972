package com.dalnolia.pingche.bean.localbean;

import java.io.Serializable;

/**
 * Function:数据类型的统一 基类
 */
public class BaseModel implements Serializable {
}
