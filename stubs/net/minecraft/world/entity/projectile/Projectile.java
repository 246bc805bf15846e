// Stand-in for Minecraft's projectile (an arrow, a trident), written for this project.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Projectile extends Entity {

    private Entity owner;

    public Projectile(Level level) {
        super(level);
    }

    /** The entity that shot it. */
    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    /** getOwner */
    public Entity m_19749_() {
        return owner;
    }
}
