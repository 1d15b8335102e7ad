// Stand-in for Brigadier's ArgumentType.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /** How many characters of the input, from its start, this argument takes: -1 when none. */
    int length(String input);
}
