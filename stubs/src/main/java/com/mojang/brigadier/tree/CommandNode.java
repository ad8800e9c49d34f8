// Small working replacement for Mojang brigadier, written for this project (not the original source).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** One node of the command tree: its children, its permission check and the command it runs, if any. */
public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Map<String, LiteralCommandNode<S>> literals = new LinkedHashMap<>();
    private final Map<String, ArgumentCommandNode<S, ?>> arguments = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement;
    }

    public abstract String getName();

    /** Reads this node's text at the reader's cursor, storing an argument's value under its name. */
    public abstract void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;

    public Command<S> getCommand() {
        return command;
    }

    public Predicate<S> getRequirement() {
        return requirement;
    }

    /** False when the requirement hides this node (and everything under it) from the source. */
    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public Collection<CommandNode<S>> getChildren() {
        return Collections.unmodifiableCollection(children.values());
    }

    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    /**
     * Adds a child; a child with the same name as an existing one is merged into it (its command,
     * if set, replaces the old one and its children are added recursively).
     */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.getName());
        if (existing != null) {
            if (node.getCommand() != null) {
                existing.command = node.getCommand();
            }
            for (CommandNode<S> grandchild : node.getChildren()) {
                existing.addChild(grandchild);
            }
            return;
        }
        children.put(node.getName(), node);
        if (node instanceof LiteralCommandNode) {
            literals.put(node.getName(), (LiteralCommandNode<S>) node);
        } else if (node instanceof ArgumentCommandNode) {
            arguments.put(node.getName(), (ArgumentCommandNode<S, ?>) node);
        }
    }

    /**
     * The children worth trying at the reader's cursor: the literal child named by the next word if
     * there is one, otherwise the argument children in the order they were added.
     */
    public Collection<? extends CommandNode<S>> getRelevantNodes(StringReader reader) {
        if (!literals.isEmpty()) {
            String input = reader.getString();
            int end = reader.getCursor();
            while (end < input.length() && input.charAt(end) != ' ') {
                end++;
            }
            LiteralCommandNode<S> literal = literals.get(input.substring(reader.getCursor(), end));
            if (literal != null) {
                return List.of(literal);
            }
        }
        return arguments.values();
    }
}
