package b3;

import android.text.style.ClickableSpan;
import android.view.View;

import com.fenmevia.android.activity.SymbolDetailLandingActivity;

/**
 * A symbol link in a post, written [$name](MARKET:CODE:TYPE): the text shows the name and a tap opens the symbol.
 */
public class SymbolLinkSpan extends ClickableSpan {

    private final String symbolId;
    private final String displayText;
    private int start;
    private int end;

    public SymbolLinkSpan(String symbolId, String displayText, String target) {
        this.symbolId = target != null ? target : symbolId;
        this.displayText = displayText != null ? displayText : "";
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

    /** The markup the post is sent as, or the shown text alone. */
    public String toText(boolean markup) {
        return markup ? "[" + displayText + "](" + symbolId + ")" : displayText;
    }

    @Override
    public void onClick(View widget) {
        SymbolDetailLandingActivity.startSymbolDetail(widget.getContext(), symbolId, displayText.isEmpty() ? "" : displayText.substring(1));
    }
}
