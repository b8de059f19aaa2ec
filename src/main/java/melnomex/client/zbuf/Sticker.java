/*
 * Draws the current texture frame into a z-buffer, scaled by scale and optionally mirrored, with
 * depth per row from calcDz. Where a drawn pixel lands on an info entry that shares a bit with
 * what and has the same low 16 bits as where, its depth is lifted just in front of the stored one.
 * The info array starts as the shared one from Pixels; the overload that takes an array replaces
 * it.
 */
package melnomex.client.zbuf;

import melnomex.client.movie.Pixels;
import melnomex.client.util.Point3D;

// Billboard sprite that is drawn in front of pixels tagged with the given target
public class Sticker extends BillBoard{
    private int[] info;
    private int	 where;
    private int	 what;

    public Sticker(double x, double y, double z, int w, int h) {
	super(x, y, z, w, h);
	info = Pixels.instance().pixels();
    }

    public Sticker(double x, double y, double z, int w, int h, int what, int where) {
	super(x, y, z, w, h);
	this.what  = what;
	this.where = where;
	info = Pixels.instance().pixels();
    }

    public void setTarget(int what, int where){
	this.what	= what ;
	this.where	= where;
    }

    public void resolvePixels(double theta, double phai, int offX, int offY,
        double scale, Point3D off, ZBuffer za, boolean reverseU, int frame, int[] info) {
	// Replaces the info array for this call and every later call that omits it.
	this.info = info;
	resolvePixels(theta, phai, offX, offY, scale, off, za, reverseU, frame);
    }

    public void resolvePixels(double theta, double phai, int offX, int offY,
        double scale, Point3D off, ZBuffer za, boolean reverseU, int frame) {
	// The frame is set first because offset, read below, depends on it.
	texture.setFrame(frame);
	double ax = this.x;
	double ay = this.y;
	double az = this.z;
	if (off != null) {
	    ax += off.x;
	    ay += off.y;
	    az += off.z;
	}
	ax *= scale;
	ay *= scale;
	az *= scale;
	int[] pix       = za.pixels();
	short[] zbuf    = za.zbuf();
	int dwidth      = za.width();
	int dheight     = za.height();
	int[] tpal      = texture.palette();
	byte[] tpix     = texture.pixels();
	int swidth      = texture.frameWidth();
	int sheight     = texture.frameHeight();
	int twidth      = texture.width();
	int soff        = texture.offset();

	offX += (int)ax + (int)(offsetX * scale);
	offY -= (int)ay - (int)(offsetY * scale);
	double sin = Math.sin(phai);
	double cos = Math.cos(phai);
	double sw = swidth * scale;
	double sh = sheight * scale;
	int maxX = (int)sw;
	int maxY = (int)sh;
	// Only the low 16 bits of where are compared, so where 0x00030005 matches info entries whose
	// low half is 0x0005.
	int whereCheck = where & 0x0000ffff;
        
        for (int y = 0; y < maxY; y++) {
	    int tgtY = y + offY;
	    if (tgtY + maxY < 0) {
		break;
	    }
	    if (tgtY >= dheight) {
		break;
	    }
	    int tgt = offX + tgtY * dwidth;
            // The source row is the screen row divided by scale, so with scale 2 each texture row
            // fills two screen rows.
            int src = soff + twidth * (int)(y / scale);
	    if (reverseU) {
		src += swidth - 1;
	    }
	    int z = calcDz(az, maxY, y, sin, cos);
	    for (int x = 0; x < maxX; x++) {
		int tgtX = x + offX;
		if (tgtX >= dwidth) {
		    break;
		}
		// Pixels left of the screen, or in rows above it where tgt is negative, still advance tgt
		// so that it stays in step with x.
		if (tgtX < 0 || tgt < 0) {
		    tgt++;
		    continue;
		}
		// On a match z becomes one above the stored depth, and the raised value is kept for the
		// rest of this row.
		if (zbuf[tgt] >= z && (info[tgt] & what) != 0 && (info[tgt] & 0x0000ffff) == whereCheck) {
		    z = zbuf[tgt] + 1;
		}
		if (zbuf[tgt] < z) {
		    int idx = (int)(x / scale);
		    if (reverseU) {
			idx = -idx;
		    }
		    int pe = tpal[tpix[src + idx] & 0x0ff];
		    // Texels with zero alpha bits draw nothing and leave the depth as it was.
		    if ((pe & 0xff000000) != 0) {
			zbuf[tgt] = (short)z;
			pix[tgt] = pe;
		    }
		}
		tgt++;
	    }
        }
    }
}
