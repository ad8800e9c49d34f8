// Stand-in for a level on the server.
package net.minecraft.server.level;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, Identifier dimension) {
        super(dimension, false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
