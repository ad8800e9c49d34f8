/*
 * Two wallet UI languages, each with a lowercase code and a three-letter label.
 */
package com.mitavex.wallet.gui;

public enum WalletLanguage {
    ES("es", "ESP"),
    EN("en", "ENG");

    private final String code;
    private final String shortLabel;

    WalletLanguage(String code, String shortLabel) {
        this.code = code;
        this.shortLabel = shortLabel;
    }

    public String code() {
        return code;
    }

    public String shortLabel() {
        return shortLabel;
    }

    /**
     * Matches codes ignoring case; null or any unknown code, such as "fr", falls back to EN.
     */
    public static WalletLanguage byCode(String code) {
        for (WalletLanguage language : values()) {
            if (language.code.equalsIgnoreCase(code)) {
                return language;
            }
        }
        return EN;
    }
}
