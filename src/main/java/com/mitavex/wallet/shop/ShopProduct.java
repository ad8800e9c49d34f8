/*
 * Shop catalogue entry whose public fields are filled from JSON or by the shop manager, and which
 * turns itself into an ItemStack for display. The stack shown depends on rewardType: ITEM decodes
 * its stored SNBT, KIT decodes its first kit entry, and the other kinds fall back to the icon.
 */
package com.mitavex.wallet.shop;

import com.mitavex.wallet.currency.CurrencyType;
import com.mitavex.wallet.util.ItemStackCodecUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ShopProduct {
    public String id;
    public String name;
    public String description;
    public String icon;
    public long price;
    public CurrencyType currencyType;
    public RewardType rewardType;
    public String rewardItemSnbt;
    public List<String> kitItems = new ArrayList<>();
    public List<String> commands = new ArrayList<>();
    public String permissionNode;

    /**
     * A KIT with an empty kitItems list shows the icon instead. Only the first kit entry is
     * decoded, so a kit of 4 of one item and 16 of another previews as the first stack only.
     */
    public ItemStack previewStack() {
        return switch (rewardType) {
            case ITEM -> ItemStackCodecUtil.fromSnbt(rewardItemSnbt);
            case KIT -> kitItems.isEmpty() ? iconFallback() : ItemStackCodecUtil.fromSnbt(kitItems.get(0));
            case COMMAND, PERMISSION -> iconFallback();
        };
    }

    /**
     * A null or blank icon, an icon that resolves to a null item, or one that resolves to AIR all
     * end at a chest. "minecraft:emerald", for example, yields a stack of one emerald.
     */
    private ItemStack iconFallback() {
        if (icon != null && !icon.isBlank()) {
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.tryParse(icon));
            if (item != null && item != Items.AIR) {
                return new ItemStack(item);
            }
        }
        return new ItemStack(Items.CHEST);
    }
}
