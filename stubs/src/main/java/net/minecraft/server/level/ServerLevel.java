// Stand-in for a level on the server: its game time (the server's ticks), its players and the particles sent to them.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, Identifier dimension) {
        super(dimension, false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public long getGameTime() {
        return server.getTickCount();
    }

    public List<ServerPlayer> players() {
        return getAllEntities().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    /** 1.20 shape; the particles reach only that player, who counts them. */
    public boolean sendParticles(ServerPlayer player, ParticleOptions particle, boolean longDistance, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        player.particlesReceived += count;
        return true;
    }
}
