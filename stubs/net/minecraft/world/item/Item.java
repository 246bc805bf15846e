// Stand-in for Minecraft's item, written for this project: a name, a maximum stack size and, for a backpack,
// the number of slots it stores.
package net.minecraft.world.item;

public class Item {

    private final String name;
    private final int maxStackSize;
    private final int storageSlots;

    public Item(String name, int maxStackSize, int storageSlots) {
        this.name = name;
        this.maxStackSize = maxStackSize;
        this.storageSlots = storageSlots;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    /** More than 0 for a backpack, whose stacks then carry an item handler of that many slots. */
    public int getStorageSlots() {
        return storageSlots;
    }

    @Override
    public String toString() {
        return name;
    }
}
