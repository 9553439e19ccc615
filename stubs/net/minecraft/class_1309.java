// Stand-in for Minecraft's living entity (class_1309): its world and its age in ticks.
package net.minecraft;

public class class_1309 {
    public int field_6012;
    public class_1937 world;

    public class_1309(class_1937 world) {
        this.world = world;
    }

    public class_1937 method_37908() {
        return world;
    }
}
