// Stand-in for Minecraft's render state switches: nothing is rendered, so they do nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }
}
