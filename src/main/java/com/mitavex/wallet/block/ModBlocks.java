/*
 * Registers one block and one matching block item for each protection stone type, both under the
 * type's id. An enum map links each type to its deferred block holder. Lookups in both directions
 * resolve those holders, so they only work once registration has completed.
 */
package com.mitavex.wallet.block;

import com.mitavex.wallet.MitavexWalletMod;
import com.mitavex.wallet.item.ModItems;
import com.mitavex.wallet.item.ProtectionStoneBlockItem;
import com.mitavex.wallet.protection.ProtectionStoneType;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, MitavexWalletMod.MOD_ID);
    private static final Map<ProtectionStoneType, DeferredHolder<Block, Block>> PROTECTION_BLOCKS = new EnumMap<>(ProtectionStoneType.class);

    static {
        for (ProtectionStoneType type : ProtectionStoneType.values()) {
            DeferredHolder<Block, Block> block = BLOCKS.register(type.id(), () -> new ProtectionStoneBlock(type));
            PROTECTION_BLOCKS.put(type, block);
            // The item supplier calls block.get() lazily, so the block must already be registered
            // by the time the item is built.
            ModItems.ITEMS.register(type.id(), () -> new ProtectionStoneBlockItem(block.get(), new Item.Properties()));
        }
    }

    private ModBlocks() {
    }

    public static Block protectionBlock(ProtectionStoneType type) {
        return PROTECTION_BLOCKS.get(type).get();
    }

    /**
     * Linear scan comparing block instances by identity, so any block that is not a protection
     * stone gives null.
     */
    public static ProtectionStoneType typeFor(Block block) {
        for (Map.Entry<ProtectionStoneType, DeferredHolder<Block, Block>> entry : PROTECTION_BLOCKS.entrySet()) {
            if (entry.getValue().get() == block) {
                return entry.getKey();
            }
        }
        return null;
    }
}
