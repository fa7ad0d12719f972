/*
 * Body for LineApi stop, where type stays 0 unless the caller sets it.
 */
package com.dalnolia.pingche.network.body.line;

import com.dalnolia.pingche.network.body.BaseBody;

public class ReasonBody extends BaseBody {

    public int linePlanId;
    public int reasonId ;
    public int type = 0 ;
}
