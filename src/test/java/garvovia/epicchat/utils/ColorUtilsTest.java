/*
 * Tests ColorUtils colour parsing and chat format filling on stub server players. Config's toggles
 * are static, so each test starts by turning all seven back on, which undoes
 * refusedCodesStayAsText turning bold off.
 */
package garvovia.epicchat.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;

import garvovia.epicchat.config.Config;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.network.chat.Style;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Without LuckPerms, as here: operators may use every code, other players none. */
class ColorUtilsTest {
    private final MinecraftServer server = new MinecraftServer(Path.of("."));
    private final ServerPlayer operator = new ServerPlayer(server, new GameProfile(UUID.randomUUID(), "Op"));
    private final ServerPlayer guest = new ServerPlayer(server, new GameProfile(UUID.randomUUID(), "Guest"));

    @BeforeEach
    void allowEveryCode() {
        Config.enableLegacyCodes = Config.enableHexCodes = Config.enableBold = Config.enableItalic = true;
        Config.enableUnderline = Config.enableStrikethrough = Config.enableObfuscated = true;
        server.getPlayerList().op(operator.getGameProfile());
    }

    @Test
    void legacyHexAndResetStyleTheText() {
        // Red is 255;85;85 and the hex code gives 0;255;0; &r leaves a bare \033[0m, and &l adds
        // bold as ;1 with no colour.
        assertEquals("\033[0;38;2;255;85;85mA\033[0;38;2;0;255;0mB\033[0mC\033[0;1mD",
                ColorUtils.parseColors(operator, "&cA&#00FF00B&rC&lD").toAnsi(Style.EMPTY));
    }

    @Test
    void refusedCodesStayAsText() {
        assertEquals("&cA&#00FF00B&lC", ColorUtils.parseColors(guest, "&cA&#00FF00B&lC").getString());
        Config.enableBold = false;
        // Once bold is disabled in Config, it is refused even to an operator.
        assertEquals("&lA", ColorUtils.parseColors(operator, "&lA").getString());
    }

    @Test
    void chatFormatFillsPlaceholdersAndColoursPrefixForAnyone() {
        // The prefix's &c is applied even for the guest, the unknown %x% stays, and the message's
        // &c stays literal.
        assertEquals("[P] Guest [S] %x% &chi", ColorUtils.parseChatFormat(guest, "%prefix%%name%%suffix% %x% %message%",
                "&c[P] ", "Guest", " [S]", "&chi").getString());
    }
}
