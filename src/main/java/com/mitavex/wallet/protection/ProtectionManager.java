/*
 * Keeps the server's protection regions in memory, persists them as one JSON store, decides who
 * may manage or work inside them, and keeps compressed per-owner block backups of their areas.
 * load fills and normalizes the region list once. Every later change goes through a synchronized
 * public method that edits the list and then calls save, which rewrites the whole store. Every
 * private helper is reached only from those synchronized methods, so the region list, the
 * last-region map, the cooldown map and the visual sessions are all guarded by the manager's
 * monitor. Per-tick hooks (handlePlayerRegionTick, tickVisuals, touchOwnerActivity,
 * purgeExpiredRegions) read and update that same shared state, and backups are snapshotted, pruned
 * against a size quota, and replayed into the world on restore.
 */
package com.mitavex.wallet.protection;

import com.mitavex.wallet.block.ModBlocks;
import com.mitavex.wallet.config.ProtectionPaths;
import com.mitavex.wallet.integration.permission.WalletPermissionNodes;
import com.mitavex.wallet.integration.permission.WalletPermissions;
import com.mitavex.wallet.util.AuditLogger;
import com.mitavex.wallet.util.CompressedJsonFileUtil;
import com.mitavex.wallet.util.JsonFileUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

public class ProtectionManager {
/**
 * Measured in game ticks against getGameTime: 20 ticks per second × 60 × 2 = 2400 ticks, which is
 * two minutes.
 */
private static final long STONE_HOME_COOLDOWN_TICKS = 20L * 60L * 2L;
/**
 * Wall-clock milliseconds compared with System.currentTimeMillis: 1000 × 60 × 60 × 24 × 30 =
 * 2,592,000,000 ms, which is 30 days without the owner being seen.
 */
private static final long PROTECTION_EXPIRY_MILLIS = 1000L * 60L * 60L * 24L * 30L;

/**
 * 100 MiB of backup files per owner. backupQuotaBytes picks the 500 MiB premium figure instead
 * when the owner has any region whose type size is 128 or more.
 */
private static final long STANDARD_BACKUP_QUOTA_BYTES = 100L * 1024L * 1024L;
private static final long PREMIUM_BACKUP_QUOTA_BYTES = 500L * 1024L * 1024L;
/**
 * pruneOwnerBackups never deletes any of this many newest files, even when the owner stays over
 * quota.
 */
private static final int MIN_BACKUPS_TO_KEEP = 5;

/**
 * List order matters. regionAt returns the earliest match, and latestOwnedRegion and
 * ownedRegionByName scan from the end, so the most recently added region wins there. save writes
 * this order and load restores it.
 */
private final List<ProtectionRegion> regions = new ArrayList<>();
/**
 * Player UUID to the id of the region they stood in at the last check, with "" meaning outside
 * every region. Held only in memory.
 */
private final Map<UUID, String> lastRegionByPlayer = new HashMap<>();
/**
 * Player UUID to the game tick at which stone home may be used again. Held only in memory, so a
 * restart clears every cooldown.
 */
private final Map<UUID, Long> stoneHomeCooldowns = new HashMap<>();
private final List<ProtectionVisualSession> visualSessions = new ArrayList<>();

/**
 * Passes an empty store as the read fallback and clears the list first, so a repeated call
 * replaces the regions rather than appending to them. The store is saved back only when
 * normalization changed something, which upgrades older files once.
 */
public synchronized void load() {
ProtectionRegionStore store = JsonFileUtil.read(ProtectionPaths.stonesFile(), ProtectionRegionStore.class, new ProtectionRegionStore());
regions.clear();
boolean normalized = false;
// A store whose regions field is null leaves the list empty.
if (store.regions != null) {
regions.addAll(store.regions);
for (ProtectionRegion region : regions) {
// Uses |= rather than a short-circuiting test so every region is normalized, not just those up to
// the first one that changed.
normalized |= normalizeRegion(region);
}
}
if (normalized) {
save();
}
}

public synchronized void save() {
ProtectionRegionStore store = new ProtectionRegionStore();
// Copies the list so the store holds a snapshot of the regions.
store.regions = new ArrayList<>(regions);
JsonFileUtil.writeAtomic(ProtectionPaths.stonesFile(), store);
}

/**
 * Builds the full candidate region first so its bounds can be tested. When another owner's region
 * conflicts, nothing is added or saved and the result carries a message suggesting a shift.
 * Overlap with the player's own regions is allowed.
 */
public synchronized ProtectionOverlapResult tryCreateRegion(ServerPlayer player, ServerLevel level, BlockPos pos, ProtectionStoneType stoneType) {
ProtectionRegion candidate = newRegion(player, level, pos, stoneType);
ProtectionRegion conflict = conflictingRegion(candidate, player.getUUID().toString());
if (conflict != null) {
return new ProtectionOverlapResult(true, overlapMessage(conflict, candidate));
}
regions.add(candidate);
save();
AuditLogger.log("protection-place player=" + player.getGameProfile().name() + " type=" + stoneType.id() + " pos=" + pos.toShortString());
return ProtectionOverlapResult.none();
}

public synchronized void removeRegion(ServerPlayer player, ServerLevel level, BlockPos pos) {
// Matches only the exact stone position, so a call for any other block inside the region does
// nothing.
ProtectionRegion region = regionByAnchor(level.dimension().location().toString(), pos);
if (region == null) {
return;
}
// Refusals are reported by throwing IllegalArgumentException with a player-facing message, a
// pattern the other mutators share.
if (!canManage(player, region)) {
throw new IllegalArgumentException("This protection belongs to " + region.displayName());
}
regions.remove(region);
save();
AuditLogger.log("protection-remove player=" + player.getGameProfile().name() + " pos=" + pos.toShortString());
}

public synchronized void transferOwnership(ServerPlayer admin, ServerPlayer newOwner) {
// The region is found from where the admin stands, not by id.
ProtectionRegion region = regionAt(admin.level().dimension().location().toString(), admin.blockPosition());
if (region == null) {
throw new IllegalArgumentException("Stand inside the protection you want to transfer");
}

String previousOwnerUuid = region.ownerUuid;
String previousOwnerName = region.ownerName;
region.ownerUuid = newOwner.getUUID().toString();
region.ownerName = newOwner.getGameProfile().name();
// Members granted by the previous owner are dropped. The last-seen time is reset, giving the new
// owner a fresh 30-day expiry window, and the bypass flag is recomputed from the new owner's
// permission.
region.members.clear();
region.lastOwnerSeenAtEpochMillis = System.currentTimeMillis();
region.expiryBypass = hasNoExpiryPermission(newOwner);
// Rewrites greetings only where they still carry the previous owner's default text, so custom
// greetings survive.
refreshDefaultGreetings(region, previousOwnerUuid, previousOwnerName);

save();
// The quota for the new owner is computed from the regions after the transfer, because region
// types count towards the premium quota.
pruneOwnerBackups(newOwner.getUUID());

AuditLogger.log("protection-transfer admin=" + admin.getGameProfile().name() + " from=" + previousOwnerName + " to=" + region.ownerName + " region=" + region.id + " previousOwnerUuid=" + previousOwnerUuid);
}

/**
 * Linear scan that returns the first region, in list order, in the given dimension whose contains
 * test passes, or null.
 */
public synchronized ProtectionRegion regionAt(String dimension, BlockPos pos) {
for (ProtectionRegion region : regions) {
if (region.dimension.equals(dimension) && region.contains(pos)) {
return region;
}
}
return null;
}

public synchronized ProtectionRegion regionByAnchor(String dimension, BlockPos pos) {
for (ProtectionRegion region : regions) {
// Compares the stored anchor coordinates exactly, so only the block where the stone was placed
// matches.
if (region.dimension.equals(dimension) && region.x == pos.getX() && region.y == pos.getY() && region.z == pos.getZ()) {
return region;
}
}
return null;
}

/**
 * Owner or PROTECTION_ADMIN holder. The permission lookup needs a ServerPlayer, so any other
 * Player passes only as owner.
 */
public synchronized boolean canManage(Player player, ProtectionRegion region) {
return player.getUUID().toString().equals(region.ownerUuid)
|| player instanceof ServerPlayer serverPlayer && WalletPermissions.has(serverPlayer, WalletPermissionNodes.PROTECTION_ADMIN);
}

/**
 * Strict ownership with no admin override, unlike canManage.
 */
public synchronized boolean isOwner(Player player, ProtectionRegion region) {
return player.getUUID().toString().equals(region.ownerUuid);
}

/**
 * Anyone who can manage passes, plus any listed member matched by UUID. Null entries in the member
 * list are skipped.
 */
public synchronized boolean canWork(Player player, ProtectionRegion region) {
if (canManage(player, region)) {
return true;
}
String playerUuid = player.getUUID().toString();
for (ProtectionMember member : region.members) {
if (member != null && playerUuid.equals(member.uuid)) {
return true;
}
}
return false;
}

/**
 * The region is addressed by id, so the caller need not stand inside it. Each toggle flips exactly
 * one boolean, so calling it twice restores the previous value.
 */
public synchronized void toggleFlag(ServerPlayer player, String regionId, ProtectionToggle toggle) {
ProtectionRegion region = regionById(regionId);
if (region == null) {
throw new IllegalArgumentException("Protection not found");
}
if (!canManage(player, region)) {
throw new IllegalArgumentException("Only the owner or an OP can edit this protection");
}
switch (toggle) {
case BLOCK_BREAK -> region.flags.allowBlockBreak = !region.flags.allowBlockBreak;
case BLOCK_PLACE -> region.flags.allowBlockPlace = !region.flags.allowBlockPlace;
case CHEST_ACCESS -> region.flags.allowChestAccess = !region.flags.allowChestAccess;
case HOSTILE_SPAWN -> region.flags.allowHostileSpawn = !region.flags.allowHostileSpawn;
case PVP -> region.flags.allowPvp = !region.flags.allowPvp;
}
save();
}

/**
 * Only the owner may do this, with no admin override, unlike renaming. Placeholders {player} and
 * {owner} are kept in the stored text and substituted when handlePlayerRegionTick shows it.
 */
public synchronized void setGreeting(ServerPlayer player, boolean enter, String message) {
ProtectionRegion region = regionAt(player.level().dimension().location().toString(), player.blockPosition());
if (region == null || !player.getUUID().toString().equals(region.ownerUuid)) {
throw new IllegalArgumentException("Stand inside your own protection to change greetings");
}
// A blank message stops that greeting from showing, but only until normalizeRegion next runs (on
// load or in purgeExpiredRegions), which puts the default text back.
if (enter) {
region.enterGreeting = message;
} else {
region.exitGreeting = message;
}
save();
}

/**
 * Resolves the region from the player's position, then delegates to the id overload, which checks
 * permission again and validates the name.
 */
public synchronized void setPropertyName(ServerPlayer player, String name) {
ProtectionRegion region = regionAt(player.level().dimension().location().toString(), player.blockPosition());
if (region == null || !canManage(player, region)) {
throw new IllegalArgumentException("Stand inside your protection to rename it");
}
setPropertyName(player, region.id, name);
}

public synchronized void setPropertyName(ServerPlayer player, String regionId, String name) {
ProtectionRegion region = regionById(regionId);
if (region == null || !canManage(player, region)) {
throw new IllegalArgumentException("You cannot rename this protection");
}
// A null name is treated as empty, and surrounding whitespace is trimmed before it is stored, so "
// Farm " is saved as "Farm".
String trimmed = name == null ? "" : name.trim();
if (trimmed.isBlank()) {
throw new IllegalArgumentException("Property name cannot be empty");
}
region.customName = trimmed;
save();
AuditLogger.log("protection-setname player=" + player.getGameProfile().name() + " region=" + region.id + " name=" + trimmed);
}

public synchronized void clearPropertyName(ServerPlayer player) {
ProtectionRegion region = regionAt(player.level().dimension().location().toString(), player.blockPosition());
if (region == null || !canManage(player, region)) {
throw new IllegalArgumentException("Stand inside your protection to clear its name");
}
clearPropertyName(player, region.id);
}

public synchronized void clearPropertyName(ServerPlayer player, String regionId) {
ProtectionRegion region = regionById(regionId);
if (region == null || !canManage(player, region)) {
throw new IllegalArgumentException("You cannot clear this protection name");
}
// The empty string stands for "no custom name". normalizeRegion gives null the same value.
region.customName = "";
save();
AuditLogger.log("protection-clearname player=" + player.getGameProfile().name() + " region=" + region.id);
}

/**
 * Passes the player's name on to the id overload so the same online lookup and duplicate checks
 * apply.
 */
public synchronized void addMember(ServerPlayer owner, ServerPlayer memberPlayer) {
ProtectionRegion region = regionAt(owner.level().dimension().location().toString(), owner.blockPosition());
if (region == null || !canManage(owner, region)) {
throw new IllegalArgumentException("Stand inside your protection to add members");
}
addMember(owner, region.id, memberPlayer.getGameProfile().name());
}

public synchronized void addMember(ServerPlayer owner, String regionId, String memberName) {
ProtectionRegion region = regionById(regionId);
if (region == null || !canManage(owner, region)) {
throw new IllegalArgumentException("You cannot add members to this protection");
}
String memberNameTrimmed = memberName == null ? "" : memberName.trim();
if (memberNameTrimmed.isBlank()) {
throw new IllegalArgumentException("Member name cannot be empty");
}
// Resolves the name case-insensitively among online players only and takes the first match. The
// entry stores that player's UUID and their current profile name.
ServerPlayer memberPlayer = owner.getServer().getPlayerList().getPlayers().stream()
.filter(player -> player.getGameProfile().name().equalsIgnoreCase(memberNameTrimmed))
.findFirst()
.orElse(null);
if (memberPlayer == null) {
throw new IllegalArgumentException("Player '" + memberNameTrimmed + "' is not online");
}
// The owner already has full rights through canManage, so adding the owner as a member is
// rejected.
if (memberPlayer.getUUID().toString().equals(region.ownerUuid)) {
throw new IllegalArgumentException("The owner is already part of this protection");
}
// Duplicates are detected by UUID, not by name.
for (ProtectionMember member : region.members) {
if (member != null && memberPlayer.getUUID().toString().equals(member.uuid)) {
throw new IllegalArgumentException(memberPlayer.getGameProfile().name() + " is already a member");
}
}
region.members.add(new ProtectionMember(memberPlayer.getUUID().toString(), memberPlayer.getGameProfile().name()));
save();
AuditLogger.log("protection-addmember owner=" + owner.getGameProfile().name() + " member=" + memberPlayer.getGameProfile().name() + " region=" + region.id);
}

public synchronized void removeMember(ServerPlayer owner, ServerPlayer memberPlayer) {
ProtectionRegion region = regionAt(owner.level().dimension().location().toString(), owner.blockPosition());
if (region == null || !canManage(owner, region)) {
throw new IllegalArgumentException("Stand inside your protection to remove members");
}
removeMember(owner, region.id, memberPlayer.getGameProfile().name());
}

/**
 * Unlike addMember, this matches on the stored member name (case-insensitively) rather than a
 * UUID, so the member need not be online.
 */
public synchronized void removeMember(ServerPlayer owner, String regionId, String memberName) {
ProtectionRegion region = regionById(regionId);
if (region == null || !canManage(owner, region)) {
throw new IllegalArgumentException("You cannot remove members from this protection");
}
String memberNameTrimmed = memberName == null ? "" : memberName.trim();
if (memberNameTrimmed.isBlank()) {
throw new IllegalArgumentException("Member name cannot be empty");
}
// removeIf drops every entry whose name matches, not just the first.
boolean removed = region.members.removeIf(member -> member != null && member.name != null && member.name.equalsIgnoreCase(memberNameTrimmed));
if (!removed) {
throw new IllegalArgumentException(memberNameTrimmed + " is not a member of this protection");
}
save();
AuditLogger.log("protection-removemember owner=" + owner.getGameProfile().name() + " member=" + memberNameTrimmed + " region=" + region.id);
}

/**
 * Requires only canWork, so members as well as managers may list the names. Blank or null names
 * are left out, and the result is sorted case-insensitively.
 */
public synchronized java.util.List<String> memberNames(ServerPlayer viewer) {
ProtectionRegion region = regionAt(viewer.level().dimension().location().toString(), viewer.blockPosition());
if (region == null || !canWork(viewer, region)) {
throw new IllegalArgumentException("Stand inside your protection to view members");
}
java.util.List<String> names = new java.util.ArrayList<>();
for (ProtectionMember member : region.members) {
if (member != null && member.name != null && !member.name.isBlank()) {
names.add(member.name);
}
}
names.sort(String::compareToIgnoreCase);
return names;
}

/**
 * Meant to run for each player regularly. It does nothing until the region under the player
 * differs from the one recorded last time, then sends the old region's exit greeting before the
 * new one's enter greeting. For example, stepping straight from region A into region B sends A's
 * exit text, then B's enter text, and records B's id.
 */
public synchronized void handlePlayerRegionTick(ServerPlayer player) {
String dimension = player.level().dimension().location().toString();
ProtectionRegion current = regionAt(dimension, player.blockPosition());
String currentId = current == null ? "" : current.id;
String previousId = lastRegionByPlayer.getOrDefault(player.getUUID(), "");
if (previousId.equals(currentId)) {
return;
}
// The previous region is looked up again by id. If it has been removed since, no exit message is
// sent.
ProtectionRegion previous = previousId.isBlank() ? null : regionById(previousId);
if (previous != null && !previous.exitGreeting.isBlank()) {
player.sendSystemMessage(Component.literal(previous.exitGreeting
.replace("{player}", player.getGameProfile().name())
.replace("{owner}", previous.displayName())));
}
if (current != null && !current.enterGreeting.isBlank()) {
player.sendSystemMessage(Component.literal(current.enterGreeting
.replace("{player}", player.getGameProfile().name())
.replace("{owner}", current.displayName())));
}
// Records "" when the player is now outside every region, so entering any region later counts as a
// change.
lastRegionByPlayer.put(player.getUUID(), currentId);
}

/**
 * Updates the cached name, the last-seen time and the expiry bypass on every region the player
 * owns. It does not call save, so these values reach disk with the next save that any other change
 * triggers.
 */
public synchronized void touchOwnerActivity(ServerPlayer player) {
long now = System.currentTimeMillis();
for (ProtectionRegion region : regions) {
if (player.getUUID().toString().equals(region.ownerUuid)) {
region.ownerName = player.getGameProfile().name();
region.lastOwnerSeenAtEpochMillis = now;
region.expiryBypass = hasNoExpiryPermission(player);
}
}
}

/**
 * Normalizes each region first, so a missing last-seen time falls back before the age test. A
 * region with bypass set, or seen less than 30 days ago, is kept. For example, last seen 31 days
 * ago gives 2,678,400,000 ms, which is at least the 2,592,000,000 ms limit, so the region expires.
 */
public synchronized void purgeExpiredRegions(MinecraftServer server) {
long now = System.currentTimeMillis();
boolean changed = false;
Iterator<ProtectionRegion> iterator = regions.iterator();
while (iterator.hasNext()) {
ProtectionRegion region = iterator.next();
normalizeRegion(region);
if (region.expiryBypass || now - region.lastOwnerSeenAtEpochMillis < PROTECTION_EXPIRY_MILLIS) {
continue;
}
// When the dimension id cannot be parsed or its level is not loaded, the stone block is left as it
// is, but the region and its backups are still removed.
Identifier dimensionId = Identifier.tryParse(region.dimension);
if (dimensionId != null) {
ResourceKey<Level> dimensionKey = ResourceKey.create(Registries.DIMENSION, dimensionId);
ServerLevel level = server.getLevel(dimensionKey);
if (level != null) {
BlockPos anchor = region.pos();
// The anchor block is removed only while it is still a protection stone, so whatever has replaced
// it is left in place.
if (ModBlocks.typeFor(level.getBlockState(anchor).getBlock()) != null) {
level.removeBlock(anchor, false);
}
}
}
// Backups are removed for the region across every owner's backup directory, not only the current
// owner's.
deleteBackupsForRegion(region.id);
iterator.remove();
changed = true;
AuditLogger.log("protection-expire owner=" + region.displayName() + " uuid=" + region.ownerUuid + " region=" + region.id);
}
// Saves only when a region was removed. Normalization changes made in this loop reach disk with
// the next save.
if (changed) {
save();
}
}

/**
 * The viewer set is fixed when the session is created: the source plus every player in the same
 * level within 32 blocks, a squared distance of 1024. Players who arrive later do not see the
 * border.
 */
public synchronized void visualize(ServerPlayer source, ProtectionRegion region, int seconds) {
ProtectionVisualSession session = new ProtectionVisualSession();
session.region = region;
// Game time plus seconds × 20 ticks, computed as a long. For example, 10 seconds at tick 1000
// expires after tick 1200.
session.expiresAtTick = source.level().getGameTime() + (seconds * 20L);
session.viewers.add(source.getUUID());
for (ServerPlayer nearby : source.level().players()) {
if (nearby.distanceToSqr(source) <= 32.0 * 32.0) {
session.viewers.add(nearby.getUUID());
}
}
visualSessions.add(session);
}

/**
 * Called once per level. Expiry is tested against the game time of whichever level is ticking, and
 * sessions for other dimensions are kept but not drawn.
 */
public synchronized void tickVisuals(ServerLevel level) {
String currentDimension = level.dimension().location().toString();
Iterator<ProtectionVisualSession> iterator = visualSessions.iterator();
while (iterator.hasNext()) {
ProtectionVisualSession session = iterator.next();
// Strict > keeps the session drawing on its exact expiry tick.
if (level.getGameTime() > session.expiresAtTick) {
iterator.remove();
continue;
}
if (!session.region.dimension.equals(currentDimension)) {
continue;
}
spawnBorderParticles(level, session);
}
}

/**
 * Draws the region's outline at a fixed height 1.1 blocks above the anchor, with particles along
 * both X edges and both Z edges. Corners get particles from both loops.
 */
private void spawnBorderParticles(ServerLevel level, ProtectionVisualSession session) {
ProtectionRegion region = session.region;
float y = region.y + 1.1F;
Vector3f color = new Vector3f(0.35F, 0.82F, 1.0F);
DustParticleOptions dust = new DustParticleOptions(color, 1.0F);
// Step = size / 16 with a floor of 1. For example, size 64 gives one particle every 4 blocks, and
// size 10 gives 10/16 = 0, raised to 1.
for (int x = region.minX(); x <= region.maxX(); x += Math.max(1, region.type().size() / 16)) {
sendParticle(level, dust, x + 0.5, y, region.minZ() + 0.5, session);
sendParticle(level, dust, x + 0.5, y, region.maxZ() + 0.5, session);
}
for (int z = region.minZ(); z <= region.maxZ(); z += Math.max(1, region.type().size() / 16)) {
sendParticle(level, dust, region.minX() + 0.5, y, z + 0.5, session);
sendParticle(level, dust, region.maxX() + 0.5, y, z + 0.5, session);
}
}

/**
 * Sends each particle only to session viewers in this level. Count 1 with zero spread and speed
 * puts it exactly on the point, and the true flag requests long-distance delivery.
 */
private void sendParticle(ServerLevel level, DustParticleOptions dust, double x, double y, double z, ProtectionVisualSession session) {
for (ServerPlayer player : level.players()) {
if (session.viewers.contains(player.getUUID())) {
level.sendParticles(player, dust, true, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
}
}
}

/**
 * Builds a region with a random id, default greetings naming the owner, and both timestamps set to
 * now. It is not added to the list, which lets tryCreateRegion test it first.
 */
private ProtectionRegion newRegion(ServerPlayer player, ServerLevel level, BlockPos pos, ProtectionStoneType stoneType) {
long now = System.currentTimeMillis();
ProtectionRegion region = new ProtectionRegion();
region.id = UUID.randomUUID().toString();
region.ownerUuid = player.getUUID().toString();
region.ownerName = player.getGameProfile().name();
region.dimension = level.dimension().location().toString();
region.x = pos.getX();
region.y = pos.getY();
region.z = pos.getZ();
region.stoneType = stoneType.id();
region.enterGreeting = "Entering " + region.ownerName + "'s protection.";
region.exitGreeting = "Leaving " + region.ownerName + "'s protection.";
region.placedAtEpochMillis = now;
region.lastOwnerSeenAtEpochMillis = now;
region.expiryBypass = hasNoExpiryPermission(player);
return region;
}

/**
 * Skips regions in other dimensions and regions of the same owner. Bounds are inclusive on X and
 * Z, and Y is not compared, so regions are treated as full-height columns. For example, a
 * candidate at X 0..10 and a region at X 10..20 share column x=10 and conflict.
 */
private ProtectionRegion conflictingRegion(ProtectionRegion candidate, String ownerUuid) {
for (ProtectionRegion region : regions) {
if (!region.dimension.equals(candidate.dimension) || region.ownerUuid.equals(ownerUuid)) {
continue;
}
boolean xOverlap = candidate.minX() <= region.maxX() && candidate.maxX() >= region.minX();
boolean zOverlap = candidate.minZ() <= region.maxZ() && candidate.maxZ() >= region.minZ();
if (xOverlap && zOverlap) {
return region;
}
}
return null;
}

/**
 * Suggests the smallest shift on one axis that clears the conflict. For example, a candidate with
 * maxX 10 against a conflict with minX 5 gives |10-5|+1 = 6 blocks west. The result is clamped to
 * 1..9999.
 */
private String overlapMessage(ProtectionRegion conflict, ProtectionRegion candidate) {
int shiftWest = Math.abs(candidate.maxX() - conflict.minX()) + 1;
int shiftEast = Math.abs(conflict.maxX() - candidate.minX()) + 1;
int shiftNorth = Math.abs(candidate.maxZ() - conflict.minZ()) + 1;
int shiftSouth = Math.abs(conflict.maxZ() - candidate.minZ()) + 1;
int min = Mth.clamp(Math.min(Math.min(shiftWest, shiftEast), Math.min(shiftNorth, shiftSouth)), 1, 9999);
// On ties the order west, east, north, south decides which direction is named.
String direction = min == shiftWest ? "west" : min == shiftEast ? "east" : min == shiftNorth ? "north" : "south";
return "You are too close to " + conflict.displayName() + "'s protection. Move " + min + " blocks toward " + direction + ".";
}

/**
 * A null id matches nothing, because equals(null) is false, and the method returns null.
 */
public synchronized ProtectionRegion regionById(String regionId) {
for (ProtectionRegion region : regions) {
if (region.id.equals(regionId)) {
return region;
}
}
return null;
}

/**
 * Writes one backup file per owned region, then prunes once for the whole batch. createBackup
 * skips regions whose dimension is unknown or not loaded.
 */
public synchronized void backupOwnedRegions(ServerPlayer player, String reason) {
List<ProtectionRegion> owned = regions.stream().filter(region -> player.getUUID().toString().equals(region.ownerUuid)).toList();
for (ProtectionRegion region : owned) {
createBackup(player, region, reason);
}
pruneOwnerBackups(player.getUUID());
}

/**
 * Accepts a UUID string or a unique owner name. The directory is created when missing, so an owner
 * with no backups gets an empty list rather than an error.
 */
public synchronized List<ProtectionBackupInfo> listBackups(String ownerIdentifier) {
String ownerUuid = resolveOwnerUuid(ownerIdentifier);
List<ProtectionBackupInfo> backups = new ArrayList<>();
Path dir = ProtectionPaths.playerBackupsDir(java.util.UUID.fromString(ownerUuid));
try {
Files.createDirectories(dir);
try (java.util.stream.Stream<Path> files = Files.list(dir)) {
files.filter(file -> file.getFileName().toString().endsWith(".json.gz"))
.forEach(file -> {
ProtectionBackupData data = com.mitavex.wallet.util.CompressedJsonFileUtil.read(file, ProtectionBackupData.class, null);
// Files that cannot be read, or whose recorded owner differs (compared case-insensitively), are
// left out.
if (data != null && ownerUuid.equalsIgnoreCase(data.ownerUuid)) {
backups.add(infoFrom(file, data));
}
});
}
} catch (IOException exception) {
throw new IllegalStateException("Failed to list protection backups", exception);
}
// Sorts newest first by the createdAt text, then numbers from 1. Index 1 is the backup
// restoreBackup and latestBackup treat as newest.
backups.sort(java.util.Comparator.comparing((ProtectionBackupInfo info) -> info.createdAt).reversed());
for (int index = 0; index < backups.size(); index++) {
backups.get(index).index = index + 1;
}
return backups;
}

/**
 * Sums the size of every .json.gz file in the owner's directory without reading them, so it also
 * counts files that listBackups would leave out.
 */
public synchronized long backupUsageBytes(String ownerIdentifier) {
String ownerUuid = resolveOwnerUuid(ownerIdentifier);
long totalBytes = 0L;
Path dir = ProtectionPaths.playerBackupsDir(java.util.UUID.fromString(ownerUuid));
try {
Files.createDirectories(dir);
try (java.util.stream.Stream<Path> files = Files.list(dir)) {
for (Path path : files.filter(file -> file.getFileName().toString().endsWith(".json.gz")).toList()) {
totalBytes += Files.size(path);
}
}
} catch (IOException exception) {
throw new IllegalStateException("Failed to read backup usage", exception);
}
return totalBytes;
}

/**
 * The quota depends on the regions the owner holds right now, so it can change after a transfer or
 * an expiry.
 */
public synchronized long backupQuotaBytesFor(String ownerIdentifier) {
return backupQuotaBytes(resolveOwnerUuid(ownerIdentifier));
}

/**
 * The index is 1-based and refers to the order listBackups produces during this call. The saved
 * box is cleared first, then the saved blocks are replayed. The region record itself is not
 * touched.
 */
public synchronized void restoreBackup(ServerPlayer admin, String ownerIdentifier, int index) {
String ownerUuid = resolveOwnerUuid(ownerIdentifier);
// The resolved UUID passes straight through resolveOwnerUuid a second time.
List<ProtectionBackupInfo> backups = listBackups(ownerUuid);
if (backups.isEmpty()) {
throw new IllegalArgumentException("No backups found for " + ownerIdentifier);
}
if (index < 1 || index > backups.size()) {
throw new IllegalArgumentException("Backup index out of range");
}
ProtectionBackupInfo info = backups.get(index - 1);
ProtectionBackupData data = com.mitavex.wallet.util.CompressedJsonFileUtil.read(info.file, ProtectionBackupData.class, null);
if (data == null) {
throw new IllegalArgumentException("Backup data could not be loaded");
}
Identifier dimensionId = Identifier.tryParse(data.dimension);
if (dimensionId == null) {
throw new IllegalArgumentException("Backup dimension is invalid");
}
ResourceKey<Level> dimensionKey = ResourceKey.create(Registries.DIMENSION, dimensionId);
ServerLevel level = admin.getServer().getLevel(dimensionKey);
if (level == null) {
throw new IllegalArgumentException("Backup dimension is not available");
}
clearRegion(level, data);
restoreBlocks(level, data);
AuditLogger.log("protection-restore admin=" + admin.getGameProfile().name() + " ownerUuid=" + ownerUuid + " backup=" + info.backupId + " index=" + index);
}

/**
 * Returns null when the owner has no backups, otherwise the first entry of the newest-first list.
 */
public synchronized ProtectionBackupInfo latestBackup(String ownerIdentifier) {
List<ProtectionBackupInfo> backups = listBackups(ownerIdentifier);
return backups.isEmpty() ? null : backups.get(0);
}

public synchronized void teleportToStoneHome(ServerPlayer player) {
teleportToStoneHome(player, null);
}

/**
 * With a name it picks the newest owned region whose property name matches case-insensitively.
 * Without one it picks the most recently added owned region.
 */
public synchronized void teleportToStoneHome(ServerPlayer player, String propertyName) {
ProtectionRegion home = propertyName != null && !propertyName.isBlank()
? ownedRegionByName(player.getUUID().toString(), propertyName)
: latestOwnedRegion(player.getUUID().toString());
if (home == null) {
throw new IllegalArgumentException(propertyName != null && !propertyName.isBlank()
? "No protection named '" + propertyName + "' was found"
: "You do not own a protection stone yet");
}
// The instant permission skips the cooldown check and also leaves no cooldown behind.
boolean instant = WalletPermissions.has(player, WalletPermissionNodes.PROTECTION_STONEHOME_INSTANT);
long now = player.level().getGameTime();
long readyAt = stoneHomeCooldowns.getOrDefault(player.getUUID(), 0L);
if (!instant && now < readyAt) {
// Rounds up to whole seconds. For example, 21 ticks left gives (21 + 19) / 20 = 2 s, and 1 tick
// left gives 1 s.
long remainingSeconds = Math.max(1L, (readyAt - now + 19L) / 20L);
throw new IllegalArgumentException("Stone home is on cooldown for " + remainingSeconds + "s");
}
Identifier dimensionId = Identifier.tryParse(home.dimension);
if (dimensionId == null) {
throw new IllegalArgumentException("Home dimension is invalid");
}
ResourceKey<Level> dimensionKey = ResourceKey.create(Registries.DIMENSION, dimensionId);
ServerLevel targetLevel = player.getServer().getLevel(dimensionKey);
if (targetLevel == null) {
throw new IllegalArgumentException("Home dimension is not available");
}
// Lands on the block above the anchor, centred on X and Z, keeping the player's facing.
BlockPos targetPos = home.pos().above();
player.teleportTo(targetLevel, targetPos.getX() + 0.5, targetPos.getY(), targetPos.getZ() + 0.5, player.getYRot(), player.getXRot());
// The cooldown starts only after a teleport succeeds, so a failed check or a missing dimension
// does not use it up.
if (!instant) {
stoneHomeCooldowns.put(player.getUUID(), now + STONE_HOME_COOLDOWN_TICKS);
}
AuditLogger.log("protection-stonehome player=" + player.getGameProfile().name() + " region=" + home.id + " instant=" + instant);
}

/**
 * Scans from the end, so among several owned regions the one appended last is returned.
 */
private ProtectionRegion latestOwnedRegion(String ownerUuid) {
for (int index = regions.size() - 1; index >= 0; index--) {
ProtectionRegion region = regions.get(index);
if (ownerUuid.equals(region.ownerUuid)) {
return region;
}
}
return null;
}

private ProtectionRegion ownedRegionByName(String ownerUuid, String propertyName) {
// Lowercases with Locale.ROOT on both sides, so the match does not depend on the server's default
// locale.
String wanted = propertyName.trim().toLowerCase(java.util.Locale.ROOT);
for (int index = regions.size() - 1; index >= 0; index--) {
ProtectionRegion region = regions.get(index);
if (ownerUuid.equals(region.ownerUuid) && region.propertyName().toLowerCase(java.util.Locale.ROOT).equals(wanted)) {
return region;
}
}
return null;
}

/**
 * Snapshots every non-air block in the region's X/Z columns from the level's lowest to highest
 * build height. Air is not stored, so on restore, clearRegion is what removes blocks added after
 * the backup.
 */
private void createBackup(ServerPlayer player, ProtectionRegion region, String reason) {
Identifier dimensionId = Identifier.tryParse(region.dimension);
if (dimensionId == null) {
return;
}
ResourceKey<Level> dimensionKey = ResourceKey.create(Registries.DIMENSION, dimensionId);
ServerLevel level = player.getServer().getLevel(dimensionKey);
if (level == null) {
return;
}

ProtectionBackupData data = new ProtectionBackupData();
data.backupId = java.util.UUID.randomUUID().toString();
data.ownerUuid = region.ownerUuid;
data.ownerName = region.ownerName;
data.regionId = region.id;
data.propertyName = region.propertyName();
data.dimension = region.dimension;
data.stoneType = region.stoneType;
data.reason = reason;
data.createdAt = Instant.now().toString();
data.anchorX = region.x;
data.anchorY = region.y;
data.anchorZ = region.z;
data.minX = region.minX();
data.maxX = region.maxX();
// getMaxBuildHeight is exclusive, hence the -1 to make the inclusive Y bound that the loops use.
data.minY = level.getMinBuildHeight();
data.maxY = level.getMaxBuildHeight() - 1;
data.minZ = region.minZ();
data.maxZ = region.maxZ();

for (int x = data.minX; x <= data.maxX; x++) {
for (int z = data.minZ; z <= data.maxZ; z++) {
for (int y = data.minY; y <= data.maxY; y++) {
BlockPos pos = new BlockPos(x, y, z);
BlockState state = level.getBlockState(pos);
if (state.isAir()) {
continue;
}
ProtectionBackupBlock block = new ProtectionBackupBlock();
block.x = x;
block.y = y;
block.z = z;
block.stateSnbt = NbtUtils.writeBlockState(state).toString();
BlockEntity blockEntity = level.getBlockEntity(pos);
if (blockEntity != null) {
// The full-metadata form is stored so restoreBlocks can load it back into the block entity.
block.blockEntitySnbt = blockEntity.saveWithFullMetadata().toString();
}
data.blocks.add(block);
}
}
}

// Formatting an Instant needs a zone, and UTC keeps file names independent of the server's time
// zone.
String safeTime = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss").withZone(ZoneOffset.UTC).format(Instant.now());
// The file goes in the calling player's directory. backupOwnedRegions passes only regions that
// player owns, so this matches the owner recorded in the data.
Path file = ProtectionPaths.playerBackupsDir(player.getUUID()).resolve(safeTime + "_" + region.id + ".json.gz");
CompressedJsonFileUtil.writeAtomic(file, data);
AuditLogger.log("protection-backup player=" + player.getGameProfile().name() + " region=" + region.id + " reason=" + reason + " file=" + file.getFileName());
}

/**
 * Sorts backups newest first by modification time, then deletes from the oldest end while the
 * total exceeds quota. For example, eight 20 MiB files against a 100 MiB quota total 160 MiB:
 * indexes 7, 6 and 5 are deleted, and the loop stops at exactly 100 MiB because the test is
 * strictly greater.
 */
private void pruneOwnerBackups(UUID ownerUuid) {
Path dir = ProtectionPaths.playerBackupsDir(ownerUuid);
if (!Files.exists(dir)) {
return;
}
long quota = backupQuotaBytes(ownerUuid.toString());
try (java.util.stream.Stream<Path> files = Files.list(dir)) {
List<Path> backupFiles = files.filter(path -> path.getFileName().toString().endsWith(".json.gz"))
.sorted(java.util.Comparator.comparing(this::lastModifiedMillis).reversed())
.toList();
long totalBytes = 0L;
for (Path file : backupFiles) {
totalBytes += Files.size(file);
}
// Delete the oldest backups while over quota, always keeping the newest few.
for (int index = backupFiles.size() - 1; index >= 0 && totalBytes > quota && index + 1 > MIN_BACKUPS_TO_KEEP; index--) {
Path file = backupFiles.get(index);
long fileSize = Files.size(file);
Files.deleteIfExists(file);
totalBytes -= fileSize;
}
} catch (IOException exception) {
throw new IllegalStateException("Failed to prune backups for " + ownerUuid, exception);
}
}

/**
 * An unreadable time counts as 0, so such files sort as oldest and are pruned first.
 */
private long lastModifiedMillis(Path path) {
try {
return Files.getLastModifiedTime(path).toMillis();
} catch (IOException exception) {
return 0L;
}
}

/**
 * When no property name was recorded, the region id is used for display. The file size shows as 0
 * when it cannot be read.
 */
private ProtectionBackupInfo infoFrom(Path path, ProtectionBackupData data) {
ProtectionBackupInfo info = new ProtectionBackupInfo();
info.backupId = data.backupId;
info.ownerUuid = data.ownerUuid;
info.ownerName = data.ownerName;
info.regionId = data.regionId;
info.propertyName = data.propertyName == null || data.propertyName.isBlank() ? data.regionId : data.propertyName;
info.stoneType = data.stoneType;
info.dimension = data.dimension;
info.reason = data.reason;
info.createdAt = data.createdAt;
info.file = path;
try {
info.fileSizeBytes = Files.size(path);
} catch (IOException exception) {
info.fileSizeBytes = 0L;
}
return info;
}

/**
 * An owner with no regions, or only regions below size 128, gets the standard quota.
 */
private long backupQuotaBytes(String ownerUuid) {
boolean premium = regions.stream()
.filter(region -> ownerUuid.equals(region.ownerUuid))
.map(region -> region.type())
.anyMatch(type -> type.size() >= 128);
return premium ? PREMIUM_BACKUP_QUOTA_BYTES : STANDARD_BACKUP_QUOTA_BYTES;
}

/**
 * Backups are filed under the player who made them, so every owner directory is searched, and each
 * file is read to compare its region id. Errors on single directories or files are ignored; only a
 * failure to list the root throws.
 */
private void deleteBackupsForRegion(String regionId) {
Path root = ProtectionPaths.backupsDir();
if (!Files.exists(root)) {
return;
}
try (java.util.stream.Stream<Path> ownerDirs = Files.list(root)) {
ownerDirs.filter(Files::isDirectory).forEach(ownerDir -> {
try (java.util.stream.Stream<Path> files = Files.list(ownerDir)) {
files.filter(path -> path.getFileName().toString().endsWith(".json.gz"))
.forEach(path -> {
ProtectionBackupData data = CompressedJsonFileUtil.read(path, ProtectionBackupData.class, null);
if (data != null && regionId.equals(data.regionId)) {
try {
Files.deleteIfExists(path);
} catch (IOException ignored) {
}
}
});
} catch (IOException ignored) {
}
});
} catch (IOException exception) {
throw new IllegalStateException("Failed to delete protection backups for region " + regionId, exception);
}
}

/**
 * Fills defaults for fields that may be missing from stored JSON and drops members without a UUID.
 * It returns whether anything changed, which load uses to decide whether to save.
 */
private boolean normalizeRegion(ProtectionRegion region) {
long fallbackNow = System.currentTimeMillis();
boolean changed = false;
// Runs before the greeting defaults, which build their text from the region's display name.
if (region.ownerName == null) {
region.ownerName = "";
changed = true;
}
if (region.enterGreeting == null || region.enterGreeting.isBlank()) {
region.enterGreeting = "Entering " + region.displayName() + "'s protection.";
changed = true;
}
if (region.exitGreeting == null || region.exitGreeting.isBlank()) {
region.exitGreeting = "Leaving " + region.displayName() + "'s protection.";
changed = true;
}
if (region.customName == null) {
region.customName = "";
changed = true;
}
if (region.members == null) {
region.members = new ArrayList<>();
changed = true;
} else {
int before = region.members.size();
region.members.removeIf(member -> member == null || member.uuid == null || member.uuid.isBlank());
changed |= before != region.members.size();
}
if (region.placedAtEpochMillis <= 0L) {
region.placedAtEpochMillis = fallbackNow;
changed = true;
}
// Runs after placedAtEpochMillis is fixed because it falls back to that value. When both are zero,
// both become now, giving the region a full 30 days from that point.
if (region.lastOwnerSeenAtEpochMillis <= 0L) {
region.lastOwnerSeenAtEpochMillis = region.placedAtEpochMillis;
changed = true;
}
return changed;
}

/**
 * Replaces a greeting only when it is blank or still equal to the previous owner's default. For
 * example, with a previous owner named OldName, "Entering OldName's protection." becomes the new
 * owner's default, while a custom text stays unchanged.
 */
private void refreshDefaultGreetings(ProtectionRegion region, String previousOwnerUuid, String previousOwnerName) {
// Falls back to the UUID when the previous name is blank.
String previousDisplayName = previousOwnerName == null || previousOwnerName.isBlank() ? previousOwnerUuid : previousOwnerName;
String oldEnter = "Entering " + previousDisplayName + "'s protection.";
String oldExit = "Leaving " + previousDisplayName + "'s protection.";
if (region.enterGreeting == null || region.enterGreeting.isBlank() || region.enterGreeting.equals(oldEnter)) {
region.enterGreeting = "Entering " + region.ownerName + "'s protection.";
}
if (region.exitGreeting == null || region.exitGreeting.isBlank() || region.exitGreeting.equals(oldExit)) {
region.exitGreeting = "Leaving " + region.ownerName + "'s protection.";
}
}

private boolean hasNoExpiryPermission(ServerPlayer player) {
return WalletPermissions.has(player, WalletPermissionNodes.PROTECTION_NOEXPIRY);
}

/**
 * A string that parses as a UUID is returned as it is, even if no region uses it. Otherwise owner
 * names are matched case-insensitively: several regions of the same owner are fine, two different
 * UUIDs under the same name are rejected, and no match throws.
 */
private String resolveOwnerUuid(String ownerIdentifier) {
try {
java.util.UUID.fromString(ownerIdentifier);
return ownerIdentifier;
} catch (IllegalArgumentException ignored) {
}
String found = null;
for (ProtectionRegion region : regions) {
if (region.ownerName != null && region.ownerName.equalsIgnoreCase(ownerIdentifier)) {
if (found != null && !found.equals(region.ownerUuid)) {
throw new IllegalArgumentException("Multiple protections share that name. Use UUID instead.");
}
found = region.ownerUuid;
}
}
if (found == null) {
throw new IllegalArgumentException("Protection owner not found: " + ownerIdentifier);
}
return found;
}

/**
 * Sets every non-air block in the saved box to air with block updates, except the anchor and any
 * protection stone, so stones inside the area survive the restore.
 */
private void clearRegion(ServerLevel level, ProtectionBackupData data) {
for (int x = data.minX; x <= data.maxX; x++) {
for (int z = data.minZ; z <= data.maxZ; z++) {
for (int y = data.minY; y <= data.maxY; y++) {
BlockPos pos = new BlockPos(x, y, z);
if (x == data.anchorX && y == data.anchorY && z == data.anchorZ) {
continue;
}
if (ModBlocks.typeFor(level.getBlockState(pos).getBlock()) != null) {
continue;
}
if (!level.getBlockState(pos).isAir()) {
level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
}
}
}
}
}

/**
 * Sets each saved state first, so the block entity created for that state exists before its saved
 * data is loaded into it. A block whose SNBT fails to parse or apply is skipped, and the loop
 * continues with the next block.
 */
private void restoreBlocks(ServerLevel level, ProtectionBackupData data) {
for (ProtectionBackupBlock block : data.blocks) {
try {
BlockPos pos = new BlockPos(block.x, block.y, block.z);
CompoundTag stateTag = TagParser.parseCompoundFully(block.stateSnbt);
BlockState state = NbtUtils.readBlockState(level.holderLookup(Registries.BLOCK), stateTag);
level.setBlockAndUpdate(pos, state);
if (block.blockEntitySnbt != null && !block.blockEntitySnbt.isBlank()) {
BlockEntity blockEntity = level.getBlockEntity(pos);
if (blockEntity != null) {
CompoundTag blockEntityTag = TagParser.parseCompoundFully(block.blockEntitySnbt);
blockEntity.load(blockEntityTag);
blockEntity.setChanged();
}
}
} catch (Exception ignored) {
}
}
}
}
