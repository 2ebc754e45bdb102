/*
 * Base for game screens. The constructor builds a Stage with a stretched viewport that draws with
 * the game's batch, plus an asset Manager, a Skin for atlas regions and an ActorsLocator, and then
 * calls the subclass's loadResources to queue assets. Actors are added to the stage, key presses
 * go to the locator before the stage handles them, and show and hide switch input to and from the
 * stage. dispose releases the manager, skin and stage together.
 */
package com.melrovan.escapetheprisonroomtwo.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.melrovan.escapetheprisonroomtwo.ActorsLocator;
import com.melrovan.escapetheprisonroomtwo.EscapeThePrisonGame;
import com.melrovan.escapetheprisonroomtwo.Manager;

public abstract class GameScreen implements Screen {
    protected EscapeThePrisonGame game_;
    private Stage stage;
    private Manager manager;
    private Skin skin;
    private ActorsLocator locator;

    public GameScreen(EscapeThePrisonGame game, float scrWidth, float scrHeight) {
        game_ = game;
        stage = new Stage(new StretchViewport(scrWidth, scrHeight), game.getBatch()) {
            @Override
            public boolean keyDown(int keyCode) {
                // locator is assigned after the stage is built, which works because keys only
                // arrive once the stage receives input.
                locator.evaluarTeclado(keyCode);
                return super.keyDown(keyCode);
            }
        };

        manager = new Manager();
        skin = new Skin();
        locator = new ActorsLocator();
        // This runs inside the superclass constructor, before a subclass's own constructor body
        // and field initializers, so loadResources must not depend on subclass fields.
        loadResources();
    }

    public abstract void loadResources();

    public  abstract void create();

    public <T> void loadAsset(String fileName, Class<T> type) {
        // Only exact Texture requests get linear min and mag filtering. Every other type is queued
        // with the manager's default parameters.
        if (type == Texture.class) { //al cargar texturas
            TextureLoader.TextureParameter txtrParam = new TextureLoader.TextureParameter();
            txtrParam.minFilter = Texture.TextureFilter.Linear; //filtro de minificación para la textura
            txtrParam.magFilter = Texture.TextureFilter.Linear; //filtro de magnificación para la textura
            manager.load(fileName, Texture.class, txtrParam); //cargar la textura con el parametro definido
        } else {
            manager.load(fileName, type);
        }

    }

    public <T> T getAsset(String fileName, Class<T> type) {
        return manager.get(fileName, type);
    }

    public boolean updateResources() {
        return manager.update();
    }

    public float getLoadResourcesProgress() {
        return manager.getProgress();
    }

    public boolean isLoadedResources() {
        // Progress is compared exactly with 1, so this is true only once the manager reports full
        // completion.
        return manager.getProgress() == 1;
    }

    public Music getMusic(String musicName) {
        // The Manager.Path folder is prefixed to the name, so the asset must have been queued
        // under that same prefixed path.
        return getAsset(Manager.Path.MUSICS + musicName, Music.class);
    }

    public Sound getSound(String soundName) {
        return getAsset(Manager.Path.SOUNDS + soundName, Sound.class);
    }

    public void playMusic(Music music) {
        // The sound setting is checked on each call, so turning sound off affects later calls but
        // does not stop music that is already playing.
        if (music != null && game_.isSoundOn()) {
            music.play();
        }
    }

    public void playSound(Sound sound) {
        if (sound != null && game_.isSoundOn()) {
            sound.play();
        }
    }

    public BitmapFont getFont(String fontName) {
        return getAsset(Manager.Path.BITMAPFONTS + fontName, BitmapFont.class);
    }

    public ParticleEffect getEffect(String effectName){
        return getAsset(Manager.Path.EFFECTS + effectName, ParticleEffect.class);
    }

    public void addActor(Actor actor) {
        stage.addActor(actor);
    }

    public float getStageWidth() {
        return stage.getWidth();
    }

    public float getStageHeight() {
        return stage.getHeight();
    }

    public void addAtlasRegions(TextureAtlas atlas) {
        skin.addRegions(atlas);
    }

    public TextureRegion getAtlasRegion(String atlasName) {
        return skin.getRegion(atlasName);
    }

    public Skin getSkin() {
        return skin;
    }

    public void locateActor(Actor actor) {
        locator.locateActor(actor);
    }

    public void addLocator() {
        // The stage draws actors in the order they were added, so the locator is drawn above any
        // actors added before it.
        addActor(locator);
    }

    public EscapeThePrisonGame getGame() {
        return game_;
    }

    @Override
    public void render(float delta) {
        // Only the color buffer is cleared, using whatever clear color was last set.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The no-argument act takes its delta from Gdx.graphics, so the render delta parameter is
        // unused.
        stage.act();
        stage.draw();
    }


    @Override
    public void resize(int width, int height) {
        // Stretches the fixed world size to fill the new window size.
        stage.getViewport().update(width, height);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void hide() {
        // Clearing the processor keeps a hidden screen's stage from receiving input.
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        manager.dispose();
        skin.dispose();
        stage.dispose();
    }
}
