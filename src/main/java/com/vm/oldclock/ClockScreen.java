/*
 * Builds an animated clock wallpaper scene from half-resolution textures and keeps the handles
 * needed to drive it later. The constructor stacks six groups from back to front: background,
 * gears, two chains with a static clock, decor and shadow, more chains, then the hanging clock
 * hands with glow and dust. Gears, chains and hands stay still until applySettings first runs;
 * after that only refreshSettings changes gear speed. Dials and the weather gauge are created
 * lazily by updateDials, updateWeatherGauge or applyWeather and hung on clockHands 0 to 2 and 3;
 * refreshLayout ticks the dials.
 */
package com.vm.oldclock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.vm.clock.ClockConfig;
import com.vm.wallpaper.scene.Anchor;
import com.vm.wallpaper.scene.LayoutHolder;
import com.vm.wallpaper.scene.ParticleActor;
import com.vm.wallpaper.scene.Placement;
import com.vm.forecast.model.LocationForecasts;
import com.vm.oldclock.actors.ChainGroup;
import com.vm.oldclock.actors.ClockHand;
import com.vm.oldclock.actors.CompassGauge;
import com.vm.oldclock.actors.WeatherGauge;
import com.vm.oldclock.settings.GearsSpeedSettings;
import com.vm.screen.weather.WeatherStage;
import com.vm.screen.weather.WeatherView;
import com.vm.screen.weather.settings.WeatherSettings;
import com.vm.wallpaper.clock.ClockFace;
import com.vm.wallpaper.clock.Tickable;

public final class ClockScreen extends WeatherStage implements ColorPalette {
    /**
     * Filled in constructor order by addGear; spinGears reads exactly indices 0 to 3, so the
     * number and order of addGear calls must match it.
     */
    private Array gears = new Array(4);
    /**
     * Every ChainGroup made by addChain, so applySettings can start all of them together.
     */
    private Array chains = new Array();
    private WeatherView weatherGauge;
    /**
     * Slots 0 to 2 match clockHands 0 to 2; a slot stays null until updateDials finds that clock
     * visible, and a dial once created is kept even when it is later hidden.
     */
    private Tickable[] dials = new Tickable[3];
    /**
     * Set once by applySettings and never cleared; spinGears does nothing while it is false.
     */
    private boolean spinning = false;
    private Texture background = new Texture(Gdx.files.internal("textures/background0.5.jpg"));
    private Texture shadow = new Texture(Gdx.files.internal("textures/shadow0.5.png"));
    private Texture glow = new Texture(Gdx.files.internal("textures/glow0.5.png"));
    private TextureAtlas atlas = new TextureAtlas("textures/main0.5.atlas");
    private BitmapFont intriqueFont = loadFont("intrique");
    private BitmapFont groteskFont = loadFont("grotesk");
    private BitmapFont algerFont = loadFont("alger");
    private ShaderProgram smoothShader = new ShaderProgram(
            Gdx.files.internal("shaders/smooth-1vs.glsl"),
            Gdx.files.internal("shaders/smooth-2fs.glsl"));

    /**
     * Indexed by the first argument of addClockHand: 0 to 2 carry dials, 3 carries the weather
     * gauge and 4 is the static clock. The constructor fills all five, which applySettings needs
     * because it iterates them without a null check.
     */
    private ClockHand[] clockHands = new ClockHand[5];
    private ParticleActor dustEmitter;

    public ClockScreen(Viewport viewport) {
        super(viewport);
        //add background

        final Image background = new Image(ClockScreen.this.background);
        // Centres the image on the stage, so a background larger than the stage overflows equally
        // on every side.
        background.setPosition(
                (getWidth() - background.getWidth()) * 0.5f,
                (getHeight() - background.getHeight()) * 0.5f);

        // Groups are added back to front, so this one is drawn first and topItems last.
        Group group = createGroup(0.7f, background);
        addActor(group);

        //add gears
        group = createGroup(0.7f,
                addGear("gear1", 728f, 1071f, 1f),
                addGear("gear1", -79f, 2195f, 1f),
                addGear("gear1", 728f, 1071f, 0.6323944f),
                addGear("gear2", -58f, -77f, 1f)
        );
        // The call order above fixes each gear's index in gears; the third gear reuses the first
        // one's sprite and position at about 0.63 scale.
        addActor(group);

        // Index 4 lies outside the slots updateDials and createWeatherGauge use, so this hand
        // never gets a dial or gauge but still swings once applySettings runs.
        addActor(createGroup(0.45f, new Actor[]{
                addChain("chain5", 1185f, 1721f, -107f, 315f, 8),
                addChain("chain6", -150f, 220f, -283f, -476f, 5),
                addClockHand(4, "static-clock", "static-clock-chain",
                        new Placement(Anchor.Custom, 580, -1280, 580, -1280), 1f),
        }));

        group = createGroup(0.4f,
                loadImageAt(atlas, "decor8", 1044f, 0f),
                loadImageAt(atlas, "decor9", 142f, 1374f),
                new Image(shadow)
        );
        addActor(group);

        group = createGroup(0.35f,
                addChain("chain11", 1607f, -161f, 149f, -529f, 6),
                addChain("chain12", 1260f, 1694f, -127f, 299f, 7),
                addChain("chain13", -218f, 855f, -362f, -413f, 5),
                addChain("chain13", 232f, 1663f, 362f, 413f, 4)
        );

        addActor(group);

        //add clock hands, glow and dust
        Actor[] topItems = new Actor[6];
        // addClockHand sets the hand's scale before returning, which addDecor relies on because it
        // divides by that scale; only hand 0 gets flares, the others keep null flare fields.
        topItems[0] = addClockHand(3, "clock", "clock-chain",
                new Placement(Anchor.Custom, 914, -381, 914, -631), 0.76648355f).addDecor(atlas, false);
        topItems[1] = addClockHand(2, "clock", "clock-chain",
                new Placement(Anchor.Custom, 1120, -435, 1320, -435), 0.53983516f);
        topItems[2] = addClockHand(0, "clock", "clock-chain",
                new Placement(Anchor.Custom, 370, -1420, 270, -1500), 1f).addDecor(atlas, true).addFlares(atlas);
        topItems[3] = addClockHand(1, "clock", "clock-chain",
                new Placement(Anchor.Custom, 778, -1443, 848, -1163), 0.76648355f);


        Image glowImage = new Image(glow);

        // Together with the line below, pins the glow image to the top-right corner of the stage.
        glowImage.setY(getHeight() - glowImage.getHeight());
        glowImage.setX(getWidth() - glowImage.getWidth());

        topItems[4] = glowImage;
        ParticleActor dust = new ParticleActor("dust.p", atlas);

        // Starts the dust at the stage centre.
        dust.setPosition(getWidth() * 0.5f, getHeight() * 0.5f);

        // scale the effect down to the half-resolution textures
        ParticleEffect pe = dust.getEffect();
        // Only spatial values are halved: particle size, velocity, gravity, wind, spawn area and
        // offsets; timing values such as life and emission are left as they are.
        for (ParticleEmitter pm : pe.getEmitters()) {
            pm.getXScale().setHigh(pm.getXScale().getHighMin() * 0.5f, pm.getXScale().getHighMax() * 0.5f);
            pm.getXScale().setLow(pm.getXScale().getLowMin() * 0.5f, pm.getXScale().getLowMax() * 0.5f);
            pm.getYScale().setHigh(pm.getYScale().getHighMin() * 0.5f, pm.getYScale().getHighMax() * 0.5f);
            pm.getYScale().setLow(pm.getYScale().getLowMin() * 0.5f, pm.getYScale().getLowMax() * 0.5f);

            pm.getVelocity().setHigh(pm.getVelocity().getHighMin() * 0.5f, pm.getVelocity().getHighMax() * 0.5f);
            pm.getVelocity().setLow(pm.getVelocity().getLowMin() * 0.5f, pm.getVelocity().getLowMax() * 0.5f);

            pm.getGravity().setHigh(pm.getGravity().getHighMin() * 0.5f, pm.getGravity().getHighMax() * 0.5f);
            pm.getGravity().setLow(pm.getGravity().getLowMin() * 0.5f, pm.getGravity().getLowMax() * 0.5f);

            pm.getWind().setHigh(pm.getWind().getHighMin() * 0.5f, pm.getWind().getHighMax() * 0.5f);
            pm.getWind().setLow(pm.getWind().getLowMin() * 0.5f, pm.getWind().getLowMax() * 0.5f);

            pm.getSpawnWidth().setHigh(pm.getSpawnWidth().getHighMin() * 0.5f, pm.getSpawnWidth().getHighMax() * 0.5f);
            pm.getSpawnWidth().setLow(pm.getSpawnWidth().getLowMin() * 0.5f, pm.getSpawnWidth().getLowMax() * 0.5f);

            pm.getSpawnHeight().setHigh(pm.getSpawnHeight().getHighMin() * 0.5f, pm.getSpawnHeight().getHighMax() * 0.5f);
            pm.getSpawnHeight().setLow(pm.getSpawnHeight().getLowMin() * 0.5f, pm.getSpawnHeight().getLowMax() * 0.5f);

            // Offsets are ranged values with only a low range, so there is no high range to halve
            // here.
            pm.getXOffsetValue().setLow(pm.getXOffsetValue().getLowMin() * 0.5f, pm.getXOffsetValue().getLowMax() * 0.5f);
            pm.getYOffsetValue().setLow(pm.getYOffsetValue().getLowMin() * 0.5f, pm.getYOffsetValue().getLowMax() * 0.5f);


        }


        // Kept so setDustVisible can toggle it after construction.
        dustEmitter = dust;

        topItems[5] = dust;

        group = createGroup(0.3f, topItems);
        addActor(group);
    }

    /**
     * Appends to gears in call order, which is how spinGears picks each gear's direction.
     */
    private Image addGear(String name, float x, float y, float scale) {
        Image gear = loadImage(atlas, name);
        placeActor(gear, x, y);
        gear.setScale(scale);
        gears.add(gear);

        return gear;
    }

    /**
     * Inputs are in full-resolution units with y read downward, so every value is halved and y is
     * flipped against the stage height. For chain5 (1185, 1721, -107, 315, 8): steps are -53.5 and
     * -157.5, link 0 sits at (592.5, height - 1018), and link i sits 53.5·i further right and
     * 157.5·i higher.
     */
    private ChainGroup addChain(String name, float x, float y, float dx, float dy, int linksAmount) {
        ChainGroup group = new ChainGroup(linksAmount,
                dx * 0.5f,
                -dy * 0.5f);
        float xx = x * 0.5f;
        float yy = getHeight() - (Math.abs(dy) + y) * 0.5f;

        group.addLinks(atlas, name, xx, yy);

        chains.add(group);

        return group;
    }

    /**
     * Only stores the placement; the hand is positioned later when the layout is applied through
     * applyLayout. A hand already at that index is replaced.
     */
    private ClockHand addClockHand(int index, String spriteTimer, String spriteChain,
                                   Placement placement, float scale) {
        ClockHand hand = new ClockHand(atlas, spriteTimer, spriteChain);

        hand.setScale(scale);

        attachData(hand, new LayoutHolder().setPlacement(placement));

        clockHands[index] = hand;

        return hand;
    }

    /**
     * Speed 1 gives one turn per 15 seconds and speed 3 one per 5 seconds; speed 0 makes the float
     * division yield infinity. Gear 0 turns clockwise (negative angle), the other three
     * counter-clockwise.
     */
    private void spinGears(float gearsSpeed) {
        if (spinning) {
            float duration = 15f / gearsSpeed;

            rotateForever((Actor) gears.get(0), -360f, duration);
            rotateForever((Actor) gears.get(1), 360f, duration);
            rotateForever((Actor) gears.get(2), 360f, duration);
            rotateForever((Actor) gears.get(3), 360f, duration);
        }
    }

    /**
     * Relies on clockHands[3], which the constructor always sets; callers check weatherGauge for
     * null first, so only one gauge is built.
     */
    private void createWeatherGauge() {
        weatherGauge = new WeatherGauge(atlas, smoothShader, algerFont, groteskFont);

        clockHands[3].addCentered(weatherGauge);
        clockHands[3].addGlass(atlas);
    }

    /**
     * Clock hands bypass the base layout: the placement coordinates for the current orientation
     * are halved and y is flipped, then setPositionOffset hangs the hand with its top edge at that
     * y. For x 914 and y -381 this calls setPositionOffset(457, height + 190.5), so the hand's top
     * starts above the stage.
     */
    @Override
    protected final Actor applyLayout(Actor actor, Placement placement) {
        if (actor instanceof ClockHand) {
            ClockHand child = (ClockHand) actor;
            float xx = placement.xFor(isPortrait()),
                    yy = placement.yFor(isPortrait());
            child.setPositionOffset(xx * 0.5f, getHeight() - yy * 0.5f);
        } else {
            actor = super.applyLayout(actor, placement);
        }
        return actor;
    }

    @Override
    protected final void onDispose() {
        // Releases every texture, the atlas, the fonts and the shader created as fields; only
        // algerFont is checked for null.
        super.onDispose();
        background.dispose();
        shadow.dispose();
        glow.dispose();
        atlas.dispose();
        intriqueFont.dispose();
        if (algerFont != null) {
            algerFont.dispose();
        }
        groteskFont.dispose();
        smoothShader.dispose();
    }

    /**
     * An existing dial is reused; otherwise a CompassGauge is created only when that clock is
     * visible. Every dial then receives its settings, is reloaded with labelType and lights or
     * darkens its hand. Example: clock 1 hidden on the first call leaves dials[1] null and hand 1
     * untouched; a later call with it visible creates and attaches it then.
     */
    public final void updateDials(ClockConfig config, int labelType) {
        for (int i = 0; i < 3; i++) {
            ClockFace clock = (ClockFace) dials[i],
                    dial = clock != null
                            ? clock
                            : config.clockAt(i).isVisible()
                            ? new CompassGauge(atlas,
                            intriqueFont,
                            smoothShader)
                            : null;

            // Only a dial made in this pass is attached, with its glass, so a reused dial is never
            // added twice.
            if (clock == null && dial != null) {
                dials[i] = dial;
                clockHands[i].addDial(dial);
                clockHands[i].addGlass(atlas);
            }
            if (dial != null) {
                dial.applySettings(config.clockAt(i));
                dial.reload(labelType, atlas);
                clockHands[i].setLit(config.clockAt(i).isVisible());
            }
        }

    }

    /**
     * The gauge is built only when weather is shown, but once built it keeps receiving settings
     * even after showWeather turns false.
     */
    public final void updateWeatherGauge(WeatherSettings settings, int type) {
        if (settings.isShowWeather() && weatherGauge == null) {
            createWeatherGauge();
        }
        if (weatherGauge != null) {
            weatherGauge.applySettings(settings);
            weatherGauge.setBackground(type);
        }
    }

    /**
     * Ignored until isReady(); forecasts that arrive first build the gauge even if
     * updateWeatherGauge never did.
     */
    @Override
    public final void applyWeather(LocationForecasts forecasts) {
        if (isReady()) {
            if (weatherGauge == null) {
                createWeatherGauge();
            }
            weatherGauge.setWeather(forecasts);
        }
    }

    /**
     * Starts all motion once: the flag is set before spinGears because spinGears only runs while
     * it is true. Later calls do nothing, so speed changes go through refreshSettings.
     */
    public final void applySettings(GearsSpeedSettings settings) {
        if (!spinning) {
            spinning = true;
            spinGears(settings.getSpeed());
            for (ChainGroup chain : (Iterable<ChainGroup>) chains) {
                chain.startMoving();
            }
            for (ClockHand hand : clockHands) {
                hand.startSwing();
            }
        }
    }

    /**
     * Re-issues the gear rotations at the new speed; before applySettings has run, spinGears
     * ignores it.
     */
    public final void refreshSettings(GearsSpeedSettings settings) {
        spinGears(settings.getSpeed());
    }

    @Override
    public final void refreshLayout() {
        super.refreshLayout();
        // Empty dial slots are skipped; only dials created by updateDials are ticked.
        for (Tickable clock : dials) {
            if (clock != null) {
                clock.tick();
            }
        }
    }

    public final void setDustVisible(boolean flag) {
        // dustEmitter is assigned in the constructor, so this works any time after construction.
        dustEmitter.setVisible(flag);

    }

}
