/*
 * A throwable item that stacks to 16. Each activation plays a sound and, when m_5776_ is false,
 * builds a PetardoChinoEntity from the level and player, gives it stack.m_255036_(1), launches it
 * from the player's two rotation values and adds it to the level. It then records a stat and takes
 * one item unless the player's f_35937_ ability flag is set.
 */
package com.mitavex.wallet.item;

import com.mitavex.wallet.entity.PetardoChinoEntity;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class PetardoChinoItem extends Item {
    public PetardoChinoItem() {
        super(new Item.Properties().m_41487_(16));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // The sound is outside the m_5776_ check, so it is requested on both sides.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12473_, SoundSource.PLAYERS, 0.5F, 0.8F);

        if (!level.m_5776_()) {
            PetardoChinoEntity entity = new PetardoChinoEntity(level, player);
            entity.m_37446_(stack.m_255036_(1));
            entity.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 0.95F, 1.0F);
            level.m_7967_(entity);
        }

        player.m_36246_(Stats.f_12982_.m_12902_(this));
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        // The result depends on m_5776_, so the client and the server build different results for
        // the same throw.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
