/*
 * Registers the Brigadier command trees for protection regions (/protection, /stonehome, /sthome,
 * /st and /rest) and sends each executed node to a private handler. Most handlers follow one path:
 * fetch the shared MitavexWalletService, stop if it is null, resolve the calling player, delegate
 * to service.protection() and send a confirmation to the source. Rule checks and state changes
 * happen in the protection service, so these handlers only format replies and pick return values.
 * Failures are thrown as exceptions rather than sent as replies.
 */
package com.mitavex.wallet.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mitavex.wallet.data.MitavexWalletService;
import com.mitavex.wallet.integration.permission.WalletPermissionNodes;
import com.mitavex.wallet.integration.permission.WalletPermissions;
import com.mitavex.wallet.protection.ProtectionBackupInfo;
import com.mitavex.wallet.protection.ProtectionRegion;

import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.MessageArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Static-only holder: the private constructor blocks instantiation, and register is the only entry
 * point.
 */
public final class ProtectionCommand {
    private ProtectionCommand() {
    }

    /**
     * Call once with the server's dispatcher; each register call adds a root literal, and the
     * stone-home handlers can be reached through three of those roots.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Under backups, the bare node needs only PROTECTION_BACKUPS and lists the caller's own
        // copies, while the player-argument child also needs PROTECTION_RESTORE, so naming another
        // player requires both nodes. IntegerArgumentType.integer(1) rejects copy numbers below 1
        // before restoreBackup runs.
        dispatcher.register(Commands.literal("protection")
                .then(Commands.literal("view")
                        .requires(source -> WalletPermissions.has(source, WalletPermissionNodes.PROTECTION_VIEW))
                        .executes(c -> viewRegion(c.getSource())))
                .then(Commands.literal("greeting")
                        .then(Commands.literal("enter")
                                .requires(source -> WalletPermissions.has(source, WalletPermissionNodes.PROTECTION_GREETING))
                                .then(Commands.argument("message", MessageArgument.message())
                                        .executes(c -> setGreeting(c.getSource(), true, MessageArgument.getMessage(c, "message").getString()))))
                        .then(Commands.literal("exit")
                                .requires(source -> WalletPermissions.has(source, WalletPermissionNodes.PROTECTION_GREETING))
                                .then(Commands.argument("message", MessageArgument.message())
                                        .executes(c -> setGreeting(c.getSource(), false, MessageArgument.getMessage(c, "message").getString())))))
                .then(Commands.literal("setowner")
                        .requires(source -> WalletPermissions.has(source, WalletPermissionNodes.PROTECTION_SETOWNER))
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(c -> setOwner(c.getSource(), EntityArgument.getPlayer(c, "player")))))
                .then(Commands.literal("backups")
                        .requires(source -> WalletPermissions.has(source, WalletPermissionNodes.PROTECTION_BACKUPS))
                        .executes(c -> listOwnBackups(c.getSource()))
                        .then(Commands.argument("player", StringArgumentType.word())
                                .requires(source -> WalletPermissions.has(source, WalletPermissionNodes.PROTECTION_RESTORE))
                                .executes(c -> listBackups(c.getSource(), StringArgumentType.getString(c, "player")))))
                .then(Commands.literal("restore")
                        .requires(source -> WalletPermissions.has(source, WalletPermissionNodes.PROTECTION_RESTORE))
                        .then(Commands.argument("player", StringArgumentType.word())
                                .then(Commands.literal("latest")
                                        .executes(c -> restoreLatestBackup(c.getSource(), StringArgumentType.getString(c, "player"))))
                                .then(Commands.argument("copy", IntegerArgumentType.integer(1))
                                        .executes(c -> restoreBackup(c.getSource(), StringArgumentType.getString(c, "player"), IntegerArgumentType.getInteger(c, "copy")))))));

        // greedyString takes the rest of the input, so property names may contain spaces; the bare
        // form passes null, which stoneHome treats as the default home.
        dispatcher.register(Commands.literal("stonehome")
                .requires(source -> WalletPermissions.has(source, WalletPermissionNodes.PROTECTION_STONEHOME))
                .executes(c -> stoneHome(c.getSource(), null))
                .then(Commands.argument("name", StringArgumentType.greedyString())
                        .executes(c -> stoneHome(c.getSource(), StringArgumentType.getString(c, "name")))));

        // A second root for the same permission and handlers as /stonehome; any change to one tree
        // should be copied to the other.
        dispatcher.register(Commands.literal("sthome")
                .requires(source -> WalletPermissions.has(source, WalletPermissionNodes.PROTECTION_STONEHOME))
                .executes(c -> stoneHome(c.getSource(), null))
                .then(Commands.argument("name", StringArgumentType.greedyString())
                        .executes(c -> stoneHome(c.getSource(), StringArgumentType.getString(c, "name")))));

        // Only this root checks a node (PROTECTION_STONEHOME); setname, delname, add, remove and
        // info members add no requires of their own. Any further ownership check is left to the
        // service methods. The bare /st root has no executes, so it needs a subcommand.
        dispatcher.register(Commands.literal("st")
                .requires(source -> WalletPermissions.has(source, WalletPermissionNodes.PROTECTION_STONEHOME))
                .then(Commands.literal("home")
                        .executes(c -> stoneHome(c.getSource(), null))
                        .then(Commands.argument("name", StringArgumentType.greedyString())
                                .executes(c -> stoneHome(c.getSource(), StringArgumentType.getString(c, "name")))))
                .then(Commands.literal("setname")
                        .then(Commands.argument("name", StringArgumentType.greedyString())
                                .executes(c -> setPropertyName(c.getSource(), StringArgumentType.getString(c, "name")))))
                .then(Commands.literal("delname")
                        .executes(c -> clearPropertyName(c.getSource())))
                .then(Commands.literal("add")
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(c -> addMember(c.getSource(), EntityArgument.getPlayer(c, "player")))))
                .then(Commands.literal("remove")
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(c -> removeMember(c.getSource(), EntityArgument.getPlayer(c, "player")))))
                .then(Commands.literal("info")
                        .then(Commands.literal("members")
                                .executes(c -> listMembers(c.getSource())))));

        // Shorthand for /protection restore, with the same permission node and the same two
        // handlers.
        dispatcher.register(Commands.literal("rest")
                .requires(source -> WalletPermissions.has(source, WalletPermissionNodes.PROTECTION_RESTORE))
                .then(Commands.argument("player", StringArgumentType.word())
                        .then(Commands.literal("latest")
                                .executes(c -> restoreLatestBackup(c.getSource(), StringArgumentType.getString(c, "player"))))
                        .then(Commands.argument("copy", IntegerArgumentType.integer(1))
                                .executes(c -> restoreBackup(c.getSource(), StringArgumentType.getString(c, "player"), IntegerArgumentType.getInteger(c, "copy"))))));
    }

    /**
     * Finds the region at the player's block position, keyed by the dimension's location string.
     * If the player is in no region, or canManage refuses, it throws before visualize runs.
     */
    private static int viewRegion(CommandSourceStack source) throws CommandSyntaxException {
        MitavexWalletService service = MitavexWalletService.get();
        // Every handler repeats this check because the service is fetched on each call and is null
        // until it has been created.
        if (service == null) {
            throw new IllegalStateException("Protection service is not ready");
        }
        // getPlayerOrException throws CommandSyntaxException for non-player sources such as the
        // console, so this command needs an in-game caller.
        ServerPlayer player = source.getPlayerOrException();
        ProtectionRegion region = service.protection().regionAt(player.level().dimension().location().toString(), player.blockPosition());
        if (region == null) {
            throw new IllegalArgumentException("Stand inside your protection to visualize it");
        }
        if (!service.protection().canManage(player, region)) {
            throw new IllegalArgumentException("Only the owner or an OP can visualize this protection");
        }
        // The 30 passed here and the "30 seconds" in the reply are separate literals, so change
        // both together.
        service.protection().visualize(player, region, 30);
        source.sendSuccess(() -> Component.literal("Showing protected area border for 30 seconds."), false);
        return 1;
    }

    /**
     * The enter flag picks which greeting changes; the service decides which region the caller is
     * editing. The message is the MessageArgument's text flattened with getString.
     */
    private static int setGreeting(CommandSourceStack source, boolean enter, String message) throws CommandSyntaxException {
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) {
            throw new IllegalStateException("Protection service is not ready");
        }
        ServerPlayer player = source.getPlayerOrException();
        service.protection().setGreeting(player, enter, message);
        source.sendSuccess(() -> Component.literal((enter ? "Enter" : "Exit") + " greeting updated."), false);
        return 1;
    }

    /**
     * The caller is passed as the acting admin, and the service decides which region changes
     * hands. The new owner comes from EntityArgument.player, so they must be online.
     */
    private static int setOwner(CommandSourceStack source, ServerPlayer newOwner) throws CommandSyntaxException {
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) {
            throw new IllegalStateException("Protection service is not ready");
        }
        ServerPlayer admin = source.getPlayerOrException();
        service.protection().transferOwnership(admin, newOwner);
        // Passing true to sendSuccess lets the confirmation be broadcast to operators and logged,
        // unlike the false used for routine replies.
        source.sendSuccess(() -> Component.literal("Protection ownership transferred to " + newOwner.getGameProfile().name() + "."), true);
        return 1;
    }

    /**
     * The reply shows the trimmed name, but the untrimmed string is what goes to the service.
     */
    private static int setPropertyName(CommandSourceStack source, String name) throws CommandSyntaxException {
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) {
            throw new IllegalStateException("Protection service is not ready");
        }
        ServerPlayer player = source.getPlayerOrException();
        service.protection().setPropertyName(player, name);
        source.sendSuccess(() -> Component.literal("Protection name updated to '" + name.trim() + "'."), false);
        return 1;
    }

    private static int clearPropertyName(CommandSourceStack source) throws CommandSyntaxException {
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) {
            throw new IllegalStateException("Protection service is not ready");
        }
        ServerPlayer player = source.getPlayerOrException();
        service.protection().clearPropertyName(player);
        source.sendSuccess(() -> Component.literal("Protection name cleared."), false);
        return 1;
    }

    /**
     * The member is resolved by EntityArgument, so only online players can be added; the service
     * chooses the caller's region and applies any duplicate handling.
     */
    private static int addMember(CommandSourceStack source, ServerPlayer memberPlayer) throws CommandSyntaxException {
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) {
            throw new IllegalStateException("Protection service is not ready");
        }
        ServerPlayer player = source.getPlayerOrException();
        service.protection().addMember(player, memberPlayer);
        source.sendSuccess(() -> Component.literal(memberPlayer.getGameProfile().name() + " added to this protection."), false);
        return 1;
    }

    /**
     * Mirrors addMember; the removed player must also be online to be selected.
     */
    private static int removeMember(CommandSourceStack source, ServerPlayer memberPlayer) throws CommandSyntaxException {
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) {
            throw new IllegalStateException("Protection service is not ready");
        }
        ServerPlayer player = source.getPlayerOrException();
        service.protection().removeMember(player, memberPlayer);
        source.sendSuccess(() -> Component.literal(memberPlayer.getGameProfile().name() + " removed from this protection."), false);
        return 1;
    }

    /**
     * Returns the member count as the command result, so an empty region yields 0. For example,
     * ["Ann", "Bo"] prints "Members (2): Ann, Bo" and returns 2.
     */
    private static int listMembers(CommandSourceStack source) throws CommandSyntaxException {
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) {
            throw new IllegalStateException("Protection service is not ready");
        }
        ServerPlayer player = source.getPlayerOrException();
        List<String> members = service.protection().memberNames(player);
        if (members.isEmpty()) {
            source.sendSuccess(() -> Component.literal("This protection has 0 members."), false);
            return 0;
        }
        source.sendSuccess(() -> Component.literal("Members (" + members.size() + "): " + String.join(", ", members)), false);
        return members.size();
    }

    /**
     * Null and blank names both get the generic reply, so a whitespace-only name counts as no name
     * here, whatever the service does with it.
     */
    private static int stoneHome(CommandSourceStack source, String propertyName) throws CommandSyntaxException {
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) {
            throw new IllegalStateException("Protection service is not ready");
        }
        ServerPlayer player = source.getPlayerOrException();
        service.protection().teleportToStoneHome(player, propertyName);
        source.sendSuccess(() -> Component.literal(propertyName == null || propertyName.isBlank()
                ? "Teleported to your protection stone home."
                : "Teleported to '" + propertyName.trim() + "'."), false);
        return 1;
    }

    /**
     * Uses the caller's profile name, so players can list their own backups without the restore
     * permission that naming someone else needs.
     */
    private static int listOwnBackups(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        return listBackups(source, player.getGameProfile().name());
    }

    /**
     * Never resolves a player, so a source without a player can use it through the player-argument
     * branch if the permission check passes. Usage and quota are fetched before the empty check,
     * so those lookups run even when nothing is listed. Returns the number of copies, or 0 when
     * there are none.
     */
    private static int listBackups(CommandSourceStack source, String playerName) {
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) {
            throw new IllegalStateException("Protection service is not ready");
        }
        List<ProtectionBackupInfo> backups = service.protection().listBackups(playerName);
        long usedBytes = service.protection().backupUsageBytes(playerName);
        long quotaBytes = service.protection().backupQuotaBytesFor(playerName);
        if (backups.isEmpty()) {
            source.sendSuccess(() -> Component.literal("No backups found for " + playerName + "."), false);
            return 0;
        }


        // Example: 3 copies using 1536 bytes against a 10485760-byte quota prints "3 copias | 1.5
        // KB / 10.00 MB".
        source.sendSuccess(() -> Component.literal("Backups de " + playerName + ": " + backups.size() + " copias | " + formatBytes(usedBytes) + " / " + formatBytes(quotaBytes)), false);
        // Sends one message per backup in the order the service returns them; each lambda captures
        // that iteration's backup.
        for (ProtectionBackupInfo backup : backups) {
            source.sendSuccess(() -> Component.literal(
                    "#" + backup.index
                            + " | " + backup.createdAt
                            + " | " + shortText(backup.propertyName, 20)
                            + " | " + backup.reason
                            + " | " + backup.stoneType
                            + " | " + formatBytes(backup.fileSizeBytes)
            ), false);
        }
        // This hint gives only the /protection restore syntax, even though /rest does the same
        // thing.
        source.sendSuccess(() -> Component.literal("Restaura con /protection restore " + playerName + " <numero> o /protection restore " + playerName + " latest"), false);
        return backups.size();
    }

    /**
     * copyIndex is already at least 1 from the argument type; whether that copy exists is checked
     * by the service. The reply is broadcast like other administrative actions.
     */
    private static int restoreBackup(CommandSourceStack source, String playerName, int copyIndex) throws CommandSyntaxException {
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) {
            throw new IllegalStateException("Protection service is not ready");
        }
        ServerPlayer player = source.getPlayerOrException();
        service.protection().restoreBackup(player, playerName, copyIndex);
        source.sendSuccess(() -> Component.literal("Backup #" + copyIndex + " restored for " + playerName + "."), true);
        return 1;
    }

    /**
     * The latest backup is looked up before the caller is resolved, so a player with no backups
     * gets that error first, even from the console. Its index is then passed to the same
     * restoreBackup call that numbered restores use.
     */
    private static int restoreLatestBackup(CommandSourceStack source, String playerName) throws CommandSyntaxException {
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) {
            throw new IllegalStateException("Protection service is not ready");
        }
        ProtectionBackupInfo latest = service.protection().latestBackup(playerName);
        if (latest == null) {
            throw new IllegalArgumentException("No backups found for " + playerName);
        }
        ServerPlayer player = source.getPlayerOrException();
        service.protection().restoreBackup(player, playerName, latest.index);
        source.sendSuccess(() -> Component.literal("Backup latest (#" + latest.index + ") restored for " + playerName + "."), true);
        return 1;
    }

    /**
     * Returns "-" for null or blank text. Longer text is cut to max-3 characters plus "...", so
     * the total equals max: a 25-character name with max 20 becomes 17 characters plus "...".
     * Math.max keeps the substring end from going negative when max is below 3.
     */
    private static String shortText(String text, int max) {
        if (text == null || text.isBlank()) {
            return "-";
        }
        return text.length() <= max ? text : text.substring(0, Math.max(0, max - 3)) + "...";
    }

    /**
     * Uses binary units, testing the largest threshold first. For example, 1023 gives "1023 B",
     * 1536 gives "1.5 KB" and 5242880 gives "5.00 MB". KB gets one decimal while MB and GB get
     * two. Locale.ROOT keeps a dot as the decimal separator whatever the server locale. Negative
     * values fall through to the plain byte form.
     */
    private static String formatBytes(long bytes) {
        if (bytes >= 1024L * 1024L * 1024L) {
            return String.format(Locale.ROOT, "%.2f GB", bytes / (1024.0 * 1024.0 * 1024.0));
        }
        if (bytes >= 1024L * 1024L) {
            return String.format(Locale.ROOT, "%.2f MB", bytes / (1024.0 * 1024.0));
        }
        if (bytes >= 1024L) {
            return String.format(Locale.ROOT, "%.1f KB", bytes / 1024.0);
        }
        return bytes + " B";
    }
}
