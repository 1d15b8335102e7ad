/*
 * Builds the /delnick command tree. With no argument it clears the sender's own nickname; with a
 * target word it clears an online player's nickname and tells both the sender and the target. Each
 * form has its own permission gate: players are checked only against LuckPerms nodes, while
 * non-player sources such as the console need the gamemaster permission level.
 */
package garvovia.epicchat.commands;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import garvovia.epicchat.chat.LuckPermsIntegration;
import garvovia.epicchat.chat.NickManager;

import java.io.File;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.LevelResource;

public class DelnickCommand {
    /**
     * Offers only the names of players who are online now, which matches the target branch, since
     * that branch can only resolve online players.
     */
    private static final SuggestionProvider<CommandSourceStack> ONLINE_PLAYER_SUGGESTIONS = (context, builder) ->
            SharedSuggestionProvider.suggest(
                    context.getSource()
                            .getServer()
                            .getPlayerList()
                            .getPlayers()
                            .stream()
                            .map(Player::getGameProfile)
                            .map(GameProfile::getName),  // -> Stream<String>
                    builder
            );


    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("delnick")
                .requires(source -> {
                    if (source.getEntity() instanceof ServerPlayer player) {
                        return LuckPermsIntegration.hasPermission(player, "epicchat.delnick");
                    }
                    return source.hasPermission(Commands.LEVEL_GAMEMASTERS);
                })
                .executes(ctx -> {
                    // Throws for a non-player source, so the console can pass the gamemaster check
                    // but still cannot use the bare form.
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    File worldDir = ctx.getSource().getServer().getWorldPath(LevelResource.ROOT).toFile();
                    // The world root folder is passed along with the UUID, matching the folder
                    // used for load and save.
                    NickManager.getInstance().removeNickname(player.getUUID(), worldDir);
                    player.sendSystemMessage(Component.literal("Your nickname has been removed."));
                    return 1;
                })
                .then(Commands.argument("target", StringArgumentType.word())
                .suggests(ONLINE_PLAYER_SUGGESTIONS)
                        .requires(source -> {
                            if (source.getEntity() instanceof ServerPlayer player) {
                                return LuckPermsIntegration.hasPermission(player, "epicchat.delnick.other");
                        }
                            return source.hasPermission(Commands.LEVEL_GAMEMASTERS);
                        })
                        .executes(ctx -> {
                            String targetName = StringArgumentType.getString(ctx, "target");
                            // Resolves only players who are online now; an offline or misspelt
                            // name leads to the failure message.
                            ServerPlayer targetPlayer = ctx.getSource().getServer().getPlayerList().getPlayerByName(targetName);
                            File worldDir = ctx.getSource().getServer().getWorldPath(LevelResource.ROOT).toFile();

                            if (targetPlayer != null) {
                                NickManager.getInstance().removeNickname(targetPlayer.getUUID(), worldDir);
                                // The true flag also relays the success message to other
                                // operators.
                                ctx.getSource().sendSuccess(() -> Component.literal("Removed nickname for " + targetName), true);
                                targetPlayer.sendSystemMessage(Component.literal("Your nickname has been removed."));
                            } else {
                                ctx.getSource().sendFailure(Component.literal("Player '" + targetName + "' not found."));
                            }
                            return 1;
                        }));
    }
}
