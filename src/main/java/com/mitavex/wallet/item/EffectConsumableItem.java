/*
 * An item held for a timed use with the eating animation that, on finishing in m_5922_, gives the
 * user new MobEffectInstance objects built from a fixed list, plays a sound, takes one item and
 * sets a cooldown for this item. The constructor fixes the effects, the translation keys shown in
 * aqua in the tooltip, the foil flag and the use length. The foil flag also raises the sound pitch
 * from 1.0 to 1.15 and lengthens the cooldown from 18 to 24.
 */
package com.mitavex.wallet.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class EffectConsumableItem extends Item {
    /**
     * These are used only as templates: m_5922_ gives each target a new MobEffectInstance built
     * from each entry, so the stored instances are never handed to an entity.
     */
    private final List<MobEffectInstance> effects;
    private final List<String> tooltipKeys;
    private final boolean foil;
    private final int useDuration;

    public EffectConsumableItem(Properties properties, List<MobEffectInstance> effects, List<String> tooltipKeys, boolean foil, int useDuration) {
        super(properties);
        this.effects = effects;
        this.tooltipKeys = tooltipKeys;
        this.foil = foil;
        this.useDuration = useDuration;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return useDuration;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.EAT;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity livingEntity) {
        // Effects and sound apply only when m_5776_ is false, but the count and cooldown steps
        // below run either way.
        if (!level.m_5776_()) {
            for (MobEffectInstance effect : effects) {
                livingEntity.m_7292_(new MobEffectInstance(effect));
            }
            level.m_5594_(null, livingEntity.m_20183_(), SoundEvents.f_11912_, SoundSource.PLAYERS, 0.55F, foil ? 1.15F : 1.0F);
        }

        // A player with the f_35937_ ability flag set keeps the item, and a user that is not a
        // Player never loses a count here.
        if (livingEntity instanceof Player player && !player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        if (livingEntity instanceof ServerPlayer serverPlayer) {
            // Only a ServerPlayer gets the cooldown, so other users can finish the item again
            // without waiting.
            serverPlayer.m_36335_().m_41524_(this, foil ? 24 : 18);
        }

        return stack;
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return foil;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        for (String key : tooltipKeys) {
            tooltip.add(Component.m_237115_(key).m_130940_(ChatFormatting.AQUA));
        }
    }
}
