// Stand-in for Forge's ItemHandlerHelper, written for this project.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {

    private ItemHandlerHelper() {
    }

    /** Tops up stacks of the same item and tag first, then fills empty slots; returns what did not fit. */
    public static ItemStack insertItemStacked(IItemHandler handler, ItemStack stack, boolean simulate) {
        for (int pass = 0; pass < 2; pass++) {
            for (int slot = 0; slot < handler.getSlots() && !stack.m_41619_(); slot++) {
                // The first pass takes the occupied slots, the second the empty ones.
                if (handler.getStackInSlot(slot).m_41619_() == (pass == 1)) {
                    stack = handler.insertItem(slot, stack, simulate);
                }
            }
        }
        return stack;
    }
}
