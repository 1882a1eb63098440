package org.fenraro.libgdx.cocostudio.ui.util;

public class StringUtil {
    /** Returns text with each character kept once, in the order first seen. */
    public static String removeRepeatedChar(String text) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each check scans the result so far, so "banana" becomes "ban".
            if (result.indexOf(String.valueOf(c)) < 0) {
                result.append(c);
            }
        }
        return result.toString();
    }
}
