/*
 * Invitation result: a total count plus the list of InviteRecord entries returned.
 */
package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

import java.util.List;

/**
 * Description 带票记录
 */
public class InviteRecordRes extends BaseBean {

    public int count; //邀请记录总数
    public List<InviteRecord> inviteRecordRes;
}
