package com.mitavex.wallet.coin;

import com.mitavex.wallet.api.WalletIntegrations;
import com.mitavex.wallet.config.MitavexPaths;
import com.mitavex.wallet.data.MitavexWalletService;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Coins a player earns by killing mobs: the settings file maps an entity type id to the coins it
 * drops. Mobs from spawners drop nothing.
 */
public class MobCoinDropManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(MobCoinDropManager.class);
    private static final Map<String, Long> DEFAULTS = Map.of(
            "minecraft:zombie", 5L,
            "minecraft:skeleton", 5L,
            "minecraft:spider", 4L,
            "minecraft:creeper", 8L
    );

    private final MitavexWalletService service;
    private final Map<String, Long> coinsByEntity = new LinkedHashMap<>();
    private final Set<UUID> spawnerMobs = new HashSet<>();

    public MobCoinDropManager(MitavexWalletService service) {
        this.service = service;
    }

    /**
     * A missing file is written with the defaults; an unreadable one leaves no drops and is not
     * overwritten.
     */
    public synchronized void loadOrCreateDefaults() {
        Path file = MitavexPaths.mobCoinDropsFile();
        coinsByEntity.clear();
        if (!Files.exists(file)) {
            coinsByEntity.putAll(new TreeMap<>(DEFAULTS));
            save();
            return;
        }
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            if (new Yaml().load(reader) instanceof Map<?, ?> map) {
                map.forEach((entity, coins) -> {
                    if (coins instanceof Number number) {
                        coinsByEntity.put(String.valueOf(entity), number.longValue());
                    }
                });
            }
        } catch (IOException | YAMLException exception) {
            LOGGER.warn("[Mitavex Wallet] Could not read {}", file, exception);
        }
    }

    /**
     * Writes the table only when the file is missing, so hand edits and an unreadable file stay.
     */
    public synchronized void save() {
        Path file = MitavexPaths.mobCoinDropsFile();
        if (Files.exists(file)) {
            return;
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                new Yaml(options).dump(coinsByEntity, writer);
            }
        } catch (IOException exception) {
            LOGGER.warn("[Mitavex Wallet] Could not write {}", file, exception);
        }
    }

    /**
     * Forgets spawner mobs that left the world without being killed.
     */
    public synchronized void tick(MinecraftServer server) {
        spawnerMobs.removeIf(uuid -> {
            for (ServerLevel level : server.getAllLevels()) {
                if (level.getEntity(uuid) != null) {
                    return false;
                }
            }
            return true;
        });
    }

    public synchronized void markSpawnerSpawn(Mob mob) {
        spawnerMobs.add(mob.getUUID());
    }

    /**
     * Drops the victim's coins, times the kill reward multiplier of other mods, at the victim;
     * they are what the player earns for the earn-coins quests.
     */
    public synchronized void onMobKilled(ServerPlayer player, LivingEntity victim) {
        if (spawnerMobs.remove(victim.getUUID())) {
            return;
        }
        Identifier type = BuiltInRegistries.ENTITY_TYPE.getKey(victim.getType());
        long base = type == null ? 0L : coinsByEntity.getOrDefault(type.toString(), 0L);
        long amount = Math.round(base * WalletIntegrations.killRewardMultiplier(victim));
        if (amount <= 0) {
            return;
        }
        for (ItemStack stack : service.wallets().mintNormalCurrency(player.getUUID(), amount)) {
            victim.level().addFreshEntity(new ItemEntity(victim.level(), victim.getX(), victim.getY(), victim.getZ(), stack));
        }
        service.quests().onEarnCoins(player, amount);
    }
}
