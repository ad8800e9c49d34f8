// Stand-in for the client's input key codes.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final Key UNKNOWN = new Key(Type.KEYBOARD, -1);

    private InputConstants() {
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        public static final Type KEYBOARD = KEYSYM;
    }

    public record Key(Type type, int value) {
        public int getValue() {
            return value;
        }
    }
}
