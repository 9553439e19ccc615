// Stand-in for Minecraft's vector (class_243): the horizontal parts that the mod reads.
package net.minecraft;

public class class_243 {
    public final double field_1352, field_1350;

    public class_243(double x, double z) {
        field_1352 = x;
        field_1350 = z;
    }
}
