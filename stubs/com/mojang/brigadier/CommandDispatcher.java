// Stand-in for Brigadier's CommandDispatcher: parses a typed line through
// the registered tree, skipping nodes whose requirement fails, runs the command where it ends, and completes a partial line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /**
     * Takes the first child that parses at each level and throws one "Unknown or incomplete
     * command" message; Brigadier parses into ParseResults, keeps the best of the relevant
     * children and reports "Unknown command" or "Incorrect argument for command".
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        String rest = input;
        do {
            node = find(node, rest, source);
            if (node == null) break;
            rest = consume(node, rest, arguments);
        } while (!rest.isEmpty());
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /**
     * Brigadier's version takes ParseResults, not the raw line and source.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        String rest = input;
        for (ArgumentBuilder<S, ?> next; (next = find(node, rest, source)) != null && next.parse(rest) < rest.length(); node = next) {
            rest = consume(next, rest, arguments);
        }
        SuggestionsBuilder builder = new SuggestionsBuilder(rest);
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (child.getRequirement().test(source)) child.listSuggestions(new CommandContext<>(source, arguments), builder);
        }
        return builder.buildFuture();
    }

    private ArgumentBuilder<S, ?> find(ArgumentBuilder<S, ?> node, String rest, S source) {
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            int length = child.getRequirement().test(source) ? child.parse(rest) : -1;
            if (length >= 0 && (length == rest.length() || rest.charAt(length) == ' ')) return child;
        }
        return null;
    }

    private String consume(ArgumentBuilder<S, ?> node, String rest, Map<String, Object> arguments) {
        int length = node.parse(rest);
        if (node instanceof RequiredArgumentBuilder<?, ?> argument) arguments.put(argument.getName(), rest.substring(0, length));
        return rest.substring(Math.min(length + 1, rest.length()));
    }
}
