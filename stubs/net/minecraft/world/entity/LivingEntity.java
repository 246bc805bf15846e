// Stand-in for Minecraft's living entity, written for this project; the start and the tests use it as a mob.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {

    public LivingEntity(Level level) {
        super(level);
    }
}
