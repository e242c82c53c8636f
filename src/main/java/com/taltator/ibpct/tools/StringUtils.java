/*
 * Checks a typed password's content for at least one letter and one digit.
 */
package com.taltator.ibpct.tools;

/**
 * Checks on text the user types.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * A password must hold at least one letter and one digit; its length is checked apart.
     */
    public static boolean checkPsw(String psw) {
        if (psw == null) {
            return false;
        }
        boolean letter = false;
        boolean digit = false;
        for (int i = 0; i < psw.length(); i++) {
            char c = psw.charAt(i);
            // Character.isLetter accepts letters of any script, so "é1" passes; "abc123" passes,
            // "123456" fails, and an empty string fails.
            letter |= Character.isLetter(c);
            digit |= Character.isDigit(c);
        }
        return letter && digit;
    }
}
