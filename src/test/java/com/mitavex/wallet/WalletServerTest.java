/*
 * Exercises the wallet's server side through a console host that starts a fresh server in a
 * temporary directory with Alice joined, and quits it after each test. Tests send commands, joins,
 * ticks, kills and packets. They then check printed chat and payload lines, the registries, and
 * the files the mod keeps under config/nicktalewallet. Wallet state is read back from the
 * per-player JSON file named by the player's UUID, right after balance commands, or after an
 * autosave or a quit where nothing else writes the file. The view of another mod is played by
 * calling the economy provider and inter-mod messaging directly.
 */
package com.mitavex.wallet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mitavex.api.economy.EconomyProvider;
import com.mitavex.api.economy.MitavexEconomy;
import com.mitavex.neoshim.NeoShim;
import com.mitavex.wallet.data.WalletData;
import com.mitavex.wallet.util.JsonFileUtil;

import consolehost.ConsoleHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.fml.InterModComms;
import net.neoforged.fml.event.lifecycle.InterModProcessEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WalletServerTest {
    @TempDir
    Path run;
    ConsoleHost host;

    @BeforeEach
    void start() {
        // Unlike the client test, Alice is not made operator here, so the admin tests grant it
        // themselves.
        host = ConsoleHost.start(run, "Alice", line -> { });
    }

    @AfterEach
    void stop() {
        host.quit();
    }

    private Path base() {
        // Every file the mod keeps lives under this folder of the run directory.
        return run.resolve("config/nicktalewallet");
    }

    private WalletData wallet(String name) {
        // Looks the player up among those online, so the player must still be joined when a test
        // reads the wallet.
        UUID uuid = host.server().getPlayerList().getPlayerByName(name).getUUID();
        return JsonFileUtil.read(base().resolve("wallets/" + uuid + ".json"), WalletData.class, null);
    }

    private static String joined(List<String> lines) {
        return String.join("\n", lines);
    }

    @Test
    void startRegistersEverythingAndStopSavesAndUnregisters() {
        assertTrue(BuiltInRegistries.ITEM.containsKey(Identifier.parse("nicktalewallet:wallet")));
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(Identifier.parse("nicktalewallet:mitavex_wallet")));
        assertTrue(NetworkRegistry.isRegistered(Identifier.parse("nicktalewallet:wallet_action")));
        assertTrue(Files.exists(base().resolve("mobs/mob_coin_drops.yml")));
        assertTrue(MitavexEconomy.provider("nicktalewallet") != null);
        // Quitting stops the server, which takes the provider out of the registry and writes the
        // index file.
        host.quit();
        assertNull(MitavexEconomy.provider("nicktalewallet"));
        assertTrue(Files.exists(base().resolve("integration/wallet_index.json")));
    }

    @Test
    void loginCreatesTheWalletAndSyncs() {
        // A new player's login sends a sync payload at once.
        List<String> out = host.execute("join Bob");
        assertTrue(joined(out).contains("[payload Bob] nicktalewallet:wallet_sync"));
        UUID bob = host.player().getUUID();
        // The quit after the respawn saves the wallet, so its file carries the name seen last.
        host.execute("respawn");
        host.quit();
        assertEquals("Bob", JsonFileUtil.read(base().resolve("wallets/" + bob + ".json"), WalletData.class, null).lastKnownName);
    }

    @Test
    void corruptWalletFileGivesAFreshWallet() throws Exception {
        // The offline-mode UUID a player named Bob gets when joining, so the broken file is the
        // one his login loads.
        UUID bob = UUID.nameUUIDFromBytes("OfflinePlayer:Bob".getBytes());
        Files.createDirectories(base().resolve("wallets"));
        Files.writeString(base().resolve("wallets/" + bob + ".json"), "{not json");
        host.execute("join Bob");
        // A full autosave period writes the fresh wallet that replaced the unreadable file.
        host.execute("tick 1200");
        assertEquals(0L, wallet("Bob").normalBalance);
    }

    @Test
    void walletCommandOpensThenSyncs() {
        // Both the bare command and its open form are checked the same way.
        for (String command : List.of("/wallet", "/wallet open")) {
            List<String> out = host.execute(command);
            // Order is checked: the open payload is the first printed line and the sync the
            // second.
            assertTrue(out.get(0).contains("nicktalewallet:wallet_open"), joined(out));
            assertTrue(out.get(1).contains("nicktalewallet:wallet_sync"), joined(out));
        }
    }

    @Test
    void adminCommandsNeedOp() {
        host.execute("join Bob");
        // Without operator rights Bob cannot use the admin subcommands, and the parser reports
        // them as incorrect arguments.
        assertTrue(joined(host.execute("/wallet see Alice")).contains("Incorrect argument"));
        assertTrue(joined(host.execute("/wallet set Alice normal 5")).contains("Incorrect argument"));
        assertTrue(joined(host.execute("/coin normal Bob 5")).contains("Incorrect argument"));
        host.execute("op Bob");
        host.execute("/wallet set Alice vip 40");
        assertEquals(40L, wallet("Alice").vipBalance);
        // The see output lists both balances on one line, normal first.
        assertTrue(joined(host.execute("/wallet see Alice")).contains("normal=0 | vip=40"));
        // The second read after the reload shows the balance set before it is kept.
        assertTrue(joined(host.execute("/wallet reload")).contains("recargado"));
        assertEquals(40L, wallet("Alice").vipBalance);
    }

    @Test
    void coinCreditsAndTellsBothSides() {
        host.execute("join Bob");
        host.execute("op Bob");
        // A grant prints one line to the receiving player and a confirmation to the operator who
        // gave it.
        String out = joined(host.execute("/coin vip Alice 7"));
        assertTrue(out.contains("[chat Alice] [Mitavex Wallet] Recibiste 7 VIP. Nuevo saldo: 7"), out);
        assertTrue(out.contains("[chat Bob] Saldo agregado a Alice: +7 VIP"), out);
        // The amount argument has a minimum of 1, so 0 is rejected by the command parser before
        // any grant runs.
        assertTrue(joined(host.execute("/coin vip Alice 0")).contains("Long must not be less than 1, found 0"));
    }

    @Test
    void payMovesNormalBalanceOnlyWhenAllowed() {
        host.execute("join Bob");
        host.execute("op Bob");
        host.execute("/coin normal Alice 50");
        // Switches the acting player back to Alice, since the last join made Bob the current one.
        host.execute("as Alice");
        assertTrue(joined(host.execute("/wallet pay Alice 5")).contains("No puedes pagarte a ti mismo."));
        // Alice holds 50, so 51 is refused and 50, her whole balance, goes through.
        assertTrue(joined(host.execute("/wallet pay Bob 51")).contains("No tienes saldo suficiente."));
        String out = joined(host.execute("/wallet pay Bob 50"));
        assertTrue(out.contains("[chat Bob] Alice te pago 50 monedas."), out);
        assertEquals(0L, wallet("Alice").normalBalance);
        assertEquals(50L, wallet("Bob").normalBalance);
        // An unknown name fails in the player argument, before any balance check.
        assertTrue(joined(host.execute("/wallet pay Nobody 1")).contains("No player was found"));
    }

    @Test
    void languageAndUiScaleAreStoredAndSynced() {
        // The reply echoes the stored setting, and the file holds it straight away.
        assertTrue(joined(host.execute("/wallet lang es")).contains("languageCode=es"));
        assertEquals("es", wallet("Alice").languageCode);
        String out = joined(host.execute("/wallet ui 5"));
        assertTrue(out.contains("uiScaleLevel=5"), out);
        assertEquals(5, wallet("Alice").uiScaleLevel);
        // The UI scale argument allows at most 5, so 6 is rejected by the parser.
        assertTrue(joined(host.execute("/wallet ui 6")).contains("Long must not be more than 5, found 6"));
    }

    @Test
    void autosaveRunsOnTheTwelveHundredthTickAndExportsAndAudits() throws Exception {
        host.execute("op Alice");
        host.execute("/coin normal Alice 3");
        Path walletFile = base().resolve("wallets/" + host.player().getUUID() + ".json");
        // The beat counts across servers of this JVM: find it first, then check the next one.
        Files.delete(walletFile);
        // Ticks one at a time until the autosave rewrites the deleted file, which finds where in
        // the 1200-tick beat the server stands.
        for (int i = 0; i < 1200 && !Files.exists(walletFile); i++) host.execute("tick");
        Files.delete(walletFile);
        // 1199 ticks after a save no new save has happened, and the next tick brings one, so the
        // period is exactly 1200 ticks.
        host.execute("tick 1199");
        assertFalse(Files.exists(walletFile));
        host.execute("tick");
        assertTrue(Files.exists(walletFile));
        // The same beat exports placeholder values, here naming the holder of the largest normal
        // balance.
        assertTrue(Files.readString(base().resolve("integration/placeholders.json")).contains("\"nicktalewallet_top_money_player\": \"Alice\""));
        Path log = base().resolve("logs/transactions.log");
        // The audit line may land after the tick returns, so the log is polled up to 50 times, 50
        // ms apart, about 2.5 seconds in all.
        for (int i = 0; i < 50 && !(Files.exists(log) && Files.readString(log).contains("wallet-add")); i++) Thread.sleep(50);
        assertTrue(Files.readString(log).contains("wallet-add uuid=" + host.player().getUUID() + " player=Alice currency=normal amount=3"));
    }

    @Test
    void killsDropCoinsButSpawnerMobsDoNot() {
        host.execute("kill minecraft:zombie");
        host.execute("pickup");
        // A plain zombie kill drops five copper coins.
        assertTrue(joined(host.execute("inv")).contains("5 nicktalewallet:copper_coin"));
        host.execute("spawn minecraft:zombie spawner");
        host.execute("kill minecraft:zombie");
        // A zombie spawned as from a spawner drops nothing, so the pickup prints no line.
        assertTrue(joined(host.execute("pickup")).isEmpty());
    }

    @Test
    void killRewardMultiplierFromAnotherModScalesDrops() {
        // The multiplier function answers 3.0 for skeletons and null for any other entity.
        Function<LivingEntity, Double> triple = entity -> entity.getType() == EntityType.SKELETON ? 3.0 : null;
        InterModComms.sendTo("othermod", "nicktalewallet", "kill_reward_multiplier", () -> triple);
        // Queued inter-mod messages are read while this event is handled, so it is posted after
        // the send.
        NeoShim.postModBusEvent("nicktalewallet", new InterModProcessEvent("nicktalewallet"));
        host.execute("kill minecraft:skeleton");
        String picked = joined(host.execute("pickup"));
        // The skeleton's scaled reward comes out as one silver and five copper coins.
        assertTrue(picked.contains("1 nicktalewallet:silver_coin") && picked.contains("5 nicktalewallet:copper_coin"), picked);
    }

    @Test
    void editedDropSettingsSurviveAutosaveAndApplyAfterReload() throws Exception {
        Path drops = base().resolve("mobs/mob_coin_drops.yml");
        Files.writeString(drops, "minecraft:zombie: 120\n");
        host.execute("tick 1200");
        // The autosave leaves the edited drop file exactly as written.
        assertEquals("minecraft:zombie: 120\n", Files.readString(drops));
        host.execute("op Alice");
        host.execute("/wallet reload");
        host.execute("kill minecraft:zombie");
        String picked = joined(host.execute("pickup"));
        // Only after the reload does the zombie use the value 120: with gold worth 100, the
        // remaining 20 come out as two silver coins.
        assertTrue(picked.contains("1 nicktalewallet:gold_coin") && picked.contains("2 nicktalewallet:silver_coin"), picked);
    }

    @Test
    void economyProviderAsAnotherModCallsIt() {
        EconomyProvider economy = MitavexEconomy.provider("nicktalewallet");
        UUID alice = host.player().getUUID();
        // The currency is accepted with the mod's namespace in upper case here and as the plain
        // lower-case name below.
        assertTrue(economy.deposit(alice, "nicktalewallet:VIP", 30, "test", "othermod"));
        // A withdraw larger than the 30 held fails and leaves the balance unchanged, so the
        // withdraw of 10 that follows leaves 20.
        assertFalse(economy.withdraw(alice, "vip", 31, "test", "othermod"));
        assertTrue(economy.withdraw(alice, "vip", 10, "test", "othermod"));
        assertEquals(20L, economy.balance(alice, "vip"));
        // An unknown currency is refused.
        assertFalse(economy.deposit(alice, "gems", 5, "test", "othermod"));
        // Formatting groups digits as %,d does in the default locale and appends the currency
        // name.
        assertEquals(String.format("%,d VIP", 1234567L), economy.format("nicktalewallet:VIP", 1234567L));
        // Calls through the provider land in the same saved wallet file that the commands write.
        assertEquals(20L, wallet("Alice").vipBalance);
    }

    @Test
    void usingTheWalletItemOpensTheWallet() {
        host.execute("give nicktalewallet:wallet");
        String out = joined(host.execute("use"));
        // Using the item sends the same open and sync payloads as the command.
        assertTrue(out.contains("nicktalewallet:wallet_open") && out.contains("nicktalewallet:wallet_sync"), out);
    }
}
