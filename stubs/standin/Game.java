// The stand-in game: plays the host's part. It starts the entrypoints that fabric.mod.json names,
// runs a server with two worlds, and acts as players from the actions it reads, one a line.
package standin;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import dev.emi.trinkets.api.TrinketComponent;
import dev.emi.trinkets.api.TrinketsApi;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import org.lwjgl.glfw.GLFW;
import wraith.fwaystones.block.WaystoneBlockEntity;

/**
 * Loads the mod the way Fabric would: it reads the entrypoints in fabric.mod.json, then builds and
 * runs each main initializer and then each client initializer through its no-argument constructor,
 * and only then makes the server. Command listeners are called once, with null registry access and
 * environment, and each creative tab's entries are gathered once at startup, so listeners added
 * later are never seen. Each input line is one action: a leading slash runs a command with no
 * player as its source, and a player name followed by a slash runs it as that player. The other
 * words pick a join, item, trinket, key, tick, teleport or block action. Any runtime or I/O
 * failure is printed as a "Can't do" line instead of ending the run. Ticks only age online players
 * and tick their trinkets, and pressing a key runs one client tick. A break that no before-break
 * listener cancels just removes the block and prints its drop.
 */
public class Game {
    private static final Map<String, class_2248> BLOCKS = Map.of("air", class_2246.field_10124, "stone", class_2246.field_10340);
    public final MinecraftServer server;
    public final class_3218 world = new class_3218("minecraft:overworld");
    private final Map<String, class_3218> worlds = Map.of("overworld", world, "the_nether", new class_3218("minecraft:the_nether"));
    public final Map<String, class_3222> players = new HashMap<>();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Map<class_2960, FabricItemGroupEntries> tabs = new LinkedHashMap<>();
    private final PrintStream out;

    public Game(PrintStream out) throws IOException, ReflectiveOperationException {
        this.out = out;
        JsonObject entrypoints;
        try (Reader modJson = new InputStreamReader(Game.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(modJson).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        server = new MinecraftServer(out);
        CommandRegistrationCallback.EVENT.listeners.forEach(listener -> listener.register(dispatcher, null, null));
        ItemGroupEvents.MODIFY_ENTRIES.forEach((tab, event) -> {
            FabricItemGroupEntries entries = new FabricItemGroupEntries();
            event.listeners.forEach(listener -> listener.modifyEntries(entries));
            tabs.put(tab, entries);
        });
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Game game = new Game(out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            game.act(line);
        }
    }

    public void act(String line) {
        String[] words = line.trim().split(" +");
        try {
            if (line.isBlank()) {
                return;
            } else if (words[0].startsWith("/")) {
                dispatcher.execute(line.trim().substring(1), new class_2168(server, null));
                return;
            } else if (words.length > 1 && words[1].startsWith("/")) {
                dispatcher.execute(line.substring(line.indexOf('/') + 1), new class_2168(server, online(words[0])));
                return;
            }
            switch (words[0]) {
                case "join" -> join(words[1]);
                case "leave" -> leave(online(words[1]));
                case "give" -> give(online(words[1]), words[2]);
                case "tab" -> tabs.forEach((tab, entries) -> entries.items.forEach(item -> out.println(
                        tab + ": " + class_7923.field_41178.method_10221(item) + " (stacks to " + item.maxCount + ")")));
                case "use" -> use(online(words[1]));
                case "equip" -> equip(online(words[1]));
                case "unequip" -> unequip(online(words[1]));
                case "key" -> key(players.get(words[1]));
                case "tick" -> tick(Integer.parseInt(words[1]));
                case "tp" -> {
                    class_3222 player = online(words[1]);
                    player.x = Double.parseDouble(words[2]);
                    player.y = Double.parseDouble(words[3]);
                    player.z = Double.parseDouble(words[4]);
                }
                case "op" -> online(words[1]).permissionLevel = 4;
                case "travel" -> online(words[1]).world = world(words[2]);
                case "look" -> online(words[1]).look = new class_243(Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                case "set" -> world(words.length > 5 ? words[5] : "overworld").method_8501(pos(words, 1), BLOCKS.get(words[4]).method_9564());
                case "block" -> block(world(words.length > 4 ? words[4] : "overworld"), pos(words, 1));
                case "break" -> breakBlock(online(words[1]), pos(words, 2));
                default -> out.println("Unknown action: " + line.trim());
            }
        } catch (RuntimeException | IOException e) {
            out.println("Can't do '" + line.trim() + "': " + e);
        }
    }

    private class_3222 online(String name) {
        class_3222 player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private class_3218 world(String name) {
        class_3218 world = worlds.get(name);
        if (world == null) {
            throw new IllegalArgumentException("no world " + name);
        }
        return world;
    }

    private static class_2338 pos(String[] words, int from) {
        return new class_2338(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    private void join(String name) {
        if (players.containsKey(name)) {
            throw new IllegalArgumentException(name + " is already online");
        }
        class_3222 player = new class_3222(server, world, name);
        player.y = 64;
        players.put(name, player);
        server.method_3760().method_14571().add(player);
        out.println(name + " joined the game");
        ServerPlayConnectionEvents.JOIN.listeners.forEach(listener -> listener.onPlayReady(new class_3244(player), null, server));
    }

    private void leave(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.listeners.forEach(listener -> listener.onPlayDisconnect(new class_3244(player), server));
        server.method_3760().method_14571().remove(player);
        players.values().remove(player);
        out.println(player.method_5477().getString() + " left the game");
    }

    private void give(class_3222 player, String id) {
        String[] parts = id.split(":", 2);
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(parts[0], parts[1]));
        if (item == null) {
            throw new IllegalArgumentException("no item " + id);
        }
        player.mainHand = new class_1799(item);
    }

    private void use(class_3222 player) {
        if (player.mainHand == null) {
            throw new IllegalArgumentException("the hand is empty");
        }
        player.mainHand.method_7909().method_7836(player.method_37908(), player, class_1268.field_5808);
    }

    private void equip(class_3222 player) throws IOException {
        if (player.mainHand == null) {
            throw new IllegalArgumentException("the hand is empty");
        }
        class_1799 stack = player.mainHand;
        player.mainHand = null;
        if (!TrinketsApi.getTrinketComponent(player).get().equip(stack)) {
            player.mainHand = stack;
            throw new IllegalArgumentException("no free trinket slot takes it");
        }
    }

    private void unequip(class_3222 player) {
        if (player.mainHand != null) {
            throw new IllegalArgumentException("the hand is full");
        }
        player.mainHand = TrinketsApi.getTrinketComponent(player).get().unequip();
    }

    // Presses V on the player's client, then runs one client tick; a client whose player has not joined has none.
    private void key(class_3222 player) {
        class_310 client = class_310.method_1551();
        client.field_1724 = player;
        client.connection = player == null ? null : new class_3244(player);
        for (class_304 keyBinding : KeyBindingHelper.KEY_BINDINGS) {
            if (keyBinding.code == GLFW.GLFW_KEY_V) {
                keyBinding.press();
            }
        }
        ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(client));
    }

    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            for (class_3222 player : server.method_3760().method_14571()) {
                player.field_6012++;
                TrinketsApi.getTrinketComponent(player).ifPresent(TrinketComponent::tick);
            }
        }
    }

    private void block(class_3218 world, class_2338 pos) {
        String text = pos.method_23854() + ": " + world.method_8320(pos).method_26204().name;
        if (world.method_8321(pos) instanceof WaystoneBlockEntity waystone) {
            text += ", named \"" + waystone.getWaystoneName() + "\", hash " + waystone.getHash() + ", global " + waystone.isGlobalWaystone();
        }
        out.println(text);
    }

    private void breakBlock(class_3222 player, class_2338 pos) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(pos);
        class_2586 blockEntity = world.method_8321(pos);
        for (PlayerBlockBreakEvents.Before listener : PlayerBlockBreakEvents.BEFORE.listeners) {
            if (!listener.beforeBlockBreak(world, player, pos, state, blockEntity)) {
                return;
            }
        }
        world.method_8650(pos, false);
        out.println(player.method_5477().getString() + " broke " + state.method_26204().name + ", which dropped " + state.method_26204().name);
    }
}
