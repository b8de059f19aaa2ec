/*
 * Draws a small map of the current zone from the images held by the view point manager, with a
 * blinking dot at the avatar's position. Nothing is painted while those images are null. Otherwise
 * paint fills a translucent water colour, stretches two zone image tiles side by side, then places
 * the dot by mapping the avatar's x and z world coordinates into component pixels.
 */
package melnomex.v4.gui;

import melnomex.v4.system.AnimationManager;
import melnomex.v4.system.MelnoMexDefs;
import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.ViewPointManager;

import java.awt.Color;

import javax.media.opengl.GL;

import sora.gl.GLComponent;
import sora.gl.GLGraphics;
import sora.gl.GLImage;

public final class ZoneMap extends GLComponent {
    
    private ViewPointManager viewPointManager;
    private AnimationManager animationManager;
    
    private static final Color WATER = new Color(0, 0, 160, 153);
    
    private static final Color[] COLORS = {
        new Color(1f, 0f, 0f, 1f),
        new Color(1, 0.2f, 0, 1),
        new Color(1, 0.4f, 0, 1),
        new Color(1, 0.6f, 0, 1),
        new Color(1, 0.8f, 0, 1),
        new Color(1f, 1f, 0f, 1f),
    };
    
    /**
     * Picks a colour for each animation frame: four frames red, a ramp up to yellow, four frames
     * yellow, then a ramp back, repeating every 16 frames.
     */
    private static final int[] INDEXES = {
        0,0,0,0,
        1,2,3,4,
        5,5,5,5,
        4,3,2,1,
    };
    
    public ZoneMap(MelnoMexSystem s) {
        this.viewPointManager = s.getViewPointManager();
        this.animationManager = s.getAnimationManager();
        this.setSize(210, 140);
    }
    
    public void paint(GLGraphics g) {
        GLImage[] images = this.viewPointManager.getZoneGLImages();
        if (images != null) {
            g.setColor(WATER);
            g.fillRect(0, 0, this.width, this.height);
            // Tile sizes are scaled from 1024-texel textures to the component; for a 210-wide
            // component the second tile is round(210 / 1080 * 64) = 12 pixels wide.
            int nWidth = (int) Math.round(this.width * 1024.0 / MelnoMexDefs.ZONE_MAP_IMAGE_WIDTH);
            int nHeight = (int) Math.round(this.height * 1024.0 / MelnoMexDefs.ZONE_MAP_IMAGE_HEIGHT);
            g.setColor(Color.WHITE);
            GL gl = g.getGL();
            gl.glEnable(GL.GL_BLEND);
            // The source colour is scaled by the alpha already in the frame, and the existing
            // colour by one minus the source alpha.
            gl.glBlendFunc(GL.GL_DST_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
            gl.glEnable(GL.GL_TEXTURE_2D);
            double z = g.getDepth();
            this.drawImage(gl, images[0], 0, 0, z, nWidth, nHeight);
            this.drawImage(gl, images[1], nWidth, 0, z, (int) Math.round(this.width / 1080.0 * 64), nHeight);
            gl.glDisable(GL.GL_TEXTURE_2D);
            gl.glDisable(GL.GL_BLEND);
            double[] avatar = this.viewPointManager.getAvatar();
            // Avatar coordinates are centred on zero, so adding half the zone size shifts them to
            // start at the map's edge; an avatar at x 0 lands at width / 2.
            int x = (int) (this.width * (avatar[0] + MelnoMexDefs.ZONE_MAP_WIDTH / 2) / MelnoMexDefs.ZONE_MAP_WIDTH);
            int y = (int) (this.height * (avatar[2] + MelnoMexDefs.ZONE_MAP_HEIGHT / 2) / MelnoMexDefs.ZONE_MAP_HEIGHT);
            int index = this.animationManager.getBaseAnimationCount() % 16;
            g.setColor(COLORS[INDEXES[index]]);
            g.fillCircle(x, y, 3, 12);
        }
    }
    
    /**
     * Maps the whole texture, from (0, 0) to (1, 1), onto the given rectangle at depth z; the
     * caller enables texturing and blending around it.
     */
    private void drawImage(GL gl, GLImage image, int x, int y, double z, int width, int height) {
        int x2 = x + width;
        int y2 = y + height;
        image.bind(gl);
        gl.glBegin(GL.GL_QUADS);
        gl.glTexCoord2d(0, 0);
        gl.glVertex3d(x, y, z);
        gl.glTexCoord2d(1, 0);
        gl.glVertex3d(x2, y, z);
        gl.glTexCoord2d(1, 1);
        gl.glVertex3d(x2, y2, z);
        gl.glTexCoord2d(0, 1);
        gl.glVertex3d(x, y2, z);
        gl.glEnd();
    }

}
