/*
 * Base for client-side trees. It adds an offset, parameter lookup from a per-type properties set,
 * and texture loading. Resource paths are derived from the tree's type. TreeFactory sets props in
 * the same package and supplies the type, so parameter lookups need props to be set first.
 */
package melnomex.qute.client.tree;

import melnomex.client.zbuf.Texture;
import melnomex.qute.client.system.ImageLoader;

import java.awt.Color;
import java.awt.Point;
import java.util.Properties;

public abstract class Tree implements melnomex.pub.api.Tree {

	public final void setOffset(final Point offset) {
		this.offset = offset;
	}

	public final Point getOffset() {
		return offset;
	}

	public String getParameter(final String key) {
		return props.getProperty(key);
	}

	public int getParameterByInt(final String key) {
		// Throws NumberFormatException when the key is missing or not an integer.
		return Integer.parseInt(props.getProperty(key));
	}

	public double getParameterByDouble(final String key) {
		// Throws NullPointerException when the key is missing.
		return Double.valueOf(props.getProperty(key)).doubleValue();
	}

	public Texture getTexture(
		final String textureName,
		final boolean isTarget,
		final boolean repeat
	) {
		// Target textures come from the type's folder, others from the shared base. For example,
		// type Foo and name leaf give /resources/tree/Foo/leaf.ipz.
		return ImageLoader.getTextureLoader().getTexture(
			(isTarget ? getResourcePath() : BASE_PATH) + textureName + ".ipz",
			1, 1, 1,
			true,
			repeat
		);
	}

	public Texture getTexture(final String textureName, final boolean isTarget) {
		// Shorthand that always repeats the texture.
		return getTexture(textureName, isTarget, true);
	}

	public String getResourcePath() {
		// Built once on first use and reused afterwards.
		if (resourcePath == null) {
			resourcePath = BASE_PATH + getType() + '/';
		}
		return resourcePath;
	}

	public abstract Color getColor();

	//--------------------------------------------------------------------
	// Param

	Point offset;

	String resourcePath;

	Properties props;

	//--------------------------------------------------------------------
	// Param

	private static final String BASE_PATH = "/resources/tree/";

}
