// Stand-in for who runs a command: a player or the console, with its op level.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private static final SimpleCommandExceptionType NOT_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
    private final MinecraftServer server;
    private final Entity entity;
    private final String textName;
    private final PermissionSet permissions;

    public CommandSourceStack(MinecraftServer server, Entity entity, String textName, PermissionSet permissions) {
        this.server = server;
        this.entity = entity;
        this.textName = textName;
        this.permissions = permissions;
    }

    public static CommandSourceStack of(ServerPlayer player) {
        return new CommandSourceStack(player.getServer(), player, player.getGameProfile().name(), player.permissions());
    }

    public static CommandSourceStack console(MinecraftServer server) {
        return new CommandSourceStack(server, null, "Server", () -> 4);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return entity != null ? (ServerLevel) entity.level() : server.overworld();
    }

    public Entity getEntity() {
        return entity;
    }

    public ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw NOT_PLAYER.create();
    }

    public String getTextName() {
        return textName;
    }

    public PermissionSet permissions() {
        return permissions;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        // broadcastToOps is ignored and the message goes only to this source, whereas Minecraft
        // also relays it to other operators when it is true.
        sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        // The failure is sent unstyled; Minecraft colours failure messages red.
        sendSystemMessage(message);
    }

    public void sendSystemMessage(Component message) {
        if (entity instanceof ServerPlayer player) {
            player.sendSystemMessage(message);
        } else {
            server.print("[console] " + message.getString());
        }
    }
}
