package text;

import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Text view helpers.
 */
public class TextViewUtil {

    /** Makes the links of the given kinds (Linkify masks) in the view's text tappable. */
    public static void addLinks(TextView textView, int mask) {
        Linkify.addLinks(textView, mask);
    }
}
