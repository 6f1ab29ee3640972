/*
 * Checks StringUtils' input checks and its digest with plain JUnit assertions, with no Android
 * runtime. Each test hands edge cases (null, empty, whitespace, signs, wrong lengths) straight to
 * the static helpers and compares the answers, so a change to any rule shows up as a failing line.
 */
package com.iflytek.utils.string;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The text checks screens validate input with, and the digest command frames are signed with.
 */
public class TextRulesTest {

    @Test
    public void onlyElevenDigitMobileNumbersArePhones() {
        // isNotValidPhone is negated, so assertFalse marks the valid case: eleven digits starting
        // with 1. The next lines fail it on ten digits, a leading 2, a trailing letter and null.
        assertFalse(StringUtils.isNotValidPhone("13812345678"));
        assertTrue(StringUtils.isNotValidPhone("1381234567"));
        assertTrue(StringUtils.isNotValidPhone("23812345678"));
        assertTrue(StringUtils.isNotValidPhone("1381234567a"));
        assertTrue(StringUtils.isNotValidPhone(null));
    }

    @Test
    public void blankAndEmptyDifferOnWhitespace() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // isEmpty looks only at length, so a single space counts as content; isBlank treats spaces
        // and tabs as nothing.
        assertFalse(StringUtils.isEmpty(" "));
        assertTrue(StringUtils.isBlank(" \t"));
        assertTrue(StringUtils.isNotBlank(" a "));
        assertEquals("a b", StringUtils.trim("  a b "));
    }

    @Test
    public void numbersAndComparisonsAreNullSafe() {
        assertTrue(StringUtils.isNumeric("120"));
        // isNumeric accepts digits only: a minus sign fails, and so does the empty string.
        assertFalse(StringUtils.isNumeric("-1"));
        assertFalse(StringUtils.isNumeric(""));
        assertTrue(StringUtils.equals(null, null));
        assertFalse(StringUtils.equals("1", null));
        // equals compares CharSequence contents, so a StringBuilder matches a String holding the
        // same text.
        assertTrue(StringUtils.equals(new StringBuilder("1"), "1"));
        assertTrue(StringUtils.contains("16", "6"));
        assertFalse(StringUtils.contains("6", "16"));
        assertFalse(StringUtils.contains(null, "6"));
    }

    @Test
    public void digestIsTheMd5OfTheUtf8TextInLowerCaseHex() {
        // This is the well-known MD5 of "abc". The second line checks that an input shaped like a
        // signed frame still gives 32 hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils.digest("abc"));
        assertEquals(32, StringUtils.digest("device|1700000000000|" + "0123456789abcdef0123456789abcdef").length());
    }
}
