// Stand-in for Minecraft's player, written for this project: a name, a game mode flag and an inventory.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {

    private final String name;
    private final Inventory inventory = new Inventory();
    private boolean creative;

    public Player(Level level, String name) {
        super(level);
        this.name = name;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    /** isCreative */
    public boolean m_7500_() {
        return creative;
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    @Override
    public Component m_7755_() {
        return () -> name;
    }
}
