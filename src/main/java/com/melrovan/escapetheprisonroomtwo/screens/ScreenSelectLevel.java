/*
 * Level-selection screen: a pannable map of five levels sits beneath a fixed frame, with a home
 * button and a subtitle drawn on top. loadResources registers each image and sound path, and
 * create and Mundo read them back with getAsset using the same path strings. Mundo holds the two
 * map backgrounds and one Nivel per level. Only levels up to the game's max level are shown, and
 * pressing a level's marker plays a lock sound, runs a press animation and then asks the game to
 * load that level. If setLevelPass stored a level before create runs, the screen instead blocks
 * input, pans from that level to the next, fades the next one in and loads it.
 */
package com.melrovan.escapetheprisonroomtwo.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.melrovan.escapetheprisonroomtwo.EscapeThePrisonGame;
import com.melrovan.escapetheprisonroomtwo.Position;
import com.melrovan.escapetheprisonroomtwo.actors.RegionActor;
import com.melrovan.escapetheprisonroomtwo.actors.specialactors.ActionButton;
import com.melrovan.escapetheprisonroomtwo.screens.level.ScreenLevel;

public class ScreenSelectLevel extends GameScreen {
    private ActionButton home;
    private Mundo mundo;
    private RegionActor frame_inferior;
    private RegionActor frame_superior;
    private RegionActor frame_izquierdo;
    private RegionActor frame_derecho;
    private RegionActor sostenedor;
    private RegionActor subtittle;

    /**
     * Holds -1 when no level has just been passed. setLevelPass sets it, and create reads it once
     * to decide whether to play the unlock animation.
     */
    private int levelPass = -1;
    /**
     * Fetched at the end of create, played by every marker press and released in dispose.
     */
    private Sound sndCerradura;

    public ScreenSelectLevel(EscapeThePrisonGame game, float scrWidth, float scrHeight) {
        super(game,scrWidth,scrHeight);
    }


    @Override
    public void loadResources() {
        loadAsset("sfx/cerradura.mp3", Sound.class);
        loadAsset("gfx/selector/background1.jpg", Texture.class);
        loadAsset("gfx/selector/background2.jpg", Texture.class);
        loadAsset("gfx/selector/level1.jpg", Texture.class);
        loadAsset("gfx/selector/level2.jpg", Texture.class);
        loadAsset("gfx/selector/level3.jpg", Texture.class);
        loadAsset("gfx/selector/level4.jpg", Texture.class);
        loadAsset("gfx/selector/level5.jpg", Texture.class);
        loadAsset("gfx/selector/marca1.png", Texture.class);
        loadAsset("gfx/selector/marca2.png", Texture.class);
        loadAsset("gfx/selector/marca3.png", Texture.class);
        loadAsset("gfx/selector/marca4.png", Texture.class);
        loadAsset("gfx/selector/marca5.png", Texture.class);

        loadAsset("gfx/selector/frame_izquierdo.jpg", Texture.class);
        loadAsset("gfx/selector/frame_derecho.jpg", Texture.class);
        loadAsset("gfx/selector/frame_superior.jpg", Texture.class);
        loadAsset("gfx/selector/frame_inferior.jpg", Texture.class);
        loadAsset("gfx/selector/sostenedor.jpg", Texture.class);
        loadAsset("gfx/selector/home.png", Texture.class);
        loadAsset("gfx/selector/subtittle.png", Texture.class);


    }

    @Override
    public void create() {
        // MUNDO
        mundo = new Mundo();
        // Mundo is added first, so the frame pieces, home button and subtitle added after it draw
        // above it and are hit-tested before it where they overlap.
        addActor(mundo);
        // Frame pieces use fixed screen coordinates and are direct children of the screen, so they
        // stay put while Mundo is dragged or panned beneath them.
        frame_inferior = new RegionActor(getAsset("gfx/selector/frame_inferior.jpg", Texture.class), 0, 0);
        frame_superior = new RegionActor(getAsset("gfx/selector/frame_superior.jpg", Texture.class), 0, 521);
        frame_izquierdo = new RegionActor(getAsset("gfx/selector/frame_izquierdo.jpg", Texture.class), 0, 0);
        frame_derecho = new RegionActor(getAsset("gfx/selector/frame_derecho.jpg", Texture.class), 940, 0);
        sostenedor = new RegionActor(getAsset("gfx/selector/sostenedor.jpg", Texture.class), 86, 468);

        addActor(frame_derecho);
        addActor(frame_inferior);
        addActor(frame_izquierdo);
        addActor(frame_superior);
        addActor(sostenedor);

        // HOME
        home = new ActionButton(getAsset("gfx/selector/home.png",Texture.class),70,455) {
            @Override
            public void onTouchDown() {
                // ScreenSelectLevel.this passes the screen itself rather than the anonymous
                // button.
                game_.toMain(ScreenSelectLevel.this);
            }
        };
        addActor(home);
        subtittle = new RegionActor(getAsset("gfx/selector/subtittle.png",Texture.class),717,129);
        // With touches disabled, presses over the subtitle reach the actors beneath it.
        subtittle.setTouchable(Touchable.disabled);
        addActor(subtittle);
        // The map opens centred on the highest unlocked level. getMaxlevel must return one of the
        // five level constants, because getPosition returns null for anything else and the next
        // line reads its fields.
        Position iniPos = getPosition(game_.getMaxlevel());
        mundo.setPosition(iniPos.x,iniPos.y);
        // Placed after home and sostenedor are created, because showLevelPass hides both.
        if(levelPass != -1) {
            showLevelPass(levelPass);
        }

        sndCerradura = getSound("cerradura.mp3");

    }

    /**
     * Returns the offset that Mundo needs so a given level sits in view, or null for an unknown
     * level. A level's screen x is this offset plus its x inside Mundo: level 1 lands at 256 + 79
     * = 335 and level 5 at -621 + 844 = 223, so later levels, placed further right, need more
     * negative offsets.
     */
    private Position getPosition(int numLevel) {
        Position position = null;
        switch (numLevel) {
            case ScreenLevel.NumLevel.LEVEL1:
                position = new Position(256,120);
                break;
            case ScreenLevel.NumLevel.LEVEL2:
                position = new Position(15,13);
                break;
            case ScreenLevel.NumLevel.LEVEL3:
                position = new Position(-361,142);
                break;
            case ScreenLevel.NumLevel.LEVEL4:
                position = new Position(-374,-120);
                break;
            case ScreenLevel.NumLevel.LEVEL5:
                position = new Position(-621,-74);
                break;
            default:
                position = null;
        }
        return position;

    }

    /**
     * Clearing the input processor stops all touches, so the player can't drag the map or press a
     * marker mid-animation. The sequence waits 1 s, pans for 1 s to the next level's offset,
     * starts the 1.1 s fade-in from openLevel, waits 1.6 s and then loads the next level.
     * currentLevel + 1 must itself be a level constant, or finPos is null.
     */
    public void showLevelPass(final int currentLevel) {
        Gdx.input.setInputProcessor(null);

        home.setVisible(false);
        sostenedor.setVisible(false);
        Position iniPos = getPosition(currentLevel);
        mundo.setPosition(iniPos.x,iniPos.y);
        Position finPos = getPosition(currentLevel+1);
        mundo.addAction(Actions.sequence( Actions.delay(1.0f),
                                  Actions.moveTo(finPos.x, finPos.y, 1f),
                                  Actions.run(new Runnable() {
                                      @Override
                                      public void run() {
                                          mundo.openLevel(currentLevel+1);}
                                      }),
                                  Actions.delay(1.6f),
                                  Actions.run(new Runnable() {
                                      @Override
                                      public void run() {
                                          game_.loadLevel(currentLevel+1);}
                                      }) ));
    }

    /**
     * Has an effect only if called before create, which is the only place levelPass is read.
     */
    public void setLevelPass(int levelPass) {
        this.levelPass = levelPass;
    }

    @Override
    public void dispose() {
        // The sound is released before super.dispose runs.
        sndCerradura.dispose();
        super.dispose();
    }

    /**
     * A draggable group holding the whole map. Its position is the offset chosen by getPosition or
     * produced by dragging.
     */
    class Mundo extends Group {
        /**
         * Field initializers run before the constructor body, so background1 already exists when
         * the constructor colours and adds it.
         */
        RegionActor background1 = new RegionActor( getAsset("gfx/selector/background1.jpg",Texture.class));
        RegionActor background2;

        RegionActor level1;
        RegionActor level2;
        RegionActor level3;
        RegionActor level4;
        RegionActor level5;
        RegionActor marca1;
        RegionActor marca2;
        RegionActor marca3;
        RegionActor marca4;
        RegionActor marca5;

        Nivel nivel1;
        Nivel nivel2;
        Nivel nivel3;
        Nivel nivel4;
        Nivel nivel5;

        public Mundo() {
            background1.setColor(0.5f,0.5f,0.5f,1f);
            addActor(background1);
            background2 = new RegionActor( getAsset("gfx/selector/background2.jpg",Texture.class));
            // Shifted 646 units right, so the second background continues the map beside the
            // first.
            background2.setX(646);
            background2.setColor(0.5f,0.5f,0.5f,1f);
            addActor(background2);

            level1 = new RegionActor(getAsset("gfx/selector/level1.jpg",Texture.class),79,50);
            level2 = new RegionActor(getAsset("gfx/selector/level2.jpg",Texture.class),257,131);
            level3 = new RegionActor(getAsset("gfx/selector/level3.jpg",Texture.class),524,16);
            level4 = new RegionActor(getAsset("gfx/selector/level4.jpg",Texture.class),686,300);
            level5 = new RegionActor(getAsset("gfx/selector/level5.jpg",Texture.class),844,256);

            marca1 = new RegionActor(getAsset("gfx/selector/marca1.png",Texture.class),123,211);
            marca2 = new RegionActor(getAsset("gfx/selector/marca2.png",Texture.class),377,324);
            marca3 = new RegionActor(getAsset("gfx/selector/marca3.png",Texture.class),799,163);
            marca4 = new RegionActor(getAsset("gfx/selector/marca4.png",Texture.class),765,462);
            marca5 = new RegionActor(getAsset("gfx/selector/marca5.png",Texture.class),1015,421);

            // Each Nivel pairs a level image with its bobbing marker and the level number to load
            // when the marker is pressed.
            nivel1 = new Nivel(level1,marca1,ScreenLevel.NumLevel.LEVEL1);
            nivel2 = new Nivel(level2,marca2,ScreenLevel.NumLevel.LEVEL2);
            nivel3 = new Nivel(level3,marca3,ScreenLevel.NumLevel.LEVEL3);
            nivel4 = new Nivel(level4,marca4,ScreenLevel.NumLevel.LEVEL4);
            nivel5 = new Nivel(level5,marca5,ScreenLevel.NumLevel.LEVEL5);

            addActor(nivel1);
            addActor(nivel2);
            addActor(nivel4);
            addActor(nivel5);
            addActor(nivel3); // HAY QUE AGREGADO DESPUES PARA QUE SE SOBREPONGA

            // Each drag event moves the map by one fifteenth of the pointer's offset from the
            // touch-down point. If the pointer is held 150 units right of where it went down, the
            // map moves 10 units right on every event, so the map keeps moving while the pointer
            // stays away from the touch-down point.
            addListener(new DragListener(){
                @Override
                public void drag (InputEvent event, float x, float y, int pointer) {
                    moveBy((x-this.getTouchDownX())/15,(y-this.getTouchDownY())/15);
                }
            });

            // Every Nivel starts hidden, so this reveals only the unlocked ones.
            showLevels(game_.getMaxlevel());

        }


        /**
         * The switch falls through, so LEVEL3 reveals levels 3, 2 and 1. A number matching no case
         * reveals nothing.
         */
        void showLevels(final int numLevel) {
            // Intentional fall-through: every level up to numLevel is shown
            switch (numLevel) {
                case ScreenLevel.NumLevel.LEVEL5:
                    nivel5.setVisible(true);
                case ScreenLevel.NumLevel.LEVEL4:
                    nivel4.setVisible(true);
                case ScreenLevel.NumLevel.LEVEL3:
                    nivel3.setVisible(true);
                case ScreenLevel.NumLevel.LEVEL2:
                    nivel2.setVisible(true);
                case ScreenLevel.NumLevel.LEVEL1:
                    nivel1.setVisible(true);
                    break;
            }
        }

        /**
         * Reveals one level with a flicker. numLevel must match a case, since nivel stays null
         * otherwise and is used right after the switch.
         */
        void openLevel(int numLevel) {
            Nivel nivel = null;
            switch (numLevel) {
                case ScreenLevel.NumLevel.LEVEL1:
                    nivel = nivel1;
                    break;
                case ScreenLevel.NumLevel.LEVEL2:
                    nivel = nivel2;
                    break;
                case ScreenLevel.NumLevel.LEVEL3:
                    nivel = nivel3;
                    break;
                case ScreenLevel.NumLevel.LEVEL4:
                    nivel = nivel4;
                    break;
                case ScreenLevel.NumLevel.LEVEL5:
                    nivel = nivel5;
                    break;
            }
            // Alpha is set to zero before the group becomes visible, so no frame shows it fully
            // opaque before the flicker starts.
            nivel.setColor(1,1,1,0);
            nivel.setVisible(true);
            // Eleven 0.1 s steps alternate up and down, with each peak and each dip 0.1 higher
            // than the last: 0.5, 0.2, 0.6, 0.3 and so on, reaching 1.0 after 1.1 s.
            nivel.addAction(Actions.sequence(Actions.alpha(0.5f,0.1f),
                    Actions.alpha(0.2f,0.1f),
                    Actions.alpha(0.6f,0.1f),
                    Actions.alpha(0.3f,0.1f),
                    Actions.alpha(0.7f,0.1f),
                    Actions.alpha(0.4f,0.1f),
                    Actions.alpha(0.8f,0.1f),
                    Actions.alpha(0.5f,0.1f),
                    Actions.alpha(0.9f,0.1f),
                    Actions.alpha(0.6f,0.1f),
                    Actions.alpha(1.0f,0.1f)));

        }

        /**
         * Groups one level's image and its marker so they show, hide and fade together. Only the
         * marker has a touch listener.
         */
        class Nivel extends Group {

            RegionActor regLevel;
            RegionActor marca;
            int numLevel;

            public Nivel(RegionActor nivel, RegionActor marc, int numLvl) {
                regLevel = nivel;
                marca = marc;
                numLevel = numLvl;
                // The marker bobs forever, rising 10 units over 0.5 s and falling back over the
                // next 0.5 s.
                marca.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0,10,0.5f),Actions.moveBy(0,-10,.5f))));
                marca.addListener(new ClickListener() {

                    // One flag per marker listener. While a press animation is running, further
                    // presses return false and are ignored, so a level can't be requested twice
                    // from rapid taps.
                    boolean inAction = false;
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (inAction) return false;
                        inAction = true;
                        // The marker grows by 0.15 over 0.2 s, then the ScaleToAction subclass,
                        // whose target and duration are set in begin before any update, shrinks it
                        // back to scale 1 over another 0.2 s.
                        marca.addAction(Actions.sequence(
                                Actions.scaleBy(0.15f,0.15f,0.2f),
                                new ScaleToAction() {
                                    @Override
                                    protected void begin() {
                                        super.begin();
                                        setScale(1f);
                                        setDuration(0.2f);
                                    }
                                    @Override
                                    protected void end() {
                                        // The level loads only once the press animation has
                                        // finished. This screen is disposed in changeToScreen
                                        // once the loader takes over.
                                        game_.loadLevel(numLevel);
                                        // The flag is cleared only after loadLevel has been
                                        // called, so the marker accepts presses again only then.
                                        inAction = false;
                                    }
                                }));
                        // The sound plays at the moment of the press, before the scale animation
                        // finishes and before the level loads.
                        playSound(sndCerradura);
                        // The call is passed to ClickListener so it still tracks the press as
                        // usual.
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                addActor(regLevel);
                addActor(marca);
                // Every level starts hidden. showLevels or openLevel makes it visible.
                setVisible(false);
            }
        }


    }
}
