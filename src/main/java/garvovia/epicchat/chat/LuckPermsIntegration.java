/*
 * Answers chat prefix, suffix and permission questions from LuckPerms when it is loaded, and from
 * operator level otherwise. init must run before the others: it stores the LuckPerms instance in a
 * static field shared by every method, or null when the API is missing or nothing is registered.
 * The other methods reach users through getUser on that field, so without LuckPerms the prefix and
 * suffix come back as empty strings.
 */
package garvovia.epicchat.chat;

import com.mojang.logging.LogUtils;

import java.util.UUID;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;

public class LuckPermsIntegration {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static LuckPerms luckPerms;

    public static void init() {
        try {
            luckPerms = LuckPermsProvider.get();
        } catch (NoClassDefFoundError | IllegalStateException e) {
            // LuckPerms is not installed or not loaded: fall back to operator levels
            luckPerms = null;
            LOGGER.info("[EpicChat] LuckPerms not found, permissions fall back to operator level 2.");
        }
    }

    public static boolean isLuckPermsPresent() {
        return luckPerms != null;
    }

    public static String getPrefix(UUID uuid) {
        User user = getUser(uuid);
        String prefix = user == null ? null : user.getCachedData().getMetaData().getPrefix();
        return prefix == null ? "" : prefix;
    }

    public static String getSuffix(UUID uuid) {
        User user = getUser(uuid);
        String suffix = user == null ? null : user.getCachedData().getMetaData().getSuffix();
        return suffix == null ? "" : suffix;
    }

    public static boolean hasPermission(ServerPlayer player, String node) {
        if (!isLuckPermsPresent()) {
            // Any player at operator level 2 or higher passes, whatever the node.
            return player.hasPermissions(Commands.LEVEL_GAMEMASTERS);
        }
        User user = getUser(player.getUUID());
        // A user that LuckPerms has not loaded gives null and so false, and an UNDEFINED node
        // reads as false too.
        return user != null && user.getCachedData().getPermissionData().checkPermission(node).asBoolean();
    }

    private static User getUser(UUID uuid) {
        return isLuckPermsPresent() ? luckPerms.getUserManager().getUser(uuid) : null;
    }
}
