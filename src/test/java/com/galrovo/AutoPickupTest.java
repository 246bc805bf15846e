/*
 * Checks the auto-pickup mod end to end. Each test writes a config file, loads the mod through
 * ModLoader, posts break, right-click, death and drop events on the Forge bus, then spawns item
 * entities into a shared level. It then checks whether each entity stayed and whose storage gained
 * its stack. Positions come from a per-instance base, so one test's records never sit near another
 * test's drops. Counting goes through item handlers, so the main inventory, Curios back slots and
 * backpacks held in the inventory are all read the same way.
 */
package com.galrovo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.wrapper.PlayerMainInvWrapper;
import top.theillusivec4.curios.api.CuriosApi;

/**
 * One test a job of ../shared/JOBS.md, each driven as the start does: the mod loaded as Forge does with the config
 * file the test writes, events posted on the game bus and drops spawned through the level. Then the rules the jobs
 * rest on.
 */
class AutoPickupTest {

    /**
     * Tests compare items by identity, so these shared instances must be the ones both dropped and
     * counted. Every item stacks to 64 except the two backpacks, which stack to 1.
     */
    private static final Item COBBLESTONE = new Item("cobblestone", 64, 0);
    private static final Item STONE = new Item("stone", 64, 0);
    private static final Item FLESH = new Item("rotten_flesh", 64, 0);
    /**
     * A storage-slot count above zero gives each stack of the item its own handler: 27 slots for
     * BACKPACK and a single slot for SATCHEL.
     */
    private static final Item BACKPACK = new Item("backpack", 1, 27);
    private static final Item SATCHEL = new Item("satchel", 1, 1);
    /**
     * Counts test instances across the whole run. JUnit builds a new instance for each test, so
     * the first gets baseX 1000, the second 2000, and so on.
     */
    private static int tests;

    /**
     * JUnit hands each test a fresh empty directory, so no earlier test's config file is ever
     * read.
     */
    @TempDir
    Path configDir;
    /**
     * Built with false, unlike the level built with true in the client-side test; every helper
     * spawns here.
     */
    private final Level level = new Level(false);
    /**
     * A ServerPlayer, which the last test shows the mod needs; most tests break, click and kill as
     * this player.
     */
    private final ServerPlayer player = new ServerPlayer(level, "Steve");
    /** Each test plays far from the others, since the handler's records outlive a launch. */
    private final int baseX = 1000 * ++tests;

    /** A wolf: a tamed entity with its owner. */
    private static class Wolf extends LivingEntity implements OwnableEntity {
        /**
         * Returned as the wolf's owner, so a kill whose damage source names only the wolf can
         * still reach this entity.
         */
        private final LivingEntity owner;

        Wolf(Level level, LivingEntity owner) {
            super(level);
            this.owner = owner;
        }

        @Override
        public LivingEntity m_269323_() {
            return owner;
        }
    }

    /**
     * Joins the lines with newlines so a section header such as [mobs] covers the keys after it.
     * Called again in the same test, it overwrites the whole file and reloads, so earlier settings
     * are replaced rather than kept.
     */
    private void launch(String... configLines) throws Exception {
        Files.writeString(configDir.resolve("autopickup-common.toml"), String.join("\n", configLines));
        ModLoader.loadMod(AutoPickupMod.class, configDir);
    }

    /**
     * Every position lies at y 64, z 0 and is offset along x from this test's base. pos(2) is two
     * blocks from pos(0), which the block tests treat as beyond the default radius of 1.
     */
    private BlockPos pos(int dx) {
        return new BlockPos(baseX + dx, 64, 0);
    }

    /**
     * Centres the entity in the block: with baseX 1000, pos(0) gives 1000.5, 64.5, 0.5. The entity
     * is built but not yet added to the level.
     */
    private ItemEntity itemAt(BlockPos at, ItemStack stack) {
        return new ItemEntity(level, at.m_123341_() + 0.5, at.m_123342_() + 0.5, at.m_123343_() + 0.5, stack);
    }

    /**
     * Unlike itemAt, this adds the entity to the level, after which inLevel shows whether it was
     * left there.
     */
    private ItemEntity spawn(BlockPos at, ItemStack stack) {
        ItemEntity entity = itemAt(at, stack);
        level.m_7967_(entity);
        return entity;
    }

    /**
     * The break is posted before the drop is spawned, the order the tests depend on for the drop
     * to be matched. The result of the post is ignored.
     */
    private ItemEntity breakAndDrop(Player breaker, int dx, ItemStack drop) {
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(pos(dx), breaker));
        return spawn(pos(dx), drop);
    }

    /**
     * Same shape for a right click: post first, then a single stone spawned in the clicked block.
     */
    private ItemEntity harvestAndDrop(Player clicker, int dx) {
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(clicker, pos(dx)));
        return spawn(pos(dx), new ItemStack(STONE, 1));
    }

    /** The victim dies at pos(dx) and drops a rotten flesh there, posted as Forge does: death, drops, then the spawn. */
    private ItemEntity killAndDrop(LivingEntity victim, int dx, DamageSource source) {
        // Placing the victim at the block's centre makes its block position pos(dx), the same
        // block its drop appears in.
        victim.setPos(baseX + dx + 0.5, 64, 0.5);
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(victim, source));
        // The drop is built before the drops event so that event can list it, but it enters the
        // level only afterwards.
        ItemEntity drop = itemAt(pos(dx), new ItemStack(FLESH, 1));
        MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(victim, List.of(drop)));
        level.m_7967_(drop);
        return drop;
    }

    /**
     * A drop counts as taken when it is no longer among the level's entities; a partial pickup
     * leaves it there with a smaller stack.
     */
    private boolean inLevel(ItemEntity entity) {
        return level.getEntities().contains(entity);
    }

    /**
     * Sums counts over every slot whose item is this exact instance. Empty inventory slots hold
     * ItemStack.EMPTY, whose null item never matches.
     */
    private static int count(IItemHandler handler, Item item) {
        int count = 0;
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            if (handler.getStackInSlot(slot).m_41720_() == item) count += handler.getStackInSlot(slot).m_41613_();
        }
        return count;
    }

    /**
     * Wraps the 36 main slots so they are counted like any other handler.
     */
    private int inMain(Player owner, Item item) {
        return count(new PlayerMainInvWrapper(owner.m_150109_()), item);
    }

    /**
     * Call it only with a backpack stack, since ItemStack hands out storage only when its item has
     * storage slots.
     */
    private static ItemStackHandler storageOf(ItemStack backpack) {
        return (ItemStackHandler) backpack.getCapability(ForgeCapabilities.ITEM_HANDLER, null).resolve().get();
    }

    /** Puts a new backpack in the player's Curios "back" slot and returns its storage. */
    private ItemStackHandler equipBack() {
        // The handler returned belongs to this very stack. Counts in it therefore show what went
        // into the equipped backpack, whereas a copy of the stack would start with empty storage.
        ItemStack backpack = new ItemStack(BACKPACK, 1);
        CuriosApi.getCuriosHelper().addSlotType(player, "back", 1).setStackInSlot(0, backpack);
        return storageOf(backpack);
    }

    /** What the action prints on the stream that redirect swaps in for the original. */
    private static String capture(PrintStream original, Consumer<PrintStream> redirect, Callable<?> action) throws Exception {
        // Autoflush makes each println reach the buffer at once.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        redirect.accept(new PrintStream(out, true));
        // The finally block restores the original stream even when the action throws, so a failure
        // cannot leave System.err or System.out redirected for later tests.
        try {
            action.call();
        } finally {
            redirect.accept(original);
        }
        return out.toString();
    }

    @Nested
    class LoadingAndConfig {

        @Test
        void loadingRegistersTheConfigAndTheHandlerAndLogs() throws Exception {
            // Loads directly rather than through launch, so no config file exists beforehand.
            // Standard error is captured because both the start-up line and the config path are
            // expected there.
            String log = capture(System.err, System::setErr, () -> ModLoader.loadMod(AutoPickupMod.class, configDir));
            assertTrue(log.contains("Auto Pickup Mod initialized!"), log);
            assertTrue(log.contains("config/autopickup-common.toml"), log);
            // The load itself must have written the file.
            assertTrue(Files.exists(configDir.resolve("autopickup-common.toml")));
            // With defaults, a drop in the block just broken disappears, which shows the event
            // handler was registered.
            assertFalse(inLevel(breakAndDrop(player, 0, new ItemStack(COBBLESTONE, 1))));
        }

        @Test
        void aMissingConfigFileIsWrittenWithEveryDefaultCommentAndSection() throws Exception {
            // With no file present, the load must write one holding every default.
            ModLoader.loadMod(AutoPickupMod.class, configDir);
            String file = Files.readString(configDir.resolve("autopickup-common.toml"));
            // The header entries include the newline, so each section's comment must sit directly
            // above its bracketed name.
            for (String expected : List.of("#Auto Pickup Mod Configuration\n[general]", "enableAutoPickup = true",
                    "enableBlockAutoPickup = true", "enableRightClickHarvest = true", "enableMobDropAutoPickup = true",
                    "#Block Breaking Settings\n[blocks]", "#Range: 1-5, Default: 1", "blockDetectionRadius = 1",
                    "#Mob Kill Settings\n[mobs]", "mobDropDetectionRadius = 5.0", "enableMeleeKills = true",
                    "enableProjectileKills = true", "enableTamedEntityKills = true",
                    "#Priority System Settings\n[priority]", "enableCuriosPriority = true",
                    "enableBackpackSmartPriority = true", "mainInventoryBeforeBackpacks = true",
                    "#Advanced Settings\n[advanced]", "cleanupIntervalMs = 1000", "disableInCreative = true",
                    "enableDebugLogging = false")) {
                assertTrue(file.contains(expected), expected);
            }
        }

        @Test
        void anEditedValueTakesEffectAndOutOfRangeValuesFallBack() throws Exception {
            // Radius 2 reaches pos(2), which the default of 1 leaves alone in the blocks test.
            launch("[blocks]", "blockDetectionRadius = 2");
            MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(pos(0), player));
            assertFalse(inLevel(spawn(pos(2), new ItemStack(COBBLESTONE, 1))));

            // All three values lie outside their ranges. The radius 9 falls back to 1, so pos(12),
            // two blocks from the break at pos(10), keeps its drop, and the file then holds the
            // defaults.
            launch("[blocks]", "blockDetectionRadius = 9", "[mobs]", "mobDropDetectionRadius = 10.5",
                    "[advanced]", "cleanupIntervalMs = 100");
            // Ten blocks on, so the first launch's break at pos(0), whose record outlives the
            // relaunch, cannot reach this drop.
            MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(pos(10), player));
            assertTrue(inLevel(spawn(pos(12), new ItemStack(COBBLESTONE, 1))));
            String file = Files.readString(configDir.resolve("autopickup-common.toml"));
            assertTrue(file.contains("blockDetectionRadius = 1"), file);
            assertTrue(file.contains("mobDropDetectionRadius = 5.0"), file);
            assertTrue(file.contains("cleanupIntervalMs = 1000"), file);
        }
    }

    @Nested
    class BlocksAndHarvests {

        @Test
        void aBrokenBlocksDropGoesToTheBreakerAndOneFartherAwayIsLeftAlone() throws Exception {
            launch();
            ItemEntity drop = breakAndDrop(player, 0, new ItemStack(COBBLESTONE, 3));
            assertFalse(inLevel(drop));
            assertEquals(3, inMain(player, COBBLESTONE));
            // Two blocks from the break with the default radius of 1, so this stone stays.
            assertTrue(inLevel(spawn(pos(2), new ItemStack(STONE, 1))));
        }

        @Test
        void aRightClickHarvestsDropGoesToTheClicker() throws Exception {
            launch();
            assertFalse(inLevel(harvestAndDrop(player, 0)));
            assertEquals(1, inMain(player, STONE));
        }

        @Test
        void aBreakBeatsAHarvestAtTheSamePosition() throws Exception {
            launch();
            ServerPlayer clicker = new ServerPlayer(level, "Alex");
            // Alex clicks first and Steve breaks the same block afterwards, yet the cobblestone
            // reaches Steve alone.
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(clicker, pos(0)));
            breakAndDrop(player, 0, new ItemStack(COBBLESTONE, 1));
            assertEquals(1, inMain(player, COBBLESTONE));
            assertEquals(0, inMain(clicker, COBBLESTONE));
        }

        @Test
        void tossedItemsChunkLoadedItemsAndADeadPlayersDropsAreLeftAlone() throws Exception {
            launch();
            breakAndDrop(player, 0, new ItemStack(COBBLESTONE, 1));
            // Three drops in the broken block that must all stay: one with a thrower, one loaded
            // from disk rather than spawned, and a dead player's flesh from a death with no
            // killer.
            ItemEntity tossed = itemAt(pos(0), new ItemStack(STONE, 1));
            tossed.setThrower(player);
            level.m_7967_(tossed);
            ItemEntity loaded = itemAt(pos(0), new ItemStack(STONE, 1));
            level.loadFromDisk(loaded);
            ItemEntity dropped = killAndDrop(new ServerPlayer(level, "Alex"), 0, new DamageSource(null, null));
            assertTrue(inLevel(tossed));
            assertTrue(inLevel(loaded));
            assertTrue(inLevel(dropped));
            // Only stone and flesh are counted; the cobblestone from the break itself is not
            // checked here.
            assertEquals(0, inMain(player, STONE) + inMain(player, FLESH));
        }
    }

    @Nested
    class MobKills {

        @Test
        void aMeleeKillsDropGoesToTheKiller() throws Exception {
            launch();
            // A plain LivingEntity is the mob, and a melee source names the player as both the
            // direct and the causing entity.
            assertFalse(inLevel(killAndDrop(new LivingEntity(level), 0, new DamageSource(player, player))));
            assertEquals(1, inMain(player, FLESH));
        }

        @Test
        void projectileAndTamedKillsAreCreditedToTheOwnerAsTheirOwnKind() throws Exception {
            // The arrow and the shot both point at the player. The bite names the wolf in both
            // places, so crediting it to the player has to go through the wolf's owner.
            Projectile arrow = new Projectile(level);
            arrow.setOwner(player);
            DamageSource shot = new DamageSource(arrow, player);
            DamageSource melee = new DamageSource(player, player);
            Wolf wolf = new Wolf(level, player);
            DamageSource bite = new DamageSource(wolf, wolf);

            // Kills move 20 blocks apart, past the default mob radius of 5.0, so no earlier
            // death's record can claim a later drop, even across launches.
            launch("[mobs]", "enableProjectileKills = false");
            assertTrue(inLevel(killAndDrop(new LivingEntity(level), 0, shot)));
            assertFalse(inLevel(killAndDrop(new LivingEntity(level), 20, melee)));

            launch("[mobs]", "enableMeleeKills = false");
            // With melee off, a shot still counts and a direct melee kill does not. The wolf's
            // bite still counts, so it is judged as a tamed kill, not as melee.
            assertFalse(inLevel(killAndDrop(new LivingEntity(level), 40, shot)));
            assertTrue(inLevel(killAndDrop(new LivingEntity(level), 60, melee)));
            assertFalse(inLevel(killAndDrop(new LivingEntity(level), 80, bite)));

            launch("[mobs]", "enableTamedEntityKills = false");
            assertTrue(inLevel(killAndDrop(new LivingEntity(level), 100, bite)));
        }

        @Test
        void playerDeathsAndDropsBeyondTheRadiusAreNotCredited() throws Exception {
            launch();
            // A dead player's drop stays even though another player killed them.
            assertTrue(inLevel(killAndDrop(new ServerPlayer(level, "Alex"), 0, new DamageSource(player, player))));
            assertFalse(inLevel(killAndDrop(new LivingEntity(level), 20, new DamageSource(player, player))));
            // The kill at pos(20) put the victim at x 20.5, and this drop sits at 26.5: six blocks
            // away, just past 5.0.
            assertTrue(inLevel(spawn(pos(26), new ItemStack(FLESH, 1))));
        }
    }

    @Nested
    class Storage {

        @Test
        void aCuriosBackSlotBackpackTakesItemsBeforeTheMainInventory() throws Exception {
            launch();
            ItemStackHandler back = equipBack();
            // Curios priority is on by default, so the back-slot backpack takes both cobblestones
            // although the main inventory is empty.
            breakAndDrop(player, 0, new ItemStack(COBBLESTONE, 2));
            assertEquals(2, count(back, COBBLESTONE));
            assertEquals(0, inMain(player, COBBLESTONE));
        }

        @Test
        void smartPriorityFillsTheBackpackHoldingTheItemAndOverflowsToTheMainInventory() throws Exception {
            launch();
            ItemStack satchel = new ItemStack(SATCHEL, 1);
            // The satchel sits in main slot 0, its one slot holding 60 cobblestone. Of the 10
            // dropped, 4 fill it to 64 and the other 6 go to the main inventory.
            player.m_150109_().items[0] = satchel;
            ItemStackHandler storage = storageOf(satchel);
            storage.setStackInSlot(0, new ItemStack(COBBLESTONE, 60));
            breakAndDrop(player, 0, new ItemStack(COBBLESTONE, 10));
            assertEquals(64, count(storage, COBBLESTONE));
            assertEquals(6, inMain(player, COBBLESTONE));
        }

        @Test
        void smartPrioritySeesAnEquippedCuriosBackpackHoldingTheItem() throws Exception {
            launch("[priority]", "enableCuriosPriority = false");
            ItemStackHandler back = equipBack();
            // With Curios priority off, the worn backpack still wins because it already holds
            // cobblestone: 1 stored plus 1 dropped makes 2.
            back.setStackInSlot(1, new ItemStack(COBBLESTONE, 1));
            breakAndDrop(player, 0, new ItemStack(COBBLESTONE, 1));
            assertEquals(2, count(back, COBBLESTONE));
            assertEquals(0, inMain(player, COBBLESTONE));
        }

        @Test
        void mainInventoryBeforeBackpacksSetsTheOrderBothWays() throws Exception {
            ItemStackHandler back = equipBack();
            launch("[priority]", "enableCuriosPriority = false");
            // Curios priority is off and main-first is the default, so the cobblestone skips the
            // worn backpack.
            breakAndDrop(player, 0, new ItemStack(COBBLESTONE, 1));
            assertEquals(1, inMain(player, COBBLESTONE));

            launch("[priority]", "enableCuriosPriority = false", "mainInventoryBeforeBackpacks = false");
            // With the order flipped, the stone goes to the empty backpack; pos(10) keeps the
            // first break's record from claiming it.
            breakAndDrop(player, 10, new ItemStack(STONE, 1));
            assertEquals(1, count(back, STONE));
            assertEquals(0, inMain(player, STONE));
        }

        @Test
        void aPartialFitShrinksTheItemEntityAndAFullInventoryLeavesIt() throws Exception {
            launch();
            ItemStack[] items = player.m_150109_().items;
            // Every slot except the last holds 64 stone and the last holds 60 cobblestone. Only 4
            // of the 10 fit, so 6 remain in the entity, which stays.
            for (int slot = 0; slot < items.length - 1; slot++) {
                items[slot] = new ItemStack(STONE, 64);
            }
            items[items.length - 1] = new ItemStack(COBBLESTONE, 60);
            ItemEntity partial = breakAndDrop(player, 0, new ItemStack(COBBLESTONE, 10));
            assertTrue(inLevel(partial));
            assertEquals(6, partial.m_32055_().m_41613_());
            assertEquals(64, inMain(player, COBBLESTONE));

            // Dropped in the block already broken, but flesh finds no matching or empty slot, so
            // all 5 stay.
            ItemEntity full = spawn(pos(0), new ItemStack(FLESH, 5));
            assertTrue(inLevel(full));
            assertEquals(5, full.m_32055_().m_41613_());
        }
    }

    @Nested
    class Switches {

        @Test
        void theMasterSwitchTurnsEveryKindOff() throws Exception {
            launch("[general]", "enableAutoPickup = false");
            // Every per-kind switch keeps its default, so only the master switch leaves this drop
            // in place.
            assertTrue(inLevel(breakAndDrop(player, 0, new ItemStack(COBBLESTONE, 1))));
        }

        @Test
        void eachKindHasItsOwnSwitch() throws Exception {
            // Each launch turns off one kind and uses its own spot (0, 10 and 30), so only that
            // kind's drop is tested.
            launch("[general]", "enableBlockAutoPickup = false");
            assertTrue(inLevel(breakAndDrop(player, 0, new ItemStack(COBBLESTONE, 1))));
            launch("[general]", "enableRightClickHarvest = false");
            assertTrue(inLevel(harvestAndDrop(player, 10)));
            launch("[general]", "enableMobDropAutoPickup = false");
            assertTrue(inLevel(killAndDrop(new LivingEntity(level), 30, new DamageSource(player, player))));
        }

        @Test
        void creativePlayersAreSkippedAlsoWhenTheySwitchAfterTheRecord() throws Exception {
            launch();
            player.setCreative(true);
            assertTrue(inLevel(breakAndDrop(player, 0, new ItemStack(COBBLESTONE, 1))));
            // The break at pos(10) happens in survival, but the player is creative again when the
            // drop spawns, and the drop still stays.
            player.setCreative(false);
            MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(pos(10), player));
            player.setCreative(true);
            assertTrue(inLevel(spawn(pos(10), new ItemStack(COBBLESTONE, 1))));
        }

        @Test
        void debugLoggingPrintsDebugLinesOnlyWhenOn() throws Exception {
            launch();
            // Debug lines go to standard output with the prefix checked here; the second run
            // breaks at pos(10) so its drop matches only its own break.
            String quiet = capture(System.out, System::setOut, () -> breakAndDrop(player, 0, new ItemStack(STONE, 1)));
            assertFalse(quiet.contains("[AutoPickup Debug]"), quiet);
            launch("[advanced]", "enableDebugLogging = true");
            String debug = capture(System.out, System::setOut, () -> breakAndDrop(player, 10, new ItemStack(STONE, 1)));
            assertTrue(debug.contains("[AutoPickup Debug] Block broken at"), debug);
        }

        @Test
        void recordsOlderThanTheCleanupIntervalAreNotMatched() throws Exception {
            // Records are kept for 500 ms, so a drop spawned 600 ms after its break is not
            // matched; the sleep makes this test last over half a second.
            launch("[advanced]", "cleanupIntervalMs = 500");
            MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(pos(0), player));
            Thread.sleep(600);
            assertTrue(inLevel(spawn(pos(0), new ItemStack(COBBLESTONE, 1))));
        }

        @Test
        void clientSideLevelsAndNonServerPlayersAreIgnored() throws Exception {
            launch();
            // A plain Player is not a ServerPlayer, and Sam's level was built with true; neither
            // break leads to a pickup.
            assertTrue(inLevel(breakAndDrop(new Player(level, "Alex"), 0, new ItemStack(COBBLESTONE, 1))));
            Level client = new Level(true);
            assertTrue(inLevel(breakAndDrop(new ServerPlayer(client, "Sam"), 10, new ItemStack(COBBLESTONE, 1))));

            // Steve breaks in the server level while the drop appears at the same coordinates in
            // the client level, where adding it must report true.
            MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(pos(20), player));
            ItemEntity onClient = new ItemEntity(client, baseX + 20.5, 64.5, 0.5, new ItemStack(COBBLESTONE, 1));
            assertTrue(client.m_7967_(onClient));
        }
    }
}
