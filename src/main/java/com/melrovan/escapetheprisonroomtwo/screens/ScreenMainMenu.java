/*
 * Builds and animates the main menu screen. loadResources queues the sounds, textures and atlas by
 * path, and create builds actors from them in draw order, wires each button to a game_ call or an
 * overlay, then runs the intro and starts the menu music. show replays the intro and music on each
 * visit, and dispose releases the music and sounds before the parent's dispose. Sign buttons
 * (Cartel) dip and spring back before firing their action, and nut buttons (Tuerca) spin once;
 * both ignore repeat touches while animating. The options nut fans four buttons out of its own
 * position and folds them back, while the exit, reset and info overlays cover the menu until
 * closed.
 */
package com.melrovan.escapetheprisonroomtwo.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melrovan.escapetheprisonroomtwo.ActorsLocator;
import com.melrovan.escapetheprisonroomtwo.EscapeThePrisonGame;
import com.melrovan.escapetheprisonroomtwo.actions.HideIn;
import com.melrovan.escapetheprisonroomtwo.actions.ShowIn;
import com.melrovan.escapetheprisonroomtwo.actors.BarActor;
import com.melrovan.escapetheprisonroomtwo.actors.RegionActor;
import com.melrovan.escapetheprisonroomtwo.actors.specialactors.ActionButton;
import com.melrovan.escapetheprisonroomtwo.actors.specialactors.PushButton;

/**
 * Escena principal del juego
 *
 */

public class ScreenMainMenu extends GameScreen
{
    //Música y sonido
    private Music musicMain;
    /**
     * sndYunque marks the moment the revenge title lands in the intro; sndLata plays at the start
     * of every sign button's return movement.
     */
    private Sound sndYunque, sndLata;

    //Actors
    private RegionActor background;
    /**
     * revenge is hidden at the start of every intro and only made visible when its drop-in
     * sequence reaches that step.
     */
    private RegionActor revenge;
    /**
     * light is the sweeping highlight of the intro; its position and alpha are reset each time
     * presentacion runs.
     */
    private RegionActor light;

    //Barras tituladoras
    private BarActor tittle;

    //Botones animados
    private Cartel crtMoreGames;
    private Cartel crtPlay;
    private Cartel crtSelectLevel;

    //Parches
    private RegionActor parche1;
    private RegionActor parche2;
    private RegionActor parche3;

    //Otros botones
    private MenuOptions menuOptions;
    /**
     * trcOptions is the nut that opens and closes menuOptions; the option buttons sit at its
     * position while folded, and the close animation moves them back to its current coordinates.
     */
    private Tuerca trcOptions;
    private PushButton btnExit;
    private PushButton btnInfo;
    /**
     * btnSoundOn and btnSoundOff share one spot and swap visibility, so only one of them shows at
     * a time.
     */
    private PushButton btnSoundOn;
    private PushButton btnSoundOff;
    /**
     * reset, exit and info are overlays built hidden and added after every button, so when shown
     * they draw above the whole menu.
     */
    private Reset reset;
    private Exit exit;
    private Info info;
    private Tuerca trcSound;
    private Tuerca trcInfo;
    private Tuerca trcExit;

    public ScreenMainMenu(EscapeThePrisonGame game, float scrWidth, float scrHeight)
    {
        super(game, scrWidth, scrHeight);
    }

    @Override
    public void loadResources()
    {
        // Each path queued here must match the path that create and the inner classes later pass
        // to getAsset to read the asset back.
        loadAsset("sfx/mainmenu.mp3", Music.class);
        loadAsset("sfx/yunque.mp3", Sound.class);
        loadAsset("sfx/lata.mp3", Sound.class);

        loadAsset("gfx/mainmenu/background.jpg", Texture.class);
        loadAsset("gfx/mainmenu/connector.jpg", Texture.class);
        loadAsset("gfx/mainmenu/parche1.jpg", Texture.class);
        loadAsset("gfx/mainmenu/parche2.jpg", Texture.class);
        loadAsset("gfx/mainmenu/parche3.jpg", Texture.class);
        loadAsset("gfx/mainmenu/tittle.png", Texture.class);
        loadAsset("gfx/mainmenu/celda.jpg", Texture.class);
        loadAsset("gfx/mainmenu/prisionero.jpg", Texture.class);
        loadAsset("gfx/mainmenu/rostroIra.jpg", Texture.class);
        loadAsset("gfx/mainmenu/resetGame.jpg", Texture.class);
        loadAsset("gfx/mainmenu/exitGame.jpg", Texture.class);
        loadAsset("gfx/mainmenu/regInfo.jpg", Texture.class);

        // The atlas supplies every region fetched with getAtlasRegion, including the up and down
        // states of every button.
        loadAsset("gfx/mainmenu/mainpng.atlas", TextureAtlas.class);
    }

    @Override
    public void create()
    {
        // Atlas regions are registered before anything else because every getAtlasRegion call
        // below reads from them.
        addAtlasRegions(getAsset("gfx/mainmenu/mainpng.atlas", TextureAtlas.class));

        // Actors are added in draw order: background first, then the title actors, signs, patches,
        // options menu and buttons, with the overlays last and on top.
        background = new RegionActor(getAsset("gfx/mainmenu/background.jpg", Texture.class));
        addActor(background);
        tittle = new BarActor(getAsset("gfx/mainmenu/tittle.png", Texture.class), 76, 268, 425, 172);
        revenge = new RegionActor(getAtlasRegion("revenge"), 92, 244, false);
        light = new RegionActor(getAtlasRegion("light"), 30, 150);
        addActor(tittle);
        addActor(revenge);
        addActor(light);

        // Each sign runs its game_ action only from endAnimation, so the dip and return (0.2
        // seconds in all) play out before the menu hands over.
        crtMoreGames  = new Cartel(getAtlasRegion("crtMoreGames"), 72, 49){
            @Override
            public void endAnimation() {

                game_.moreGames();
            }
        };

        crtPlay = new Cartel(getAtlasRegion("crtPlay"), 365, 49){
            @Override
            public void endAnimation() {

                game_.play();
            }
        };

        crtSelectLevel = new Cartel(getAtlasRegion("crtSelectLevel"), 663, 49){
            @Override
            public void endAnimation() {

                game_.selectLevel();
            }
        };

        addActor(crtMoreGames);
        addActor(crtPlay);
        addActor(crtSelectLevel);

        // The patches are added after the signs, so they are drawn over them.
        parche1 = new RegionActor(getAsset("gfx/mainmenu/parche1.jpg", Texture.class), 152, 61);
        parche2 = new RegionActor(getAsset("gfx/mainmenu/parche2.jpg", Texture.class), 451, 61);
        parche3 = new RegionActor(getAsset("gfx/mainmenu/parche3.jpg", Texture.class), 748, 62);

        addActor(parche1);
        addActor(parche2);
        addActor(parche3);

        // menuOptions is added before trcOptions, so the folded option buttons, all placed at the
        // nut's own position 833,455, are drawn beneath it and the nut receives the touches there.
        menuOptions = new MenuOptions();
        addActor(menuOptions);

        trcOptions = new Tuerca(getAtlasRegion("btnConfigU"), 833, 455){

            // isActive lives in this anonymous subclass and records whether the menu is open; it
            // flips at the start of each spin, so the first tap opens the menu and the next one
            // closes it.
            boolean isActive = false;
            @Override
            public void beginAnimation()
            {
                isActive = !isActive;
                // While the nut spins, menuOptions ignores touches; endAnimation restores them
                // after the 0.3 second rotation.
                menuOptions.setTouchable(Touchable.disabled);
                options(isActive);
            }

            @Override
            public void endAnimation() {
                menuOptions.setTouchable(Touchable.enabled);
            }
        };
        addActor(trcOptions);

        btnExit = new PushButton(getAtlasRegion("btnExitU"), getAtlasRegion("btnExitD"), 71, 455){

            @Override
            public void onRelease()
            {
                // This only shows the exit overlay; the overlay's own buttons decide whether to
                // leave.
                exit.setVisible(true);
            }

        };

        btnSoundOn = new PushButton(getAtlasRegion("btnSoundOnU"), getAtlasRegion("btnSoundOnD"), 433, 455){

            @Override
            public void onRelease()
            {
                // Switching off: the buttons swap, the music is stopped, then game_.sound()
                // changes the game's sound setting.
                btnSoundOn.setVisible(false);
                btnSoundOff.setVisible(true);
                musicMain.stop();
                game_.sound();
            }
        };

        btnSoundOff = new PushButton(getAtlasRegion("btnSoundOffU"), getAtlasRegion("btnSoundOffD"), 433, 455){

            @Override
            public void onRelease()
            {
                // Switching on runs in the reverse order: the setting is changed through
                // game_.sound() first, and only then is the menu music started again.
                btnSoundOff.setVisible(false);
                btnSoundOn.setVisible(true);
                game_.sound();
                playMusic(musicMain);
            }
        };
        // The button shown follows the game's sound setting, which outlives this screen.
        btnSoundOn.setVisible(game_.isSoundOn());
        btnSoundOff.setVisible(!game_.isSoundOn());

        btnInfo = new PushButton(getAtlasRegion("btnInfoU"), getAtlasRegion("btnInfoD"), 251, 455){

            @Override
            public void onRelease()
            {
                // info.show fades the overlay in, and any later touch on it fades it out again.
                info.show(true);
            }
        };

        addActor(btnExit);
        addActor(btnInfo);
        // btnSoundOff is added before btnSoundOn; since only one of them is visible, the order
        // does not change what is seen.
        addActor(btnSoundOff);
        addActor(btnSoundOn);

        reset = new Reset();
        addActor(reset);

        exit = new Exit();
        addActor(exit);

        info = new Info();
        addActor(info);

        // The sounds are fetched before presentacion is called; its revenge sequence plays
        // sndYunque 1.3 seconds in.
        musicMain = getMusic("mainmenu.mp3");
        sndYunque = getSound("yunque.mp3");
        sndLata = getSound("lata.mp3");

        presentacion();
        playMusic(musicMain);
    }

    //Secuencia de presentación de la escena
    void presentacion()
    {
        //Si se ha creado alguno de estos elementos se ha creado todos los demás
        if(tittle != null && light != null)
        {
            // Base delay before the light starts moving; revenge waits delay + 0.8, so its anvil
            // sound fires at 1.3 seconds and the title word appears at 2.3 seconds.
            final float delay = 0.5f;

            //tittle
            tittle.clearActions();
            // Clearing actions first stops an intro still running from an earlier show; the title
            // then restarts fully transparent and slightly shrunk.
            tittle.setColor(1,1,1,0);
            tittle.setScale(0.98f);

            //revenge
            revenge.clearActions();
            revenge.setVisible(false);

            //light
            light.clearActions();
            light.setColor(1,1,1,0);
            // The light restarts at x 50 rather than the 30 it was created at; its final leg
            // returns it to 30.
            light.setPosition(50, 150);

            // Light path: wait 0.5 s, slide from x 50 to 450 in 2.3 s easing out, then slide back
            // to 30 in 1.5 s easing in.
            light.addAction(
                    sequence(

                            delay(delay),

                            new MoveToAction(){

                                @Override
                                protected void begin() {
                                    super.begin();
                                    // super.begin() has already captured the light's current
                                    // position as the start, so the target and timing set here
                                    // only define where and how fast it goes.
                                    setPosition(450, 150); // Se actualiza la posición final en tiempo de ejecución
                                    setDuration(2.3f);
                                    setInterpolation(Interpolation.sineOut);

                                    // The title fade and scale start together with the light's
                                    // sweep, taking the title from alpha 0.8 and scale 0.98 up to
                                    // 1 over 5 seconds.
                                    tittle.setColor(1,1,1,0.8f);
                                    tittle.addAction(alpha(1, 5));
                                    tittle.addAction(scaleTo(1, 1, 5));

                                    // The light's alpha runs as a separate action in parallel with
                                    // the move: 0.5 up to 1 in 1 s, hold 0.5 s, then fade to 0 in
                                    // 1 s, so it is gone 2.5 s after the sweep starts, early in
                                    // the return leg.
                                    light.setColor(1,1,1,0.5f);
                                    light.addAction(
                                            sequence(

                                                    alpha(1, 1, Interpolation.exp5In),

                                                    delay(0.5f),

                                                    alpha(0, 1)
                                            )
                                    );
                                }

                                @Override
                                protected void update(float percent) {
                                    super.update(percent);
                                    // Each frame forwards the sweep's eased progress, from 0 to 1,
                                    // to the title bar.
                                    tittle.updatePercent(percent);
                                }
                            },
                            moveTo(30, 150, 1.5f, Interpolation.sineIn)
                    )
            );

            // Revenge sequence: anvil sound at 1.3 s, appears at 2.3 s at scale 11, shrinks to 1
            // in 0.35 s, then a 3 degree jolt and back in 0.1 s.
            revenge.addAction(
                    sequence(

                            delay(delay+0.8f),

                            run(new Runnable() {
                                @Override
                                public void run() {

                                    playSound(sndYunque);
                                }
                            }),

                            delay(1),

                            run(new Runnable() {
                                @Override
                                public void run() {

                                    revenge.setVisible(true);
                                    revenge.setScale(11);
                                }
                            }),

                            scaleTo(1, 1, 0.35f),

                            rotateBy(3, 0.05f),
                            rotateTo(0, 0.05f)
                    )
            );
        }
    }

    /**
     * Called from the nut's beginAnimation with the new open state.
     */
    void options(boolean isActive)
    {
        menuOptions.show(isActive);
    }

    @Override
    public void show()
    {
        // The intro replays and the music restarts on every visit, after the parent's own show
        // logic.
        super.show();

        presentacion();
        playMusic(musicMain);
    }

    @Override
    public void dispose()
    {
        // Sounds and music are released before the parent dispose; the music is stopped first so
        // it is not disposed while still playing.
        sndLata.dispose();
        sndYunque.dispose();

        musicMain.stop();
        musicMain.dispose();

        super.dispose();
    }

    //Botón animado
    class BotonAnimado extends ActionButton
    {
        /**
         * accionado is true while a subclass animation runs; animar ignores touches until the
         * animation's end step clears it.
         */
        protected boolean accionado = false;

        public BotonAnimado(TextureRegion region, float x, float y) {
            super(region, x, y);
        }

        public BotonAnimado(Texture texture, float x, float y) {
            this(new TextureRegion(texture), x, y);
        }

        /**
         * Every touch-down goes straight to animar; the subclasses decide what to animate and when
         * to fire the hooks.
         */
        @Override
        public void onTouchDown()
        {
            animar();
        }

        /**
         * Empty in the base class; Cartel and Tuerca replace it.
         */
        protected void animar()
        {

        }

        /**
         * beginAnimation and endAnimation are hooks left empty for the anonymous instances to
         * override: begin fires when the motion starts, end after it finishes.
         */
        public void beginAnimation()
        {

        }

        public void endAnimation()
        {

        }
    }

    //Botón tipo cartel
    class Cartel extends BotonAnimado
    {

        public Cartel(Texture texture, float x, float y) {
            this(new TextureRegion(texture), x, y);
        }

        public Cartel(TextureRegion region, float x, float y) {
            super(region, x, y);
        }

        @Override
        public void animar()
        {
            // The guard drops touches while the press is still playing, so the action cannot be
            // started twice.
            if(!accionado)
            {
                accionado = true;

                // Press motion: drop 20 pixels in 0.1 s, then return to y 49 in 0.1 s; for crtPlay
                // at y 49 that is 49 down to 29 and back up to 49.
                addAction(
                        sequence(

                                Actions.moveBy(0, -20, 0.1f),

                                new MoveToAction()
                                {
                                    @Override
                                    protected void begin()
                                    {
                                        super.begin();
                                        // The return target is fixed at y 49, the row all three
                                        // signs are created on, rather than the y the sign had
                                        // before the press.
                                        setPosition(Cartel.this.getX(), 49);
                                        setDuration(0.1f);
                                        beginAnimation();

                                        playSound(sndLata);
                                    }

                                    @Override
                                    protected void end()//Imprescindible, ya que hay que volver a activar el botón tras la animación
                                    {
                                        // The flag is cleared before endAnimation, so the button
                                        // already accepts touches again when the game_ action
                                        // fires.
                                        accionado = false;
                                        endAnimation();
                                    }
                                }
                        )
                );
            }
        }
    }

    //Botón tipo tuerca
    class Tuerca extends BotonAnimado
    {
        public Tuerca(Texture texture, float x, float y) {
            this(new TextureRegion(texture), x, y);
        }

        public Tuerca(TextureRegion region, float x, float y) {
            super(region, x, y);
        }

        @Override
        public void animar()
        {
            // Same re-entry guard as Cartel: a tap during the spin is ignored.
            if(!accionado)
            {
                accionado = true;

                addAction(
                        new RotateByAction()
                        {
                            @Override
                            protected void begin()
                            {
                                super.begin();
                                // A full -360 degree turn in 0.3 s, so the nut ends looking as it
                                // started; beginAnimation runs as the spin starts.
                                setAmount(-360);
                                setDuration(0.3f);
                                beginAnimation();
                            }

                            @Override
                            protected void end() {

                                // Clearing accionado before endAnimation lets the nut be tapped
                                // again as soon as the spin ends.
                                accionado = false;
                                endAnimation();
                            }
                        }
                );
            }
        }
    }

    /**
     * Information overlay: a darkened backdrop plus the info picture, hidden until btnInfo opens
     * it.
     */
    class Info extends Group
    {
        /**
         * The backdrop covers 960 by 540 from the origin and is tinted black at 60% alpha in the
         * constructor.
         */
        RegionActor background = new RegionActor(ActorsLocator.REG_VERDE, 0, 0, 960, 540);
        RegionActor regInfo;

        public Info()
        {
            background.setColor(0, 0, 0, 0.6f);
            regInfo = new RegionActor(getAsset("gfx/mainmenu/regInfo.jpg", Texture.class), 131, 86);

            addActor(background);
            addActor(regInfo);

            // Any touch-down on the overlay starts hiding it, then passes the event on to
            // ClickListener as usual.
            addListener(new ClickListener()
            {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
                {
                    show(false);
                    return super.touchDown(event, x, y, pointer, button);
                }
            });

            setVisible(false);
        }

        void show(boolean show)
        {
            // clearActions stops a fade still in progress, so a quick show then hide never leaves
            // two fades running at once.
            clearActions();
            if (show)
                addAction(new ShowIn(0.2f));
            else
                addAction(new HideIn(0.2f));
        }
    }

    /**
     * Exit confirmation overlay; unlike Info it opens and closes with setVisible, with no fade.
     */
    class Exit extends Group
    {
        RegionActor background = new RegionActor(ActorsLocator.REG_VERDE, 0, 0, 960, 540);
        RegionActor regExit;
        ActionButton btnYes, btnNo;

        public Exit()
        {
            background.setColor(0, 0, 0, 0.6f);
            regExit = new RegionActor(getAsset("gfx/mainmenu/exitGame.jpg", Texture.class), 301, 81);

            // Yes ends the game through game_.exitGame; No just hides the overlay.
            btnYes = new ActionButton(getAtlasRegion("optYes"), 321, 101){
                @Override
                public void onTouchDown()
                {
                    game_.exitGame();
                }
            };

            btnNo = new ActionButton(getAtlasRegion("optNo"), 509, 102){
                @Override
                public void onTouchDown()
                {
                    Exit.this.setVisible(false);
                }
            };

            addActor(background);
            addActor(regExit);
            addActor(btnYes);
            addActor(btnNo);

            setVisible(false);
        }
    }

    /**
     * Reset confirmation overlay, opened from btnReset in the options menu.
     */
    class Reset extends Group
    {
        RegionActor background = new RegionActor(ActorsLocator.REG_VERDE, 0, 0, 960, 540);
        RegionActor regReset;
        ActionButton btnYes, btnNo;

        public Reset()
        {
            background.setColor(0, 0, 0, 0.6f);
            regReset = new RegionActor(getAsset("gfx/mainmenu/resetGame.jpg", Texture.class), 256, 169);

            btnYes = new ActionButton(555, 167, 110){
                @Override
                public void onTouchDown()
                {
                    // The reset runs before the overlay hides; No only hides it.
                    game_.reset();
                    Reset.this.setVisible(false);
                }
            };

            btnNo = new ActionButton(266, 167, 110){
                @Override
                public void onTouchDown()
                {
                    Reset.this.setVisible(false);
                }
            };

            addActor(background);
            addActor(regReset);
            addActor(btnYes);
            addActor(btnNo);

            setVisible(false);
        }
    }

    /**
     * Options menu: four buttons and four connector bars that fan out from the nut and fold back
     * into it.
     */
    class MenuOptions extends Group
    {
        Tuerca trcShare, trcRate, trcReset;
        RegionActor conShare, conRate,  conReset, conLeader;
        PushButton btnShare, btnRate, btnReset, btnLeader;

        public MenuOptions()
        {
            // The connectors share one texture; three sit at 856,420 with pivot y 60 and are
            // turned -90, -45 and 0 degrees, one per direction the rate, share and reset buttons
            // move (left, diagonal, down), while conLeader sits 80 lower at 856,340, unrotated.
            conShare = new RegionActor(getAsset("gfx/mainmenu/connector.jpg", Texture.class), 856, 420, false);
            conRate = new RegionActor(getAsset("gfx/mainmenu/connector.jpg", Texture.class), 856, 420, false);
            conReset = new RegionActor(getAsset("gfx/mainmenu/connector.jpg", Texture.class), 856, 420, false);
            conLeader = new RegionActor(getAsset("gfx/mainmenu/connector.jpg", Texture.class), 856, 340, false);
            conRate.setOriginY(60);
            conReset.setOriginY(60);
            conShare.setOriginY(60);

            //Inicialización del objeto
            conRate.setRotation(-90);
            conShare.setRotation(-45);
            conReset.setRotation(0);

            addActor(conRate);
            addActor(conShare);
            addActor(conReset);
            addActor(conLeader);

            // All four buttons start at the nut's position 833,455, where they lie folded beneath
            // it.
            btnShare = new PushButton(getAtlasRegion("btnShareU"), getAtlasRegion("btnShareD"), 833, 455){
                @Override
                public void onRelease()
                {
                    game_.shareUs();
                }
            };

            btnRate = new PushButton(getAtlasRegion("btnRateU"), getAtlasRegion("btnRateD"), 833, 455){
                @Override
                public void onRelease()
                {
                    game_.rateUs();
                }
            };

            btnReset = new PushButton(getAtlasRegion("btnResetU"), getAtlasRegion("btnResetD"), 833, 455){
                @Override
                public void onRelease()
                {
                    reset.setVisible(true);
                }
            };

            btnLeader = new PushButton(getAtlasRegion("btnLeaderU"), getAtlasRegion("btnLeaderD"), 833, 455){
                @Override
                public void onRelease()
                {
                    game_.leaderboard();
                }
            };


            addActor(btnShare);
            addActor(btnRate);
            addActor(btnLeader);
            addActor(btnReset);
        }

        /**
         * Builds one SequenceAction of instant steps 0.1 s apart; each step starts 0.1 s moves on
         * buttons and connectors, and the nut stays untouchable until the last step re-enables it.
         */
        void show(boolean active)
        {
            SequenceAction secuencia = new SequenceAction();
            if(active)
            {
                // Opening from 833,455: rate goes to 753,455, share to 773,395, reset to 833,375,
                // and leader moves down twice to 833,295, one slot below reset.
                secuencia.addAction(
                        run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                trcOptions.setTouchable(Touchable.disabled);
                                btnRate.addAction(Actions.moveBy(-80, 0, 0.1f));
                                conRate.addAction(new ShowIn(0.1f));
                            }
                        }));

                secuencia.addAction(delay(0.1f));

                secuencia.addAction(
                        run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                btnShare.addAction(Actions.moveBy(-60, -60, 0.1f));
                                conShare.addAction(new ShowIn(0.1f));
                            }
                        }));

                secuencia.addAction(delay(0.1f));

                secuencia.addAction(
                        run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                btnReset.addAction(Actions.moveBy(0, -80, 0.1f));
                                // Leader moves with reset here and again in the next step, 160
                                // pixels in total.
                                btnLeader.addAction(Actions.moveBy(0, -80, 0.1f));
                                conReset.addAction(new ShowIn(0.1f));
                            }
                        }));

                secuencia.addAction(delay(0.1f));

                secuencia.addAction(
                        run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                btnLeader.addAction(Actions.moveBy(0, -80, 0.1f));
                                conLeader.addAction(new ShowIn(0.1f));
                            }
                        }));

                secuencia.addAction(delay(0.1f));

                secuencia.addAction(
                        run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                trcOptions.setTouchable(Touchable.enabled);
                            }
                        }));
            }else
            {
                secuencia.addAction(
                        run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                trcOptions.setTouchable(Touchable.disabled);
                                // Closing runs in reverse: leader first climbs 80 back to reset's
                                // slot, then both fly to the nut together, then share, then rate.
                                btnLeader.addAction(Actions.moveBy(0, 80, 0.1f));
                                conLeader.addAction(new HideIn(0.1f));
                            }
                        }));

                secuencia.addAction(delay(0.1f));

                secuencia.addAction(
                        run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // moveTo targets the nut's coordinates as read when this step
                                // runs; this lines up because the group stays at its default
                                // position 0,0, so its children's coordinates match those of the
                                // nut, added through the same addActor as the group.
                                btnReset.addAction(moveTo(trcOptions.getX(), trcOptions.getY(), 0.1f));
                                btnLeader.addAction(moveTo(trcOptions.getX(), trcOptions.getY(), 0.1f));
                                conReset.addAction(new HideIn(0.1f));
                            }
                        }));

                secuencia.addAction(delay(0.1f));

                secuencia.addAction(
                        run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                btnShare.addAction(moveTo(trcOptions.getX(), trcOptions.getY(), 0.1f));
                                conShare.addAction(new HideIn(0.1f));
                            }
                        }));

                secuencia.addAction(delay(0.1f));

                secuencia.addAction(
                        run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                btnRate.addAction(moveTo(trcOptions.getX(), trcOptions.getY(), 0.1f));
                                conRate.addAction(new HideIn(0.1f));
                            }
                        }));

                secuencia.addAction(delay(0.1f));

                secuencia.addAction(
                        run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                trcOptions.setTouchable(Touchable.enabled);
                            }
                        }));
            }
            // The whole sequence is queued on the group itself, so the staggered steps advance as
            // the group acts.
            addAction(secuencia);
        }
    }
}
