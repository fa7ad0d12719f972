/*
 * One invitation entry holding the invited phone number and its creation timestamp as text.
 */
package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * Description 带票记录
 */
public class InviteRecord extends BaseBean {

    public String phoneNum; //被邀请人手机号码
    public String creatTime; //生成时间,时间戳
}
