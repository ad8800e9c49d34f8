// Small working replacement for Mojang brigadier, written for this project (not the original source).
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The best parse found: the context reached, the reader where parsing stopped (input is fully
 * parsed when it cannot read any more), and the errors of the children tried at that point.
 */
public class ParseResults<S> {
    private final CommandContext<S> context;
    private final ImmutableStringReader reader;
    private final Map<CommandNode<S>, CommandSyntaxException> exceptions;

    public ParseResults(CommandContext<S> context, ImmutableStringReader reader, Map<CommandNode<S>, CommandSyntaxException> exceptions) {
        this.context = context;
        this.reader = reader;
        this.exceptions = Collections.unmodifiableMap(new LinkedHashMap<>(exceptions));
    }

    public CommandContext<S> getContext() {
        return context;
    }

    public ImmutableStringReader getReader() {
        return reader;
    }

    public Map<CommandNode<S>, CommandSyntaxException> getExceptions() {
        return exceptions;
    }
}
