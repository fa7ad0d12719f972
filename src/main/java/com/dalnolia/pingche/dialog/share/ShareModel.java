/*
 * Holds the content for one share: title, body, link, image URL or bitmap, an action tag and a
 * share type. The per-platform getters all return the same title and body, except that Weibo gets
 * them joined and the Moments image URL is fixed. SocialShare reads these getters to fill the
 * ShareSDK parameters.
 */
package com.dalnolia.pingche.dialog.share;

import android.graphics.Bitmap;

import com.dalnolia.pingche.bean.BaseBean;

public class ShareModel extends BaseBean {
    /**
     * String keys for the share targets and for the copy-link option.
     */
    public static final String TYPE_WECHAT = "wechat";
    public static final String TYPE_MOMENTS = "friendCircle";
    public static final String TYPE_QQ = "qq";
    public static final String TYPE_WEIBO = "weibo";
    public static final String TYPE_COPY = "copyUrl";

    public static final String ACTION_GIVE_TICKET = "giveTicket";


    private String title;
    private String content;
    private String shareUrl;
    /**
     * Defaults to an empty string rather than null, so the share parameters always receive a
     * non-null image URL unless a caller sets null.
     */
    private String imageUrl = "";
    private Bitmap bitmap;
    private String shareAction = "";
    /**
     * Defaults to 4 and is passed unchanged to the ShareSDK share parameters as the share type.
     */
    private int shareType = 4;

    public ShareModel() {
    }


    public String getShareAction() {
        return shareAction;
    }

    public void setShareAction(String shareAction) {
        this.shareAction = shareAction;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setShareUrl(String url) {
        this.shareUrl = url;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public String getMomentTitle() {
        return title;
    }

    /**
     * Returns a fixed address and ignores the imageUrl field.
     */
    public String getMomentImageUrl() {
        return "http://cdn.example/logo.png";
    }

    public String getMomentContent() {
        return content;
    }

    public String getWeChatTitle() {
        return title;
    }

    public String getWeChatContent() {
        return content;
    }

    public String getQQTitle() {
        return title;
    }

    public String getQQContent() {
        return content;
    }

    public String getWeiboContent() {
        // Returns the title alone when it equals the body, otherwise the two joined with no
        // separator: title "A" and content "B" give "AB". The title must be set first, or equals
        // throws NullPointerException.
        return title.equals(content) ? title : title + content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Always 0, whatever content the model holds.
     */
    public int getContentType() {
        return 0;
    }

    public String getModelId() {
        return "";
    }
}
