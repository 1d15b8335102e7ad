// Stand-in for Minecraft's ServerPlayer: a player on the stand-in server.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, GameProfile gameProfile) {
        super(gameProfile);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean hasPermissions(int level) {
        // A non-operator fails even level 0 here, unlike Minecraft, where level 0 is always
        // granted.
        return server.getPlayerList().isOp(getGameProfile()) && level <= 4;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, hasPermissions(4) ? 4 : 0);
    }

    public void sendSystemMessage(Component message) {
        server.print(getGameProfile().getName(), message);
    }
}
