// Stand-in for Minecraft's item entity, a stack lying in the level, written for this project.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {

    private ItemStack stack;
    private Entity thrower;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(level);
        // Unlike Minecraft's constructor, no random starting velocity is set.
        setPos(x, y, z);
        this.stack = stack;
    }

    /** getItem */
    public ItemStack m_32055_() {
        return stack;
    }

    /** setItem */
    public void m_32045_(ItemStack stack) {
        this.stack = stack;
    }

    /** The entity that threw it: a player tossing or dropping it, or a mob throwing it. */
    public void setThrower(Entity thrower) {
        this.thrower = thrower;
    }

    /** getOwner: the thrower, or null for a block's or a dead mob's drop */
    public Entity m_19749_() {
        return thrower;
    }

    /** setDefaultPickUpDelay: pickup delays are not modelled, so this does nothing. */
    public void m_32060_() {
    }
}
