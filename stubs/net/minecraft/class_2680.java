// Stand-in for Minecraft's block state (class_2680).
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    public class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }

    /**
     * Only this one air block counts as air here, while Minecraft also counts cave air and void
     * air.
     */
    public boolean method_26215() {
        return block == class_2246.field_10124;
    }

    public boolean method_45474() {
        return block.replaceable;
    }
}
