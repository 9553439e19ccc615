// Stand-in for Fabric Waystones' block registry: the waystone block.
package wraith.fwaystones.registry;

import net.minecraft.class_2248;
import wraith.fwaystones.block.WaystoneBlock;

public class BlockRegistry {
    public static final class_2248 WAYSTONE = new WaystoneBlock();
}
