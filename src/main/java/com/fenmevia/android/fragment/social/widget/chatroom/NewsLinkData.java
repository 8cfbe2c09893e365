/*
 * Plain holder for one parsed news link, filled by getNewsViewModel and read by getNewsView.
 */
package com.fenmevia.android.fragment.social.widget.chatroom;

class NewsLinkData {
    public String url;
    public String title;
    public String coverUrl;
    public String caption;
    public String newsId;
}
