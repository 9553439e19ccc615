// Stand-in for Minecraft's server: its players, its tasks, and where what players are told is shown.
package net.minecraft.server;

import java.io.PrintStream;

import net.minecraft.class_3324;

public class MinecraftServer {
    public final PrintStream out;
    private final class_3324 playerManager = new class_3324();

    public MinecraftServer(PrintStream out) {
        this.out = out;
    }

    public void execute(Runnable task) {
        task.run();
    }

    public class_3324 method_3760() {
        return playerManager;
    }
}
