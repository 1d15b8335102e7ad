// Stand-in for Minecraft's Component.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    String getString();

    /** The text with its styles as ANSI escapes, each part's style applied over the parent style given. */
    String toAnsi(Style parent);
}
