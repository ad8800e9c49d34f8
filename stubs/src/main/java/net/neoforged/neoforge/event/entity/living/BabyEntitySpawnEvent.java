// Stand-in for NeoForge's breeding event: the child two parents make and the player who bred them.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public class BabyEntitySpawnEvent extends Event {
    private final Mob child;
    private final Player causedByPlayer;

    public BabyEntitySpawnEvent(Mob child, Player causedByPlayer) {
        this.child = child;
        this.causedByPlayer = causedByPlayer;
    }

    public Mob getChild() {
        return child;
    }

    public Player getCausedByPlayer() {
        return causedByPlayer;
    }
}
