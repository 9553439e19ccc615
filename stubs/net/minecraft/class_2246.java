// Stand-in for Minecraft's block list (class_2246): the two blocks the stand-in world is made of.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = new class_2248("minecraft:air", true);
    public static final class_2248 field_10340 = new class_2248("minecraft:stone", false);
}
