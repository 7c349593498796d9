/*
 * Runnable posted to the render thread that asks the screen to load weather.
 */
package com.vm.screen.weather;

final class LoadTask implements Runnable {


    final WeatherScreen screen;

    LoadTask(final WeatherScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.loadWeather();
    }

}
