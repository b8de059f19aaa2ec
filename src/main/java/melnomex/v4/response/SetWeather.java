/*
 * Sets the global environment state from a weather reply at parse time. The season and the time of
 * day are worked out from a "time/scale" value. Weather, temperature and wind are copied from
 * attributes. The weather code then chooses the rain or snow animation and, together with the
 * hour, the background.
 */
package melnomex.v4.response;

import melnomex.v4.system.AnimationManager;
import melnomex.v4.system.Block;
import melnomex.v4.system.Environment;
import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.weather.Weather;

import org.xml.sax.Attributes;

public final class SetWeather extends Response {

	public void setAttributes(Attributes atts) {
		String timeText = atts.getValue("time");
		// A time value without '/' makes the substring call below throw.
		int c = timeText.indexOf('/');
		int time           = Integer.parseInt(timeText.substring(0, c));
		int worldTimeScale = Integer.parseInt(timeText.substring(c + 1));
		// Floating-point because of 12.0; for example "30/24" gives 12*(30%24)/24 = 3.0, which is
		// season 0, and a scale of 0 makes the integer % throw.
		double season = 12.0 * (time % worldTimeScale) / worldTimeScale;
		
		// Seasons 0, 1 and 2 cover the spans (2,5], (5,8] and (8,11]; anything else, including 0
		// to 2 and above 11, is season 3.
		if (season > 2 && season <= 5)
			Environment.SEASON = 0;
		else if (season > 5 && season <= 8)
			Environment.SEASON = 1;
		else if (season > 8 && season <= 11)
			Environment.SEASON = 2;
		else Environment.SEASON = 3;
		
		// Hour runs 0 to 11 for non-negative time; 30 gives 6, which is hour state 1, and the last
		// branch catches 9 and above as well as below 2, so every hour gets a state.
		int hour = time  % 12;
		if (hour >= 2 && hour < 3)
			Environment.HOUR = 0;
		else if (hour >= 3 && hour < 8)
			Environment.HOUR = 1;
		else if (hour >= 8 && hour < 9)
			Environment.HOUR = 2;
		else if (hour >= 9 || hour < 2)
			Environment.HOUR = 3;
		
		// 天候の設定
		Environment.WEATHER = Integer.parseInt(atts.getValue("weather"));
		Environment.TEMPERATURE = Integer.parseInt(atts.getValue("temperature"));
		
		Environment.DIRECTIONOFWIND = Integer.parseInt
			(atts.getValue("directionofwind"));
		Environment.FORCEOFWIND = Integer.parseInt(atts.getValue("forceofwind"));
		
		AnimationManager aman = MelnoMexSystem.INSTANCE.getAnimationManager();
		
		// Codes 2 and 3 show rain and 4 shows snow; any other code clears the animation.
		if (Environment.WEATHER == 2 ||
			Environment.WEATHER == 3)
		{
			aman.setWeather(Weather.RAIN_ANIMATION);
		}
		else if (Environment.WEATHER == 4)
		{
			aman.setWeather(Weather.SNOW_ANIMATION);
		}
		else
		{
			aman.setWeather(null);
		}
		
		// Index 0 to 3 is the hour state, plus 4 for any non-zero weather; hour state 1 with
		// weather 2 gives 5.
		int index = Environment.HOUR;
		if (Environment.WEATHER != 0)
		{
			index += 4;
		}
		
		Environment.BACKGROUND_INDEX = index;
		
		// Block.java の displayList を強制動的にリビルドさせる。
		Block.REBUILD_DISPLAY_LIST = true;
	}
}
