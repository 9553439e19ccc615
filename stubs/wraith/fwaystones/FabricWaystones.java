// Stand-in for the Fabric Waystones mod's main class: its waystone storage.
package wraith.fwaystones;

import wraith.fwaystones.access.WaystoneStorage;

public class FabricWaystones {
    public static final WaystoneStorage WAYSTONE_STORAGE = new WaystoneStorage();
}
