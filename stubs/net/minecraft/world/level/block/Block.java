// Stand-in for Minecraft's block, written for this project: a name.
package net.minecraft.world.level.block;

import net.minecraft.network.chat.Component;

public class Block {

    public static final Block AIR = new Block("air");

    private final String name;

    public Block(String name) {
        this.name = name;
    }

    /** getName */
    public Component m_49954_() {
        // The plain name, where Minecraft gives a translatable component of the description id.
        return () -> name;
    }
}
