// Stand-in for Minecraft's world (class_1937): stone below y 64, air from y 64 up, and the blocks set since.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 {
    public final String name;
    public final boolean field_9236;
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();

    public class_1937(String name, boolean isClient) {
        this.name = name;
        field_9236 = isClient;
    }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = states.get(pos);
        return state != null ? state : (pos.y() < 64 ? class_2246.field_10340 : class_2246.field_10124).method_9564();
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        class_2586 old = blockEntities.remove(pos);
        if (old != null) {
            old.method_11012();
        }
        states.put(pos, state);
        class_2586 blockEntity = state.method_26204().createBlockEntity(this, pos);
        if (blockEntity != null) {
            blockEntities.put(pos, blockEntity);
        }
        // True even when the state is unchanged, where Minecraft returns false.
        return true;
    }

    public boolean method_8650(class_2338 pos, boolean move) {
        // Ignores move and always sets air, where Minecraft leaves the block's fluid.
        return method_8501(pos, class_2246.field_10124.method_9564());
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }
}
