/*
 * Drives protection stones through a console host. Placing a stone creates a region around it,
 * kept in protection/stones.json with gzip backups beside it. The tests check how that region
 * answers building, breaking, containers, mob spawns, PvP, explosions, walking in and out, the
 * owner's screen, action packets and commands. The host starts lazily on the first run call, so a
 * test can write config files before the server reads them, and restart quits it so that the next
 * run starts a new server on the same directory. Every streamed line also goes to the out list,
 * which send reads to catch what a packet handler prints.
 */
package com.mitavex.wallet.protection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mitavex.wallet.network.ProtectionActionC2SPacket;

import consolehost.ConsoleHost;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Protection stones from the console host: one test a job, then the rules they rest on. */
class ProtectionTest {
    /**
     * The stone used throughout; its regions span 16 blocks on x and z, as the reset name "Alice
     * 16x16" also shows.
     */
    private static final String STONE = "nicktalewallet:protection_stone_16";

    @TempDir
    Path dir;
    private ConsoleHost host;
    /**
     * Grows for the whole test, across restarts, so send reads only the lines added after its own
     * starting size.
     */
    private final List<String> out = new ArrayList<>();

    private String run(String... lines) {
        // Starting here rather than in a before-each hook lets a test write stones.json first, as
        // the purge and transfer tests do.
        if (host == null) host = ConsoleHost.start(dir, "Alice", out::add);
        StringBuilder printed = new StringBuilder();
        for (String line : lines) host.execute(line).forEach(text -> printed.append(text).append('\n'));
        return printed.toString();
    }

    /** Sends the action as the screen would: encoded by the registered codec, handled for the current player. */
    private String send(String regionId, ProtectionToggle toggle, String value) {
        int from = out.size();
        // Runs outside host.execute, so the handler's replies are seen only through out.
        NetworkRegistry.handle(NetworkRegistry.transmit(new ProtectionActionC2SPacket(regionId, toggle, value), true), host.player());
        return String.join("\n", out.subList(from, out.size()));
    }

    private void restart() {
        host.quit();
        // Clearing the field makes the next run start a new server over the same directory, which
        // is how the tests check that state survives a restart.
        host = null;
    }

    /** Where the screen drew the line that starts with what: its x and y. */
    private static int[] at(String screen, String what) {
        // Screen lines are indented by two spaces and end with " @x,y", and either coordinate may
        // be negative.
        Matcher matcher = Pattern.compile("  " + Pattern.quote(what) + " @(-?\\d+),(-?\\d+)").matcher(screen);
        assertTrue(matcher.find(), what + " in " + screen);
        return new int[] {Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2))};
    }

    private Path file(String path) {
        return dir.resolve("config/nicktalewallet/protection").resolve(path);
    }

    private long backupCount() throws IOException {
        try (Stream<Path> files = Files.walk(file("backups"))) {
            // Backups are gzip-compressed JSON files inside subfolders of backups, so the walk
            // counts them at any depth.
            return files.filter(path -> path.toString().endsWith(".json.gz")).count();
        }
    }

    @AfterEach
    void quit() {
        // A test may end before any run call started the host.
        if (host != null) host.quit();
    }

    @Test
    void placingCreatesRegionWithBackupAndRefusesAnotherOwnersArea() throws IOException {
        assertTrue(run("place 0 64 0 " + STONE).contains("Alice placed " + STONE));
        assertTrue(Files.readString(file("stones.json")).contains("\"ownerName\": \"Alice\""));
        // Placing a stone writes one backup straight away.
        assertEquals(1, backupCount());

        String refused = run("join Bob", "place 10 64 0 " + STONE);
        // Bob's stone at x 10 would span 3 to 18 against Alice's -7 to 8; to start at 9 it must
        // sit at 16, six blocks east.
        assertTrue(refused.contains("too close to Alice's protection. Move 6 blocks toward east."), refused);
        assertTrue(refused.contains("Placing " + STONE + " at 10 64 0 was cancelled"));
        // A refused placement stores no region for the refused player.
        assertFalse(Files.readString(file("stones.json")).contains("Bob"));
    }

    @Test
    void breakingStoneByOwnerRemovesRegionAndGivesStoneBackOthersAreRefused() throws IOException {
        run("place 0 64 0 " + STONE, "join Bob");
        String refused = run("break 0 64 0");
        assertTrue(refused.contains("Only the owner or an authorized admin can break this protection stone."));
        // After the refused break the stone is still in place.
        assertTrue(refused.contains(STONE + " is there now"));

        assertTrue(run("as Alice", "break 0 64 0").contains("minecraft:air is there now"));
        // The owner's break puts the stone back into the inventory.
        assertTrue(run("inv").contains("slot 0: 1 " + STONE));
        assertFalse(Files.readString(file("stones.json")).contains("Alice"));
    }

    @Test
    void outsidersAreRefusedMembersAndOwnerMayExplosionsSpareTheRegion() {
        // The chest, stone and dirt set up the cases below; the dirt at x 9 lies one block past
        // the region's east edge.
        run("place 0 64 0 " + STONE, "place 3 64 3 minecraft:chest", "place 4 64 4 minecraft:stone", "place 9 64 0 minecraft:dirt",
                "join Bob");
        // Each action is tried as Bob, who is neither owner nor member, and the zombie counts as a
        // hostile spawning inside the region.
        String refused = run("place 5 64 5 minecraft:dirt", "break 4 64 4", "click 3 64 3", "spawn minecraft:zombie", "attack Alice");
        assertTrue(refused.contains("You cannot place blocks in Alice's protected area."));
        assertTrue(refused.contains("Placing minecraft:dirt at 5 64 5 was cancelled"));
        assertTrue(refused.contains("You cannot break blocks in Alice's protected area."));
        assertTrue(refused.contains("Containers are locked in Alice's protected area."));
        assertTrue(refused.contains("Spawn of minecraft:zombie was cancelled"));
        assertTrue(refused.contains("PvP is disabled in Alice's protected area."));

        // Once Bob is a member, every one of those actions goes through, hitting the owner
        // included.
        run("as Alice", "/st add Bob", "as Bob");
        String member = run("place 5 64 5 minecraft:dirt", "break 4 64 4", "click 3 64 3", "attack Alice");
        assertTrue(member.contains("Bob placed minecraft:dirt at 5 64 5"));
        assertTrue(member.contains("Bob broke minecraft:stone at 4 64 4"));
        assertTrue(member.contains("Bob right-clicked minecraft:chest at 3 64 3"));
        assertTrue(member.contains("Bob attacked Alice"));
        // PvP is allowed both ways between owner and member.
        assertTrue(run("as Alice", "attack Bob").contains("Alice attacked Bob"));

        // 8 64 0 is the region's east edge, 9 64 0 just outside it.
        assertTrue(run("place 8 64 0 minecraft:stone", "explode 8 64 0 2").contains("destroyed 1 of 2 blocks"));
        // The explosion destroyed only the dirt outside, so the stone on the edge is still there
        // to break.
        assertTrue(run("break 9 64 0", "break 8 64 0").contains("Alice broke minecraft:stone at 8 64 0"));
    }

    @Test
    void walkingInAndOutGreets() {
        run("place 0 64 0 " + STONE, "join Bob", "tp 100 64 100", "tick");
        // The default greeting with the owner's name is printed on the first tick inside.
        assertTrue(run("tp 2 64 2", "tick").contains("[chat Bob] Entering Alice's protection."));
        // Staying inside does not repeat it; the greeting comes only when the region changes
        // between ticks.
        assertFalse(run("tick").contains("Entering"));
        assertTrue(run("tp 100 64 100", "tick").contains("[chat Bob] Leaving Alice's protection."));
    }

    @Test
    void rightClickOpensTheScreenForTheOwnerAndItsControlsWorkThroughPackets() {
        String bob = run("place 0 64 0 " + STONE, "join Bob", "click 0 64 0");
        // A non-owner's click only names the owner in chat, and no open payload is sent.
        assertTrue(bob.contains("[chat Bob] [Mitavex Wallet] Protected by Alice") && !bob.contains("protection_open"), bob);
        assertTrue(run("as Alice", "click 0 64 0", "screen").contains("text Owner: Alice"));

        // The reply to a screen action echoes the changed region fields.
        assertTrue(run("type Castle", "press Rename").contains("propertyName=Castle,"));
        assertTrue(run("screen").contains("text Castle"));
        // Clear restores the default name, built from the owner and the stone's size.
        assertTrue(run("press Clear").contains("propertyName=Alice 16x16,"));
        for (String flag : List.of("Break", "Place", "Chests", "Hostiles", "PvP")) run("press " + flag + ": OFF");
        String flags = run("screen");
        // Each flag starts OFF and one press turns it ON.
        for (String flag : List.of("Break", "Place", "Chests", "Hostiles", "PvP")) assertTrue(flags.contains("widget " + flag + ": ON"), flags);
        // The typed name is matched against online players regardless of case and stored as "Bob".
        assertTrue(run("press member", "type bob", "press Add").contains("memberNames=[Bob]"));
        // No field is drawn over the member list or the property label.
        String members = run("screen");
        // A gap of at least 10 below the member entry and 9 below the property label is required
        // of the field drawn under each.
        assertTrue(at(members, "widget member")[1] >= at(members, "text Bob")[1] + 10, members);
        assertTrue(at(members, "widget property")[1] >= at(members, "text Property:")[1] + 9, members);
        assertTrue(run("press member", "type Bob", "press Remove").contains("memberNames=[]"));
        // Show range makes the next tick send border particles to the owner.
        assertTrue(run("press Show range", "tick").contains("[particles Alice] 64"));
        // Refresh asks the server again, and the server answers with a new open payload.
        assertTrue(run("press Refresh").contains("nicktalewallet:protection_open"));
        // Close takes a click at its left edge, beside Refresh.
        int[] close = at(run("screen"), "widget Close");
        assertTrue(run("mouse " + (close[0] + 1) + " " + (close[1] + 1)).contains("screen: none"));
        // The toggled flag is what the event handler reads: an outsider may now break.
        assertTrue(run("place 4 64 4 minecraft:stone", "as Bob", "break 4 64 4").contains("Bob broke minecraft:stone"));
    }

    @Test
    void playerCommandsWorkInsideTheirProtection() {
        run("place 0 64 0 " + STONE, "join Bob", "as Alice");
        // These commands act on the protection the sender stands in, here Alice's own.
        assertTrue(run("/protection view").contains("Showing protected area border for 30 seconds."));
        assertTrue(run("tick").contains("[particles Alice] 64"));
        // {player} and {owner} stay as placeholders and are filled when someone walks in.
        assertTrue(run("/protection greeting enter Hi {player}, this is {owner}").contains("Enter greeting updated."));
        assertTrue(run("/protection greeting exit Bye").contains("Exit greeting updated."));
        assertTrue(run("/st setname My Castle").contains("Protection name updated to 'My Castle'."));
        assertTrue(run("/st add Bob", "/st info members").contains("Members (1): Bob"));
        assertTrue(run("/st remove Bob", "/st info members").contains("This protection has 0 members."));
        // Stonehome finds the named protection regardless of case, and works from far outside it.
        assertTrue(run("tp 100 64 100", "/stonehome my castle").contains("Teleported to 'my castle'."));
        // The teleport just made starts a 120 second cooldown, which also refuses /sthome right
        // after.
        assertTrue(run("/sthome").contains("Stone home is on cooldown for 120s"));
        assertTrue(run("/st delname").contains("Protection name cleared."));

        // Bob walks out, in at 1 64 1 and out again so that both greetings fire, and tries /st
        // home with no stone of his own.
        String bob = run("as Bob", "tp 100 64 100", "tick", "tp 1 64 1", "tick", "/st home", "tp 100 64 100", "tick");
        assertTrue(bob.contains("Hi Bob, this is Alice"));
        assertTrue(bob.contains("You do not own a protection stone yet"));
        assertTrue(bob.contains("[chat Bob] Bye"));
    }

    @Test
    void adminCommandsNeedTheirNodesAndRestoreRewritesTheBackedUpBlocks() {
        // The dirt is placed before the stone and the stone at 4 64 4 after it, so the backup
        // taken at placement holds dirt at 3 64 3 and nothing at 4 64 4.
        run("place 3 64 3 minecraft:dirt", "place 0 64 0 " + STONE, "break 3 64 3", "place 4 64 4 minecraft:stone", "join Bob");
        // Bob is neither operator nor owner, so none of these admin commands prints its success
        // text.
        String denied = run("/protection backups Alice", "/protection restore Alice latest", "/rest Alice 1", "/protection setowner Bob");
        assertFalse(denied.contains("Backups de"));
        assertFalse(denied.contains("restored"));
        assertFalse(denied.contains("transferred"));

        String listed = run("op Bob", "/protection backups Alice");
        // One backup exists so far, numbered #1.
        assertTrue(listed.contains("Backups de Alice: 1 copias | "));
        assertTrue(listed.contains("#1 | "));
        assertTrue(run("/protection restore Alice latest").contains("Backup latest (#1) restored for Alice."));
        // After the restore the dirt is back and the later stone is gone, so Bob, now operator,
        // breaks dirt and air.
        String after = run("break 3 64 3", "break 4 64 4");
        assertTrue(after.contains("Bob broke minecraft:dirt at 3 64 3"));
        assertTrue(after.contains("Bob broke minecraft:air at 4 64 4"));
        assertTrue(run("/rest Alice 1").contains("Backup #1 restored for Alice."));
        // Index 2 lies past the single backup.
        assertTrue(run("/rest Alice 2").contains("Backup index out of range"));

        // Setowner moves the protection Bob stands in, after which Alice is an outsider there.
        assertTrue(run("tp 1 64 1", "/protection setowner Bob").contains("Protection ownership transferred to Bob."));
        assertTrue(run("as Alice", "break 3 64 3").contains("You cannot break blocks in Bob's protected area."));
    }

    @Test
    void backupsOnPlaceAndLogoutWithQuotaAndRegionsSurviveARestart() throws IOException {
        // Each backup line names its reason and the stone type.
        assertTrue(run("place 0 64 0 " + STONE, "/protection backups").contains("| placed | protection_stone_16 |"));
        // The quota line reports usage against a 100 MB limit.
        assertTrue(run("/protection backups").contains(" / 100.00 MB"));
        // Leaving writes a logout backup; after the restart that backup, the stored region and its
        // rules are all read back from disk.
        run("leave");
        restart();
        String listed = run("/protection backups");
        assertTrue(listed.contains("| logout | protection_stone_16 |"), listed);
        assertTrue(Files.readString(file("stones.json")).contains("\"stoneType\": \"protection_stone_16\""));
        assertTrue(run("join Bob", "place 2 64 2 minecraft:dirt").contains("You cannot place blocks in Alice's protected area."));
    }

    @Test
    void purgeRemovesRegionsOfOwnersUnseenFor30DaysWithoutBypass() throws IOException {
        // Thirty-one days in milliseconds, one day past the 30 without a sighting.
        long old = System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000;
        Files.createDirectories(file(""));
        Files.writeString(file("stones.json"), "{\"regions\":["
                + region("gone", "Carol", 0, old, false) + "," + region("kept", "Dave", 100, old, true) + "]}");
        // The purge runs within 1200 ticks and drops only the region without bypass.
        run("tick 1200");
        String stones = Files.readString(file("stones.json"));
        assertFalse(stones.contains("\"gone\""));
        assertTrue(stones.contains("\"kept\""));
        // With the purged region gone, building near the origin is open again.
        assertTrue(run("join Bob", "place 2 64 2 minecraft:dirt").contains("Bob placed minecraft:dirt"));
    }

    @Test
    void transferRewritesTheDefaultGreetingsOfAnOwnerStoredWithoutAName() throws IOException {
        Files.createDirectories(file(""));
        // A blank greeting is filled with the default named after the owner's UUID when loaded.
        String nameless = region("nameless", "", 0, System.currentTimeMillis(), false).replace("\"expiryBypass\"", "\"enterGreeting\":\"\",\"expiryBypass\"");
        // Written before the first run call, so the server loads it on start.
        Files.writeString(file("stones.json"), "{\"regions\":[" + nameless + "]}");
        // Alice, as operator, transfers the region she stands in to Bob.
        assertTrue(run("op Alice", "join Bob", "as Alice", "tp 1 64 1", "/protection setowner Bob").contains("Protection ownership transferred to Bob."));
        // After the transfer the default greeting names the new owner.
        assertTrue(run("as Bob", "tp 100 64 100", "tick", "tp 1 64 1", "tick").contains("[chat Bob] Entering Bob's protection."));
    }

    @Test
    void overlapRulesAndWalkingFromOneRegionIntoTheNext() {
        // Alice owns both stones, so Bob's placements are checked against each; at z -15 a stone
        // spans -22 to -7 and meets the first region's edge at -7, so it must move one block
        // north.
        run("place 0 64 0 " + STONE, "place 10 64 10 " + STONE, "join Bob");
        // Alice's regions span x and z -7..8 and 3..18: a shared edge overlaps, the next column does not.
        assertTrue(run("place 0 64 -15 " + STONE).contains("Move 1 blocks toward north."));
        // At x 25 a stone spans 18 to 33 and meets the second region's edge at 18; at 26 it spans
        // 19 to 34 and is allowed.
        assertTrue(run("place 25 64 0 " + STONE).contains("Move 1 blocks toward east."));
        assertTrue(run("place 26 64 0 " + STONE).contains("Bob placed " + STONE));
        String walk = run("tp 18 64 5", "tick", "tp 19 64 5", "tick");
        // Crossing from x 18 to 19 in one tick prints the leave line before the enter line.
        assertTrue(walk.contains("[chat Bob] Leaving Alice's protection.\n[chat Bob] Entering Bob's protection."), walk);
    }

    @Test
    void adminBreaksDropTheStoneMembersCannotManageAndOnlyHostilesInsideAreStopped() {
        run("place 0 64 0 " + STONE, "/st add Bob", "join Bob");
        // A member's click only reports the owner and opens no screen.
        assertTrue(run("click 0 64 0").contains("Protected by Alice"));
        // A passive mob may spawn inside the region, and a hostile one outside it.
        assertTrue(run("spawn minecraft:cow").contains("Spawned minecraft:cow"));
        assertTrue(run("tp 50 64 50", "spawn minecraft:zombie").contains("Spawned minecraft:zombie"));

        // Carl joins as operator, and his break of the stone is not refused.
        assertTrue(run("join Carl", "op Carl", "break 0 64 0").contains("minecraft:air is there now"));
        // An admin's break drops the stone in the world instead of giving it, so Carl has to pick
        // it up.
        assertFalse(run("inv").contains(STONE));
        assertTrue(run("pickup").contains("Carl picked up 1 " + STONE));
        // Once the stone is gone, its region no longer stops building.
        assertTrue(run("as Bob", "tp 1 64 1", "place 2 64 2 minecraft:dirt").contains("Bob placed"));
    }

    @Test
    void actionPacketsCheckTheirSenderAndValues() {
        String opened = run("place 0 64 0 " + STONE, "click 0 64 0");
        // The open payload line carries the region id that the packets must name.
        Matcher id = Pattern.compile("regionId=([^,]+),").matcher(opened);
        assertTrue(id.find());
        String regionId = id.group(1);
        run("join Bob", "as Alice");
        // Members are resolved among online players only, and the owner is matched regardless of
        // case.
        assertTrue(send(regionId, ProtectionToggle.ADD_MEMBER, "Zed").contains("Player 'Zed' is not online"));
        assertTrue(send(regionId, ProtectionToggle.ADD_MEMBER, "alice").contains("The owner is already part of this protection"));
        send(regionId, ProtectionToggle.ADD_MEMBER, "Bob");
        assertTrue(send(regionId, ProtectionToggle.ADD_MEMBER, "Bob").contains("Bob is already a member"));
        assertTrue(send(regionId, ProtectionToggle.REMOVE_MEMBER, "Zed").contains("Zed is not a member of this protection"));
        assertTrue(send(regionId, ProtectionToggle.SET_NAME, "  ").contains("Property name cannot be empty"));
        // A packet for an unknown region produces no reply at all.
        assertEquals("", send("no-such-region", ProtectionToggle.PVP, ""));

        run("as Bob");
        // As a member, Bob may neither change flags nor view the range.
        String member = send(regionId, ProtectionToggle.PVP, "") + send(regionId, ProtectionToggle.SHOW_RANGE, "");
        assertTrue(member.contains("Only the owner or an OP can edit this protection"));
        assertTrue(member.contains("Only the owner or an OP can view this protection"));
        assertFalse(member.contains("protection_open"));
        // The refused range view starts no particles either.
        assertFalse(run("tick").contains("particles"));
    }

    @Test
    void commandsRefuseOutsideTheirRules() {
        run("place 0 64 0 " + STONE, "join Bob", "op Bob");
        // Bob, an operator, first stands at his join spot inside Alice's protection, then moves to
        // 50 64 50 outside it.
        String bob = run("/protection view", "/protection greeting enter Hi", "/st setname Mine", "tp 50 64 50", "/protection view");
        assertTrue(bob.contains("Showing protected area border"));
        assertTrue(bob.contains("Stand inside your own protection to change greetings"));
        // Operator rights cover renaming another player's protection but not changing its
        // greetings.
        assertTrue(bob.contains("Protection name updated to 'Mine'."));
        assertTrue(bob.contains("Stand inside your protection to visualize it"));
        // Both backup commands name an owner who has no protection.
        assertTrue(run("/protection backups Zed", "/rest Zed latest").contains("Protection owner not found: Zed"));
        // Bob now stands outside every protection.
        assertTrue(run("/protection setowner Alice").contains("Stand inside the protection you want to transfer"));

        String alice = run("as Alice", "/stonehome Nowhere", "/stonehome Mine", "/st home");
        assertTrue(alice.contains("No protection named 'Nowhere' was found"));
        assertTrue(alice.contains("Teleported to 'Mine'."));
        assertTrue(alice.contains("Stone home is on cooldown for 120s"));
        // As operator, Alice is not held by the cooldown.
        assertTrue(run("op Alice", "/st home").contains("Teleported to your protection stone home."));
    }

    @Test
    void anUnreadableBackupIsLeftOutOfTheList() throws IOException {
        run("place 0 64 0 " + STONE);
        try (Stream<Path> dirs = Files.list(file("backups"))) {
            // Puts a file with a backup's extension but no gzip content into the first backup
            // folder.
            Files.writeString(dirs.findFirst().orElseThrow().resolve("broken.json.gz"), "not gzip");
        }
        String listed = run("/protection backups");
        assertTrue(listed.contains("Backups de Alice: 1 copias"), listed);
        // The unreadable file is skipped, and the listing still shows the valid backup.
        assertFalse(listed.contains("#2"));
    }

    private static String region(String id, String owner, int x, long seen, boolean bypass) {
        // Builds one region's JSON with a UUID derived from the owner name, and sets both the
        // placement time and the owner's last sighting to seen so that a test can date the region.
        return "{\"id\":\"" + id + "\",\"ownerUuid\":\"" + java.util.UUID.nameUUIDFromBytes(owner.getBytes()) + "\",\"ownerName\":\"" + owner
                + "\",\"dimension\":\"minecraft:overworld\",\"x\":" + x + ",\"y\":64,\"z\":0,\"stoneType\":\"protection_stone_16\","
                + "\"placedAtEpochMillis\":" + seen + ",\"lastOwnerSeenAtEpochMillis\":" + seen + ",\"expiryBypass\":" + bypass + "}";
    }
}
