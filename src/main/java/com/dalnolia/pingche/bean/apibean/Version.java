/*
 * App version record for update checks, holding Android and iOS recent and minimum versions, a
 * package download URL, release notes and an update type.
 */
package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

public class Version extends BaseBean {

    /**
     * Values for type: 1 forces the update, 2 only prompts for it.
     */
    public static final int TYPE_FORCE_UPDATE = 1;//强制更新
    public static final int TYPE_UPDATE = 2;//提示升级


    public int id;
    public int module;
    public String versionName;
    public String packageName;
    public String publicVersion;
    public long publishTime;
    public String publisherName;
    public int versionId;
    public long createTime;
    public int createId;
    public int status;
    public String iosRecentVersion;
    public int androidRecentVersion;
    public String content;
    public String iosMinimumVersion;
    public int androidMinimumVersion;
    public String androidPackageUrl;
    public long modifyTime;
    public int modifyId;
    public int type;
}
