// Stand-in for Forge's MinecraftForge, written for this project: the game event bus.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;

public final class MinecraftForge {

    /** A new bus each time ModLoader launches a game. */
    public static EventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {
    }
}
