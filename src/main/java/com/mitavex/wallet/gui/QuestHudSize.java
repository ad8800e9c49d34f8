/*
 * Lists three quest HUD sizes with lowercase codes; byCode matches a code ignoring case.
 */
package com.mitavex.wallet.gui;

public enum QuestHudSize {
    SMALL("small"),
    MEDIUM("medium"),
    LARGE("large");

    private final String code;

    QuestHudSize(String code) {
        this.code = code;
    }

    public String code() {
        return code;
    }

    /**
     * Unknown input, and null, fall back to MEDIUM.
     */
    public static QuestHudSize byCode(String raw) {
        for (QuestHudSize size : values()) {
            if (size.code.equalsIgnoreCase(raw)) {
                return size;
            }
        }
        return MEDIUM;
    }
}
