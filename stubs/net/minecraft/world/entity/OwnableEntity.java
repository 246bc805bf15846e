// Stand-in for Minecraft's ownable entity (a tamed animal, for instance), written for this project.
package net.minecraft.world.entity;

public interface OwnableEntity {

    /** getOwner */
    LivingEntity m_269323_();
}
