/*
 * Credits freshly spawned item entities to a player who recently broke or right-clicked a nearby
 * block or killed a nearby mob, and moves those items straight into that player's storage. The
 * break, right-click and kill handlers record the player and a millisecond timestamp in shared
 * static maps keyed by position. onItemSpawn searches those maps around each new ItemEntity, and
 * cleanOldRecords prunes expired entries both when records are added and before matching. Matched
 * stacks go through addItemToPlayerInventory, which orders Curios-worn containers, carried
 * containers and the main inventory by config flags, reaching Curios only through reflection. A
 * full insert cancels the spawn, and a partial one leaves the rest in the world.
 */
package com.galrovo;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.wrapper.PlayerMainInvWrapper;

/**
 * Instance methods are the event listeners, but all tracking state is static, so every registered
 * instance shares the same records.
 */
public class AutoPickupEventHandler {

    /**
     * One entry per broken block position; a later break at the same position overwrites the
     * earlier player and time. Entries are not removed when matched, so every item spawning near
     * that position is credited until the entry expires.
     */
    private static final Map<BlockPos, PlayerBreakData> recentBreaks = new ConcurrentHashMap<>();
    /**
     * Keyed by the exact death position, so two kills at an identical Vec3 keep only the later
     * killer.
     */
    private static final Map<Vec3, PlayerKillData> recentKills = new ConcurrentHashMap<>();
    /**
     * Shares PlayerBreakData with recentBreaks but is checked separately, and only while
     * enableRightClickHarvest is on.
     */
    private static final Map<BlockPos, PlayerBreakData> recentInteractions = new ConcurrentHashMap<>();
    /**
     * A dying player's drops, held from the drops event until they join the level, so they are
     * never credited. Weak keys let drops that never join be collected.
     */
    private static final Set<ItemEntity> playerDeathDrops =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    /**
     * Immutable pair of the acting player and System.currentTimeMillis() at the time of recording,
     * compared against cleanupIntervalMs.
     */
    private static class PlayerBreakData {
        public final Player player;
        public final long timestamp;

        public PlayerBreakData(Player player, long timestamp) {
            this.player = player;
            this.timestamp = timestamp;
        }
    }

    /**
     * Same shape as PlayerBreakData, used only for recentKills.
     */
    private static class PlayerKillData {
        public final Player player;
        public final long timestamp;

        public PlayerKillData(Player player, long timestamp) {
            this.player = player;
            this.timestamp = timestamp;
        }
    }

    /**
     * Called after every record and before every item spawn is matched, so no entry older than
     * cleanupIntervalMs is matched.
     */
    private static void cleanOldRecords() {
        // One clock reading is used for all three maps, so they are pruned against the same
        // cutoff.
        long currentTime = System.currentTimeMillis();
        int cleanupInterval = AutoPickupConfig.COMMON.cleanupIntervalMs.get();

        // The comparison is strict: with an interval of 1000 and a record at 5000, the record
        // survives a check at 6000 (age 1000) and is removed at 6001 (age 1001).
        recentBreaks.entrySet().removeIf(entry -> currentTime - entry.getValue().timestamp > cleanupInterval);
        recentKills.entrySet().removeIf(entry -> currentTime - entry.getValue().timestamp > cleanupInterval);
        recentInteractions.entrySet().removeIf(entry -> currentTime - entry.getValue().timestamp > cleanupInterval);
    }

    /**
     * Master switch, checked first by every handler except onLivingDrops; the per-source flags
     * only matter when this is on.
     */
    private static boolean isAutoPickupEnabled() {
        return AutoPickupConfig.COMMON.enableAutoPickup.get();
    }

    /**
     * Writes to standard output rather than a logger, and only while enableDebugLogging is true;
     * the message string is built by the caller either way.
     */
    private static void debugLog(String message) {
        if (AutoPickupConfig.COMMON.enableDebugLogging.get()) {
            System.out.println("[AutoPickup Debug] " + message);
        }
    }

    /**
     * Runs at HIGHEST priority so the break is recorded before other listeners act and before the
     * block's drops join the level.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!isAutoPickupEnabled() || !AutoPickupConfig.COMMON.enableBlockAutoPickup.get()) return;

        Player player = event.getPlayer();
        // Only server-side player instances are recorded, so fake or client players never receive
        // credit.
        if (!(player instanceof ServerPlayer)) return;

        Level level = player.m_9236_();
        if (level.m_5776_()) return;

        // When disableInCreative is set and player.m_7500_() holds, nothing is recorded, so the
        // drops stay in the world.
        if (AutoPickupConfig.COMMON.disableInCreative.get() && player.m_7500_()) return;

        BlockPos pos = event.getPos();
        // The record is keyed by the broken block's own position; onItemSpawn later searches
        // around the item's block position to find it.
        recentBreaks.put(pos, new PlayerBreakData(player, System.currentTimeMillis()));

        debugLog("Block broken at " + pos + " by " + player.m_7755_().getString());
        cleanOldRecords();
    }

    /**
     * Every right-click on a block is recorded, whether or not it yields anything, so any item
     * spawning near that block within the interval is credited to this player.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!isAutoPickupEnabled() || !AutoPickupConfig.COMMON.enableBlockAutoPickup.get() ||
                !AutoPickupConfig.COMMON.enableRightClickHarvest.get()) return;

        Player player = event.getEntity();
        if (!(player instanceof ServerPlayer)) return;

        Level level = player.m_9236_();
        if (level.m_5776_()) return;

        if (AutoPickupConfig.COMMON.disableInCreative.get() && player.m_7500_()) return;

        BlockPos pos = event.getPos();
        // The block state is read only for the debug message below.
        BlockState blockState = level.m_8055_(pos);

        // Recorded in its own map so the item search can try break records before interaction
        // records at each position.
        recentInteractions.put(pos, new PlayerBreakData(player, System.currentTimeMillis()));

        debugLog("Block right-clicked at " + pos + " by " + player.m_7755_().getString() +
                " (block: " + blockState.m_60734_().m_49954_().getString() + ")");
        cleanOldRecords();
    }

    /**
     * Records the killer at HIGHEST priority so the entry exists before the mob's loot spawns and
     * is matched in onItemSpawn.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onMobDeath(LivingDeathEvent event) {
        if (!isAutoPickupEnabled() || !AutoPickupConfig.COMMON.enableMobDropAutoPickup.get()) return;

        LivingEntity entity = event.getEntity();
        Level level = entity.m_9236_();
        if (level.m_5776_()) return;

        // Player deaths never create kill records; their drops are also excluded in onItemSpawn
        // through playerDeathDrops.
        if (entity instanceof Player) return;

        DamageSource damageSource = event.getSource();
        Player killer = null;
        boolean isMeleeKill = false;
        boolean isProjectileKill = false;
        boolean isTamedEntityKill = false;

        // The direct entity is checked first, since a projectile's or tamed entity's kill also names
        // the player as its causing entity. Only a kill by neither counts as melee.
        Entity directEntity = damageSource.m_7640_();

        if (directEntity instanceof Projectile projectile && projectile.m_19749_() instanceof Player) {
            killer = (Player) projectile.m_19749_();
            isProjectileKill = true;
        } else if (directEntity instanceof OwnableEntity ownable && ownable.m_269323_() instanceof Player) {
            killer = (Player) ownable.m_269323_();
            isTamedEntityKill = true;
        } else if (damageSource.m_7639_() instanceof Player) {
            killer = (Player) damageSource.m_7639_();
            isMeleeKill = true;
        }

        // Each kill type has its own config gate. A kill with no player killer sets none of the
        // three flags, passes these checks and is dropped by the killer null test below.
        if (isMeleeKill && !AutoPickupConfig.COMMON.enableMeleeKills.get()) return;
        if (isProjectileKill && !AutoPickupConfig.COMMON.enableProjectileKills.get()) return;
        if (isTamedEntityKill && !AutoPickupConfig.COMMON.enableTamedEntityKills.get()) return;

        // Records only when a player killer was found and either disableInCreative is off or
        // killer.m_7500_() is false.
        if (killer != null && (!AutoPickupConfig.COMMON.disableInCreative.get() || !killer.m_7500_())) {
            Vec3 deathPos = entity.m_20182_();
            // The mob's position at death is the key; onItemSpawn compares drop positions to it by
            // distance, not by block.
            recentKills.put(deathPos, new PlayerKillData(killer, System.currentTimeMillis()));

            // The label follows the same precedence as the flags: melee, then projectile,
            // otherwise tamed entity, the only remaining case once a killer is set.
            String killType = isMeleeKill ? "melee" : (isProjectileKill ? "projectile" : "tamed entity");
            debugLog("Mob killed at " + deathPos + " by " + killer.m_7755_().getString() + " (" + killType + ")");
            cleanOldRecords();
        }
    }

    /**
     * LOWEST priority sees the drops only when no other listener cancelled them, that is when they
     * are about to join the level.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onLivingDrops(LivingDropsEvent event) {
        // Records every dropped entity of a dying player regardless of the auto-pickup config, so
        // the exclusion still holds if pickup is switched on later.
        if (event.getEntity() instanceof Player) playerDeathDrops.addAll(event.getDrops());
    }

    /**
     * Runs at HIGHEST priority so a matched item can be inserted and its join cancelled before
     * other listeners see the entity.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onItemSpawn(EntityJoinLevelEvent event) {
        if (!isAutoPickupEnabled()) return;
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof ItemEntity itemEntity)) return;
        // Only fresh drops are matched: an item loaded with its chunk, one a player or mob threw,
        // and a dead player's drops are never credited.
        if (event.loadedFromDisk() || itemEntity.m_19749_() != null || playerDeathDrops.remove(itemEntity)) return;

        // Pruning first keeps any record older than cleanupIntervalMs from being matched below.
        cleanOldRecords();

        Player responsiblePlayer = null;
        String itemSource = null;

        // Check block breaks first
        if (AutoPickupConfig.COMMON.enableBlockAutoPickup.get()) {
            BlockPos itemPos = itemEntity.m_20183_();
            int blockRadius = AutoPickupConfig.COMMON.blockDetectionRadius.get();

            // Scans a cube of side 2*blockRadius+1 around the item's block position in x, then y,
            // then z order from -radius upward, not nearest first. With radius 1 that is 27
            // positions starting at offset (-1,-1,-1), and the first hit in that order wins.
            for (int x = -blockRadius; x <= blockRadius; x++) {
                for (int y = -blockRadius; y <= blockRadius; y++) {
                    for (int z = -blockRadius; z <= blockRadius; z++) {
                        BlockPos checkPos = itemPos.m_7918_(x, y, z);

                        PlayerBreakData breakData = recentBreaks.get(checkPos);
                        if (breakData != null) {
                            responsiblePlayer = breakData.player;
                            itemSource = "block break";
                            // This break leaves only the z loop; the responsiblePlayer checks
                            // after the y and x loops end the outer loops.
                            break;
                        }

                        // At each position a break record is tried before an interaction record,
                        // but an interaction at an earlier scanned position still wins over a
                        // break found later.
                        if (responsiblePlayer == null && AutoPickupConfig.COMMON.enableRightClickHarvest.get()) {
                            PlayerBreakData interactionData = recentInteractions.get(checkPos);
                            if (interactionData != null) {
                                responsiblePlayer = interactionData.player;
                                itemSource = "right-click harvest";
                                break;
                            }
                        }
                    }
                    if (responsiblePlayer != null) break;
                }
                if (responsiblePlayer != null) break;
            }
        }

        // Only check mob kills if no block break/harvest found a player
        if (responsiblePlayer == null && AutoPickupConfig.COMMON.enableMobDropAutoPickup.get()) {
            Vec3 itemPosition = itemEntity.m_20182_();
            double mobRadius = AutoPickupConfig.COMMON.mobDropDetectionRadius.get();

            // The first record within range in the map's iteration order is used;
            // ConcurrentHashMap gives no order, so with two nearby kills either killer may be
            // credited.
            for (Map.Entry<Vec3, PlayerKillData> entry : recentKills.entrySet()) {
                Vec3 killPos = entry.getKey();
                double distance = killPos.m_82554_(itemPosition);

                // Euclidean distance from death point to item. For example, with
                // mobDropDetectionRadius 2.0, an item 1.5 blocks away matches and one 2.5 away
                // does not.
                if (distance <= mobRadius) {
                    responsiblePlayer = entry.getValue().player;
                    itemSource = "mob";
                    break;
                }
            }
        }

        if (responsiblePlayer == null) return;
        // The creative check is repeated here because the matched record may belong to a player
        // whose mode changed after it was recorded.
        if (AutoPickupConfig.COMMON.disableInCreative.get() && responsiblePlayer.m_7500_()) return;

        ItemStack stack = itemEntity.m_32055_();
        debugLog("Attempting to pickup " + stack.m_41613_() + "x " + stack.m_41611_().getString() +
                " from " + itemSource + " for " + responsiblePlayer.m_7755_().getString());

        // The entity's stack is passed in, and the comparisons below use the returned remainder
        // against stack's count to tell a full, partial or failed insert.
        ItemStack remainder = addItemToPlayerInventory(responsiblePlayer, stack);

        // When nothing remains, the join is cancelled so no entity appears in the world.
        if (remainder.m_41619_()) {
            debugLog("Successfully picked up all items!");
            event.setCanceled(true);
        } else if (remainder.m_41613_() != stack.m_41613_()) {
            debugLog("Partially picked up. Remaining: " + remainder.m_41613_());
            itemEntity.m_32045_(remainder);
        } else {
            debugLog("Failed to pickup items (inventory full?)");
        }
    }

    /**
     * Destination order is decided by config: Curios priority slots first if enabled, then smart
     * priority if a carried container already holds this item, then either main inventory or
     * containers first. insertItemStacked tops up matching stacks before filling empty slots, with
     * simulate false so inserts are real.
     */
    private ItemStack addItemToPlayerInventory(Player player, ItemStack stack) {
        ItemStack remainder = stack.m_41777_();

        // A partial Curios insert falls through to the later steps with the reduced remainder;
        // only a full insert returns here.
        if (AutoPickupConfig.COMMON.enableCuriosPriority.get()) {
            remainder = tryAddToCuriosBackSlot(player, remainder);
            if (remainder.m_41619_()) {
                debugLog("All items went to Curios back slot!");
                return remainder;
            }
        }

        // When any carried or Curios-worn container already holds a matching item, containers are
        // filled first and the main inventory takes the rest, and the remaining flags are skipped.
        if (AutoPickupConfig.COMMON.enableBackpackSmartPriority.get()) {
            if (doesBackpackContainItem(player, remainder)) {
                debugLog("Smart priority: Item already exists in backpack, prioritizing backpack");
                remainder = tryAddToBackpacks(player, remainder);
                if (!remainder.m_41619_()) {
                    remainder = ItemHandlerHelper.insertItemStacked(new PlayerMainInvWrapper(player.m_150109_()), remainder, false);
                }
                return remainder;
            }
        }

        // Both branches try the same two destinations and differ only in which goes first.
        if (AutoPickupConfig.COMMON.mainInventoryBeforeBackpacks.get()) {
            remainder = ItemHandlerHelper.insertItemStacked(new PlayerMainInvWrapper(player.m_150109_()), remainder, false);

            if (!remainder.m_41619_()) {
                remainder = tryAddToBackpacks(player, remainder);
            }
        } else {
            remainder = tryAddToBackpacks(player, remainder);

            if (!remainder.m_41619_()) {
                remainder = ItemHandlerHelper.insertItemStacked(new PlayerMainInvWrapper(player.m_150109_()), remainder, false);
            }
        }

        return remainder;
    }

    /**
     * Tries Curios slot types in the fixed order below, inserting into any worn item that exposes
     * an item-handler capability, and returns early once the remainder reaches m_41619_. Every
     * failure is caught and logged, so the stack passed in is never lost.
     */
    private ItemStack tryAddToCuriosBackSlot(Player player, ItemStack stack) {
        ItemStack remainder = stack.m_41777_();

        debugLog("Attempting to add items to Curios backpack slot...");

        try {
            // Resolving the Curios API by class name lets the mod run without Curios; a
            // ClassNotFoundException ends the attempt with the remainder unchanged.
            Class<?> curiosApiClass = Class.forName("top.theillusivec4.curios.api.CuriosApi");
            debugLog("Curios API class found");

            java.lang.reflect.Method getHelperMethod = curiosApiClass.getMethod("getCuriosHelper");
            Object curiosHelper = getHelperMethod.invoke(null);
            debugLog("Got Curios helper");

            // Methods are looked up on each object's runtime class, so the handler objects must
            // expose isPresent, resolve and get in this shape.
            java.lang.reflect.Method getHandlerMethod = curiosHelper.getClass().getMethod("getCuriosHandler", net.minecraft.world.entity.LivingEntity.class);
            Object handlerOptional = getHandlerMethod.invoke(curiosHelper, player);

            java.lang.reflect.Method isPresentMethod = handlerOptional.getClass().getMethod("isPresent");
            boolean isPresent = (boolean) isPresentMethod.invoke(handlerOptional);

            if (!isPresent) {
                debugLog("Curios handler not present for player");
                return remainder;
            }

            debugLog("Curios handler present, checking slots...");

            java.lang.reflect.Method resolveMethod = handlerOptional.getClass().getMethod("resolve");
            Object resolvedOptional = resolveMethod.invoke(handlerOptional);

            java.lang.reflect.Method getMethod = resolvedOptional.getClass().getMethod("get");
            Object handler = getMethod.invoke(resolvedOptional);

            // Order matters: a container in "back" is filled before one in "charm". Slot types
            // that don't exist on this player are skipped.
            String[] slotPriority = {"back", "backpack", "body", "charm", "curio"};
            for (String slotId : slotPriority) {
                // Each slot type has its own try, so a reflection failure in one type is logged
                // and the loop moves on to the next.
                try {
                    debugLog("Checking Curios slot type: " + slotId);

                    java.lang.reflect.Method getStacksHandlerMethod = handler.getClass().getMethod("getStacksHandler", String.class);
                    Object slotOptional = getStacksHandlerMethod.invoke(handler, slotId);

                    java.lang.reflect.Method isSlotPresentMethod = slotOptional.getClass().getMethod("isPresent");
                    boolean isSlotPresent = (boolean) isSlotPresentMethod.invoke(slotOptional);

                    if (!isSlotPresent) {
                        debugLog("Slot type '" + slotId + "' not present, trying next...");
                        continue;
                    }

                    debugLog("Slot type '" + slotId + "' found!");

                    java.lang.reflect.Method resolveSlotMethod = slotOptional.getClass().getMethod("resolve");
                    Object resolvedSlotOptional = resolveSlotMethod.invoke(slotOptional);

                    java.lang.reflect.Method getSlotMethod = resolvedSlotOptional.getClass().getMethod("get");
                    Object slotHandler = getSlotMethod.invoke(resolvedSlotOptional);

                    java.lang.reflect.Method getStacksMethod = slotHandler.getClass().getMethod("getStacks");
                    Object itemStackHandler = getStacksMethod.invoke(slotHandler);

                    java.lang.reflect.Method getSlotsMethod = itemStackHandler.getClass().getMethod("getSlots");
                    int slots = (int) getSlotsMethod.invoke(itemStackHandler);

                    debugLog("Slot '" + slotId + "' has " + slots + " item slot(s)");

                    java.lang.reflect.Method getStackInSlotMethod = itemStackHandler.getClass().getMethod("getStackInSlot", int.class);

                    // Goes through every slot of this type. One full container reports a warning,
                    // and the same remainder is offered to the next worn item.
                    for (int j = 0; j < slots; j++) {
                        ItemStack curioStack = (ItemStack) getStackInSlotMethod.invoke(itemStackHandler, j);

                        if (!curioStack.m_41619_()) {
                            debugLog("Found item in slot '" + slotId + "[" + j + "]': " + curioStack.m_41720_().toString());

                            // Any worn stack with an item-handler capability is treated as a
                            // container, whatever its item is.
                            LazyOptional<IItemHandler> capOptional = curioStack.getCapability(ForgeCapabilities.ITEM_HANDLER, null);

                            if (capOptional.isPresent()) {
                                debugLog("Item has ITEM_HANDLER capability - it's a backpack!");

                                IItemHandler backpackHandler = capOptional.resolve().get();
                                int backpackSlots = backpackHandler.getSlots();
                                debugLog("Backpack has " + backpackSlots + " inventory slots");

                                int beforeCount = remainder.m_41613_();
                                remainder = ItemHandlerHelper.insertItemStacked(backpackHandler, remainder, false);
                                int afterCount = remainder.m_41613_();

                                // Comparing counts before and after is the only way the log tells
                                // a successful insert from a full container, since
                                // insertItemStacked just returns what did not fit.
                                if (afterCount < beforeCount) {
                                    debugLog("SUCCESS: Inserted " + (beforeCount - afterCount) + " items into Curios '" + slotId + "' slot backpack");
                                } else {
                                    debugLog("WARNING: No items inserted into backpack (may be full)");
                                }

                                if (remainder.m_41619_()) {
                                    debugLog("All items inserted successfully!");
                                    return remainder;
                                }
                            } else {
                                debugLog("Item does NOT have ITEM_HANDLER capability - not a backpack");
                            }
                        } else {
                            debugLog("Slot '" + slotId + "[" + j + "]' is empty");
                        }
                    }
                } catch (NoSuchMethodException e) {
                    debugLog("NoSuchMethodException for slot '" + slotId + "': " + e.getMessage());
                } catch (Exception e) {
                    debugLog("Exception accessing slot '" + slotId + "': " + e.getClass().getSimpleName() + " - " + e.getMessage());
                    if (AutoPickupConfig.COMMON.enableDebugLogging.get()) {
                        e.printStackTrace();
                    }
                }
            }
            debugLog("Checked all Curios slot types, no backpack found or backpack full");
        } catch (ClassNotFoundException e) {
            debugLog("Curios API not found (ClassNotFoundException), skipping Curios backpack slot priority");
        } catch (Exception e) {
            debugLog("ERROR accessing Curios: " + e.getClass().getSimpleName() + " - " + e.getMessage());
            if (AutoPickupConfig.COMMON.enableDebugLogging.get()) {
                e.printStackTrace();
            }
        }

        return remainder;
    }

    /**
     * Answers only whether some container already holds a matching stack, checking containers in
     * the player's inventory first and then Curios-worn ones; it inserts nothing.
     */
    private boolean doesBackpackContainItem(Player player, ItemStack stack) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack invStack = player.m_150109_().m_8020_(i);
            if (checkBackpackForItem(invStack, stack)) {
                return true;
            }
        }

        // Reached only when no inventory container matched; a missing Curios API makes this return
        // false.
        if (checkCurioSlotsForItem(player, stack)) {
            return true;
        }

        return false;
    }

    /**
     * Looks inside one stack: empty stacks and stacks without an item-handler capability yield
     * false, otherwise every slot is compared to the target with ItemStack.m_150942_.
     */
    private boolean checkBackpackForItem(ItemStack backpackStack, ItemStack targetStack) {
        if (backpackStack.m_41619_()) return false;

        LazyOptional<IItemHandler> capOptional = backpackStack.getCapability(ForgeCapabilities.ITEM_HANDLER, null);
        if (capOptional.isPresent()) {
            IItemHandler handler = capOptional.resolve().get();
            for (int slot = 0; slot < handler.getSlots(); slot++) {
                ItemStack backpackItem = handler.getStackInSlot(slot);
                if (!backpackItem.m_41619_() && ItemStack.m_150942_(backpackItem, targetStack)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks every Curios slot type the player has through getCurios().values(), not the fixed list
     * used by tryAddToCuriosBackSlot, and delegates each worn stack to checkBackpackForItem.
     */
    private boolean checkCurioSlotsForItem(Player player, ItemStack stack) {
        try {
            Class<?> curiosApiClass = Class.forName("top.theillusivec4.curios.api.CuriosApi");
            java.lang.reflect.Method getHelperMethod = curiosApiClass.getMethod("getCuriosHelper");
            Object curiosHelper = getHelperMethod.invoke(null);

            java.lang.reflect.Method getHandlerMethod = curiosHelper.getClass().getMethod("getCuriosHandler", net.minecraft.world.entity.LivingEntity.class);
            Object handlerOptional = getHandlerMethod.invoke(curiosHelper, player);

            java.lang.reflect.Method isPresentMethod = handlerOptional.getClass().getMethod("isPresent");
            boolean isPresent = (boolean) isPresentMethod.invoke(handlerOptional);

            if (!isPresent) return false;

            java.lang.reflect.Method resolveMethod = handlerOptional.getClass().getMethod("resolve");
            Object resolvedOptional = resolveMethod.invoke(handlerOptional);

            java.lang.reflect.Method getMethod = resolvedOptional.getClass().getMethod("get");
            Object handler = getMethod.invoke(resolvedOptional);

            java.lang.reflect.Method getCuriosMethod = handler.getClass().getMethod("getCurios");
            Object curiosMap = getCuriosMethod.invoke(handler);

            java.lang.reflect.Method valuesMethod = curiosMap.getClass().getMethod("values");
            Object values = valuesMethod.invoke(curiosMap);

            // iterator is taken from java.util.Collection rather than the runtime class, since
            // values() may return a non-public implementation type whose own method would not be
            // callable.
            java.lang.reflect.Method iteratorMethod = java.util.Collection.class.getMethod("iterator");
            java.util.Iterator<?> iterator = (java.util.Iterator<?>) iteratorMethod.invoke(values);

            while (iterator.hasNext()) {
                Object stacksHandler = iterator.next();
                java.lang.reflect.Method getStacksMethod = stacksHandler.getClass().getMethod("getStacks");
                Object itemStackHandler = getStacksMethod.invoke(stacksHandler);

                java.lang.reflect.Method getSlotsMethod = itemStackHandler.getClass().getMethod("getSlots");
                int slots = (int) getSlotsMethod.invoke(itemStackHandler);

                java.lang.reflect.Method getStackInSlotMethod = itemStackHandler.getClass().getMethod("getStackInSlot", int.class);

                for (int i = 0; i < slots; i++) {
                    ItemStack curioStack = (ItemStack) getStackInSlotMethod.invoke(itemStackHandler, i);
                    if (checkBackpackForItem(curioStack, stack)) {
                        return true;
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            return false;
        } catch (Exception e) {
            // Unlike the insert path, this prints the stack trace even when debug logging is off,
            // and then reports false.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Fills every container stack in the player's inventory in slot order, then any Curios-worn
     * containers. A partly full container keeps its share and the rest moves on.
     */
    private ItemStack tryAddToBackpacks(Player player, ItemStack stack) {
        ItemStack remainder = stack.m_41777_();

        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack invStack = player.m_150109_().m_8020_(i);

            if (!invStack.m_41619_()) {
                LazyOptional<IItemHandler> capOptional = invStack.getCapability(ForgeCapabilities.ITEM_HANDLER, null);

                if (capOptional.isPresent()) {
                    IItemHandler handler = capOptional.resolve().get();
                    // The result is fed into the next container, so the remainder shrinks across
                    // containers rather than each one being offered the original stack.
                    remainder = ItemHandlerHelper.insertItemStacked(handler, remainder, false);

                    if (remainder.m_41619_()) {
                        break;
                    }
                }
            }
        }

        // Curios containers are tried only for what the inventory containers could not hold.
        if (!remainder.m_41619_()) {
            remainder = tryAddToCurioBackpacks(player, remainder);
        }

        return remainder;
    }

    /**
     * Same reflection path as checkCurioSlotsForItem, but it inserts into each worn container
     * across all slot types and returns as soon as nothing remains.
     */
    private ItemStack tryAddToCurioBackpacks(Player player, ItemStack stack) {
        ItemStack remainder = stack.m_41777_();

        try {
            Class<?> curiosApiClass = Class.forName("top.theillusivec4.curios.api.CuriosApi");
            java.lang.reflect.Method getHelperMethod = curiosApiClass.getMethod("getCuriosHelper");
            Object curiosHelper = getHelperMethod.invoke(null);

            java.lang.reflect.Method getHandlerMethod = curiosHelper.getClass().getMethod("getCuriosHandler", net.minecraft.world.entity.LivingEntity.class);
            Object handlerOptional = getHandlerMethod.invoke(curiosHelper, player);

            java.lang.reflect.Method isPresentMethod = handlerOptional.getClass().getMethod("isPresent");
            boolean isPresent = (boolean) isPresentMethod.invoke(handlerOptional);

            // A player without a Curios handler gets the remainder back unchanged.
            if (!isPresent) return remainder;

            java.lang.reflect.Method resolveMethod = handlerOptional.getClass().getMethod("resolve");
            Object resolvedOptional = resolveMethod.invoke(handlerOptional);

            java.lang.reflect.Method getMethod = resolvedOptional.getClass().getMethod("get");
            Object handler = getMethod.invoke(resolvedOptional);

            java.lang.reflect.Method getCuriosMethod = handler.getClass().getMethod("getCurios");
            Object curiosMap = getCuriosMethod.invoke(handler);

            java.lang.reflect.Method valuesMethod = curiosMap.getClass().getMethod("values");
            Object values = valuesMethod.invoke(curiosMap);

            java.lang.reflect.Method iteratorMethod = java.util.Collection.class.getMethod("iterator");
            java.util.Iterator<?> iterator = (java.util.Iterator<?>) iteratorMethod.invoke(values);

            while (iterator.hasNext()) {
                Object stacksHandler = iterator.next();
                java.lang.reflect.Method getStacksMethod = stacksHandler.getClass().getMethod("getStacks");
                Object itemStackHandler = getStacksMethod.invoke(stacksHandler);

                java.lang.reflect.Method getSlotsMethod = itemStackHandler.getClass().getMethod("getSlots");
                int slots = (int) getSlotsMethod.invoke(itemStackHandler);

                java.lang.reflect.Method getStackInSlotMethod = itemStackHandler.getClass().getMethod("getStackInSlot", int.class);

                for (int i = 0; i < slots; i++) {
                    ItemStack curioStack = (ItemStack) getStackInSlotMethod.invoke(itemStackHandler, i);

                    if (!curioStack.m_41619_()) {
                        LazyOptional<IItemHandler> capOptional = curioStack.getCapability(ForgeCapabilities.ITEM_HANDLER, null);

                        if (capOptional.isPresent()) {
                            IItemHandler backpackHandler = capOptional.resolve().get();
                            remainder = ItemHandlerHelper.insertItemStacked(backpackHandler, remainder, false);

                            if (remainder.m_41619_()) {
                                return remainder;
                            }
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            // Curios not installed: the remainder is returned as received.
            return remainder;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return remainder;
    }

    private void spawnItemInWorld(Level level, BlockPos pos, ItemStack stack) {
        double x = pos.m_123341_() + 0.5;
        double y = pos.m_123342_() + 0.5;
        double z = pos.m_123343_() + 0.5;

        ItemEntity itemEntity = new ItemEntity(level, x, y, z, stack);
        itemEntity.m_32060_();
        level.m_7967_(itemEntity);
    }
}
