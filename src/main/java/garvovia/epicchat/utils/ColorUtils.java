/*
 * Turns chat text containing & codes into styled Minecraft components, and fills in a chat
 * template such as the default prefix, name, suffix and message layout. Each code is applied only
 * when its config switch is on and the player holds the matching permission, unless the override
 * flag skips the permission check. parseChatFormat splits the template into placeholders and plain
 * segments and sends each through parseColors, with override set for the template text, prefix and
 * suffix but not for name and message.
 */
package garvovia.epicchat.utils;

import garvovia.epicchat.chat.LuckPermsIntegration;
import garvovia.epicchat.config.Config;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer;

public class ColorUtils {

	public static MutableComponent parseColors(ServerPlayer player, String input) {
		return parseColors(player, input, false);
	}

	public static MutableComponent parseColors(ServerPlayer player, String input, boolean override) {
		// Override skips only the permission lookup here, so a colour type turned off in the
		// config stays off even with override.
		boolean allowLegacy = Config.enableLegacyCodes && (override || LuckPermsIntegration.hasPermission(player, "epicchat.color.legacy"));
		boolean allowHex = Config.enableHexCodes && (override || LuckPermsIntegration.hasPermission(player, "epicchat.color.hex"));

		MutableComponent comp = Component.empty();
		Style currentStyle = Style.EMPTY;

		int i = 0;
		while (i < input.length()) {
			char c = input.charAt(i);

			// Hex color: &#RRGGBB
			if (allowHex && c == '&' && (i + 7 < input.length()) && (input.charAt(i + 1) == '#')) {
				String hexCandidate = input.substring(i + 2, i + 8);
				// A bad candidate such as "&#GG0000" falls through to the legacy check, where '#'
				// is not a format code, so the '&' is printed as text.
				if (hexCandidate.matches("[A-Fa-f0-9]{6}")) {
					try {
						int rgb = Integer.parseInt(hexCandidate, 16);
						currentStyle = currentStyle.withColor(TextColor.fromRgb(rgb));
						i += 8;
						continue;
					} catch (NumberFormatException ignored) {}
				}
			}

			// Legacy & codes
			if (allowLegacy && c == '&' && i + 1 < input.length()) {
				// Lower-casing lets "&A" behave like "&a".
				char code = Character.toLowerCase(input.charAt(i + 1));
				ChatFormatting format = ChatFormatting.getByCode(code);

				if (format != null) {
					boolean applied = false;

					// Reset drops the colour, including a hex colour, and every style set so far.
					if (format == ChatFormatting.RESET) {
						currentStyle = Style.EMPTY;
						applied = true;
					} else if (format.isColor()) {
						// Only the colour changes, so bold or italic set earlier stays on after a
						// colour code.
						currentStyle = currentStyle.withColor(format);
						applied = true;
					} else {
						switch (format) {
							case BOLD:
								// With override set, style codes apply even when the config switch
								// is off, unlike the colour checks above.
								if (!override && (!Config.enableBold || !LuckPermsIntegration.hasPermission(player, "epicchat.style.bold"))) {
									break;
								}
								currentStyle = currentStyle.withBold(true);
								applied = true;
								break;
							case ITALIC:
								if (!override && (!Config.enableItalic || !LuckPermsIntegration.hasPermission(player, "epicchat.style.italic"))) {
									break;
								}
								currentStyle = currentStyle.withItalic(true);
								applied = true;
								break;
							case UNDERLINE:
								if (!override && (!Config.enableUnderline || !LuckPermsIntegration.hasPermission(player, "epicchat.style.underline"))) {
									break;
								}
								currentStyle = currentStyle.withUnderlined(true);
								applied = true;
								break;
							case STRIKETHROUGH:
								if (!override && (!Config.enableStrikethrough || !LuckPermsIntegration.hasPermission(player, "epicchat.style.strikethrough"))) {
									break;
								}
								currentStyle = currentStyle.withStrikethrough(true);
								applied = true;
								break;
							case OBFUSCATED:
								if (!override && (!Config.enableObfuscated || !LuckPermsIntegration.hasPermission(player, "epicchat.style.obfuscated"))) {
									break;
								}
								currentStyle = currentStyle.withObfuscated(true);
								applied = true;
								break;
							default:
								break;
						}
					}

					// If a code was refused, neither character is skipped, so the '&' and then the
					// code letter are each appended as text by the code below.
					if (applied) {
						i += 2;
						continue;
					}
				}
			}

			// Regular character
			comp.append(Component.literal(String.valueOf(c)).setStyle(currentStyle));
			i++;
		}

		return comp;
	}

	/**
	 * Text between two '%' signs is treated as a placeholder; anything that is not a known name,
	 * e.g. "% off %", is output unchanged with no code parsing.
	 */
	public static MutableComponent parseChatFormat(ServerPlayer player, String input, String prefix, String name, String suffix, String message) {
		MutableComponent result = Component.empty();
		StringBuilder chunk = new StringBuilder();

		boolean insidePlaceholder = false;

		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);

			if (c == '%') {
				chunk.append(c);

				// This '%' closes the placeholder, and the chunk now holds both delimiters.
				if (insidePlaceholder) {
					String placeholder = chunk.toString();
					MutableComponent replacement = switch (placeholder) {
						case "%prefix%" -> parseColors(player, prefix, true);
						case "%name%" -> parseColors(player, name);
						case "%suffix%" -> parseColors(player, suffix, true);
						case "%message%" -> parseColors(player, message);
						default -> Component.literal(placeholder);
					};

					result.append(replacement);
					chunk.setLength(0);
					insidePlaceholder = false;
				} else {
					insidePlaceholder = true;
				}
			} else {
				chunk.append(c);

				// If not inside a placeholder and this is the last char or the next char is %, parse the regular segment
				if (!insidePlaceholder && (i + 1 == input.length() || input.charAt(i + 1) == '%')) {
					result.append(parseColors(player, chunk.toString(), true));
					chunk.setLength(0);
				}
			}
		}

		// Handle any remaining unflushed text
		if (!chunk.isEmpty()) {
			result.append(parseColors(player, chunk.toString(), !insidePlaceholder));
		}

		return result;
	}
}
