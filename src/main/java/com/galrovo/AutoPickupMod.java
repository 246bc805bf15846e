/*
 * Serves as the Forge entry point: the loader constructs this class for the autopickup mod id. The
 * constructor registers the common config spec and then an event handler on the game event bus.
 */
package com.galrovo;

import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(AutoPickupMod.MODID)
public class AutoPickupMod {

    public static final String MODID = "autopickup";
    private static final Logger LOGGER = LogUtils.getLogger();

    public AutoPickupMod(final FMLJavaModLoadingContext context) {
        context.getModEventBus();

        // Register config
        net.minecraftforge.fml.ModLoadingContext.get().registerConfig(
            net.minecraftforge.fml.config.ModConfig.Type.COMMON,
            AutoPickupConfig.COMMON_SPEC
        );

        // Registered on the global game event bus rather than the mod bus, and only after the
        // config spec is registered.
        MinecraftForge.EVENT_BUS.register(new AutoPickupEventHandler());

        LOGGER.info("Auto Pickup Mod initialized!");
        LOGGER.info("Configuration file will be generated at: config/autopickup-common.toml");
    }
}
