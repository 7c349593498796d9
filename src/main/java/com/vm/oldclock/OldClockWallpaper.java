/*
 * A libGDX live wallpaper service that owns one OldClockEngine, feeds it gravity readings through
 * OrientationFilter, and starts a license check after initialising the engine. The engine decides
 * when the sensor is wanted by calling registerSensor or unregisterSensor from its settings
 * refresh. The service also drops the sensor on pause and takes it back on resume when motion
 * settings ask for it. When the license checker calls back, the engine's stage is cleared.
 * onDestroy disposes the engine before the license checker and the base service.
 */
package com.vm.oldclock;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.WallpaperService;
import com.badlogic.gdx.backends.android.surfaceview.RatioResolutionStrategy;
import com.vm.android.AndroidLogSink;
import com.vm.android.license.LicenseChecker;
import com.vm.android.license.LicenseListener;
import com.vm.android.sensor.OrientationFilter;
import com.vm.logging.Logger;
import com.vm.prefs.SensorPrefs;

public class OldClockWallpaper extends WallpaperService implements SensorEventListener, LicenseListener, ColorPalette {
	private LicenseChecker licenseChecker;
	private OldClockEngine engine;
	private OrientationFilter orientationFilter = new OrientationFilter();
	private Sensor sensor;
	private Handler handler;
	
	public OldClockWallpaper() {
		Logger.setLogSink(new AndroidLogSink());
		// Handler() binds to the constructing thread's looper. The engine posts weather refreshes
		// through this handler so they run on that thread.
		handler = new Handler();
	}
	
	protected static boolean allowParallaxByDefault() {
		return true;
	}
	
	@Override
	public final void onLicenseChecked() {
		engine.clearCache();
	}

	public final void registerSensor() {
		// sensor doubles as the registered flag. Repeated calls register only once, and
		// unregisterSensor resets it so a later call registers again.
		if (sensor==null) {
			SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
		}
	}

	public final void unregisterSensor() {
		if (sensor!=null) {
			SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			sensorManager.unregisterListener(this, sensor);
			sensor = null;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// do nothing
	}

	@Override
	public void onCreateApplication() {
		super.onCreateApplication();
		
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // RatioResolutionStrategy keeps the surface at a square 1:1 aspect ratio.
        config.resolutionStrategy = new RatioResolutionStrategy(960, 960);
        config.useGLSurfaceView20API18 = true;
        
        // The engine is built, seeding its preferences in its constructor, and marked active
        // before initialize hands it to the backend.
        engine = new OldClockEngine(this, handler);
        engine.setActive(true);
        initialize(engine, config);
    
        String licenseKey = "YOUR_BASE64_LICENSE_PUBLIC_KEY";
		licenseChecker = new LicenseChecker(this, licenseKey, this);
		licenseChecker.checkLicense();
	}
	
	@Override
	public void onDestroy() {
		if (engine!=null)
			engine.dispose();
		engine = null;
		if (licenseChecker!=null)
			licenseChecker.destroy();
		licenseChecker = null;
        super.onDestroy();
    }
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Each reading passes through the filter, which hands its result to the engine.
		orientationFilter.process(event, engine);
	}

	@Override
	public void onWallpaperEnginePause() {
		super.onWallpaperEnginePause();
		unregisterSensor();
	}

	@Override
	public void onWallpaperEngineResume() {
		super.onWallpaperEngineResume();
		// Registers only when motion is on and the sensor is requested, the same test
		// OldClockEngine.refreshSettings uses.
		SensorPrefs motionSettings = engine.getMotionSettings();
		if (motionSettings.isSwitchedOn() && motionSettings.getUseSensor())
			registerSensor();
	}
}
