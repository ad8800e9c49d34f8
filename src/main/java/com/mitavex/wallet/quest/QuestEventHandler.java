/*
 * Each handler narrows the event to a server-side player, looks up the wallet service, and passes
 * one value from the event to the matching method of service.quests(). Kills and breeding pass an
 * entity type's registry id, block breaks pass the block state, and fishing, crafting and smelting
 * pass item stacks. Login also makes sure the player's quest data exists and sends the wallet sync
 * and announcement packets.
 */
package com.mitavex.wallet.quest;

import com.mitavex.wallet.data.MitavexWalletService;
import com.mitavex.wallet.network.WalletNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.minecraft.core.registries.BuiltInRegistries;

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
        // ensurePlayer runs before the two sends below, so the player's quest state exists by the
        // time they go out.
        service.quests().ensurePlayer(player);
        WalletNetwork.sendWalletSync(player, 0, "", "all", false);
        WalletNetwork.sendServerAnnouncement(player);
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        // Only deaths whose source getEntity() is a ServerPlayer give kill progress.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        // Skipped when the victim's level reports isClientSide() as true.
        if (event.getEntity().level().isClientSide()) return;
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        // Kill targets are matched by the victim type's registry key as namespace:path text, for
        // example minecraft:zombie.
        String entityId = BuiltInRegistries.ENTITY_TYPE.getKey(event.getEntity().getType()).toString();
        service.quests().onEntityKill(player, entityId);
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        // Skipped when the event's level reports isClientSide() as true.
        if (event.getLevel().isClientSide()) return;
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        // The broken block's state is passed on unchanged; the quest service decides whether it
        // matches a target.
        service.quests().onBlockBreak(player, event.getState());
    }

    @SubscribeEvent
    public void onItemFished(ItemFishedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        // Each dropped stack is reported on its own, so a catch with two drops calls onFishCaught
        // twice.
        for (ItemStack stack : event.getDrops()) {
            service.quests().onFishCaught(player, stack);
        }
    }

    @SubscribeEvent
    public void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        service.quests().onCraft(player, event.getCrafting());
    }

    @SubscribeEvent
    public void onItemSmelted(PlayerEvent.ItemSmeltedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        service.quests().onSmelt(player, event.getSmelting());
    }

    @SubscribeEvent
    public void onBreed(BabyEntitySpawnEvent event) {
        if (!(event.getCausedByPlayer() instanceof ServerPlayer player)) return;
        // The child is null-checked here because its type is read below to build the id.
        if (player.level().isClientSide() || event.getChild() == null) return;
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        // Bred entities are identified the same way as kills, by the child type's namespace:path
        // registry id.
        String entityId = BuiltInRegistries.ENTITY_TYPE.getKey(event.getChild().getType()).toString();
        service.quests().onBreed(player, entityId);
    }
}
