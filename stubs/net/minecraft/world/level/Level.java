// Stand-in for Minecraft's level, written for this project: a client-side flag, block states by position and
// the entities it holds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class Level {

    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    /** isClientSide */
    public boolean m_5776_() {
        return clientSide;
    }

    /** getBlockState: air where no block was set */
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, new BlockState(Block.AIR));
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    /** addFreshEntity: the entity joins unless a listener of EntityJoinLevelEvent cancels it. */
    public boolean m_7967_(Entity entity) {
        return join(entity, false);
    }

    /** An entity read back with its chunk: it joins as a fresh one does, with the event marked loaded from disk. */
    public boolean loadFromDisk(Entity entity) {
        return join(entity, true);
    }

    private boolean join(Entity entity, boolean loadedFromDisk) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, loadedFromDisk))) return false;
        // An entity added twice is listed twice here, unlike Minecraft's server level, which
        // refuses a UUID it already holds.
        entities.add(entity);
        return true;
    }

    /** What the level holds. */
    public List<Entity> getEntities() {
        return entities;
    }
}
