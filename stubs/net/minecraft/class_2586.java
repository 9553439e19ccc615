// Stand-in for Minecraft's block entity (class_2586).
package net.minecraft;

public class class_2586 {
    // Called by the world when the block entity's block is replaced or removed.
    public void method_11012() {
    }
}
