/*
 * Scene2d group showing a background, a current-condition icon with temperature, optionally four
 * period forecasts and a date label. The constructor calls the initLayout() hook first, so
 * subclasses can set the protected flags, font indices, colours and scales that the rest of the
 * constructor reads when building actors. setWeather() stores the forecasts and redraws them for
 * the day dayOffset days from the location's current time. updateCurrent() picks a day or night
 * icon from sunrise and sunset, and updateForecast() swaps in the atlas icon and formatted
 * temperature. applySettings() changes visibility and unit, then redraws any stored weather.
 */
package com.vm.screen.weather;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.vm.weather.CompassFormatter;
import com.vm.weather.DayPeriods;
import com.vm.forecast.model.DayForecast;
import com.vm.forecast.model.Forecast;
import com.vm.forecast.model.LocationForecasts;
import com.vm.forecast.model.TemperatureScale;
import com.vm.wallpaper.utils.ActorUtils;
import com.vm.wallpaper.scene.ShaderImage;
import com.vm.wallpaper.scene.ShaderLabel;
import com.vm.screen.weather.settings.WeatherSettings;
import com.vm.time.DateTime;
import com.vm.time.TimeFactory;
import com.vm.weather.model.Location;
import com.vm.weather.model.LocationQueries;

public class WeatherView extends Group implements Disposable, DayPeriods {

	private TemperatureScale temperatureUnit = TemperatureScale.Celsius;
	private LocationForecasts weather;
	/**
	 * Days added to the location's current date when choosing which forecast to show; 0 means
	 * today and uses current conditions.
	 */
	private int dayOffset = 0;
	private TextureAtlas atlas;

	protected boolean showForecast = false;
	protected boolean showDate = false;
	protected Color textColor = Color.WHITE;
	protected Color accentColor;
	protected int titleFontIndex = 0;
	protected float titleScale = 1f;
	protected boolean fancyLabels = true;
	protected int smallFontIndex = 0;
	protected float forecastScale = 1f;
	protected int dateFontIndex = 0;
	protected float dateScale = 1f;
	protected float iconScale = 1f;
	protected float forecastIconScale = 1f;

	private Image background;
	private Image stateIcon;
	private Label temperatureLabel;
	private Image[] forecastIcons;
	private Label[] forecastLabels;
	private Label dateLabel;

	public WeatherView(final TextureAtlas atlas, final ShaderProgram program, final BitmapFont... fonts) {
		this.atlas = atlas;

		// Must run before the styles below, because they read titleFontIndex, smallFontIndex,
		// dateFontIndex and the colours that the hook may set; each index must be within the fonts
		// array.
		initLayout();

		final LabelStyle titleLabelStyle = new LabelStyle(fonts[titleFontIndex], textColor);
		final LabelStyle smallLabelStyle = new LabelStyle(fonts[smallFontIndex], textColor);
		// The date uses the accent colour when one is set, otherwise the normal text colour.
		final LabelStyle dateLabelStyle = new LabelStyle(fonts[dateFontIndex],
				accentColor != null ? accentColor : textColor);

		background = new Image(createBackground());
		addActor(background);

		stateIcon = new ShaderImage(program);
		stateIcon.setUserObject("weather_state_icon");
		stateIcon.setScale(iconScale);
		stateIcon.setColor(textColor);
		onIconCreated(stateIcon);
		addActor(stateIcon);

		if (fancyLabels) {
			temperatureLabel = new ShaderLabel("", titleLabelStyle, program);
		} else {
			temperatureLabel = new Label("", titleLabelStyle);
		}

		temperatureLabel.setAlignment(Align.center);
		temperatureLabel.setFontScale(titleScale);
		onLabelCreated(temperatureLabel);
		addActor(temperatureLabel);

		// The forecast arrays exist only when showForecast is true; every later access is guarded
		// by the same flag.
		if (showForecast) {
			forecastIcons = new Image[4];
			forecastLabels = new Label[4];

			for (int index = 0; index < 4; index++) {
				final Image forecastIcon = new ShaderImage(program);
				forecastIcon.setScale(forecastIconScale);
				forecastIcon.setColor(textColor);
				forecastIcons[index] = forecastIcon;
				addActor(forecastIcon);

				final Label forecastLabel = new ShaderLabel("", smallLabelStyle, program);
				forecastLabel.setFontScale(forecastScale);
				forecastLabels[index] = forecastLabel;
				addActor(forecastLabel);
			}
		}

		if (showDate) {
			dateLabel = new ShaderLabel("", dateLabelStyle, program);
			dateLabel.setUserObject("date");
			dateLabel.setFontScale(dateScale);
			dateLabel.setAlignment(Align.center);
			addActor(dateLabel);
		}
	}

	/**
	 * Looks up the icon region named by CompassFormatter for this forecast and day/night state
	 * (variation -1), and sets the label to the temperature in the current unit.
	 */
	private void updateForecast(final Image forecastIcon, final Label forecastLabel, final Forecast forecast,
			final boolean isDay) {
		ActorUtils.replaceDrawable(forecastIcon,
				ActorUtils.loadDrawable(atlas, CompassFormatter.formatIcon(forecast, isDay), -1, false));
		forecastLabel.setText(temperatureUnit.format(forecast.getTemperature()));
	}

	protected void initLayout() {

	}

	/**
	 * Replaces the background drawable with the given variation of the same region that
	 * createBackground() loads at -1.
	 */
	public final void setBackground(final int variation) {
		final Drawable backgroundImage = ActorUtils.loadDrawable(atlas, "weather_background", variation, false);
		ActorUtils.replaceDrawable(background, backgroundImage);
	}

	protected void onIconCreated(Image icon) {}

	protected void onLabelCreated(Label label) {}

	/**
	 * Changing only the unit needs a redraw; it happens immediately when the view is visible and
	 * has weather.
	 */
	public final void applySettings(final WeatherSettings settings) {
		this.setVisible(settings.isShowWeather());
		temperatureUnit = settings.getTemperatureScale();
		if (isVisible() && weather != null) {
			setWeather(weather);
		}
	}

	public final void setWeather(final LocationForecasts weather) {
		this.weather = weather;

		// After dispose() the atlas is null; the weather is still stored but nothing is redrawn.
		if (atlas != null) {
			// Actors hidden by an earlier call with no forecast for the day are made visible again
			// before redrawing.
			for (final Actor actor : getChildren()) {
				actor.setVisible(true);
			}
			// Example: with dayOffset 1, the time is now in the location's zone plus one day, and
			// both the date label and the day lookup use that date.
			final DateTime requestTime = LocationQueries.currentTime(weather.getLocation(), TimeFactory.getInstance());
			requestTime.addDays(dayOffset);

			if (showDate) {
				dateLabel.setText(requestTime.format("d MMM"));
			}

			final DayForecast dayForecast = weather.getForecast(requestTime);
			if (dayForecast != null) {
				// Today shows live current conditions; other days show that day's summary
				// forecast.
				updateCurrent(dayOffset == 0 ? weather.getCurrent() : dayForecast.getSummary(),
						weather.getLocation());

				if (showForecast) {
					final int count = DayPeriods.PERIODS.length;
					for (int i = 0; i < count; i++) {
						final Forecast forecast = dayForecast.getForecastFor(DayPeriods.PERIODS[i]);
						// Only the first period is drawn with the night icon (i > 0 is false for i
						// = 0); the arrays hold four entries, so PERIODS must not be longer.
						updateForecast(forecastIcons[i], forecastLabels[i], forecast, i > 0);
					}
				}
			} else {
				// With no forecast for the date, the icons and forecast labels are hidden, but the
				// temperature and date labels keep their text.
				stateIcon.setVisible(false);

				if (showForecast) {
					for (int i = 0; i < 4; i++) {
						forecastIcons[i].setVisible(false);
						forecastLabels[i].setVisible(false);
					}
				}
			}
		}
	}

	/**
	 * Decides day or night at the location from its sunrise and sunset, then draws the summary
	 * into the main icon and temperature label.
	 */
	protected void updateCurrent(final Forecast summary, final Location location) {
		boolean isDay = true;
		final TimeFactory timeProvider = TimeFactory.getInstance();
		final DateTime now = LocationQueries.currentTime(location, timeProvider);
		final com.b.scale.Converter converter = new com.b.scale.Converter(
				new com.luckycatlabs.sunrisesunset.dto.Location(location.getLatitude(), location.getLongitude()),
				LocationQueries.pickTimeZone(location, timeProvider));
		final DateTime sunrise = converter.getSunrise(now);
		final DateTime sunset = converter.getSunset(now);

		if (sunrise != null && sunset != null) {
			final float minuteOfDay = now.getMinutesOfDay();
			// Day is strictly after sunrise up to and including sunset. With sunrise at minute 360
			// and sunset at 1200, minute 360 is night and minute 1200 is day.
			isDay = minuteOfDay > sunrise.getMinutesOfDay() && minuteOfDay <= sunset.getMinutesOfDay();
		} else {
			// When sunrise or sunset is null, the month decides. Month 6 gives |6-6| = 0 and is
			// day; month 12 gives 6 and is night.
			isDay = Math.abs(6 - now.getMonth()) <= 3;
		}

		updateForecast(stateIcon, temperatureLabel, summary, isDay);
	}

	protected final TextureAtlas getAtlas() {
		return atlas;
	}

	protected Drawable createBackground() {
		return ActorUtils.loadDrawable(atlas, "weather_background", -1, false);
	}

	protected final TemperatureScale getTemperatureUnit() {
		return temperatureUnit;
	}

	@Override
	public void dispose() {
		// Only drops the atlas reference; setWeather() checks it and skips drawing afterward.
		atlas = null;
	}

	/**
	 * Size follows the background image rather than the group's own bounds, so layout code sees
	 * the background's dimensions.
	 */
	@Override
	public float getHeight() {
		return background.getHeight();
	}

	@Override
	public float getWidth() {
		return background.getWidth();
	}

}
