// Small working replacement for Mojang brigadier, written for this project (not the original source).
package com.mojang.brigadier;

/** Text of an error or feedback message. */
public interface Message {
    String getString();
}
