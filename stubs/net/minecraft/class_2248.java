// Stand-in for Minecraft's block (class_2248): a name, whether it can be replaced, and its block entity.
package net.minecraft;

public class class_2248 {
    public final String name;
    public final boolean replaceable;
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(String name, boolean replaceable) {
        this.name = name;
        this.replaceable = replaceable;
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    // The block entity made when the block is set in a world; null for blocks that have none.
    public class_2586 createBlockEntity(class_1937 world, class_2338 pos) {
        return null;
    }
}
