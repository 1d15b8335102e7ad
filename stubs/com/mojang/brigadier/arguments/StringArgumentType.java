// Stand-in for Brigadier's StringArgumentType: a word, or the rest of the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public int length(String input) {
        // Here only a space ends word(); Brigadier's also stops at characters outside
        // 0-9A-Za-z_-.+.
        int end = greedy || input.indexOf(' ') < 0 ? input.length() : input.indexOf(' ');
        return end == 0 ? -1 : end;
    }
}
