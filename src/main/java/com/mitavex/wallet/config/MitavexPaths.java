/*
 * Builds the location of every data and config file the wallet mod keeps, all under one base
 * folder, by resolving that folder again on each call so paths follow whichever server is running.
 * While a server runs, the base is its "config/nicktalewallet" folder as the server resolves it;
 * with no server (before start or after stop) the same relative path is used against the process
 * working directory. Subfolder helpers such as the quest, license, crate, integration and popup
 * folders are reused by the file accessors under them. None of these methods create folders or
 * files, so callers must create parents before writing.
 */
package com.mitavex.wallet.config;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class MitavexPaths {
    private MitavexPaths() {
    }

    /**
     * Calls the server lookup on every call rather than caching a result, so a path taken before
     * the server starts and one taken after it can point to different places.
     */
    public static Path resolveBaseDir() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();

        // No running server, so the path stays relative and resolves against whatever the current
        // working directory is.
        if (server == null) {
            return Path.of("config", "nicktalewallet");
        }

        // getFile resolves "config" against the server's own directory, which keeps data beside
        // the server even when the process was launched from elsewhere.
        return server.getFile("config").resolve("nicktalewallet");
    }

    public static Path walletsDir() {
        return resolveBaseDir().resolve("wallets");
    }

    public static Path marketFile() {
        return resolveBaseDir().resolve("market").resolve("listings.json");
    }

    public static Path blockedItemsFile() {
        return resolveBaseDir().resolve("items").resolve("blocked_items.json");
    }

    public static Path vipShopFile() {
        return resolveBaseDir().resolve("shop").resolve("vip_shop.json");
    }

    public static Path vendorPresetFile() {
        return resolveBaseDir().resolve("vendors").resolve("presets.json");
    }
    /**
     * Shared parent for the AI NPC settings; the file accessor below builds on it.
     */
    public static Path aiDir() {
        return resolveBaseDir().resolve("ai");
    }

    public static Path aiNpcConfigFile() {
        return aiDir().resolve("gemini_npc.json");
    }

    /**
     * Holds the license config, lease and install id files together, so moving this folder moves
     * all three.
     */
    public static Path licenseDir() {
        return resolveBaseDir().resolve("license");
    }

    public static Path licenseConfigFile() {
        return licenseDir().resolve("license.json");
    }

    public static Path licenseLeaseFile() {
        return licenseDir().resolve("lease.json");
    }

    public static Path licenseInstallIdFile() {
        return licenseDir().resolve("install.id");
    }

    /**
     * Parent of both the crate definition file and the per-crate history folder.
     */
    public static Path cratesDir() {
        return resolveBaseDir().resolve("crates");
    }

    public static Path crateDefinitionsFile() {
        return cratesDir().resolve("crates.json");
    }

    public static Path crateHistoryDir() {
        return cratesDir().resolve("history");
    }

    public static Path coinRegistryFile() {
        return resolveBaseDir().resolve("security").resolve("coin_registry.json");
    }

    public static Path mobCoinDropsFile() {
        return resolveBaseDir().resolve("mobs").resolve("mob_coin_drops.yml");
    }

    /**
     * Sits directly in the base folder, unlike most files, which sit in a named subfolder.
     */
    public static Path weaponConfigFile() {
        return resolveBaseDir().resolve("weapons.yml");
    }

    public static Path transactionLogFile() {
        return resolveBaseDir().resolve("logs").resolve("transactions.log");
    }

    /**
     * Holds the files written for outside readers, such as the wallet index the wallet manager
     * exports after saves.
     */
    public static Path integrationDir() {
        return resolveBaseDir().resolve("integration");
    }

    public static Path walletIndexFile() {
        return integrationDir().resolve("wallet_index.json");
    }

    public static Path placeholderIndexFile() {
        return integrationDir().resolve("placeholders.json");
    }

    /**
     * All quest pool files and the per-player quest folder live here, so changing this moves every
     * one of them.
     */
    public static Path questsDir() {
        return resolveBaseDir().resolve("quests");
    }

    public static Path questPlayerDir() {
        return questsDir().resolve("player_quests");
    }

    public static Path dailyQuestsFile() {
        return questsDir().resolve("daily.yml");
    }

    public static Path weeklyQuestsFile() {
        return questsDir().resolve("weekly.yml");
    }

    public static Path monthlyQuestsFile() {
        return questsDir().resolve("monthly.yml");
    }

    public static Path huntingQuestsFile() {
        return questsDir().resolve("hunting.yml");
    }

    public static Path specialQuestsFile() {
        return questsDir().resolve("special.yml");
    }

    public static Path uniqueQuestsFile() {
        return questsDir().resolve("unique.yml");
    }

    public static Path entityBlacklistFile() {
        return questsDir().resolve("entity_blacklist.yml");
    }

    /**
     * Holds the announcement text and its image side by side.
     */
    public static Path popupDir() {
        return resolveBaseDir().resolve("popup");
    }

    public static Path serverAnnouncementFile() {
        return popupDir().resolve("server_announcement.json");
    }

    public static Path serverAnnouncementImageFile() {
        return popupDir().resolve("server_event.png");
    }
}
