// Stand-in for Minecraft's client (class_310): the player it plays as and its connection, both null when not joined.
package net.minecraft;

public class class_310 {
    private static final class_310 instance = new class_310();
    public Object field_1724;
    public class_3244 connection;

    public static class_310 method_1551() {
        return instance;
    }

    public class_3244 method_1562() {
        return connection;
    }
}
