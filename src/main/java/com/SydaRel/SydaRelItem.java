/*
 * Tracks at most one waystone block per player, placed beside them while this trinket is worn,
 * with the block type and its settings reached by reflection into an external waystone mod.
 * onEquip and placeWaystoneFromKeybind both end in placeWaystoneBlockStatic, which clears the
 * previous block, picks a nearby spot, places and names the block, reads its hash and records
 * position, hash and world under the player's UUID. Every path shares these static maps and the
 * global position set. onUnequip, the range check in tick, re-placement and onSydaRelBreak undo
 * the tracking, and online players discover each new hash and forget old ones on re-placement or
 * removeWaystoneBlock.
 */
package com.SydaRel;

import dev.emi.trinkets.api.SlotReference;
import dev.emi.trinkets.api.TrinketComponent;
import dev.emi.trinkets.api.TrinketItem;
import dev.emi.trinkets.api.TrinketsApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * The Trinkets API calls onEquip, onUnequip and tick on this item, and those hooks drive the
 * block's lifecycle; method_7836 only claims the stack or reports status.
 */
public class SydaRelItem extends TrinketItem {

    // Track waystone blocks per player
    public static final Map<UUID, class_2338> activeWaystoneBlocks = new HashMap<>();

    // Track hashes per player
    public static final Map<UUID, String> activeWaystoneHashes = new HashMap<>();

    // Track the world each player's waystone block stands in
    private static final Map<UUID, class_3218> activeWaystoneWorlds = new HashMap<>();

    // Track all pocket waystone block positions globally
    private static final Set<class_2338> sydaRelPositions = Collections.synchronizedSet(new HashSet<>());

    /**
     * These are keys in the item stack's compound tag; the stored owner name becomes the placed
     * block's name as "<owner>'s Pocket Waystone".
     */
    private static final String NBT_ACTIVATED = "Activated";
    private static final String NBT_OWNER_NAME = "OwnerName";
    private static final String NBT_OWNER_UUID = "OwnerUUID";

    // Static method to check if a block is a pocket waystone
    public static boolean isSydaRelBlock(class_2338 pos) {
        // Checks coordinates alone: positions from every world share this one set, so equal
        // coordinates in two worlds give the same answer.
        return sydaRelPositions.contains(pos);
    }

    // Static method to remove a pocket waystone from tracking when broken
    public static void onSydaRelBreak(class_2338 pos) {
        // Clears the position from the global set, then drops the owning player's block and hash
        // entries.
        sydaRelPositions.remove(pos);

        // Find and remove from player maps
        UUID toRemove = null;
        // Linear scan over all owners; only the first whose position equals pos is cleared, and
        // with no match only the global set changes.
        for (var entry : activeWaystoneBlocks.entrySet()) {
            if (entry.getValue().equals(pos)) {
                toRemove = entry.getKey();
                break;
            }
        }

        if (toRemove != null) {
            activeWaystoneBlocks.remove(toRemove);
            activeWaystoneHashes.remove(toRemove);
        }
    }

    public SydaRelItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * Does work only when world.field_9236 is false and the user is a class_3222; the first use
     * stamps Activated, the owner name and the owner id onto the stack, and later uses report
     * status in chat.
     */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        if (!world.field_9236 && user instanceof class_3222 player) {
            class_2487 nbt = stack.method_7948();

            if (!nbt.method_10577(NBT_ACTIVATED)) {
                nbt.method_10556(NBT_ACTIVATED, true);
                nbt.method_10582(NBT_OWNER_NAME, player.method_5477().getString());
                nbt.method_10582(NBT_OWNER_UUID, player.method_5845());

                player.method_7353(class_2561.method_43470("§aPocket Waystone Activated! §fEquip it and press the keybind to place."), false);
            } else {
                String owner = nbt.method_10558(NBT_OWNER_NAME);
                // Looked up by the clicking player's UUID, not the stored owner, so a non-owner
                // holding the stack sees their own placement status.
                class_2338 waystonePos = activeWaystoneBlocks.get(player.method_5667());

                if (waystonePos != null) {
                    player.method_7353(class_2561.method_43470("§ePocket Waystone §fowned by §a" + owner +
                            "§f. Waystone at " + waystonePos.method_23854()), false);
                } else {
                    player.method_7353(class_2561.method_43470("§ePocket Waystone §fowned by §a" + owner +
                            "§f. Not placed. Press keybind while equipped to place."), false);
                }
            }
        }

        return class_1271.method_29237(stack, world.field_9236);
    }

    /**
     * Claims an unclaimed stack the same way method_7836 does, then places a block at once, so
     * equipping alone is enough and the keybind only re-places it.
     */
    @Override
    public void onEquip(class_1799 stack, SlotReference slot, class_1309 entity) {
        if (!entity.method_37908().field_9236 && entity instanceof class_3222 player) {
            class_2487 nbt = stack.method_7948();

            if (!nbt.method_10577(NBT_ACTIVATED)) {
                nbt.method_10556(NBT_ACTIVATED, true);
                nbt.method_10582(NBT_OWNER_NAME, player.method_5477().getString());
                nbt.method_10582(NBT_OWNER_UUID, player.method_5845());
            }

            // The name comes from the stack, so a stack claimed by someone else yields a block
            // named after that first owner while tracking stays under the wearer's UUID.
            String ownerName = nbt.method_10558(NBT_OWNER_NAME);

            // Automatically place the Pocket Waystone block
            placeWaystoneBlock(player, ownerName + "'s Pocket Waystone");

            player.method_7353(class_2561.method_43470("§aPocket Waystone Active!"), true);
        }
        super.onEquip(stack, slot, entity);
    }

    @Override
    public void onUnequip(class_1799 stack, SlotReference slot, class_1309 entity) {
        // Removes whatever is tracked under the wearer's UUID; if nothing is tracked, only the
        // chat message is shown.
        if (!entity.method_37908().field_9236 && entity instanceof class_3222 player) {
            removeWaystoneBlock(player);
            player.method_7353(class_2561.method_43470("§cPocket Waystone Deactivated"), true);
        }
        super.onUnequip(stack, slot, entity);
    }

    @Override
    public void tick(class_1799 stack, SlotReference slot, class_1309 entity) {
        // Check distance periodically and remove waystone if too far
        if (!entity.method_37908().field_9236 && entity instanceof class_3222 player) {
            // The distance is checked only when field_6012 is a multiple of 40, so a block can sit
            // out of range through up to 39 further values before it is removed.
            if (player.field_6012 % 40 == 0) { // Check every 2 seconds
                class_2338 waystonePos = activeWaystoneBlocks.get(player.method_5667());
                if (waystonePos != null) {
                    // The square root of method_10262's result is compared with 5.0: a result of
                    // 25 gives exactly 5.0 and keeps the block, while 26 gives about 5.10 and
                    // removes it.
                    double distance = Math.sqrt(player.method_24515().method_10262(waystonePos));
                    if (distance > 5.0) {
                        removeWaystoneBlock(player);
                        player.method_7353(class_2561.method_43470("§cPocket Waystone disappeared (too far away)"), true);
                    }
                }
            }
        }
        super.tick(stack, slot, entity);
    }

    /**
     * Places from the first worn stack of this item found in the player's trinket component,
     * claiming it first when it carries no owner name.
     */
    public static void placeWaystoneFromKeybind(class_3222 player) {
        Optional<TrinketComponent> trinketComponent = TrinketsApi.getTrinketComponent(player);
        // A missing component and a component without this item give the same message and place
        // nothing.
        if (trinketComponent.isEmpty()) {
            player.method_7353(class_2561.method_43470("§cYou need to equip a Pocket Waystone first!"), true);
            return;
        }

        // Find the Pocket Waystone
        class_1799 sydaRel = null;
        // Uses the first equipped SydaRelItem; any others are ignored.
        for (var pair : trinketComponent.get().getAllEquipped()) {
            class_1799 stack = pair.method_15441();
            if (stack.method_7909() instanceof SydaRelItem) {
                sydaRel = stack;
                break;
            }
        }

        if (sydaRel == null) {
            player.method_7353(class_2561.method_43470("§cYou need to equip a Pocket Waystone first!"), true);
            return;
        }

        class_2487 nbt = sydaRel.method_7948();
        String ownerName = nbt.method_10558(NBT_OWNER_NAME);

        // Claiming here depends on an empty owner name, not on Activated, and writes only the name
        // and Activated.
        if (ownerName.isEmpty()) {
            // Activate it
            ownerName = player.method_5477().getString();
            nbt.method_10582(NBT_OWNER_NAME, ownerName);
            nbt.method_10556(NBT_ACTIVATED, true);
        }

        // Place the waystone block
        placeWaystoneBlockStatic(player, ownerName + "'s Pocket Waystone");
    }

    /**
     * Instance form used by the equip hook; it delegates so that both placement paths share the
     * static logic.
     */
    private void placeWaystoneBlock(class_3222 player, String waystoneName) {
        placeWaystoneBlockStatic(player, waystoneName);
    }

    /**
     * The steps run in order: clear the old block, find a spot, resolve the block reflectively,
     * place it, configure its block entity, then record it; the outer catch logs any exception not
     * handled inside.
     */
    private static void placeWaystoneBlockStatic(class_3222 player, String waystoneName) {
        SydaRelMod.LOGGER.info("=== ATTEMPTING TO PLACE WAYSTONE BLOCK ===");
        SydaRelMod.LOGGER.info("Player: {}", player.method_5477().getString());
        SydaRelMod.LOGGER.info("Name: {}", waystoneName);

        try {
            // Get the player's world
            class_3218 world = player.method_51469();

            // Remove existing waystone
            class_2338 oldPos = activeWaystoneBlocks.remove(player.method_5667());
            // Both entries are removed before anything else, so if a later step fails the player
            // is left with nothing tracked and any old block already gone.
            String oldHash = activeWaystoneHashes.remove(player.method_5667());
            if (oldPos != null) {
                sydaRelPositions.remove(oldPos);
                // The old block is cleared in the world saved at placement, not the player's
                // current one, so the recorded block is the one removed even after a change of
                // world.
                activeWaystoneWorlds.get(player.method_5667()).method_8650(oldPos, false);
                SydaRelMod.LOGGER.info("Removed old waystone at {}", oldPos);
                // All online players forget the old hash before any new one is discovered.
                forgetForAllPlayers(player.method_5682(), oldHash);
            }

            // Find placement position
            class_2338 pos = findPlacementPositionStatic(player, world);
            // Reached when none of the eight offsets fits; any old block was already removed
            // above.
            if (pos == null) {
                SydaRelMod.LOGGER.info("No valid placement position found");
                player.method_7353(class_2561.method_43470("§cNo space to place Pocket Waystone nearby"), true);
                return;
            }

            SydaRelMod.LOGGER.info("Position: {}", pos);

            // Look up the waystone block reflectively in the known registry classes
            Object waystoneBlock = null;
            // Tries each class name, then each public static field name in it;
            // ClassNotFoundException and NoSuchFieldException are logged at debug and the search
            // moves on, and the first non-null value ends both loops.
            String[] registryClasses = {"wraith.fwaystones.registry.BlockRegistry",
                    "wraith.fwaystones.registry.WaystoneBlockRegistry", "wraith.fwaystones.FabricWaystones"};
            for (String registryClass : registryClasses) {
                try {
                    Class<?> waystoneBlocks = Class.forName(registryClass);
                    SydaRelMod.LOGGER.info("Found registry class: {}", registryClass);

                    String[] fieldNames = {"WAYSTONE_BLOCK", "WAYSTONE", "waystone"};
                    for (String fieldName : fieldNames) {
                        try {
                            Field waystoneBlockField = waystoneBlocks.getField(fieldName);
                            waystoneBlock = waystoneBlockField.get(null);
                            if (waystoneBlock != null) {
                                SydaRelMod.LOGGER.info("Found waystone block via {}.{}", registryClass, fieldName);
                                break;
                            }
                        } catch (NoSuchFieldException e) {
                            SydaRelMod.LOGGER.debug("Field {} not found in {}", fieldName, registryClass);
                        }
                    }
                    if (waystoneBlock != null) {
                        break;
                    }
                } catch (ClassNotFoundException e) {
                    SydaRelMod.LOGGER.debug("Class {} not found", registryClass);
                }
            }

            if (waystoneBlock == null) {
                SydaRelMod.LOGGER.error("Could not find waystone block! Tried all registry classes.");
                player.method_7353(class_2561.method_43470("§cFailed: Waystone block not found"), false);
                return;
            }

            // A found value that is not a class_2248 skips the rest, so nothing is placed or
            // tracked.
            if (waystoneBlock instanceof class_2248) {
                // Place block
                class_2680 waystoneState = ((class_2248) waystoneBlock).method_9564();
                world.method_8501(pos, waystoneState);

                // Get block entity
                class_2586 blockEntity = world.method_8321(pos);
                // Without a block entity the block stays in the world, but neither the maps nor
                // the position set record it.
                if (blockEntity != null) {
                    // Try to set name
                    try {
                        // getMethod finds public methods only; a missing name is logged, while
                        // other reflection errors escape to the outer catch and skip every step
                        // after this one.
                        Method setWaystoneName = blockEntity.getClass().getMethod("setWaystoneName", String.class);
                        setWaystoneName.invoke(blockEntity, waystoneName);
                    } catch (NoSuchMethodException e) {
                        SydaRelMod.LOGGER.debug("setWaystoneName not found");
                    }

                    // Toggle global if needed
                    try {
                        // Both methods are resolved before either is called; the toggle runs only
                        // when isGlobalWaystone returns false, and any failure here is logged
                        // without stopping placement.
                        Method toggleGlobal = blockEntity.getClass().getMethod("toggleGlobalWaystone");
                        Method isGlobal = blockEntity.getClass().getMethod("isGlobalWaystone");
                        Boolean global = (Boolean) isGlobal.invoke(blockEntity);
                        if (global != null && !global) {
                            toggleGlobal.invoke(blockEntity);
                        }
                    } catch (Exception e) {
                        SydaRelMod.LOGGER.debug("Could not toggle global: {}", e.getMessage());
                    }

                    // Get hash and track waystone block
                    try {
                        Method getHash = blockEntity.getClass().getMethod("getHash");
                        String hash = (String) getHash.invoke(blockEntity);
                        // All four tracking structures are filled together and only for a non-null
                        // hash, so a null hash leaves the block placed but untracked.
                        if (hash != null) {
                            activeWaystoneHashes.put(player.method_5667(), hash);
                            activeWaystoneBlocks.put(player.method_5667(), pos);
                            activeWaystoneWorlds.put(player.method_5667(), world);
                            sydaRelPositions.add(pos);

                            // Make ALL players discover it
                            discoverForAllPlayers(player.method_5682(), hash);

                            SydaRelMod.LOGGER.info("Placed Pocket Waystone for {} at {} with hash {}",
                                    player.method_5477().getString(), pos, hash);
                        }
                    } catch (Exception e) {
                        SydaRelMod.LOGGER.error("Failed to get waystone hash", e);
                    }
                }
            }

        } catch (Exception e) {
            SydaRelMod.LOGGER.error("Failed to place waystone block", e);
        }
    }

    private class_2338 findPlacementPosition(class_3222 player, class_3218 world) {
        return findPlacementPositionStatic(player, world);
    }

    /**
     * Uses the dominant horizontal axis of the look vector from method_5828 as a unit step; for
     * example, a look of (0.3, y, -0.8) gives dx = 0 and dz = -1, so the offsets run (0,0,-2),
     * (0,0,-1), (1,0,0), (-1,0,0), (0,0,1), then the three spots one block lower.
     */
    private static class_2338 findPlacementPositionStatic(class_3222 player, class_3218 world) {
        class_2338 playerPos = player.method_24515();

        // Try places in front of the player first
        class_243 lookVec = player.method_5828(1.0f);
        int dx = Math.abs(lookVec.field_1352) > Math.abs(lookVec.field_1350) ? (lookVec.field_1352 > 0 ? 1 : -1) : 0;
        int dz = Math.abs(lookVec.field_1350) > Math.abs(lookVec.field_1352) ? (lookVec.field_1350 > 0 ? 1 : -1) : 0;

        // Try positions in order of preference
        int[][] offsets = {
                {dx * 2, 0, dz * 2},   // 2 blocks in front
                {dx, 0, dz},           // 1 block in front
                {-dz, 0, dx},          // Left side
                {dz, 0, -dx},          // Right side
                {-dx, 0, -dz},         // Behind
                {0, -1, 0},            // Below
                {dx * 2, -1, dz * 2},  // 2 blocks in front, 1 below
                {dx, -1, dz},          // 1 block in front, 1 below
        };

        for (int[] offset : offsets) {
            class_2338 testPos = playerPos.method_10069(offset[0], offset[1], offset[2]);
            class_2680 state = world.method_8320(testPos);
            // Returns the first offset whose state passes method_26215 or method_45474, so array
            // order is priority; if all eight fail, the result is null.
            if (state.method_26215() || state.method_45474()) {
                return testPos;
            }
        }

        return null;
    }

    /**
     * Both map entries are removed before the world is touched, so a failure below still clears
     * tracking; the world comes from the entry recorded at placement.
     */
    private void removeWaystoneBlock(class_3222 player) {
        class_2338 pos = activeWaystoneBlocks.remove(player.method_5667());
        String hash = activeWaystoneHashes.remove(player.method_5667());

        if (pos != null) {
            try {
                class_3218 world = activeWaystoneWorlds.get(player.method_5667());
                // Remove the waystone block and tracking
                sydaRelPositions.remove(pos);
                world.method_8650(pos, false);
                SydaRelMod.LOGGER.info("Removed Pocket Waystone for {}", player.method_5477().getString());

                // Remove ALL players from knowing it
                if (hash != null) {
                    forgetForAllPlayers(player.method_5682(), hash);
                }
            } catch (Exception e) {
                SydaRelMod.LOGGER.error("Failed to remove waystone block", e);
            }
        }
    }

    /**
     * Invokes the discover method with the hash on each online player that implements the accessor
     * interface; a failure for one player is logged and the loop continues, and if the interface
     * class is absent no player is told.
     */
    private static void discoverForAllPlayers(MinecraftServer server, String hash) {
        try {
            Class<?> playerAccessClass = Class.forName("wraith.fwaystones.access.PlayerEntityMixinAccess");

            for (class_3222 player : server.method_3760().method_14571()) {
                if (playerAccessClass.isInstance(player)) {
                    try {
                        Method discoverMethod = playerAccessClass.getMethod("fabricWaystones$discoverWaystone", String.class);
                        discoverMethod.invoke(player, hash);
                    } catch (Exception e) {
                        SydaRelMod.LOGGER.debug("Could not discover for player: {}", e.getMessage());
                    }
                }
            }

            // This is logged after the loop whether or not any invocation succeeded.
            SydaRelMod.LOGGER.info("Made all players discover waystone {}", hash);
        } catch (ClassNotFoundException e) {
            SydaRelMod.LOGGER.debug("PlayerEntityMixinAccess not found");
        }
    }

    /**
     * Mirrors discoverForAllPlayers, calling the forget method on each online player instead.
     */
    private static void forgetForAllPlayers(MinecraftServer server, String hash) {
        try {
            Class<?> playerAccessClass = Class.forName("wraith.fwaystones.access.PlayerEntityMixinAccess");

            for (class_3222 player : server.method_3760().method_14571()) {
                if (playerAccessClass.isInstance(player)) {
                    try {
                        Method forgetMethod = playerAccessClass.getMethod("fabricWaystones$forgetWaystone", String.class);
                        forgetMethod.invoke(player, hash);
                    } catch (Exception e) {
                        SydaRelMod.LOGGER.debug("Could not forget for player: {}", e.getMessage());
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            SydaRelMod.LOGGER.debug("PlayerEntityMixinAccess not found");
        }
    }

    /**
     * Does nothing; placement and removal run through the equip, unequip, tick and keybind paths.
     */
    public static void createOrUpdateWaystone(class_3222 player) {
        // No-op
    }

    public static void removeWaystone(class_3222 player) {
        // No-op
    }

    /**
     * Returns the hash tracked for this player, or an empty string when none is tracked.
     */
    public static String getPocketHash(class_3222 player) {
        return activeWaystoneHashes.getOrDefault(player.method_5667(), "");
    }

    /**
     * Only sends two chat lines; nothing is created.
     */
    public static void forceCreateWaystone(class_3222 player) {
        player.method_7353(class_2561.method_43470("§eThis feature is not used in the new implementation"), false);
        player.method_7353(class_2561.method_43470("§eJust equip the Pocket Waystone item!"), false);
    }
}
