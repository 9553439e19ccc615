// Stand-in for Fabric Waystones' waystone data helper: a waystone's hash from its world and position.
package wraith.fwaystones.util;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;

public class WaystoneData {
    public static String hashOf(class_1937 world, class_2338 pos) {
        return UUID.nameUUIDFromBytes((world.name + "/" + pos.method_23854()).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
