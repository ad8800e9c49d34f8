/*
 * Defines the protection stone block, one instance per stone type, with fixed hardness, blast
 * resistance and sound. A right-click on the server looks up the region anchored at this position
 * in the current dimension. Players allowed to manage that region get the management menu. Anyone
 * else is only told the region's display name.
 */
package com.mitavex.wallet.block;

import com.mitavex.wallet.data.MitavexWalletService;
import com.mitavex.wallet.network.WalletNetwork;
import com.mitavex.wallet.protection.ProtectionRegion;
import com.mitavex.wallet.protection.ProtectionStoneType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public class ProtectionStoneBlock extends Block {
    private final ProtectionStoneType stoneType;

    public ProtectionStoneBlock(ProtectionStoneType stoneType) {
        super(BlockBehaviour.Properties.of()
                .mapColor(MapColor.DIAMOND)
                .strength(4.0F, 6.0F)
                .sound(SoundType.AMETHYST));
        this.stoneType = stoneType;
    }

    public ProtectionStoneType stoneType() {
        return stoneType;
    }

    @Override
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Nothing happens on the client or for a non-server player: the client gets SUCCESS and
        // the server gets CONSUME.
        if (level.isClientSide() || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.sidedSuccess(level.isClientSide());
        }
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) {
            // Without a running service the interaction fails rather than acting on absent data.
            return InteractionResult.FAIL;
        }
        // Regions are looked up by dimension id plus position, so the same coordinates in another
        // dimension find a different region.
        ProtectionRegion region = service.protection().regionByAnchor(level.dimension().location().toString(), pos);
        if (region == null) {
            serverPlayer.sendSystemMessage(Component.literal("[Mitavex Wallet] Protection data not found for this stone."));
            // A missing region still returns SUCCESS, which consumes the click after messaging the
            // player.
            return InteractionResult.SUCCESS;
        }
        if (!service.protection().canManage(serverPlayer, region)) {
            serverPlayer.sendSystemMessage(Component.literal("[Mitavex Wallet] Protected by " + region.displayName()));
            return InteractionResult.SUCCESS;
        }
        WalletNetwork.openProtectionMenu(serverPlayer, region);
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean skipRendering(BlockState state, BlockState adjacentBlockState, Direction side) {
        // Returning false means no face of this block is culled because of its neighbour.
        return false;
    }
}
