package com.iflytek.vbox.android.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.embedded.common.ServerUrls;
import com.iflytek.vbox.embedded.network.http.entity.response.BannerSources;

import java.util.Locale;

/**
 * Text helpers of the app screens: version digits, picture URLs, input filters and labels.
 */
public class StringUtils {

    /**
     * Keeps only the digits, e.g. "V2.1.3_beta" gives "213"; null gives "".
     */
    public static String stripNonDigits(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only ASCII digits are kept; digits of other scripts are dropped.
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The picture of a pics field. pics is either a JSON list of picture sources, whose first
     * entry's "source" is taken, or a single path. A path without "http" is put under the image
     * root. Empty input gives "".
     */
    public static String getPrimaryUrl(String pics) {
        return pickUrl(pics, false);
    }

    /**
     * Like getPrimaryUrl, but takes the first entry's "banner" picture.
     */
    public static String getSecondaryUrl(String pics) {
        return pickUrl(pics, true);
    }

    private static String pickUrl(String pics, boolean banner) {
        if (TextUtils.isEmpty(pics)) {
            return "";
        }
        String path = pics;
        if (pics.trim().startsWith("[")) {
            BannerSources[] sources = JsonUtils.fromJson(pics, BannerSources[].class);
            if (sources == null || sources.length == 0) {
                return "";
            }
            // Only the first entry is used; any later entries are ignored.
            path = banner ? sources[0].banner : sources[0].source;
        }
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // "https" also starts with "http". A relative path is appended as is, so "a/b.jpg" becomes
        // the image root followed by "a/b.jpg", with no slash added.
        return path.startsWith("http") ? path : ServerUrls.getImgBaseUrl() + path;
    }

    /**
     * True when the text has a character outside ASCII, which the speaker cannot take in an SSID
     * or password.
     */
    public static boolean isNotAscii(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Checks UTF-16 units, so each half of an emoji's surrogate pair also counts as
            // non-ASCII.
            if (text.charAt(i) > 0x7F) {
                return true;
            }
        }
        return false;
    }

    /**
     * Seconds as minutes and seconds, e.g. 65 gives "01:05".
     */
    public static String formatDuration(int seconds) {
        // Minutes do not wrap into hours, so 3725 gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Removes the characters XML 1.0 does not allow, e.g. control characters.
     */
    public static String stripInvalidXmlChars(String text) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            // Surrogate code points and U+FFFE/U+FFFF fail this test, so a lone surrogate is
            // dropped. A valid pair is read as one code point and kept.
            if (cp == 0x9 || cp == 0xA || cp == 0xD || (cp >= 0x20 && cp <= 0xD7FF)
                    || (cp >= 0xE000 && cp <= 0xFFFD) || (cp >= 0x10000 && cp <= 0x10FFFF)) {
                sb.appendCodePoint(cp);
            }
            // Steps over both units of a pair, so a supplementary character is tested only once.
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    /**
     * Keeps letters (Chinese included), digits and underscores, e.g. "a b!_1" gives "ab_1".
     */
    public static String keepWordChars(String text) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            // Letters and digits of every script pass, not only ASCII.
            if (Character.isLetterOrDigit(cp) || cp == '_') {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    /**
     * Keeps Chinese characters and punctuation marks, e.g. "你好a1，！" gives "你好，！".
     */
    public static String keepChineseAndPunctuation(String text) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            // HAN covers the Chinese characters. Punctuation is tested by Unicode category, so
            // full-width and ASCII marks both pass.
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN || isPunctuation(cp)) {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    /**
     * Symbol categories are not punctuation, so "$" and "+" are dropped.
     */
    private static boolean isPunctuation(int cp) {
        switch (Character.getType(cp)) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
                return true;
            default:
                return false;
        }
    }

    /**
     * Battery level from the average voltage in millivolts: 3400 mV is empty, and the level
     * rises linearly to 99 at 4200 mV.
     */
    public static int getVolumePercent(int millivolts) {
        // 3800 mV gives 400 * 100 / 800 = 50. 4200 mV gives 100, which is clamped to 99. Anything
        // below 3400 mV goes negative and becomes 0.
        int percent = (millivolts - 3400) * 100 / (4200 - 3400);
        return Math.max(0, Math.min(99, percent));
    }

    /**
     * The text with every occurrence of keyword, in any letter case, drawn in color.
     */
    public static CharSequence highlightMatches(int color, String text, String keyword) {
        SpannableString span = new SpannableString(text);
        // An empty keyword matches at every index without moving on, so the loop below would never
        // end.
        if (TextUtils.isEmpty(keyword)) {
            return span;
        }
        // Locale.US keeps the case folding the same whatever the device locale.
        String lowerText = text.toLowerCase(Locale.US);
        String lowerKey = keyword.toLowerCase(Locale.US);
        int start = lowerText.indexOf(lowerKey);
        while (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of the match, so matches never overlap: "aa" in
            // "aaa" is highlighted once.
            start = lowerText.indexOf(lowerKey, start + keyword.length());
        }
        return span;
    }
}
