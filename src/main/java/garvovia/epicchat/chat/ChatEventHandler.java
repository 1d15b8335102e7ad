/*
 * Replaces vanilla chat output: each message is rebuilt from the player's LuckPerms prefix and
 * suffix, their nickname or account name, and the configured format. The original event is then
 * cancelled and the rebuilt line is broadcast to all players as a system message.
 */
package garvovia.epicchat.chat;

import garvovia.epicchat.Epicchat;
import garvovia.epicchat.config.Config;
import garvovia.epicchat.utils.ColorUtils;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ServerChatEvent;

@EventBusSubscriber(modid = Epicchat.MODID)
public class ChatEventHandler {

    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event) {
        String rawMsg = event.getRawText();
        ServerPlayer player = event.getPlayer();
        UUID playerUUID = player.getUUID();

        NickManager nickManager = NickManager.getInstance();

        String prefix = LuckPermsIntegration.getPrefix(playerUUID);
        String suffix = LuckPermsIntegration.getSuffix(playerUUID);
        String displayName;

        // A stored nickname is ignored while nicknames are disabled in the config, so the account
        // name is shown instead.
        if (Config.enableNicknames && nickManager.hasNickname(playerUUID)) {
            displayName = nickManager.getNickname(playerUUID);
        } else {
            displayName = player.getName().getString();
        }

        // Build the message from the configured chat format
        MutableComponent finalMessage;
        try {
            finalMessage = ColorUtils.parseChatFormat(
                    player,
                    Config.chatFormat,
                    prefix,
                    displayName,
                    suffix,
                    rawMsg
            );
        } catch (Exception e) {
            // Fallback to simple formatting if advanced parsing fails
            String fallback = prefix + displayName + suffix + " » " + rawMsg;
            // Any exception from the format parser lands here, and the pieces are joined with " »
            // " before colour parsing.
            finalMessage = ColorUtils.parseColors(player, fallback);
        }

        // Cancelling stops the vanilla broadcast, so the message is not sent twice.
        event.setCanceled(true);

        // The false overlay flag puts the line in the chat box rather than the action bar;
        // requireNonNull throws if the player has no server.
        Objects.requireNonNull(player.getServer()).getPlayerList().broadcastSystemMessage(finalMessage, false);
    }
}
