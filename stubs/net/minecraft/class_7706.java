// Stand-in for Minecraft's creative tabs (class_7706): the key of the tab the mod adds to.
package net.minecraft;

public class class_7706 {
    public static final class_2960 field_41060 = new class_2960("minecraft", "field_41060");
}
