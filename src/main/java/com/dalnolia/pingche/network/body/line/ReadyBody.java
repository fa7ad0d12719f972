/*
 * Longitude and latitude doubles posted as the body of LineApi ready.
 */
package com.dalnolia.pingche.network.body.line;

import com.dalnolia.pingche.network.body.BaseBody;

public class ReadyBody extends BaseBody {

    public double lng ;
    public double lat ;
}
