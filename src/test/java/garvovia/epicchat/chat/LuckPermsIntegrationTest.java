/*
 * Checks LuckPermsIntegration without LuckPerms and with a mock LuckPerms registered in
 * LuckPermsProvider by reflection. The integration keeps its instance in a static field, so each
 * test calls init itself. The mock test unregisters and re-inits in finally, which leaves later
 * tests without LuckPerms.
 */
package garvovia.epicchat.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.UUID;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.util.Tristate;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class LuckPermsIntegrationTest {
    private final MinecraftServer server = new MinecraftServer(Path.of("."));
    private final ServerPlayer player = new ServerPlayer(server, new GameProfile(UUID.randomUUID(), "Alice"));

    @Test
    void withoutLuckPermsOperatorsHavePermissionAndNoPrefix() {
        // Nothing is registered with LuckPermsProvider here, so init leaves the field null.
        LuckPermsIntegration.init();
        assertFalse(LuckPermsIntegration.isLuckPermsPresent());
        assertEquals("", LuckPermsIntegration.getPrefix(player.getUUID()));
        // Alice is not an operator yet, so the level-2 fallback refuses her.
        assertFalse(LuckPermsIntegration.hasPermission(player, "epicchat.nick"));
        server.getPlayerList().op(player.getGameProfile());
        assertTrue(LuckPermsIntegration.hasPermission(player, "epicchat.nick"));
    }

    @Test
    void withLuckPermsItsCachedDataAnswers() throws Exception {
        // Deep stubs make the chained calls below return the same nested mocks that the
        // integration reaches for this UUID, so stubbing data sets what getPrefix and
        // hasPermission read.
        LuckPerms luckPerms = mock(LuckPerms.class, RETURNS_DEEP_STUBS);
        CachedDataManager data = luckPerms.getUserManager().getUser(player.getUUID()).getCachedData();
        when(data.getMetaData().getPrefix()).thenReturn("&c[Admin] ");
        when(data.getPermissionData().checkPermission("epicchat.nick")).thenReturn(Tristate.TRUE);
        when(data.getPermissionData().checkPermission("epicchat.nick.other")).thenReturn(Tristate.UNDEFINED);
        // Alice is made an operator, so the UNDEFINED node reading false shows that the op
        // fallback is bypassed when LuckPerms is present.
        server.getPlayerList().op(player.getGameProfile());
        register("register", luckPerms);
        try {
            LuckPermsIntegration.init();
            assertEquals("&c[Admin] ", LuckPermsIntegration.getPrefix(player.getUUID()));
            assertEquals("", LuckPermsIntegration.getSuffix(player.getUUID()));
            assertTrue(LuckPermsIntegration.hasPermission(player, "epicchat.nick"));
            assertFalse(LuckPermsIntegration.hasPermission(player, "epicchat.nick.other"));
        } finally {
            register("unregister");
            LuckPermsIntegration.init();
        }
    }

    /** LuckPerms registers its instance through these package-private methods. */
    private static void register(String method, LuckPerms... instance) throws Exception {
        // Passing no instance picks the no-argument unregister; passing one instance picks
        // register(LuckPerms).
        Method call = LuckPermsProvider.class.getDeclaredMethod(method, instance.length == 0 ? new Class<?>[0] : new Class<?>[] {LuckPerms.class});
        call.setAccessible(true);
        // Static methods take a null receiver; the cast spreads zero or one instance as the
        // arguments.
        call.invoke(null, (Object[]) instance);
    }
}
