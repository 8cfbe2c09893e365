/*
 * Renders one chat message row: it sets the avatar, the sender name and an hour-minute time, then
 * fills the content container with one of three layouts chosen from the message text. A news link
 * becomes a card with an optional caption and cover. A chart link becomes a fixed-size image,
 * preceded by any remaining text. Anything else becomes a styled text view with clickable web
 * links. Subclasses call bindData first and then change visibility and the bubble background.
 */
package com.fenmevia.android.fragment.social.widget.chatroom;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.R;
import com.fenmevia.android.activity.NewsActivity;
import com.fenmevia.android.activity.ZoomImageActivity;
import com.fenmevia.android.common.widget.AvatarImageView;
import com.fenmevia.android.common.widget.textview.CYTextView;
import com.fenmevia.android.model.data.chatroom.Message;
import com.fenmevia.android.model.data.chatroom.Profile;
import com.facebook.drawee.view.SimpleDraweeView;

import resources.StringResources;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.CommonUtils;
import app.util.DateTimeUtil;
import app.util.RichTextUtil;
import com.ixvito.library.common.AppUtils;

public class BaseMessageVH extends RecyclerView.ViewHolder {
    /**
     * Chart URL that RichTextUtil extracted from the most recently bound message; it is kept as a
     * field so getNewsViewModel can skip plain news links when a chart is present.
     */
    protected String tradingViewUrl;

    protected AppCompatTextView name;
    protected AppCompatTextView timestamp;
    protected Profile profile;

    protected LinearLayout messageContentContainer;
    protected AvatarImageView avatar;

    public BaseMessageVH(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.message_avatar);
        name = itemView.findViewById(R.id.message_user_name);
        timestamp = itemView.findViewById(R.id.message_timestamp);
        messageContentContainer = itemView.findViewById(R.id.message_content_container);
    }

    /**
     * Returns the text between the news id marker and the first question mark, or the end of the
     * string when there is none, so a link ending in /news/id/123?src=app gives 123. It returns an
     * empty string when the marker is missing or sits at position zero, or when the question mark
     * comes before the marker and substring throws.
     */
    private String getNewsId(String url) {
        int idpos = url.indexOf("/news/id/");
        int para = url.indexOf("?");
        if (para < 0) {
            para = url.length();
        }
        if (idpos > 0) {
            idpos += "/news/id/".length();
            try {
                return url.substring(idpos, para);
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    public void bindData(final Message item) {
        if (item != null) {
            final Profile owner = item.getProfile();

            avatar.bindAvatarDefaultType(owner.getUid(), owner.getName(), owner.getAvatar());
            name.setText(owner.getName());

            Calendar c = Calendar.getInstance();
            // Message time is in seconds, so it is scaled to milliseconds (60 becomes 60000).
            c.setTimeInMillis(item.getTime() * 1000L);
            String hrs = DateTimeUtil.formatHourMinute(c.getTime(), null);
            timestamp.setText(String.valueOf(hrs));

            // A long press copies the raw message text; returning false leaves the event
            // unconsumed.
            messageContentContainer.setOnLongClickListener(v -> {
                CommonUtils.copyToClipboard(item.getText());
                return false;
            });

            // Holders are recycled, so the views added for the previous message must be cleared
            // before new ones go in.
            messageContentContainer.removeAllViews();

            // This must run before getNewsViewModel, which reads the field to decide whether a
            // plain link may become a news card.
            tradingViewUrl = RichTextUtil.extractTradingViewUrl(item.getText());
            NewsLinkData data = getNewsViewModel(item.getText());

            // A titled news link wins over a chart, so a message with both shows only the news
            // card.
            if (data != null) {
                messageContentContainer.addView(getNewsView(data));
            } else if (!TextUtils.isEmpty(tradingViewUrl)) {
                // message text without the chart links
                String msgWithoutLinks = RichTextUtil.removeTradingViewLinks(item.getText());
                
                //add a msg at first
                if (!TextUtils.isEmpty(msgWithoutLinks)) {
                    // Text with the chart links stripped goes above the chart image, and is
                    // skipped when nothing is left.
                    messageContentContainer.addView(getTextView(msgWithoutLinks));
                }
                messageContentContainer.addView(getTradingView(tradingViewUrl));
            } else {
                messageContentContainer.addView(getTextView(item.getText()));
            }
        }
    }

    protected View getNewsView(NewsLinkData data) {
        View v = LayoutInflater.from(itemView.getContext()).inflate(R.layout.widget_vh_message_news_view, null);
        final CYTextView caption = v.findViewById(R.id.news_caption);

        if (!TextUtils.isEmpty(data.caption)) {
            caption.setText(data.caption);
            caption.setVisibility(View.VISIBLE);
        } else {
            caption.setVisibility(View.GONE);
        }

        SimpleDraweeView cover = v.findViewById(R.id.news_cover);

        if (!TextUtils.isEmpty(data.coverUrl)) {
            cover.setImageURI(data.coverUrl);
            cover.setVisibility(View.VISIBLE);
        } else {
            cover.setVisibility(View.GONE);
        }

        CYTextView title = v.findViewById(R.id.news_title);
        title.setText(data.title);

        v.setOnClickListener(v1 -> {

            // A news id that is not an integer, including the empty string getNewsId returns when
            // it finds no id, is caught here, and the click then opens nothing.
            try {
                int id = Integer.parseInt(data.newsId);
                NewsActivity.startWithTitle((Activity) itemView.getContext(), id, null, StringResources.getString(R.string.lbl_common_category_news));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        });

        return v;
    }

    /**
     * Returns null unless the text holds an HTTP link at all; after that, a titled link is
     * preferred over a plain one.
     */
    protected NewsLinkData getNewsViewModel(String m) {
        NewsLinkData data = null;
        Pattern paramLinkPattern = RichTextUtil.httpLinkPattern;
        Matcher paramLinkMatcher = paramLinkPattern.matcher(m);

        if (paramLinkMatcher.find()) {

            Pattern titledPattern = RichTextUtil.titledLinkPattern;
            final Matcher titledLinkMatcher = titledPattern.matcher(m);

            final Pattern linkPattern = RichTextUtil.linkPattern;
            final Matcher linkMatcher = linkPattern.matcher(m);

            if (titledLinkMatcher.find()) {

                data = new NewsLinkData();

                data.title = titledLinkMatcher.group(1);
                // Titled-link groups are title, cover URL and target URL, in that order.
                data.coverUrl = titledLinkMatcher.group(2);
                data.url = titledLinkMatcher.group(3);

                data.newsId = getNewsId(titledLinkMatcher.group(3));
                // The caption is the message with every titled link removed and then trimmed, so a
                // message that is only the link gets an empty caption and getNewsView hides it.
                data.caption = m.replaceAll(titledPattern.pattern(), "").trim();

            } else {
                // A plain link becomes a news card only when no chart URL was found for this
                // message; it carries no cover, so the card hides its cover view.
                if (TextUtils.isEmpty(tradingViewUrl) && linkMatcher.find()) {
                    data = new NewsLinkData();

                    data.title = linkMatcher.group(1);
                    data.url = linkMatcher.group(2);

                    data.newsId = getNewsId(linkMatcher.group(2));
                    data.caption = m.replaceAll(linkPattern.pattern(), "");
                }
            }
        }

        return data;
    }

    protected View getTextView(String m) {
        CYTextView messageText = new CYTextView(itemView.getContext());
        // The spannable from RichTextUtil is set before Linkify runs so that web URLs inside it
        // get link spans, and LinkMovementMethod then makes those spans respond to taps.
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageText.setTextColor(AppUtils.getColor(R.color.social_chat_message_text));
        messageText.setText(RichTextUtil.buildSpannable(itemView.getContext(), m));

        Linkify.addLinks(messageText, Linkify.WEB_URLS);
        messageText.setLinkTextColor(AppUtils.getColor(R.color.sys_anue_blue_1));
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
        messageText.setHighlightColor(Color.TRANSPARENT);
        return messageText;
    }

    protected View getTradingView(final String m) {
        SimpleDraweeView view = new SimpleDraweeView(itemView.getContext());
        // The chart image is fixed at 224 by 126 dp whatever the source size, and tapping it opens
        // the zoom screen with the same URL string.
        view.setLayoutParams(new ViewGroup.LayoutParams((int) AppUtils.dpToPx(224), (int) AppUtils.dpToPx(126)));
        Uri uri = Uri.parse(m);
        view.setImageURI(uri);
        view.setOnClickListener(v -> ZoomImageActivity.start((Activity) itemView.getContext(), m));
        return view;
    }
}
