/*
 * Static string helpers for escaping, parsing, splitting and literal substitution. decode and
 * encode form an escape scheme that fromLine and toLine apply to each token, so a string array can
 * be packed into one space-separated line, with \NULL marking a null element. Most replacement
 * work goes through replaceString, which does literal, non-regex replacement; the full-width
 * normalisers and the symbol trimmers are chains of calls to it. splitByQuote feeds splitCSV, and
 * splitString feeds groupLines and the grid overload. replaceDateVar expands $-prefixed date tags
 * before replaceVar substitutes the caller's variables.
 */
package com.jalvirel.rtframework.share.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.common.base.CharMatcher;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import com.google.common.base.Splitter;

import org.apache.commons.lang.math.NumberUtils;

/**
 * Has no fields, so calls share no state.
 */
public class StringUtil {

    /**
     * Reverses encode by scanning left to right; after a backslash the next char is read as an
     * escape code. \s, \r, \n and \\ become space, CR, LF and backslash. An escape of N makes the
     * whole call return null at once, and any other escape char is dropped together with its
     * backslash. The input must not end in a lone backslash, because the char after it is read
     * without a bounds check.
     */
    public static String decode(String s) {
        StringBuffer out = new StringBuffer();
        int size = s.length();
        for (int i = 0; i < size; i++) {
            char ch = s.charAt(i);
            if (ch == '\\') {
                // Moves onto the escape code, so the loop's own i++ then steps past it as well.
                i++;
                char escape = s.charAt(i);
                switch (escape) {
                    case 's':
                        out.append(' ');
                        break;
                    case 'r':
                        out.append('\r');
                        break;
                    case 'n':
                        out.append('\n');
                        break;
                    case '\\':
                        out.append('\\');
                        break;
                    case 'N':
                        // Only the N is checked, so "\NULL" and anything else starting with "\N"
                        // decode to null, which matches what encode emits for null.
                        return null;
                }
            } else {
                out.append(ch);
            }
        }
        return out.toString();
    }

    /**
     * Escapes the four chars that would break a space-separated token, so toLine can join tokens
     * with single spaces; "a b" becomes "a\sb". Tabs and other whitespace pass through unchanged.
     */
    public static String encode(String s) {

        if (s == null) {
            // decode turns this marker back into null, and a non-null input cannot produce it
            // because every literal backslash gets doubled.
            return "\\NULL";
        }

        int size = s.length();
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < size; i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case ' ':
                    out.append("\\s");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\\':
                    out.append("\\\\");
                    break;
                default:
                    out.append(ch);
            }
        }
        return out.toString();
    }

    /**
     * Puts a backslash before every double quote, so a"b becomes a\"b; existing backslashes are
     * not doubled, and null comes back as null.
     */
    public static String escapeQuote(String s) {
        if (s == null) {
            return s;
        }
        int index = 0;
        while (true) {
            index = s.indexOf("\"", index);
            if (index < 0) {
                break;
            }
            s = s.substring(0, index) + "\\" + s.substring(index);
            // Steps over the inserted backslash and the quote, so the same quote is not found
            // again.
            index += 2;
        }
        return s;
    }

    /**
     * Exact, case-sensitive match; token must be non-null, while null entries in table never
     * match.
     */
    public static boolean existsIn(String token, String[] table) {
        for (String s : table) {
            if (token.equals(s)) {
                return true;
            }
        }
        return false;
    }

    //----------------------------------------------------------------------------------------------
    // double
    //----------------------------------------------------------------------------------------------

    public static double fastParseDouble(String s) {
        // NumberUtils returns the default on null or unparsable input instead of throwing.
        // Double.MIN_VALUE is the smallest positive double, not a negative one, so callers must
        // compare against it exactly to detect failure.
        return NumberUtils.toDouble(s, Double.MIN_VALUE);
    }

    //----------------------------------------------------------------------------------------------
    // float
    //----------------------------------------------------------------------------------------------

    public static float fastParseFloat(String s) {
        // Float.MIN_VALUE, the smallest positive float, signals null or unparsable input.
        return NumberUtils.toFloat(s, Float.MIN_VALUE);
    }

    public static int fastParseInt(String s) {
        // Integer.MIN_VALUE signals null or unparsable input, so a real "-2147483648" cannot be
        // told apart from a failure.
        return NumberUtils.toInt(s, Integer.MIN_VALUE);
    }

    //----------------------------------------------------------------------------------------------
    // int
    //----------------------------------------------------------------------------------------------

    public static int fastParseInt2(String s) {
        // Strict decimal parse that throws instead of returning a sentinel. It accepts an optional
        // leading minus followed only by ASCII digits; a leading plus is rejected, and an empty
        // string fails at charAt(0) with StringIndexOutOfBoundsException.
        if (s == null) {
            throw new NumberFormatException("Null string");
        }
        int result = 0;
        boolean negative = false;
        int i = 0,
                len = s.length();
        // The value is built as a negative number, because the negative range is one larger. limit
        // is the most negative result allowed: -MAX_VALUE for positive input and MIN_VALUE when a
        // minus sign is present.
        int limit = -Integer.MAX_VALUE,
                multmin;
        int digit;

        char firstChar = s.charAt(0);
        if (firstChar < '0') { // Possible leading "-"
            if (firstChar == '-') {
                negative = true;
                limit = Integer.MIN_VALUE;
            } else
                throw new NumberFormatException("Malformed:  " + s);

            if (len == 1) // Cant have just a minus sign.
                throw new NumberFormatException("Missing digits:  " + s);
            i = 1;
        }
        // multmin is the smallest value that can still be multiplied by 10 without leaving the int
        // range; division truncates toward zero, so for positive input it is -214748364.
        multmin = limit / 10;
        while (i < len) {
            // Accumulating negatively avoids surprises near MAX_VALUE
            digit = s.charAt(i++) - '0';
            if (digit < 0 || digit > 9) {
                throw new NumberFormatException("Malformed:  " + s);
            }
            if (result < multmin) {
                throw new NumberFormatException("Over/underflow:  " + s);
            }
            result *= 10;
            // Checks that subtracting the digit keeps result at or above limit. For "2147483648",
            // nine digits give -214748364, times 10 gives -2147483640, and limit + 8 is
            // -2147483639, so the call throws. With a leading minus, limit + 8 is -2147483648 and
            // the parse ends at MIN_VALUE.
            if (result < limit + digit) {
                throw new NumberFormatException("Over/underflow:  " + s);
            }
            result -= digit;
        }

        // Negation happens only on the positive path, where result is at least -MAX_VALUE, so it
        // cannot overflow.
        return negative ? result : -result;
    }

    //----------------------------------------------------------------------------------------------
    // long
    //----------------------------------------------------------------------------------------------

    public static long fastParseLong(String s) {
        // Long.MIN_VALUE signals null or unparsable input.
        return NumberUtils.toLong(s, Long.MIN_VALUE);
    }

    /**
     * Same algorithm as fastParseInt2 in long arithmetic, with limits of -Long.MAX_VALUE and
     * Long.MIN_VALUE; it throws on null, empty, plus-signed or malformed input just as
     * fastParseInt2 does.
     */
    public static long fastParseLong2(String s) {
        if (s == null) {
            throw new NumberFormatException("Null string");
        }
        long result = 0;
        boolean negative = false;
        int i = 0,
                len = s.length();
        long limit = -Long.MAX_VALUE,
                multmin;
        int digit;

        char firstChar = s.charAt(0);
        if (firstChar < '0') { // Possible leading "-"
            if (firstChar == '-') {
                negative = true;
                limit = Long.MIN_VALUE;
            } else
                throw new NumberFormatException("Malformed:  " + s);

            if (len == 1) // Cant have just a minus sign.
                throw new NumberFormatException("Missing digits:  " + s);
            i = 1;
        }
        multmin = limit / 10L;
        while (i < len) {
            // Accumulating negatively avoids surprises near MAX_VALUE
            digit = s.charAt(i++) - '0';
            if (digit < 0 || digit > 9) {
                throw new NumberFormatException("Malformed:  " + s);
            }
            if (result < multmin) {
                throw new NumberFormatException("Over/underflow:  " + s);
            }
            result *= 10L;
            if (result < limit + digit) {
                throw new NumberFormatException("Over/underflow:  " + s);
            }
            result -= digit;
        }

        return negative ? result : -result;
    }

    /**
     * Inverse of toLine: splits on runs of plain spaces and decodes each token, so a "\NULL" token
     * becomes a null element. A leading space yields an empty first token, while String.split
     * drops trailing spaces.
     */
    public static String[] fromLine(String s) {
        String l[] = s.split("( )+");
        ArrayList vt = new ArrayList();
        for (String s2 : l) {
            vt.add(decode(s2));
        }
        return (String[]) vt.toArray(new String[vt.size()]);
    }

    /**
     * One single-char string per UTF-16 unit, so a supplementary character yields two halves.
     */
    public static String[] getAllChar(String s) {
        ArrayList vt = new ArrayList();
        int size = s.length();
        for (int i = 0; i < size; i++) {
            vt.add("" + s.charAt(i));
        }
        return (String[]) vt.toArray(new String[vt.size()]);
    }

    static boolean _isHexChar(char c) {
        return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f');
    }

    /**
     * The set covers ASCII whitespace and punctuation plus their full-width counterparts. The
     * array is rebuilt on each call, so isSymbol and trimSymbols pay that cost every time.
     */
    public static String[] getAllSymbol() {
        String s = " \t\r\n,.?/';:<>{}[]|\\~`!@#$%^&*()-_=+＜＞，。？／”’：；｛｝〔〕｜＼＋＝﹍－）（＊＆︿％＄＃＠！～‵「」『』　";
        return getAllChar(s);
    }

    /**
     * If the JVM lacks Big5, this falls back to the platform default charset, and the bytes then
     * depend on the runtime.
     */
    public static byte[] getBig5Bytes(String in) {
        try {
            return in.getBytes("Big5");
        } catch (UnsupportedEncodingException ex) {
            return in.getBytes();
        }
    }

    /**
     * Returns the text before the first @, or the whole string when there is no @; null input
     * throws.
     */
    public static String getEmailPrefix(String email) {
        int pos = email.indexOf("@");
        if (pos >= 0) {
            return email.substring(0, pos);
        }

        return email;
    }

    public static String getHexString(byte b) {
        // Masking turns the signed byte into 0..255, so -1 gives "ff". Values under 16 get a
        // leading zero, so 10 gives "0a". Output is lowercase.
        int b2 = b & 0xFF;
        if (b2 < 16) {
            return "0" + Integer.toHexString(b2);
        } else {
            return Integer.toHexString(b2);
        }
    }

    public static String getHexString(byte[] bytes) {
        StringBuffer buf = new StringBuffer();
        for (byte b : bytes) {
            buf.append(getHexString(b));
        }
        return buf.toString();
    }

    /**
     * A standard JVM always has UTF-8, so the default-charset fallback is not expected to run;
     * getUTF8String follows the same pattern.
     */
    public static byte[] getUTF8Bytes(String in) {
        try {
            return in.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return in.getBytes();
        }
    }

    public static String getUTF8String(byte[] in) {
        try {
            return new String(in, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return new String(in);
        }
    }

    /**
     * Packs lines into chunks joined by CRLF and starts a new chunk when the next line no longer
     * fits within bound characters. A line too long even for an empty chunk is cut into
     * bound-sized pieces: all but the last are emitted alone, and the last starts the next chunk.
     * With bound 10 and lines "abcd", "ef" and a 15-char line, the result is "abcd\r\nef", the
     * first 10 chars, then the last 5. bound must be positive, because splitString divides by it.
     */
    public static String[] groupLines(String[] lines, int bound) {
        ArrayList vt = new ArrayList();
        // o gathers the current chunk through print, and count tracks its length including the
        // two-char separators.
        GenStringUtil o = new GenStringUtil();
        int size = lines.length;
        int count = 0;
        for (int i = 0; i < size; i++) {
            String s = lines[i];
            if (s.length() + count > bound) // not fitted
            {
                if (count == 0) // we need to split
                {
                    String l[] = splitString(s, bound);
                    for (int j = 0; j < l.length - 1; j++) {
                        vt.add(l[j]);
                    }

                    s = l[l.length - 1];
                    o.print(s);
                    count = s.length();
                } else {
                    vt.add(o.toString());
                    o = new GenStringUtil();
                    count = 0;
                    // Decrementing i makes the loop re-read the same line against the now empty
                    // chunk, which either fits it or takes the split branch.
                    i--; // retry this line in a new group
                    continue;
                }
            } else {
                // An empty line at the start of a chunk adds nothing and leaves count at 0, so the
                // next line is printed with no separator before it.
                if (count == 0) {
                    o.print(s);
                    count += s.length();
                } else {
                    o.print("\r\n" + s);
                    count += s.length() + 2;
                }
            }
        }

        // Flushes the last chunk, since the loop emits chunks only when one overflows.
        if (count > 0) {
            vt.add(o.toString());
        }

        return (String[]) vt.toArray(new String[vt.size()]);
    }

    /**
     * Keeps the elements of s1 that occur in s2, ignoring case, in s1's order and with s1's
     * duplicates; s2 entries must be non-null.
     */
    public static String[] interset(String[] s1, String[] s2) {
        ArrayList vt = new ArrayList();
        for (String s : s1) {
            if (isStringIn(s, s2)) {
                vt.add(s);
            }
        }
        return (String[]) vt.toArray(new String[vt.size()]);
    }

    /**
     * An empty string passes, since no char fails the check.
     */
    public static boolean isHexDigitString(String s) {
        int size = s.length();
        for (int i = 0; i < size; i++) {
            if (!_isHexChar(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Needs at least two chars and the same quote kind at both ends, so 'a" is rejected; the
     * inside is not checked, so 'a'b' passes.
     */
    public static boolean isQuoteString(String s) {
        int size = s.length();
        if (size == 0 || size == 1) {
            return false;
        }

        if ((s.charAt(0) == '\'' && s.charAt(size - 1) == '\'') ||
                (s.charAt(0) == '\"' && s.charAt(size - 1) == '\"')) {
            return true;
        }

        return false;
    }

    /**
     * Compares the sets of distinct lower-cased characters: the shared count times 100, divided by
     * the larger set's size and truncated, must reach percent. "abc" and "abd" share a and b out
     * of 3, giving 66, so 60 passes and 70 fails. Character order and frequency are ignored.
     */
    public static boolean isSimilarContent(String s1, String s2, int percent) {

        String[] c1 = getAllChar(s1, true, true);
        String[] c2 = getAllChar(s2, true, true);

        int max = c1.length;
        if (c1.length < c2.length) {
            max = c2.length;
        }

        String[] inter = StringUtil.interset(c1, c2);
        // Two empty strings count as not similar instead of causing a division by zero.
        if (max == 0) {
            return false;
        }

        int rate = ((inter.length * 100) / max);
        if (rate < percent) {
            return false;
        }

        return true;
    }

    /**
     * set is a delimited list as parsed by stringIn(String, String), not a single value.
     */
    public static boolean isStringIn(String s, String set) {
        return stringIn(s, set);
    }

    /**
     * True as soon as any element of s1 is found in s2, ignoring case; an empty s1 gives false.
     */
    public static boolean isStringInterset(String[] s1, String[] s2) {
        for (String s : s1) {
            if (isStringIn(s, s2)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSymbol(String s) {
        String symbols[] = getAllSymbol();
        return isStringIn(s, symbols);
    }

    /**
     * Puts token only between items: t is empty for the first item and token afterwards, so
     * {"a","b"} with "," gives "a,b".
     */
    public static String merge(String[] s, String token) {
        GenStringUtil out = new GenStringUtil();
        int size = s.length;
        String t = "";

        for (int i = 0; i < size; i++) {
            out.print(t + s[i]);
            t = token;
        }
        return out.toString();
    }

    /**
     * Returns the text between the first v1 and the first v2 after it, so "x[ab]y" with "[" and
     * "]" gives "ab"; null when either marker is missing. The search for v2 starts after v1, so
     * identical markers work.
     */
    public static String midString(String line, String v1, String v2) {
        int pos = line.indexOf(v1);
        if (pos < 0) {
            return null;
        }

        int pos2 = line.indexOf(v2, pos + v1.length());
        if (pos2 < 0) {
            return null;
        }

        return line.substring(pos + v1.length(), pos2);
    }

    /**
     * Parses "k=v&k2=v2" into a map with no URL decoding, and a later duplicate key overwrites an
     * earlier one. Pieces that do not split into exactly two parts are skipped, such as "a=b=c",
     * or "a=" because split drops its trailing empty part. Null or empty input yields an empty
     * map.
     */
    public static Map<String, String> parseCommand(String cmd) {
        Map<String, String> prop = new HashMap<>();
        if (StringUtils.isEmpty(cmd)) {
            return prop;
        }
        String tags[] = cmd.split("&");
        for (String tag : tags) {
            String l[] = tag.split("=");
            if (l.length == 2) {
                prop.put(l[0], l[1]);
            }
        }
        return prop;
    }

    public static double parseDouble(String s) {
        // Trims and removes thousands separators before parsing, so " 1,234.5 " gives 1234.5;
        // other invalid text throws NumberFormatException, and null throws at trim.
        return Double.parseDouble(StringUtil.replaceString(s.trim(), ",", ""));
    }

    public static int parseInt(String s) {
        // Same comma stripping as parseDouble, so "1,000" parses to 1000.
        return Integer.parseInt(StringUtil.replaceString(s.trim(), ",", ""));
    }

    public static int[] parseIntList(String s, CharSequence token) {
        // Splits on any single char in token, with trimming; "1, 2;3" with ",;" gives {1, 2, 3}.
        // An empty piece, as in "1,,2", makes Integer.parseInt throw.
        List<String> vt = split(s, token, true);
        int[] value = new int[vt.size()];
        int i = 0;
        for (String t : vt) {
            value[i] = Integer.parseInt(t);
            i++;
        }
        return value;
    }

    public static long parseLong(String s) {
        return Long.parseLong(StringUtil.replaceString(s.trim(), ",", ""));
    }

    public static String[] regExp(String data, String regExp) {
        Pattern filterPattern = Pattern.compile(regExp);
        Matcher matcher = filterPattern.matcher(data);
        // matches() must succeed on the whole string; if it fails, group(i) throws
        // IllegalStateException. Groups that took no part in the match give null entries, and
        // group 0, the full match, is left out.
        matcher.matches();
        int size = matcher.groupCount();
        ArrayList vt = new ArrayList<String>();
        for (int i = 1; i <= size; i++) {
            vt.add(matcher.group(i));
        }
        return (String[]) vt.toArray(new String[0]);
    }

    /**
     * Maps the full-width Latin letters to ASCII, one literal pass per letter; all other
     * characters are untouched.
     */
    public static String replaceAlphabet(String s) {
        s = replaceString(s, "Ａ", "A");
        s = replaceString(s, "Ｂ", "B");
        s = replaceString(s, "Ｃ", "C");
        s = replaceString(s, "Ｄ", "D");
        s = replaceString(s, "Ｅ", "E");
        s = replaceString(s, "Ｆ", "F");
        s = replaceString(s, "Ｇ", "G");
        s = replaceString(s, "Ｈ", "H");
        s = replaceString(s, "Ｉ", "I");
        s = replaceString(s, "Ｊ", "J");
        s = replaceString(s, "Ｋ", "K");
        s = replaceString(s, "Ｌ", "L");
        s = replaceString(s, "Ｍ", "M");
        s = replaceString(s, "Ｎ", "N");
        s = replaceString(s, "Ｏ", "O");
        s = replaceString(s, "Ｐ", "P");
        s = replaceString(s, "Ｑ", "Q");
        s = replaceString(s, "Ｒ", "R");
        s = replaceString(s, "Ｓ", "S");
        s = replaceString(s, "Ｔ", "T");
        s = replaceString(s, "Ｕ", "U");
        s = replaceString(s, "Ｖ", "V");
        s = replaceString(s, "Ｗ", "W");
        s = replaceString(s, "Ｘ", "X");
        s = replaceString(s, "Ｙ", "Y");
        s = replaceString(s, "Ｚ", "Z");
        s = replaceString(s, "ａ", "a");
        s = replaceString(s, "ｂ", "b");
        s = replaceString(s, "ｃ", "c");
        s = replaceString(s, "ｄ", "d");
        s = replaceString(s, "ｅ", "e");
        s = replaceString(s, "ｆ", "f");
        s = replaceString(s, "ｇ", "g");
        s = replaceString(s, "ｈ", "h");
        s = replaceString(s, "ｉ", "i");
        s = replaceString(s, "ｊ", "j");
        s = replaceString(s, "ｋ", "k");
        s = replaceString(s, "ｌ", "l");
        s = replaceString(s, "ｍ", "m");
        s = replaceString(s, "ｎ", "n");
        s = replaceString(s, "ｏ", "o");
        s = replaceString(s, "ｐ", "p");
        s = replaceString(s, "ｑ", "q");
        s = replaceString(s, "ｒ", "r");
        s = replaceString(s, "ｓ", "s");
        s = replaceString(s, "ｔ", "t");
        s = replaceString(s, "ｕ", "u");
        s = replaceString(s, "ｖ", "v");
        s = replaceString(s, "ｗ", "w");
        s = replaceString(s, "ｘ", "x");
        s = replaceString(s, "ｙ", "y");
        s = replaceString(s, "ｚ", "z");
        return s;
    }

    public static String replaceBig2Small(String data) {
        // Converts full-width digits first, keeping whitespace, then swaps each full-width or CJK
        // punctuation mark for its ASCII look-alike; corner brackets map to square brackets.
        data = replaceDigit(data, false);
        data = replaceString(data, "＜", "<");
        data = replaceString(data, "＞", ">");
        data = replaceString(data, "｛", "{");
        data = replaceString(data, "｝", "}");
        data = replaceString(data, "〔", "[");
        data = replaceString(data, "〕", "]");
        data = replaceString(data, "（", "(");
        data = replaceString(data, "）", ")");
        data = replaceString(data, "！", "!");
        data = replaceString(data, "？", "?");
        data = replaceString(data, "＊", "*");
        data = replaceString(data, "＆", "&");
        data = replaceString(data, "％", "%");
        data = replaceString(data, "＄", "$");
        data = replaceString(data, "＃", "#");
        data = replaceString(data, "＠", "@");
        data = replaceString(data, "＋", "+");
        data = replaceString(data, "＝", "=");
        data = replaceString(data, "－", "-");
        data = replaceString(data, "：", ":");
        data = replaceString(data, "；", ";");
        data = replaceString(data, "／", "/");
        data = replaceString(data, "＼", "\\");
        data = replaceString(data, "｜", "|");
        data = replaceString(data, "，", ",");
        data = replaceString(data, "”", "\"");
        data = replaceString(data, "　", " ");
        data = replaceString(data, "‵", "`");
        data = replaceString(data, "。", ".");
        data = replaceString(data, "－", "-");
        data = replaceString(data, "﹍", "_");
        data = replaceString(data, "’", "\'");
        data = replaceString(data, "︿", "^");
        data = replaceString(data, "～", "~");
        data = replaceString(data, "『", "[");
        data = replaceString(data, "』", "]");
        data = replaceString(data, "「", "[");
        return replaceString(data, "」", "]");
    }

    /**
     * Maps both the common and the formal digit characters one for one. Place-value characters are
     * not handled, so the result is all digits only when the input held nothing but single-digit
     * characters.
     */
    public static String replaceChineseDigit(String s) {
        s = replaceString(s, "零", "0");
        s = replaceString(s, "一", "1");
        s = replaceString(s, "二", "2");
        s = replaceString(s, "三", "3");
        s = replaceString(s, "四", "4");
        s = replaceString(s, "五", "5");
        s = replaceString(s, "六", "6");
        s = replaceString(s, "七", "7");
        s = replaceString(s, "八", "8");
        s = replaceString(s, "九", "9");
        s = replaceString(s, "壹", "1");
        s = replaceString(s, "貳", "2");
        s = replaceString(s, "參", "3");
        s = replaceString(s, "肆", "4");
        s = replaceString(s, "伍", "5");
        s = replaceString(s, "陸", "6");
        s = replaceString(s, "柒", "7");
        s = replaceString(s, "捌", "8");
        s = replaceString(s, "玖", "9");
        return s;
    }

    public static String replaceDateVar(Date dt, String s, String search, String replace) {
        // Wraps the single pair in arrays so the array overload expands date tags first and then
        // replaces $search.
        return replaceDateVar(dt, s, new String[]{search}, new String[]{replace});
    }

    /**
     * With space set, spaces, CR, LF and tabs are removed after the digits are converted, so "１ ２"
     * becomes "12".
     */
    public static String replaceDigit(String s, boolean space) {
        s = replaceString(s, "０", "0");
        s = replaceString(s, "１", "1");
        s = replaceString(s, "２", "2");
        s = replaceString(s, "３", "3");
        s = replaceString(s, "４", "4");
        s = replaceString(s, "５", "5");
        s = replaceString(s, "６", "6");
        s = replaceString(s, "７", "7");
        s = replaceString(s, "８", "8");
        s = replaceString(s, "９", "9");
        if (space) {
            s = replaceString(s, " ", "");
            s = replaceString(s, "\r", "");
            s = replaceString(s, "\n", "");
            s = replaceString(s, "\t", "");
        }
        return s;
    }

    public static String replaceSameGBString(String s) {
        s = replaceString(s, "\u8012", "來");
        return s;
    }

    /**
     * Literal, non-regex replace-all. After each hit the search resumes past the inserted text, so
     * a replacement that contains re is not matched again: "aaa" with "a" to "aa" gives "aaaaaa".
     * re must be non-empty, because an empty re matches at every position and, with an empty to,
     * the position never advances.
     */
    public static String replaceString(String s, String re, String to) {
        int pos = 0;
        while (true) {
            pos = s.indexOf(re, pos);
            if (pos < 0) {
                break;
            }

            s = s.substring(0, pos) + to + s.substring(pos + re.length());
            pos += to.length();
        }
        return s;
    }

    /**
     * Replaces every "$" + s literally. A name that is a prefix of another, such as "a" and "ab",
     * would also hit "$ab", so the longer name must be replaced first.
     */
    public static String replaceVar(String line, String s, String v) {
        return replaceString(line, "$" + s, v);
    }

    public static String reverse(String s) {
        GenStringUtil out = new GenStringUtil();
        for (int i = s.length() - 1; i >= 0; i--) {
            out.print("" + s.charAt(i));
        }
        return out.toString();
    }

    /**
     * Guava Splitter on any one char from limits keeps empty pieces, so "a,,b" with "," gives "a",
     * "", "b"; trim strips whitespace from each piece but keeps the empty ones.
     */
    public static List<String> split(String s, CharSequence limits, boolean trim) {
        Splitter o = Splitter.on(CharMatcher.anyOf(limits));
        if (trim) {
            o = o.trimResults();
        }

        return com.google.common.collect.Lists.newArrayList(o.split(s));

    }

    /**
     * Cuts s into alternating unquoted text and quoted segments. Each quoted segment keeps its
     * quotes and ends at the next quote of the same kind, so x='a b',"c" gives "x=", "'a b'", ",",
     * "\"c\"", "". A quote with no closing partner ends the loop, and the rest of the string,
     * quote included, becomes the last token.
     */
    public static String[] splitByQuote(String s) // split by ' or "
    {
        ArrayList token = new ArrayList();
        while (true) {
            int pos = s.indexOf("'");
            int pos2 = s.indexOf("\"");
            if (pos < 0 && pos2 < 0) {
                token.add(s);
                break;
            }

            // Picks whichever quote kind appears first, leaving the opening quote's index in pos2.
            if (pos >= 0 && (pos2 < 0 || (pos < pos2))) { // check starting from '
                pos2 = pos;
            }

            int pos3 = s.indexOf(s.charAt(pos2), pos2 + 1);
            if (pos3 > 0 && pos3 + 1 <= s.length()) {
                token.add(s.substring(0, pos2));
                token.add(s.substring(pos2, pos3 + 1));
                // The loop continues on the text after the closing quote, so quotes of the other
                // kind inside a segment are never looked at.
                s = s.substring(pos3 + 1);
            } else {
                token.add(s);
                break;
            }
        }

        return (String[]) token.toArray(new String[0]);
    }

    public static String[] splitBySpace(String line) {
        // Splits on runs of any whitespace; a leading space yields an empty first element.
        return line.split("(\\s)+");
    }

    /**
     * Splits a comma list while keeping quoted fields whole, quotes included. a,'b,c',d goes
     * through splitByQuote as "a,", "'b,c'", ",d" and comes out as "a", "'b,c'", "d".
     */
    public static String[] splitCSV(String s) {
        String ss[] = splitByQuote(s);
        ArrayList token = new ArrayList<String>();
        String remain = "";
        for (int i = 0; i < ss.length; i++) {
            if (isQuoteString(ss[i])) {
                // remain holds unquoted text left after the last comma of the previous piece, so
                // text directly before a quote joins the quoted field. x,pre'q' yields "x",
                // "pre'q'", then an empty string from splitByQuote's empty tail.
                token.add(remain + ss[i]);
                remain = "";
                continue;
            }
            String q = remain + ss[i];
            // A lone comma between two quoted fields is only the separator and adds no token.
            if (q.equals(",")) // to verify input
            {
                remain = "";
                continue;
            }

            remain = "";
            // A leading comma is the separator after a preceding quoted field, so it is dropped
            // rather than read as an empty field.
            if (q.startsWith(",")) // dont contain empty header
            {
                q = q.substring(1);
            }

            // String.split drops trailing empty strings, so "a," yields just "a"; inner empties,
            // as in "a,,b", are kept.
            String l[] = q.split(",");
            if (l.length == 1) {
                token.add(l[0]);
                remain = "";
            } else if (l.length > 1) {
                for (int j = 0; j < l.length - 1; j++) {
                    token.add(l[j]);
                }
                // The last field is held back in case the next piece is a quoted segment that
                // continues it.
                remain = l[l.length - 1];
            }
        }

        // Adds the final held-back field that no later piece claimed.
        if (!remain.equals("")) {
            token.add(remain);
        }
        return (String[]) token.toArray(new String[0]);
    }

    /**
     * Chunks lines into groups of step, the last one possibly shorter. count is the ceiling of
     * size / step, so 5 lines with step 2 give groups of 2, 2 and 1. step must be positive.
     */
    public static String[][] splitGroupLines(String[] lines, int step) {
        ArrayList all = new ArrayList();
        int size = lines.length;

        int count = size / step;
        if (size % step > 0) {
            count++;
        }

        for (int i = 0; i < count; i++) {
            ArrayList vt = new ArrayList();
            for (int j = 0; j < step; j++) {
                int pos = i * step + j;
                if (pos >= size) {
                    break;
                }

                vt.add(lines[pos]);
            }
            String line[] = (String[]) vt.toArray(new String[vt.size()]);
            all.add(line);
        }

        return (String[][]) all.toArray(new String[all.size()][]);
    }

    /**
     * Splits on LF and drops a CR directly before it, so both CRLF and LF endings work; a lone CR
     * stays in the text. A trailing newline yields a trailing empty line, and an empty string
     * yields one empty line.
     */
    public static String[] splitLines(String s) {
        ArrayList vt = new ArrayList();
        int pos = 0;
        while (true) {
            int endpos = s.indexOf("\n", pos);
            if (endpos < 0) {
                String subline = s.substring(pos);
                vt.add(subline);
                break;
            }

            // endpos > 0 keeps charAt in range when the string starts with LF.
            if (endpos > 0 && s.charAt(endpos - 1) == '\r') {
                String subline = s.substring(pos, endpos - 1);
                vt.add(subline);
            } else {
                String subline = s.substring(pos, endpos);
                vt.add(subline);
            }
            pos = endpos + 1;
        }

        return (String[]) vt.toArray(new String[vt.size()]);
    }

    /**
     * Cuts s into step-sized pieces with a shorter final one, so "abcdefg" with 3 gives "abc",
     * "def", "g". An empty s gives an empty array, and step 0 throws ArithmeticException.
     */
    public static String[] splitString(String s, int step) {
        int size = s.length();
        int count = size / step;
        if (size % step != 0) {
            count++;
        }

        String data[] = new String[count];
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                data[i] = s.substring(i * step);
            } else {
                data[i] = s.substring(i * step, (i + 1) * step);
            }
        }
        return data;
    }

    static boolean startsWithIgnoreCase(String s, String re) {
        // Lower-cases both sides with the default locale.
        return s.toLowerCase().startsWith(re.toLowerCase());
    }

    /**
     * Null-safe equality: two nulls are equal, and one null is not.
     */
    public static boolean stringEquals(String s1, String s2) {
        if (s1 == null && s2 == null) {
            return true;
        } else if (s1 == null || s2 == null) {
            return false;
        }

        return s1.equals(s2);
    }

    /**
     * Splits tag on ASCII and full-width commas and semicolons and on the ideographic comma, then
     * trims each entry and compares it ignoring case, so "B" is in "a, b;c". s itself is not
     * trimmed.
     */
    public static boolean stringIn(String s, String tag) {
        String tagset[] = tag.split("[,;、，；]");
        int size = tagset.length;
        for (int i = 0; i < size; i++) {
            if (tagset[i].trim().equalsIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Case-insensitive; a null s never matches, but table entries must not be null.
     */
    public static boolean stringIn(String s, String table[]) {
        for (String tag : table) {
            if (tag.equalsIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With lower set, each char is lower-cased; with distinct set, only the first of equal entries
     * is kept. The distinct check runs after lower-casing, so "Aa" gives one "a". It scans the
     * list each time, so the cost is quadratic in the number of distinct chars.
     */
    public static String[] getAllChar(String s, boolean distinct, boolean lower) {
        String r = null;
        ArrayList vt = new ArrayList();
        int size = s.length();
        for (int i = 0; i < size; i++) {
            r = "" + s.charAt(i);
            if (lower) {
                r = r.toLowerCase();
            }

            if (distinct) {
                if (vt.indexOf(r) < 0) {
                    vt.add(r);
                }
            } else {
                vt.add(r);
            }
        }
        return (String[]) vt.toArray(new String[vt.size()]);
    }

    /**
     * Encodes each element and joins them with single spaces; encode turns every space into \s, so
     * fromLine can split on these spaces and decode each token, nulls included.
     */
    public static String toLine(String[] s) {
        StringBuffer out = new StringBuffer();
        boolean first = true;
        for (String s2 : s) {
            if (!first) {
                out.append(" ");
            }

            out.append(encode(s2));
            first = false;
        }
        return out.toString();
    }

    /**
     * Trims whitespace, then removes one pair of surrounding double quotes if present; inner
     * quotes are kept.
     */
    public static String trimQuote(String s) {
        s = s.trim();
        if (s.equals("")) {
            return s;
        }

        if (s.charAt(0) == '"' && s.charAt(s.length() - 1) == '"') {
            return s.substring(1, s.length() - 1);
        }

        return s;
    }

    /**
     * Works like trimQuote for any surrounding char ch and removes only one pair, so "**a**" with
     * '*' gives "*a*".
     */
    public static String trimSurround(String s, char ch) {
        s = s.trim();
        if (s.equals("")) {
            return s;
        }

        if (s.charAt(0) == ch && s.charAt(s.length() - 1) == ch) {
            return s.substring(1, s.length() - 1);
        }

        return s;
    }

    /**
     * Removes each symbol from getAllSymbol that does not occur in safe, one literal pass per
     * symbol, so "a-b_c" with safe "_" gives "ab_c".
     */
    public static String trimSymbols(String s, String safe) {
        String symbols[] = getAllSymbol();
        for (String symbol : symbols) {
            if (safe.indexOf(symbol) < 0) {
                s = replaceString(s, symbol, "");
            }
        }
        return s;
    }

    /**
     * Strings without & are returned without calling the library, since no entity can be present.
     */
    public static String xml2String(String s) {
        // converts XML entities back to characters when s contains '&'
        if (s.indexOf("&") >= 0) {
            s = StringEscapeUtils.unescapeXml(s);
        }
        return s;
    }

    /**
     * Matches whole entries ignoring case, without splitting entries the way the String overload
     * does.
     */
    public static boolean isStringIn(String s, String[] table) {
        return stringIn(s, table);
    }

    /**
     * Date tags are expanded before the caller's variables, so a variable value that contains text
     * such as $dd is not turned into a date.
     */
    public static String replaceDateVar(Date dt, String line, String search[], String replace[]) {
        line = replaceDateVar(dt, line);
        line = replaceVar(line, search, replace);
        return line;
    }

    public static String replaceVar(String line, String[] v) {
        // v holds name/value pairs side by side, so {"user", "x"} replaces "$user" with "x". An
        // odd length makes the last i + 1 fall outside the array.
        for (int i = 0; i < v.length; i += 2) {
            line = replaceVar(line, v[i], v[i + 1]);
        }
        return line;
    }

    public static String replaceDateVar(Date dt, String line) {
        // Longer tags come before their prefixes ($MM before $M, $dd before $d), because each
        // replacement is a literal replace-all and $M would otherwise eat the start of $MM. The
        // month and minute tags differ only in case.
        String tagSequence[] = {"$yyyy", "$MM", "$dd", "$M", "$d", "$hh", "$mm", "$ss", "$roc_yyyy"};
        for (String s : tagSequence) {
            // The tag without its $ is the pattern passed to DateUtil.getDateString.
            String format = s.substring(1);
            if (!format.equals("roc_yyyy")) {
                String value = DateUtil.getDateString(dt, format);
                line = replaceString(line, s, value);
            } else // convert into roc year
            {
                int year = Integer.parseInt(DateUtil.getDateString(dt, "yyyy"));
                // Subtracts 1911 from the four-digit year, so a yyyy value of 2000 yields 89.
                // $yyyy was replaced earlier but cannot touch $roc_yyyy, since no $ sits directly
                // before its yyyy.
                String value = "" + (year - 1911);
                line = replaceString(line, s, value);
            }
        }
        return line;
    }

    /**
     * Returns a new reversed array and leaves the input array unchanged.
     */
    public static String[] reverse(String a[]) {
        int size = a.length;
        String b[] = new String[size];
        for (int i = 0; i < size; i++) {
            b[i] = a[size - i - 1];
        }
        return b;
    }

    public static String[] split(String line, String s1, String s2, boolean debug) {
        return split(line, 0, s1, s2, debug);
    }

    /**
     * Removes every symbol from getAllSymbol, including spaces, tabs and line breaks.
     */
    public static String trimSymbols(String s) {
        String symbols[] = getAllSymbol();
        for (String symbol : symbols) {
            s = replaceString(s, symbol, "");
        }
        return s;
    }

    /**
     * Collects each text between s1 and the next s2, from start onward and without nesting.
     * "<a><b>" with "<" and ">" gives "a", "b", or "<a>", "<b>" when debug is set. Each search
     * resumes after the previous s2, and scanning stops at the first s1 with no later s2.
     */
    public static String[] split(String data, int start, String s1, String s2, boolean debug) {
        ArrayList all = new ArrayList();
        while (true) {
            int pos = data.indexOf(s1, start);
            if (pos < 0) {
                break;
            }

            int pos2 = data.indexOf(s2, pos + s1.length());
            if (pos2 < 0) {
                break;
            }

            if (debug) {
                all.add(data.substring(pos, pos2 + s2.length()));
            } else {
                all.add(data.substring(pos + s1.length(), pos2));
            }
            start = pos2 + s2.length();
        }

        return (String[]) all.toArray(new String[all.size()]);
    }

    /**
     * Parallel arrays: v[i] is the name and s[i] its value; s must be at least as long as v, and
     * replacements run in array order.
     */
    public static String replaceVar(String line, String v[], String s[]) {
        for (int i = 0; i < v.length; i++) {
            line = replaceVar(line, v[i], s[i]);
        }
        return line;
    }

    /**
     * Cuts line into blocks of col * row chars, then each block into pieces of row chars, so a
     * 10-char line with col 2 and row 3 gives {"abc","def"} and {"ghi","j"}.
     */
    public static String[][] splitString(String line, int col, int row) {
        String s[] = splitString(line, col * row);
        String line2[][] = new String[s.length][];
        for (int i = 0; i < line2.length; i++) {
            String blockI[] = splitString(s[i], row);
            line2[i] = blockI;
        }
        return line2;
    }

    public static boolean isDigit(char ch) {
        // Counts only ASCII digits, not full-width ones.
        return ('0' <= ch && ch <= '9');
    }

}
