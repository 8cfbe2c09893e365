/*
 * Converts post text between raw markup and styled spans. Symbol-link markup such as [#X](a:b:c)
 * or [$X](a:b:c) is replaced by its display text, and hashtags are found in the result; each
 * becomes a span over its final character range. spannableToText does the reverse, rewriting each
 * SymbolLinkSpan in an Editable back to text. Further patterns detect plain and titled http links
 * and TradingView links, which can be extracted or stripped.
 */
package app.util;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;

import b3.HashtagSpan;
import b3.SymbolLinkSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextUtil {

    /**
     * Matches a bracketed #- or $-prefixed label followed by a parenthesised id of three word runs
     * joined by colons; flag 2 on the patterns below is CASE_INSENSITIVE.
     */
    private static final Pattern symbolPattern = Pattern.compile("(\\[(?:#\\S+|\\$\\S+)]\\(\\w+:\\w+:\\w+\\))");
    private static final Pattern symbolLinkPattern = Pattern.compile("\\[(#\\S+|\\$\\S+)]\\((\\w+:\\w+:\\w+)\\)", 2);
    public static final Pattern httpLinkPattern = Pattern.compile("(\\[.*?\\]\\(http[s]?:\\/\\/\\S+\\))");
    /**
     * Groups: 1 is the title, 2 the cover value, 3 the http or https link.
     */
    public static final Pattern titledLinkPattern = Pattern.compile("\\[title:(.*)\\|cover:(\\S*)]\\((http[s]?://\\S+)\\)", 2);
    public static final Pattern linkPattern = Pattern.compile("\\[(.*)]\\((http[s]?://\\S+)\\)", 2);
    private static final Pattern tradingViewLinkPattern = Pattern.compile("\\[(.*)]\\((https://www.tradingview.com/\\S+)\\)", 2);
    /**
     * Group 1 is the tag text after '#', a run without whitespace, most ASCII punctuation or the
     * CJK full stop and comma; the trailing (#.*)* pulls any later text that starts with '#' into
     * the same match.
     */
    private static final Pattern hashtagPattern = Pattern.compile("#([^\\s!-$&-*;-@\\[-^{-~,./#!\",$`\u3002\uff0c]+)(#.*)*", 2);

    /**
     * Example: in "Buy AAPL now" with a span over 4..8, the result is "Buy " plus that span's
     * toText(markup) plus " now". Spans no longer attached report -1 and are skipped.
     */
    public static String spannableToText(Editable editable, boolean markup) {
        StringBuilder string = new StringBuilder();
        int length = editable.length();
        int i = 0;
        int nextStartPos = 0;
        List<SymbolLinkSpan> sortedSymbolLinkList = SpanUtil.getSortedSpans(editable, 0, length, SymbolLinkSpan.class);
        if (sortedSymbolLinkList.isEmpty()) {
            string.append(editable);
        } else {
            for (SymbolLinkSpan symbolLink : sortedSymbolLinkList) {
                int position = editable.getSpanStart(symbolLink);
                nextStartPos = editable.getSpanEnd(symbolLink);
                Logger2.logInfo("MessageUtils", "item: " + symbolLink + ", end: " + nextStartPos + ", start: " + position + ", previous: " + i);
                if (!(position == -1 || nextStartPos == -1)) {
                    if (position > i) {
                        string.append(editable.subSequence(i, position));
                    }
                    string.append(symbolLink.toText(markup));
                    i = nextStartPos;
                }
            }
            // Copies the text after the last span; i is still 0 when every span was skipped, so
            // the whole text is copied.
            if (i != editable.length()) {
                string.append(editable.subSequence(i, editable.length()));
            }
        }
        return string.toString();
    }

    private static HashtagSpan parseHashtag(String hashtag) {
        String hashtagText = null;
        String hashtagTitle = null;
        Matcher matcher = hashtagPattern.matcher(hashtag);
        if (matcher.find()) {
            // Group 0 keeps the '#', group 1 drops it; with no match both stay null.
            hashtagText = matcher.group(0);
            hashtagTitle = matcher.group(1);
        }
        return new HashtagSpan(hashtagText, hashtagTitle);
    }

    /**
     * With no TradingView link the input is returned unchanged.
     */
    public static String removeTradingViewLinks(String str) {
        if (tradingViewLinkPattern.matcher(str).find()) {
            return str.replaceAll(tradingViewLinkPattern.pattern(), "");
        }
        return str;
    }

    private static SymbolLinkSpan parseSymbolLink(String symbolLink) {
        String symbolId = null;
        String symbolLinkText = null;
        Matcher matcher = symbolLinkPattern.matcher(symbolLink);
        if (matcher.find()) {
            symbolId = matcher.group(1);
            symbolLinkText = matcher.group(2);
        }
        // Group 2, the colon-joined id, goes in as first and third argument and group 1, the
        // bracketed label, as the second.
        return new SymbolLinkSpan(symbolLinkText, symbolId, symbolLinkText);
    }

    /**
     * Returns group 2, the link; group 1 is the bracketed label.
     */
    public static String extractTradingViewUrl(String comment) {
        Matcher matcher = tradingViewLinkPattern.matcher(comment);
        if (matcher.find() && matcher.groupCount() == 2) {
            return matcher.group(2);
        }
        return null;
    }

    public static SpannableString buildSpannable(Context context, String str) {
        try {
            // Any exception during parsing falls back to the unstyled text.
            return buildSpannableInternal(context, str, true);
        } catch (Exception e) {
            e.printStackTrace();
            return new SpannableString(str);
        }
    }

    private static SpannableString buildSpannableInternal(Context context, String str, boolean applySpans) {
        ArrayList<SymbolLinkSpan> symbolLinks = new ArrayList<>();
        ArrayList<HashtagSpan> hashtags = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            // A null or empty input becomes "" so the matchers below always get a string.
            str = "";
        }
        // Replace each symbol link markup with its display text, remembering where it lands
        Matcher matcher = symbolPattern.matcher(str);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            SymbolLinkSpan symbolLink = parseSymbolLink(str.substring(start, end));
            String displayText = symbolLink.getDisplayText();
            str = str.substring(0, start) + displayText + str.substring(end);
            // The range covers the display text at its place in the already-shortened string, and
            // each later search runs on that string, so earlier ranges stay valid.
            symbolLink.setRange(start, displayText.length() + start);
            symbolLinks.add(symbolLink);
            matcher = symbolLinkPattern.matcher(str);
        }
        // Hashtags are searched in the text left after the previous match, so keep the absolute offset
        int offset = 0;
        Matcher hashtagMatcher = hashtagPattern.matcher(str);
        String remaining = str;
        while (hashtagMatcher.find()) {
            int start = hashtagMatcher.start();
            int end = hashtagMatcher.end();
            HashtagSpan hashtag = parseHashtag(remaining.substring(start, end));
            String hashtagText = hashtag.getDisplayText();
            remaining = remaining.substring(end);
            // Example: in "a #x b #y" the first match is 2..4; remaining becomes " b #y" with
            // offset 4, and the second match at 3 gives spanStart 7.
            int spanStart = offset + start;
            hashtag.setRange(spanStart, hashtagText.length() + spanStart);
            hashtags.add(hashtag);
            hashtagMatcher = hashtagPattern.matcher(remaining);
            offset += end;
        }
        SpannableString spannable = new SpannableString(str);
        // With applySpans false the result is only the markup-stripped text.
        if (applySpans) {
            for (SymbolLinkSpan symbolLink : symbolLinks) {
                // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does not join the
                // span.
                spannable.setSpan(symbolLink, symbolLink.getStart(), symbolLink.getEnd(), 33);
            }
            for (HashtagSpan hashtag : hashtags) {
                spannable.setSpan(hashtag, hashtag.getStart(), hashtag.getEnd(), 33);
            }
        }
        return spannable;
    }
}
