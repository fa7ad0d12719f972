/*
 * Batch of LocationInfo points for upload, tagged with an integer index.
 */
package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;
import com.dalnolia.pingche.bean.localbean.LocationInfo;

import java.util.List;

public class NaviUpload extends BaseBean {

    public int index;
    public List<LocationInfo> locationInfos;


}
