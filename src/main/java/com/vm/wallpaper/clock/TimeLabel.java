/*
 * Text line hosted by a ClockFace, optionally drawn through a shader and paired with a decoration
 * actor. setOffset places both vertically relative to the clock centre, and setText shows the
 * decoration only alongside the text.
 */
package com.vm.wallpaper.clock;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.vm.util.StringUtil;
import com.vm.wallpaper.scene.ShaderLabel;

/**
 * A "detachable" part of a clock-face showing numeric indication of time or anything else you desire
 */
public final class TimeLabel {
	private ClockFace owner;
	private Label label;
	private float offsetY;
	private boolean enabled = false;
	private Label.LabelStyle labelStyle;
	private Actor decoration;

	public TimeLabel(Color labelColor, BitmapFont font, ShaderProgram program) {
		labelStyle = new Label.LabelStyle(font, labelColor);
		if (program == null) {
			label = new Label("", labelStyle);
		} else {
			label = new ShaderLabel("", labelStyle, program);
		}
		label.setAlignment(Align.center);
	}

	public final void setOffset(float y) {
		offsetY = y;
		// The label's y is shifted by half the font's x-height and half its descent so the text
		// sits around offsetY. The decoration is centred on x 0 and on offsetY.
		label.setPosition(0, offsetY - labelStyle.font.getXHeight() * 0.5f - labelStyle.font.getDescent() * 0.5f);
		if (decoration != null) {
			decoration.setPosition(-decoration.getWidth() * 0.5f, offsetY - decoration.getHeight() * 0.5f);
		}
	}

	public final void attachTo(ClockFace clock) {
		this.owner = clock;
		// The label goes right after the face, above it but below the hands. The decoration goes
		// just before the label, so it is drawn under the text.
		clock.addActorAfter(clock.getFace(), label);
		if (decoration != null) {
			clock.addActorBefore(label, decoration);
		}
	}

	public final void setText(String text) {
		label.setText(text);
		if (decoration != null) {
			// Shown only when enabled is set, the label is visible and its text is non-empty.
			decoration.setVisible(enabled && label.isVisible() && !StringUtil.isEmpty(label.getText()));
		}
	}
}
