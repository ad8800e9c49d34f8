// Stand-in for Minecraft's damage source: who caused it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String type, Entity causingEntity) {
    public Entity getEntity() {
        return causingEntity;
    }
}
