package app.util;

import android.text.Spanned;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpanUtil {

    /** The spans of the type between start and end, in the order they start in the text. */
    public static <T> List<T> getSortedSpans(Spanned text, int start, int end, Class<T> type) {
        List<T> spans = new ArrayList<>(Arrays.asList(text.getSpans(start, end, type)));
        spans.sort((a, b) -> Integer.compare(text.getSpanStart(a), text.getSpanStart(b)));
        return spans;
    }
}
