package com.telretix.app.utils;

import java.util.List;

public class AppUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Capitalises each space-separated word and puts the rest of it in lower case, so
     * "COURSE creator" gives "Course Creator".
     */
    public static String toCamelCase(String text) {
        StringBuilder camelCase = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            camelCase.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
            wordStart = Character.isWhitespace(c);
        }
        return camelCase.toString();
    }
}
