/*
 * Builds a point-and-click prison level from eleven textured scenes, two inventory items and a set
 * of sounds, then joins the scenes with side links and tap-to-enter access areas. Each scene is an
 * anonymous subclass whose callbacks (create, link, enter, zoom, act) read and write four
 * level-wide progress flags. Placing the lever, turning the wheel, entering the button code and
 * working the lever sequence each set one flag, and scenes check these flags when they are entered
 * or zoomed into. create runs its steps in a fixed order (items, scenes, links, starting scene,
 * then music and sounds) because each step uses fields assigned by the step before.
 */
package com.melrovan.escapetheprisonroomtwo.screens.level;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.melrovan.escapetheprisonroomtwo.EscapeThePrisonGame;
import com.melrovan.escapetheprisonroomtwo.Timer;
import com.melrovan.escapetheprisonroomtwo.actions.HideIn;
import com.melrovan.escapetheprisonroomtwo.actions.ShowIn;
import com.melrovan.escapetheprisonroomtwo.actors.ParticleActor;
import com.melrovan.escapetheprisonroomtwo.actors.RegionActor;
import com.melrovan.escapetheprisonroomtwo.actors.specialactors.ActionButton;
import com.melrovan.escapetheprisonroomtwo.actors.specialactors.RotatingButton;

public class Level_3 extends ScreenLevel implements ScreenLevel.CreatingLevel {
	public Level_3(final EscapeThePrisonGame game, final float scrWidth, final float scrHeight, final int numLevel) {
		super(game, scrWidth, scrHeight, numLevel);
	}

	@Override
	public void loadResources() {
		// The parent's resources are queued first. Every name later passed to getLvlTexture,
		// getEffect, getSound or getMusic matches the last part of a path queued here.
		super.loadResources();
		loadAsset("sfx/level3music.mp3", Music.class);
		loadAsset("sfx/lata.mp3", Sound.class);
		loadAsset("sfx/piedra.mp3", Sound.class);
		loadAsset("sfx/rats.mp3", Sound.class);
		loadAsset("sfx/palanca.mp3", Sound.class);
		loadAsset("sfx/porton1.mp3", Sound.class);
		loadAsset("sfx/teclado.mp3", Sound.class);
		loadAsset("gfx/levels/level3/scnAgua.jpg", Texture.class);
		loadAsset("gfx/levels/level3/scnAguaMadera.jpg", Texture.class);
		loadAsset("gfx/levels/level3/scnBotones.jpg", Texture.class);
		loadAsset("gfx/levels/level3/scnCaja.jpg", Texture.class);
		loadAsset("gfx/levels/level3/scnLadrillo.jpg", Texture.class);
		loadAsset("gfx/levels/level3/scnPalanca.jpg", Texture.class);
		loadAsset("gfx/levels/level3/scnPared.jpg", Texture.class);
		loadAsset("gfx/levels/level3/scnPasillo.jpg", Texture.class);
		loadAsset("gfx/levels/level3/scnPrincipal.jpg", Texture.class);
		loadAsset("gfx/levels/level3/scnRatas.jpg", Texture.class);
		loadAsset("gfx/levels/level3/scnRueda.jpg", Texture.class);
		loadAsset("gfx/levels/level3/regRatasQuitadas.jpg", Texture.class);
		loadAsset("gfx/levels/level3/regManija.png", Texture.class);
		loadAsset("gfx/levels/level3/regRuedaMovida.jpg", Texture.class);
		loadAsset("gfx/levels/level3/regCubierta.jpg", Texture.class);
		loadAsset("gfx/levels/level3/regTope.jpg", Texture.class);
		loadAsset("gfx/levels/level3/regBotonDentro.jpg", Texture.class);
		loadAsset("gfx/levels/level3/regBotonFuera.jpg", Texture.class);
		loadAsset("gfx/levels/level3/regAguaBajada.jpg", Texture.class);
		loadAsset("gfx/levels/level3/regPalancaMedio.jpg", Texture.class);
		loadAsset("gfx/levels/level3/regPalancaBajo.jpg", Texture.class);
		loadAsset("gfx/levels/level3/regPalancaAlto.jpg", Texture.class);
		loadAsset("gfx/levels/level3/regRuedaAbierta.jpg", Texture.class);
		loadAsset("gfx/levels/level3/regAguaBajada_principal.jpg", Texture.class);
		loadAsset("gfx/levels/level3/ojo.png", Texture.class);
		loadAsset("gfx/levels/level3/regPalancaNoPuesta.jpg", Texture.class);
		loadAsset("gfx/levels/level3/regPalancaPuesta.jpg", Texture.class);
		loadAsset("gfx/levels/level3/regRata.png", Texture.class);
		loadAsset("gfx/levels/level3/catchLadrillo.jpg", Texture.class);
		loadAsset("gfx/levels/level3/catchPalanca.jpg", Texture.class);
		loadAsset("gfx/levels/level3/itemPalanca.png", Texture.class);
		loadAsset("gfx/levels/level3/itemLadrillo.png", Texture.class);
		loadAsset("effects/desague1.txt", ParticleEffect.class);
		loadAsset("effects/desague2.txt", ParticleEffect.class);
	}
	
	private Music mscTheme;
	private Sound sndLata;
	private Sound sndPalanca;
	private Sound sndPiedra;
	private Sound sndPorton;
	private Sound sndRata;
	private Sound sndToque;
	private Scene scnPrincipal;
	private Scene scnAgua;
	private Scene scnAguaMadera;
	private Scene scnLadrillo;
	private Scene scnCaja;
	private Scene scnPalanca;
	private Scene scnRueda;
	private Scene scnRatas;
	private Scene scnBotones;
	private Scene scnPared;
	private Scene scnPasillo;
	/**
	 * Puzzle progress shared across scenes, all reset to false in create. movidaRueda is set by
	 * the wheel timer, correctoBotones by the button code, correctaPalanca by each lever release,
	 * and puestaPalanca when the lever is placed.
	 */
	private boolean movidaRueda;
	private boolean correctoBotones;
	private boolean correctaPalanca;
	private boolean puestaPalanca;
	private Item itemLadrillo;
	private Item itemPalanca;

	@Override
	public void addItems() {
		// Items are built before addScenes runs because the Catchable and UseItemIn objects inside
		// the scenes capture these two fields.
		itemLadrillo = new Item(getLvlTexture("itemLadrillo.png"));
		itemPalanca = new Item(getLvlTexture("itemPalanca.png"));
		addItem(itemLadrillo);
		addItem(itemPalanca);
	}

	@Override
	public void addScenes() {
		scnAgua = new Scene(getLvlTexture("scnAgua.jpg")) {
			RegionActor regAguaBajada;
			ParticleActor ptcDes1;
			ParticleActor ptcDes2;
			Scene.AccessTo acsAguaMadera;

			@Override
			public void onCreateScene() {
				regAguaBajada = new RegionActor(getLvlTexture("regAguaBajada.jpg"), false);
				addActor(regAguaBajada);
				ptcDes1 = new ParticleActor(getEffect("desague2.txt"));
				ptcDes1.setPosition(250, 100);
				ptcDes1.setScale(2f);
				addActor(ptcDes1);
				ptcDes2 = new ParticleActor(getEffect("desague2.txt"));
				ptcDes2.setPosition(500, 130);
				ptcDes2.setScale(2f);
				addActor(ptcDes2);
			}			

			@Override
			public void onLinkScenes() {
				setRightScene(scnLadrillo);
				// This access stays hidden until the button code has been entered; onEnterScene
				// then reveals it.
				acsAguaMadera = new AccessTo(scnAguaMadera, 588, 158, 130, false);
				addActor(acsAguaMadera);
				acsAguaMadera.setVisible(false);
			}			
			
			@Override
			public void onEnterScene() {
				// Once the button code is right, every entry shows the lowered water, moves the
				// two drain effects down by 40 and 30 units and exposes the access to
				// scnAguaMadera. Because fixed positions are set rather than offsets, repeated
				// entries give the same result.
				if (correctoBotones) {
					regAguaBajada.setVisible(true);
					ptcDes1.setPosition(250, 60);
					ptcDes2.setPosition(500, 100);
					acsAguaMadera.setVisible(true);
				}
			}
		};
		scnAguaMadera = new Scene(getLvlTexture("scnAguaMadera.jpg"));
		scnBotones = new Scene(getLvlTexture("scnBotones.jpg")) {
			RegionActor regBotonDentro;
			RegionActor regBotonFuera;
			ActionButton btnFuera;
			ActionButton btnDentro;
			String clave;

			@Override
			public void onEnterScene() {
				// The code restarts on each entry. clave only grows and is compared with equals,
				// so after a wrong press the code can only be retried by leaving and re-entering
				// the scene.
				clave = "";
			}

			@Override
			public void onCreateScene() {
				regBotonDentro = new RegionActor(getLvlTexture("regBotonDentro.jpg"), 296, 102, false);
				addActor(regBotonDentro);
				regBotonFuera = new RegionActor(getLvlTexture("regBotonFuera.jpg"), 235, 0, false);
				addActor(regBotonFuera);
				// Pressing shows the pushed-button image and plays the key click. Releasing hides
				// the image and appends this button's letter.
				btnFuera = new ActionButton(224, 0, 400) {
					@Override
					public void onTouchDown() {
						regBotonFuera.setVisible(true);
						playSound(sndToque);
					}
					@Override
					public void onTouchUp() {
						regBotonFuera.setVisible(false);
						clave += "F";
						// Only the F button tests the code, which is enough because the code ends
						// in F. For example, releasing F, D, D, F, F, D, F in order builds
						// "FDDFFDF" on the seventh release. The flag is set before zoomScene so it
						// is already true when scnPrincipal is shown.
						if (clave.equals("FDDFFDF")) {
							correctoBotones = true;
							zoomScene(scnPrincipal, 5);
						}
					}
				};
				addActor(btnFuera);
				btnDentro = new ActionButton(342, 159, 160) {
					@Override
					public void onTouchDown() {
						regBotonDentro.setVisible(true);
						playSound(sndToque);
					}
					@Override
					public void onTouchUp() {
						regBotonDentro.setVisible(false);
						clave += "D";
					}
				};
				addActor(btnDentro);
			}
		};
		scnCaja = new Scene(getLvlTexture("scnCaja.jpg")) {
			RegionActor regCubierta;
			RegionActor regTope;
			RegionActor otraRata;
			// touchingCubierta suspends the cover's fall while a finger holds it. bajoRata makes
			// the rat's escape run only once per level.
			boolean touchingCubierta = false;
			boolean bajoRata = false;

			@Override
			public void onCreateScene() {
				// The rat texture is wrapped in a region before it is placed above the cover at
				// 286,315.
				TextureRegion r = new TextureRegion(
						getLvlTexture("regRata.png"));
				r.flip(false, false);
				otraRata = new RegionActor(r, 286, 315);
				addActor(otraRata);
				regCubierta = new RegionActor(
						getLvlTexture("regCubierta.jpg"), 205, 34) {
					@Override
					public void act(float delta) {
						super.act(delta);
						// On each frame when the cover is not held and sits above its rest height
						// of 34, it drops 7 units. A step that lands below 34 is clamped and plays
						// the can sound. Example: from 45 the cover goes to 38, then 31, which is
						// clamped to 34 with the sound.
						if (!touchingCubierta && getY() > 34) {
							moveBy(0, -7f);
							if (getY() < 34) {
								setY(34);
								playSound(sndLata);
							}
						}
						// Lifting the cover above 325 sends the rat left 80, turns it 90 degrees
						// and drops it 500 units over 1.4 s. The flag keeps this to one run even
						// if the cover is lifted again.
						if (getY() > 325 && !bajoRata) {
							bajoRata = true;
							otraRata.addAction(Actions.sequence(Actions.moveBy(
									-80, 0, .5f), Actions.rotateBy(90f, .3f),
									Actions.moveBy(0, -500, .6f)));
						}
					}
				};
				regCubierta.addListener(new DragListener() {
					float startY;

					@Override
					public boolean touchDown(InputEvent event, float x, float y,
							int pointer, int button) {
						startY = y;
						touchingCubierta = true;
						return super
								.touchDown(event, x, y, pointer, button);
					}

					@Override
					public void drag(InputEvent event, float x, float y,
							int pointer) {
						// The cover moves by a twentieth of the offset from the touch point, and
						// only upward. For example, a drag event 100 above the start lifts it 5
						// units. Downward offsets are ignored, and act handles the fall.
						float dy = (y - startY) / 20;
						if (dy > 0) {
							regCubierta.moveBy(0, dy);
						}
					}

					@Override
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						// Clearing the flag on release hands the cover back to the fall in act.
						touchingCubierta = false;
						super.touchUp(event, x, y, pointer, button);
					}
				});
				addActor(regCubierta);
				regTope = new RegionActor(getLvlTexture("regTope.jpg"), 0, 375);
				addActor(regTope);
			}
		};
		scnLadrillo = new Scene(getLvlTexture("scnLadrillo.jpg")) {
			Catchable catchLadrillo;
			AccessTo acsRatas;
			
			@Override
			public void onCreateScene() {
				// Taking this brick gives itemLadrillo, the item needed to clear the rats in
				// scnRatas.
				catchLadrillo = new Catchable(itemLadrillo, getLvlTexture("catchLadrillo.jpg"), 228, 117);
				addActor(catchLadrillo);
			}
			
			@Override
			public void onLinkScenes() {
				setLeftScene(scnAgua);
				setRightScene(scnRatas);
				acsRatas = new AccessTo(scnRatas, 662, 6, 150, false);
				addActor(acsRatas);
			}			
		};
		scnPalanca = new Scene(getLvlTexture("scnPalanca.jpg")) {
			RegionActor regPalancaMedio;
			RegionActor regPalancaBajo;
			RegionActor regPalancaAlto;
			ActionButton btnGirarPalanca;
			ActionButton btnPonerPalanca;
			int estado = 0;
			String clave = "";

			@Override
			public void onCreateScene() {
				regPalancaMedio = new RegionActor(
						getLvlTexture("regPalancaMedio.jpg"), 111, 14, false);
				addActor(regPalancaMedio);
				regPalancaBajo = new RegionActor(
						getLvlTexture("regPalancaBajo.jpg"), 141, 0, false);
				addActor(regPalancaBajo);
				regPalancaAlto = new RegionActor(
						getLvlTexture("regPalancaAlto.jpg"), 185, 0, false);
				addActor(regPalancaAlto);
				// This button reacts only while the lever item is selected. It removes itself at
				// once so the placement cannot start twice. When the item arrives, the middle
				// lever appears, the turning button is shown and puestaPalanca is set for
				// scnPasillo and scnPrincipal. btnGirarPalanca is assigned further down, but this
				// callback runs only on a touch, after onCreateScene has finished.
				btnPonerPalanca = new ActionButton(287, 154, 130) {
					@Override
					public void onTouchDown() {
						if (itemPalanca.isSelected()) {
							new UseItemIn(itemPalanca, 287, 154) {
								@Override
								public void onArrival() {
									regPalancaMedio.setVisible(true);
									btnGirarPalanca.setVisible(true);
									puestaPalanca = true;
								}
							};
							btnPonerPalanca.remove();
						}
					}
				};
				addActor(btnPonerPalanca);
				btnGirarPalanca = new ActionButton(160, 138, 300, 150, false);
				btnGirarPalanca.addListener(new DragListener() {
					float startY;

					@Override
					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						startY = y;
						return super
								.touchDown(event, x, y, pointer, button);
					}

					@Override
					public void drag(InputEvent event, float x, float y,
							int pointer) {
						// dy is measured from the touch-down point and falls into three bands:
						// below -100 is down, -20 to 20 is middle, above 100 is up. Between bands
						// the handle keeps its last state. Entering down appends B and entering up
						// appends A, while middle appends nothing. The estado checks stop repeat
						// letters while the finger stays inside a band. For example, moving past
						// -100 then past +100 three times in one drag gives "BABABA".
						float dy = (y - startY);
						if ((dy < -100) && estado != -1) {
							estado = -1;
							regPalancaAlto.setVisible(false);
							regPalancaMedio.setVisible(false);
							regPalancaBajo.setVisible(true);
							clave += "B";
							playSound(sndPalanca);
						} else if ((dy > -20 && dy < 20) && estado != 0) {
							estado = 0;
							regPalancaAlto.setVisible(false);
							regPalancaMedio.setVisible(true);
							regPalancaBajo.setVisible(false);
						} else if ((dy > 100) && estado != 1) {
							estado = 1;
							regPalancaAlto.setVisible(true);
							regPalancaMedio.setVisible(false);
							regPalancaBajo.setVisible(false);
							clave += "A";
							playSound(sndPalanca);
						}
					}

					@Override
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						// On release the handle snaps back to the middle. correctaPalanca is
						// recomputed from this drag alone, so a later wrong drag clears it again.
						// Any drag that recorded a move zooms to scnRueda, whose onZoom opens the
						// wheel only when the flag is true. clave is then emptied for the next
						// drag.
						estado = 0;
						regPalancaAlto.setVisible(false);
						regPalancaMedio.setVisible(true);
						regPalancaBajo.setVisible(false);
						correctaPalanca = clave.equals("BABABA");
						if (!clave.equals(""))
							zoomScene(scnRueda, 2.5f);
						clave = "";
						super.touchUp(event, x, y, pointer, button);
					}
				});
				addActor(btnGirarPalanca);
			}
		};
		scnPared = new Scene(getLvlTexture("scnPared.jpg"));
		scnPasillo = new Scene(getLvlTexture("scnPasillo.jpg")) {
			RegionActor regPalancaPuesta;
			AccessTo acsPalanca;
			AccessTo acsRueda;
			ParticleActor ptcDes1;
			ParticleActor ptcDes2;
			RegionActor regOjo1;
			RegionActor regOjo2;
			
			@Override
			public void onCreateScene() {
				regPalancaPuesta = new RegionActor(
						getLvlTexture("regPalancaPuesta.jpg"), 407, 214, false);
				addActor(regPalancaPuesta);
			}

			@Override
			public void onEnterScene() {
				// regOjo1 and regOjo2 are created in onLinkScenes, not onCreateScene, so this
				// method depends on linkScenes having run before the corridor is first entered.
				// create keeps that order.
				if (puestaPalanca) {
					regPalancaPuesta.setVisible(true);
				}
				// On every entry both eyes wait 1 s, then appear and disappear over 0.3 s each.
				regOjo1.addAction(Actions.sequence(Actions.delay(1),
						new ShowIn(.3f), new HideIn(.3f)));
				regOjo2.addAction(Actions.sequence(Actions.delay(1),
						new ShowIn(.3f), new HideIn(.3f)));
			}
			
			@Override
			public void onLinkScenes() {
				acsPalanca = new AccessTo(scnPalanca, 417, 197, 130, false);
				acsRueda = new AccessTo(scnRueda, 287, 266, 130, false);
				addActor(acsPalanca);
				addActor(acsRueda);
				ptcDes1 = new ParticleActor(getEffect("desague2.txt"));
				ptcDes1.setPosition(350, 50);
				addActor(ptcDes1);
				ptcDes2 = new ParticleActor(getEffect("desague2.txt"));
				ptcDes2.setPosition(430, 20);
				addActor(ptcDes2);
				regOjo1 = new RegionActor(getLvlTexture("ojo.png"), 249, 164, 3, 3, false);
				addActor(regOjo1);
				regOjo2 = new RegionActor(getLvlTexture("ojo.png"), 264, 164, 3, 3, false);
				addActor(regOjo2);
			}
		};
		scnPrincipal = new Scene(getLvlTexture("scnPrincipal.jpg")) {
			RegionActor regAguaBajada_principal;
			RegionActor regPalancaNoPuesta;
			RegionActor regRata;
			AccessTo acsAgua;
			AccessTo acsCaja;
			AccessTo acsPared;
			AccessTo acsPasillo;
			ParticleActor ptcDes1;
			ParticleActor ptcDes2;

			@Override
			public void onCreateScene() {
				regAguaBajada_principal = new RegionActor(
						getLvlTexture("regAguaBajada_principal.jpg"), 128, 0, false);
				addActor(regAguaBajada_principal);
				regPalancaNoPuesta = new RegionActor(
						getLvlTexture("regPalancaNoPuesta.jpg"), 312, 225);
				addActor(regPalancaNoPuesta);
				regRata = new RegionActor(getLvlTexture("regRata.png"), -70, 60);
				addActor(regRata);
			}

			@Override
			public void onLinkScenes() {
				acsAgua = new AccessTo(scnAgua, 331, -60, 287, 200, false);
				acsCaja = new AccessTo(scnCaja, 433, 68, 150, false);
				acsPared = new AccessTo(scnPared, 60, 108, 150, false);
				acsPasillo = new AccessTo(scnPasillo, 274, 127, 150, false);
				addActor(acsAgua);
				addActor(acsCaja);
				addActor(acsPared);
				addActor(acsPasillo);
				ptcDes1 = new ParticleActor(getEffect("desague1.txt"));
				ptcDes1.setPosition(350, -20);
				addActor(ptcDes1);
				ptcDes2 = new ParticleActor(getEffect("desague1.txt"));
				ptcDes2.setPosition(500, -10);
				addActor(ptcDes2);
			}

			@Override
			public void onEnterScene() {
				if (puestaPalanca) {
					regPalancaNoPuesta.setVisible(false);
				}
				// Sometimes a rat runs across the floor
				if (MathUtils.random(1) == 1) {
					regRata.clearActions();
					regRata.setPosition(223, 93);
					regRata.addAction(Actions.sequence(Actions.delay(.5f),
							Actions.moveTo(-70, 60, .4f)));
				}
			}

			@Override
			public void onZoom() {
				// This runs on a zoom after the button code is solved. The visibility guard keeps
				// the 4.5 s fade from being started again. The drain effects are lowered to match
				// the water.
				if (correctoBotones && !regAguaBajada_principal.isVisible()) {
					regAguaBajada_principal.addAction(new ShowIn(4.5f));
					ptcDes1.setY(-110);
					ptcDes2.setY(-100);
				}
			}
		};
		scnRatas = new Scene(getLvlTexture("scnRatas.jpg")) {
			RegionActor regRatasQuitadas;
			ActionButton btnQuitarRatas;
			Catchable catchPalanca;
			float timeRatas = 0;

			@Override
			public void act(float delta) {
				super.act(delta);
				// timeRatas counts 6-second periods, and each period has a one-in-two chance of a
				// rat sound. It resets to 0 instead of subtracting 6, so any part of a frame past
				// 6 s is dropped.
				timeRatas += delta;
				if (timeRatas >= 6) {
					timeRatas = 0;
					if (MathUtils.random(1) == 1)
						playSound(sndRata);
				}
			}

			@Override
			public void onCreateScene() {
				regRatasQuitadas = new RegionActor(
						getLvlTexture("regRatasQuitadas.jpg"), false);
				addActor(regRatasQuitadas);
				// The lever catchable is created hidden and appears only after the rats are
				// cleared.
				catchPalanca = new Catchable(itemPalanca, getLvlTexture("catchPalanca.jpg"), 299, 125, false);
				addActor(catchPalanca);
				btnQuitarRatas = new ActionButton(350, 117, 150) {
					@Override
					public void onTouchDown() {
						// The brick is used here. The button is removed at once so this can happen
						// only once. On arrival the cleared-rats image fades in over 1.5 s, and
						// when the fade ends the lever becomes catchable.
						if (itemLadrillo.isSelected()) {
							new UseItemIn(itemLadrillo, 350, 117) {
								@Override
								public void onArrival() {
									regRatasQuitadas.addAction(new ShowIn(1.5f) {
										@Override
										public void onFinish() {
											catchPalanca.setVisible(true);
										}
									});
								}
							};
							btnQuitarRatas.remove();
						}
					}
				};
				addActor(btnQuitarRatas);
			}

			@Override
			public void onLinkScenes() {
				setLeftScene(scnLadrillo);
			}
		};
		scnRueda = new Scene(getLvlTexture("scnRueda.jpg")) {
			RegionActor regManija;
			RotatingButton rotManijaCor;
			RotatingButton rotManijaInv;
			// malGiro marks a wrong turn, esHorario tells which of the two turning phases is
			// active, and acumulado sums the angles turned in this attempt.
			boolean malGiro;
			boolean esHorario;
			float acumulado;
			Timer timer;
			RegionActor regRuedaMovida;
			RegionActor regRuedaAbierta;
			ActionButton btnNextLevel;
			Scene.AccessTo acsBotones;

			@Override
			public void onCreateScene() {
				regManija = new RegionActor(getLvlTexture("regManija.png"), 266,
						164);
				regManija.setRotation(90f);
				addActor(regManija);
				// The two handles share one pivot and start 180 degrees apart, at 90 and 270.
				// Turning either one calls girar, rotates the other by the same angle over 1 s and
				// disables it until the move finishes. This keeps the two in step and lets only
				// one drive at a time.
				rotManijaCor = new RotatingButton(385, 164, 128, 62, 62) {
					@Override
					public void onStartMove(float turningAngle) {
						girar(turningAngle);
						rotManijaInv.setTouchable(Touchable.disabled);
						rotManijaInv.addAction(Actions.rotateBy(turningAngle,
								1f));
					}

					@Override
					public void onFinishMove(float turningAngle) {
						rotManijaInv.setTouchable(Touchable.enabled);
					}
				};
				rotManijaCor.setValues(90f, 1f, 5f);
				rotManijaCor.setRotation(90f);
				addActor(rotManijaCor);
				rotManijaInv = new RotatingButton(385, 164, 128, 62, 62) {
					@Override
					public void onStartMove(float turningAngle) {
						girar(turningAngle);
						rotManijaCor.setTouchable(Touchable.disabled);
						rotManijaCor.addAction(Actions.rotateBy(turningAngle,
								1f));
					}

					@Override
					public void onFinishMove(float turningAngle) {
						rotManijaCor.setTouchable(Touchable.enabled);
					}
				};
				rotManijaInv.setValues(90f, 1f, 5f);
				rotManijaInv.setRotation(270);
				addActor(rotManijaInv);
				// Once the timer reports more than 1.5 with no wrong turn and the wheel not yet
				// moved, the wheel is marked moved. The shifted wheel then fades in, and after the
				// fade the access to scnBotones appears. girar restarts this timer only when
				// acumulado returns to exactly 0.
				timer = new Timer() {
					@Override
					public void count(float time) {
						if (time > 1.5f && !malGiro && !movidaRueda) {
							movidaRueda = true;
							regRuedaMovida.addAction(new ShowIn(1.5f) {
								@Override
								public void onFinish() {
									acsBotones.setVisible(true);
								}
							});
						}
					}
				};

				regRuedaMovida = new RegionActor(
						getLvlTexture("regRuedaMovida.jpg"), 119, 0, false);
				addActor(regRuedaMovida);
				regRuedaAbierta = new RegionActor(
						getLvlTexture("regRuedaAbierta.jpg"), 119, 0, false);
				addActor(regRuedaAbierta);
				btnNextLevel = new ActionButton(327, 90, 130, false) {
					@Override
					public void onTouchDown() {
						// Leaving the level records the achievement and adds this level's play
						// time before exitLevel runs.
						game_.unlockAchivement(NumLevel.LEVEL3);
						game_.addTimePlayed(getTimePlayed());
						exitLevel(btnNextLevel);
					}
				};
				addActor(btnNextLevel);
			}

			// In the first phase only negative angles count. Once their sum is exactly -270, the
			// second phase accepts only positive angles. For example, steps of -90, -90, -90 reach
			// -270, then +90 steps give -180, -90 and 0, and reaching 0 restarts the timer. A step
			// in the wrong direction, or a sum above 0, sets malGiro, and the latter also stops
			// the timer. The handle art and stone sound follow every step, right or wrong.
			void girar(float turningAngle) {
				if (esHorario) {
					if (turningAngle > 0) {
						malGiro = true;
					} else {
						acumulado += turningAngle;
						if (acumulado == -270f)
							esHorario = false;
					}
				} else {
					if (turningAngle < 0) {
						malGiro = true;
					} else {
						acumulado += turningAngle;
						if (acumulado == 0)
							timer.restart();
						else if (acumulado > 0) {
							timer.stop();
							malGiro = true;
						}
					}
				}
				regManija.addAction(Actions.rotateBy(turningAngle, 1f));
				playSound(sndPiedra);
			}

			@Override
			public void onEnterScene() {
				// Everything resets on entry so a failed attempt can be retried. Stopping the
				// timer keeps an earlier countdown from completing.
				esHorario = true;
				malGiro = false;
				acumulado = 0;
				regManija.setRotation(90f);
				rotManijaCor.setRotation(90f);
				rotManijaInv.setRotation(270f);
				timer.stop();
			}

			@Override
			public void act(float delta) {
				// The timer advances before the actors on each frame, so count sees time only
				// while this scene is acting.
				timer.update(delta);
				super.act(delta);
			}

			@Override
			public void onLinkScenes() {
				// This access stays hidden until the wheel has moved, and it is hidden again once
				// the wheel opens.
				acsBotones = new AccessTo(scnBotones, 327, -138, 130, 300,
						false);
				addActor(acsBotones);
				acsBotones.setVisible(false);
			}

			@Override
			public void onZoom() {
				// This runs on the zoom from scnPalanca after the correct sequence. It opens the
				// wheel over 2 s, swaps the button-room access for the exit button and plays the
				// gate sound. The visibility guard makes it happen only once.
				if (correctaPalanca && !regRuedaAbierta.isVisible()) {
					regRuedaAbierta.addAction(new ShowIn(2f));
					acsBotones.setVisible(false);
					btnNextLevel.setVisible(true);
					playSound(sndPorton);
				}
			}
		};
		// Registers every scene built above. Scenes are only registered here; links are made
		// afterwards in linkScenes.
		addScene(scnAgua);
		addScene(scnAguaMadera);
		addScene(scnBotones);
		addScene(scnCaja);
		addScene(scnLadrillo);
		addScene(scnPalanca);
		addScene(scnPared);
		addScene(scnPasillo);
		addScene(scnPrincipal);
		addScene(scnRatas);
		addScene(scnRueda);
	}

	@Override
	public void linkScenes() {
		// Calls onLinkScenes only on the six scenes that override it. Linking is a separate pass
		// because scenes refer to each other's fields, and those are assigned only as addScenes
		// runs.
		scnPrincipal.onLinkScenes();
		scnAgua.onLinkScenes();
		scnLadrillo.onLinkScenes();
		scnPasillo.onLinkScenes();
		scnRueda.onLinkScenes();
		scnRatas.onLinkScenes();		
	}

	@Override
	public void create() {
		// The order matters. Items must exist before scenes capture them, and every scene must
		// exist before links refer to it. Sounds are fetched last; they are first played from
		// touch, drag and zoom callbacks.
		super.create();
		addItems();
		addScenes();
		linkScenes();
		setCurrentScene(scnPrincipal);
		movidaRueda = false;
		correctoBotones = false;
		correctaPalanca = false;
		puestaPalanca = false;
		mscTheme = getMusic("level3music.mp3");
		mscTheme.setLooping(true);
		playMusic(mscTheme);
		sndLata = getSound("lata.mp3");
		sndPiedra = getSound("piedra.mp3");
		sndRata = getSound("rats.mp3");
		sndPalanca = getSound("palanca.mp3");
		sndPorton = getSound("porton1.mp3");
		sndToque = getSound("teclado.mp3");
	}

	@Override
	public void dispose() {
		// Each sound and the music are released here. The music is stopped before it is disposed,
		// and super.dispose runs last.
		sndLata.dispose();
		sndPalanca.dispose();
		sndPiedra.dispose();
		sndPorton.dispose();
		sndRata.dispose();
		sndToque.dispose();
		mscTheme.stop();
		mscTheme.dispose();
		super.dispose();
	}
	
}
