// Stand-in for the Curios API, written for this project from the calls the mod makes to it by reflection: each
// entity's slot types, each with its own item slots. Every class here is public, as that reflection needs.
package top.theillusivec4.curios.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;

public final class CuriosApi {

    private static final Helper HELPER = new Helper();

    private CuriosApi() {
    }

    public static Helper getCuriosHelper() {
        return HELPER;
    }

    public static class Helper {

        private final Map<LivingEntity, Handler> handlers = new WeakHashMap<>();

        /** Empty for an entity that was given no slot type. */
        public LazyOptional<Handler> getCuriosHandler(LivingEntity entity) {
            return LazyOptional.of(handlers.get(entity));
        }

        /** Gives the entity a slot type with that many slots, and returns them to put items in. */
        public ItemStackHandler addSlotType(LivingEntity entity, String id, int slots) {
            StacksHandler stacksHandler = new StacksHandler(new ItemStackHandler(slots));
            handlers.computeIfAbsent(entity, e -> new Handler()).curios.put(id, stacksHandler);
            return stacksHandler.getStacks();
        }
    }

    /** One entity's slot types by id, in the order they were added. */
    public static class Handler {

        private final LinkedHashMap<String, StacksHandler> curios = new LinkedHashMap<>();

        public LazyOptional<StacksHandler> getStacksHandler(String id) {
            return LazyOptional.of(curios.get(id));
        }

        public Map<String, StacksHandler> getCurios() {
            return curios;
        }
    }

    /** The item slots of one slot type. */
    public static class StacksHandler {

        private final ItemStackHandler stacks;

        StacksHandler(ItemStackHandler stacks) {
            this.stacks = stacks;
        }

        public ItemStackHandler getStacks() {
            return stacks;
        }
    }
}
