// Stand-in for Minecraft's NBT compound (class_2487): absent keys read as false and "".
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487 {
    private final Map<String, Object> values = new HashMap<>();

    public boolean method_10577(String key) {
        // Only a stored Boolean reads true here, while Minecraft stores booleans as byte tags and
        // reads them back as numbers.
        return values.get(key) instanceof Boolean b && b;
    }

    public void method_10556(String key, boolean value) {
        values.put(key, value);
    }

    public String method_10558(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public void method_10582(String key, String value) {
        values.put(key, value);
    }
}
