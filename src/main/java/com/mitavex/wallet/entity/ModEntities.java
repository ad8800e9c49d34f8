/*
 * Registers one entity type, "petardo_chino", in the "nicktalewallet" namespace through a deferred
 * register. It is built from PetardoChinoEntity's (type, level) constructor in the MISC category.
 */
package com.mitavex.wallet.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
        DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "nicktalewallet");

    public static final RegistryObject<EntityType<PetardoChinoEntity>> PETARDO_CHINO =
        ENTITIES.register("petardo_chino", () -> EntityType.Builder.<PetardoChinoEntity>m_20704_(PetardoChinoEntity::new, MobCategory.MISC)
            .m_20699_(0.25F, 0.25F)
            .m_20702_(4)
            .m_20717_(10)
            .m_20712_("petardo_chino"));

    private ModEntities() {
    }
}
