/*
 * Builds query URLs for current, forecast and past weather from a ForecastQuery, sends them
 * through an HttpFetcher, and turns the JSON reply into a LocationForecasts. deliverResult picks
 * one of four base URLs and appends the location, or a semicolon-joined list of locations, plus
 * the option flags. It then hands a WeatherResponseHandler to the fetcher, and that handler later
 * calls parseResponse and finishRequest. parseResponse fills in time zone, station, monthly
 * climate, current condition and per-day hourly forecasts, each only when its key is present. The
 * static code table and normalizeCondition are shared by the current-condition path and the hourly
 * parsing path.
 */
package com.vm.weather;

import com.vm.weather.model.Location;
import com.vm.logging.Logger;
import com.vm.net.HttpCallback;
import com.vm.net.HttpFetcher;
import com.vm.net.HttpFetcherFactory;
import com.vm.commands.RequestStore;
import com.vm.time.DateTime;
import com.vm.util.UrlEncoder;
import com.vm.values.JsonFactory;
import com.vm.values.ValuesHolder;
import com.vm.forecast.model.Climate;
import com.vm.forecast.model.CompassPoint;
import com.vm.forecast.model.DayForecast;
import com.vm.forecast.model.Forecast;
import com.vm.forecast.model.ForecastQuery;
import com.vm.forecast.model.LocationForecasts;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Weather retrieval implementation backed by World Weather Online API.
 */
public final class WeatherProvider extends WeatherService {

	/**
	 * Maps the numeric weatherCode of a reply to a CompassPoint value. Several codes share one
	 * value (182 and 185 both give PatchySleet), and a code absent from the table looks up as
	 * null.
	 */
	private static final Map conditionByCode = new TreeMap();

	/**
	 * Each base URL already carries its first query options, so deliverResult can append every
	 * further part starting with "&".
	 */
	private String currentUrl
			= "http://api.worldweatheronline.com/premium/v1/weather.ashx"
			+ "?key=JSONPKey&format=json&show_comments=no";
	private String currentMirrorUrl
			= "http://www.worldweatheronline.com/feed/mashery/premium/v1/weather.ashx"
			+ "?key=JSONPKey&format=json&show_comments=no";
	private String pastUrl
			= "http://api.worldweatheronline.com/premium/v1/past-weather.ashx"
			+ "?key=JSONPKey&format=json&show_comments=no";
	private String pastMirrorUrl
			= "http://www.worldweatheronline.com/feed/mashery/premium/v1/past-weather.ashx"
			+ "?key=JSONPKey&format=json&show_comments=no";
	/**
	 * Read by WeatherResponseHandler to turn the reply text into a ValuesHolder.
	 */
	JsonFactory jsonParser;
	private HttpFetcher fetcher;
	private HttpFetcher fetcherMirror;
	/**
	 * When true, the per-request query and the full reply text are logged, and
	 * WeatherResponseHandler checks it as well.
	 */
	boolean verbose = true;

	static {
		conditionByCode.put(113, CompassPoint.Clear);
		conditionByCode.put(116, CompassPoint.PartlyCloudy);
		conditionByCode.put(119, CompassPoint.Cloudy);
		conditionByCode.put(122, CompassPoint.Overcast);
		conditionByCode.put(143, CompassPoint.Mist);
		conditionByCode.put(176, CompassPoint.ModeratePatchyRain);
		conditionByCode.put(179, CompassPoint.ModeratePatchySnow);
		conditionByCode.put(182, CompassPoint.PatchySleet);
		conditionByCode.put(185, CompassPoint.PatchySleet);
		conditionByCode.put(200, CompassPoint.PatchyStorm);
		conditionByCode.put(227, CompassPoint.Blizzard);
		conditionByCode.put(230, CompassPoint.Blizzard);
		conditionByCode.put(248, CompassPoint.Fog);
		conditionByCode.put(260, CompassPoint.FreezingFog);
		conditionByCode.put(263, CompassPoint.LightPatchyRain);
		conditionByCode.put(266, CompassPoint.LightRain);
		conditionByCode.put(281, CompassPoint.LightSleet);
		conditionByCode.put(284, CompassPoint.HeavySleet);
		conditionByCode.put(293, CompassPoint.LightPatchyRain);
		conditionByCode.put(296, CompassPoint.LightRain);
		conditionByCode.put(299, CompassPoint.ModeratePatchyRain);
		conditionByCode.put(302, CompassPoint.ModerateRain);
		conditionByCode.put(305, CompassPoint.HeavyPatchyRain);
		conditionByCode.put(308, CompassPoint.HeavyRain);
		conditionByCode.put(311, CompassPoint.FreezingRain);
		conditionByCode.put(314, CompassPoint.HeavyFreezingRain);
		conditionByCode.put(317, CompassPoint.LightSleet);
		conditionByCode.put(320, CompassPoint.HeavySleet);
		conditionByCode.put(323, CompassPoint.LightPatchySnow);
		conditionByCode.put(326, CompassPoint.LightSnow);
		conditionByCode.put(329, CompassPoint.ModeratePatchySnow);
		conditionByCode.put(332, CompassPoint.ModerateSnow);
		conditionByCode.put(335, CompassPoint.HeavyPatchySnow);
		conditionByCode.put(338, CompassPoint.HeavySnow);
		conditionByCode.put(350, CompassPoint.IcePellets);
		conditionByCode.put(353, CompassPoint.ModeratePatchyRain);
		conditionByCode.put(356, CompassPoint.RainShower);
		conditionByCode.put(359, CompassPoint.RainShower);
		conditionByCode.put(362, CompassPoint.PatchySleet);
		conditionByCode.put(365, CompassPoint.PatchySleet);
		conditionByCode.put(368, CompassPoint.LightPatchySnow);
		conditionByCode.put(371, CompassPoint.ModeratePatchySnow);
		conditionByCode.put(374, CompassPoint.IcePelletsShowers);
		conditionByCode.put(377, CompassPoint.HeavyIcePelletsShowers);
		conditionByCode.put(386, CompassPoint.PatchyStorm);
		conditionByCode.put(389, CompassPoint.HeavyStorm);
		conditionByCode.put(392, CompassPoint.LightSnowStorm);
		conditionByCode.put(395, CompassPoint.HeavySnowStorm);
	}

	/**
	 * @param requestStore request store passed to the base service
	 * @param jsonParser   json parser to parse api response
	 * @param fetcherFactory factory of the HTTP fetchers used for sending requests
	 */
	public WeatherProvider(RequestStore requestStore, JsonFactory jsonParser,
						   HttpFetcherFactory fetcherFactory) {
		super(requestStore);
		// Substitutes the key token in each of the four query strings before any request can be
		// built.
		currentUrl = currentUrl.replace("JSONPKey", "YOUR_WWO_API_KEY");
		pastUrl = pastUrl.replace("JSONPKey", "YOUR_WWO_API_KEY");
		currentMirrorUrl = currentMirrorUrl.replace("JSONPKey", "YOUR_WWO_API_KEY");
		pastMirrorUrl = pastMirrorUrl.replace("JSONPKey", "YOUR_WWO_API_KEY");
		// The weather.server setting, e.g. "http://127.0.0.1:8080", replaces the hosts of all four.
		String server = System.getProperty("weather.server");
		if (server != null) {
			// The pattern matches the scheme and host up to the first slash, so the path and query
			// stay unchanged. For example, the current URL becomes the server value followed by
			// "/premium/v1/weather.ashx?...".
			currentUrl = currentUrl.replaceFirst("^http://[^/]+", server);
			pastUrl = pastUrl.replaceFirst("^http://[^/]+", server);
			currentMirrorUrl = currentMirrorUrl.replaceFirst("^http://[^/]+", server);
			pastMirrorUrl = pastMirrorUrl.replaceFirst("^http://[^/]+", server);
		}
		this.jsonParser = jsonParser;
		// deliverResult sends its requests through this fetcher.
		this.fetcher = fetcherFactory.createFetcher();
		this.fetcherMirror = fetcherFactory.createFetcher();
	}

	/**
	 * Fills and returns the LocationForecasts that forecastFor gives for the location, reading one
	 * area's reply. Sections whose key is missing are skipped, and fields missing inside a section
	 * default to 0 or null. WeatherResponseHandler calls it once per location and catches anything
	 * it throws.
	 */
	final LocationForecasts parseResponse(ValuesHolder response, Location location,
										  ForecastQuery flags) {
		if (response.hasKey("time_zone")) {
			double utcOffset = response.getChild("time_zone").getDouble("utcOffset", 0);
			// utcOffset is in hours and is stored as whole minutes, truncated toward zero: 5.5
			// gives 330 and -3.5 gives -210. It is set before forecastFor is called.
			int offset = (int) (utcOffset * 60);
			location.withTimeZoneOffset(offset);
		}
		LocationForecasts forecasts = forecastFor(location);
		// A nearest-area station is recorded only when the caller's location has no name, which
		// matches deliverResult asking for includelocation only in that case.
		if (location.getName() == null && response.hasKey("nearest_area")) {
			ValuesHolder area = response.getChild("nearest_area");
			Location stationLocation = new Location(
					area.getDouble("latitude", 0),
					area.getDouble("longitude", 0));
			stationLocation.setName(area.getChild("areaName").getString("value", null));
			stationLocation.setRegion(area.getChild("region").getString("value", null));
			stationLocation.setCountry(area.getChild("country").getString("value", null));
			forecasts.setStation(stationLocation);
		}
		// Monthly climate averages are read only when the query reports isFailed, and each month
		// child is stored under its array index.
		if (flags.isFailed()) {
			if (response.hasKey("ClimateAverages")) {
				ValuesHolder climateHolder = response.getChild("ClimateAverages")
						.getNestedChild("month", true);
				for (int month = 0; month < climateHolder.size(); month += 1) {
					forecasts.setMonthlyClimate(month,
							parseClimate(climateHolder.getChildAt(month)));
				}
				if (flags.getDate() != null) {
					// interpolate the max temperature between the neighbouring months
					DateTime date = flags.getDate();
					int month = date.getMonth();
					int day = date.getDayOfMonth();
					Climate main = parseClimate(climateHolder.getChildAt(month));
					float factor;
					Climate climate = new Climate();
					float currMaxTemp = main.getMaxTemp();
					// Before the 15th the value blends from the previous month. Day 5 gives a
					// factor of 5/15*0.5+0.5 = 0.667, so with a previous value of 10 and a current
					// value of 16 the result is 10+6*0.667 = 14.
					if (day < 15) {
						month -= 1;
						float prevMaxTemp = parseClimate(climateHolder
								.getChildAt((month + 12) % 12)).getMaxTemp();
						factor = day / 15f * 0.5f + 0.5f;
						climate.setMaxTemp(prevMaxTemp + (currMaxTemp - prevMaxTemp) * factor);
					} else if (day > 15) {
						month += 1;
						float nextMaxTemp = parseClimate(climateHolder.getChildAt(month % 12))
								.getMaxTemp();
						factor = ((day - 15) / 15f) * 0.5f;
						climate.setMaxTemp(currMaxTemp + (nextMaxTemp - currMaxTemp) * factor);
					} else {
						climate.setMaxTemp(main.getMaxTemp());
					}
					forecasts.setClimate(climate);
				}
			}
		}
		// The current block reads temp_C, while hourly entries read tempC. It sets no gust or
		// precipitation chance, so normalizeCondition raises whatever gust the new Forecast holds
		// to the wind speed when the gust is lower.
		if (response.hasKey("current_condition")) {
			ValuesHolder conditionHolder = response.getChild("current_condition");
			int weatherCode = conditionHolder.getInt("weatherCode", 0);
			Forecast current = new Forecast((CompassPoint) conditionByCode.get(weatherCode));
			current.refreshTimestamp();
			current.setCloudCover((int) conditionHolder.getDouble("cloudcover", 0));
			current.setTemperature((int) conditionHolder.getDouble("temp_C", 0));
			current.setFeelsLike((int) conditionHolder.getDouble("FeelsLikeC", 0));
			current.setPressure((int) conditionHolder.getDouble("pressure", 0));
			current.setHumidity((int) conditionHolder.getDouble("humidity", 0));
			current.setPrecipitation((float) conditionHolder.getDouble("precipMM", 0));
			current.setWindSpeed(conditionHolder.getInt("windspeedKmph", 0));
			current.setWindDirection(conditionHolder.getInt("winddirDegree", 0));
			current.setVisibility(conditionHolder.getInt("visibility", 0));

			normalizeCondition(current);
			forecasts.setCurrent(current);
		}
		if (response.hasKey("weather")) {
			ValuesHolder daysHolder = response.getNestedChild("weather", true);
			int days = daysHolder.size();
			for (int day = 0; day < days; day += 1) {
				ValuesHolder daily = daysHolder.getChildAt(day);
				String dateText = daily.getString("date", null);
				// Days without a date or an hourly list are skipped entirely, including their max
				// and min temperature and UV index.
				if (dateText != null && daily.hasKey("hourly")) {
					ValuesHolder specificsHolder = daily.getNestedChild("hourly", true);
					int specifics = specificsHolder.size();
					boolean startTimeFound = false;
					for (int hour = 0; hour < specifics; hour++) {
						ValuesHolder hourly = specificsHolder.getChildAt(hour);
						// A missing time counts as "24", the day-summary entry, which is stored
						// with putCurrent and marks that a summary was found.
						String timeText = hourly.getString("time", "24");
						if ("24".equals(timeText)) {
							forecasts.putCurrent(dateText, parseCondition(hourly));
							startTimeFound = true;
						} else {
							int time;
							// Other times are hundreds-encoded, and the last two digits are
							// dropped: "1500" becomes 15 and "300" becomes 3, while "0" is parsed
							// directly. Non-numeric text throws NumberFormatException, which
							// WeatherResponseHandler treats as a failure.
							if (timeText.length() > 2) {
								time = Integer.valueOf(timeText.substring(0, timeText.length() - 2));
							} else {
								time = Integer.valueOf(timeText);
							}
							forecasts.putForecast(dateText, time, parseCondition(hourly));
						}
					}
					// When nothing is found under dateText, the day's max and min temperature and
					// UV index are not set.
					DayForecast date = forecasts.getForecast(dateText);
					if (date != null) {
						// without a "24" entry, use the MIDDAY forecast as the summary
						if (!startTimeFound) {
							Forecast summary = date.getForecastFor(MIDDAY);
							if (summary != null) {
								date.setSummary(summary);
							}
						}
						date.setMaxTemperature(daily.getInt("maxtempC", 0));
						date.setMinTemperature(daily.getInt("mintempC", 0));
						date.setUvIndex(daily.getInt("uvIndex", 0));
					}
				}
			}
		}
		return forecasts;
	}

	/**
	 * Builds one hourly Forecast. Unlike the current block, it reads tempC and the gust, and takes
	 * the precipitation chance as the larger of rain and snow chance (30 and 70 give 70).
	 */
	private static Forecast parseCondition(ValuesHolder holder) {
		int weatherCode = holder.getInt("weatherCode", 0);
		Forecast condition = new Forecast(
				(CompassPoint) conditionByCode.get(weatherCode));
		condition.refreshTimestamp();
		condition.setCloudCover((int) holder.getDouble("cloudcover", 0));
		condition.setTemperature((int) holder.getDouble("tempC", 0));
		condition.setFeelsLike((int) holder.getDouble("FeelsLikeC", 0));
		condition.setPressure((int) holder.getDouble("pressure", 0));
		condition.setHumidity((int) holder.getDouble("humidity", 0));
		condition.setPrecipitation((float) holder.getDouble("precipMM", 0));
		condition.setWindSpeed(holder.getInt("windspeedKmph", 0));
		condition.setWindDirection(holder.getInt("winddirDegree", 0));
		condition.setWindGust(holder.getInt("WindGustKmph", 0));
		condition.setVisibility(holder.getInt("visibility", 0));
		condition.setPrecipitationChance(Math.max(holder.getInt("chanceofrain", 0),
				holder.getInt("chanceofsnow", 0)));

		normalizeCondition(condition);
		return condition;
	}

	/**
	 * Two rules: a clear condition with cloud cover 0 becomes 50, and the wind gust is raised to at
	 * least the wind speed.
	 */
	private static void normalizeCondition(Forecast condition) {
		if (condition.getCloudCover() == 0 && condition.getCondition().isClear()) {
			condition.setCloudCover(50);
		}
		if (condition.getWindGust() < condition.getWindSpeed()) {
			condition.setWindGust(condition.getWindSpeed());
		}
	}

	/**
	 * Appends "lat,lon" with each number URL-encoded; deliverResult adds the ";" between
	 * locations.
	 */
	private static void appendLocation(StringBuilder url, Location location) {
		url.append(UrlEncoder.encode(location.getLatitude()))
				.append(",")
				.append(UrlEncoder.encode(location.getLongitude()));
	}

	/**
	 * Missing averages become 0, so an absent avgMaxTemp enters the interpolation as 0.
	 */
	private static Climate parseClimate(ValuesHolder holder) {
		Climate climate = new Climate();
		climate.setMaxTemp((float) holder.getDouble("avgMaxTemp", 0));
		climate.setMinTemp((float) holder.getDouble("avgMinTemp", 0));
		climate.setMonthlyRainfall((float) holder.getDouble("avgMonthlyRainfall", 0));
		return climate;
	}

	/**
	 * Builds the full query and starts the fetch, with the reply handled by
	 * WeatherResponseHandler, which calls finishRequest. Any exception while building the URL is
	 * logged and ends the request as failed, and no fetch is sent.
	 */
	@Override
	protected final void deliverResult(ForecastQuery request, ForecastListener listener) {
		try {
			String requestUrl;
			// isActive picks the past-weather endpoint and isPending picks the mirror host, giving
			// four combinations; for example, a pending and active request uses pastMirrorUrl.
			if (!request.isPending()) {
				requestUrl = request.isActive() ? pastUrl : currentUrl;
			} else {
				requestUrl = request.isActive() ? pastMirrorUrl : currentMirrorUrl;
			}
			StringBuilder url = new StringBuilder(requestUrl);
			url.append("&q=");
			// Several locations are joined as lat,lon;lat,lon, and the reply's area array is read
			// back in the same order.
			if (!request.hasResults()) {
				appendLocation(url, request.getLocation());
			} else {
				List locations = request.getResults();
				int size = locations.size();
				for (int idx = 0; idx < size; idx++) {
					appendLocation(url, (Location) locations.get(idx));
					if (idx < size - 1) { //for multiple locations: latLong;latLong;latLong
						url.append(";");
					}
				}
			}
			// Non-past requests choose cc, fx and fx24, date or num_of_days, tp, showlocaltime and
			// includelocation, while past requests send only date and tp.
			if (!request.isActive()) {
				if (request.isEnabled()) { // Current conditions or not
					url.append("&cc=yes");
				} else {
					url.append("&cc=no");
				}
				// isLoaded takes precedence over the day count. A null getDate here throws, and
				// the request ends as failed through the catch below.
				if (request.isLoaded()) { // loaded forecast
					url.append("&fx=yes").append("&fx24=yes");
					url.append("&date=").append(request.getDate().format("yyyy-MM-dd"));
					url.append("&tp=").append(request.getHourCount());
				} else if (request.getDayCount() > 0) { // forecast enabled
					url.append("&fx=yes").append("&fx24=yes");
					url.append("&num_of_days=").append(request.getDayCount());
					url.append("&tp=").append(request.getHourCount());
				} else { // not include forecast
					url.append("&fx=no");
				}
				boolean needsOffset = false;
				boolean needsLocalTime = false;
				// With several locations, one missing offset or name is enough to request local
				// time or location data for all of them.
				if (request.hasResults()) {
					Iterator iterator = request.getResults().iterator();
					while (iterator.hasNext()) {
						Location location = (Location) iterator.next();
						if (!location.hasOffset()) {
							needsOffset = true;
						}
						if (location.getName() == null) {
							needsLocalTime = true;
						}
					}
				} else {
					Location location = request.getLocation();
					needsOffset = !location.hasOffset();
					needsLocalTime = location.getName() == null;
				}
				if (needsOffset) {
					url.append("&showlocaltime=yes");
				} else {
					url.append("&showlocaltime=no");
				}
				if (needsLocalTime) {
					url.append("&includelocation=yes");
				}
			} else {
				url.append("&date=").append(request.getDate().format("yyyy-MM-dd"));
				url.append("&tp=").append(request.getHourCount());
			}

			String finalUrl = url.toString();
			if (verbose) {
				// The substring skips the base URL and the "&" before q=, so only the per-request
				// part starting with "q=" is logged.
				Logger.logInfo("Weather", "Retrieving weather: "
						+ finalUrl.substring(requestUrl.length() + 1));
			}

			HttpCallback handler
					= new WeatherResponseHandler(this, request, listener);
			fetcher.fetch(finalUrl, handler);
		} catch (Exception ex) {
			Logger.logError("Weather", "error processing request", ex);
			finishRequest(request, true);
		}
	}
}
