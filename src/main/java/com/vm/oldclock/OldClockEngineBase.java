/*
 * Holds the wallpaper's settings groups and pushes them into a ClockScreen renderer on top of
 * WeatherScreen. Each setter stores its group but applies it only once createStage has set the
 * renderer. create() then applies theme, dust, scroll and motion from whatever was stored, so
 * settings that arrive early take effect later. Getters build a default object on first use, so
 * reads never see null. Speed reaches the renderer through setSpeedSettings and, while active,
 * through applyState, while weather visibility is handled by initView.
 */
package com.vm.oldclock;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.vm.clock.ClockConfig;
import com.vm.logging.Logger;
import com.vm.oldclock.settings.GearsSpeedSettings;
import com.vm.prefs.SensorPrefs;
import com.vm.prefs.SwitchPrefs;
import com.vm.prefs.ThemePrefs;
import com.vm.wallpaper.WallpaperStage;
import com.vm.screen.weather.WeatherScreen;
import com.vm.screen.weather.settings.WeatherSettings;
import com.vm.values.AppContext;

public abstract class OldClockEngineBase extends WeatherScreen implements ColorPalette {
	// preferences
	private ThemePrefs themeSettings;
	private WeatherSettings weatherSettings;
	private ClockConfig clockSettings;
	private GearsSpeedSettings speedSettings;
	private SensorPrefs motionSettings;
	private SwitchPrefs scrollSettings;
	private SwitchPrefs dustSettings;
	
	// related objects
	private ClockScreen renderer;
	private ClockScreenHolder rendererFactory;
	
	private ThemePrefs getThemeSettings() {
		if (themeSettings == null)
			themeSettings = new ThemePrefs(AppContext.getInstance());
		return themeSettings;
	}
	
	// sets theme
	private void applyTheme() {
		// The dials take both the clock config and the theme number, so a change to either goes
		// through this one call.
		renderer.updateDials(getClockSettings(), getThemeSettings().getTheme());
	}

	private void applyDustSetting() {
		// Dust and scroll default to on when no setting has been stored.
		if (dustSettings == null)
			dustSettings = new SwitchPrefs(AppContext.getInstance(), true);
		renderer.setDustVisible(dustSettings.isSwitchedOn());		
	}
	
	// creates weather settings object if they are not defined yet.
	private WeatherSettings getWeatherSettings() {
		if (weatherSettings == null)
			weatherSettings = new WeatherSettings(AppContext.getInstance());
		return weatherSettings;
	}
	
	private void applyScrollSetting() {
		if (scrollSettings == null)
			scrollSettings = new SwitchPrefs(AppContext.getInstance(), true);
		setScrolling(scrollSettings.isSwitchedOn());
	}
	
	public OldClockEngineBase() {
		super();
	}

	@Override
	protected final WallpaperStage createStage(Viewport viewport) {
		// The stage handed back to the base class is also kept as renderer, which every apply and
		// set method below draws through.
		renderer = (rendererFactory!=null) ? 
				rendererFactory.getScreen() : 
				new ClockScreen(viewport);
		return renderer;
	}
	
	/**
	 * Like every setter here, it only stores the value while renderer is null; create() applies it
	 * afterwards.
	 */
	public final void setClockSettings(ClockConfig settings) {
		clockSettings = settings;
		if (renderer!=null)
			applyTheme();
	}
	
	public final void setWeatherSettings(WeatherSettings settings) {
		weatherSettings = settings;
		if (renderer!=null)
			initView();
	}
	
	public final void setMotionSettings(SensorPrefs settings) {
		motionSettings = settings;
		if (renderer!=null)
			refreshSettings();
	}
	
	public final void setScrollSettings(SwitchPrefs settings) {
		scrollSettings = settings;
		if (renderer!=null)
			applyScrollSetting();
	}

	public final void setDustSettings(SwitchPrefs settings) {
		dustSettings = settings;
		if (renderer!=null)
			applyDustSetting();
	}
	
	public final void setThemeSettings(ThemePrefs settings) {
		themeSettings = settings;
		// The weather gauge also takes the theme number, so a theme change redraws both the dials
		// and the gauge.
		if (renderer!=null) {
			applyTheme();
			initView();
		}
	}
	
	public final void setSpeedSettings(GearsSpeedSettings settings) {
		speedSettings = settings;
		// Speed is applied here through refreshSettings and again through applySettings in
		// applyState while active.
		if (renderer!=null)
			renderer.refreshSettings(getSpeedSettings());
	}
	
	@Override
	protected final boolean setActive(boolean purchased) {
		boolean changed=super.setActive(purchased);
		// When the base reports no change, nothing is logged or posted.
		if (changed) {
			Logger.logInfo("OldClock", "purchased state changed: " + purchased);
			postPurchaseState();
		}
		return changed;
	}
	
	@Override
	public void create () {
		super.create();
		// refreshSettings is overridable, so OldClockEngine's version also registers or
		// unregisters the gravity sensor during create.
		applyTheme();
		applyDustSetting();
		applyScrollSetting();
		refreshSettings();
	}
	
	@Override
	protected final void initView() {
		WeatherSettings settings = getWeatherSettings();
		renderer.updateWeatherGauge(settings, getThemeSettings().getTheme());
		// Showing weather loads it and hiding it unloads it, so the setting takes effect in both
		// directions at once.
		if (settings.isShowWeather()) {
			loadWeather();
		} else {
			unloadWeather();
		}
	}
	
	@Override
	protected final void applyState() {
		// Speed settings reach the renderer only while active, and before the base state is
		// applied.
		if (isActive())
			renderer.applySettings(getSpeedSettings());
		
		super.applyState();
	}
	
	@Override
	protected final boolean shouldLoadWeather() {
		return getWeatherSettings().isShowWeather();
	}

	protected final ClockConfig getClockSettings() {
		// The default config shows only the first clock. Clocks 1 and 2 are hidden, which needs
		// clockAt(2) to exist.
		if (clockSettings == null) {
			clockSettings = new ClockConfig(AppContext.getInstance());
			clockSettings.clockAt(1).setVisible(false);
			clockSettings.clockAt(2).setVisible(false);
		}
		return clockSettings;
	}
	
	protected final GearsSpeedSettings getSpeedSettings() {
		if (speedSettings == null)
			speedSettings = new GearsSpeedSettings(AppContext.getInstance());
		return speedSettings;
	}
	
	public final SensorPrefs getMotionSettings() {
		if (motionSettings == null)
			motionSettings = new SensorPrefs(AppContext.getInstance(), true);
		return motionSettings;
	}
	
	public void refreshSettings() {
		// Parallax on the base screen and projection on the renderer follow the same switch. This
		// needs the renderer, so within this class it runs only from create() and from
		// setMotionSettings once renderer is set.
		boolean parallax = getMotionSettings().isSwitchedOn();
		setParallaxEnabled(parallax);
		renderer.setProjectionEnabled(parallax);
	}
		
}
