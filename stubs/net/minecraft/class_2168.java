// Stand-in for Minecraft's command source (class_2168): a player, or the server console (permission level 4) when the player is null.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public record class_2168(MinecraftServer server, class_3222 method_44023) {
    public boolean method_9259(int level) {
        return (method_44023 == null ? 4 : method_44023.permissionLevel) >= level;
    }

    public void method_45068(class_2561 message) {
        server.out.println("[" + (method_44023 == null ? "Server" : method_44023.method_5477().getString()) + "] "
                + message.getString());
    }
}
