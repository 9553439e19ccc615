// Stand-in for Fabric Waystones' waystone block: a block with a waystone block entity.
package wraith.fwaystones.block;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;

public class WaystoneBlock extends class_2248 {
    public WaystoneBlock() {
        super("fwaystones:waystone", false);
    }

    @Override
    public class_2586 createBlockEntity(class_1937 world, class_2338 pos) {
        return new WaystoneBlockEntity(world, pos);
    }
}
