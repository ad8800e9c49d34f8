// Small working replacement for Mojang brigadier, written for this project (not the original source).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A cursor over a command line, with the token readers that argument types use. */
public class StringReader implements ImmutableStringReader {
    /**
     * Unlike brigadier's StringReader, this stub has no readBoolean, readDouble, readFloat or
     * expect methods, so code that calls them does not compile against it. The readers it does
     * have follow brigadier's rules, such as putting the cursor back at the token start when a
     * number fails to parse.
     */
    private static final char ESCAPE = '\\';

    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public StringReader(StringReader other) {
        this.string = other.string;
        this.cursor = other.cursor;
    }

    @Override
    public String getString() {
        return string;
    }

    @Override
    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    @Override
    public int getRemainingLength() {
        return string.length() - cursor;
    }

    @Override
    public int getTotalLength() {
        return string.length();
    }

    @Override
    public String getRemaining() {
        return string.substring(cursor);
    }

    @Override
    public boolean canRead(int length) {
        return cursor + length <= string.length();
    }

    @Override
    public boolean canRead() {
        return canRead(1);
    }

    @Override
    public char peek() {
        return string.charAt(cursor);
    }

    @Override
    public char peek(int offset) {
        return string.charAt(cursor + offset);
    }

    public char read() {
        return string.charAt(cursor++);
    }

    public void skip() {
        cursor++;
    }

    public void skipWhitespace() {
        while (canRead() && Character.isWhitespace(peek())) {
            skip();
        }
    }

    public static boolean isAllowedNumber(char c) {
        return (c >= '0' && c <= '9') || c == '.' || c == '-';
    }

    public static boolean isQuotedStringStart(char c) {
        return c == '"' || c == '\'';
    }

    public static boolean isAllowedInUnquotedString(char c) {
        return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
            || c == '_' || c == '-' || c == '.' || c == '+';
    }

    private String readNumberText() {
        int start = cursor;
        while (canRead() && isAllowedNumber(peek())) {
            skip();
        }
        return string.substring(start, cursor);
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String text = readNumberText();
        if (text.isEmpty()) {
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerExpectedInt().createWithContext(this);
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            cursor = start;
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerInvalidInt().createWithContext(this, text);
        }
    }

    public long readLong() throws CommandSyntaxException {
        int start = cursor;
        String text = readNumberText();
        if (text.isEmpty()) {
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerExpectedLong().createWithContext(this);
        }
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            cursor = start;
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerInvalidLong().createWithContext(this, text);
        }
    }

    /** Reads characters allowed in an unquoted word; may return an empty string. */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) {
            skip();
        }
        return string.substring(start, cursor);
    }

    /** Reads a string in double or single quotes, with backslash escapes for the quote and backslash. */
    public String readQuotedString() throws CommandSyntaxException {
        if (!canRead()) {
            return "";
        }
        char quote = peek();
        if (!isQuotedStringStart(quote)) {
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerExpectedStartOfQuote().createWithContext(this);
        }
        skip();
        return readStringUntil(quote);
    }

    /** Reads up to the closing terminator (which is consumed); the opening quote must already be skipped. */
    public String readStringUntil(char terminator) throws CommandSyntaxException {
        StringBuilder out = new StringBuilder();
        boolean escaped = false;
        while (canRead()) {
            char c = read();
            if (escaped) {
                if (c == terminator || c == ESCAPE) {
                    out.append(c);
                    escaped = false;
                } else {
                    cursor--;
                    throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerInvalidEscape().createWithContext(this, String.valueOf(c));
                }
            } else if (c == ESCAPE) {
                escaped = true;
            } else if (c == terminator) {
                return out.toString();
            } else {
                out.append(c);
            }
        }
        throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerExpectedEndOfQuote().createWithContext(this);
    }

    /** A quoted string if the next character is a quote, otherwise an unquoted word. */
    public String readString() throws CommandSyntaxException {
        if (!canRead()) {
            return "";
        }
        char next = peek();
        if (isQuotedStringStart(next)) {
            skip();
            return readStringUntil(next);
        }
        return readUnquotedString();
    }

    @Override
    public String toString() {
        return string.substring(0, cursor) + "|" + string.substring(cursor);
    }
}
