// The start: one short example that does Forge's and the game's part around the mod, and no more. With the
// argument "backpack" (-Dstart.with=backpack), the player also wears a backpack holding one rotten flesh in a
// Curios "back" slot.
package example;

import java.nio.file.Path;

import com.galrovo.AutoPickupMod;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.wrapper.PlayerMainInvWrapper;
import top.theillusivec4.curios.api.CuriosApi;

public final class Start {

    public static void main(String[] args) throws Exception {
        ModLoader.loadMod(AutoPickupMod.class, Path.of("config"));

        Level level = new Level(false);
        ServerPlayer player = new ServerPlayer(level, "Steve");
        Item rottenFlesh = new Item("rotten_flesh", 64, 0);
        IItemHandler backpack = null;
        if (args.length > 0 && args[0].equals("backpack")) {
            ItemStack backpackStack = new ItemStack(new Item("backpack", 1, 27), 1);
            backpack = backpackStack.getCapability(ForgeCapabilities.ITEM_HANDLER, null).resolve().get();
            ((ItemStackHandler) backpack).setStackInSlot(0, new ItemStack(rottenFlesh, 1));
            CuriosApi.getCuriosHelper().addSlotType(player, "back", 1).setStackInSlot(0, backpackStack);
        }

        // The player breaks a stone block; the game removes it and drops a cobblestone where it stood.
        BlockPos stone = new BlockPos(0, 64, 0);
        level.setBlock(stone, new BlockState(new Block("stone")));
        if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(stone, player))) {
            level.setBlock(stone, new BlockState(Block.AIR));
            level.m_7967_(new ItemEntity(level, 0.5, 64.5, 0.5, new ItemStack(new Item("cobblestone", 64, 0), 1)));
        }

        // The player kills a zombie by melee; the game drops a rotten flesh where it died.
        LivingEntity zombie = new LivingEntity(level);
        zombie.setPos(10.5, 64, 10.5);
        if (!MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(zombie, new DamageSource(player, player)))) {
            level.m_7967_(new ItemEntity(level, 10.5, 64, 10.5, new ItemStack(rottenFlesh, 1)));
        }

        print("Steve's inventory:", new PlayerMainInvWrapper(player.m_150109_()));
        if (backpack != null) {
            print("Steve's back-slot backpack:", backpack);
        }
        System.out.println("The level holds:");
        for (Entity entity : level.getEntities()) {
            System.out.println("  " + ((ItemEntity) entity).m_32055_() + " at " + entity.m_20182_());
        }
    }

    private static void print(String title, IItemHandler handler) {
        System.out.println(title);
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            if (!handler.getStackInSlot(slot).m_41619_()) {
                System.out.println("  slot " + slot + ": " + handler.getStackInSlot(slot));
            }
        }
    }
}
