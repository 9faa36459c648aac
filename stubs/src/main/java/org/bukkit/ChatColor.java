/* Stand-in for Bukkit's chat colours: '\u00a7' followed by a code colours or formats the text after it. */
package org.bukkit;

public enum ChatColor {
    /**
     * Only RED here; Bukkit has every colour and format.
     */
    RED('c');

    private static final String CODES = "0123456789abcdefklmnor";
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    /** Turns each altColorChar followed by a colour or format code into '\u00a7' and that code; leaves the others alone. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i + 1 < chars.length; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
                chars[i] = '\u00a7';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }
}
