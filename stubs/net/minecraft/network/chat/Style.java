// Stand-in for Minecraft's Style: a colour and the style formats.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));

    private final TextColor color;
    private final Set<ChatFormatting> formats;

    private Style(TextColor color, Set<ChatFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    public Style withColor(TextColor color) {
        return new Style(color, formats);
    }

    public Style withColor(ChatFormatting format) {
        return withColor(TextColor.fromRgb(format.getColor()));
    }

    public Style withBold(Boolean bold) {
        return with(ChatFormatting.BOLD, bold);
    }

    public Style withItalic(Boolean italic) {
        return with(ChatFormatting.ITALIC, italic);
    }

    public Style withUnderlined(Boolean underlined) {
        return with(ChatFormatting.UNDERLINE, underlined);
    }

    public Style withStrikethrough(Boolean strikethrough) {
        return with(ChatFormatting.STRIKETHROUGH, strikethrough);
    }

    public Style withObfuscated(Boolean obfuscated) {
        return with(ChatFormatting.OBFUSCATED, obfuscated);
    }

    /**
     * A null argument unboxes and throws here; Minecraft takes null as unset, inheriting from the
     * parent.
     */
    private Style with(ChatFormatting format, boolean on) {
        Set<ChatFormatting> changed = EnumSet.noneOf(ChatFormatting.class);
        changed.addAll(formats);
        if (on) changed.add(format); else changed.remove(format);
        return new Style(color, changed);
    }

    /** This style over its parent's: the parent's colour and formats where this one sets none. */
    public Style applyTo(Style parent) {
        // Formats are unioned, so a child cannot turn off a parent's bold; in Minecraft a child's
        // false overrides the parent's true.
        Style merged = new Style(color != null ? color : parent.color, EnumSet.noneOf(ChatFormatting.class));
        merged.formats.addAll(parent.formats);
        merged.formats.addAll(formats);
        return merged;
    }

    /** The ANSI escape that shows this style on a console (obfuscated as blink). */
    public String toAnsi() {
        StringBuilder codes = new StringBuilder("\033[0");
        for (ChatFormatting format : formats) {
            codes.append(switch (format) {
                case BOLD -> ";1";
                case ITALIC -> ";3";
                case UNDERLINE -> ";4";
                case STRIKETHROUGH -> ";9";
                default -> ";5";
            });
        }
        if (color != null) {
            int rgb = color.getValue();
            codes.append(";38;2;").append(rgb >> 16).append(';').append(rgb >> 8 & 0xFF).append(';').append(rgb & 0xFF);
        }
        return codes.append('m').toString();
    }
}
