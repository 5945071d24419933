package com.qualeto.model.domain.mobile;

/**
 * A comment carrying an author name and text, filled by Jackson.
 */
public class MobileWeiboComment {
    private String userName;
    private String text;

    public String getUserName() {
        return userName;
    }

    public String getText() {
        return text;
    }
}
