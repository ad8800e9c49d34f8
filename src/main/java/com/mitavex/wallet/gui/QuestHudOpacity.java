/*
 * Lists the quest HUD opacity choices, each with a text code used for storage and a percent value.
 * byCode turns a stored string back into a choice.
 */
package com.mitavex.wallet.gui;

public enum QuestHudOpacity {
    SOLID("solid", 0),
    OPACITY_1("1", 1),
    OPACITY_3("3", 3),
    OPACITY_5("5", 5),
    OPACITY_10("10", 10),
    OPACITY_25("25", 25),
    OPACITY_50("50", 50),
    OPACITY_75("75", 75);

    private final String code;
    private final int percent;

    QuestHudOpacity(String code, int percent) {
        this.code = code;
        this.percent = percent;
    }

    public String code() {
        return code;
    }

    public int percent() {
        return percent;
    }

    /**
     * Matches a code ignoring case; blank input gives SOLID. Yes-style words such as "on" give
     * OPACITY_50, and anything else unknown falls back to SOLID.
     */
    public static QuestHudOpacity byCode(String raw) {
        if (raw == null || raw.isBlank()) {
            return SOLID;
        }
        for (QuestHudOpacity opacity : values()) {
            if (opacity.code.equalsIgnoreCase(raw)) {
                return opacity;
            }
        }
        return switch (raw.toLowerCase()) {
            case "true", "on", "yes", "si" -> OPACITY_50;
            case "false", "off", "no", "0" -> SOLID;
            default -> SOLID;
        };
    }
}
