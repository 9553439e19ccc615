// Stand-in for Fabric Waystones' local void item; only its presence is looked for.
package wraith.fwaystones.item;

import net.minecraft.class_1792;

public class LocalVoidItem extends class_1792 {
    public LocalVoidItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
