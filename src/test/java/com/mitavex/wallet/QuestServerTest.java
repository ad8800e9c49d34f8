/*
 * Server-side quest tests on the console host, collecting every printed line into out through the
 * consumer given at start. run and send clear out first and return that same list, so a result is
 * only valid until the next call. send round-trips a WalletActionC2SPacket through NetworkRegistry
 * as the client would, and lastSync and view read quest state from the printed record text of the
 * newest wallet_sync payload. Tests edit quest YAML and player JSON on disk between restarts to
 * check persistence, reloads, period rollover, rewards and HUD settings.
 */
package com.mitavex.wallet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mitavex.wallet.data.WalletData;
import com.mitavex.wallet.gui.ServerAnnouncementClientState;
import com.mitavex.wallet.network.WalletActionC2SPacket;
import com.mitavex.wallet.network.WalletActionType;
import com.mitavex.wallet.quest.PlayerQuestData;
import com.mitavex.wallet.util.JsonFileUtil;

import consolehost.ConsoleHost;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QuestServerTest {
    @TempDir
    Path run;
    ConsoleHost host;
    final List<String> out = new ArrayList<>();

    private void start() {
        out.clear();
        host = ConsoleHost.start(run, "Alice", out::add);
    }

    @AfterEach
    void stop() {
        host.quit();
    }

    private Path quests() {
        return run.resolve("config/nicktalewallet/quests");
    }

    private List<String> run(String line) {
        out.clear();
        host.execute(line);
        return out;
    }

    /** Sends the action packet as the client does: encoded, decoded, then handled on the server. */
    private List<String> send(WalletActionType type, String targetId, long amount) {
        out.clear();
        // The fixed market arguments come back in the sync as marketQuery=dia,
        // marketCurrencyFilter=vip, marketPage=2 and ownOnly=true; amount carries the setting
        // index in the HUD test.
        WalletActionC2SPacket packet = new WalletActionC2SPacket(type, targetId, "dia", "vip", "", 2, 0, -1, true, amount, 0L);
        // The packet is encoded and decoded before it is handled as Alice, so its codec is
        // exercised too.
        NetworkRegistry.handle(NetworkRegistry.transmit(packet, true), host.player());
        return out;
    }

    private String lastSync() {
        // The search runs backwards so the newest sync wins when several arrive.
        for (int i = out.size() - 1; i >= 0; i--) {
            if (out.get(i).startsWith("[payload Alice] nicktalewallet:wallet_sync")) return out.get(i);
        }
        throw new AssertionError("no wallet_sync in " + out.size() + " lines");
    }

    /** The quest's view in the last sync Alice got. */
    private String view(String id) {
        // [^\]]* stops at the first "]", so the match covers just this quest's record.
        Matcher matcher = Pattern.compile("QuestViewPayload\\[id=" + id + ", [^\\]]*\\]").matcher(lastSync());
        assertTrue(matcher.find(), id);
        return matcher.group();
    }

    private WalletData wallet() {
        return JsonFileUtil.read(run.resolve("config/nicktalewallet/wallets/" + host.player().getUUID() + ".json"), WalletData.class, null);
    }

    @Test
    void questFilesAreWrittenLoadedKeptAndReloaded() throws Exception {
        start();
        // The first start writes all six files into the quests directory.
        for (String file : List.of("daily", "weekly", "monthly", "hunting", "special", "entity_blacklist")) {
            assertTrue(Files.exists(quests().resolve(file + ".yml")), file);
        }
        // The host is stopped before the edit, so the restart shows that the server keeps a
        // hand-edited file and loads the new name.
        host.quit();
        Path daily = quests().resolve("daily.yml");
        Files.writeString(daily, Files.readString(daily).replace("name: Primer vistazo", "name: Edited once"));
        start();
        assertTrue(Files.readString(daily).contains("name: Edited once"));
        assertTrue(view("daily_open_book_first").contains("name=Edited once"));
        // Progress made before the reload is what the later assertion checks.
        run("kill minecraft:zombie");
        Files.writeString(daily, Files.readString(daily).replace("Edited once", "Edited twice"));
        // Reloading needs op, as in the book test.
        run("op Alice");
        run("/wallet reload");
        run("/wallet");
        assertTrue(view("daily_open_book_first").contains("name=Edited twice"));
        // Progress made before the reload was saved first.
        assertTrue(view("daily_kill_minecraft_zombie_t1").contains("progress=1,"));
    }

    @Test
    void gameEventsAdvanceTheMatchingQuests() {
        start();
        run("kill minecraft:zombie");
        assertTrue(view("daily_kill_minecraft_zombie_t1").contains("progress=1,"));
        assertTrue(view("daily_kill_minecraft_skeleton_t1").contains("progress=0,"));
        assertTrue(view("daily_earn_50").contains("progress=5,"), "the zombie's 5 coins are earned");
        // Placing then breaking a block is how the mine quest advances; the oak log counts for the
        // wood quest.
        run("place 1 64 0 minecraft:stone");
        run("break 1 64 0");
        assertTrue(view("daily_mine_minecraft_stone_t1").contains("progress=1,"));
        run("place 1 64 0 minecraft:oak_log");
        run("break 1 64 0");
        assertTrue(view("daily_wood_minecraft_oak_log_t1").contains("progress=1,"));
        run("fish minecraft:cod");
        assertTrue(view("daily_fish_minecraft_cod_t1").contains("progress=1,"));
        run("craft minecraft:bread 2");
        assertTrue(view("daily_craft_minecraft_bread_t1").contains("progress=2,"));
        run("smelt minecraft:iron_ingot");
        assertTrue(view("daily_smelt_minecraft_iron_ingot_t1").contains("progress=1,"));
        run("breed minecraft:cow");
        assertTrue(view("daily_breed_minecraft_cow_t1").contains("progress=1,"));
        // Every quest travels, well past the 512 lines the history keeps.
        assertTrue(lastSync().split("QuestViewPayload\\[").length - 1 > 512);
    }

    @Test
    void progressStopsAtTheTargetAndSpawnerKillsEarnNothing() {
        start();
        run("fish minecraft:cod 5");
        // Five fish advance each tier on its own: tier 1 stops at its target of 2 and completes,
        // while tier 3 reaches 5 of 8.
        assertTrue(view("daily_fish_minecraft_cod_t1").contains("progress=2, targetAmount=2, pinned=false, completed=true"));
        assertTrue(view("daily_fish_minecraft_cod_t3").contains("progress=5, targetAmount=8, pinned=false, completed=false"));
        // A spawner zombie still counts for the kill quest, but MobCoinDropManager drops no coins
        // for it, so the earn quest stays at 0.
        run("spawn minecraft:zombie spawner");
        run("kill minecraft:zombie");
        assertTrue(view("daily_kill_minecraft_zombie_t1").contains("progress=1,"));
        assertTrue(view("daily_earn_50").contains("progress=0,"));
    }

    @Test
    void playerStateSurvivesARestartAndADailyQuestRollsOver() {
        start();
        run("kill minecraft:zombie");
        host.quit();
        // The per-player quest state is saved as quests/player_quests/<uuid>.json; it is read
        // after quit, once it has been written.
        Path file = quests().resolve("player_quests/" + host.player().getUUID() + ".json");
        PlayerQuestData data = JsonFileUtil.read(file, PlayerQuestData.class, null);
        assertEquals(1L, data.quests.get("daily_kill_minecraft_zombie_t1").progress);
        start();
        assertTrue(view("daily_kill_minecraft_zombie_t1").contains("progress=1,"));
        host.quit();
        // Only the daily entry's period key is moved back a day, so on restart that quest resets
        // to 0 while the weekly one keeps its 1.
        data.quests.get("daily_kill_minecraft_zombie_t1").activePeriodKey = LocalDate.now().minusDays(1).toString();
        JsonFileUtil.writeAtomic(file, data);
        start();
        assertTrue(view("daily_kill_minecraft_zombie_t1").contains("progress=0,"));
        assertTrue(view("weekly_kill_minecraft_zombie_t1").contains("progress=1,"));
    }

    @Test
    void aCompletedQuestIsClaimedOnce() throws Exception {
        Files.createDirectories(quests());
        // The file is written before the first start, so the server keeps it: one quest paying 12
        // coins, 5 experience, 2 diamonds and a command that sets Alice's vip balance to 7.
        Files.writeString(quests().resolve("daily.yml"), """
                quests:
                - id: daily_open_book_first
                  name: Welcome
                  type: OPEN_BOOK
                  target: {amount: 1}
                  rewards:
                    normalCoins: 12
                    experience: 5
                    items: ['{id:"minecraft:diamond",count:2}']
                    commands: ['wallet set {player} vip 7']
                """);
        start();
        // A claim before completion is refused in chat.
        assertTrue(String.join("\n", send(WalletActionType.CLAIM_QUEST, "daily_open_book_first", 0)).contains("[Mitavex Wallet] Mission is not complete yet"));
        // Opening the book completes the OPEN_BOOK quest.
        send(WalletActionType.OPEN_QUEST_BOOK, "", 0);
        assertTrue(view("daily_open_book_first").contains("completed=true, claimed=false"));
        send(WalletActionType.CLAIM_QUEST, "daily_open_book_first", 0);
        assertTrue(view("daily_open_book_first").contains("completed=true, claimed=true"));
        assertEquals(12L, wallet().normalBalance);
        assertEquals(7L, wallet().vipBalance);
        assertEquals(5, host.player().totalExperience);
        assertEquals(2, host.player().getInventory().countItem(Items.DIAMOND));
        // A repeated claim and an unknown id are both refused, and the balance and diamonds stay
        // as they were.
        assertTrue(String.join("\n", send(WalletActionType.CLAIM_QUEST, "daily_open_book_first", 0)).contains("[Mitavex Wallet] Mission reward already claimed"));
        assertTrue(String.join("\n", send(WalletActionType.CLAIM_QUEST, "no_such_quest", 0)).contains("[Mitavex Wallet] Mission not found"));
        assertEquals(12L, wallet().normalBalance);
        assertEquals(2, host.player().getInventory().countItem(Items.DIAMOND));
    }

    @Test
    void pinAndHudSettingsAreStoredAndSynced() {
        start();
        send(WalletActionType.TOGGLE_PINNED_QUEST, "daily_earn_50", 0);
        assertTrue(view("daily_earn_50").contains("pinned=true"));
        send(WalletActionType.TOGGLE_PINNED_QUEST, "daily_earn_150", 0);
        // Pinning a second quest unpins the first.
        assertTrue(view("daily_earn_50").contains("pinned=false"), "one pin at a time");
        // The amounts are setting indexes: position 1 shows as top_right, size 2 as large and
        // opacity 4 as 10.
        send(WalletActionType.SET_QUEST_HUD_POSITION, "", 1);
        send(WalletActionType.SET_QUEST_HUD_SIZE, "", 2);
        send(WalletActionType.SET_QUEST_HUD_OPACITY, "", 4);
        assertTrue(lastSync().contains("questHudPosition=top_right, questHudSize=large, questHudOpacity=10, marketQuery=dia, marketCurrencyFilter=vip, marketPage=2, ownOnly=true"));
        // An out-of-range size index is answered in chat and leaves the size at large.
        assertTrue(String.join("\n", send(WalletActionType.SET_QUEST_HUD_SIZE, "", 9)).contains("[chat Alice] [Mitavex Wallet]"));
        assertTrue(lastSync().contains("questHudSize=large"));
        host.quit();
        // After a restart, the HUD settings and the pin come back from disk.
        start();
        assertTrue(lastSync().contains("questHudPosition=top_right, questHudSize=large, questHudOpacity=10"));
        assertTrue(view("daily_earn_150").contains("pinned=true"));
        send(WalletActionType.TOGGLE_PINNED_QUEST, "daily_earn_150", 0);
        assertTrue(view("daily_earn_150").contains("pinned=false"));
    }

    @Test
    void theAnnouncementPopsUpAtLoginOncePerDayPerIdAndIsNotSentWhileDisabled() throws Exception {
        start();
        Path popup = run.resolve("config/nicktalewallet/popup");
        // The announcement file starts disabled, and nothing is sent for it.
        assertTrue(Files.readString(popup.resolve("server_announcement.json")).contains("\"enabled\": false"));
        assertFalse(String.join("\n", out).contains("server_announcement"));
        // A 400x200 image, which the popup blits at 220x110.
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", popup.resolve("server_event.png").toFile());
        // A client state file cut short in an earlier write reads as empty, as a new client would load it.
        Files.writeString(run.resolve("config/nicktalewallet/client_popup_state.json"), "{\"lastSeenById\": {\"event_001\": ");
        Field saveData = ServerAnnouncementClientState.class.getDeclaredField("saveData");
        saveData.setAccessible(true);
        // Clears the static saveData field by reflection, so the client state does not keep what
        // it already held.
        saveData.set(null, null);
        run("op Alice");
        // Each id is shown once, then suppressed for the rest of the day.
        for (String id : List.of("event_002", "event_003")) {
            Files.writeString(popup.resolve("server_announcement.json"), "{\"enabled\": true, \"id\": \"" + id + "\", \"title\": \"Fair\", \"lines\": [\"Come\"]}");
            run("/wallet reload");
            // The popup is sent on login, so Alice leaves and joins again after each reload.
            run("leave");
            assertTrue(String.join("\n", run("join Alice")).contains("[payload Alice] nicktalewallet:server_announcement"));
            String screen = String.join("\n", run("screen"));
            assertTrue(screen.contains("screen: ServerAnnouncementScreen") && screen.contains("text Fair ") && screen.contains("text Come "), screen);
            assertTrue(screen.contains("blit minecraft:dynamic/server_announcement_") && screen.contains(" 220x110"), screen);
            // A resize builds the popup again on the texture it already has.
            Minecraft.getInstance().gui.screen().init(Minecraft.getInstance(), 500, 300);
            // Stripping the position leaves the texture and size, which the rebuilt screen must
            // blit again.
            String blit = screen.lines().filter(line -> line.startsWith("  blit ")).findFirst().orElseThrow().replaceAll(" @.*", "");
            assertTrue(String.join("\n", run("screen")).contains(blit + " @"), blit);
            run("press Close");
            run("leave");
            run("join Alice");
            // After Close and a rejoin no popup opens, so the screen command reports an error.
            assertEquals(List.of("! java.lang.IllegalArgumentException: No screen is open"), run("screen"));
            // The client state records the id with today's date.
            assertTrue(Files.readString(run.resolve("config/nicktalewallet/client_popup_state.json")).contains("\"" + id + "\": \"" + LocalDate.now() + "\""));
        }
    }
}
