// Stand-in for Minecraft's player inventory, written for this project: the 36 main slots only.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {

    public final ItemStack[] items = new ItemStack[36];

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    /** getContainerSize */
    public int m_6643_() {
        // Minecraft adds armor and offhand slots.
        return items.length;
    }

    /** getItem */
    public ItemStack m_8020_(int slot) {
        return items[slot];
    }
}
