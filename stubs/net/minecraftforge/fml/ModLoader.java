// Stand-in for Forge's mod loading, written for this project: what the start and the tests launch a mod with.
package net.minecraftforge.fml;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class ModLoader {

    private ModLoader() {
    }

    /**
     * Launches a game with one mod: a new game bus, the mod class constructed as Forge does under the id its @Mod
     * names, then each config it registered loaded from its file in configDir.
     */
    public static <T> T loadMod(Class<T> modClass, Path configDir) throws ReflectiveOperationException, IOException {
        // Forge keeps one final game bus; a fresh one here drops listeners from earlier launches.
        MinecraftForge.EVENT_BUS = new EventBus();
        ModLoadingContext context = ModLoadingContext.get();
        context.activeModId = modClass.getAnnotation(Mod.class).value();
        context.configs.clear();
        T mod = modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext());
        for (Map.Entry<String, ForgeConfigSpec> config : context.configs.entrySet()) {
            config.getValue().load(configDir.resolve(config.getKey()));
        }
        return mod;
    }
}
