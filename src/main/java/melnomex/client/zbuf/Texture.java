/*
 * Holds a palette-indexed pixel sheet split into hframes by vframes frames and tracks which frame
 * renderers read. setFrame turns a frame number into offset, the index of that frame's top-left
 * texel, to which callers add row times width plus column. The constructors without data leave the
 * arrays unset until init or share fills them.
 */
package melnomex.client.zbuf;

public class Texture {
    /**
     * originalPalette is a fresh copy taken whenever palette is set, while palette is the array
     * passed in or shared.
     */
    private int[] palette, originalPalette;
    private byte[] pixels;
    private int width, height;
    private int frameWidth, frameHeight;

    private int offset;
    private int currentFrame;
    private int hframes, vframes, nframes;

    public Texture() {
	this(1, 1, 1);
    }

    public Texture(int frames) {
	this(frames, 1, frames);
    }

    public Texture(int hframes, int vframes, int nframes) {
	this.hframes = hframes;
	this.vframes = vframes;
	this.nframes = nframes;
    }

    public Texture(int palette[], byte[] pixels, int width, int height,
    int nframes, int hframes, int vframes) {
	this.palette = palette;
	this.originalPalette = new int[palette.length];
	System.arraycopy(palette, 0, originalPalette, 0, palette.length);
	this.pixels = pixels;

	this.width = width;
	this.height = height;

	this.nframes = nframes;
	this.hframes = hframes;
	this.vframes = vframes;

	// Integer division: a sheet 100 pixels wide with 3 frames across gives frames 33 wide; hframes
	// or vframes of zero throws.
	this.frameWidth = width / hframes;
	this.frameHeight = height / vframes;
    }

    public Texture(int palette[], byte[] pixels, int width, int height, int frames) {
	this(palette, pixels, width, height, frames, frames, 1);
    }

    public void init(int palette[], byte[] pixels, int width, int height,
    int nframes, int hframes, int vframes) {
	this.palette = palette;
	this.originalPalette = new int[palette.length];
	System.arraycopy(palette, 0, originalPalette, 0, palette.length);
	this.pixels = pixels;

	this.width = width;
	this.height = height;

	this.nframes = nframes;
	this.hframes = hframes;
	this.vframes = vframes;

	this.frameWidth = width / hframes;
	this.frameHeight = height / vframes;
    }

    /**
     * Shares the base's palette and pixel arrays but copies originalPalette; offset and current
     * frame keep this texture's values.
     */
    public final Texture share(Texture base) {
	this.palette = base.palette;
	this.originalPalette = new int[palette.length];
	System.arraycopy(palette, 0, originalPalette, 0, palette.length);
	this.pixels = base.pixels;

	this.vframes = base.vframes;
	this.nframes = base.nframes;
	this.hframes = base.hframes;

	this.width = base.width;
	this.height = base.height;

	this.frameWidth = base.frameWidth;
	this.frameHeight = base.frameHeight;
	return this;
    }

    public void dispose() {
	this.originalPalette = null;
	this.palette = null;
	this.pixels = null;
    }

    public final int width() {
	return width;
    }

    public final int height() {
	return height;
    }

    public final int frameWidth() {
	return frameWidth;
    }

    public final int frameHeight() {
	return frameHeight;
    }

    public final int[] palette() {
	return (palette);
    }

    public final int[] originalPalette() {
	return (originalPalette);
    }

    public final byte[] pixels() {
	return (pixels);
    }

    public final int offset() {
	return (offset);
    }

    public final int currentFrame() {
	return (currentFrame);
    }

    public final int nframes() {
	return (nframes);
    }

    public final void nextFrame() {
	// After frame nframes minus 1 it wraps to frame 0.
	if (currentFrame < nframes - 1) {
	    setFrame(currentFrame + 1);
	} else {
	    setFrame(0);
	}
    }

    public final void setFrame(int frame) {
	this.currentFrame = frame;
	int tx = (frame % hframes);
	int ty = (frame / hframes);
	// With width 128, 32 by 32 frames and hframes 4, frame 5 is column 1, row 1, so offset is 32 +
	// 32 * 128 = 4128.
	this.offset = tx * frameWidth + ty * frameHeight * width;
    }
}
