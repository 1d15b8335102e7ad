// Stand-in for Minecraft's dedicated server: its world folder,
// players, commands, and a console that shows each message with its recipient and its styles as ANSI escapes.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldDir;
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.getId());
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4);
    }

    /**
     * Prints to standard out tagged Console, where Minecraft logs the plain text.
     */
    public void sendSystemMessage(Component message) {
        print("Console", message);
    }

    public void print(String recipient, Component message) {
        System.out.println("[" + recipient + "] " + message.toAnsi(Style.EMPTY) + "\033[0m");
    }
}
