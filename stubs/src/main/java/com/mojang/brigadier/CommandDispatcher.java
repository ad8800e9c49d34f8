// Small working replacement for Mojang brigadier, written for this project (not the original source).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Holds the command tree and parses and runs command lines (given without the leading slash). */
public class CommandDispatcher<S> {
    public static final String ARGUMENT_SEPARATOR = " ";
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';

    private static final BuiltInExceptions ERRORS = CommandSyntaxException.BUILT_IN_EXCEPTIONS;

    /** Fully parsed results first, then results without errors; otherwise the earlier one wins. */
    private static final Comparator<ParseResults<?>> BEST_FIRST = Comparator
        .comparing((ParseResults<?> result) -> result.getReader().canRead())
        .thenComparing(result -> !result.getExceptions().isEmpty());

    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Adds a command; registering a literal that already exists merges the new children into it. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        CommandNode<S> inTree = root.getChild(built.getName());
        // Returns the node held in the tree under that name, which is the earlier node when a
        // literal of the same name was already registered; Brigadier returns the freshly built
        // node even then.
        return inTree instanceof LiteralCommandNode ? (LiteralCommandNode<S>) inTree : built;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(StringReader input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /**
     * Runs a parse: throws if input is left over or the last node has no command, otherwise
     * returns the command's result. Exceptions thrown by the command propagate unchanged.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        ImmutableStringReader reader = parse.getReader();
        CommandContext<S> context = parse.getContext();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) {
                throw parse.getExceptions().values().iterator().next();
            }
            if (context.getNodes().isEmpty()) {
                throw ERRORS.dispatcherUnknownCommand().createWithContext(reader);
            }
            throw ERRORS.dispatcherUnknownArgument().createWithContext(reader);
        }
        Command<S> command = context.getCommand();
        if (command == null) {
            if (context.getNodes().isEmpty()) {
                throw ERRORS.dispatcherUnknownCommand().createWithContext(reader);
            }
            throw ERRORS.dispatcherIncompleteCommand().createWithContext(reader);
        }
        // The command runs at once on this context: no result consumer is told of the outcome and
        // no fork or redirect is handled, unlike Brigadier's execute.
        return command.run(context);
    }

    public ParseResults<S> parse(String input, S source) {
        return parse(new StringReader(input), source);
    }

    /** Parses without running anything; never throws for bad input (errors are in the result). */
    public ParseResults<S> parse(StringReader input, S source) {
        return parseNodes(root, new StringReader(input), new Partial<>(source, input.getString(), Map.of(), List.of(), null));
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, Partial<S> sofar) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(sofar.source())) {
                continue;
            }
            StringReader reader = new StringReader(original);
            Map<String, Object> arguments = new LinkedHashMap<>(sofar.arguments());
            try {
                try {
                    child.parse(reader, arguments);
                } catch (RuntimeException e) {
                    throw ERRORS.dispatcherParseException().createWithContext(reader, e.getMessage());
                }
                if (reader.canRead() && reader.peek() != ARGUMENT_SEPARATOR_CHAR) {
                    throw ERRORS.dispatcherExpectedArgumentSeparator().createWithContext(reader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            List<CommandNode<S>> nodes = new ArrayList<>(sofar.nodes());
            nodes.add(child);
            Partial<S> next = new Partial<>(sofar.source(), sofar.input(), arguments, nodes, child.getCommand());
            if (reader.canRead(2)) {
                reader.skip();
                // Parsing goes on only into the child's own children; Brigadier instead goes on at
                // the child's redirect target when it has one.
                potentials.add(parseNodes(child, reader, next));
            } else {
                potentials.add(next.toResults(reader, Map.of()));
            }
        }
        if (!potentials.isEmpty()) {
            potentials.sort(BEST_FIRST);
            return potentials.get(0);
        }
        return sofar.toResults(original, errors);
    }

    /** The state of one parse branch. */
    private record Partial<S>(S source, String input, Map<String, Object> arguments, List<CommandNode<S>> nodes, Command<S> command) {
        ParseResults<S> toResults(StringReader reader, Map<CommandNode<S>, CommandSyntaxException> errors) {
            return new ParseResults<>(new CommandContext<>(source, input, arguments, command, nodes), reader, errors);
        }
    }
}
