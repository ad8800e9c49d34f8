// Stand-in for NeoForge's event before a mob joins the world; a cancelled one does not spawn.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.bus.api.ICancellableEvent;

public class FinalizeSpawnEvent extends LivingEvent implements ICancellableEvent {
    private final ServerLevel level;
    private final EntitySpawnReason spawnType;
    private boolean spawnCancelled;

    public FinalizeSpawnEvent(Mob mob, ServerLevel level, EntitySpawnReason spawnType) {
        super(mob);
        this.level = level;
        this.spawnType = spawnType;
    }

    @Override
    public Mob getEntity() {
        return (Mob) super.getEntity();
    }

    public ServerLevelAccessor getLevel() {
        return level;
    }

    public EntitySpawnReason getSpawnType() {
        return spawnType;
    }

    public void setSpawnCancelled(boolean cancel) {
        this.spawnCancelled = cancel;
    }

    public boolean isSpawnCancelled() {
        // Also true when the event is cancelled; in NeoForge that only skips finalizeSpawn, and
        // only setSpawnCancelled stops the spawn.
        return spawnCancelled || isCanceled();
    }
}
