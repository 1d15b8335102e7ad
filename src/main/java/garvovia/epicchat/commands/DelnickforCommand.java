package garvovia.epicchat.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import garvovia.epicchat.chat.LuckPermsIntegration;
import garvovia.epicchat.chat.NickManager;

import java.io.File;
import java.util.Objects;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public class DelnickforCommand {
    public static LiteralArgumentBuilder<class_2168> register() {
        return class_2170.method_9247("delnickfor")
                .requires(source -> {
                    net.minecraft.class_3222 player;
                    try {
                        player = source.method_9207();
                    } catch (Exception e) {
                        // Se il source non è un player (es. console), permetti l'esecuzione
                        return true;
                    }
                    if (LuckPermsIntegration.isLuckPermsPresent()) {
                        return LuckPermsIntegration.hasPermission(player, "epicchat.delnickfor");
                    }
                    return source.method_9259(2); // Richiede OP se LuckPerms non presente
                })
                .then(class_2170.method_9244("target", StringArgumentType.word())
                        .executes(ctx -> {
                            String targetName = StringArgumentType.getString(ctx, "target");
                            net.minecraft.class_3222 targetPlayer = ctx.getSource().method_9211().method_3760().method_14566(targetName);
                            File worldDir = Objects.requireNonNull(ctx.getSource().method_9211()).method_27050(net.minecraft.class_5218.field_24188).toFile();
                            if (targetPlayer != null) {
                                NickManager.getInstance().removeNickname(targetPlayer.method_5667(), worldDir);
                                ctx.getSource().method_9226(() -> class_2561.method_43470("Removed nickname for " + targetName), true);
                                targetPlayer.method_64398(class_2561.method_43470("Your nickname has been removed."));
                            } else {
                                ctx.getSource().method_9213(class_2561.method_43470("Player '" + targetName + "' not found."));
                            }
                            return 1;
                        })
                );
    }
}
