/*
 * Article as sent by the server, filled by Jackson through its private fields because the shared
 * mapper sees fields of any visibility and ignores unknown properties. It holds the text, the site
 * name, a display time string and two comment details.
 */
package com.qualeto.model.domain.mobile;

public class MobileArticle {
    private String id;
    private String title;
    private String content;
    private String siteName;
    private String displayTime;
    private MobileCommentDetail displayCommentDetail;
    private MobileCommentDetail repliedCommentDetail;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public MobileCommentDetail getDisplayCommentDetail() {
        return displayCommentDetail;
    }

    public MobileCommentDetail getRepliedCommentDetail() {
        return repliedCommentDetail;
    }
}
