/*
 * Holds shared constants and settings: map geometry, map colours, fonts, date formats, a per-user
 * data directory and two property files read from the classpath. The geometry values depend on
 * each other: a lot is 288 units, so the map is 60 × 288 = 17280 by 40 × 288 = 11520 units. At
 * 1080 × 720 image pixels that is 16 units per pixel, and DOT_SIZE is 288 / 18 = 16. The static
 * initializer loads the properties and creates the data directories when the class is first used.
 */
package melnomex.v4.system;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Properties;

public final class MelnoMexDefs {

	/**
	 * 土地の列数。
	 */
	public static final int LOT_COLUMNS = 60;
	
	/**
	 * 土地の行数。
	 */
	public static final int LOT_ROWS = 40;
	
	/**
	 * ゾーンマップ画像の幅。
	 */
	public static final int ZONE_MAP_IMAGE_WIDTH = 1080;
	
	/**
	 * ゾーンマップ画像の高さ。
	 */
	public static final int ZONE_MAP_IMAGE_HEIGHT = 720;
	
	/**
	 * 土地のサイズ。
	 */
	public static final float LOT_SIZE = 288F;
	
	/**
	 * 基準ドットサイズ。
	 */
	public static final float DOT_SIZE = LOT_SIZE / 18F;
	
	/**
	 * 基準ドット。
	 */
	public static final float DOT = 1F;
	
	/**
	 * ゾーンマップの幅。
	 */
	public static final float ZONE_MAP_WIDTH = LOT_COLUMNS * LOT_SIZE;
	
	/**
	 * ゾーンマップの高さ。
	 */
	public static final float ZONE_MAP_HEIGHT = LOT_ROWS * LOT_SIZE;
	
	/**
	 * ゾーンマップの「水」の色。
	 */
	public static final int MAP_WATER = 0xFF0000A0;
	
	/**
	 * ゾーンマップの「平野１」の色。
	 */
	public static final int MAP_PLAIN1 = 0xFF008F00;
	
	/**
	 * ゾーンマップの「平野２」の色。
	 */
	public static final int MAP_PLAIN2 = 0xFF00D000;
	
	/**
	 * ゾーンマップの「砂漠」の色。
	 */
	public static final int MAP_DESERT = 0xFFF5F47D;
	
	/**
	 * ゾーンマップの「丘」の色。
	 */
	public static final int MAP_HILL = 0xFF603000;
	
	/**
	 * ゾーンマップの「岩」の色。
	 */
	public static final int MAP_ROCK = 0xFF909090;
	
	/**
	 * 半透明色。
	 */
	public static final Color TRANSLUCENT_COLOR_0 = new Color(0, 0x7D, 0xD7, 185);
	
	/**
	 * クライアントＯＳがMac OSかどうか。
	 */
	public static final boolean OS_MAC = System.getProperty("os.name").startsWith("Mac OS");
	
	/**
	 * デフォルトフォントの名前。
	 */
	public static final String DEFAULT_FONT_NAME = OS_MAC ? "Osaka" : "Dialog";
	
	/**
	 * デフォルトフォント。
	 */
	public static final Font FONT_DEFAULT = new Font(DEFAULT_FONT_NAME, Font.PLAIN, OS_MAC ? 12: 11);
	
	/**
	 * デフォルトフォント・ボールド。
	 */
	public static final Font FONT_BOLD = new Font(DEFAULT_FONT_NAME, Font.BOLD, OS_MAC ? 12 : 11);
	
	/**
	 * デフォルトスモールフォント。
	 */
	public static final Font FONT_SMALL = new Font(DEFAULT_FONT_NAME, Font.PLAIN, OS_MAC ? 10 : 9);
	
	/**
	 * DATE_FORMAT_0 formats with seconds and DATE_FORMAT_1 without them.
	 */
	public static final SimpleDateFormat DATE_FORMAT_0 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	public static final SimpleDateFormat DATE_FORMAT_1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	
	/**
	 * SYSTEM_PROPS comes from /etc/system.properties and PROPS from /res/etc/melnomex.properties,
	 * both loaded in the static block below.
	 */
	private static final Properties SYSTEM_PROPS = new Properties();
	
	private static final Properties PROPS = new Properties();
	
	/**
	 * ベースパス。
	 */
	public static final String BASE_PATH = System.getProperty("os.name").startsWith("Win") && System.getProperty("os.version").startsWith("6") ?
			(System.getProperty("user.home").endsWith("\\Documents") && !System.getProperty("user.home").endsWith("\\Users\\Documents") ?
					System.getProperty("user.home").substring(0, System.getProperty("user.home").lastIndexOf("\\Documents")) : System.getProperty("user.home")) + File.separatorChar + "Application Data" + File.separatorChar + "MelnoMexWalker" + File.separatorChar : "";

	/**
	 * リポジトリ。
	 */
	public static final File REPOSITORY = new File(BASE_PATH + "data");
	
	static {
		
		try {
			
			InputStream is = MelnoMexDefs.class.getResourceAsStream("/etc/system.properties");
			SYSTEM_PROPS.load(is);
			is.close();
			
			is = MelnoMexDefs.class.getResourceAsStream("/res/etc/melnomex.properties");
			PROPS.load(is);
			is.close();
			
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		
		// BASE_PATH is non-empty only on Windows with an os.version starting with 6. It is the
		// user home, minus a trailing \Documents unless that is \Users\Documents, plus an
		// Application Data subfolder; e.g. D:\home\Documents becomes D:\home\Application Data\
		// plus that folder. Otherwise REPOSITORY is a relative data directory.
		if (!BASE_PATH.equals("")) {
			File basePathFile = new File(BASE_PATH);
			// The base directory is made first because mkdir creates only the last path element,
			// and REPOSITORY sits inside it.
			if (!basePathFile.exists()) basePathFile.mkdir();
		}

		if (!REPOSITORY.exists()) REPOSITORY.mkdir();
		
	}
	
	/**
	 * Returns null for a key that is not in the loaded file.
	 */
	public static String getSystemProperty(String key) {
		
		return SYSTEM_PROPS.getProperty(key);
		
	}
	
	public static String getProperty(String key) {
		
		return PROPS.getProperty(key);
		
	}

}
