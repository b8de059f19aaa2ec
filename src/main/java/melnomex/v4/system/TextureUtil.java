/*
 * Turns a multi-frame palette texture into one GLImage per frame. getImages loads the texture and
 * reads its frame size, palette and index pixels. For each frame it copies that frame's slice into
 * a new RGBA byte buffer whose sides are rounded up to powers of two, and the padding stays zero.
 */
package melnomex.v4.system;

import melnomex.client.movie.TextureLoader;
import melnomex.client.zbuf.Texture;

import sora.gl.GLImage;

/**
 * テクスチャユーティリティクラス
 */
public final class TextureUtil {
    
    /**
     * インタポからテクスチャの獲得.
     * 
     * @param texName テクスチャ名
     * @param size フレーム数
     * @return フレームごとのイメージ
     */
    public static GLImage[] getImages(String texName, int size){
        Texture tex = textureLoader.getTexture(texName, size, size, 1, false, false);
        int frameWidth = tex.frameWidth();
        int frameHeight = tex.frameHeight();
        
        int colorsInt[] = tex.palette();
        byte colorIndex[] = tex.pixels();
        tex.dispose();
        
        // Starting at 2 and doubling gives the smallest power of two not below the frame size,
        // with a floor of 2; a frame 100 wide gets width 128.
        int width = 2;
        int height = 2;
        
        while(width < frameWidth){
            width *= 2;
        }
        
        while(height < frameHeight){
            height *= 2;
        }
        
        
        GLImage[] images = new GLImage[size];
        int bytesLength = width * height * 4;
        for (int i=0; i<size; i++) {
            byte bytes[] = new byte[bytesLength];
            for (int y=0; y<frameHeight; y++) {
                int destRow = y *width;
                // Frames sit side by side in one row of the source, so frame i starts frameWidth*i
                // pixels into each source row of tex.width() pixels.
                int srcRow = y * tex.width() + frameWidth * i;
                for (int x=0; x<frameWidth; x++) {
                    // The & 0xFF turns the signed byte into a palette index from 0 to 255.
                    int color = colorsInt[colorIndex[srcRow + x] & 0xFF];
                    int k = (destRow + x) *4;
                    // The palette int is read as ARGB and written out as R, G, B, A bytes.
                    bytes[k] = (byte)(color >> 16);
                    bytes[k + 1] = (byte)(color >> 8);
                    bytes[k + 2] = (byte)(color);
                    bytes[k + 3] = (byte)(color >> 24);
                }
            }
            images[i] = new GLImage(bytes, width, height, frameWidth, frameHeight, true);
        }
        return images;
    }
    
    private static TextureLoader textureLoader = new TextureLoader();
}
