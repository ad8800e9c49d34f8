// Stand-in for the game window: a fixed GUI-scaled size of 480 x 270 (1920 x 1080 at GUI scale 4).
package net.minecraft.client;

public class Window {
    public int getGuiScaledWidth() {
        return 480;
    }

    public int getGuiScaledHeight() {
        return 270;
    }
}
