// Small working replacement for Mojang brigadier, written for this project (not the original source).
package com.mojang.brigadier;

/** Read-only view of a StringReader: the whole input and the current position. */
public interface ImmutableStringReader {
    String getString();

    int getCursor();

    int getRemainingLength();

    int getTotalLength();

    String getRemaining();

    boolean canRead(int length);

    boolean canRead();

    char peek();

    char peek(int offset);
}
