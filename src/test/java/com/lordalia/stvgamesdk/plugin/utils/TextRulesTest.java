/*
 * Pins the display rules of StringUtils and MoneyFormat for masking, emptiness and money
 * formatting, using plain strings and no Android runtime.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The text rules that the login, user-center and wallet screens show their values through. */
public class TextRulesTest {
    @Test
    public void masksPhoneAndEmailWithFourStarsKeepingBothEnds() {
        // The arguments are how many characters to keep at the front and at the end. With 3 and 4
        // of 11 characters, four stars are left.
        assertEquals("138****5678", StringUtils.getStarString3("13812345678", 3, 4));
        String email = "abcdef@qq.com";
        assertEquals("a****f@qq.com", StringUtils.getStarString3(email, 1, email.length() - email.indexOf('@') + 1));
        // A string shorter than front plus end, here 3 against 7, comes back unchanged.
        assertEquals("123", StringUtils.getStarString3("123", 3, 4));
    }

    @Test
    public void emptyCountsNullAndTheLiteralNull() {
        assertTrue(StringUtils.isEmpty(null));
        // The literal text "null" counts as empty, while a space does not.
        assertTrue(StringUtils.isEmpty("null"));
        assertFalse(StringUtils.isEmpty(" "));
    }

    @Test
    public void moneyShowsTwoDecimalsAndEmptyAsZero() {
        assertEquals("12.50", MoneyFormat.formatMoney("12.5"));
        assertEquals("0.00", MoneyFormat.formatMoney(""));
        // Rounds to scale 0 first, so .8 carries 1234567 up to 1234568, and only then are the
        // groups of three separated by commas.
        assertEquals("1,234,568", MoneyFormat.insertComma("1234567.8", 0));
    }
}
