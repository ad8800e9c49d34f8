/*
 * Drives a console host as player Alice through text commands such as "inventory", "press",
 * "mouse", "screen" and "hud", then asserts on the printed lines: widget and text labels with
 * their @x,y positions, fill colours and sizes, and payload or chat lines. Each test starts a
 * fresh host in a temporary run directory, and stop quits it afterwards. Balances are read
 * straight from the wallet JSON on disk, so they reflect what the server saved rather than what
 * the screen shows.
 */
package com.mitavex.wallet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mitavex.wallet.data.WalletData;
import com.mitavex.wallet.util.JsonFileUtil;

import consolehost.ConsoleHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The quest book, the pinned quest HUD card and the inventory's quest button, with the host as a client. */
class QuestBookClientTest {
    @TempDir
    Path run;
    ConsoleHost host;

    private void start() {
        // Output is discarded here because run collects what execute returns for each line.
        host = ConsoleHost.start(run, "Alice", line -> { });
    }

    @AfterEach
    void stop() {
        host.quit();
    }

    /** What the line printed; a sync (about a thousand quest views) is cut to its name. */
    private String run(String line) {
        StringBuilder out = new StringBuilder();
        for (String printed : host.execute(line)) {
            // A payload line is cut to at most 60 characters (Math.min keeps shorter lines whole),
            // so assertions can only match its prefix, such as "[payload Alice]
            // nicktalewallet:wallet_sync".
            out.append(printed.startsWith("[payload") ? printed.substring(0, Math.min(60, printed.length())) : printed).append('\n');
        }
        return out.toString();
    }

    private String openBook() {
        run("inventory");
        // The result holds both the press output (the screen change and any sync) and the screen
        // dump that follows it.
        return run("press Quests") + run("screen");
    }

    private long normalBalance() {
        // The fallback is null, so a missing wallet file fails the test with a
        // NullPointerException instead of reading as zero.
        return JsonFileUtil.read(run.resolve("config/nicktalewallet/wallets/" + host.player().getUUID() + ".json"), WalletData.class, null).normalBalance;
    }

    private static int pageCount(String screen) {
        // Captures the total after the slash: for "text Page 2/5 " this gives 5.
        Matcher matcher = Pattern.compile("text Page \\d+/(\\d+) ").matcher(screen);
        assertTrue(matcher.find(), screen);
        return Integer.parseInt(matcher.group(1));
    }

    @Test
    void inventoryGetsTheQuestButtonWhichOpensTheBookAndAsksForASync() {
        start();
        run("inventory");
        String inventory = run("screen");
        // The Quests widget and its writable book icon sit beside the inventory at fixed
        // coordinates.
        assertTrue(inventory.contains("widget Quests @96,184") && inventory.contains("item minecraft:writable_book @106,"), inventory);
        assertTrue(inventory.contains("text Open No... @94,206") && !inventory.contains("text ! "), "key hint, nothing to claim yet\n" + inventory);
        String pressed = run("press Quests");
        assertTrue(pressed.contains("screen: QuestBookScreen") && pressed.contains("[payload Alice] nicktalewallet:wallet_sync"), pressed);
        // Opening the book completed the intro quest: back in the inventory the book shows the "!".
        assertTrue(run("press X").contains("screen: InventoryScreen"));
        assertTrue(run("screen").contains("text ! @"));
    }

    @Test
    void bookCountsTheIntroQuestAndHasTabsPagingSelectionAndViewMore() {
        start();
        String book = openBook();
        // The intro quest is already at 1/1 and completed, because opening the book is what
        // completes it.
        assertTrue(book.contains("text Primer vistazo @286,76") && book.contains("text Progress: 1/1 ") && book.contains("text State: completed "), book);
        for (String tab : new String[]{"Daily", "Weekly", "Monthly", "Hunting", "Special"}) assertTrue(book.contains("widget " + tab + " @"), tab);
        run("press Weekly");
        assertTrue(run("screen").contains("text Page 1/"));
        // The second row (rows are 16 apart from the book's top + 80, here 62) is selected by a click.
        run("mouse 20 85");
        String selected = run("screen");
        assertTrue(selected.contains("text Caja semanal II @286,76") && selected.contains("text Progress: 0/1500 ")
                && selected.contains("text Reward: 160 N ") && selected.contains("text Reset: 20"), selected);
        // Moving to the next page, which the second Page check confirms.
        run("press >");
        assertTrue(run("screen").contains("text Page 2/"));
        // View + opens a description overlay whose Close box has to be clicked.
        run("press View +");
        String overlay = run("screen");
        assertTrue(overlay.contains("text Description: ") && overlay.contains("text Close @308,195"), overlay);
        // The open box takes every click: the X below it does nothing until its close box is clicked.
        run("press X");
        assertTrue(run("screen").contains("text Close @"));
        // This point lies inside the Close box drawn at 308,195.
        run("mouse 300 197");
        assertFalse(run("screen").contains("text Close @"));
        assertTrue(run("press X").contains("screen: InventoryScreen"));
    }

    @Test
    void claimInTheBookGrantsTheRewardOnceAndShowsItClaimed() {
        start();
        openBook();
        run("press Claim");
        String book = run("screen");
        assertTrue(book.contains("text State: claimed ") && book.contains("text Primer vistazo @286,76"), book);
        // The claim paid the intro reward of 12 normal coins; the second press sends neither a
        // payload nor a chat line and leaves the balance unchanged.
        assertEquals(12L, normalBalance());
        String again = run("press Claim");
        assertFalse(again.contains("[payload") || again.contains("[chat"), again);
        assertEquals(12L, normalBalance());
        run("press X");
        // With the only completed quest claimed, the inventory shows no "!".
        assertFalse(run("screen").contains("text ! @"));
    }

    @Test
    void pinnedQuestCardFollowsTheHudButtonsAndTheUiScaleResizesTheBook() {
        start();
        // With nothing pinned, the HUD draws nothing.
        assertTrue(run("hud").contains("hud: 0 drawn"));
        String book = openBook();
        run("press Pin");
        String pinned = run("screen");
        assertTrue(pinned.contains("widget Unpin @") && pinned.contains("text Pinned @"), pinned);
        // Top left, medium (214 x 88), solid.
        String card = run("hud");
        // The medium card is drawn at 14,15 with size 214x88.
        assertTrue(card.contains("text Pinned quest @26,22") && card.contains("text Primer vistazo @58,44") && card.contains("fill #34000000 @14,15 214x88"), card);
        // The summary ends above the progress bar at y 84.
        assertTrue(card.contains("fill #E64FB574 @26,84 182x6") && card.lines().filter(line -> line.startsWith("  text "))
                .allMatch(line -> Integer.parseInt(line.replaceAll(".*@-?\\d+,(-?\\d+) .*", "$1")) + 9 <= 84), card);
        openBook();
        // Each press steps its setting on: position TopL to TopR, size Med to Lrg, opacity Sol to
        // 1, as the next screen's labels show.
        run("press TopL");
        run("press Med");
        run("press Sol");
        String settings = run("screen");
        assertTrue(settings.contains("widget TopR @") && settings.contains("widget Lrg @") && settings.contains("widget 1 @"), settings);
        // The preview in the book is drawn smaller for the large card.
        assertFalse(settings.contains(book.lines().filter(line -> line.startsWith("  text Pinned quest @")).findFirst().orElseThrow()), settings);
        run("press U3");
        assertTrue(run("screen").contains("text Quest Book @-78,"), "the level 4 book is 676 wide");
        // Top right, large (286 x 116) and at 1 % with no shadow.
        card = run("hud");
        assertTrue(card.contains("text Pinned quest @200,22") && card.contains("fill #00000000 @188,15 286x116") && card.contains("fill #02F7FBF6 @186,12"), card);
        openBook();
        run("press Unpin");
        // Unpinning removes the card, so the HUD draws nothing again.
        assertTrue(run("hud").contains("hud: 0 drawn"));
    }

    @Test
    void pagingStopsAtBothEndsAndANewPageOrTabSelectsItsFirstQuest() {
        start();
        openBook();
        // Pressing "<" on page 1 stays on page 1.
        run("press <");
        assertTrue(run("screen").contains("text Page 1/"));
        run("press Special");
        int pages = pageCount(run("screen"));
        // This loop presses ">" one more time than there are pages, so the assertion shows paging
        // stops at the last page.
        for (int i = 0; i <= pages; i++) run("press >");
        String last = run("screen");
        assertTrue(last.contains("text Page " + pages + "/" + pages + " "), last);
        // The last page's first row (the book's top + 81) is the one selected.
        Matcher firstRow = Pattern.compile("text (.+?)(\\.\\.\\.)? @-14,63").matcher(last);
        assertTrue(firstRow.find(), last);
        // The detail title at 286,76 must start with the first row's name, so a truncated row
        // still matches the full title.
        assertTrue(Pattern.compile("text " + Pattern.quote(firstRow.group(1)) + ".* @286,76").matcher(last).find(), last);
        run("press Daily");
        String daily = run("screen");
        // Switching tabs returns to page 1 and selects that tab's first quest.
        assertTrue(daily.contains("text Page 1/") && daily.contains("text Primer vistazo @286,76"), daily);
    }

    @Test
    void aRefusedClaimReachesTheOpenBookWithTheServersState() throws Exception {
        // A quest of its own, completed by opening the book, then dropped by the admin while the book is open.
        Path special = run.resolve("config/nicktalewallet/quests/special.yml");
        Files.createDirectories(special.getParent());
        // The quest is of type OPEN_BOOK, so opening the book completes it; its reward of 40 coins
        // must never arrive.
        Files.writeString(special, """
                quests:
                - id: aaa_reader
                  name: Aaa Reader
                  type: OPEN_BOOK
                  category: SPECIAL
                  resetMode: NEVER
                  target: {amount: 1}
                  rewards: {normalCoins: 40}
                """);
        start();
        run("op Alice");
        openBook();
        run("press Special");
        assertTrue(run("screen").contains("text Aaa Reader @286,76"));
        // Deletes the aaa_reader entry up to, but not including, the next "- id: " entry; (?s)
        // lets the lazy .*? span lines.
        Files.writeString(special, Files.readString(special).replaceFirst("(?s)- id: aaa_reader.*?(?=- id: )", ""));
        // The reload only works because Alice was made op before the book opened.
        run("/wallet reload");
        String refused = run("press Claim");
        // The server refuses the claim in chat and still sends a sync, so the open book drops the
        // quest without being reopened.
        assertTrue(refused.contains("[chat Alice] [Mitavex Wallet] Mission not found") && refused.contains("wallet_sync"), refused);
        String book = run("screen");
        assertTrue(book.contains("screen: QuestBookScreen") && !book.contains("Aaa Reader"), book);
        assertEquals(0L, normalBalance());
    }
}
