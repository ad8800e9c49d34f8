/*
 * Holds the single shared service object for the running server and wires together the wallet,
 * coin security, mob coin drop, quest, announcement and protection managers. initialize builds the
 * managers first and loads their data afterwards, and get hands the one instance to the rest of
 * the mod until shutdown saves everything and clears it. saveAll and reload fix the order in which
 * each manager flushes and rereads its data, so pending wallet and quest changes are written
 * before their caches are replaced.
 */
package com.mitavex.wallet.data;

import com.mitavex.wallet.announcement.ServerAnnouncementManager;
import com.mitavex.wallet.coin.CoinSecurityManager;
import com.mitavex.wallet.coin.MobCoinDropManager;
import com.mitavex.wallet.protection.ProtectionManager;
import com.mitavex.wallet.quest.QuestService;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class MitavexWalletService {
    /**
     * Set only by initialize and cleared only by shutdown; any code reading it outside that window
     * gets null.
     */
    private static MitavexWalletService instance;

    private final MinecraftServer server;
    private final WalletManager walletManager;
    private final CoinSecurityManager coinSecurityManager;
    private final MobCoinDropManager mobCoinDropManager;
    private final QuestService questService;
    private final ServerAnnouncementManager serverAnnouncementManager;
    private final ProtectionManager protectionManager;

    /**
     * MobCoinDropManager and QuestService receive this object before the constructor finishes, and
     * instance is assigned only after it returns. During construction, get() still returns the
     * previous value or null.
     */
    private MitavexWalletService(MinecraftServer server) {
        this.server = server;
        this.walletManager = new WalletManager();
        this.coinSecurityManager = new CoinSecurityManager();
        this.mobCoinDropManager = new MobCoinDropManager(this);
        this.questService = new QuestService(this);
        this.serverAnnouncementManager = new ServerAnnouncementManager();
        this.protectionManager = new ProtectionManager();
        // Loading runs only after every manager exists, so a manager that looks up its siblings
        // while loading finds them built.
        this.coinSecurityManager.load();
        this.mobCoinDropManager.loadOrCreateDefaults();
        this.protectionManager.load();
        this.questService.load();
        this.serverAnnouncementManager.load();
    }

    /**
     * Replaces any existing instance without saving it; call shutdown first if one may already
     * hold unsaved data.
     */
    public static void initialize(MinecraftServer server) {
        instance = new MitavexWalletService(server);
    }

    public static MitavexWalletService get() {
        return instance;
    }

    /**
     * Saves before clearing, so calling it twice, or with no instance, does nothing the second
     * time.
     */
    public static void shutdown() {
        if (instance != null) {
            instance.saveAll();
            instance = null;
        }
    }

    /**
     * The announcement manager is loaded by this class but not saved by it, so announcement state
     * is not part of this flush.
     */
    public void saveAll() {
        walletManager.saveAll();
        coinSecurityManager.save();
        mobCoinDropManager.save();
        questService.saveAll();
        protectionManager.save();
    }

    /**
     * Wallets and quests are saved before their caches are cleared or reloaded, so pending balance
     * and progress changes survive; coin security and mob drop data are reread straight from disk.
     */
    public void reload() {
        walletManager.saveAll();
        walletManager.clearCache();
        coinSecurityManager.load();
        mobCoinDropManager.loadOrCreateDefaults();
        questService.saveAll();
        questService.reload();
        serverAnnouncementManager.load();
        // Protection data is written out first and then read back, so its reload starts from the
        // state just saved.
        protectionManager.save();
        protectionManager.load();
    }

    /**
     * Creates or refreshes the cached wallet and its last known name without writing it to disk.
     */
    public void ensureWallet(UUID uuid, String playerName) {
        walletManager.ensureWallet(uuid, playerName);
    }

    public MinecraftServer server() {
        return server;
    }

    public WalletManager wallets() {
        return walletManager;
    }

    public CoinSecurityManager coins() {
        return coinSecurityManager;
    }

    public MobCoinDropManager mobCoinDrops() {
        return mobCoinDropManager;
    }

    public QuestService quests() {
        return questService;
    }

    public ServerAnnouncementManager serverAnnouncements() {
        return serverAnnouncementManager;
    }

    public ProtectionManager protection() {
        return protectionManager;
    }

}
