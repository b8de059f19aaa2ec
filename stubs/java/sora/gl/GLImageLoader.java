/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

/** Class-path images (png, gif, jpg) as textures, one GLImage per path. */
public class GLImageLoader {
    private static final Map CACHE = new HashMap();

    /**
     * path: a class-path resource such as "res/gui/cross.png". A path with no readable image
     * gives (and keeps giving) a transparent 1x1 image, with a warning, since callers use the
     * result at once, often in static initialisers.
     */
    public static GLImage getGLImage(String path) {
        synchronized (CACHE) {
            GLImage image = (GLImage)CACHE.get(path);
            if (image == null) {
                image = load(path);
                CACHE.put(path, image);
            }
            return image;
        }
    }

    private static GLImage load(String path) {
        String name = path.startsWith("/") ? path.substring(1) : path;
        URL url = GLImageLoader.class.getClassLoader().getResource(name);
        try {
            BufferedImage image = url != null ? ImageIO.read(url) : null;
            if (image != null)
                return toGLImage(image);
            System.err.println("GLImageLoader: no image at " + path);
        } catch (Exception e) {
            System.err.println("GLImageLoader: " + path + ": " + e);
        }
        return new GLImage(new byte[4], 1, 1, 1, 1, true);
    }

    /** any image, padded to a power-of-two texture with alpha */
    public static GLImage toGLImage(BufferedImage image) {
        return new GLImage(image, image.getWidth(), image.getHeight(), true);
    }
}
