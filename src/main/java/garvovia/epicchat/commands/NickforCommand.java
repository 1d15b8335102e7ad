/*
 * Defines the /nickfor command, which lets a permitted player, an operator or the console set
 * another online player's nickname. Brigadier reads a one-word target name and then a nickname
 * that takes the rest of the input. The executor finds the target among online players, stores the
 * nickname through the shared NickManager keyed by the target's UUID together with the world root
 * folder, and then shows the colored result to both the sender and the target.
 */
package garvovia.epicchat.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import garvovia.epicchat.chat.LuckPermsIntegration;
import garvovia.epicchat.chat.NickManager;
import garvovia.epicchat.utils.ColorUtils;

import java.io.File;
import java.util.Objects;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public class NickforCommand {

    /**
     * The builder is returned unregistered and takes effect only once it is added to the server's
     * command dispatcher.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("nickfor")
                .requires(source -> {
                    // Player senders are checked only against the LuckPerms node, so an operator
                    // player without that node is refused, while non-player sources fall back to
                    // vanilla permission level 2.
                    if (source.getEntity() instanceof ServerPlayer player) {
                        return LuckPermsIntegration.hasPermission(player, "epicchat.nickfor");
                    }
                    return source.hasPermission(Commands.LEVEL_GAMEMASTERS); // Allow console or OPs
                })
                .then(Commands.argument("target", StringArgumentType.word())
                        .then(Commands.argument("nickname", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    String targetName = StringArgumentType.getString(ctx, "target");
                                    // greedyString consumes the remaining input, spaces included,
                                    // so "nickfor Alex Big Al" yields the nickname "Big Al".
                                    String nickname = StringArgumentType.getString(ctx, "nickname");

                                    // Look up the target player by name
                                    ServerPlayer targetPlayer = ctx.getSource().getServer().getPlayerList().getPlayerByName(targetName);

                                    // The world folder is resolved even when the target is
                                    // missing, though it is only used in the success branch.
                                    File worldDir = Objects.requireNonNull(ctx.getSource().getServer())
                                            .getWorldPath(LevelResource.ROOT).toFile();

                                    if (targetPlayer != null) {
                                        // Set and save the nickname using the target's UUID
                                        NickManager.getInstance().setNickname(targetPlayer.getUUID(), nickname, worldDir);

                                        // Visual feedback using the target's color permissions
                                        ctx.getSource().sendSuccess(
                                                () -> Component.literal("Set nickname for " + targetName + " to: ")
                                                        .append(ColorUtils.parseColors(targetPlayer, nickname)), true);

                                        targetPlayer.sendSystemMessage(
                                                Component.literal("Your nickname has been set to: ")
                                                        .append(ColorUtils.parseColors(targetPlayer, nickname)));
                                    } else {
                                        // Offline players are reported as not found because only
                                        // the online player list is searched, and nothing is
                                        // stored.
                                        ctx.getSource().sendFailure(Component.literal("Player '" + targetName + "' not found."));
                                    }

                                    // Both branches return 1.
                                    return 1;
                                })));
    }
}
