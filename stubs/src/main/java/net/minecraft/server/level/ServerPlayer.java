// Stand-in for a player on the server: its server, op level, received chat and particles.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public final List<String> chat = new ArrayList<>();
    /** Particles sent to this player since the console host last printed them. */
    public int particlesReceived;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return level();
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    /** 1.20 shape: moves the player to the level and position, keeping the given facing. */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level() != level) {
            level().removeEntity(this);
            level.addFreshEntity(this);
        }
        setPos(x, y, z);
    }

    public PermissionSet permissions() {
        return () -> server.getPlayerList().opLevel(getGameProfile());
    }

    @Override
    public void sendSystemMessage(Component message) {
        String text = message.getString();
        chat.add(text);
        server.print("[chat " + getGameProfile().name() + "] " + text);
    }
}
