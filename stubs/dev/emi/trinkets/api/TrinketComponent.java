// Stand-in for Trinkets' component: the slots that data/trinkets/entities gives players, and the stacks worn in them.
package dev.emi.trinkets.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_3545;
import net.minecraft.class_7923;

public class TrinketComponent {
    private static final List<String> PLAYER_SLOTS = new ArrayList<>();
    private final class_1309 entity;
    private final List<class_3545<SlotReference, class_1799>> equipped = new ArrayList<>();

    static {
        try {
            for (URL dir : Collections.list(TrinketComponent.class.getClassLoader().getResources("data/trinkets/entities"))) {
                try (Stream<Path> files = Files.list(Path.of(dir.toURI()))) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                        if (json.getAsJsonArray("entities").contains(new JsonPrimitive("player"))) {
                            json.getAsJsonArray("slots").forEach(slot -> PLAYER_SLOTS.add(slot.getAsString()));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    TrinketComponent(class_1309 entity) {
        this.entity = entity;
    }

    public List<class_3545<SlotReference, class_1799>> getAllEquipped() {
        // Returns the component's live list, where Trinkets builds a new list of the non-empty
        // stacks on each call.
        return equipped;
    }

    // Wears the stack in the first free slot whose item tag lists it; false when no slot takes it.
    public boolean equip(class_1799 stack) throws IOException {
        JsonPrimitive id = new JsonPrimitive(String.valueOf(class_7923.field_41178.method_10221(stack.method_7909())));
        for (String slot : PLAYER_SLOTS) {
            try (InputStream tag = TrinketComponent.class.getResourceAsStream("/data/trinkets/tags/items/" + slot + ".json")) {
                if (tag != null && equipped.stream().noneMatch(worn -> worn.method_15442().slot().equals(slot))
                        && JsonParser.parseReader(new InputStreamReader(tag, StandardCharsets.UTF_8)).getAsJsonObject()
                        .getAsJsonArray("values").contains(id)) {
                    // The index is always 0 and a slot that is taken is skipped, so each slot
                    // holds one stack, while Trinkets slots can hold several.
                    SlotReference reference = new SlotReference(slot, 0);
                    equipped.add(new class_3545<>(reference, stack));
                    ((TrinketItem) stack.method_7909()).onEquip(stack, reference, entity);
                    return true;
                }
            }
        }
        return false;
    }

    // Takes off the first stack worn; null when none is.
    public class_1799 unequip() {
        if (equipped.isEmpty()) {
            return null;
        }
        class_3545<SlotReference, class_1799> worn = equipped.remove(0);
        ((TrinketItem) worn.method_15441().method_7909()).onUnequip(worn.method_15441(), worn.method_15442(), entity);
        return worn.method_15441();
    }

    public void tick() {
        for (class_3545<SlotReference, class_1799> worn : List.copyOf(equipped)) {
            ((TrinketItem) worn.method_15441().method_7909()).tick(worn.method_15441(), worn.method_15442(), entity);
        }
    }
}
