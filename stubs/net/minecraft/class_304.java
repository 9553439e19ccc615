// Stand-in for Minecraft's key binding (class_304): counts presses until they are taken.
package net.minecraft;

public class class_304 {
    public final String name, category;
    public final int code;
    private int timesPressed;

    public class_304(String name, class_3675.class_307 type, int code, String category) {
        this.name = name;
        this.code = code;
        this.category = category;
    }

    public void press() {
        timesPressed++;
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }
}
