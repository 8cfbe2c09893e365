package b3;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fenmevia.android.activity.HashTagPostsActivity;

/**
 * A #tag in a post: a tap opens the posts with that tag.
 */
public class HashtagSpan extends ClickableSpan {

    private final String displayText;
    private final String tag;
    private int start;
    private int end;

    public HashtagSpan(String displayText, String tag) {
        this.displayText = displayText != null ? displayText : "";
        this.tag = tag;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public void onClick(View widget) {
        if (tag != null && widget.getContext() instanceof Activity) {
            // the feed takes its tag with the '#', as a hashtag link gives it and as the editor writes it
            HashTagPostsActivity.start((Activity) widget.getContext(), "#" + tag);
        }
    }
}
