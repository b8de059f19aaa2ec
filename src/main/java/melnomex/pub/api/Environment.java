/*
 * Reads the surroundings as plain ints: weather, temperature, time, season, time of day, wind and
 * darkness. The constants give the codes for season, period of time and weather. Each group starts
 * at zero, so a value alone doesn't say which group it belongs to.
 */
package melnomex.pub.api;

import java.io.Serializable;

public interface Environment extends Serializable {
	public static final int SPRING = 0  ;
	public static final int SUMMER = 1  ;
	public static final int AUTUMN = 2  ;
	public static final int WINTER = 3  ;

	public static final int MORNING	= 0 ;
	public static final int NOON 	= 1 ;
	public static final int EVENING	= 2 ;
	public static final int NIGHT	= 3 ;

	/**
	 * Weather codes run 0 to 4, one more value than the season and period groups.
	 */
	public static final int SUNNY 	= 0 ;
	public static final int CLOUDY	= 1 ;
	public static final int RAINY 	= 2 ;
	public static final int THUNDER	= 3 ;
	public static final int SNOWY 	= 4 ;

	public int getWeather();					//sunny , rainy , ..
	public int getTemperature();

	public int getTime();
	public int getSeason();						//spring , summer , autumn , winter
	public int getPeriodOfTime();				//morning , noon , evening , night

	public int getDirectionOfWind();
	public int getForceOfWind();

	public int getDarkness();
}
