/*
 * Describes one desktop floating item: a name, an icon, a link and whether it has an unread
 * message. LoginDataContainer builds one of these for each entry of its floatingItems list.
 */
package com.daldara.game.sdk.data.bean;

public class FloatingItemInfo {
    private String name;
    private String icon;
    private String linkUrl;
    /**
     * False until setHasNewMsg is called.
     */
    private boolean isHasNewMsg;

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setHasNewMsg(boolean hasNewMsg) {
        isHasNewMsg = hasNewMsg;
    }

    public String getIcon() {
        return icon;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getName() {
        return name;
    }

    public boolean isHasNewMsg() {
        return isHasNewMsg;
    }
}
