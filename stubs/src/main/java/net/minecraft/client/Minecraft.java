// Stand-in for the Minecraft client: the GUI and its screen, options, language, font and the server connection.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Gui gui = new Gui(this);
    public final Options options = new Options();
    public final Font font = new Font();
    /** The player this client plays as, while connected. */
    public Player player;
    /** The level the player is in, while connected. */
    public Level level;
    private final Window window = new Window();
    private final LanguageManager languageManager = new LanguageManager();
    private final TextureManager textureManager = new TextureManager();
    private ClientPacketListener connection;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** Connects this client to the server as the given player, or disconnects it with null. */
    public void setConnection(Player player) {
        this.player = player;
        this.level = player == null ? null : player.level();
        this.connection = player == null ? null : new ClientPacketListener();
    }
}
