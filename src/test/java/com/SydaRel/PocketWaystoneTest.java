/*
 * Drives the mod through a shared Game by sending it text actions (join, tp, give, equip, key,
 * tick, block, break and commands) and checking what it prints, along with the state of players,
 * stacks and NBT. Every action's output goes into one buffer, which run clears before it acts, so
 * each result holds only the output of that call. The Game is built once in start, so players,
 * blocks and registrations made by one test stay for all later tests. hashAt reads a waystone's
 * hash from a block description, and wear uses it to give a test its own worn waystone.
 */
package com.SydaRel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2487;
import net.minecraft.class_304;
import standin.Game;

/**
 * Drives the mod through the stand-in game as a user does. The tests share one game, so each uses
 * players of its own, stood at an x of its own.
 */
class PocketWaystoneTest {
    /**
     * Run clears this buffer before acting; without the reset, the exact-match and empty-string
     * checks would also see output left by earlier tests.
     */
    private static final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private static Game game;

    @BeforeAll
    static void start() throws Exception {
        game = new Game(new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    private static String run(String... actions) {
        output.reset();
        for (String action : actions) {
            game.act(action);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    private static String hashAt(int x) {
        String block = run("block " + x + " 64 0");
        // Returns the text between "hash " and ", global" in the block line, with +5 skipping
        // "hash " itself: for "... hash abc, global true" it returns "abc". If ", global" is
        // missing, substring gets -1 as its end and throws, so the block at x must be a waystone.
        return block.substring(block.indexOf("hash ") + 5, block.indexOf(", global"));
    }

    // NAME joins, stands at X 64 0 and equips a new pocket waystone; returns the hash of the waystone placed at X+2.
    private static String wear(String name, int x) {
        // The waystone is placed during equip, so its hash is read only after all four actions
        // have run.
        run("join " + name, "tp " + name + " " + x + " 64 0", "give " + name + " sydarel:pocket_waystone", "equip " + name);
        return hashAt(x + 2);
    }

    private static void assertShows(String expected, String output) {
        // The supplier builds the message, with the whole output, only when the check fails.
        assertTrue(output.contains(expected), () -> "expected \"" + expected + "\" in:\n" + output);
    }

    @Test
    void modStartAddsTheItemToItsCreativeTab() {
        assertEquals("minecraft:field_41060: sydarel:pocket_waystone (stacks to 1)\n", run("tab"));
    }

    @Test
    void clientStartBindsVAndSendsPressesOnlyWithAPlayer() {
        // Index 0 depends on the client start adding its binding before any other binding is added
        // to KEY_BINDINGS.
        class_304 key = KeyBindingHelper.KEY_BINDINGS.get(0);
        assertEquals(List.of("key.sydarel.place", 86, "category.sydarel"), List.of(key.name, key.code, key.category));
        assertShows("[K2] (action bar) §cYou need to equip a Pocket Waystone first!", run("join K2", "key K2"));
        // A press for a name that never joined prints nothing at all, not even an error.
        assertEquals("", run("key Nobody"));
    }

    @Test
    void useActivatesOnceThenTellsTheOwnerAndTheUsersOwnWaystone() {
        run("join U3", "tp U3 300 64 0", "give U3 sydarel:pocket_waystone");
        assertShows("[U3] §aPocket Waystone Activated!", run("use U3"));
        // Reads the NBT of U3's main-hand stack directly, to check what the first use wrote.
        class_2487 nbt = game.players.get("U3").mainHand.method_7948();
        assertEquals(List.of(true, "U3", game.players.get("U3").method_5845()),
                List.of(nbt.method_10577("Activated"), nbt.method_10558("OwnerName"), nbt.method_10558("OwnerUUID")));
        // A second use does not activate the stack again; it only reports the owner.
        assertShows("owned by §aU3§f. Not placed.", run("use U3"));
        // Equip wears the activated stack and places its waystone at 302; the fresh stack given
        // next is activated, and using it again reports that placed waystone.
        run("equip U3", "give U3 sydarel:pocket_waystone", "use U3");
        assertShows("owned by §aU3§f. Waystone at 302, 64, 0", run("use U3"));

        run("join V3", "tp V3 310 64 0");
        // V3 holds U3's own stack object, so the report names U3 as owner but reads Not placed,
        // since V3 has placed nothing.
        game.players.get("V3").mainHand = game.players.get("U3").mainHand;
        assertShows("[V3] §ePocket Waystone §fowned by §aU3§f. Not placed.", run("use V3"));
    }

    @Test
    void equipPlacesANamedGlobalWaystoneThatEveryoneDiscovers() {
        // F4 joins before E4 places anything, to check that a player who is already present
        // discovers the new waystone.
        run("join F4");
        String hash = wear("E4", 400);
        assertShows("402, 64, 0: fwaystones:waystone, named \"E4's Pocket Waystone\", hash " + hash + ", global true",
                run("block 402 64 0"));
        assertTrue(game.players.get("F4").getDiscoveredWaystones().contains(hash));
        assertTrue(SydaRelItem.isSydaRelBlock(new net.minecraft.class_2338(402, 64, 0)));
        assertShows("[E4] (action bar) §aPocket Waystone Active!", run("unequip E4", "equip E4"));
    }

    @Test
    void keyMovesTheWaystoneBesideTheWearer() {
        wear("K5", 500);
        // After moving to z 5, the key clears the old spot at z 0 and places the waystone two
        // blocks along x from the wearer's new position.
        String out = run("tp K5 500 64 5", "key K5", "block 502 64 0", "block 502 64 5");
        assertShows("502, 64, 0: minecraft:air", out);
        assertShows("502, 64, 5: fwaystones:waystone", out);
    }

    @Test
    void noFreeSpotPlacesNothing() {
        // Stone fills x+2 and all four horizontal neighbours of 550, 64, 0, so both equip and the
        // key report no space.
        run("join N5", "tp N5 550 64 0", "give N5 sydarel:pocket_waystone",
                "set 552 64 0 stone", "set 551 64 0 stone", "set 550 64 1 stone", "set 550 64 -1 stone", "set 549 64 0 stone");
        assertShows("[N5] (action bar) §cNo space to place Pocket Waystone nearby", run("equip N5"));
        assertShows("[N5] (action bar) §cNo space to place Pocket Waystone nearby", run("key N5"));
        // An empty string, not null, means the player has no waystone tracked.
        assertEquals("", SydaRelItem.getPocketHash(game.players.get("N5")));
    }

    @Test
    void unequipRemovesTheWaystoneAndEveryoneForgetsIt() {
        run("join P6");
        String hash = wear("U6", 600);
        assertShows("[U6] (action bar) §cPocket Waystone Deactivated", run("unequip U6"));
        assertShows("602, 64, 0: minecraft:air", run("block 602 64 0"));
        assertFalse(game.players.get("P6").getDiscoveredWaystones().contains(hash));
        // The console's listall no longer prints the hash either.
        assertFalse(run("/sydarel listall").contains(hash));
    }

    @Test
    void distanceCheckRemovesTheWaystoneOnlyPastFiveBlocksEvery40Ticks() {
        wear("D7", 700);
        // At 697 the wearer is exactly 5 blocks from 702, which is not past five, so the check at
        // tick 40 keeps the waystone.
        run("tp D7 697 64 0", "tick 40");
        assertShows("fwaystones:waystone", run("block 702 64 0"));
        // At 696 the distance is 6; the next check comes 40 ticks after the last one, so 39 ticks
        // print nothing and one more tick triggers the removal.
        assertEquals("", run("tp D7 696 64 0", "tick 39"));
        assertShows("[D7] (action bar) §cPocket Waystone disappeared (too far away)", run("tick 1"));
        assertShows("702, 64, 0: minecraft:air", run("block 702 64 0"));

        // The key places a new waystone at 698, two along x from 696; after D7 travels, stone is
        // set at 698 in the nether and D7 moves far away.
        run("key D7", "travel D7 the_nether", "set 698 64 0 stone the_nether", "tp D7 650 64 0", "tick 40");
        assertShows("698, 64, 0: minecraft:air", run("block 698 64 0"));
        // The removal clears 698 in the overworld, where the waystone was placed, and leaves the
        // nether's stone at the same position untouched.
        assertShows("698, 64, 0: minecraft:stone", run("block 698 64 0 the_nether"));
    }

    @Test
    void breakingAPocketWaystoneDropsNothingAndUntracksItWhileOtherBlocksDrop() {
        wear("B8", 800);
        // Breaking the pocket waystone prints no drop line and also clears the wearer's tracked
        // hash.
        assertEquals("", run("break B8 802 64 0"));
        assertShows("802, 64, 0: minecraft:air", run("block 802 64 0"));
        assertEquals("", SydaRelItem.getPocketHash(game.players.get("B8")));
        // Stone below the wearer still drops itself, so drops are only suppressed for the pocket
        // waystone.
        assertEquals("B8 broke minecraft:stone, which dropped minecraft:stone\n", run("break B8 800 63 0"));
    }

    @Test
    void debugShowsTheClassesAndTheCallersWaystone() {
        String hash = wear("G9", 900);
        // A command prefixed with a player name runs as that player; a bare command runs from the
        // console.
        String out = run("G9 /sydarel debug");
        assertShows("§a  ✓ wraith.fwaystones.util.WaystoneData", out);
        assertShows("§a  ✓ " + hash, out);
        assertShows("§7Hash: " + hash, out);
        assertShows("§cYou don't have an active Pocket Waystone.", run("join H9", "H9 /sydarel debug"));
    }

    @Test
    void consoleCommandsThatNeedAPlayerPrintNothing() {
        // Each of these needs a calling player, and from the console it prints nothing, not even
        // an error.
        assertEquals("", run("/sydarel debug", "/sydarel forceregister", "/sydarel playeraccess"));
    }

    @Test
    void storageShowsItsClassAndMethods() {
        String out = run("/sydarel storage");
        assertShows("§aStorage class: wraith.fwaystones.access.WaystoneStorage", out);
        assertShows("§7  - addWaystone(1 params)", out);
    }

    @Test
    void forceregisterSaysTheFeatureIsNotUsed() {
        // Without op, F11 gets Unknown command, so forceregister needs a permission level that a
        // fresh player lacks.
        assertShows("Unknown command", run("join F11", "F11 /sydarel forceregister"));
        assertShows("[F11] §eThis feature is not used in the new implementation", run("op F11", "F11 /sydarel forceregister"));
    }

    @Test
    void waystonevalueShowsItsMembers() {
        assertShows("§7  getHash() -> String", run("/sydarel waystonevalue"));
    }

    @Test
    void listallShowsEveryWaystoneAndTheGlobalOnes() {
        String hash = wear("L13", 1300);
        String out = run("/sydarel listall");
        assertShows("§7  - " + hash, out);
        assertShows("§a  - " + hash, out);
        // Listall, like forceregister, is hidden from a player who has not been given op.
        assertShows("Unknown command", run("L13 /sydarel listall"));
    }

    @Test
    void localvoidShowsItsParent() {
        assertShows("§eParent: class_1792", run("/sydarel localvoid"));
    }

    @Test
    void playeraccessShowsTheMethodsAndTheCallersDiscoveredWaystones() {
        run("join Q15");
        String hash = wear("P15", 1500);
        String out = run("Q15 /sydarel playeraccess");
        assertShows("§7  getDiscoveredWaystones() -> Set", out);
        assertShows("§7  - " + hash, out);
    }

    @Test
    void findwaystoneShowsWhichClassesExist() {
        String out = run("/sydarel findwaystone");
        assertShows("§a✓ Found: wraith.fwaystones.registry.BlockRegistry", out);
        assertShows("§7    WAYSTONE: class_2248", out);
        assertShows("§c✗ Not found: wraith.fwaystones.registry.ContentRegistry", out);
    }

    @Test
    void getPocketHashGivesTheWearersHashOrNothing() {
        // The hash read from the placed block matches the one getPocketHash reports for the
        // wearer.
        assertEquals(wear("H17", 1700), SydaRelItem.getPocketHash(game.players.get("H17")));
        run("join I17");
        assertEquals("", SydaRelItem.getPocketHash(game.players.get("I17")));
    }
}
