// Stand-in for Minecraft's server player (class_3222), with its permission level and the waystones it has discovered.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import wraith.fwaystones.access.PlayerEntityMixinAccess;

/**
 * Prints each message to the server's output under its name, where Minecraft sends it to the
 * player's client; its look vector is a settable field that ignores the tick delta.
 */
public class class_3222 extends class_1657 implements PlayerEntityMixinAccess {
    private final MinecraftServer server;
    private final String name;
    private final UUID uuid;
    private final Set<String> discoveredWaystones = new LinkedHashSet<>();
    public double x, y, z;
    public int permissionLevel;
    public class_243 look = new class_243(1, 0);

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(world);
        this.server = server;
        this.name = name;
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public UUID method_5667() {
        return uuid;
    }

    public String method_5845() {
        return uuid.toString();
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public class_243 method_5828(float tickDelta) {
        return look;
    }

    public MinecraftServer method_5682() {
        return server;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        server.out.println("[" + name + "] " + (overlay ? "(action bar) " : "") + message.getString());
    }

    @Override
    public void fabricWaystones$discoverWaystone(String hash) {
        discoveredWaystones.add(hash);
    }

    @Override
    public void fabricWaystones$forgetWaystone(String hash) {
        discoveredWaystones.remove(hash);
    }

    @Override
    public Set<String> getDiscoveredWaystones() {
        return discoveredWaystones;
    }
}
