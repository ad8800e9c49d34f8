/*
 * A single-stack item, held for 28 ticks with the bow animation, that puffs smoke particles and a
 * sound during use and a larger puff when use finishes. The psychedelic flag lowers sound pitches,
 * adds a third particle layer, applies three 18-second effects on finish and raises the cooldown
 * from 16 to 24. On finish, m_41622_ is called with 1 and a callback on the hand the player is
 * using, and the smoke, sound, effects and cooldown happen only for a ServerPlayer.
 */
package com.mitavex.wallet.item;

import com.mitavex.wallet.effect.ModEffects;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class SmokingItem extends Item {
    /**
     * m_5929_ compares remainingUseDuration against this value, so changing it moves the
     * first-puff tick as well as the use length.
     */
    private static final int USE_DURATION = 28;
    private final boolean psychedelic;

    public SmokingItem(boolean psychedelic) {
        super(new Item.Properties().m_41487_(1).m_41503_(3));
        this.psychedelic = psychedelic;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        player.m_6672_(hand);
        if (!level.m_5776_()) {
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11942_, SoundSource.PLAYERS, 0.35F, psychedelic ? 0.85F : 1.05F);
        }
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return USE_DURATION;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public void m_5929_(Level level, LivingEntity livingEntity, ItemStack stack, int remainingUseDuration) {
        // Only a ServerPlayer gets smoke and sound, and any other user is ignored.
        if (!(livingEntity instanceof ServerPlayer player)) {
            return;
        }

        // Puff shortly after starting and every 8 ticks; denser smoke near the end
        if (remainingUseDuration == USE_DURATION - 2 || remainingUseDuration % 8 == 0) {
            // With 28 ticks, the test passes at 26 and at each multiple of 8, such as 24, 16 and
            // 8. The count is 10 at 8, where fewer than 10 ticks remain, and 5 at the earlier
            // puffs.
            spawnSmoke(player.m_284548_(), player, remainingUseDuration < 10 ? 10 : 5);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_144098_, SoundSource.PLAYERS, 0.18F, psychedelic ? 0.65F : 0.9F);
        }
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity livingEntity) {
        // Any user that is not a ServerPlayer gets the stack back unchanged, with no effects, no
        // m_41622_ call and no cooldown.
        if (!(livingEntity instanceof ServerPlayer player)) {
            return stack;
        }

        spawnSmoke(player.m_284548_(), player, psychedelic ? 16 : 12);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 0.55F, psychedelic ? 0.72F : 1.08F);

        if (psychedelic) {
            // 20 * 18 is 360 ticks, 18 seconds at 20 ticks per second. The second effect uses
            // amplifier 1 and the other two use 0.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 20 * 18, 0));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20 * 18, 1));
            player.m_7292_(new MobEffectInstance(ModEffects.STONED_VISION.get(), 20 * 18, 0));
        }

        // The hand is read before m_41622_ so that the callback can pass it to m_21190_.
        InteractionHand hand = player.m_7655_();
        stack.m_41622_(1, player, living -> living.m_21190_(hand));
        player.m_36335_().m_41524_(this, psychedelic ? 24 : 16);
        return stack;
    }

    private void spawnSmoke(ServerLevel level, ServerPlayer player, int count) {
        // The smoke starts 0.35 blocks along the x and z parts of the m_20154_ vector from the
        // player, and 0.08 below m_20188_.
        double x = player.m_20185_() + player.m_20154_().f_82479_ * 0.35;
        double y = player.m_20188_() - 0.08;
        double z = player.m_20189_() + player.m_20154_().f_82481_ * 0.35;
        // This layer uses half of count but at least 2, so 5 gives 2 and 16 gives 8. The
        // psychedelic layer uses a third of count, so 16 gives 5.
        level.m_8767_(ParticleTypes.f_123777_, x, y, z, Math.max(2, count / 2), 0.12, 0.06, 0.12, 0.008);
        level.m_8767_(ParticleTypes.f_123762_, x, y, z, count, 0.16, 0.08, 0.16, 0.012);
        if (psychedelic) {
            level.m_8767_(ParticleTypes.f_123760_, x, y + 0.02, z, Math.max(2, count / 3), 0.18, 0.08, 0.18, 0.01);
        }
    }
}
