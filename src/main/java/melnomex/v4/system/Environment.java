/*
 * Holds the scene's global state (season, hour, weather, temperature, wind) in static fields,
 * along with int codes for the seasons, hours and weather kinds. setColor maps HOUR and WEATHER to
 * a brightness factor and sets it as the GL colour; the RGB variants scale a given colour by the
 * same factors instead. DefaultAnimation calls setColor before textured passes drawn with
 * MODULATE, so those textures are dimmed by time and weather. All fields are shared statics, so
 * any write is seen at once by every caller.
 */
package melnomex.v4.system;

import javax.media.opengl.GL;

/**
 * 描述场景的类, 包括季节, 天气, 气温, 风向, 风力等等.
 * 
 * 
 */
public final class Environment {

	/**
	 * 当前季节.
	 */
	public static int SEASON;
	/**
	 * 当前时刻.
	 */
	public static int HOUR;

	/**
	 * setColor tells apart only SUNNY, CLOUDY and all other values, which share the darkest
	 * factor.
	 */
	public static int WEATHER;
	/**
	 * 当前气温.
	 */
	public static int TEMPERATURE;
	/**
	 * 当前风向度数.
	 */
	public static int DIRECTIONOFWIND;
	/**
	 * 当前风力.
	 */
	public static int FORCEOFWIND;



	public static int BACKGROUND_INDEX;

	/**
	 * 春季
	 */
	public static final int SPRING = 0;
	/**
	 * 夏季
	 */
	public static final int SUMMER = 1;
	/**
	 * 秋季
	 */
	public static final int AUTUMN = 2;
	/**
	 * 冬季
	 */
	public static final int WINTER = 3;


	/**
	 * 早晨
	 */
	public static final int MORNING = 0;
	/**
	 * 中午
	 */
	public static final int NOON = 1;
	/**
	 * 傍晚
	 */
	public static final int EVENING = 2;
	/**
	 * 深夜
	 */
	public static final int NIGHT = 3;


	/**
	 * 晴
	 */
	public static final int SUNNY = 0;

	/**
	 * 多云
	 */
	public static final int CLOUDY = 1;

	/**
	 * 雨
	 */
	public static final int RAINY = 2;

	/**
	 * 雷雨
	 */
	public static final int THUNDER = 3;
	/**
	 * 雪
	 */
	public static final int SNOWY = 4;

	public static void setColor(final GL gl) {
		// Gray factors for SUNNY, CLOUDY and other weather are: noon 1.0, 0.9, 0.8; night 0.6,
		// 0.5, 0.4; morning 0.8, 0.7, 0.6.
		if (HOUR == NOON) {
			if (WEATHER == SUNNY)
				gl.glColor4f( 1f, 1f, 1f, 1f);
			else if (WEATHER == CLOUDY)
				gl.glColor4f( 0.9f, 0.9f, 0.9f, 1f);
			else
				gl.glColor4f( 0.8f, 0.8f, 0.8f, 1f);
		} else if (HOUR == NIGHT) {
			if (WEATHER == SUNNY)
				gl.glColor4f( 0.6f, 0.6f, 0.6f, 1f);
			else if (WEATHER == CLOUDY)
				gl.glColor4f( 0.5f, 0.5f, 0.5f, 1f);
			else
				gl.glColor4f( 0.4f, 0.4f, 0.4f, 1f);
		} else if (HOUR == MORNING) {
			if (WEATHER == SUNNY)
				gl.glColor4f( 0.8f, 0.8f, 0.8f, 1f);
			else if (WEATHER == CLOUDY)
				gl.glColor4f( 0.7f, 0.7f, 0.7f, 1f);
			else
				gl.glColor4f( 0.6f, 0.6f, 0.6f, 1f);
		} else {
			// This branch covers EVENING and any HOUR outside 0..3. Sunny weather here gives a
			// reddish (1, 0.8, 0.8).
			if (WEATHER == SUNNY)
				gl.glColor4f( 1f, 0.8f, 0.8f, 1f);
			else if (WEATHER == CLOUDY)
				gl.glColor4f( 0.7f, 0.7f, 0.7f, 1f);
			else
				gl.glColor4f( 0.6f, 0.6f, 0.6f, 1f);
		}
	}

	/**
	 * Reads only the first three elements, so the array needs at least three; glColor3f leaves
	 * alpha at 1.
	 */
	public static void setColor(final GL gl, final float[] color) {
		setColor(gl, color[0],color[1],color[2]);
	}

	/**
	 * For example, NIGHT with CLOUDY and (1, 0.5, 0.2) gives (0.5, 0.25, 0.1).
	 */
	public static void setColor(final GL gl, float r, float g, float b) {
		if (HOUR == NOON) {
			if (WEATHER == SUNNY)
				gl.glColor3f( r, g, b);
			else if (WEATHER == CLOUDY) 
				gl.glColor3f( r*.9f, g*.9f, b*.9f);
			else 
				gl.glColor3f( r*.8f, g*.8f, b*.8f);
		} else if (HOUR == NIGHT) {
			if (WEATHER == SUNNY) 
				gl.glColor3f( r*.6f, g*.6f, b*.6f);
			else if (WEATHER == CLOUDY) 
				gl.glColor3f( r*.5f, g*.5f, b*.5f);
			else 
				gl.glColor3f( r*.4f, g*.4f, b*.4f);
		} else if (HOUR == MORNING) {
			if (WEATHER == SUNNY) 
				gl.glColor3f( r*.8f, g*.8f, b*.8f);
			else if (WEATHER == CLOUDY) 
				gl.glColor3f( r*.7f, g*.7f, b*.7f);
			else 
				gl.glColor3f( r*.6f, g*.6f, b*.6f);
		} else {
			if (WEATHER == SUNNY) 
				gl.glColor3f( r, g*.8f, b*.8f);
			else if (WEATHER == CLOUDY) 
				gl.glColor3f( r*.7f, g*.7f, b*.7f);
			else 
				gl.glColor3f( r*.6f, g*.6f, b*.6f);
		}
	}


}
