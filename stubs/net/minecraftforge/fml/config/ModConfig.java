// Stand-in for Forge's ModConfig, written for this project: the config types a mod registers.
package net.minecraftforge.fml.config;

public class ModConfig {

    public enum Type {
        COMMON
    }
}
