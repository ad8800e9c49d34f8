// Stand-in for Minecraft's ServerLevelAccessor: a level on the server, as spawn events hand it out.
package net.minecraft.world.level;

public interface ServerLevelAccessor {
}
