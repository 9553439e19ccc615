/*
 * Registers a client key binding and, at the end of every client tick, sends one empty
 * PLACE_WAYSTONE_PACKET to the server for each press read from that binding.
 */
package com.SydaRel;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class SydaRelClient implements ClientModInitializer {

    private static class_304 placeWaystoneKey;

    @Override
    public void onInitializeClient() {
        // The binding defaults to V under category.sydarel and is kept in the static field that
        // the tick handler polls.
        placeWaystoneKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.sydarel.place",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_V, // Default keybind: V (can be changed in options)
                "category.sydarel"
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops while method_1436 returns true, sending at most one packet for each true
            // result.
            while (placeWaystoneKey.method_1436()) {
                // A press read while field_1724 or method_1562() is null is used up without
                // sending anything.
                if (client.field_1724 != null && client.method_1562() != null) {
                    ClientPlayNetworking.send(SydaRelNetworking.PLACE_WAYSTONE_PACKET, PacketByteBufs.create());
                }
            }
        });
    }

}
