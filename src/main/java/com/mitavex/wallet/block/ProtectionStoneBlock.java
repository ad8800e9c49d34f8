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
        // Hardness 4 and blast resistance 6 for the stone.
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283821_)
                .m_60913_(4.0F, 6.0F)
                .m_60918_(SoundType.f_154654_));
        this.stoneType = stoneType;
    }

    public ProtectionStoneType stoneType() {
        return stoneType;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Client side and non-server players do no server logic; the client gets SUCCESS so the
        // hand swings, others PASS.
        if (level.m_5776_() || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.m_19078_(level.m_5776_());
        }
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) {
            // FAIL while no wallet service is running, e.g. during shutdown.
            return InteractionResult.FAIL;
        }
        // Regions are looked up by dimension id plus anchor position, so the same position in
        // another dimension is a different region.
        ProtectionRegion region = service.protection().regionByAnchor(level.m_46472_().m_135782_().toString(), pos);
        if (region == null) {
            serverPlayer.m_213846_(Component.m_237113_("[Mitavex Wallet] Protection data not found for this stone."));
            // SUCCESS on every handled branch consumes the click so no item use follows.
            return InteractionResult.SUCCESS;
        }
        // Players who cannot manage the region only see the owner name and never get the menu.
        if (!service.protection().canManage(serverPlayer, region)) {
            serverPlayer.m_213846_(Component.m_237113_("[Mitavex Wallet] Protected by " + region.displayName()));
            return InteractionResult.SUCCESS;
        }
        WalletNetwork.openProtectionMenu(serverPlayer, region);
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean m_6104_(BlockState state, BlockState adjacentBlockState, Direction side) {
        return false;
    }
}
