// Stand-in for Fabric Waystones' player access: the waystones a player has discovered.
package wraith.fwaystones.access;

import java.util.Set;

public interface PlayerEntityMixinAccess {
    void fabricWaystones$discoverWaystone(String hash);

    void fabricWaystones$forgetWaystone(String hash);

    Set<String> getDiscoveredWaystones();
}
