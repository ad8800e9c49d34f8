/*
 * Wires the wallet's server side into NeoForge: init installs the server packet router and
 * registers event listeners, and those listeners start and stop the wallet service and feed it
 * game events. Each handler that reads the service skips its work while MitavexWalletService.get()
 * returns null. The tick handler drives an autosave counter plus per-tick coin, mob-drop and
 * protection-visual updates.
 */
package com.mitavex.wallet.server;

import com.mitavex.api.economy.MitavexEconomy;
import com.mitavex.wallet.api.WalletIntegrations;
import com.mitavex.wallet.command.ModCommands;
import com.mitavex.wallet.data.MitavexWalletService;
import com.mitavex.wallet.integration.permission.WalletPermissions;
import com.mitavex.wallet.network.PacketRouter;
import com.mitavex.wallet.network.WalletNetwork;
import com.mitavex.wallet.protection.ProtectionEventHandler;
import com.mitavex.wallet.quest.QuestEventHandler;
import com.mitavex.wallet.server.network.ServerPacketRouter;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class ServerBootstrap {
    /**
     * At the standard 20 ticks per second this is 1200 ticks, one minute between autosaves.
     */
    private static final int AUTOSAVE_INTERVAL_TICKS = 20 * 60;
    /**
     * Advanced only on ticks where the service is present, and reset to 0 when it reaches the
     * interval.
     */
    private static int autosaveTicker;

    private ServerBootstrap() {
    }

    public static void init(IEventBus modBus) {
        modBus.addListener(WalletIntegrations::onInterModProcess);
        // Serverbound wallet and protection actions reach ServerPacketRouter through this holder.
        PacketRouter.Holder.set(new ServerPacketRouter());
        // Registering a class subscribes its static @SubscribeEvent methods, while the two handler
        // objects are registered as instances.
        NeoForge.EVENT_BUS.register(ServerBootstrap.class);
        NeoForge.EVENT_BUS.register(WalletPermissions.class);
        NeoForge.EVENT_BUS.register(new ProtectionEventHandler());
        NeoForge.EVENT_BUS.register(new QuestEventHandler());
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // The service is initialized before the economy provider is registered, and
        // onServerStopping undoes these steps in reverse order.
        MitavexWalletService.initialize(event.getServer());
        MitavexEconomy.register(WalletEconomyProvider.INSTANCE);
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        MitavexEconomy.unregister(WalletEconomyProvider.INSTANCE);
        MitavexWalletService.shutdown();
    }

    @SubscribeEvent
    public static void onCommandsRegister(RegisterCommandsEvent event) {
        ModCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        // Because of the pre-increment, the 1200th tick after a reset triggers the save and the
        // purge of expired protection regions, and counting then restarts from 0.
        if (++autosaveTicker >= AUTOSAVE_INTERVAL_TICKS) {
            autosaveTicker = 0;
            service.saveAll();
            service.protection().purgeExpiredRegions(event.getServer());
        }
        // Coin and mob-drop ticking run on every server tick, and protection visuals are ticked
        // for each level the server returns.
        service.coins().tick(event.getServer());
        service.mobCoinDrops().tick(event.getServer());
        for (ServerLevel level : event.getServer().getAllLevels()) {
            service.protection().tickVisuals(level);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null || !(event.getEntity() instanceof ServerPlayer player)) return;
        // The wallet is ensured before the first sync, so the login sync has data for this player.
        service.ensureWallet(player.getUUID(), player.getGameProfile().name());
        WalletNetwork.sendWalletSync(player);
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        MitavexWalletService service = MitavexWalletService.get();
        // Only respawns after a death, on the server side, ensure the wallet again; other clones
        // are ignored.
        if (service == null || !event.isWasDeath() || event.getEntity().level().isClientSide()) return;
        service.ensureWallet(event.getEntity().getUUID(), event.getEntity().getGameProfile().name());
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Only kills whose damage source entity is a server player are rewarded.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player) || event.getEntity().level().isClientSide()) return;
        MitavexWalletService service = MitavexWalletService.get();
        if (service != null) {
            service.mobCoinDrops().onMobKilled(player, event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onMobFinalizeSpawn(FinalizeSpawnEvent event) {
        // Only mobs spawned by a spawner are marked, and only on the server side.
        if (event.getEntity().level().isClientSide() || event.getSpawnType() != EntitySpawnReason.SPAWNER) return;
        MitavexWalletService service = MitavexWalletService.get();
        if (service != null) {
            service.mobCoinDrops().markSpawnerSpawn(event.getEntity());
        }
    }
}
