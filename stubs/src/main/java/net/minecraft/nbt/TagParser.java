// Stand-in for Minecraft's SNBT parser: compounds of strings, numbers (b/s/L/f/d suffixes) and nested compounds.
package net.minecraft.nbt;

public final class TagParser {
    private final String text;
    private int pos;

    private TagParser(String text) {
        this.text = text;
    }

    /**
     * Failures throw an unchecked IllegalArgumentException here, while Minecraft's
     * parseCompoundFully throws Brigadier's checked CommandSyntaxException.
     */
    public static CompoundTag parseCompoundFully(String text) {
        TagParser parser = new TagParser(text);
        CompoundTag tag = parser.compound();
        parser.skipSpace();
        if (parser.pos != text.length()) throw parser.error("Trailing data");
        return tag;
    }

    private CompoundTag compound() {
        expect('{');
        CompoundTag tag = new CompoundTag();
        skipSpace();
        if (peek() == '}') {
            pos++;
            return tag;
        }
        while (true) {
            skipSpace();
            String key = peek() == '"' ? quoted() : word("_-.+");
            skipSpace();
            expect(':');
            skipSpace();
            tag.values.put(key, value());
            skipSpace();
            if (peek() == ',') {
                pos++;
                continue;
            }
            expect('}');
            return tag;
        }
    }

    private Object value() {
        char c = peek();
        if (c == '{') return compound();
        if (c == '"' || c == '\'') return quoted();
        // Only compounds, quoted strings and plain words are values here: a list or array such as
        // [1,2] fails with Expected value, where Minecraft's parser builds a list or array tag.
        String word = word("_-.+:");
        if (word.equals("true")) return (byte) 1;
        if (word.equals("false")) return (byte) 0;
        char suffix = Character.toLowerCase(word.charAt(word.length() - 1));
        String number = word.substring(0, word.length() - 1);
        try {
            return switch (suffix) {
                case 'b' -> Byte.parseByte(number);
                case 's' -> Short.parseShort(number);
                case 'l' -> Long.parseLong(number);
                case 'f' -> Float.parseFloat(number);
                case 'd' -> Double.parseDouble(number);
                default -> word.contains(".") ? (Object) Double.parseDouble(word) : (Object) Integer.parseInt(word);
            };
        } catch (NumberFormatException exception) {
            return word;
        }
    }

    private String quoted() {
        char quote = text.charAt(pos++);
        StringBuilder builder = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == '\\' && pos < text.length()) {
                builder.append(text.charAt(pos++));
            } else if (c == quote) {
                return builder.toString();
            } else {
                builder.append(c);
            }
        }
        throw error("Unclosed string");
    }

    /** Letters, digits and the given characters (a key stops at its ':'). */
    private String word(String allowed) {
        int start = pos;
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || allowed.indexOf(text.charAt(pos)) >= 0)) pos++;
        if (start == pos) throw error("Expected value");
        return text.substring(start, pos);
    }

    private char peek() {
        if (pos >= text.length()) throw error("Unexpected end");
        return text.charAt(pos);
    }

    private void expect(char c) {
        if (peek() != c) throw error("Expected '" + c + "'");
        pos++;
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException(message + " at position " + pos + ": " + text);
    }
}
