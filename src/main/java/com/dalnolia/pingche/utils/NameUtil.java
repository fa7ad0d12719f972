/*
 * Picks the surname out of a Chinese full name, checking a fixed list of two-character compound
 * surnames before taking the first character.
 */
package com.dalnolia.pingche.utils;

public class NameUtil {

    private static final String[] COMPOUND_SURNAMES = {"欧阳", "司马", "上官", "诸葛", "东方", "皇甫", "尉迟", "公孙",
            "慕容", "长孙", "宇文", "司徒", "夏侯", "令狐", "端木", "轩辕"};

    /**
     * The family name of a Chinese full name: its first character, or two for a compound surname.
     */
    public static String getLastName(String name) {
        String trimmed = name.trim();
        for (String surname : COMPOUND_SURNAMES) {
            // A length above 2 leaves at least one given-name character, so a name of just 欧阳
            // falls through and returns 欧.
            if (trimmed.startsWith(surname) && trimmed.length() > 2) {
                return surname;
            }
        }
        // offsetByCodePoints keeps a surrogate pair whole; empty input gives empty output, and a
        // null name throws at trim.
        return trimmed.isEmpty() ? "" : trimmed.substring(0, trimmed.offsetByCodePoints(0, 1));
    }
}
