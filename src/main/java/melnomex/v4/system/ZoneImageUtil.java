/*
 * Loads a zone's map picture from the classpath and splits it into two GL textures kept in static
 * fields. The first 1024 source columns go into a 1024 by 1024 image, and the columns from 1024 to
 * ZONE_MAP_IMAGE_WIDTH are scaled to 56 wide inside a 64 by 1024 image.
 */
package melnomex.v4.system;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

import sora.gl.GLImage;

/**
 * 区画名表示に使用されるイメージファイルのロードと区画名表示イメージの生成などを行う
 */
public final class ZoneImageUtil {

    public synchronized static GLImage[] getZoneGLImage(String zone) {
        try {
            BufferedImage bi = ImageIO.read(ZoneImageUtil.class.getResource("/res/zone/"+zone+".png"));
            GLImage glImage0 = zoneImage0;
            zoneImage0 = createGLImage(bi, 1024, 1024, 1024, MelnoMexDefs.ZONE_MAP_IMAGE_HEIGHT, 0, 1024);
            // Each old image is disposed only after its replacement exists, and the method is
            // synchronized so two zone loads cannot dispose each other's images.
            if (glImage0 != null) {
                glImage0.dispose();
            }
            GLImage glImage1 = zoneImage1;
            zoneImage1 = createGLImage(bi, 64, 1024, 56, MelnoMexDefs.ZONE_MAP_IMAGE_HEIGHT, 1024, MelnoMexDefs.ZONE_MAP_IMAGE_WIDTH);
            if (glImage1 != null) {
                glImage1.dispose();
            }
            bi.flush();
            return new GLImage[]{zoneImage0, zoneImage1};
        } catch (IOException ex) {
            ex.printStackTrace();
            // On a read error the previous images stay in the fields, but the caller gets null.
            return null;
        }
    }
    
    private static GLImage createGLImage(BufferedImage bi, int w, int h, int destw, int desth, int srcx1, int srcx2) {
        BufferedImage destImage = GLImage.createBufferedImage(w, h, true);
        Graphics2D g2d = destImage.createGraphics();
        g2d.setBackground(BACKGROUND);
        // Clearing with the fully transparent background leaves everything outside the drawn map
        // transparent.
        g2d.clearRect(0, 0, w, h);
        g2d.drawImage(bi, 0, 0, destw, desth, srcx1, 0, srcx2, MelnoMexDefs.ZONE_MAP_IMAGE_HEIGHT, null);
        g2d.dispose();
        GLImage glImage = new GLImage(destImage, destw, desth, true);
        destImage.flush();
        return glImage;
    }
    
    private static final Color BACKGROUND = new Color(0x00, 0x00, 0x00, 0x00);
    
    private static GLImage zoneImage0;
    private static GLImage zoneImage1;

}
