/*
 * Drives the wallet's client side through a console host started in a temporary run directory,
 * with Alice joined and made operator before every test and the host quit after it. Each test
 * sends console lines such as commands, key presses, button presses and ticks. It then checks the
 * text the host prints back: drawn screen widgets and texts, inventory slots and chat. The run
 * helper joins a command's printed lines with newlines so that one contains check can span several
 * of them.
 */
package com.mitavex.wallet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import consolehost.ConsoleHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The wallet's client side, with the host as a client and its integrated server. */
class WalletClientTest {
    @TempDir
    Path run;
    ConsoleHost host;

    @BeforeEach
    void start() {
        // The line listener discards streamed output, so tests read only what execute returns for
        // each line.
        host = ConsoleHost.start(run, "Alice", line -> { });
        // Operator rights are needed for the /coin grants that seed balances in several tests.
        host.execute("op Alice");
    }

    @AfterEach
    void stop() {
        host.quit();
    }

    private String run(String line) {
        return String.join("\n", host.execute(line));
    }

    @Test
    void walletCommandOpensTheScreenWithBalancesAndHistory() {
        host.execute("/coin normal Alice 1500");
        host.execute("/coin vip Alice 2");
        host.execute("/wallet");
        String home = run("screen");
        // 1500 is drawn as "1.500", with a dot grouping thousands, while the VIP balance of 2 is
        // drawn plain.
        assertTrue(home.contains("screen: WalletScreen") && home.contains("text 1.500 ") && home.contains("text 2 "), home);
        assertTrue(home.contains("widget Home") && home.contains("widget History") && home.contains("text Normal Balance"), home);
        String history = run("press History") + run("screen");
        // The history page records the grant as a signed NORMAL amount.
        assertTrue(history.contains("NORMAL +1500 ->"), history);
        assertTrue(run("press close").contains("screen: none"));
    }

    @Test
    void depositTakesCoinsFromTheInventory() {
        host.execute("give nicktalewallet:gold_coin 3");
        host.execute("give nicktalewallet:vip_coin 2");
        host.execute("/wallet");
        host.execute("press Deposit");
        host.execute("press Dep. VIP");
        String screen = run("screen");
        // Three gold coins deposit as 300 normal balance, so a gold coin counts 100, and the two
        // VIP coins add 2 to the VIP balance; the empty inventory listing shows that every coin
        // was taken.
        assertTrue(screen.contains("text 300 ") && screen.contains("text 2 "), screen);
        assertEquals("", run("inv"));
    }

    @Test
    void withdrawGivesCoinsGreedilyAndRefusesMoreThanTheBalance() {
        host.execute("/coin normal Alice 2000");
        host.execute("/coin vip Alice 5");
        host.execute("/wallet");
        host.execute("type 1234");
        String tray = run("screen");
        // The typed amount is laid out as counts per coin in a tray before anything is withdrawn.
        assertTrue(tray.contains("text 1 @170,170") && tray.contains("text 2 @187,170") && tray.contains("text 4 @222,170"), tray);
        host.execute("press Withdraw");
        // 1234 is split greedily, highest value first, into 1 diamond, 2 gold, 3 silver and 4
        // copper coins, and the balance drops to 2000 - 1234 = 766.
        assertEquals(List.of("slot 0: 1 nicktalewallet:diamond_coin", "slot 1: 2 nicktalewallet:gold_coin",
                "slot 2: 3 nicktalewallet:silver_coin", "slot 3: 4 nicktalewallet:copper_coin"), host.execute("inv"));
        // The same amount again exceeds the 766 left, so nothing is given and the refusal names
        // both figures.
        assertTrue(run("press Withdraw").contains("[chat Alice] [Mitavex Wallet] Insufficient NORMAL funds: available=766, required=1234"));
        host.execute("type 3");
        // The VIP withdraw uses the newly typed 3 and gives VIP coins one for one.
        host.execute("press Wd. VIP");
        assertTrue(run("inv").contains("3 nicktalewallet:vip_coin"));
        assertTrue(run("screen").contains("text 766 "));
    }

    @Test
    void keyMappingOpensTheWalletAndAsksForASync() {
        String out = run("key key.nicktalewallet.open_wallet");
        // Opening through the key mapping also asks the server for fresh balances.
        assertTrue(out.contains("[payload Alice] nicktalewallet:wallet_sync") && out.contains("screen: WalletScreen"), out);
    }

    @Test
    void inventoryGetsTheWalletButton() {
        assertTrue(run("inventory").contains("screen: InventoryScreen"));
        assertTrue(run("screen").contains("widget Wallet"));
        String out = run("press Wallet");
        assertTrue(out.contains("screen: WalletScreen") && out.contains("nicktalewallet:wallet_sync"), out);
    }

    @Test
    void walletLangSwitchesTheLabels() {
        host.execute("/wallet lang es");
        host.execute("/wallet");
        String screen = run("screen");
        assertTrue(screen.contains("widget Depositar") && screen.contains("text Saldo Normal"), screen);
        // Closes the screen so that the next /wallet opens it again with the new labels.
        host.execute("esc");
        host.execute("/wallet lang en");
        host.execute("/wallet");
        assertTrue(run("screen").contains("text Normal Balance"));
    }

    @Test
    void walletItemOpensTheScreen() {
        host.execute("give nicktalewallet:wallet");
        host.execute("use");
        assertTrue(run("screen").contains("screen: WalletScreen"));
    }

    @Test
    void blurFixerRewritesOptionsEveryHundredTicks() throws Exception {
        Files.writeString(run.resolve("options.txt"), "fov:70\nmenuBackgroundBlurriness:5\n");
        // One hundred ticks reach the fixer's periodic pass.
        host.execute("tick 100");
        String options = Files.readString(run.resolve("options.txt"));
        assertTrue(options.contains("fov:70") && options.contains("menuBackgroundBlurriness:0") && !options.contains("Blurriness:5"), options);
        // The fixer sets the loaded option in memory as well as in the file, and keeps the other
        // lines such as fov.
        assertEquals(0, Minecraft.getInstance().options.menuBackgroundBlurriness().get());
    }

    @Test
    void creativeTabListsWalletThenCoinsByValueThenVip() {
        // Order: the wallet first, then coins from lowest to highest value, then the VIP coin.
        assertTrue(run("creative").contains("tab Mitavex Wallet: Wallet, Copper Coin, Silver Coin, Gold Coin, Diamond Coin, Emerald Coin, Netherite Coin, VIP Coin"));
    }

    @Test
    void noAddonsShowsTheNotice() {
        host.execute("/wallet");
        String screen = run("screen");
        assertTrue(screen.contains("text No addons installed."), screen);
        // With no addons the notice is drawn and no hover area is added.
        assertFalse(screen.contains("addon_hover"));
    }
}
