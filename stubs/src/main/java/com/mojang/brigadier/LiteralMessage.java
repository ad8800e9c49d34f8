// Small working replacement for Mojang brigadier, written for this project (not the original source).
package com.mojang.brigadier;

/** A message that is just a fixed string. */
public class LiteralMessage implements Message {
    private final String text;

    public LiteralMessage(String text) {
        this.text = text;
    }

    @Override
    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
