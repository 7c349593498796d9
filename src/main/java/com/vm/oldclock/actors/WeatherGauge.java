/*
 * Extends the base weather view with condition, feels-like, humidity and wind labels and a
 * wind-direction arrow, all placed by fractions of the view's size. The overridden hooks set text
 * colour, icon scale, the icon and main label positions and the background, while updateCurrent
 * fills the extra labels after the base update runs.
 */
package com.vm.oldclock.actors;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.vm.wallpaper.utils.ActorUtils;
import com.vm.forecast.model.Forecast;
import com.vm.forecast.model.WindSpeedUnit;
import com.vm.oldclock.ColorPalette;
import com.vm.screen.weather.WeatherView;
import com.vm.weather.CompassFormatter;
import com.vm.weather.model.Location;

public final class WeatherGauge extends WeatherView implements ColorPalette {
    private Label conditionLabel, feelsLikeLabel, humidityLabel, windLabel;
    /**
     * Never reassigned, so wind speed is always formatted in metres per second.
     */
    private WindSpeedUnit unit = WindSpeedUnit.MetersPerSecond;
    private Image compassArrow;

    public WeatherGauge(TextureAtlas atlas, ShaderProgram shader, BitmapFont... fonts) {
        super(atlas, shader, fonts);

        // fonts[1] is the second font passed in, so at least two are required; ClockScreen passes
        // groteskFont there.
        LabelStyle style1 = new LabelStyle(fonts[1], defaultColor);
        conditionLabel = new Label("", style1);
        conditionLabel.setAlignment(Align.center);
        conditionLabel.setPosition(getWidth() * 0.5f, getHeight() * 0.71f);

        addActor(conditionLabel);

        feelsLikeLabel = new Label("", style1);
        feelsLikeLabel.setPosition(getWidth() * 0.56f, getHeight() * 0.44f);

        addActor(feelsLikeLabel);

        humidityLabel = new Label("", style1);
        humidityLabel.setPosition(getWidth() * 0.6f, getHeight() * 0.34f);


        addActor(humidityLabel);


        windLabel = new Label("", style1);
        windLabel.setPosition(getWidth() * 0.5f, getHeight() * 0.24f);


        addActor(windLabel);

        compassArrow = new Image(ActorUtils.loadDrawable(atlas, "compass-arrow", -1, false));
        // The arrow pivots 2.5 pixels from its left edge and 13 pixels below its top.
        compassArrow.setOrigin(2.5f, compassArrow.getHeight() - 13);
        ActorUtils.setScaledPosition(compassArrow, 229f, 392f, getHeight(), 0.5f);


        addActor(compassArrow);

    }

    @Override
    protected final void initLayout() {
        super.initLayout();
        // Set after super.initLayout so they take effect over any values it assigns.
        textColor = defaultColor;
        iconScale = 0.8f;
    }

    @Override
    protected final void onIconCreated(Image image) {
        // Vertical order from the top, as fractions of height: icon 0.85, condition 0.71, main
        // label 0.58, feels-like 0.44, humidity 0.34, wind 0.24.
        ActorUtils.centerOn(image, getWidth() * 0.5f, getHeight() * 0.85f);
    }


    @Override
    protected final void onLabelCreated(Label label) {
        label.setPosition(getWidth() * 0.5f, getHeight() * 0.58f);
    }

    @Override
    protected final void updateCurrent(Forecast forecast, Location location) {
        super.updateCurrent(forecast, location);

        conditionLabel.setText(CompassFormatter.humanize(forecast.getCondition()));

        feelsLikeLabel.setText(getTemperatureUnit().format(forecast.getFeelsLike()));

        humidityLabel.setText(forecast.getHumidity() + "%");

        windLabel.setText(unit.format(forecast.getWindSpeed()));

        // Negating the bearing turns the arrow clockwise as the bearing grows, and -180 turns it
        // half a turn; a bearing of 90 gives -270.
        compassArrow.setRotation(-forecast.getWindDirection() - 180);
    }

    @Override
    protected final Drawable createBackground() {
        return ActorUtils.loadDrawable(getAtlas(), "weather_background", 1, false);
    }
}
