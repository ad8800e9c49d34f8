package com.mitavex.wallet.item;

import com.mitavex.wallet.network.WalletNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Using the wallet opens the wallet screen; the server sends the open packet and a sync.
 */
public class WalletItem extends Item {
    public WalletItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            WalletNetwork.openWallet(serverPlayer);
        }
        return InteractionResult.SUCCESS;
    }
}
