// Stand-in for Minecraft's player (class_1657): the stack in its main hand.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    public class_1799 mainHand;

    public class_1657(class_1937 world) {
        super(world);
    }

    public class_1799 method_5998(class_1268 hand) {
        return mainHand;
    }
}
