/*
 * Runnable that logs and then re-runs the screen's state setup. It is posted to the libGDX render
 * thread after a purchase state change.
 */
package com.vm.screen.weather;

import com.vm.logging.Logger;

final class ApplyPurchaseTask implements Runnable {

    final WeatherScreen screen;

    ApplyPurchaseTask(final WeatherScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        Logger.logInfo("WeatherWallpaper", "running posted apply purchased state");
        screen.applyState();
    }

}
