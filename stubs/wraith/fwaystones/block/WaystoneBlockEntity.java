// Stand-in for Fabric Waystones' waystone block entity: its name, hash and global flag, kept in the storage while it stands.
package wraith.fwaystones.block;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import wraith.fwaystones.FabricWaystones;
import wraith.fwaystones.access.WaystoneValue;
import wraith.fwaystones.util.WaystoneData;

/**
 * Registers itself in the storage as soon as it is built and leaves it on removal; toggling global
 * also updates the storage's global set.
 */
public class WaystoneBlockEntity extends class_2586 implements WaystoneValue {
    private final String hash;
    private String name = "";
    private boolean global;

    public WaystoneBlockEntity(class_1937 world, class_2338 pos) {
        hash = WaystoneData.hashOf(world, pos);
        FabricWaystones.WAYSTONE_STORAGE.addWaystone(this);
    }

    public void setWaystoneName(String name) {
        this.name = name;
    }

    public String getWaystoneName() {
        return name;
    }

    @Override
    public String getHash() {
        return hash;
    }

    public boolean isGlobalWaystone() {
        return global;
    }

    public void toggleGlobalWaystone() {
        global = !global;
        FabricWaystones.WAYSTONE_STORAGE.setGlobal(hash, global);
    }

    @Override
    public void method_11012() {
        FabricWaystones.WAYSTONE_STORAGE.removeWaystone(hash);
    }
}
