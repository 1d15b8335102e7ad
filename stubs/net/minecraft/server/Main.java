// Stand-in for the NeoForge dedicated server's start:
// loads the mod as FML does, starts the server in run/ and reads console lines (see the README).
package net.minecraft.server;

import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

public class Main {
    /** Loads the mods on the class path and their configs from run/config, starts the server on run/world, reads the console. */
    public static void main(String[] args) throws Exception {
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = null;
        for (URL modsToml : Collections.list(Main.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    // Only classes whose bytes name an FML annotation type are loaded here; FML
                    // instead reads the annotation data it scans from each mod.
                    if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/neoforged/fml/common/")) continue;
                    Class<?> type = Class.forName(root.relativize(file).toString().replace(".class", "").replace('/', '.'));
                    EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                    if (type.isAnnotationPresent(Mod.class)) {
                        container = new ModContainer(type.getAnnotation(Mod.class).value());
                        // Only a public (IEventBus, ModContainer) constructor is tried, while FML
                        // also accepts other parameter lists, such as ones taking Dist.
                        type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
                    } else if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.DEDICATED_SERVER)) {
                        NeoForge.EVENT_BUS.register(type);
                    }
                }
            }
        }
        Files.createDirectories(Path.of("run", "config"));
        for (ModConfig config : container.getConfigs()) {
            FileConfig file = FileConfig.builder(Path.of("run", "config", config.getFileName()), TomlFormat.instance())
                    .preserveInsertionOrder().build();
            file.load();
            config.getSpec().acceptConfig(file);
            file.save();
            // Posts the base ModConfigEvent, where NeoForge posts its Loading subclass.
            modBus.post(new ModConfigEvent(config));
        }
        modBus.post(new FMLCommonSetupEvent());

        MinecraftServer server = new MinecraftServer(Path.of("run", "world"));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        System.out.println("Done!");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        while (handle(server, console.readLine())) {
        }
    }

    /** Runs one console line; false once the server has stopped (at "stop" or the end of input). */
    private static boolean handle(MinecraftServer server, String line) throws Exception {
        if (line == null || line.trim().equals("stop")) {
            NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
            return false;
        }
        PlayerList players = server.getPlayerList();
        String[] words = line.split(" ", 3);
        int colon = line.indexOf(": ");
        if (words.length == 2 && words[0].equals("join")) {
            // Joining here fires no login event, whereas NeoForge posts PlayerLoggedInEvent when a
            // player logs in.
            if (players.getPlayerByName(words[1]) == null) players.getPlayers().add(new ServerPlayer(server, profile(words[1])));
            players.broadcastSystemMessage(Component.literal(words[1] + " joined the game"), false);
        } else if (words.length == 2 && words[0].equals("op")) {
            // Ops the profile directly, instead of dispatching the op command as Minecraft's
            // console does.
            players.op(profile(words[1]));
            server.sendSystemMessage(Component.literal("Made " + words[1] + " a server operator"));
        } else if (words.length == 3 && words[0].equals("tab")) {
            ServerPlayer player = online(server, words[1]);
            String command = words[2].startsWith("/") ? words[2].substring(1) : words[2];
            if (player != null) {
                List<String> suggestions = server.getCommands().getDispatcher()
                        .getCompletionSuggestions(command, player.createCommandSourceStack()).join().getList();
                player.sendSystemMessage(Component.literal("Suggestions: " + String.join(", ", suggestions)));
            }
        } else if (colon > 0 && !line.substring(0, colon).contains(" ")) {
            ServerPlayer player = online(server, line.substring(0, colon));
            String text = line.substring(colon + 2);
            if (player != null && text.startsWith("/")) {
                server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), text);
            } else if (player != null && !NeoForge.EVENT_BUS.post(new ServerChatEvent(player, text)).isCanceled()) {
                players.broadcastSystemMessage(Component.literal("<" + player.getName().getString() + "> " + text), false);
            }
        } else {
            server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
        }
        return true;
    }

    /** The player of that name, or null after telling the console that no such player is online. */
    private static ServerPlayer online(MinecraftServer server, String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) server.sendSystemMessage(Component.literal("No player named " + name + " is online"));
        return player;
    }

    /** The offline-mode profile of a name, as a server without authentication gives it. */
    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }
}
