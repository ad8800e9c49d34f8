// The console host: loads the mod as Fabric would, starts a server on a run folder, logs a player in, then drives
// the stand-ins from text lines. A line "/.." runs a command as the current player; other lines are verbs.
// With the dist set to client (-Dneoshim.dist=client) it is a client with its integrated server, played by the
// first player: server-to-client payloads reach the client, screens open and the screen verbs work.
package consolehost;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.loader.impl.ModLoading;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Window;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLEnvironment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.neoforged.neoforge.server.permission.PermissionAPI;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;

public final class ConsoleHost {
    private final MinecraftServer server;
    private final Map<EntityType<?>, Mob> lastSpawned = new HashMap<>();
    private List<String> captured = new ArrayList<>();
    private ServerPlayer player;
    private boolean stopped;

    private ConsoleHost(Path runDir, Consumer<String> output) {
        this.server = new MinecraftServer(runDir, line -> {
            captured.add(line);
            output.accept(line);
        });
    }

    public static void main(String[] args) throws IOException {
        Path runDir = Path.of(args.length > 0 ? args[0] : "run");
        ConsoleHost host = start(runDir, "Alice", System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.println("> Ready. Type /<command> or a verb (quit to stop).");
        String line;
        while (!host.stopped && (line = in.readLine()) != null) {
            host.execute(line);
        }
        if (!host.stopped) host.execute("quit");
    }

    /** Loads the mods (once per process), starts a server on runDir and logs the first player in. */
    public static ConsoleHost start(Path runDir, String firstPlayer, Consumer<String> output) {
        FMLPaths.setGameDir(runDir);
        Bootstrap.bootStrap();
        ModLoading.loadMods();
        ConsoleHost host = new ConsoleHost(runDir, output);
        MinecraftServer server = host.server;
        ServerLifecycleHooks.setCurrentServer(server);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        PermissionAPI.initializePermissionAPI(NeoForge.EVENT_BUS.post(new PermissionGatherEvent.Nodes()).getNodes());
        // Goes straight to ServerStartedEvent. A NeoForge server posts ServerAboutToStartEvent and
        // ServerStartingEvent first, so handlers for those never run here.
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        host.join(firstPlayer);
        return host;
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer player() {
        return player;
    }

    /** Runs one line and returns what it printed. */
    public List<String> execute(String line) {
        captured = new ArrayList<>();
        String[] words = line.trim().split("\\s+");
        try {
            if (line.trim().startsWith("/")) {
                server.getCommands().performPrefixedCommand(CommandSourceStack.of(player), line.trim());
            } else {
                verb(words[0], words);
            }
        } catch (RuntimeException exception) {
            server.print("! " + exception);
        }
        return captured;
    }

    private void verb(String verb, String[] words) {
        switch (verb) {
            case "" -> { }
            case "join" -> join(words[1]);
            case "as" -> player = namedPlayer(words[1]);
            case "op" -> server.getPlayerList().op(namedPlayer(words[1]).getGameProfile());
            case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "give" -> give(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
            case "fish", "craft", "smelt" -> obtain(verb, words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
            case "breed" -> breed(entityType(words[1]));
            case "inv" -> inventory();
            case "use" -> server.print("use " + player.getItemInHand(InteractionHand.MAIN_HAND) + ": "
                    + player.getItemInHand(InteractionHand.MAIN_HAND).getItem().use(player.level(), player, InteractionHand.MAIN_HAND));
            case "spawn" -> spawn(entityType(words[1]), words.length > 2 && words[2].equals("spawner") ? EntitySpawnReason.SPAWNER : EntitySpawnReason.COMMAND);
            case "kill" -> kill(entityType(words[1]));
            case "place" -> place(blockPos(words), words[4]);
            case "break" -> breakBlock(blockPos(words));
            case "click" -> click(blockPos(words));
            case "tp" -> player.setPos(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case "attack" -> attack(namedPlayer(words[1]));
            case "explode" -> explode(blockPos(words), Integer.parseInt(words[4]));
            case "leave" -> leave();
            case "pickup" -> pickup();
            case "respawn" -> respawn();
            case "quit" -> quit();
            case "screen" -> printScreen(frame());
            case "mouse" -> click(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
            case "press" -> press(String.join(" ", List.of(words).subList(1, words.length)));
            case "type" -> type(String.join(" ", List.of(words).subList(1, words.length)));
            case "esc" -> {
                if (client().gui.screen() != null) client().gui.screen().keyPressedEscape();
                server.print("screen: " + describe(client().gui.screen()));
            }
            case "key" -> {
                require(RegisterKeyMappingsEvent.MAPPINGS.stream().filter(mapping -> mapping.getName().equals(words[1])).findFirst().orElse(null), "No key mapping " + words[1]).click();
                NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
                server.print("screen: " + describe(client().gui.screen()));
            }
            case "effect" -> {
                MobEffect effect = require(BuiltInRegistries.MOB_EFFECT.getValue(Identifier.parse(words[1])), "Unknown effect " + words[1]);
                player.addEffect(new MobEffectInstance(effect, Integer.parseInt(words[2]) * 20));
                server.print("Applied effect " + words[1] + " to " + player);
            }
            case "hud" -> hud();
            case "inventory" -> {
                client().gui.setScreen(new InventoryScreen(client().player));
                server.print("screen: " + describe(client().gui.screen()));
            }
            case "creative" -> BuiltInRegistries.CREATIVE_MODE_TAB.forEach(tab -> server.print("tab " + tab.getDisplayName().getString() + ": "
                    + String.join(", ", tab.getDisplayItems().stream().map(stack -> stack.getHoverName().getString()).toList())));
            default -> server.print("Unknown verb " + verb);
        }
    }

    private ServerPlayer join(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer joined = new ServerPlayer(server, server.overworld(), profile);
        // Every player who joins starts at 0,64,0 and not at the world spawn point, as a player
        // would in the game.
        joined.setPos(0, 64, 0);
        server.getPlayerList().getPlayers().add(joined);
        server.overworld().addFreshEntity(joined);
        if (NetworkRegistry.localPlayer == null) {
            // The first player in (or back) is the one this process's client plays as.
            NetworkRegistry.localPlayer = joined;
            if (FMLEnvironment.getDist().isClient()) Minecraft.getInstance().setConnection(joined);
        }
        player = joined;
        server.print(name + " joined the game");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(joined));
        return joined;
    }

    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            server.tickCount();
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
            server.getAllLevels().forEach(ServerLevel::tick);
            // Only PlayerTickEvent.Post is posted here, once per player after every level has
            // ticked. In NeoForge each player gets both Pre and Post from its own tick, inside its
            // level's tick. The copy keeps the loop going if a handler adds or removes players.
            for (ServerPlayer each : List.copyOf(server.getPlayerList().getPlayers())) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(each));
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
            if (FMLEnvironment.getDist().isClient()) NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
        for (ServerPlayer each : server.getPlayerList().getPlayers()) {
            if (each.particlesReceived > 0) server.print("[particles " + each + "] " + each.particlesReceived);
            each.particlesReceived = 0;
        }
    }

    private void give(String id, int count) {
        addOrDrop(new ItemStack(item(id), count));
        server.print("Gave " + count + " " + id + " to " + player);
    }

    /** Fishing, crafting or smelting: the event carries the result, which then goes into the inventory. */
    private void obtain(String verb, String id, int count) {
        ItemStack result = new ItemStack(item(id), count);
        NeoForge.EVENT_BUS.post(switch (verb) {
            case "fish" -> new ItemFishedEvent(player, List.of(result));
            case "craft" -> new PlayerEvent.ItemCraftedEvent(player, result);
            default -> new PlayerEvent.ItemSmeltedEvent(player, result);
        });
        server.print(player + " " + verb + "ed " + result);
        addOrDrop(result);
    }

    /** Into the inventory; what does not fit drops at the player's feet. */
    private void addOrDrop(ItemStack stack) {
        if (!player.getInventory().add(stack)) player.drop(stack, false, net.minecraft.util.Prediction.SERVER_ONLY);
    }

    private void breed(EntityType<?> type) {
        ServerLevel level = player.serverLevel();
        if (!(type.create(level) instanceof Animal child)) throw new IllegalArgumentException(type + " does not breed");
        child.setPos(player.getX() + 2, player.getY(), player.getZ());
        NeoForge.EVENT_BUS.post(new BabyEntitySpawnEvent(child, player));
        level.addFreshEntity(child);
        server.print(player + " bred " + child);
    }

    private void inventory() {
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (!stack.isEmpty()) server.print("slot " + slot + ": " + stack);
        }
    }

    private Mob spawn(EntityType<?> type, EntitySpawnReason reason) {
        ServerLevel level = player.serverLevel();
        if (!(type.create(level) instanceof Mob mob)) throw new IllegalArgumentException(type + " is not a mob");
        mob.setPos(player.getX() + 2, player.getY(), player.getZ());
        if (NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(mob, level, reason)).isSpawnCancelled()) {
            server.print("Spawn of " + type + " was cancelled");
            return null;
        }
        level.addFreshEntity(mob);
        lastSpawned.put(type, mob);
        server.print("Spawned " + mob);
        return mob;
    }

    /** The current player places the block; a cancelled place puts back what was there. */
    private void place(BlockPos pos, String id) {
        ServerLevel level = player.serverLevel();
        BlockState old = level.getBlockState(pos);
        BlockEntity oldBlockEntity = level.getBlockEntity(pos);
        Block block = require(BuiltInRegistries.BLOCK.getValue(Identifier.parse(id)), "Unknown block " + id);
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, block.defaultBlockState(), player)).isCanceled()) {
            level.setBlockAndUpdate(pos, old);
            if (oldBlockEntity != null) level.setBlockEntity(oldBlockEntity);
            server.print("Placing " + id + " at " + pos + " was cancelled");
            return;
        }
        // The placed block's item is used up, as when placing it from the hand.
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
        // One item is taken from the first slot that holds it, whether or not it is in the hand,
        // and the block is placed even if the player has none; the game places only from the held
        // stack.
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            if (item != null && player.getInventory().getItem(slot).is(item)) {
                player.getInventory().getItem(slot).shrink(1);
                break;
            }
        }
        server.print(player + " placed " + id + " at " + pos);
    }

    /** The current player breaks the block (no drops); a cancelled break leaves it to the handlers. */
    private void breakBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) {
            server.print("Breaking " + state + " at " + pos + " was cancelled; " + level.getBlockState(pos) + " is there now");
            return;
        }
        level.removeBlock(pos, false);
        server.print(player + " broke " + state + " at " + pos);
    }

    /** Right-click: the interact event, then (not cancelled) the block's use. */
    private void click(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false);
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, hit)).isCanceled()) {
            server.print("Right-click on " + state + " at " + pos + " was cancelled");
            return;
        }
        InteractionResult result = state.getBlock().use(state, level, pos, player, InteractionHand.MAIN_HAND, hit);
        server.print(player + " right-clicked " + state + " at " + pos + ": " + result);
    }

    /** The current player hits another player for one point of damage. */
    private void attack(ServerPlayer target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, target)).isCanceled()) {
            server.print("Attack on " + target + " was cancelled");
            return;
        }
        // Health drops by exactly one, with no damage source, armour, invulnerability time or
        // damage events. A game attack deals the weapon's damage through hurt.
        target.setHealth(target.getHealth() - 1.0F);
        server.print(player + " attacked " + target + " (health " + target.getHealth() + ")");
    }

    /** Every non-air block within the radius is listed; the blocks left in the list after the event are removed. */
    private void explode(BlockPos center, int radius) {
        ServerLevel level = player.serverLevel();
        List<BlockPos> affected = new ArrayList<>();
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = new BlockPos(center.getX() + x, center.getY() + y, center.getZ() + z);
                    if (x * x + y * y + z * z <= radius * radius && !level.getBlockState(pos).isAir()) affected.add(pos);
                }
            }
        }
        int listed = affected.size();
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, affected));
        // Only blocks are affected. Unlike a game explosion, no entity is damaged or pushed and
        // the removed blocks drop nothing.
        affected.forEach(pos -> level.removeBlock(pos, false));
        server.print("Explosion at " + center + " destroyed " + affected.size() + " of " + listed + " blocks");
    }

    /** The current player logs out; the next one online (if any) becomes current. */
    private void leave() {
        ServerPlayer leaving = player;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(leaving));
        server.getPlayerList().getPlayers().remove(leaving);
        leaving.discard();
        if (NetworkRegistry.localPlayer == leaving) {
            NetworkRegistry.localPlayer = null;
            if (FMLEnvironment.getDist().isClient()) {
                client().gui.setScreen(null);
                client().setConnection(null);
            }
        }
        player = server.getPlayerList().getPlayers().isEmpty() ? null : server.getPlayerList().getPlayers().get(0);
        server.print(leaving + " left the game");
    }

    private void kill(EntityType<?> type) {
        Mob victim = lastSpawned.get(type);
        if (victim == null || !victim.isAlive()) {
            victim = require(spawn(type, EntitySpawnReason.NATURAL), "Nothing to kill");
        }
        victim.setHealth(0);
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(victim, new DamageSource("player", player))).isCanceled()) {
            victim.setHealth(20);
            server.print("Death of " + victim + " was cancelled");
            return;
        }
        // The victim is removed without the loot or experience a mob drops when it dies in the
        // game.
        victim.discard();
        server.print(player + " killed " + victim);
    }

    private void pickup() {
        for (Entity entity : player.level().getAllEntities()) {
            if (entity instanceof ItemEntity item && entity.distanceTo(player) <= 8) {
                String taken = item.getItem().toString();
                // No pickup event is posted, and items within 8 blocks are taken only on demand.
                // In the game items are picked up on contact, and NeoForge posts a pickup event
                // first.
                player.getInventory().add(item.getItem());
                if (item.getItem().isEmpty()) item.discard();
                server.print(player + " picked up " + taken);
            }
        }
    }

    private void respawn() {
        ServerPlayer old = player;
        old.setHealth(0);
        ServerPlayer respawned = new ServerPlayer(server, old.serverLevel(), old.getGameProfile());
        // The new player appears at 0,64,0 rather than at a bed or the world spawn, and only the
        // Clone event is posted; NeoForge also posts PlayerRespawnEvent.
        respawned.setPos(0, 64, 0);
        server.getPlayerList().getPlayers().set(server.getPlayerList().getPlayers().indexOf(old), respawned);
        old.discard();
        old.serverLevel().addFreshEntity(respawned);
        if (NetworkRegistry.localPlayer == old) {
            NetworkRegistry.localPlayer = respawned;
            if (FMLEnvironment.getDist().isClient()) client().setConnection(respawned);
        }
        player = respawned;
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, old, true));
        server.print(old + " died and respawned");
    }

    /** Stops the server: ServerStoppingEvent, then no current server. */
    public void quit() {
        if (stopped) return;
        stopped = true;
        if (FMLEnvironment.getDist().isClient()) {
            client().gui.setScreen(null);
            client().setConnection(null);
        }
        // Only ServerStoppingEvent is posted. Online players get no PlayerLoggedOutEvent and no
        // ServerStoppedEvent follows, as both would when a NeoForge server shuts down.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        ServerLifecycleHooks.setCurrentServer(null);
        NetworkRegistry.localPlayer = null;
        server.print("Server stopped");
    }

    private static Minecraft client() {
        if (!FMLEnvironment.getDist().isClient()) throw new IllegalStateException("No client on a dedicated server");
        return Minecraft.getInstance();
    }

    private static String describe(Screen screen) {
        return screen == null ? "none" : screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"";
    }

    /** One in-game frame with no screen open: the HUD render event, then everything it drew. */
    private void hud() {
        client().gui.setScreen(null);
        Window window = client().getWindow();
        GuiGraphicsExtractor graphics = NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight()))).getGuiGraphics();
        server.print("hud: " + graphics.drawn().size() + " drawn");
        graphics.drawn().forEach(drawn -> server.print("  " + drawn + " " + drawn.width() + "x" + drawn.height()));
    }

    /** Draws one frame of the open screen, with the mouse outside it, then the screen's render event. */
    private GuiGraphicsExtractor frame() {
        Screen screen = require(client().gui.screen(), "No screen is open");
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(screen.width, screen.height);
        screen.extractRenderState(graphics, -1, -1, 0.0F);
        NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics));
        return graphics;
    }

    private void printScreen(GuiGraphicsExtractor graphics) {
        server.print("screen: " + describe(client().gui.screen()));
        for (GuiGraphicsExtractor.Drawn drawn : graphics.drawn()) {
            if (drawn.kind().equals("text") || drawn.kind().equals("item") || drawn.kind().equals("widget")) server.print("  " + drawn);
            if (drawn.kind().equals("blit")) server.print("  " + drawn + " " + drawn.width() + "x" + drawn.height());
        }
    }

    /** Clicks the middle of the widget drawn with that label (or, unlabelled, with that icon) in the last frame. */
    private void press(String label) {
        List<GuiGraphicsExtractor.Drawn> drawn = frame().drawn();
        for (int i = 0; i < drawn.size(); i++) {
            GuiGraphicsExtractor.Drawn widget = drawn.get(i);
            if (!widget.kind().equals("widget")) continue;
            String name = widget.what();
            for (int j = i + 1; name.isBlank() && j < drawn.size() && !drawn.get(j).kind().equals("widget"); j++) {
                if (drawn.get(j).kind().equals("sprite")) name = drawn.get(j).what().substring(drawn.get(j).what().lastIndexOf('/') + 1);
            }
            if (name.equalsIgnoreCase(label)) {
                click(widget.x() + widget.width() / 2.0, widget.y() + widget.height() / 2.0);
                return;
            }
        }
        server.print("No widget labelled " + label);
    }

    private void click(double x, double y) {
        Screen screen = client().gui.screen();
        MouseButtonEvent event = new MouseButtonEvent(x, y, new MouseButtonInfo(0, 0));
        boolean taken = screen.mouseClicked(event, false);
        screen.mouseReleased(event);
        server.print((taken ? "clicked " : "nothing at ") + (int) x + "," + (int) y + "; screen: " + describe(client().gui.screen()));
    }

    /** Replaces the text of the focused edit box, or the first, with what is typed. */
    private void type(String text) {
        Screen screen = require(client().gui.screen(), "No screen is open");
        EditBox box = screen.children().stream().filter(child -> child instanceof EditBox && child.isFocused()).map(EditBox.class::cast).findFirst()
                .orElseGet(() -> require(screen.children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).findFirst().orElse(null), "No edit box"));
        box.setFocused(true);
        box.setValue("");
        box.insertText(text);
        server.print("typed " + box.getValue());
    }

    private static BlockPos blockPos(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private static EntityType<?> entityType(String id) {
        return require(BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(id)), "Unknown entity " + id);
    }

    private ServerPlayer namedPlayer(String name) {
        return require(server.getPlayerList().getPlayerByName(name), "No player " + name);
    }

    private static Item item(String id) {
        return require(BuiltInRegistries.ITEM.getValue(Identifier.parse(id)), "Unknown item " + id);
    }

    private static <T> T require(T value, String message) {
        if (value == null) throw new IllegalArgumentException(message);
        return value;
    }
}
