// Stand-in for the server's list of online players and operators.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Integer> ops = new HashMap<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return players.stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(player -> player.getGameProfile().name().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public void op(GameProfile profile) {
        // Always level 4 here; Minecraft uses the server's configured op-permission level, which
        // is 4 by default.
        ops.put(profile.id(), 4);
    }

    public boolean isOp(GameProfile profile) {
        return ops.containsKey(profile.id());
    }

    public int opLevel(GameProfile profile) {
        return ops.getOrDefault(profile.id(), 0);
    }
}
