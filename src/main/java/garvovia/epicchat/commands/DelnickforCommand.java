/*
 * Builds the Brigadier /delnickfor command, which removes the nickname of an online player given
 * by name. register only returns the builder, so the caller must attach it to a dispatcher. Access
 * is granted to non-player sources, or to players through LuckPerms or operator level. Removal is
 * delegated to the NickManager singleton, keyed by the target's UUID and the world root folder.
 */
package garvovia.epicchat.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import garvovia.epicchat.chat.LuckPermsIntegration;
import garvovia.epicchat.chat.NickManager;

import java.io.File;
import java.util.Objects;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public class DelnickforCommand {
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("delnickfor")
                .requires(source -> {
                    ServerPlayer player;
                    // Any source without a player entity makes getPlayerOrException throw, so the
                    // catch is what admits console and other non-player sources.
                    try {
                        player = source.getPlayerOrException();
                    } catch (Exception e) {
                        // Se il source non è un player (es. console), permetti l'esecuzione
                        return true;
                    }
                    // When LuckPerms is loaded only the epicchat.delnickfor node decides, and
                    // operator level is not checked as a fallback.
                    if (LuckPermsIntegration.isLuckPermsPresent()) {
                        return LuckPermsIntegration.hasPermission(player, "epicchat.delnickfor");
                    }
                    return source.hasPermission(Commands.LEVEL_GAMEMASTERS); // Richiede OP se LuckPerms non presente
                })
                .then(Commands.argument("target", StringArgumentType.word())
                        .executes(ctx -> {
                            String targetName = StringArgumentType.getString(ctx, "target");
                            // Lookup matches online players only; an offline or misspelled name
                            // yields null and goes to the failure branch.
                            ServerPlayer targetPlayer = ctx.getSource().getServer().getPlayerList().getPlayerByName(targetName);
                            File worldDir = Objects.requireNonNull(ctx.getSource().getServer()).getWorldPath(LevelResource.ROOT).toFile();
                            if (targetPlayer != null) {
                                NickManager.getInstance().removeNickname(targetPlayer.getUUID(), worldDir);
                                // Passing true also broadcasts this feedback to other operators.
                                ctx.getSource().sendSuccess(() -> Component.literal("Removed nickname for " + targetName), true);
                                targetPlayer.sendSystemMessage(Component.literal("Your nickname has been removed."));
                            } else {
                                ctx.getSource().sendFailure(Component.literal("Player '" + targetName + "' not found."));
                            }
                            // Returns 1 in both branches, so a not-found target still counts as
                            // one successful execution.
                            return 1;
                        })
                );
    }
}
