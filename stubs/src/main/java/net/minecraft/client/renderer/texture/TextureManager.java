// Stand-in for Minecraft's texture manager: the textures registered under an id until released.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureManager {
    private final Map<Identifier, DynamicTexture> textures = new HashMap<>();

    /** Registers the texture under a dynamic id made from the name. */
    public Identifier register(String name, DynamicTexture texture) {
        Identifier id = Identifier.withDefaultNamespace("dynamic/" + name);
        textures.put(id, texture);
        return id;
    }

    public void release(Identifier id) {
        textures.remove(id);
    }
}
