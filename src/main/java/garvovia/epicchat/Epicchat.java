/*
 * Wires the mod into NeoForge: the constructor hooks common setup and config loading on the mod
 * bus and registers this instance on the game bus so the annotated server handlers below fire.
 * When the server starts, the nickname store is loaded from the world's root folder and the
 * permission integration is initialised; when it stops, the store is saved back to that same
 * folder. The four nickname commands are registered only if nicknames are enabled in the config
 * when commands are registered.
 */
package garvovia.epicchat;

import com.mojang.logging.LogUtils;

import garvovia.epicchat.chat.LuckPermsIntegration;
import garvovia.epicchat.chat.NickManager;
import garvovia.epicchat.commands.DelnickCommand;
import garvovia.epicchat.commands.DelnickforCommand;
import garvovia.epicchat.commands.NickCommand;
import garvovia.epicchat.commands.NickforCommand;
import garvovia.epicchat.config.Config;

import java.io.File;

import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

import org.slf4j.Logger;

@Mod(Epicchat.MODID)
public class Epicchat {
    public static final String MODID = "epicchat";
    private static final Logger LOGGER = LogUtils.getLogger();

    public Epicchat(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(Config::onLoad);

        // Registering the instance rather than the class is what lets the non-static
        // @SubscribeEvent methods below receive game events.
        NeoForge.EVENT_BUS.register(this);

        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // The world root folder is the one location shared by load, save and the commands'
        // set/remove calls, so all of them point at the same place.
        File worldDir = event.getServer().getWorldPath(LevelResource.ROOT).toFile();
        NickManager.getInstance().load(worldDir);
        LuckPermsIntegration.init();
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Read only at registration time, so changing the option later has no effect on which
        // commands exist until commands are registered again.
        if (!Config.enableNicknames) return;
        event.getDispatcher().register(NickCommand.register());
        event.getDispatcher().register(DelnickCommand.register());
        event.getDispatcher().register(NickforCommand.register());
        event.getDispatcher().register(DelnickforCommand.register());
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        File worldDir = event.getServer().getWorldPath(LevelResource.ROOT).toFile();
        // Uses the same root path that onServerStarting loaded from.
        NickManager.getInstance().save(worldDir);
    }

    @EventBusSubscriber(modid = MODID, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(final FMLClientSetupEvent event) {
        }
    }
}
