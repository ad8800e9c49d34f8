package com.mitavex.wallet.quest;

import com.mitavex.wallet.data.MitavexWalletService;
import com.mitavex.wallet.network.WalletNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Forwards game events to the quest service. Every handler ignores actors that are not a
 * ServerPlayer. Events arriving while MitavexWalletService.get() returns null are dropped.
 */
public class QuestEventHandler {
    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        service.quests().ensurePlayer(player);
        WalletNetwork.sendWalletSync(player, 0, "", "all", false);
        WalletNetwork.sendServerAnnouncement(player);
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        // Only deaths whose source m_7639_() is a ServerPlayer give kill progress.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        // Skipped when the victim's level reports m_5776_() as true.
        if (event.getEntity().m_9236_().m_5776_()) return;
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        // Targets are matched against the registry id string, such as minecraft:zombie.
        String entityId = ForgeRegistries.ENTITY_TYPES.getKey(event.getEntity().m_6095_()).toString();
        service.quests().onEntityKill(player, entityId);
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        // Skipped when the event's level reports m_5776_() as true.
        if (event.getLevel().m_5776_()) return;
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        service.quests().onBlockBreak(player, event.getState());
    }

    @SubscribeEvent
    public void onItemFished(ItemFishedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_5776_()) return;
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        // Each drop is reported separately, so a catch with two stacks calls onFishCaught twice.
        for (ItemStack stack : event.getDrops()) {
            service.quests().onFishCaught(player, stack);
        }
    }

    @SubscribeEvent
    public void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_5776_()) return;
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        service.quests().onCraft(player, event.getCrafting());
    }

    @SubscribeEvent
    public void onItemSmelted(PlayerEvent.ItemSmeltedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_5776_()) return;
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        service.quests().onSmelt(player, event.getSmelting());
    }

    @SubscribeEvent
    public void onBreed(BabyEntitySpawnEvent event) {
        if (!(event.getCausedByPlayer() instanceof ServerPlayer player)) return;
        // A null child gives no progress.
        if (player.m_9236_().m_5776_() || event.getChild() == null) return;
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        // Progress uses the child's entity type id.
        String entityId = ForgeRegistries.ENTITY_TYPES.getKey(event.getChild().m_6095_()).toString();
        service.quests().onBreed(player, entityId);
    }
}
