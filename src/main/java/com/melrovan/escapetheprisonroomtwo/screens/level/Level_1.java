/*
 * Builds the first prison-cell level. loadResources queues textures, sounds, particle effects and
 * music, and create then builds the items, the scenes and the links between scenes, in that order,
 * before it opens on the main scene. Each scene is an anonymous Scene subclass, and the puzzles
 * chain through shared fields: the touch code under the toilet reveals the battery, and the
 * battery plus a correct clock time reveals the lighter. Holding the lit lighter under the alarm
 * for over two seconds sets activadaAlarma, after which the main scene opens the gate and shows
 * the exit button. The ayudado flags and the shared timeAyuda counter decide which Token hint
 * flashes next, while tmrAlarma is advanced from render and each per-scene timer from its own
 * scene's act.
 */
package com.melrovan.escapetheprisonroomtwo.screens.level;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.color;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.melrovan.escapetheprisonroomtwo.EscapeThePrisonGame;
import com.melrovan.escapetheprisonroomtwo.Timer;
import com.melrovan.escapetheprisonroomtwo.actions.HideIn;
import com.melrovan.escapetheprisonroomtwo.actions.ShowIn;
import com.melrovan.escapetheprisonroomtwo.actors.ParticleActor;
import com.melrovan.escapetheprisonroomtwo.actors.RegionActor;
import com.melrovan.escapetheprisonroomtwo.actors.specialactors.ActionButton;
import com.melrovan.escapetheprisonroomtwo.actors.specialactors.CodeTouch;
import com.melrovan.escapetheprisonroomtwo.actors.specialactors.RotatingButton;

public class Level_1 extends ScreenLevel implements ScreenLevel.CreatingLevel {

    /**
     * Items shared with the scenes. scnInodoroClave's Catchable hands out itemBateria and
     * scnReloj's hands out itemEncendedor. Selecting the lighter controls whether zonaEncender is
     * visible.
     */
    private Item itemBateria;
    private Item itemEncendedor;

    //escenas
    private Scene scnAlarma;
    private Scene scnCama;
    private Scene scnCartas;
    private Scene scnInodoro;
    private Scene scnInodoroClave;
    private Scene scnInodoroDebajo;
    private Scene scnLuces;
    private Scene scnPrincipal;
    private Scene scnReloj;
    private Scene scnTextoPared;
    private Scene scnTextoTecho;
    /**
     * Set once by tmrAlarma when the alarm fires and never cleared here. It keeps zonaEncender
     * visible after the lighter is deselected, blocks the climb to scnLuces and lets scnPrincipal
     * start the gate sequence.
     */
    private boolean activadaAlarma;
    private RegionActor zonaEncender;
    /**
     * Hint stages. ayudado1 is set when the code opens the battery panel, ayudado2 when the
     * battery is fitted in the clock, and ayudado3 when the clock shows the right time. The
     * scenes' act methods read these flags to choose which Token to flash, and scnPrincipal's
     * onCreateScene clears all four.
     */
    boolean ayudado1;
    boolean ayudado2;
    boolean ayudado3;
    boolean ayudado4;
    /**
     * Measures how long the lit lighter is held inside zonaEncender. It is played on touch down,
     * stopped on touch up and updated from render.
     */
    private Timer tmrAlarma;

    private Sound sndAlarma;
    private Sound sndClock;
    private Sound sndFire;
    private Sound sndRain;
    private Sound sndReja;
    private Sound sndToque;
    private Group grpEncendedor;
    private Music mscTheme;

    /**
     * Seconds since the last hint flash. Only scnPrincipal's act adds delta to it, and any hint
     * that fires sets it back to 0, so every hint check shares this one clock.
     */
    float timeAyuda;

    public Level_1(EscapeThePrisonGame game, float scrWidth, float scrHeight, int numLevel) {
        super(game, scrWidth, scrHeight, numLevel);
    }

    @Override
    public void loadResources() {
        // The parent's assets are queued first. The file names queued below are the ones that
        // create and the scenes later pass to getLvlTexture, getSound, getMusic and getEffect.
        super.loadResources();

        loadAsset("sfx/toque.mp3", Sound.class);
        loadAsset("sfx/alarma.mp3", Sound.class);
        loadAsset("sfx/rain.mp3", Sound.class);
        loadAsset("sfx/clock.mp3", Sound.class);
        loadAsset("sfx/lightfire.mp3", Sound.class);
        loadAsset("sfx/porton1.mp3", Sound.class);

        loadAsset("gfx/levels/level1/scnAlarma.jpg", Texture.class);
        loadAsset("gfx/levels/level1/scnCama.jpg", Texture.class);
        loadAsset("gfx/levels/level1/scnCartas.jpg", Texture.class);
        loadAsset("gfx/levels/level1/scnInodoro.jpg", Texture.class);
        loadAsset("gfx/levels/level1/scnInodoroClave.jpg", Texture.class);
        loadAsset("gfx/levels/level1/scnInodoroDebajo.jpg", Texture.class);
        loadAsset("gfx/levels/level1/scnLuces.jpg", Texture.class);
        loadAsset("gfx/levels/level1/scnPrincipal.jpg", Texture.class);
        loadAsset("gfx/levels/level1/scnReloj.jpg", Texture.class);
        loadAsset("gfx/levels/level1/scnTextoPared.jpg", Texture.class);
        loadAsset("gfx/levels/level1/scnTextoTecho.jpg", Texture.class);
        loadAsset("gfx/levels/level1/regTouch1.jpg", Texture.class);
        loadAsset("gfx/levels/level1/regTouch2.jpg", Texture.class);
        loadAsset("gfx/levels/level1/regTouch3.jpg", Texture.class);
        loadAsset("gfx/levels/level1/regTouch4.jpg", Texture.class);
        loadAsset("gfx/levels/level1/regBateriaCogida.jpg", Texture.class);
        loadAsset("gfx/levels/level1/regCartasMovidas.jpg", Texture.class);
        loadAsset("gfx/levels/level1/regRelojVolteado.jpg", Texture.class);
        loadAsset("gfx/levels/level1/regTapaPuesta.jpg", Texture.class);
        loadAsset("gfx/levels/level1/regBateriaPuesto.jpg", Texture.class);
        loadAsset("gfx/levels/level1/manijaHora.png", Texture.class);
        loadAsset("gfx/levels/level1/manijaMinuto.png", Texture.class);
        loadAsset("gfx/levels/level1/red.jpg", Texture.class);
        loadAsset("gfx/levels/level1/regRejaAbierta.jpg", Texture.class);
        loadAsset("gfx/levels/level1/regAlarmaEncendida.jpg", Texture.class);
        loadAsset("gfx/levels/level1/lampara_principal.png", Texture.class);
        loadAsset("gfx/levels/level1/luz_principal.png", Texture.class);
        loadAsset("gfx/levels/level1/lampara_derecha.png", Texture.class);
        loadAsset("gfx/levels/level1/luz_derecha.png", Texture.class);
        loadAsset("gfx/levels/level1/flechaAbajo.png", Texture.class);
        loadAsset("gfx/levels/level1/token1.png", Texture.class);
        loadAsset("gfx/levels/level1/token2.png", Texture.class);
        loadAsset("gfx/levels/level1/token3.png", Texture.class);
        loadAsset("gfx/levels/level1/regEncendedor.png", Texture.class);

        loadAsset("gfx/levels/level1/catchBateria.jpg", Texture.class);
        loadAsset("gfx/levels/level1/catchEncendedor.jpg", Texture.class);

        loadAsset("gfx/levels/level1/itemBateria.png", Texture.class);
        loadAsset("gfx/levels/level1/itemEncendedor.png", Texture.class);
        loadAsset("gfx/levels/level1/itemEncendedorCerrado.png", Texture.class);

        loadAsset("effects/flame.txt", ParticleEffect.class);
        loadAsset("effects/alarma4.txt", ParticleEffect.class);

        loadAsset("sfx/level1music.mp3", Music.class);
    }

    @Override
    public void create() {
        super.create();

        // Items must exist before addScenes, because the Catchable actors in scnInodoroClave and
        // scnReloj take itemBateria and itemEncendedor. linkScenes runs last, since onLinkScenes
        // builds AccessTo actors that point at scene fields assigned in addScenes.
        addItems();
        addScenes();
        linkScenes();

        setCurrentScene(scnPrincipal);

        // A full-scene overlay at SCN_POS, sized SCN_WIDTH by SCN_HEIGHT, that receives the
        // lighter drag. Its alpha is set to 0 below, so it takes touches without being seen. The
        // listener reads grpEncendedor and tmrAlarma, which are assigned further down, but only
        // when a touch arrives.
        zonaEncender = new RegionActor(getLvlTexture("red.jpg"), SCN_POS.x, SCN_POS.y, SCN_WIDTH, SCN_HEIGHT, false);
        zonaEncender.addListener(new DragListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                grpEncendedor.setVisible(true);
                // Places the lighter group 50 below and 50 left of the touch, converting from
                // overlay-local to scene coordinates. For example, a touch at local (100, 200)
                // puts the group at SCN_POS plus (50, 150).
                grpEncendedor.setPosition(SCN_POS.x + x - 50, SCN_POS.y + y - 50);
                // Starts the hold timer. Whether the hold counts is decided in tmrAlarma.count,
                // which checks that the current scene is scnAlarma.
                tmrAlarma.play();
                playSound(sndFire);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                grpEncendedor.setPosition(SCN_POS.x + x - 50, SCN_POS.y + y - 50);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Releasing hides the flame and stops the timer, so the two-second hold must be
                // one continuous touch.
                grpEncendedor.setVisible(false);
                tmrAlarma.stop();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        zonaEncender.setColor(1, 1, 1, 0);
        addActor(zonaEncender);

        // The lighter image and its flame particles, placed at offset (36, 105), form one group so
        // that a drag moves both. The group stays hidden until a touch down in zonaEncender.
        grpEncendedor = new Group();

        RegionActor regEncendedorFlotante = new RegionActor(getLvlTexture("regEncendedor.png"));
        ParticleActor ptcFlama = new ParticleActor(getEffect("flame.txt"));
        ptcFlama.setPosition(36, 105);

        grpEncendedor.addActor(regEncendedorFlotante);
        grpEncendedor.addActor(ptcFlama);

        grpEncendedor.setVisible(false);
        addActor(grpEncendedor);

        // Holding the flame under the alarm for more than two seconds triggers it
        tmrAlarma = new Timer() {
            @Override
            public void count(float time) {
                // Fires only once. The activadaAlarma check stops repeats while the timer keeps
                // counting, and the scene check ignores holds made in any other scene.
                if (getCurrentScene() == scnAlarma && time > 2.0f && !activadaAlarma) {
                    activadaAlarma = true;
                    // After the alarm, zonaEncender stops taking touches and pulses instead. Its
                    // alpha goes to 0.15 and back to 0 over 0.4 s each, then pauses 0.2 s, a 1.0 s
                    // cycle that repeats forever.
                    zonaEncender.setVisible(true);
                    zonaEncender.setTouchable(Touchable.disabled);
                    zonaEncender.addAction(forever(sequence(alpha(0.15f, 0.4f), alpha(0.0f, 0.4f), delay(0.2f))));
                    // From now on the back scene of scnAlarma is scnPrincipal, whose onEnterScene
                    // starts the gate opening.
                    scnAlarma.setBackScene(scnPrincipal);
                    scnAlarma.extraChanges();
                    playSound(sndAlarma);
                }
            }
        };

        activadaAlarma = false;

        // The theme loops for the whole level; dispose stops and releases it.
        mscTheme = getMusic("level1music.mp3");
        mscTheme.setLooping(true);
        playMusic(mscTheme);

        sndToque = getSound("toque.mp3");
        sndAlarma = getSound("alarma.mp3");
        sndRain = getSound("rain.mp3");
        sndClock = getSound("clock.mp3");
        sndFire = getSound("lightfire.mp3");
        sndReja = getSound("porton1.mp3");

    }

    @Override
    public void addItems() {
        itemBateria = new Item(getLvlTexture("itemBateria.png"));

        // The lighter's icon switches between its open and closed images as it is selected and
        // deselected. Selecting it shows zonaEncender so the scene can be dragged over.
        // Deselecting hides the overlay again, except after the alarm has fired, when it stays up
        // for its pulsing effect.
        itemEncendedor = new Item(getLvlTexture("itemEncendedorCerrado.png")) {
            @Override
            public void onSelection(boolean isSelected) {
                if (isSelected) {
                    setRegion(getLvlTexture("itemEncendedor.png"));
                    zonaEncender.setVisible(true);
                } else {
                    setRegion(getLvlTexture("itemEncendedorCerrado.png"));
                    if (!activadaAlarma) {
                        zonaEncender.setVisible(false);
                    }
                }
            }
        };

        addItem(itemBateria);
        addItem(itemEncendedor);
    }

    @Override
    public void addScenes() {
        scnAlarma = new Scene(getLvlTexture("scnAlarma.jpg")) {
            RegionActor regAlarmaEncendida;

            @Override
            public void onCreateScene() {
                // tmrAlarma calls extraChanges once, which fades this image in with ShowIn over 1
                // s.
                regAlarmaEncendida = new RegionActor(getLvlTexture("regAlarmaEncendida.jpg"), 236, 41, false);

                addActor(regAlarmaEncendida);
            }

            @Override
            public void extraChanges() {
                regAlarmaEncendida.addAction(new ShowIn(1.0f));
            }
        };
        
        scnCama = new Scene(getLvlTexture("scnCama.jpg"));
     
        scnCartas = new Scene(getLvlTexture("scnCartas.jpg")) {

            RegionActor regCartasMovidas;
            ActionButton btnMoverCartas;

            @Override
            public void onCreateScene() {
                regCartasMovidas = new RegionActor(getLvlTexture("regCartasMovidas.jpg"));
                regCartasMovidas.setColor(1, 1, 1, 0);

                addActor(regCartasMovidas);

                // Toggles on each touch. Odd touches fade the moved-cards overlay to alpha 1 over
                // 0.1 s, and even touches fade it back to 0.
                btnMoverCartas = new ActionButton(384, 168, 150) {
                    boolean moved = false;

                    @Override
                    public void onTouchDown() {
                        moved = !moved;
                        regCartasMovidas.addAction(alpha(moved ? 1.0f : 0.0f, 0.1f));
                    }
                };

                addActor(btnMoverCartas);
            }
        };
        
        scnInodoro = new Scene(getLvlTexture("scnInodoro.jpg")) {

            RegionActor regLampara_derecha;
            RegionActor regLuz_derecha;
            AccessTo acsInodoroDebajo;
            AccessTo acsReloj;
            AccessTo acsCartas;

            @Override
            public void onCreateScene() {
                regLampara_derecha = new RegionActor(getLvlTexture("lampara_derecha.png"), 678, 122);
                // The lamp tint cycles to orange (1, 0.3, 0) and back to white over 1.5 s each, a
                // 3 s loop.
                regLampara_derecha.addAction(forever(sequence(color(new Color(1, 0.3f, 0, 1), 1.5f), color(new Color(1, 1, 1, 1), 1.5f))));

                addActor(regLampara_derecha);

                regLuz_derecha = new RegionActor(getLvlTexture("luz_derecha.png"), 649, 99);
                // Two forever actions run side by side. One grows the glow from scale 1 to 1.4
                // over 0.4 s, holds 1.5 s, returns to 1 over 0.4 s and waits 3 s, a 5.3 s loop.
                // The other flickers alpha between 0.55 and 0.7 every 0.05 s.
                regLuz_derecha.addAction(forever(sequence(Actions.scaleBy(0.4f, 0.4f, 0.4f), delay(1.5f), scaleTo(1, 1, 0.4f), delay(3))));
                regLuz_derecha.addAction(forever(sequence(alpha(0.55f, 0.05f), alpha(0.7f, 0.05f))));

                addActor(regLuz_derecha);
            }

            @Override
            public void onLinkScenes() {
                // Linking is done here rather than in onCreateScene because every target scene
                // must already exist. Level_1.linkScenes calls this after addScenes.
                setLeftScene(scnPrincipal);
                acsInodoroDebajo = new AccessTo(scnInodoroDebajo, 328, 0, 150, false);
                acsReloj = new AccessTo(scnReloj, 403, 151, 150, false);
                acsCartas = new AccessTo(scnCartas, 523, 83, 150, false);

                addActor(acsInodoroDebajo);
                addActor(acsReloj);
                addActor(acsCartas);
            }
        };
        
        scnInodoroClave = new Scene(getLvlTexture("scnInodoroClave.jpg")) {

            RegionActor regBateriaCogida;

            CodeTouch codeTouch;

            Catchable catchBateria;

            boolean abrirClave;

            Timer timer;

            @Override
            public void onCreateScene() {
                regBateriaCogida = new RegionActor(getLvlTexture("regBateriaCogida.jpg"), 207.6f, -0.5f, false);

                addActor(regBateriaCogida);

                // The four pads are labelled 1 to 4, and the panel opens when the touched sequence
                // is 423.
                codeTouch = new CodeTouch() {
                    @Override
                    public void toCreatePassTouch() {
                        addButtonToCodeTouch(new CodeButton("1", getLvlTexture("regTouch1.jpg"), 211.8f, 213.3f));
                        addButtonToCodeTouch(new CodeButton("2", getLvlTexture("regTouch2.jpg"), 402.7f, 199.6f));
                        addButtonToCodeTouch(new CodeButton("3", getLvlTexture("regTouch3.jpg"), 210.3f, 30.4f));
                        addButtonToCodeTouch(new CodeButton("4", getLvlTexture("regTouch4.jpg"), 396.6f, 20.4f));

                    }

                    @Override
                    public void onNewTouch() {
                        // Each touch plays a click. When isFormKey rejects the input for 423,
                        // resetToLast is called. An exact 423 sets abrirClave and starts the
                        // timer, and any other state clears abrirClave.
                        playSound(sndToque);
                        if (!isFormKey("423")) {
                            resetToLast();
                        }
                        if (isCodeTouch("423")) {
                            abrirClave = true;
                            timer.play();
                        } else {
                            abrirClave = false;
                        }
                    }

                };
                addActor(codeTouch);

                // When count sees time above 0 with abrirClave set, it shows regBateriaCogida and
                // catchBateria, hides the pad and marks hint stage 1 as solved.
                timer = new Timer() {
                    @Override
                    public void count(float time) {
                        if (time > 0 && abrirClave) {
                            regBateriaCogida.setVisible(true);
                            catchBateria.setVisible(true);
                            codeTouch.setVisible(false);

                            ayudado1 = true;
                        }
                    }
                };

                regBateriaCogida = new RegionActor(getLvlTexture("regBateriaCogida.jpg"), 207, -0.4f, false);
                addActor(regBateriaCogida);

                // Picking this up grants itemBateria, which btnPonerBateria in scnReloj requires.
                catchBateria = new Catchable(itemBateria, getLvlTexture("catchBateria.jpg"), 457, 61.8f, false);
                addActor(catchBateria);
            }

            @Override
            public void onEnterScene() {
                // Each entry discards any partial code and any pending timer, so the sequence must
                // be entered within one visit.
                codeTouch.reset();
                timer.stop();

                abrirClave = false;
            }

            @Override
            public void act(float delta) {
                super.act(delta);
                // This scene's timer is advanced only here, so it counts only while this scene
                // acts.
                timer.update(delta);
            }

        };
        
        scnInodoroDebajo = new Scene(getLvlTexture("scnInodoroDebajo.jpg")) {

            AccessTo acsInodoroClave;

            @Override
            public void onLinkScenes() {
                acsInodoroClave = new AccessTo(scnInodoroClave, 259, 154, 150, false);
                addActor(acsInodoroClave);
            }
        };
        
        scnLuces = new Scene(getLvlTexture("scnLuces.jpg")) {

            ActionButton alterToPrincipal;
            AccessTo acsLuces;
            RegionActor regBack;
            Token tokAlarma;

            @Override
            public void onCreateScene() {
                regBack = new RegionActor(getLvlTexture("flechaAbajo.png"), 323, 0);
                addActor(regBack);

                // A 300 by 150 strip at the bottom that returns to scnPrincipal with a downward
                // change, the reverse of alterToLuces's changeToUpScene in scnPrincipal.
                alterToPrincipal = new ActionButton(259, 0, 300, 150) {
                    @Override
                    public void onTouchDown() {
                        changeToDownScene(scnPrincipal);
                    }
                };

                addActor(alterToPrincipal);
                tokAlarma = new Token(389, 329);
                addActor(tokAlarma);

            }

            @Override
            public void onEnterScene() {

            }

            @Override
            public void onLinkScenes() {
                
                // This area opens the alarm close-up, where the lighter must be held.
                acsLuces = new AccessTo(scnAlarma, 341, 268, 150, 200, false);
                addActor(acsLuces);
            }

            @Override
            public void act(float delta) {
                super.act(delta);
                // Final hint. Once stages 1 to 3 are solved and timeAyuda passes 4 s, tokAlarma
                // flashes; timeAyuda itself is advanced by scnPrincipal's act.
                if (!ayudado4) {
                    if (timeAyuda > 4 && ayudado1 && ayudado2 && ayudado3) {
                        timeAyuda = 0;
                        tokAlarma.brillar();
                    }
                }
            }
        };
        
        scnPrincipal = new Scene(getLvlTexture("scnPrincipal.jpg")) {

            AccessTo acsCama;
            AccessTo acsTextoPared;
            AccessTo acsTextoTecho;
            RegionActor regLampara_principal;
            RegionActor regLuz_principal;
            RegionActor regRejaAbierta;
            ParticleActor ptcLluvia;
            ActionButton alterToLuces;
            ActionButton btnNextLevel;

            Token tokTecho;
            Token tokPiso;
            Token tokNum6;
            Token tokNum20;
            Token tokCartas;

            @Override
            public void onCreateScene() {
                // The climb to scnLuces does nothing once the alarm has fired.
                alterToLuces = new ActionButton(173, 292, 150, 140) {
                    @Override
                    public void onTouchDown() {
                        if (!activadaAlarma) {
                            changeToUpScene(scnLuces);
                        }
                    }
                };
                addActor(alterToLuces);

                regRejaAbierta = new RegionActor(getLvlTexture("regRejaAbierta.jpg"), 250, 84, false);
                addActor(regRejaAbierta);

                ptcLluvia = new ParticleActor(getEffect("alarma4.txt"));
                ptcLluvia.setPosition(427, 370);
                ptcLluvia.setVisible(false);
                addActor(ptcLluvia);

                // Hidden until the gate animation in onEnterScene finishes. Touching it unlocks
                // the level achievement, adds this level's play time to the game total and exits
                // the level.
                btnNextLevel = new ActionButton(345, 133, 120, 150, false) {
                    @Override
                    public void onTouchDown() {
                        game_.unlockAchivement(NumLevel.LEVEL1);
                        game_.addTimePlayed(getTimePlayed());
                        exitLevel(btnNextLevel);
                    }
                };
                addActor(btnNextLevel);

                regLampara_principal = new RegionActor(getLvlTexture("lampara_principal.png"), 688, 141);
                regLampara_principal.addAction(forever(sequence(color(new Color(1, 0.3f, 0, 1), 1.5f), color(new Color(1, 1, 1, 1), 1.5f))));

                addActor(regLampara_principal);

                regLuz_principal = new RegionActor(getLvlTexture("luz_principal.png"), 688, 140);
                regLuz_principal.addAction(forever(sequence(Actions.scaleBy(0.4f, 0.4f, 0.4f), delay(1.5f), scaleTo(1, 1, 0.4f), delay(3))));
                regLuz_principal.addAction(forever(sequence(alpha(0.55f, 0.05f), alpha(0.7f, 0.05f))));

                addActor(regLuz_principal);

                // Hint state starts here when this scene is created. The puzzles in other scenes
                // then set the ayudado flags.
                timeAyuda = 0;

                ayudado1 = ayudado2 = ayudado3 = ayudado4 = false;

                tokTecho = new Token(221, 336);
                tokPiso = new Token(670, 49);
                addActor(tokTecho);
                addActor(tokPiso);

                tokNum6 = new Token(158, 116);
                tokNum20 = new Token(377, 313);
                tokCartas = new Token(651, 126);
                addActor(tokNum20);
                addActor(tokNum6);
                addActor(tokCartas);
            }

            @Override
            public void onLinkScenes() {
                setRightScene(scnInodoro);
                acsTextoPared = new AccessTo(scnTextoPared, 103, 75, 150, false);
                acsTextoTecho = new AccessTo(scnTextoTecho, 338, 276, 150, false);
                acsCama = new AccessTo(scnCama, 244, 1, 150, false);

                addActor(acsCama);
                addActor(acsTextoPared);
                addActor(acsTextoTecho);
            }

            float tiempoAlarma = 0;

            @Override
            public void act(float delta) {
                super.act(delta);

                // While the alarm is active, the siren replays each time more than 4.5 s have
                // built up. With deltas of 1/60 s, for example, it rings about every 271 frames.
                if (activadaAlarma) {
                    tiempoAlarma += delta;
                    if (tiempoAlarma > 4.5f) {
                        tiempoAlarma = 0;
                        playSound(sndAlarma);
                    }
                }
                timeAyuda += delta;

                // Stage 1 hint. Every 8 s while the code is unsolved, the ceiling token flashes,
                // then the floor token 0.8 s later. regRejaAbierta is used only to hold the
                // delayed run actions.
                if (!ayudado1) {
                    if (timeAyuda > 8) {
                        timeAyuda = 0;
                        regRejaAbierta.addAction(sequence(run(new Runnable() {
                            @Override
                            public void run() {
                                tokTecho.brillar();
                            }
                        }), delay(0.8f), run(new Runnable() {
                            @Override
                            public void run() {
                                tokPiso.brillar();
                            }
                        })));
                    }
                } else {
                    // Stage 3 hint. Once stages 1 and 2 are done but the clock is not yet set, the
                    // two number tokens flash together every 8 s, and the cards token 0.8 s later.
                    // Stage 2 is hinted in scnReloj instead.
                    if (!ayudado3) {
                        if (timeAyuda > 8 && ayudado1 && ayudado2) {
                            timeAyuda = 0;
                            regRejaAbierta.addAction(sequence(run(new Runnable() {
                                @Override
                                public void run() {
                                    tokNum6.brillar();
                                    tokNum20.brillar();
                                }
                            }), delay(0.8f), run(new Runnable() {
                                @Override
                                public void run() {
                                    tokCartas.brillar();
                                }
                            })));
                        }
                    }
                }
            }

            @Override
            public void onEnterScene() {
                // Rain shows only after the alarm has fired. The gate sequence starts only while
                // the alarm is active and the open-gate image is not visible.
                ptcLluvia.setVisible(activadaAlarma);
                if (activadaAlarma && !regRejaAbierta.isVisible()) {
                    playSound(sndRain);
                    regRejaAbierta.addAction(sequence(run(new Runnable() {
                        @Override
                        public void run() {
                            regRejaAbierta.addAction(new ShowIn(3) {

                                boolean playReja = false;

                                @Override
                                public void onFinish() {
                                    btnNextLevel.setVisible(true);
                                }

                                @Override
                                protected void update(float percent) {
                                    super.update(percent);

                                    // ShowIn runs for 3 s, so the gate sound plays at about 1.8 s,
                                    // when percent first passes 0.6. playReja keeps it from
                                    // replaying on later updates.
                                    if (percent > 0.6f && !playReja) {
                                        playReja = true;
                                        System.out.println("?????");
                                        playSound(sndReja);
                                    }
                                }
                            });
                        }
                    })));
                }
            }
        };
        
        scnReloj = new Scene(getLvlTexture("scnReloj.jpg")) {

            RegionActor regRelojVolteado;
            RegionActor regBateriaPuesto;
            RegionActor regTapaPuesta;
            ActionButton btnVoltearReloj;
            ActionButton btnPonerBateria;

            RotatingButton rotHora;
            RotatingButton rotMinuto;
            Timer timer;

            Catchable catchEncendedor;

            Token tokReloj;

            boolean apuntandoHora;

            boolean volteadoReloj;
            boolean puestaBateria;
            boolean correctaHora;

            @Override
            public void onCreateScene() {
                // The hour hand cannot be dragged. rotMinuto turns it 2.5 degrees, in the drag's
                // direction, at the start of each move; a move with a negative turningAngle, for
                // example, rotates it by -2.5 over 0.1 s.
                rotHora = new RotatingButton(getLvlTexture("manijaHora.png"), 403f, 190f, 98f, 21f, 39f);
                rotHora.setRotation(90);
                rotHora.setActive(false);
                addActor(rotHora);
                rotHora.setVisible(false);

                rotMinuto = new RotatingButton(getLvlTexture("manijaMinuto.png"), 403f, 174.5f,121f,50f,51f) {
                    @Override
                    public void onStartMove(float turningAngle) {
                        float angle = 2.5f * (turningAngle > 0 ? 1 : -1);
                        rotHora.addAction(Actions.rotateBy(angle, 0.1f));
                    }

                    @Override
                    public void onFinishMove(float turningAngle) {
                        // The time is correct only when the minute hand's relative angle is
                        // exactly 330 and the hour hand's lies strictly between 240 and 270. For
                        // example, 330 with 255 starts the timer, while 330 with 270 stops it.
                        int angleMinuto = rotMinuto.getRelativeAngle();
                        int angleHora = rotHora.getRelativeAngle();
                        if (angleMinuto == 330 && (angleHora > 240 && angleHora < 270)) {
                            apuntandoHora = true;
                            timer.play();
                        } else {
                            apuntandoHora = false;
                            timer.stop();
                        }
                    }
                };
                rotMinuto.setValues(30, 0.1f, 20);
                rotMinuto.setRotation(90);

                rotMinuto.setActive(false);
                addActor(rotMinuto);
                rotMinuto.setVisible(false);
                // Accepts the time once it has stayed correct for more than 0.5 s. It then stops
                // itself, locks the minute hand, restores btnVoltearReloj, sets correctaHora and
                // hint stage 3, plays the clock sound and queues the reveal.
                timer = new Timer() {
                    @Override
                    public void count(float time) {
                        if (time > 0.5f && apuntandoHora) {
                            timer.stop();
                            rotMinuto.setActive(false);
                            btnVoltearReloj.setVisible(true);
                            correctaHora = true;
                            playSound(sndClock);
                            ayudado3 = true;

                            // A MoveByAction with no amount set moves nothing, so it serves as a
                            // 0.8 s wait. After it, end() shows the flipped clock, the fitted
                            // battery and the lighter pick-up.
                            regRelojVolteado.addAction(new MoveByAction() {
                                @Override
                                protected void begin() {
                                    setDuration(0.8f);
                                }

                                @Override
                                protected void end() {
                                    regRelojVolteado.setVisible(true);
                                    regBateriaPuesto.setVisible(true);
                                    catchEncendedor.setVisible(true);
                                }
                            });
                        }
                    }
                };

                regRelojVolteado = new RegionActor(getLvlTexture("regRelojVolteado.jpg"), 179, 0, false);
                addActor(regRelojVolteado);

                regBateriaPuesto = new RegionActor(getLvlTexture("regBateriaPuesto.jpg"), 302, 70, false);
                addActor(regBateriaPuesto);

                regTapaPuesta = new RegionActor(getLvlTexture("regTapaPuesta.jpg"), 257, 160, false);
                addActor(regTapaPuesta);

                catchEncendedor = new Catchable(itemEncendedor, getLvlTexture("catchEncendedor.jpg"), 357, 161, false);
                addActor(catchEncendedor);

                // Before the battery is fitted, each touch flips the clock between its front and
                // back views. After fitting, and while the time is not yet correct, a touch clears
                // the overlays and this button and enables the hands for setting the time.
                btnVoltearReloj = new ActionButton(505, 96, 100, 250) {
                    @Override
                    public void onTouchDown() {
                        if (!puestaBateria) {
                            volteadoReloj = !volteadoReloj;
                            regRelojVolteado.setVisible(volteadoReloj);
                            regTapaPuesta.setVisible(volteadoReloj);
                        } else {
                            if (!correctaHora) {
                                regRelojVolteado.setVisible(false);
                                regBateriaPuesto.setVisible(false);
                                regTapaPuesta.setVisible(false);
                                btnVoltearReloj.setVisible(false);
                                rotMinuto.setActive(true);
                                rotMinuto.setVisible(true);
                                rotHora.setVisible(true);
                            }
                        }
                    }
                };

                addActor(btnVoltearReloj);
                btnPonerBateria = new ActionButton(333, 22, 150) {
                    @Override
                    public void onTouchDown() {
                        // Needs the battery selected and the clock turned over. btnVoltearReloj is
                        // disabled while UseItemIn runs with the battery and re-enabled in
                        // onArrival. Removing this button at once stops the battery from being
                        // used twice.
                        if (itemBateria.isSelected() && volteadoReloj) {
                            btnVoltearReloj.setTouchable(Touchable.disabled);

                            new UseItemIn(itemBateria, 333, 22) {
                                @Override
                                public void onArrival() {
                                    regBateriaPuesto.setVisible(true);
                                    puestaBateria = true;
                                    btnVoltearReloj.setTouchable(Touchable.enabled);

                                    ayudado2 = true;
                                }

                            };
                            btnPonerBateria.remove();
                        }
                    }
                };
                addActor(btnPonerBateria);

                volteadoReloj = false;
                puestaBateria = false;
                correctaHora = false;

                tokReloj = new Token(387, 84);
                addActor(tokReloj);
            }

            @Override
            public void act(float delta) {
                super.act(delta);
                timer.update(delta);

                // Stage 2 hint. With the code solved but no battery fitted, tokReloj flashes after
                // 3 s, but only while the clock is turned over.
                if (!ayudado2) {
                    if (timeAyuda > 3 && ayudado1) {
                        if (volteadoReloj) {
                            timeAyuda = 0;
                            tokReloj.brillar();
                        }
                    }
                }
            }

            @Override
            public void onEnterScene() {
                // Each entry drops any pending time check, so the hands must be set again to
                // restart the 0.5 s timer.
                apuntandoHora = false;
                timer.stop();
            }
        };
        
        scnTextoPared = new Scene(getLvlTexture("scnTextoPared.jpg"));
        scnTextoTecho = new Scene(getLvlTexture("scnTextoTecho.jpg"));

        addScene(scnAlarma);
        addScene(scnCama);
        addScene(scnCartas);
        addScene(scnInodoro);
        addScene(scnInodoroClave);
        addScene(scnInodoroDebajo);
        addScene(scnLuces);
        addScene(scnPrincipal);
        addScene(scnReloj);
        addScene(scnTextoPared);
        addScene(scnTextoTecho);

    }

    @Override
    public void linkScenes() {
        // Only these four scenes override onLinkScenes, and each call needs every scene field that
        // addScenes assigns.
        scnPrincipal.onLinkScenes();
        scnInodoro.onLinkScenes();
        scnInodoroDebajo.onLinkScenes();
        scnLuces.onLinkScenes();
    }

    @Override
    public void render(float delta) {
        // tmrAlarma belongs to no scene, so it is advanced here on every frame of the level,
        // before the stage renders.
        tmrAlarma.update(delta);
        super.render(delta);
    }

    @Override
    public void dispose() {

        sndAlarma.dispose();
        sndClock.dispose();
        sndFire.dispose();
        sndRain.dispose();
        sndReja.dispose();
        sndToque.dispose();
        
        // The music is stopped before it is disposed, and the sounds and music are released before
        // super.dispose.
        mscTheme.stop();
        mscTheme.dispose();

        super.dispose();
    }

    /**
     * Three stacked token images that together make one hint flash. The token ignores touches so
     * that scene buttons beneath it stay reachable.
     */
    class Token extends Group {

        RegionActor token1 = new RegionActor(getLvlTexture("token1.png"),false);
        RegionActor token2 = new RegionActor(getLvlTexture("token2.png"),false);
        RegionActor token3 = new RegionActor(getLvlTexture("token3.png"),false);

        public Token(float x, float y) {
            addActor(token1);
            addActor(token2);
            addActor(token3);
            setPosition(x, y);
            setTouchable(Touchable.disabled);
        }

        public void brillar() {
            // A staggered flash. The layers start at 0, 0.2 and 0.4 s, and each shows over 0.3 s
            // and then hides over 0.3 s, so one call lasts 1.0 s.
            token1.addAction(sequence(new ShowIn(0.3f), new HideIn(0.3f)));
            token2.addAction(sequence(delay(0.2f),new ShowIn(0.3f), new HideIn(0.3f)));
            token3.addAction(sequence(delay(0.4f),new ShowIn(0.3f), new HideIn(0.3f)));
        }
    }
}
