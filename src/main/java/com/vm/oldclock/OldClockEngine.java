package com.vm.oldclock;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.vm.android.forecast.AndroidWeatherPresenter;
import com.vm.clock.ClockConfig;
import com.vm.weather.model.WeatherPresenter;
import com.vm.oldclock.settings.GearsSpeedSettings;
import com.vm.oldclockoplao.R;
import com.vm.platform.Platform;
import com.vm.prefs.SensorPrefs;
import com.vm.prefs.SwitchPrefs;
import com.vm.prefs.ThemePrefs;
import com.vm.wallpaper.scheduler.TaskScheduler;
import com.vm.screen.weather.settings.WeatherSettings;
import com.vm.values.AppContext;
import com.vm.weather.WeatherController;
import com.vm.weather.WeatherProvider;

/**
 * Binds the wallpaper to SharedPreferences. It seeds missing keys, loads every group once, then
 * reloads only the group whose key changed.
 */
public final class OldClockEngine extends OldClockEngineBase implements SharedPreferences.OnSharedPreferenceChangeListener, AndroidWallpaperListener {
	final private String themeKey;
	final private String clocksKey;
	final private String speedKey;
	final private String weatherKey;
	final private String dustKey;
	final private String scrollKey;
	final private String parallaxKey;

	private OldClockWallpaper wallpaper;
	private Handler uiHandler;
	private TaskScheduler taskScheduler;
	
	public OldClockEngine(OldClockWallpaper wallpaper, Handler uiHandler) {
		super();
		this.wallpaper = wallpaper;
		this.uiHandler = uiHandler;
		
		// Keys come from string resources, and onSharedPreferenceChanged compares against exactly
		// these strings.
		themeKey = wallpaper.getString(R.string.theme_settings_key);
		clocksKey = wallpaper.getString(R.string.clocks_settings_key);
		speedKey = wallpaper.getString(R.string.speed_settings_key);
		weatherKey = wallpaper.getString(R.string.weather_settings_key);
		dustKey = wallpaper.getString(R.string.dust_settings_key);
		scrollKey = wallpaper.getString(R.string.scroll_setting_key);
		parallaxKey = wallpaper.getString(R.string.parallax_setting_key);

		// if there are no settings for default theme, create them now
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.wallpaper);
        // Each missing key gets a default so later getString(key, null) calls find a stored value.
        // commit writes synchronously, and the listener is not yet registered, so these writes
        // fire no callback.
        if (!preferences.contains(themeKey)) {        	
        	SharedPreferences.Editor editor = preferences.edit();
        	editor.putString(themeKey, new ThemePrefs(AppContext.getInstance()).serialize()).commit();
        }
        
        // if there are no settings for clock, create them now
        if (!preferences.contains(clocksKey)) {        	
        	SharedPreferences.Editor editor = preferences.edit();
        	// Uses getClockSettings(), so a first run stores a config with only the first clock
        	// visible.
        	editor.putString(clocksKey, getClockSettings().serialize()).commit();
        }
        
        // if there are no settings for speed, create them now
        if (!preferences.contains(speedKey)) {        	
        	SharedPreferences.Editor editor = preferences.edit();
        	editor.putString(speedKey, getSpeedSettings().serialize()).commit();
        }

        // if there are no settings for weather, create them now
        if (!preferences.contains(weatherKey)) {        	
        	SharedPreferences.Editor editor = preferences.edit();
        	editor.putString(weatherKey, new WeatherSettings(AppContext.getInstance()).serialize()).commit();
        }
        
		// if there are no settings for dust, create them now
        if (!preferences.contains(dustKey)) {        	
        	SharedPreferences.Editor editor = preferences.edit();
        	editor.putString(dustKey, new SwitchPrefs(AppContext.getInstance(), true).serialize()).commit();
        }
        
		// if there are no settings for scroll, create them now
        if (!preferences.contains(scrollKey)) {        	
        	SharedPreferences.Editor editor = preferences.edit();
        	editor.putString(scrollKey, new SwitchPrefs(AppContext.getInstance(), true).serialize()).commit();
        }
        
        // if there are no settings for sensor, create them now
        if (!preferences.contains(parallaxKey)) {        	
        	SharedPreferences.Editor editor = preferences.edit();
        	// The parallax key holds SensorPrefs, seeded with
        	// OldClockWallpaper.allowParallaxByDefault().
        	editor.putString(parallaxKey, new SensorPrefs(AppContext.getInstance(), OldClockWallpaper.allowParallaxByDefault()).serialize()).commit();
        }
		
		//listen for the future changes
		preferences.registerOnSharedPreferenceChangeListener(this);
		// A null key reloads every group; this is the initial load.
		onSharedPreferenceChanged(preferences, null);
	}
	
	@Override
	protected final WeatherPresenter createPresenter() {
		return new AndroidWeatherPresenter(wallpaper);
	}
	
	@Override
	protected final WeatherController createController() {
		// One scheduler is reused for every controller, so dispose and resume reach all of its
		// tasks.
		if (taskScheduler == null)
			taskScheduler = new TaskScheduler();
		return new WeatherProvider(taskScheduler,
				AppContext.getInstance(),
				Platform.getInstance());
	}
	
	@Override
	public final void dispose() {
		// Pending tasks are cancelled and the settings listener removed before the base dispose.
		if (taskScheduler!=null)
			taskScheduler.cancelAll();
		PreferenceManager.getDefaultSharedPreferences(wallpaper).unregisterOnSharedPreferenceChangeListener(this);
		super.dispose();
	}

	@Override
	public final void refreshWeather() {
		// The base refresh runs on the handler's main thread, not on the caller's thread.
		uiHandler.post(new Runnable() {
			// this code will be executed on the main thread
			@Override
			public void run() {
				OldClockEngine.super.refreshWeather();
			}
		});
	}

	@Override
	public final void previewStateChange(boolean isPreview) {
		
	}
	
	@Override
	public final void offsetChange(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {
		// xOffset is the launcher's scroll fraction from 0 to 1, so the scene moves with
		// home-screen paging.
		updateScene(xOffset);
	}

	/**
	 * Each key feeds the setter of its own group: dustKey setDustSettings, scrollKey
	 * setScrollSettings and parallaxKey setMotionSettings. Each setter applies its group only once
	 * the renderer exists.
	 */
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {

		// load theme if changed
		if (key == null || themeKey.equals(key))
			setThemeSettings(new ThemePrefs(AppContext.getInstance(), preferences.getString(themeKey, null)));

		// load clock settings if changed
		if (key == null || clocksKey.equals(key))
			setClockSettings(new ClockConfig(AppContext.getInstance(), preferences.getString(clocksKey, null)));
		
		// load speed settings if changed
		if (key == null || speedKey.equals(key))
			setSpeedSettings(new GearsSpeedSettings(AppContext.getInstance(), preferences.getString(speedKey, null)));
		
		// load weather settings if changed
		if (key == null || weatherKey.equals(key))
			setWeatherSettings(new WeatherSettings(AppContext.getInstance(), preferences.getString(weatherKey, null)));
		
		// load dust settings if changed
		if (key == null || dustKey.equals(key))
			setDustSettings(new SwitchPrefs(AppContext.getInstance(), preferences.getString(dustKey, null)));
		
		// load scroll settings if changed
		if (key == null || scrollKey.equals(key))
			setScrollSettings(new SwitchPrefs(AppContext.getInstance(), preferences.getString(scrollKey, null)));

		// load motion settings if changed
		if (key == null || parallaxKey.equals(key)) {
			setMotionSettings(new SensorPrefs(AppContext.getInstance(), preferences.getString(parallaxKey, null)));
		}
	}

	@Override
	public final void refreshSettings() {
		super.refreshSettings();
		SensorPrefs motionSettings = getMotionSettings();
		// The sensor and the scroller are exclusive: the scroller is disabled while the sensor is
		// registered and re-enabled when it is unregistered.
		if (motionSettings.isSwitchedOn() && motionSettings.getUseSensor()) {
			wallpaper.registerSensor();
			getParallaxCamera().setClamped(false);
		} else {
			wallpaper.unregisterSensor();
			getParallaxCamera().setClamped(true);
		}
	}

	public final void clearCache() {
		// Does nothing when getStage() returns null.
		if (getStage() != null)
			getStage().clear();
	}

	@Override
	public final void resume() {
		super.resume();
		// After the base resume, runs any tasks that came due while paused.
		if (taskScheduler!=null)
			taskScheduler.runDue();
	}

}
