/*
 * Group that draws an analogue clock centred on its own origin: a face image plus hour, minute and
 * second hands whose pivot points sit at (0, 0). The hands spin continuously through
 * forever-actions, while tick sets their absolute angles from the current time in the chosen zone.
 * applySettings switches the zone and visibility and ticks at once. reload swaps every image for a
 * numbered variant and asks the overridable pivot methods for that variant's pivot heights.
 */
package com.vm.wallpaper.clock;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.vm.clock.Clock;
import com.vm.clock.ZoneInfo;
import com.vm.time.DateTime;
import com.vm.time.TimeFactory;
import com.vm.time.TimeZoneHolder;
import com.vm.time.TimeZoneValue;
import com.vm.wallpaper.WallpaperStage;
import com.vm.wallpaper.utils.ActorUtils;

/**
 * A clock-hierarchy with basic clock-functions preconfigured. Subclasses lay out the hand pivots for each type
 * by overriding hourPivot, minutePivot and secondPivot.
 */
public class ClockFace extends Group implements Tickable {
	private Image	minuteHand;
	private Image	hourHand;
	private Image	secondHand;
	private Image	face;

	private TimeZoneHolder	timeSource;

	public ClockFace(TextureAtlas textureAtlas) {
		// Load the clock face graphic
		face = WallpaperStage.loadImage(textureAtlas, "clockface");
		// Move the origin to that of the clock to make scaling/rotating work properly
		centerActor(face);
		addActor(face);

		// Load the minute hand
		minuteHand = loadHand(textureAtlas, "hand_minutes", minutePivot(-1));
		// Rotate minute hand constantly slowly.
		minuteHand.addAction(Actions.forever(Actions.rotateBy(-360.0f, 60.0f * 60.0f)));
		addActor(minuteHand);

		// Load the hour hand
		hourHand = loadHand(textureAtlas, "hand_hours", hourPivot(-1));
		hourHand.addAction(Actions.forever(Actions.rotateBy(-360.0f, 12.0f * 60.0f * 60.0f)));
		addActor(hourHand);

		// Load the second hand
		secondHand = loadHand(textureAtlas, "hand_seconds", secondPivot(-1));
		secondHand.addAction(Actions.forever(Actions.rotateBy(-360.0f, 60.0f)));
		// It is inserted right after the face, so the second hand is drawn above the face but
		// beneath the minute and hour hands.
		addActorAfter(face, secondHand);
		timeSource = new TimeZoneValue(ZoneInfo.getInstance().getTimeZone());
	}

	private static Image loadHand(TextureAtlas textureAtlas, String drawable, float pivot) {
		Image image = WallpaperStage.loadImage(textureAtlas, drawable);
		setHandPivot(image, pivot);
		return image;
	}

	private static void centerActor(Actor actor) {
		// Moves the actor so that its centre lies on the group origin.
		actor.setPosition(-actor.getWidth() * 0.5f, -actor.getHeight() * 0.5f);
	}

	private static void setHandPivot(Image image, float pivot) {
		// The origin sits at the horizontal centre and pivot units above the bottom edge, and
		// shifting the image by -pivot puts that point at (0, 0).
		image.setOrigin(image.getWidth() * 0.5f, pivot);
		image.setPosition(-image.getWidth() * 0.5f, -pivot);
	}

	protected float hourPivot(int type) {
		return 0;
	}

	@Override
	public final void tick() {
		// Negative angles turn clockwise. At 870 minutes (14:30), the hour hand gets 150 of 720,
		// which is -75 degrees, and the minute hand gets 30 of 60, which is -180 degrees.
		final DateTime localTime = TimeFactory.getInstance().createDateTime();
		localTime.setTimeZone(timeSource);
		final float localMinutes = localTime.getMinutesOfDay();
		hourHand.setRotation((localMinutes % 720) * -360.0f / 720.0f);
		minuteHand.setRotation((localMinutes % 60) * -360.0f / 60.0f);
		if (secondHand != null) {
			// Only the fractional part of the minute count moves this hand; for example, 0.25
			// gives -90 degrees.
			secondHand.setRotation((localMinutes % 1) * -360.0f);
		}
	}

	public void reload(int type, TextureAtlas textureAtlas) {
		// The face is recentred after the swap because the new drawable may have a different size.
		ActorUtils.replaceDrawable(face, ActorUtils.loadDrawable(textureAtlas, "clockface", type, false));
		centerActor(face);
		ActorUtils.replaceDrawable(hourHand, ActorUtils.loadDrawable(textureAtlas, "hand_hours", type, false));
		setHandPivot(hourHand, hourPivot(type));
		ActorUtils.replaceDrawable(minuteHand, ActorUtils.loadDrawable(textureAtlas, "hand_minutes", type, false));
		setHandPivot(minuteHand, minutePivot(type));
		if (secondHand != null) {
			ActorUtils.replaceDrawable(secondHand, ActorUtils.loadDrawable(textureAtlas, "hand_seconds", type, false));
			setHandPivot(secondHand, secondPivot(type));
		}
	}

	public void applySettings(Clock settings) {
		setVisible(settings.isVisible());
		timeSource = new TimeZoneValue(settings.getZone().getTimeZone());
		tick();
	}

	protected float minutePivot(int type) {
		return 0;
	}

	protected final Image getFace() {
		return face;
	}

	protected float secondPivot(int type) {
		return 0;
	}

	protected final Image getSecondHand() {
		return secondHand;
	}

}
