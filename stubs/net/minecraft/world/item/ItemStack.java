// Stand-in for Minecraft's item stack, written for this project: an item, a count, a tag and, for a backpack,
// its own storage handed out as the item handler capability.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.network.chat.Component;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;

public class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private final ItemStackHandler storage;
    private int count;
    private String tag;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        this.storage = item != null && item.getStorageSlots() > 0 ? new ItemStackHandler(item.getStorageSlots()) : null;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getMaxStackSize() {
        return item.getMaxStackSize();
    }

    /** getCount */
    public int m_41613_() {
        return count;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    /** copy: the same item, count and tag; a backpack's copy starts with empty storage. */
    public ItemStack m_41777_() {
        if (m_41619_()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag;
        return copy;
    }

    /** getItem */
    public Item m_41720_() {
        return item;
    }

    /** getHoverName */
    public Component m_41611_() {
        // The item's name, or "null" when empty; Minecraft gives a custom name if set, else the
        // translated item name.
        return () -> String.valueOf(item);
    }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.item == b.item && Objects.equals(a.tag, b.tag);
    }

    /** The side is not modelled; only a backpack has the item handler capability. */
    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Object side) {
        return LazyOptional.of(capability == ForgeCapabilities.ITEM_HANDLER ? (T) storage : null);
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
