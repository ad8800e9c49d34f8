// Stand-in for the Minecraft server: a run folder, one overworld, the players and the command dispatcher.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Path runDirectory;
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld;
    private final Commands commands = new Commands();
    private final Consumer<String> output;
    private int tickCount;

    public MinecraftServer(Path runDirectory, Consumer<String> output) {
        this.runDirectory = runDirectory;
        this.output = output;
        this.overworld = new ServerLevel(this, Identifier.withDefaultNamespace("overworld"));
    }

    public Path getServerDirectory() {
        return runDirectory;
    }

    public Path getFile(String name) {
        return runDirectory.resolve(name);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        // Only the overworld exists, so any other dimension, the nether and end included, gives
        // null; Minecraft also loads the nether and the end.
        return overworld.dimension().equals(dimension) ? overworld : null;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.of(overworld);
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return CommandSourceStack.console(this);
    }

    public int getTickCount() {
        return tickCount;
    }

    public void tickCount() {
        tickCount++;
    }

    /** What the server or a player sees: the console host prints it. */
    public void print(String line) {
        output.accept(line);
    }
}
