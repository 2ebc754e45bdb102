/*
 * Shows a loading view for another screen: a background image, a bar filled from that screen's
 * load progress, a spark effect riding the bar's edge, and welding music. create first passes the
 * target screen to the game's loadAndSetScreen and then builds its own actors. Each frame, the
 * bar's act reads the target's progress to set its fill and move the spark.
 */
package com.melrovan.escapetheprisonroomtwo.screens;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.melrovan.escapetheprisonroomtwo.EscapeThePrisonGame;
import com.melrovan.escapetheprisonroomtwo.actors.BarActor;
import com.melrovan.escapetheprisonroomtwo.actors.ParticleActor;
import com.melrovan.escapetheprisonroomtwo.actors.RegionActor;

public class ScreenLoader extends GameScreen {
    RegionActor loading;
    BarActor loadBar;
    Music soldadura;
    ParticleActor ptcChispa;
    GameScreen loadingScreen;

    public ScreenLoader(EscapeThePrisonGame game, GameScreen loadingScreen, float scrWidth, float scrHeight) {
        super(game,scrWidth,scrHeight);
        // This is set only after super() has already run loadResources, so loadResources cannot
        // use loadingScreen.
        this.loadingScreen = loadingScreen;
    }

    @Override
    public void loadResources() {
        loadAsset("sfx/soldadura.mp3", Music.class);
        loadAsset("gfx/loader/loading.jpg", Texture.class);
        loadAsset("gfx/loader/loadBar.jpg", Texture.class);
        loadAsset("effects/chispa.txt", ParticleEffect.class);
    }
    @Override
    public void create() {
        game_.loadAndSetScreen(loadingScreen);
        loading = new RegionActor (getAsset("gfx/loader/loading.jpg", Texture.class));
        // The bar spans the full 960-unit width at a y of 107, and this width is also used for the
        // spark position.
        loadBar = new BarActor(getAsset("gfx/loader/loadBar.jpg", Texture.class), 0, 107, 960, 62) {
            @Override
            public void act(float delta) {
                float progress = loadingScreen.getLoadResourcesProgress();
                updatePercent(progress);
                // The spark's x tracks the filled width minus 20, and its y swings around 145 by
                // up to 15. At a progress of 0.5, x is 460 and y is 145 + 15·sin(9), about 151.
                // ptcChispa is assigned below, which works because act only runs when the stage
                // acts, after create has finished.
                ptcChispa.setPosition(960*progress-20,(float)(145+15*Math.sin(18*progress)));
                super.act(delta);
            }
        };
        ptcChispa = new ParticleActor(getEffect("chispa.txt"));
        addActor(loading);
        addActor(loadBar);
        addActor(ptcChispa);
        soldadura = getMusic("soldadura.mp3");

        playMusic(soldadura);
    }

    @Override
    public void dispose() {
        // soldadura is set only in create, so dispose needs create to have run first.
        soldadura.stop();
        soldadura.dispose();
        super.dispose();
    }
}
