/*
 * Builds /nick with a single greedy argument. If the input's first word names an online player and
 * the sender may nick others, that player's nickname is set to the rest of the input. Otherwise
 * the whole input becomes the sender's own nickname. Tab completion follows the same split: it
 * offers online names while the first word is being typed, then the target's current nickname once
 * a space follows.
 */
package garvovia.epicchat.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import garvovia.epicchat.chat.LuckPermsIntegration;
import garvovia.epicchat.chat.NickManager;
import garvovia.epicchat.utils.ColorUtils;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public class NickCommand {

    /**
     * The builder's remaining text is everything typed into the greedy argument so far, and it is
     * matched case-insensitively by prefix.
     */
    private static final SuggestionProvider<CommandSourceStack> NICK_SUGGESTIONS = (context, builder) -> {
        String remaining = builder.getRemaining();
        String remainingLower = remaining.toLowerCase(Locale.ROOT);

        int spaceIndex = remaining.indexOf(' ');

        boolean canNickOthers = context.getSource().getEntity() instanceof ServerPlayer sender ?
                LuckPermsIntegration.hasPermission(sender, "epicchat.nick.other") :
                context.getSource().hasPermission(Commands.LEVEL_GAMEMASTERS);

        for (ServerPlayer player : context.getSource().getServer().getPlayerList().getPlayers()) {
            String name = player.getGameProfile().getName();

            // While no space has been typed, names are offered to every sender, including those
            // who may only nick themselves.
            if (spaceIndex < 0) {
                if (name.toLowerCase(Locale.ROOT).startsWith(remainingLower)) {
                    builder.suggest(name);
                }
            } else {
                // Senders without the other-player permission get no suggestions after the first
                // space.
                if (!canNickOthers) continue;

                String targetName = remaining.substring(0, spaceIndex);
                if (name.equalsIgnoreCase(targetName)) {
                    UUID targetUUID = player.getUUID();
                    String currentNickname = NickManager.getInstance().getNickname(targetUUID);

                    // A target with no nickname, or an empty one, gets no second-stage suggestion.
                    if (currentNickname != null && !currentNickname.isEmpty()) {
                        String suggestion = name + " " + currentNickname;
                        // Example: if "steve Sk" has been typed and Steve's nickname is "Sky", the
                        // suggestion is "Steve Sky", whose lowercase "steve sky" starts with
                        // "steve sk", so it is offered.
                        if (suggestion.toLowerCase(Locale.ROOT).startsWith(remainingLower)) {
                            builder.suggest(suggestion);
                        }
                    }
                }
            }
        }
        return builder.buildFuture();
    };

    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return Commands.literal("nick")
                .requires(source -> {
                    if (source.getEntity() instanceof ServerPlayer player) {
                        return LuckPermsIntegration.hasPermission(player, "epicchat.nick");
                    }
                    return source.hasPermission(Commands.LEVEL_GAMEMASTERS);
                })
                .then(Commands.argument("input", StringArgumentType.greedyString())
                        .suggests(NICK_SUGGESTIONS)
                        .executes(ctx -> {
                            String input = StringArgumentType.getString(ctx, "input");
                            File worldDir = ctx.getSource().getServer().getWorldPath(LevelResource.ROOT).toFile();

                            int spaceIndex = input.indexOf(' ');

                            boolean canNickOthers = ctx.getSource().getEntity() instanceof ServerPlayer sender ?
                                    LuckPermsIntegration.hasPermission(sender, "epicchat.nick.other") :
                                    ctx.getSource().hasPermission(Commands.LEVEL_GAMEMASTERS);

                            // Requires a non-empty first word. For example, "Alex Red Fox" splits
                            // into target "Alex" and nickname "Red Fox".
                            if (spaceIndex > 0 && canNickOthers) {
                                String targetName = input.substring(0, spaceIndex);
                                ServerPlayer targetPlayer = ctx.getSource().getServer().getPlayerList().getPlayerByName(targetName);

                                // If the first word is not an online player, control falls through
                                // to the default branch. There the whole input, including that
                                // first word, becomes the sender's own nickname: "Bob Red" with
                                // Bob offline sets the sender's nickname to "Bob Red".
                                if (targetPlayer != null) {
                                    String nickname = input.substring(spaceIndex + 1);
                                    NickManager.getInstance().setNickname(targetPlayer.getUUID(), nickname, worldDir);
                                    // The true flag also relays the confirmation to other
                                    // operators.
                                    ctx.getSource().sendSuccess(
                                            () -> Component.literal("Set nickname for " + targetName + " to: ")
                                                    .append(ColorUtils.parseColors(targetPlayer, nickname)), true);
                                    targetPlayer.sendSystemMessage(
                                            Component.literal("Your nickname has been set to: ")
                                                .append(ColorUtils.parseColors(targetPlayer, nickname))
                                    );
                                    return 1;
                                }
                            }

                            // Default: nick the command sender
                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                            // getPlayerOrException on the line above throws for non-player
                            // sources, so the console can set nicknames only through the target
                            // form.
                            NickManager.getInstance().setNickname(player.getUUID(), input, worldDir);
                            player.sendSystemMessage(
                                    Component.literal("Nickname set to: ")
                                        .append(ColorUtils.parseColors(player, input))
                            );
                            return 1;
                        })
                );
    }
}
