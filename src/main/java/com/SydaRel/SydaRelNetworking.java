/*
 * Registers one server-side receiver for the sydarel:place_waystone packet, and each time it
 * arrives asks SydaRelItem to place a waystone for the sending player; SydaRelMod calls
 * registerServerReceivers during initialization.
 */
package com.SydaRel;

public class SydaRelNetworking {
    public static final net.minecraft.class_2960 PLACE_WAYSTONE_PACKET =
            new net.minecraft.class_2960(SydaRelMod.MOD_ID, "place_waystone");

    public static void registerServerReceivers() {
        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
                .registerGlobalReceiver(PLACE_WAYSTONE_PACKET,
                        (server, player, handler, buf, responseSender) -> {
                            // Moves the work onto the server thread before touching game state;
                            // the buffer is never read, so the packet carries no data used here.
                            server.execute(() -> {
                                SydaRelMod.LOGGER.info("Received place waystone request from {}",
                                        player.method_5477().getString());
                                SydaRelItem.placeWaystoneFromKeybind(player);
                            });
                        });

        SydaRelMod.LOGGER.info("Registered server packet receivers for Pocket Waystone");
    }
}
