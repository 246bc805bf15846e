// Stand-in for Forge's ItemStackHandler, written for this project: slots over an array of stacks.
package net.minecraftforge.items;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/**
 * Unlike Forge's, a slot has no limit or validity check beyond the stack's max size, and filling
 * one calls no onContentsChanged hook.
 */
public class ItemStackHandler implements IItemHandler {

    private final ItemStack[] stacks;

    public ItemStackHandler(int size) {
        this(new ItemStack[size]);
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    /** Works on the given array itself, so the slots are the array's. */
    public ItemStackHandler(ItemStack[] stacks) {
        this.stacks = stacks;
    }

    @Override
    public int getSlots() {
        return stacks.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack;
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) return ItemStack.EMPTY;
        ItemStack existing = stacks[slot];
        if (!existing.m_41619_() && !ItemStack.m_150942_(existing, stack)) return stack;

        int room = stack.getMaxStackSize() - existing.m_41613_();
        int moved = Math.min(Math.max(room, 0), stack.m_41613_());
        if (moved == 0) return stack;
        if (!simulate) {
            ItemStack placed = stack.m_41777_();
            placed.setCount(existing.m_41613_() + moved);
            stacks[slot] = placed;
        }
        if (moved == stack.m_41613_()) return ItemStack.EMPTY;
        ItemStack rest = stack.m_41777_();
        rest.setCount(stack.m_41613_() - moved);
        return rest;
    }
}
