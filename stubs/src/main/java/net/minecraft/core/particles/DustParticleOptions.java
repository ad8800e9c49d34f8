// Stand-in for Minecraft's coloured dust particle (1.20 shape: colour vector and scale).
package net.minecraft.core.particles;

import org.joml.Vector3f;

public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
}
