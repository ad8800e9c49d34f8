/*
 * Enforces protection regions on the server by listening to game events and cancelling or
 * filtering them. Most handlers look up the region covering a position by dimension string and
 * block coordinates, then let the action through when there is no region, when the player can work
 * in that region, or when the matching region flag is on. Placing or breaking a protection stone
 * creates or removes a region instead of being checked as ordinary block work. Tick, login and
 * logout events hand off to the protection manager for region tracking, owner activity, backups
 * and saving.
 */
package com.mitavex.wallet.protection;

import com.mitavex.wallet.block.ModBlocks;
import com.mitavex.wallet.data.MitavexWalletService;
import com.mitavex.wallet.integration.permission.WalletPermissionNodes;
import com.mitavex.wallet.integration.permission.WalletPermissions;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * NeoForge listeners that enforce protection regions; every handler returns early when the wallet
 * service is not available.
 */
public class ProtectionEventHandler {
    /**
     * A placed protection stone tries to create a region at its position, and an overlap cancels
     * the placement and relays the overlap message. On success the region is looked up again by
     * its anchor, and only if it is found are the player's owned regions backed up with the reason
     * placed.
     */
    @SubscribeEvent
    public void onPlace(BlockEvent.EntityPlaceEvent event) {
        // Placements by anything other than a server player are never checked.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (event.getLevel().isClientSide()) return;
        Block block = event.getPlacedBlock().getBlock();
        ProtectionStoneType type = ModBlocks.typeFor(block);
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        // The cast relies on the client-side check above having returned early.
        ServerLevel level = (ServerLevel) event.getLevel();
        BlockPos pos = event.getPos();
        if (type != null) {
            ProtectionOverlapResult overlap = service.protection().tryCreateRegion(player, level, pos, type);
            if (overlap.overlaps()) {
                event.setCanceled(true);
                player.sendSystemMessage(Component.literal("[Mitavex Wallet] " + overlap.message()));
            } else {
                ProtectionRegion created = service.protection().regionByAnchor(level.dimension().location().toString(), pos);
                if (created != null) {
                    service.protection().backupOwnedRegions(player, "placed");
                }
            }
            // Stops a stone placement from also going through the ordinary placement check below.
            return;
        }

        ProtectionRegion existing = service.protection().regionAt(level.dimension().location().toString(), pos);
        // Ordinary placement is blocked only inside a region, for a player who cannot work there,
        // and while its block-place flag is off.
        if (existing == null || service.protection().canWork(player, existing) || existing.flags.allowBlockPlace) {
            return;
        }
        event.setCanceled(true);
        player.sendSystemMessage(Component.literal("[Mitavex Wallet] You cannot place blocks in " + existing.displayName() + "'s protected area."));
    }

    /**
     * Breaking a protection stone is handled by hand, not left to the normal break. Only the
     * region's owner or a holder of the break-stone permission may do it: the region is removed,
     * the block cleared and the stone item handed out.
     */
    @SubscribeEvent
    public void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer serverPlayer)) return;
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        ServerLevel level = serverPlayer.level();
        BlockPos pos = event.getPos();
        // The state is read from the level because the event only supplies the position.
        BlockState state = level.getBlockState(pos);
        ProtectionStoneType type = ModBlocks.typeFor(state.getBlock());
        if (type != null) {
            ProtectionRegion region = service.protection().regionByAnchor(level.dimension().location().toString(), pos);
            // A stone whose anchor has no region cannot be broken by anyone, admins included.
            if (region == null) {
                event.setCanceled(true);
                serverPlayer.sendSystemMessage(Component.literal("[Mitavex Wallet] Protection data not found for this stone."));
                return;
            }
            boolean owner = service.protection().isOwner(serverPlayer, region);
            boolean admin = WalletPermissions.has(serverPlayer, WalletPermissionNodes.PROTECTION_BREAKSTONE);
            if (!owner && !admin) {
                event.setCanceled(true);
                serverPlayer.sendSystemMessage(Component.literal("[Mitavex Wallet] Only the owner or an authorized admin can break this protection stone."));
                return;
            }
            try {
                // If removeRegion throws, the block has not yet been removed, so the catch below
                // leaves the stone in place and shows the exception message.
                service.protection().removeRegion(serverPlayer, level, pos);
                level.removeBlock(pos, false);
                // The owner gets the stone back directly; an admin break drops it in the world.
                ItemStack stack = new ItemStack(ModBlocks.protectionBlock(type));
                if (owner) {
                    // add returns false when the stack does not fit, and the stone is then dropped
                    // at the player.
                    if (!serverPlayer.getInventory().add(stack)) serverPlayer.drop(stack, false, Prediction.SERVER_ONLY);
                } else {
                    Block.popResource(level, pos, stack);
                }
                // Cancelled even on success, so the normal break does not run on top of the manual
                // removal and item hand-out.
                event.setCanceled(true);
            } catch (Exception e) {
                event.setCanceled(true);
                serverPlayer.sendSystemMessage(Component.literal("[Mitavex Wallet] " + e.getMessage()));
            }
            return;
        }

        ProtectionRegion region = service.protection().regionAt(level.dimension().location().toString(), pos);
        // Ordinary blocks inside a region are protected from players who cannot work there unless
        // the block-break flag is on.
        if (region != null && !service.protection().canWork(serverPlayer, region) && !region.flags.allowBlockBreak) {
            event.setCanceled(true);
            serverPlayer.sendSystemMessage(Component.literal("[Mitavex Wallet] You cannot break blocks in " + region.displayName() + "'s protected area."));
        }
    }

    /**
     * Right-clicks on a protection stone are never blocked here. Other blocks in a region are
     * locked only for players who cannot work there, while chest access is off, and only when the
     * block has a block entity, so blocks without one stay usable.
     */
    @SubscribeEvent
    public void onInteract(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        ServerLevel level = player.level();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);
        if (ModBlocks.typeFor(state.getBlock()) != null) return;
        ProtectionRegion region = service.protection().regionAt(level.dimension().location().toString(), pos);
        if (region == null || service.protection().canWork(player, region) || region.flags.allowChestAccess) return;
        if (!state.hasBlockEntity()) return;
        event.setCanceled(true);
        player.sendSystemMessage(Component.literal("[Mitavex Wallet] Containers are locked in " + region.displayName() + "'s protected area."));
    }

    @SubscribeEvent
    public void onAttack(AttackEntityEvent event) {
        // Only attacks by one player on another are checked.
        if (!(event.getEntity() instanceof ServerPlayer attacker)) return;
        if (!(event.getTarget() instanceof Player target)) return;
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        // The region is taken from the target's position, not the attacker's, so hitting into a
        // region from outside is still blocked.
        ProtectionRegion region = service.protection().regionAt(attacker.level().dimension().location().toString(), target.blockPosition());
        // A player who can work in the region may still attack there even with PvP off.
        if (region == null || region.flags.allowPvp || service.protection().canWork(attacker, region)) return;
        event.setCanceled(true);
        attacker.sendSystemMessage(Component.literal("[Mitavex Wallet] PvP is disabled in " + region.displayName() + "'s protected area."));
    }

    /**
     * Cancels a spawn only when the entity implements Enemy, its type's category is MONSTER, and
     * it would appear inside a region with hostile spawns off. Both entity tests must pass, so an
     * Enemy whose type is in another category spawns normally.
     */
    @SubscribeEvent
    public void onHostileSpawn(FinalizeSpawnEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getEntity() instanceof Enemy)) return;
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        if (event.getEntity().getType().getCategory() != MobCategory.MONSTER) return;
        ProtectionRegion region = service.protection().regionAt(level.dimension().location().toString(), event.getEntity().blockPosition());
        if (region != null && !region.flags.allowHostileSpawn) {
            event.setSpawnCancelled(true);
        }
    }

    /**
     * Runs after each server player's tick, so handlePlayerRegionTick runs once per player per
     * tick.
     */
    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        service.protection().handlePlayerRegionTick(player);
    }

    /**
     * Records owner activity when a player joins.
     */
    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        MitavexWalletService service = MitavexWalletService.get();
        if (service != null) {
            service.protection().touchOwnerActivity(player);
        }
    }

    /**
     * Updates activity, backs up the player's owned regions with the reason logout, and saves
     * last, so the save comes after the activity update and the backup.
     */
    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        MitavexWalletService service = MitavexWalletService.get();
        if (service != null) {
            service.protection().touchOwnerActivity(player);
            service.protection().backupOwnedRegions(player, "logout");
            service.protection().save();
        }
    }

    /**
     * Filters the explosion instead of cancelling it: blocks outside every region are still
     * destroyed, and only the block list is changed, so effects on entities are left as they are.
     */
    @SubscribeEvent
    public void onExplosionDetonate(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        // Computed once before the lambda, which needs an effectively final value for each
        // position it checks.
        String dimension = level.dimension().location().toString();
        // Explosions leave every block inside a protected region intact.
        event.getAffectedBlocks().removeIf(pos -> service.protection().regionAt(dimension, pos) != null);
    }
}
