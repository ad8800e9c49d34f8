// Stand-in for Minecraft's native image: a decoded image that keeps only its size.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage {
    private final int width;
    private final int height;

    private NativeImage(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Decodes the image; data that is no image fails with an IOException. */
    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("Could not decode image");
        return new NativeImage(image.getWidth(), image.getHeight());
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
