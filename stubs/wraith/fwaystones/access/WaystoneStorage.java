// Stand-in for Fabric Waystones' storage: every waystone in the world by hash, and the hashes of the global ones.
package wraith.fwaystones.access;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WaystoneStorage {
    private final Map<String, WaystoneValue> WAYSTONES = new HashMap<>();
    private final Set<String> GLOBAL_WAYSTONES = new HashSet<>();

    public void addWaystone(WaystoneValue waystone) {
        WAYSTONES.put(waystone.getHash(), waystone);
    }

    public void removeWaystone(String hash) {
        WAYSTONES.remove(hash);
        GLOBAL_WAYSTONES.remove(hash);
    }

    public void setGlobal(String hash, boolean global) {
        if (global) {
            GLOBAL_WAYSTONES.add(hash);
        } else {
            GLOBAL_WAYSTONES.remove(hash);
        }
    }
}
