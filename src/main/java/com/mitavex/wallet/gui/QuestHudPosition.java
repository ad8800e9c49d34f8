/*
 * Names the four corners and the left-center position for the quest HUD, each with a lowercase
 * code. byCode matches a code ignoring case.
 */
package com.mitavex.wallet.gui;

public enum QuestHudPosition {
    TOP_LEFT("top_left"),
    TOP_RIGHT("top_right"),
    BOTTOM_LEFT("bottom_left"),
    BOTTOM_RIGHT("bottom_right"),
    LEFT_CENTER("left_center");

    private final String code;

    QuestHudPosition(String code) {
        this.code = code;
    }

    public String code() {
        return code;
    }

    /**
     * Unknown input, and null, fall back to TOP_LEFT, because equalsIgnoreCase returns false for
     * null.
     */
    public static QuestHudPosition byCode(String raw) {
        for (QuestHudPosition position : values()) {
            if (position.code.equalsIgnoreCase(raw)) {
                return position;
            }
        }
        return TOP_LEFT;
    }
}
