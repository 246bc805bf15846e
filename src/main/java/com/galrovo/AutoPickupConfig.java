/*
 * Declares the mod's common settings with Forge's config builder and exposes them through two
 * static fields. The static initializer runs the Common constructor against a fresh builder. That
 * one call records each setting's handle and builds the matching spec, so COMMON and COMMON_SPEC
 * always describe the same settings. The constructor groups keys into general, blocks, mobs,
 * priority and advanced sections using paired push and pop calls. Other code reads values through
 * the handles in COMMON once the spec has been registered and loaded.
 */
package com.galrovo;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Configuration class for Auto Pickup Mod
 * All settings can be adjusted in config/autopickup-common.toml
 */
public class AutoPickupConfig {
    
    /**
     * Schema handed to Forge at registration; it governs how the TOML file is parsed, validated
     * and written.
     */
    public static final ForgeConfigSpec COMMON_SPEC;
    /**
     * Holder of the per-setting handles; each field's get() returns the value currently loaded
     * from the file rather than a fixed copy.
     */
    public static final Common COMMON;

    static {
        // configure calls the Common constructor with this builder, then builds the spec from
        // whatever that constructor defined, returning both as a pair: left is the Common
        // instance, right is the spec.
        final Pair<Common, ForgeConfigSpec> commonSpecPair = new ForgeConfigSpec.Builder()
                .configure(Common::new);
        COMMON_SPEC = commonSpecPair.getRight();
        COMMON = commonSpecPair.getLeft();
    }

    /**
     * Holds one final handle per setting, so the constructor must assign every field exactly once.
     */
    public static class Common {
        // Main toggle
        public final ForgeConfigSpec.BooleanValue enableAutoPickup;

        // Block breaking settings
        public final ForgeConfigSpec.BooleanValue enableBlockAutoPickup;
        public final ForgeConfigSpec.BooleanValue enableRightClickHarvest;
        public final ForgeConfigSpec.IntValue blockDetectionRadius;

        // Mob kill settings
        public final ForgeConfigSpec.BooleanValue enableMobDropAutoPickup;
        public final ForgeConfigSpec.DoubleValue mobDropDetectionRadius;
        public final ForgeConfigSpec.BooleanValue enableMeleeKills;
        public final ForgeConfigSpec.BooleanValue enableProjectileKills;
        public final ForgeConfigSpec.BooleanValue enableTamedEntityKills;

        // Priority settings
        public final ForgeConfigSpec.BooleanValue enableCuriosPriority;
        public final ForgeConfigSpec.BooleanValue enableBackpackSmartPriority;
        public final ForgeConfigSpec.BooleanValue mainInventoryBeforeBackpacks;

        // Advanced settings
        public final ForgeConfigSpec.IntValue cleanupIntervalMs;
        public final ForgeConfigSpec.BooleanValue disableInCreative;
        public final ForgeConfigSpec.BooleanValue enableDebugLogging;

        /**
         * Package-private so the configure call in the static block is the way instances get
         * built. Each comment call attaches text to the next define or push, and Forge writes that
         * text above the entry in the generated file.
         */
        Common(ForgeConfigSpec.Builder builder) {
            builder.comment("Auto Pickup Mod Configuration")
                    .push("general");

            // Main toggle
            enableAutoPickup = builder
                    .comment("Master switch for auto pickup functionality. Set to false to disable the entire mod.")
                    .define("enableAutoPickup", true);

            // Block breaking settings
            enableBlockAutoPickup = builder
                    .comment("Enable auto-pickup for items from broken blocks.")
                    .define("enableBlockAutoPickup", true);

            // Defined while the general section is still open, so its key sits under general even
            // though the field is grouped with the block settings above.
            enableRightClickHarvest = builder
                    .comment(
                            "Enable auto-pickup for items from right-click harvesting (e.g., Right Click Harvest mod, modded crops).",
                            "This allows compatibility with mods that harvest crops by right-clicking instead of breaking.")
                    .define("enableRightClickHarvest", true);

            // Also inside general, so its key path is general.enableMobDropAutoPickup rather than
            // under mobs, unlike the other mob fields.
            enableMobDropAutoPickup = builder
                    .comment("Enable auto-pickup for items from killed mobs (vanilla and modded).")
                    .define("enableMobDropAutoPickup", true);

            // Closes general; without this pop, the following push would nest blocks inside
            // general and change every later key path.
            builder.pop();

            builder.comment("Block Breaking Settings")
                    .push("blocks");

            // Integer limited to 1 through 5 with default 1; a stored value outside that range
            // fails the spec's validation.
            blockDetectionRadius = builder
                    .comment(
                            "Radius (in blocks) to check for items spawned from broken blocks.",
                            "Higher values may pick up items from nearby block breaks.",
                            "Range: 1-5, Default: 1")
                    .defineInRange("blockDetectionRadius", 1, 1, 5);

            builder.pop();

            builder.comment("Mob Kill Settings")
                    .push("mobs");

            // Declared as a double, so fractional radii such as 2.5 are accepted, unlike the
            // whole-number block radius.
            mobDropDetectionRadius = builder
                    .comment(
                            "Radius (in blocks) to check for items spawned from killed mobs.",
                            "Mobs can drop items that scatter, so a larger radius helps catch all drops.",
                            "Range: 1.0-10.0, Default: 5.0")
                    .defineInRange("mobDropDetectionRadius", 5.0, 1.0, 10.0);

            enableMeleeKills = builder
                    .comment("Enable auto-pickup for melee kills (sword, axe, fist, etc.).")
                    .define("enableMeleeKills", true);

            enableProjectileKills = builder
                    .comment("Enable auto-pickup for projectile kills (bow, crossbow, trident, etc.).")
                    .define("enableProjectileKills", true);

            enableTamedEntityKills = builder
                    .comment("Enable auto-pickup for kills by your tamed entities (wolves, etc.).")
                    .define("enableTamedEntityKills", true);

            // Ends the mobs section before priority opens, keeping the two sections side by side
            // rather than nested.
            builder.pop();

            builder.comment("Priority System Settings")
                    .push("priority");

            enableCuriosPriority = builder
                    .comment(
                            "If true, items go to Curios back slot backpack first (Priority 1).",
                            "Requires Curios API to be installed.",
                            "If false or Curios not installed, this priority is skipped.")
                    .define("enableCuriosPriority", true);

            enableBackpackSmartPriority = builder
                    .comment(
                            "If true, items go to backpacks that already contain the same item type (Priority 2).",
                            "This keeps similar items together and reduces inventory clutter.",
                            "If false, smart prioritization is disabled.")
                    .define("enableBackpackSmartPriority", true);

            // The ordering text given here is written into the file for users; this setting only
            // picks between the two orders described.
            mainInventoryBeforeBackpacks = builder
                    .comment(
                            "If true, main inventory is filled before backpacks (when smart priority doesn't apply).",
                            "Priority: Curios -> Smart Backpack -> Main Inventory -> Other Backpacks",
                            "If false, backpacks are always tried before main inventory.",
                            "Priority: Curios -> Smart Backpack -> Other Backpacks -> Main Inventory")
                    .define("mainInventoryBeforeBackpacks", true);

            builder.pop();

            builder.comment("Advanced Settings")
                    .push("advanced");

            // Bounds of 500 to 5000 milliseconds put the cleanup interval between half a second
            // and five seconds, defaulting to one second.
            cleanupIntervalMs = builder
                    .comment(
                            "Interval (in milliseconds) to clean up old tracking data.",
                            "Lower values use more CPU but free memory faster.",
                            "Higher values use less CPU but may use more memory.",
                            "Range: 500-5000, Default: 1000")
                    .defineInRange("cleanupIntervalMs", 1000, 500, 5000);

            disableInCreative = builder
                    .comment("If true, auto-pickup is disabled when player is in creative mode.")
                    .define("disableInCreative", true);

            // Defaults to false, the only boolean in this class that does; every other switch
            // defaults to true.
            enableDebugLogging = builder
                    .comment(
                            "Enable debug logging for troubleshooting.",
                            "WARNING: This will spam your logs! Only enable for debugging.")
                    .define("enableDebugLogging", false);

            // Balances the advanced push; each push in this constructor is paired with a pop
            // before the next push.
            builder.pop();
        }
    }
}
