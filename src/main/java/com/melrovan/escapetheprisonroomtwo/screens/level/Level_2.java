/*
 * Builds a point-and-click room of twelve scenes connected by touch zones, with two inventory
 * items and three puzzles. loadResources queues the textures, sounds, font and effect, and create
 * then builds items, scenes and links in that order before opening scnPrincipal. Two level fields
 * carry puzzle results between scenes. The button sequence in scnCajaBotones sets correctoBotones,
 * which scnCajaElectrica reads on entry to show a Catchable for itemPapel. The wheel combination
 * in scnCajaRueda sets correctaCombinacion, which scnCajaFuerte reads on entry to show one for
 * itemRejilla; that item is placed into the sliding-tile grid of scnDucto, whose solved layout
 * shows the button that leaves the level, while entering scnPolicia plays a timed sequence that
 * ends in game_.restart.
 */
package com.melrovan.escapetheprisonroomtwo.screens.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.melrovan.escapetheprisonroomtwo.EscapeThePrisonGame;
import com.melrovan.escapetheprisonroomtwo.Timer;
import com.melrovan.escapetheprisonroomtwo.actions.HideIn;
import com.melrovan.escapetheprisonroomtwo.actions.ShowIn;
import com.melrovan.escapetheprisonroomtwo.actors.ParticleActor;
import com.melrovan.escapetheprisonroomtwo.actors.RegionActor;
import com.melrovan.escapetheprisonroomtwo.actors.specialactors.ActionButton;
import com.melrovan.escapetheprisonroomtwo.actors.specialactors.RotatingButton;
import com.melrovan.escapetheprisonroomtwo.actors.specialactors.TextLabel;

/**
 * Supplies addItems, addScenes and linkScenes, which create calls in that order, on top of the
 * ScreenLevel base.
 */
public class Level_2 extends ScreenLevel implements ScreenLevel.CreatingLevel {

    /**
     * One field per scene; all are assigned in addScenes and are then referenced by other scenes'
     * accesses and link callbacks, so every one must be set before linkScenes runs.
     */
    private Scene scnEscalera, scnMural, scnCajaElectrica, scnCajaBotones, scnPasadizo, scnCajaRueda, scnCajaFuerte, scnLibros, scnPolicia, scnDucto, scnMuralCerca, scnPrincipal;
    private Item itemPapel, itemRejilla;
    /**
     * Puzzle results shared between scenes: each is written by one puzzle scene and read only in
     * another scene's onEnterScene, so a change takes effect the next time that scene is entered.
     */
    private boolean correctoBotones, correctaCombinacion;
    /**
     * Overlay placed at SCN_POS that is visible only while itemPapel is selected.
     */
    private RegionActor zoneNota;
    private Sound sndGun, sndHierro, sndLataOpen, sndToque, sndMuerte;
    private Music mscTheme;

    public Level_2(EscapeThePrisonGame game, float scrWidth, float scrHeight, int numLevel) {
        super(game, scrWidth, scrHeight, numLevel);
    }

    @Override
    public void loadResources() {
        // Base resources are queued first; the short file names later passed to getLvlTexture,
        // getSound, getMusic, getFont and getEffect correspond to the paths queued here.
        super.loadResources();
        loadAsset("sfx/level2music.mp3", Music.class);
        loadAsset("sfx/machinegun.mp3", Sound.class);
        loadAsset("sfx/fallingman.mp3", Sound.class);
        loadAsset("sfx/toque.mp3", Sound.class);
        loadAsset("sfx/lataopen.mp3", Sound.class);
        loadAsset("sfx/hierro.mp3", Sound.class);
        loadAsset("gfx/levels/level2/scnCajaBotones.jpg", Texture.class);
        loadAsset("gfx/levels/level2/scnCajaElectrica.jpg", Texture.class);
        loadAsset("gfx/levels/level2/scnCajaFuerte.jpg", Texture.class);
        loadAsset("gfx/levels/level2/scnCajaRueda.jpg", Texture.class);
        loadAsset("gfx/levels/level2/scnDucto.jpg", Texture.class);
        loadAsset("gfx/levels/level2/scnEscalera.jpg", Texture.class);
        loadAsset("gfx/levels/level2/scnLibros.jpg", Texture.class);
        loadAsset("gfx/levels/level2/scnMural.jpg", Texture.class);
        loadAsset("gfx/levels/level2/scnMuralCerca.jpg", Texture.class);
        loadAsset("gfx/levels/level2/scnPasadizo.jpg", Texture.class);
        loadAsset("gfx/levels/level2/scnPolicia.jpg", Texture.class);
        loadAsset("gfx/levels/level2/scnPrincipal.jpg", Texture.class);
        loadAsset("gfx/levels/level2/regLibrosMovidos.jpg", Texture.class);
        loadAsset("gfx/levels/level2/regPulsoBotones.jpg", Texture.class);
        loadAsset("gfx/levels/level2/regCajaElectricaAbierta.jpg", Texture.class);
        loadAsset("gfx/levels/level2/regRueda.png", Texture.class);
        loadAsset("gfx/levels/level2/regCajaFuerteAbierta.jpg", Texture.class);
        loadAsset("gfx/levels/level2/regPuaDerecha.jpg", Texture.class);
        loadAsset("gfx/levels/level2/regPuaIzquierda.jpg", Texture.class);
        loadAsset("gfx/levels/level2/regRejillaFull.png", Texture.class);
        loadAsset("gfx/levels/level2/regRejillaUp.png", Texture.class);
        loadAsset("gfx/levels/level2/regRejillaDown.png", Texture.class);
        loadAsset("gfx/levels/level2/regPolicia1.jpg", Texture.class);
        loadAsset("gfx/levels/level2/regPolicia2.jpg", Texture.class);
        loadAsset("gfx/levels/level2/regPolicia3.jpg", Texture.class);
        loadAsset("gfx/levels/level2/regPolicia4.jpg", Texture.class);
        loadAsset("gfx/levels/level2/red.jpg", Texture.class);
        loadAsset("gfx/levels/level2/regMano.png", Texture.class);
        loadAsset("gfx/levels/level2/catchPapel.jpg", Texture.class);
        loadAsset("gfx/levels/level2/catchRejilla.jpg", Texture.class);
        loadAsset("gfx/levels/level2/zoneNota.png", Texture.class);
        loadAsset("gfx/levels/level2/itemPapel.png", Texture.class);
        loadAsset("gfx/levels/level2/itemRejilla.png", Texture.class);
        loadAsset("fnt/codefont.fnt", BitmapFont.class);
        loadAsset("effects/disparo.txt", ParticleEffect.class);
    }

    @Override
    public void create() {
        // Order matters: scenes refer to items through Catchable and UseItemIn and to each other
        // through accesses, so items come before scenes and linking comes only after every scene
        // field is assigned.
        super.create();
        addItems();
        addScenes();
        linkScenes();
        setCurrentScene(scnPrincipal);

        // The selection callback of itemPapel reads zoneNota, so it has to exist before the player
        // can select that item; false keeps it hidden until then.
        zoneNota = new RegionActor(getLvlTexture("zoneNota.png"), SCN_POS.x, SCN_POS.y, false);
        addActor(zoneNota);

        // Both puzzles start unsolved each time create runs.
        correctoBotones = false;
        correctaCombinacion = false;

        mscTheme = getMusic("level2music.mp3");
        mscTheme.setLooping(true);
        playMusic(mscTheme);
        sndGun = getSound("machinegun.mp3");
        sndMuerte = getSound("fallingman.mp3");
        sndToque = getSound("toque.mp3");
        sndLataOpen = getSound("lataopen.mp3");
        sndHierro = getSound("hierro.mp3");
    }

    @Override
    public void addItems() {
        // The overlay mirrors the selection state: selecting shows zoneNota, deselecting hides it.
        itemPapel = new Item(getLvlTexture("itemPapel.png")) {
            @Override
            public void onSelection(boolean isSelected) {
                zoneNota.setVisible(isSelected);
            }
        };
        // No selection behaviour; it is consumed by the grid in scnDucto through UseItemIn.
        itemRejilla = new Item(getLvlTexture("itemRejilla.png"));

        addItem(itemPapel);
        addItem(itemRejilla);
    }

    @Override
    public void addScenes() {
        scnCajaBotones = new Scene(getLvlTexture("scnCajaBotones.jpg")) {
            RegionActor regPulsoBotones;
            ActionButton btn_O, btn_V;
            String clave;

            @Override
            public void onCreateScene() {
                // Shown after a V press and on entry, hidden after an O press.
                regPulsoBotones = new RegionActor(getLvlTexture("regPulsoBotones.jpg"), 343, 0);
                addActor(regPulsoBotones);

                // Exactly one of btn_V and btn_O is visible at a time, so presses strictly
                // alternate starting with O and clave always has the form OVOV.... correctoBotones
                // is recomputed on every press, so it is true only right after the sixth press:
                // "OVOVOV" matches, but a seventh press gives "OVOVOVO" and clears it again.
                btn_V = new ActionButton(357, 40, 130) {
                    @Override
                    public void onTouchDown() {
                        regPulsoBotones.setVisible(true);
                        clave += "V";
                        correctoBotones = clave.equals("OVOVOV");
                        btn_V.setVisible(false);
                        btn_O.setVisible(true);
                        playSound(sndToque);
                    }
                };

                btn_O = new ActionButton(355, 256, 130) {
                    @Override
                    public void onTouchDown() {
                        regPulsoBotones.setVisible(false);
                        clave += "O";
                        correctoBotones = clave.equals("OVOVOV");
                        btn_V.setVisible(true);
                        btn_O.setVisible(false);
                        playSound(sndToque);
                    }
                };

                addActor(btn_V);
                addActor(btn_O);
            }

            @Override
            public void onEnterScene() {
                // Entering restarts the sequence from empty with only btn_O showing, so any
                // earlier sequence is discarded; correctoBotones keeps whatever value the last
                // press left.
                clave = "";
                regPulsoBotones.setVisible(true);
                btn_V.setVisible(false);
                btn_O.setVisible(true);
            }
        };

        scnCajaElectrica = new Scene(getLvlTexture("scnCajaElectrica.jpg")) {
            RegionActor regCajaElectricaAbierta;
            Catchable catchPapel;
            AccessTo acsCajaBotones;

            @Override
            public void onCreateScene() {
                // The open picture and the paper start hidden; onEnterScene reveals them once the
                // button puzzle is solved.
                regCajaElectricaAbierta = new RegionActor(getLvlTexture("regCajaElectricaAbierta.jpg"), false);
                addActor(regCajaElectricaAbierta);
                catchPapel = new Catchable(itemPapel, getLvlTexture("catchPapel.jpg"), 378, 44, false);
                addActor(catchPapel);
            }

            @Override
            public void onLinkScenes() {
                setRightScene(scnMural);
                // Built during linking because scnCajaBotones must already exist; onEnterScene
                // reads acsCajaBotones, so linking has to happen before this scene is entered.
                acsCajaBotones = new AccessTo(scnCajaBotones, 330, 126, 130, false);
                addActor(acsCajaBotones);
            }

            @Override
            public void onEnterScene() {
                // Applied on every entry once solved; hiding the access removes the way into
                // scnCajaBotones from here. Nothing in this scene hides these actors again.
                if (correctoBotones) {
                    regCajaElectricaAbierta.setVisible(true);
                    acsCajaBotones.setVisible(false);
                    catchPapel.setVisible(true);
                }
            }
        };

        scnCajaFuerte = new Scene(getLvlTexture("scnCajaFuerte.jpg")) {
            RegionActor regCajaFuerteAbierta;
            Catchable catchRejilla;
            AccessTo acsCajaRueda;

            @Override
            public void onCreateScene() {
                // The open picture and the grate start hidden until the combination is solved.
                regCajaFuerteAbierta = new RegionActor(getLvlTexture("regCajaFuerteAbierta.jpg"), 307, 0, false);
                addActor(regCajaFuerteAbierta);
                catchRejilla = new Catchable(itemRejilla, getLvlTexture("catchRejilla.jpg"), 324, 5, false);
                addActor(catchRejilla);
            }

            @Override
            public void onLinkScenes() {
                acsCajaRueda = new AccessTo(scnCajaRueda, 279, 152, 130, false);
                addActor(acsCajaRueda);
            }

            @Override
            public void onEnterScene() {
                // Same pattern as scnCajaElectrica: after the wheel is solved, entry shows the
                // open picture and the grate and hides the access to scnCajaRueda.
                if (correctaCombinacion) {
                    regCajaFuerteAbierta.setVisible(true);
                    catchRejilla.setVisible(true);
                    acsCajaRueda.setVisible(false);
                }
            }
        };

        scnCajaRueda = new Scene(getLvlTexture("scnCajaRueda.jpg")) {
            RegionActor regRueda;
            RotatingButton rotRueda;
            Label.LabelStyle styIndicador;
            TextLabel numIndicador;
            String combinacion, tempCode;
            boolean insertandoCodigo = false;

            @Override
            public void onCreateScene() {
                regRueda = new RegionActor(getLvlTexture("regRueda.png"), 308, 92);
                // The wheel picture and rotRueda both start at 90 degrees, which the digit formula
                // below maps to digit 0.
                regRueda.setRotation(90);
                addActor(regRueda);

                rotRueda = new RotatingButton(418, 132, 170, 130, 85) {
                    @Override
                    public void onStartMove(float turningAngle) {
                        // The picture turns by the same angle the button reports, over the same
                        // 0.6 s passed to setDuration, so both stay in step.
                        regRueda.addAction(Actions.rotateBy(turningAngle, 0.6f));
                    }

                    @Override
                    public void onFinishMove(float turningAngle) {
                        // Each 36 degree step of the wheel selects one digit
                        int angle = (90 - Math.round(getRotation())) % 360;
                        // Java's % keeps the sign, so negative remainders are shifted into 0..359.
                        // For example, rotation 126 gives 90 - 126 = -36, then 324, and 324 / 36 =
                        // digit 9; rotation 54 gives 36 and digit 1.
                        if (angle < 0)
                            angle += 360;
                        tempCode = "" + (angle / 36);
                    }

                    @Override
                    public void onReleased() {
                        // The digit is recomputed from the current rotation on release rather than
                        // reusing the tempCode left by onFinishMove.
                        int angle = (90 - Math.round(getRotation())) % 360;
                        if (angle < 0)
                            angle += 360;
                        tempCode = "" + (angle / 36);

                        // The append relies on onEnterScene having set combinacion to "" before
                        // the first release.
                        combinacion += tempCode;

                        // Each new digit is checked against the matching position of 9847 as soon
                        // as it is added. A mismatch empties the whole entry, including the wrong
                        // digit, so a new attempt must begin with another 9: entering 9 then 9
                        // gives "99", whose second character is not 8, and the entry becomes ""
                        // rather than "9".
                        if (combinacion.length() == 1 && combinacion.charAt(0) != '9')
                            combinacion = "";
                        else if (combinacion.length() == 2 && combinacion.charAt(1) != '8')
                            combinacion = "";
                        else if (combinacion.length() == 3 && combinacion.charAt(2) != '4')
                            combinacion = "";
                        else if (combinacion.length() == 4 && combinacion.charAt(3) != '7')
                            combinacion = "";
                        else if (combinacion.equals("9847")) {
                            // Reached only after four matching digits; disabling touch freezes the
                            // wheel so nothing more can be appended.
                            correctaCombinacion = true;
                            rotRueda.setTouchable(Touchable.disabled);
                            System.out.println("abierto");
                        }
                        playSound(sndLataOpen);

                        // Flashes the chosen digit: the label becomes fully opaque, a running fade
                        // is cleared so a quick second release restarts it, and it fades out over
                        // 0.5 s.
                        numIndicador.setText(tempCode);
                        numIndicador.setColor(1, 1, 1, 1);
                        numIndicador.clearActions();
                        numIndicador.addAction(Actions.alpha(0, 0.5f));
                    }
                };
                rotRueda.setRotation(90);
                // The 36 given here equals the digit width used by angle / 36 above.
                rotRueda.setAngle(36);
                rotRueda.setResistance(15);
                rotRueda.setDuration(0.6f);
                addActor(rotRueda);

                styIndicador = new Label.LabelStyle(getFont("codefont.fnt"), Color.WHITE);
                numIndicador = new TextLabel("", styIndicador, 394, 181);
                addActor(numIndicador);
            }

            @Override
            public void act(float delta) {
                super.act(delta);
            }

            @Override
            public void onEnterScene() {
                // A partial combination is dropped on every entry; correctaCombinacion itself is
                // not reset.
                combinacion = "";
            }
        };

        scnDucto = new Scene(getLvlTexture("scnDucto.jpg")) {
            RegionActor regPuaIzquierda, regPuaDerecha;
            Conjunto conjunto;
            ActionButton btnPonerReja, btnNextLevel;
            // puestaReja turns true once the grate tile is placed. sobrePuaIzq and sobrePuaDer
            // record that cell (0,0) or (0,3) was empty after the last move, which the timer uses
            // to push a tile back up.
            boolean puestaReja = false;
            boolean sobrePuaIzq, sobrePuaDer;
            Timer timer;

            @Override
            public void onCreateScene() {
                regPuaDerecha = new RegionActor(getLvlTexture("regPuaDerecha.jpg"), 604, 0);
                regPuaIzquierda = new RegionActor(getLvlTexture("regPuaIzquierda.jpg"), 0, 0);
                addActor(regPuaDerecha);
                addActor(regPuaIzquierda);

                conjunto = new Conjunto() {
                    @Override
                    void onStartMove(int f0, int c0, int f1, int c1) {
                        // At most one branch runs per move: leaving (1,0) or (1,3) shows the
                        // matching region, and entering either cell hides it. Moves between other
                        // cells change nothing.
                        if (f0 == 1 && c0 == 0)
                            regPuaIzquierda.addAction(new ShowIn(0.4f));
                        else if (f0 == 1 && c0 == 3)
                            regPuaDerecha.addAction(new ShowIn(0.4f));
                        else if (f1 == 1 && c1 == 0)
                            regPuaIzquierda.addAction(new HideIn(0.4f));
                        else if (f1 == 1 && c1 == 3)
                            regPuaDerecha.addAction(new HideIn(0.4f));
                    }

                    @Override
                    void onFinishMove() {
                        // Each finished move restarts the timer, so the automatic push below waits
                        // 1.5 s from the last move.
                        timer.restart();
                        // An empty (0,0) arms the left push and allows the grate to be placed. The
                        // button is toggled only until the grate is placed, because it is removed
                        // when used.
                        if (arrCuadros[0][0] == null) {
                            sobrePuaIzq = true;
                            if (!puestaReja)
                                btnPonerReja.setVisible(true);
                        } else {
                            sobrePuaIzq = false;
                            if (!puestaReja)
                                btnPonerReja.setVisible(false);
                        }

                        if (arrCuadros[0][3] == null)
                            sobrePuaDer = true;
                        else sobrePuaDer = false;

                        // Solved when tipo 2, the regRejillaUp tile, sits at (0,3) and tipo 3, the
                        // placed grate, sits at (1,3). Then the whole grid stops taking touches
                        // and btnNextLevel appears. The check runs only at the end of a move.
                        if (arrCuadros[0][3] != null && arrCuadros[1][3] != null)
                            if (arrCuadros[0][3].tipo == 2 && arrCuadros[1][3].tipo == 3) {
                                setTouchable(Touchable.disabled);
                                btnNextLevel.setVisible(true);
                            }
                    }
                };
                addActor(conjunto);

                timer = new Timer() {
                    @Override
                    public void count(float time) {
                        // Once the count passes 1.5 s with no slide running, a tile in (1,0) or
                        // (1,3) below an empty top cell is slid back up, the left one only after
                        // the grate is placed. Each flag is cleared after its request, so one push
                        // is issued per finished move.
                        if (time > 1.5f && !conjunto.isMoving) {
                            if (sobrePuaIzq && puestaReja) {
                                conjunto.moverArr(1, 0);
                                sobrePuaIzq = false;
                            }
                            if (sobrePuaDer) {
                                conjunto.moverArr(1, 3);
                                sobrePuaDer = false;
                            }
                        }
                    }
                };

                btnPonerReja = new ActionButton(56, 117, 150, 200, false) {
                    @Override
                    public void onTouchDown() {
                        // The button is visible only while (0,0) is empty. Setting isMoving before
                        // the item animation blocks all drags, so the cell stays empty until
                        // onArrival adds the tile, releases the lock and marks the grate placed.
                        // The button is removed at once, so the grate can be placed only one time.
                        if (itemRejilla.isSelected() && !conjunto.isMoving) {
                            conjunto.isMoving = true;

                            new UseItemIn(itemRejilla, 50, 200) {
                                @Override
                                public void onArrival() {
                                    conjunto.addRejilla();
                                    conjunto.isMoving = false;
                                    puestaReja = true;
                                }
                            };
                            btnPonerReja.remove();
                        }
                    }
                };
                addActor(btnPonerReja);

                btnNextLevel = new ActionButton(636, 159, 300, 130, false) {
                    @Override
                    public void onTouchDown() {
                        // Unlocks the LEVEL2 achievement and records the time played before
                        // leaving the level.
                        game_.unlockAchivement(NumLevel.LEVEL2);
                        game_.addTimePlayed(getTimePlayed());
                        exitLevel(btnNextLevel);
                    }
                };
                addActor(btnNextLevel);

                // Neither top corner starts flagged, so the timer requests no push before the
                // first finished move.
                sobrePuaIzq = false;
                sobrePuaDer = false;
            }

            @Override
            public void act(float delta) {
                timer.update(delta);
                super.act(delta);
            }

            // Grid of Cuadro tiles stored by row fil and column col in arrCuadros, with null
            // meaning empty; each tile's fil and col mirror its slot once a slide ends. isMoving
            // allows only one slide at a time across the whole grid.
            class Conjunto extends Group {
                Cuadro[][] arrCuadros;
                float cuadrosX = 30, cuadrosY = 100, cuadroWidth = 190, cuadroHeight = 115;
                float duration = 0.5f;
                boolean isMoving = false;

                public Conjunto() {
                    // Initial layout: row 0 is full, with the tipo 2 tile at column 2, and row 1
                    // holds tiles at columns 1 and 2, leaving (1,0) and (1,3) empty. The tiles at
                    // (0,1) and (0,3) cannot be touched until the grate is added.
                    arrCuadros = new Cuadro[2][4];
                    addCuadro(new Cuadro(getLvlTexture("regRejillaFull.png"), 0, 0, 1));
                    addCuadro(new Cuadro(getLvlTexture("regRejillaFull.png"), 0, 1, 1));
                    addCuadro(new Cuadro(getLvlTexture("regRejillaUp.png"      ), 0, 2, 2));
                    addCuadro(new Cuadro(getLvlTexture("regRejillaFull.png"), 0, 3, 1));
                    addCuadro(new Cuadro(getLvlTexture("regRejillaFull.png"), 1, 1, 1));
                    addCuadro(new Cuadro(getLvlTexture("regRejillaFull.png"), 1, 2, 1));

                    arrCuadros[0][1].setTouchable(Touchable.disabled);
                    arrCuadros[0][3].setTouchable(Touchable.disabled);
                }

                void addCuadro(Cuadro cuadro) {
                    // Row 0 is drawn above row 1. For example, (0,3) lands at x = 30 + 3 * 190 =
                    // 600, y = 100 + 115 = 215, and (1,3) lands at 600, 100.
                    cuadro.setPosition(cuadrosX + getPosX(cuadro.col), cuadrosY + getPosY(cuadro.fil));
                    arrCuadros[cuadro.fil][cuadro.col] = cuadro;
                    addActor(cuadro);
                }

                float getPosX(int c) {
                    return c * cuadroWidth;
                }

                float getPosY(int f) {
                    return (1 - f) * cuadroHeight;
                }

                /**
                 * Horizontal moves are blocked at the grid edges, leftwards from (1,1) and
                 * rightwards from (1,2), so (1,0) and (1,3) can be entered only from the cell
                 * above. Each mover passes the tile at (f, c) itself to desplazar.
                 */
                void moverIzq(int f, int c) {
                    if (c != 0 && (f != 1 || c != 1))
                        if (arrCuadros[f][c - 1] == null)
                            desplazar(arrCuadros[f][c], f, c - 1);
                }

                void moverDer(int f, int c) {
                    if (c != 3 && (f != 1 || c != 2))
                        if (arrCuadros[f][c + 1] == null)
                            desplazar(arrCuadros[f][c], f, c + 1);
                }

                void moverArr(int f, int c) {
                    if (f != 0)
                        if (arrCuadros[f - 1][c] == null)
                            desplazar(arrCuadros[f][c], f - 1, c);
                }

                void moverAbj(int f, int c) {
                    if (f != 1)
                        if (arrCuadros[f + 1][c] == null)
                            desplazar(arrCuadros[f][c], f + 1, c);
                }

                /**
                 * Ignored while another slide runs. The grid is updated only in end, so during the
                 * 0.5 s animation the tile still occupies its old slot and the target stays null;
                 * isMoving is what stops a second tile from claiming that slot meanwhile.
                 */
                void desplazar(final Cuadro cuadroAct, final int newFil, final int newCol) {
                    if (!isMoving) {
                        isMoving = true;
                        cuadroAct.addAction(new MoveToAction() {
                            protected void begin() {
                                super.begin();
                                // Inside the action, setPosition and setDuration set the action's
                                // target and length, not the tile's own position. Doing it in
                                // begin computes the target from the new row and column.
                                setPosition(cuadrosX + getPosX(newCol), cuadrosY + getPosY(newFil));
                                setDuration(duration);
                                onStartMove(cuadroAct.fil, cuadroAct.col, newFil, newCol);
                            }

                            protected void end() {
                                // Old coordinates are saved before fil and col change. The grid
                                // and the flag are updated before onFinishMove, so the callback
                                // sees the finished layout and may start the next slide.
                                int exFil = cuadroAct.fil, exCol = cuadroAct.col;
                                cuadroAct.fil = newFil;
                                cuadroAct.col = newCol;
                                arrCuadros[newFil][newCol] = cuadroAct;
                                arrCuadros[exFil][exCol] = null;
                                isMoving = false;
                                onFinishMove();
                            }
                        });
                        // Plays when the slide is requested, not when the action begins.
                        Level_2.this.playSound(sndHierro);
                    }
                }

                void onStartMove(int f0, int c0, int f1, int c1) {
                }

                void onFinishMove() {
                }

                /**
                 * Adds the tipo 3 tile at (0,0), which the caller keeps empty, and makes (0,1) and
                 * (0,3) draggable.
                 */
                void addRejilla() {
                    addCuadro(new Cuadro(getLvlTexture("regRejillaDown.png"), 0, 0, 3));
                    arrCuadros[0][1].setTouchable(Touchable.enabled);
                    arrCuadros[0][3].setTouchable(Touchable.enabled);
                }

                /**
                 * tipo marks the tile for the solved check: 1 for regRejillaFull, 2 for
                 * regRejillaUp, 3 for regRejillaDown.
                 */
                class Cuadro extends RegionActor {
                    int fil, col, tipo;

                    public Cuadro(Texture texture, int f, int c, int tipo) {
                        super(texture, 0, 0, cuadroWidth, cuadroHeight);
                        fil = f;
                        col = c;
                        this.tipo = tipo;

                        addListener(new DragListener() {
                            float sX, sY;

                            @Override
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                // A drag cannot start during a slide.
                                if (isMoving)
                                    return false;
                                sX = x;
                                sY = y;
                                return super.touchDown(event, x, y, pointer, button);
                            }

                            @Override
                            public void drag(InputEvent event, float x, float y, int pointer) {
                                if (isMoving)
                                    this.cancel();
                                // Offsets are measured from the touch-down point in the tile's own
                                // coordinates. Past 8 px, both a horizontal and a vertical move
                                // may be requested, but desplazar accepts only the first one that
                                // starts: with dx = -10 and dy = 12, the tile slides left if that
                                // cell is free, and the upward request is ignored because isMoving
                                // is then set.
                                float dx = x - sX, dy = y - sY;

                                if (dx < -8)
                                    moverIzq(fil, col);
                                else if (dx > 8)
                                    moverDer(fil, col);

                                if (dy < -8)
                                    moverAbj(fil, col);
                                else if (dy > 8)
                                    moverArr(fil, col);
                            }
                        });
                    }
                }
            }
        };

        scnEscalera = new Scene(getLvlTexture("scnEscalera.jpg")) {
            AccessTo acsDucto;

            @Override
            public void onLinkScenes() {
                // The only link of this scene leads to scnDucto.
                acsDucto = new AccessTo(scnDucto, 310, 40, 130);
                addActor(acsDucto);
            }
        };

        scnLibros = new Scene(getLvlTexture("scnLibros.jpg")) {
            RegionActor regLibrosMovidos;
            int toques;
            boolean movidoLibros = false;

            @Override
            public void onCreateScene() {
                regLibrosMovidos = new RegionActor(getLvlTexture("regLibrosMovidos.jpg"), false);
                addActor(regLibrosMovidos);

                this.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // toques is at least 1 after the increment, so the first touch anywhere on
                        // the scene fades regLibrosMovidos in over 1 s. movidoLibros is never
                        // reset, so this happens once per level, while toques is cleared on each
                        // entry.
                        toques++;
                        if (toques >= 1 && !movidoLibros) {
                            movidoLibros = true;
                            regLibrosMovidos.addAction(new ShowIn(1));
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
            }

            @Override
            public void act(float delta) {
                super.act(delta);
            }

            @Override
            public void onEnterScene() {
                toques = 0;
            }
        };

        scnMural = new Scene(getLvlTexture("scnMural.jpg")) {
            AccessTo acsMuralCerca;

            @Override
            public void onLinkScenes() {
                // scnMural and scnCajaElectrica link sideways to each other: this scene sets its
                // left scene, and scnCajaElectrica sets its right one.
                setLeftScene(scnCajaElectrica);
                acsMuralCerca = new AccessTo(scnMuralCerca, 328, 103, 130);
                addActor(acsMuralCerca);
            }
        };

        // Has no actors or callbacks of its own, so linkScenes does not call it.
        scnMuralCerca = new Scene(getLvlTexture("scnMuralCerca.jpg"));

        scnPasadizo = new Scene(getLvlTexture("scnPasadizo.jpg")) {
            AccessTo acsEscalera;

            @Override
            public void onLinkScenes() {
                acsEscalera = new AccessTo(scnEscalera, 238, 30, 130);
                addActor(acsEscalera);
            }
        };

        scnPolicia = new Scene(getLvlTexture("scnPolicia.jpg")) {
            RegionActor regPolicia, rojo;
            ParticleActor ptcDisparo;
            float frec = 0.05f;

            @Override
            public void onCreateScene() {
                // Starts without a picture at 256,0, sized 293 by 400; onEnterScene assigns its
                // regions in turn.
                regPolicia = new RegionActor(256, 0, 293, 400);
                addActor(regPolicia);
                ptcDisparo = new ParticleActor(getEffect("disparo.txt"));
                ptcDisparo.setPosition(420, 270);
                ptcDisparo.setVisible(false);
                addActor(ptcDisparo);

                rojo = new RegionActor(getLvlTexture("red.jpg"), 0, 0, SCN_WIDTH, SCN_HEIGHT);
                // Red tint with zero alpha over the whole scene, so it stays invisible until faded
                // in.
                rojo.setColor(1, 0, 0, 0);
                addActor(rojo);
            }

            @Override
            public void onEnterScene() {
                // Clears the input processor for the whole game, so nothing can interrupt the
                // sequence. Input is not restored here; the sequence ends with game_.restart.
                Gdx.input.setInputProcessor(null);

                // Timeline after entry: 1 s, then the first frame; 0.05 s, the second; 0.05 s, the
                // third; 1 s, the fourth frame with the effect, the overlay and the sound; 0.5 s,
                // the effect is hidden and the scene scaled; 2.5 s, restart. That is about 5.1 s
                // in total.
                regPolicia.addAction(
                        Actions.sequence(
                                Actions.delay(1),
                                Actions.run(new Runnable() {
                                    public void run() {
                                        regPolicia.setRegion(getLvlTexture("regPolicia1.jpg"));
                                    }
                                }),
                                Actions.delay(frec),
                                Actions.run(new Runnable() {
                                    public void run() {
                                        regPolicia.setRegion(getLvlTexture("regPolicia2.jpg"));
                                    }
                                }),
                                Actions.delay(frec),
                                Actions.run(new Runnable() {
                                    public void run() {
                                        regPolicia.setRegion(getLvlTexture("regPolicia3.jpg"));
                                    }
                                }),
                                Actions.delay(1),
                                Actions.run(new Runnable() {
                                    public void run() {
                                        regPolicia.setRegion(getLvlTexture("regPolicia4.jpg"));
                                        ptcDisparo.setVisible(true);
                                        // The overlay fades to 0.6 alpha over 2 s and then turns
                                        // opaque black over 1 s.
                                        rojo.addAction(Actions.sequence(Actions.alpha(0.6f, 2), Actions.color(new Color(0, 0, 0, 1), 1)));
                                        playSound(sndGun);
                                    }
                                }),
                                Actions.delay(0.5f),
                                Actions.run(new Runnable() {
                                    public void run() {
                                        ptcDisparo.setVisible(false);
                                        // setOrigin and addAction act on the enclosing scene here,
                                        // raising its scale by 1 on each axis from its bottom-left
                                        // corner over 2 s with a bounce.
                                        setOrigin(0, 0);
                                        addAction(Actions.scaleBy(1,1,2, Interpolation.bounceOut));
                                        Level_2.this.playSound(sndMuerte);
                                    }
                                }),
                                Actions.delay(2.5f),
                                Actions.run(new Runnable() {
                                    public void run() {
                                        game_.restart();
                                    }
                                })
                        )
                );
            }
        };


        scnPrincipal = new Scene(getLvlTexture("scnPrincipal.jpg")) {
            AccessTo acsCajaElectrica, acsLibros, acsPasadizo, acsCajaFuerte, acsPolicia;
            RegionActor regmano;

            @Override
            public void onCreateScene() {
                regmano = new RegionActor(getLvlTexture("regMano.png"), 427, 172);
                regmano.setOrigin(38, 60);
                // Rocks about the pivot set by setOrigin: -10 degrees over 3 s, a 1 s pause, then
                // +10 degrees over 3 s. Each loop returns to the start angle, so repeating it
                // forever causes no drift.
                regmano.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-10, 3, Interpolation.sineOut), Actions.delay(1), Actions.rotateBy(10, 3, Interpolation.sineIn))));
                addActor(regmano);
            }

            @Override
            public void onLinkScenes() {
                // Built at link time rather than in onCreateScene because every target scene must
                // already be assigned.
                acsLibros = new AccessTo(scnLibros, 50, 0, 130, false);
                acsPolicia = new AccessTo(scnPolicia, 338, 99, 250, false);
                acsCajaElectrica = new AccessTo(scnCajaElectrica, 155, 233, 130, false);
                acsCajaFuerte = new AccessTo(scnCajaFuerte, 655, 76, 130, false);
                acsPasadizo = new AccessTo(scnPasadizo, 572, 173, 130, false);

                addActor(acsCajaElectrica);
                addActor(acsLibros);
                addActor(acsPasadizo);
                addActor(acsCajaFuerte);
                addActor(acsPolicia);

                // scnPolicia gets no back scene; it ends by restarting the game instead.
                scnPolicia.setBackScene(null);
            }
        };

        // Registration order only; the scene shown first is chosen by setCurrentScene in create.
        addScene(scnCajaBotones);
        addScene(scnCajaElectrica);
        addScene(scnCajaFuerte);
        addScene(scnCajaRueda);
        addScene(scnDucto);
        addScene(scnEscalera);
        addScene(scnLibros);
        addScene(scnMural);
        addScene(scnMuralCerca);
        addScene(scnPasadizo);
        addScene(scnPolicia);
        addScene(scnPrincipal);
    }

    @Override
    public void linkScenes() {
        // Calls onLinkScenes on the six scenes that build accesses there, plus scnDucto, which has
        // no override of its own. Every access targets a scene built in addScenes, so this has to
        // run after it.
        scnPrincipal.onLinkScenes();
        scnCajaElectrica.onLinkScenes();
        scnMural.onLinkScenes();
        scnPasadizo.onLinkScenes();
        scnEscalera.onLinkScenes();
        scnCajaFuerte.onLinkScenes();
        scnDucto.onLinkScenes();
    }

    @Override
    public void dispose() {
        // Releases the sounds and music fetched in create; the music is stopped before it is
        // disposed, and the base class is disposed last.
        sndGun.dispose();
        sndHierro.dispose();
        sndLataOpen.dispose();
        sndMuerte.dispose();
        sndToque.dispose();
        mscTheme.stop();
        mscTheme.dispose();
        super.dispose();
    }
}
