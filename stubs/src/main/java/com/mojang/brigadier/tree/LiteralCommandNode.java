// Small working replacement for Mojang brigadier, written for this project (not the original source).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;
import java.util.function.Predicate;

/** A fixed word, matched case-sensitively and only as a whole word. */
public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    public String getLiteral() {
        return literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    @Override
    public void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        int end = start + literal.length();
        String input = reader.getString();
        if (input.startsWith(literal, start) && (end == input.length() || input.charAt(end) == ' ')) {
            reader.setCursor(end);
            return;
        }
        // Brigadier throws literalIncorrect here and names the expected word; this throws
        // dispatcherUnknownArgument instead, without naming it.
        throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownArgument().createWithContext(reader);
    }

    @Override
    public String toString() {
        return "<literal " + literal + ">";
    }
}
