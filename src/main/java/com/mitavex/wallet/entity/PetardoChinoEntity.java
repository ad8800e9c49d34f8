/*
 * A thrown projectile whose item form is ModItems.PETARDO_CHINO. Any hit sets grounded and, for an
 * entity hit, passes 2.0F to the target's m_6469_ straight away. Each later m_8119_ call zeroes
 * its motion, emits one particle on the server and counts fuse down. When fuse reaches zero,
 * explode emits a particle and a sound, applies 2.0F to every nearby LivingEntity except the
 * owner, and calls m_146870_.
 */
package com.mitavex.wallet.entity;

import com.mitavex.wallet.item.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.network.NetworkHooks;

public class PetardoChinoEntity extends ThrowableItemProjectile {
    /**
     * Number of m_8119_ calls after the first hit before explode runs.
     */
    private static final int FUSE_TICKS = 40;

    /**
     * Only ever set to true, so once the projectile has hit something the countdown keeps going.
     */
    private boolean grounded;
    private int fuse = FUSE_TICKS;

    public PetardoChinoEntity(EntityType<? extends PetardoChinoEntity> type, Level level) {
        super(type, level);
    }

    public PetardoChinoEntity(Level level, LivingEntity shooter) {
        super(ModEntities.PETARDO_CHINO.get(), shooter, level);
    }

    @Override
    protected Item m_7881_() {
        return ModItems.PETARDO_CHINO.get();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The fuse does not count while in flight, only after a hit.
        if (!grounded) {
            return;
        }

        // Once landed, stay in place and smoke until the fuse runs out
        m_20334_(0.0, 0.0, 0.0);
        // Only the server level gets particles, but fuse still counts down on both sides.
        if (m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123762_, m_20185_(), m_20186_() + 0.05, m_20189_(), 1, 0.02, 0.01, 0.02, 0.0);
        }

        fuse--;
        if (fuse <= 0) {
            explode();
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // Any hit result grounds the projectile, so the fuse starts on the next m_8119_ call.
        grounded = true;
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        Entity target = result.m_82443_();
        Entity owner = m_19749_();
        // With no owner, the projectile itself is given as the source's second argument.
        target.m_6469_(m_269291_().m_269390_(this, owner == null ? this : owner), 2.0F);
        grounded = true;
    }

    private void explode() {
        // On a client level, nothing is emitted and only m_146870_ runs.
        if (!(m_9236_() instanceof ServerLevel level)) {
            m_146870_();
            return;
        }

        level.m_8767_(ParticleTypes.f_123813_, m_20185_(), m_20186_(), m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
        level.m_5594_(null, m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.1F);

        for (LivingEntity living : level.m_45976_(LivingEntity.class, m_20191_().m_82400_(2.5D))) {
            // The check is by identity, so with a null owner no entity is skipped.
            if (living == m_19749_()) {
                continue;
            }
            // The first argument is the owner only when it is a LivingEntity; otherwise it is
            // null.
            living.m_6469_(m_269291_().m_269036_(m_19749_() instanceof LivingEntity shooter ? shooter : null, null), 2.0F);
        }

        m_146870_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
