// Stand-in for Minecraft's player argument: a player name or @s, resolved among the online players.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public final class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private static final SimpleCommandExceptionType NO_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));

    private EntityArgument() {
    }

    public static EntityArgument player() {
        return new EntityArgument();
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, Selector.class).findSinglePlayer(context.getSource());
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') reader.skip();
        String name = reader.readUnquotedString();
        if (name.isEmpty()) {
            reader.setCursor(start);
            throw NO_PLAYER.createWithContext(reader);
        }
        return new Selector(reader.getString().substring(start, reader.getCursor()));
    }

    public record Selector(String text) {
        public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
            // Only @s is resolved, to the source's own player; any other selector fails and plain
            // names are looked up among online players, whereas Minecraft also handles @p, @a, @r
            // and @e.
            if (text.equals("@s") && source.getEntity() instanceof ServerPlayer self) return self;
            ServerPlayer player = text.startsWith("@") ? null : source.getServer().getPlayerList().getPlayerByName(text);
            if (player == null) throw NO_PLAYER.create();
            return player;
        }
    }
}
