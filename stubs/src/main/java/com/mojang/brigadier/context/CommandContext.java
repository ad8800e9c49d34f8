// Small working replacement for Mojang brigadier, written for this project (not the original source).
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.lang.invoke.MethodType;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What a parse produced: the source, the input, the argument values, the matched nodes and the command. */
public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;
    private final Command<S> command;
    private final List<CommandNode<S>> nodes;

    public CommandContext(S source, String input, Map<String, Object> arguments, Command<S> command, List<CommandNode<S>> nodes) {
        this.source = source;
        this.input = input;
        this.arguments = Collections.unmodifiableMap(new LinkedHashMap<>(arguments));
        this.command = command;
        this.nodes = List.copyOf(nodes);
    }

    public S getSource() {
        return source;
    }

    public String getInput() {
        return input;
    }

    /** The command of the last matched node, or null if it has none. */
    public Command<S> getCommand() {
        return command;
    }

    /** The matched nodes from the command word onwards, without the root. */
    public List<CommandNode<S>> getNodes() {
        return nodes;
    }

    /** The parsed value of the named argument; a primitive class is treated as its wrapper. */
    public <V> V getArgument(String name, Class<V> clazz) {
        if (!arguments.containsKey(name)) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        Object value = arguments.get(name);
        if (value == null) {
            return null;
        }
        Class<?> wanted = MethodType.methodType(clazz).wrap().returnType();
        if (!wanted.isInstance(value)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as "
                + value.getClass().getSimpleName() + ", not " + clazz);
        }
        @SuppressWarnings("unchecked")
        V result = (V) value;
        return result;
    }
}
