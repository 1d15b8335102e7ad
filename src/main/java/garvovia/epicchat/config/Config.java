/*
 * Holds the chat format template and the on/off switches for nicknames and each kind of colour or
 * style code, and exposes them as plain static fields. The spec values are defined on one builder,
 * and onLoad copies them into the public fields once a config event for this spec arrives.
 */
package garvovia.epicchat.config;

import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {

	private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

	private static final ModConfigSpec.ConfigValue<String> CHAT_FORMAT = BUILDER.define("chatFormat", "%prefix%%name%%suffix% &8»&r %message%");

	// Nicknames
	private static final ModConfigSpec.BooleanValue ENABLE_NICKNAMES = BUILDER.define("enableNicknames", true);

	// Chat Formatting
	private static final ModConfigSpec.BooleanValue ENABLE_LEGACY_CODES = BUILDER.define("enableLegacyCodes", true);
	private static final ModConfigSpec.BooleanValue ENABLE_HEX_CODES = BUILDER.define("enableHexCodes", true);
	private static final ModConfigSpec.BooleanValue ENABLE_BOLD = BUILDER.define("enableBold", true);
	private static final ModConfigSpec.BooleanValue ENABLE_ITALIC = BUILDER.define("enableItalic", true);
	private static final ModConfigSpec.BooleanValue ENABLE_UNDERLINE = BUILDER.define("enableUnderline", true);
	private static final ModConfigSpec.BooleanValue ENABLE_STRIKETHROUGH = BUILDER.define("enableStrikethrough", true);
	private static final ModConfigSpec.BooleanValue ENABLE_OBFUSCATED = BUILDER.define("enableObfuscated", true);


	/**
	 * The spec is built only after every define call above has run, so all keys declared earlier
	 * are part of it.
	 */
	public static final ModConfigSpec SPEC = BUILDER.build();

	/**
	 * These cached copies keep Java defaults (null or false) until onLoad runs.
	 */
	public static String chatFormat;
	public static boolean enableNicknames;
	public static boolean enableLegacyCodes;
	public static boolean enableHexCodes;
	public static boolean enableBold;
	public static boolean enableItalic;
	public static boolean enableUnderline;
	public static boolean enableStrikethrough;
	public static boolean enableObfuscated;

	public static void onLoad(final ModConfigEvent event) {
		// Events for other mods' configs are ignored, so the fields only change when this spec is
		// loaded.
		if (event.getConfig().getSpec() != SPEC) {
			return;
		}

		chatFormat = CHAT_FORMAT.get();
		enableNicknames = ENABLE_NICKNAMES.get();
		enableLegacyCodes = ENABLE_LEGACY_CODES.get();
		enableHexCodes = ENABLE_HEX_CODES.get();
		enableBold = ENABLE_BOLD.get();
		enableItalic = ENABLE_ITALIC.get();
		enableUnderline = ENABLE_UNDERLINE.get();
		enableStrikethrough = ENABLE_STRIKETHROUGH.get();
		enableObfuscated = ENABLE_OBFUSCATED.get();
	}
}
