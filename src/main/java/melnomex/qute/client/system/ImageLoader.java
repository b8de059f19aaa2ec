/*
 * Holds one TextureLoader, created when the class loads. Every caller shares it through the static
 * getter.
 */
package melnomex.qute.client.system;

import melnomex.client.movie.TextureLoader;

public class ImageLoader {

	private ImageLoader() {
		textureLoader = new TextureLoader();
	}

	public static TextureLoader getTextureLoader() {
		return imageLoader.textureLoader;
	}

	//--------------------------------------------------------------------
	// Param

	private static ImageLoader imageLoader = new ImageLoader();

	private TextureLoader textureLoader;
	
}
