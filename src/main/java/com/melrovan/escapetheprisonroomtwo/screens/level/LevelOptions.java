/*
 * Builds the level's overlay controls: a help button on its support, and an options button that
 * slides a panel of share, rate, restart and home buttons in and out. Each spinning button keeps a
 * girando flag, set on tap and cleared when its action ends, so taps during the 0.6 s animation
 * are ignored. The panel group starts 246 units up with touch disabled. Showing it moves it to y 0
 * and enables touch only after the slide ends; hiding it reverses both.
 */
package com.melrovan.escapetheprisonroomtwo.screens.level;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.melrovan.escapetheprisonroomtwo.EscapeThePrisonGame;
import com.melrovan.escapetheprisonroomtwo.actors.RegionActor;
import com.melrovan.escapetheprisonroomtwo.actors.specialactors.ActionButton;

public class LevelOptions extends Group {
    ScreenLevel level_;
    EscapeThePrisonGame game_;
    RegionActor sopHelp;
    ActionButton btnHelp;

    Group grpOptions;
    ActionButton btnOption;

    public LevelOptions(final ScreenLevel level) {
        level_ = level;
        game_ = level_.getGame();

        //HELP OPTION
        sopHelp = new RegionActor(level.getAtlasRegion("soport_help"), 60, 463);
        addActor(sopHelp);

        btnHelp = new ActionButton(level.getAtlasRegion("btn_help"), 44, 468) {
            // Stops a second tap from starting another spin while one is running.
            boolean girando = false;

            @Override
            public void onTouchDown() {
                if (!girando) {
                    girando = true;

                    // The anonymous action sets its amount and duration in begin: a full turn over
                    // 0.6 s. showHelp only runs after the turn ends.
                    btnHelp.addAction(new RotateByAction() {
                        @Override
                        protected void begin() {
                            super.begin();
                            setAmount(-360);
                            setDuration(0.6f);
                        }

                        @Override
                        protected void end() {
                            girando = false;
                            System.out.println("HELP");
                            game_.showHelp(level_.getNumLevel());
                        }
                    });
                }
            }
        };

        addActor(btnHelp);

        //OPTION
        grpOptions = new Group();
        // The panel's children use fixed coordinates inside the group, so moving the group from
        // 246 to 0 slides all of them down together.
        grpOptions.setY(246);
        // Touch stays off while the panel is raised, so its buttons cannot be hit there.
        grpOptions.setTouchable(Touchable.disabled);

        RegionActor sopOptions = new RegionActor(level.getAtlasRegion("soport_option"), 776, 216);

        ActionButton btnShare = new ActionButton(level.getAtlasRegion("btn_share"), 759, 406) {
            @Override
            public void onTouchDown() {
                game_.shareUs();
            }
        };

        ActionButton btnRate = new ActionButton(level.getAtlasRegion("btn_rate"), 759, 345) {
            @Override
            public void onTouchDown() {
                game_.rateUs();
            }
        };

        ActionButton btnRestart = new ActionButton(level.getAtlasRegion("btn_restart"), 759, 283) {
            @Override
            public void onTouchDown() {
                game_.restart();
            }
        };

        ActionButton btnHome = new ActionButton(level.getAtlasRegion("btn_home"), 759, 222) {
            @Override
            public void onTouchDown() {
                level_.toMain();
            }
        };

        // The support is added first so it is drawn behind the four buttons.
        grpOptions.addActor(sopOptions);
        grpOptions.addActor(btnShare);
        grpOptions.addActor(btnRate);
        grpOptions.addActor(btnRestart);
        grpOptions.addActor(btnHome);

        addActor(grpOptions);

        btnOption = new ActionButton(level.getAtlasRegion("btn_option"), 759, 468) {
            boolean girando = false, mostrar = false; //estado: true : mostrar, false : ocultar

            @Override
            public void onTouchDown() {
                if (!girando) {
                    girando = true;
                    // The flag flips before the target is chosen. The first tap gives mostrar
                    // true, so y 0 and touch enabled; the second gives y 246 and touch disabled.
                    mostrar = !mostrar;
                    final float posY = mostrar ? 0 : 246;
                    final Touchable touchable = mostrar ? Touchable.enabled : Touchable.disabled;

                    grpOptions.addAction(new MoveToAction() {
                        @Override
                        protected void begin() {
                            super.begin();
                            setPosition(0, posY);
                            setDuration(0.6f);
                        }

                        @Override
                        protected void end() {
                            girando = false;
                            // Applied only when the slide ends, so the buttons cannot be tapped
                            // while they move in. When hiding, they stay tappable until the slide
                            // finishes.
                            grpOptions.setTouchable(touchable);
                        }
                    });

                    // The button spin and the panel slide both last 0.6 s, so they finish
                    // together.
                    btnOption.addAction(Actions.rotateBy(-360, 0.6f));
                    level_.playSound(level_.ruedaSound);
                }
            }
        };

        // The options button is added after the panel and outside it, so it is drawn on top and
        // does not move.
        addActor(btnOption);
    }
}
