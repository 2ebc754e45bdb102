/*
 * Builds the fifth escape level: background scenes joined by left/right links and AccessTo
 * hotspots, holding keypad, button-sequence and lighter puzzles whose solved state lives in five
 * boolean fields of the level. create builds items first, then scenes, then links, because
 * Catchables take the items and onLinkScenes reads the other scene fields. Puzzle scenes set the
 * flags, and other scenes check them in onEnterScene to reveal opened overlays and pickups.
 * Holding the lit lighter over scnTubos for more than 2 seconds lights the pipes. Collecting all
 * five garments triggers a timed sequence in scnPuerta that opens the scnP1 to scnP3 chain, and
 * its last button plays the ending and returns to the main screen.
 */
package com.melrovan.escapetheprisonroomtwo.screens.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.melrovan.escapetheprisonroomtwo.EscapeThePrisonGame;
import com.melrovan.escapetheprisonroomtwo.Timer;
import com.melrovan.escapetheprisonroomtwo.actions.HideIn;
import com.melrovan.escapetheprisonroomtwo.actions.ShowIn;
import com.melrovan.escapetheprisonroomtwo.actors.ParticleActor;
import com.melrovan.escapetheprisonroomtwo.actors.RegionActor;
import com.melrovan.escapetheprisonroomtwo.actors.specialactors.ActionButton;
import com.melrovan.escapetheprisonroomtwo.actors.specialactors.Password;

public class Level_5 extends ScreenLevel implements ScreenLevel.CreatingLevel {
	
	//Scenes
	private Scene scnPrincipal, scnIzquierda, scnDerecha, scnFuenteCerca, scnFuente, scnLuzCerca, scnLuz, scnCajaCerca, scnCaja, scnCalendario, scnPuerta, scnP1, scnP2, scnP3, scnEncendedor, scnEncendedorCerca, scnTubos, scnPuntos;
	
	//Items
	private Item itemEncendedor, itemPapel, itemGorra, itemPantalon, itemChaleco, itemCinturon, itemZapatos;
	
	/**
	 * congrats is the end banner that the final sequence fades in and out. zonaEncender covers the
	 * whole scene area and carries the drag listener that moves the lighter; its visibility
	 * follows the selection of itemEncendedor.
	 */
	private ActionButton congrats, zonaEncender;
	/**
	 * Lighter image plus flame particles; it is shown under the finger while zonaEncender is
	 * pressed and hidden again on release.
	 */
	private Group grpEncendedor;
	/**
	 * zonaPapel is visible only while the paper item is selected, and scnFuente hides it when the
	 * paper is used up. zonaBlanca is the full 960x540 overlay that the ending fades in and then
	 * tints to black.
	 */
	private RegionActor zonaPapel, zonaBlanca;
	
	/**
	 * Shared puzzle state. correctoLuz is set by the letter keypad in scnLuzCerca, correctaCaja by
	 * the digit keypad in scnCajaCerca, abiertaFuente by the fountain keypad, prendidoTubos by
	 * tmrTubo, and cogidoEncendedor when the lighter is caught. Several scenes read these flags to
	 * decide what to reveal.
	 */
	private boolean correctoLuz, correctaCaja, abiertaFuente, prendidoTubos, cogidoEncendedor;
	
	private Music mscTheme, endTheme;
	
	private Sound sndSirena, sndDisparo, sndMuerte, sndCarro, sndToque, sndTeclado, sndFlama, sndElevacion;
	
	/**
	 * Counts how long the flame is held over scnTubos; render advances it every frame, and the
	 * zonaEncender listener starts and stops it.
	 */
	private Timer tmrTubo;
	
	public Level_5(EscapeThePrisonGame game, float scrWidth, float scrHeight, int numLevel) {
		super(game, scrWidth, scrHeight, numLevel);
	}

	/**
	 * Queues every asset the level uses. Each short name that this class later passes to
	 * getLvlTexture, getSound, getMusic, getFont or getEffect matches a path queued here, so any
	 * new lookup needs its path added to this list.
	 */
	@Override
	public void loadResources() {
		super.loadResources();
		
		// Cargando musica
		loadAsset("sfx/level5music.mp3", Music.class);
		loadAsset("sfx/triste.mp3", Music.class);
		
		// Cargando los sonidos
		loadAsset("sfx/policesiren.mp3", Sound.class);
		loadAsset("sfx/policecar.mp3", Sound.class);
		loadAsset("sfx/policeshooting.mp3", Sound.class);
		loadAsset("sfx/persondie.mp3", Sound.class);
		loadAsset("sfx/toque.mp3", Sound.class);
		loadAsset("sfx/teclado.mp3", Sound.class);
		loadAsset("sfx/lightfire.mp3", Sound.class);
		loadAsset("sfx/maximise.mp3", Sound.class);
		
		// Cargando las escenas
		loadAsset("gfx/levels/level5/scnCaja.jpg", Texture.class);
		loadAsset("gfx/levels/level5/scnCajaCerca.jpg", Texture.class);
		loadAsset("gfx/levels/level5/scnCalendario.jpg", Texture.class);
		loadAsset("gfx/levels/level5/scnDerecha.jpg", Texture.class);
		loadAsset("gfx/levels/level5/scnEncendedor.jpg", Texture.class);
		loadAsset("gfx/levels/level5/scnEncendedorCerca.jpg", Texture.class);
		loadAsset("gfx/levels/level5/scnFuente.jpg", Texture.class);
		loadAsset("gfx/levels/level5/scnFuenteCerca.jpg", Texture.class);
		loadAsset("gfx/levels/level5/scnIzquierda.jpg", Texture.class);
		loadAsset("gfx/levels/level5/scnLuz.jpg", Texture.class);
		loadAsset("gfx/levels/level5/scnLuzCerca.jpg", Texture.class);
		loadAsset("gfx/levels/level5/scnPrincipal.jpg", Texture.class);
		loadAsset("gfx/levels/level5/scnPuerta.jpg", Texture.class);
		loadAsset("gfx/levels/level5/scnPuntos.jpg", Texture.class);
		loadAsset("gfx/levels/level5/scnTubos.jpg", Texture.class);
		
		// These three images serve both as backgrounds for scnP1 to scnP3 and as the stacked
		// overlays regP1 to regP3 that scnPuerta flashes.
		loadAsset("gfx/levels/level5/scnP1.jpg", Texture.class);
		loadAsset("gfx/levels/level5/scnP2.jpg", Texture.class);
		loadAsset("gfx/levels/level5/scnP3.jpg", Texture.class);
		
		// Cargando las fuentes
		loadAsset("fnt/roboto_numeric.fnt", BitmapFont.class);
		loadAsset("fnt/roboto_numeric_96.fnt", BitmapFont.class);
		
		// Cargando texturas de Items
		loadAsset("gfx/levels/level5/itemEncendedor.png", Texture.class);
		// The item images are also reused as the garment pictures grouped in scnPuerta.
		loadAsset("gfx/levels/level5/itemPapel.png", Texture.class);
		loadAsset("gfx/levels/level5/itemGorra.png", Texture.class);
		loadAsset("gfx/levels/level5/itemPantalon.png", Texture.class);
		loadAsset("gfx/levels/level5/itemCinturon.png", Texture.class);
		loadAsset("gfx/levels/level5/itemChaleco.png", Texture.class);
		loadAsset("gfx/levels/level5/itemZapatos.png", Texture.class);
		
		// Cargando texturas de Catchables
		loadAsset("gfx/levels/level5/catchEncendedor.jpg", Texture.class);
		loadAsset("gfx/levels/level5/catchPapel.jpg", Texture.class);
		loadAsset("gfx/levels/level5/catchGorra.jpg", Texture.class);
		loadAsset("gfx/levels/level5/catchPantalon.jpg", Texture.class);
		loadAsset("gfx/levels/level5/catchCinturon.jpg", Texture.class);
		loadAsset("gfx/levels/level5/catchChaleco.jpg", Texture.class);
		loadAsset("gfx/levels/level5/catchZapatos.jpg", Texture.class);
		
		// Texturas de los Actores
		loadAsset("gfx/levels/level5/objectEncendedor.png", Texture.class);
		loadAsset("gfx/levels/level5/zonaPapel.png", Texture.class);
		loadAsset("gfx/levels/level5/regEncendedorCubierto.jpg", Texture.class);
		loadAsset("gfx/levels/level5/regTubosPrendidos.jpg", Texture.class);
		
		loadAsset("gfx/levels/level5/regLuzAbierta.jpg", Texture.class);
		loadAsset("gfx/levels/level5/regCajaAbierta.jpg", Texture.class);
		loadAsset("gfx/levels/level5/regBotonUpFuente.jpg", Texture.class);
		loadAsset("gfx/levels/level5/regBotonDownFuente.jpg", Texture.class);
		loadAsset("gfx/levels/level5/regFuenteAbierta.jpg", Texture.class);
		
		loadAsset("gfx/levels/level5/regPolicia.png", Texture.class);
		
		// RegionActors de Caja, Fuente, Luz para Izquierda, Principal y Derecha
		
		// Izquierda
		loadAsset("gfx/levels/level5/regCajaAbierta_izquierda.jpg", Texture.class);
		loadAsset("gfx/levels/level5/regLuzAbierta_izquierda.jpg", Texture.class);
		
		// Derecha
		loadAsset("gfx/levels/level5/regFuenteAbierta_derecha.jpg", Texture.class);
		
		// Principal
		loadAsset("gfx/levels/level5/regFuenteAbierta_principal.jpg", Texture.class);
		loadAsset("gfx/levels/level5/regCajaAbierta_principal.jpg", Texture.class);
		loadAsset("gfx/levels/level5/regLuzAbierta_principal.jpg", Texture.class);
		
		loadAsset("gfx/levels/level5/regEncendedorCogido.jpg", Texture.class);
		
		loadAsset("gfx/levels/level5/puertaFinal.jpg", Texture.class);
		
		loadAsset("gfx/levels/level5/white.jpg", Texture.class);
		loadAsset("gfx/levels/level5/congrats.jpg", Texture.class);
		
		loadAsset("gfx/levels/level5/luz1_principal.png", Texture.class);
		loadAsset("gfx/levels/level5/luz2_principal.png", Texture.class);
		loadAsset("gfx/levels/level5/luz3_principal.png", Texture.class);
		
		loadAsset("gfx/levels/level5/luz1_izquierda.png", Texture.class);
		loadAsset("gfx/levels/level5/luz2_izquierda.png", Texture.class);
		loadAsset("gfx/levels/level5/luz3_izquierda.png", Texture.class);
		
		// Particle definition for the lighter flame in grpEncendedor.
		loadAsset("effects/flame.txt", ParticleEffect.class);
	}
	
	@Override
	public void create() {
		// Order matters here. addItems must run before addScenes because Catchables and
		// onEnterScene checks reference the item fields. addScenes must run before linkScenes
		// because each onLinkScenes builds AccessTo links from other scene fields, which would
		// still be null otherwise.
		super.create();
		
		addItems();
		addScenes();
		linkScenes();
		setCurrentScene(scnPrincipal);
		
		// zonaEncender spans the full scene rectangle, so a press anywhere in the scene lights the
		// lighter while the item is selected.
		zonaEncender = new ActionButton(SCN_POS.x, SCN_POS.y, SCN_WIDTH, SCN_HEIGHT, false);
		
		// The listener reads grpEncendedor and tmrTubo, which are assigned further down in create.
		// This works because the callbacks only run on touches, after create has returned.
		zonaEncender.addListener(new DragListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				grpEncendedor.setVisible(true);
				// Places the group 100 units left of the touch point, so the flame, offset inside
				// the group, sits near the finger rather than the lighter's corner.
				grpEncendedor.setPosition(x - 100, y);
				
				// The timer only counts when the press starts on scnTubos; pressing in any other
				// scene just shows the flame and plays the sound.
				if(getCurrentScene() == scnTubos)
					tmrTubo.play();
				
				playSound(sndFlama);
				// Returning DragListener's touchDown result is what keeps drag and touchUp events
				// coming for this pointer.
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void drag(InputEvent event, float x, float y, int pointer) {
				grpEncendedor.setPosition(x - 100, y);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				grpEncendedor.setVisible(false);
				
				// Releasing stops the timer in any scene, so the flame has to stay down without
				// lifting for the count to pass 2.
				tmrTubo.stop();
				
				super.touchUp(event, x, y, pointer, button);
			}
		});
		
		addActor(zonaEncender);
		
		grpEncendedor = new Group();
		
		RegionActor objectEncendedor = new RegionActor(getLvlTexture("objectEncendedor.png"));
		
		grpEncendedor.addActor(objectEncendedor);
		
		ParticleActor ptcFuego = new ParticleActor(getEffect("flame.txt"));
		// The flame's offset is relative to the group origin, which places it at the tip of the
		// lighter image.
		ptcFuego.setPosition(120, 175);
		
		grpEncendedor.addActor(ptcFuego);
		grpEncendedor.setVisible(false);
		
		addActor(grpEncendedor);
		
		tmrTubo = new Timer() {
			
			@Override
			public void count(float time) {
				// count receives the accumulated time. For example, holding for 2.1 while the
				// pipes are still unlit passes the test once. The prendidoTubos check stops the
				// scene from being triggered again on a later hold.
				if(time > 2 && !prendidoTubos) {
					prendidoTubos = true;
					// onEnterScene is called directly so the pipes start lighting while the player
					// is still in scnTubos, instead of waiting for the next visit.
					scnTubos.onEnterScene();
					stop();
				}
			}
		};
		
		zonaPapel = new RegionActor(getLvlTexture("zonaPapel.png"), SCN_POS.x, SCN_POS.y, false);
		
		addActor(zonaPapel);
		
		// The white overlay uses absolute 0,0 and 960x540 rather than SCN_POS, so it covers the
		// screen beyond the scene frame during the ending.
		zonaBlanca = new RegionActor(getLvlTexture("white.jpg"), 0, 0, 960, 540, false);
		
		addActor(zonaBlanca);
		
		// The banner is offset from the scene origin by 104 horizontally and -37 vertically.
		congrats = new ActionButton(getLvlTexture("congrats.jpg"), SCN_POS.x + 104, SCN_POS.y - 37, false);
		
		addActor(congrats);
		
		// All flags are cleared here so each call to create starts with every puzzle unsolved.
		prendidoTubos = correctoLuz = correctaCaja = abiertaFuente = cogidoEncendedor = false;
		
		mscTheme = getMusic("level5music.mp3");
		// The level theme loops until the final button stops it. endTheme gets no looping call and
		// is played once at the end.
		mscTheme.setLooping(true);
		playMusic(mscTheme);
		
		endTheme = getMusic("triste.mp3");
		
		// Sonidos
		sndSirena = getSound("policesiren.mp3");
		sndDisparo = getSound("policeshooting.mp3");
		sndMuerte = getSound("persondie.mp3");
		sndCarro = getSound("policecar.mp3");
		sndToque = getSound("toque.mp3");
		sndTeclado = getSound("teclado.mp3");
		sndFlama = getSound("lightfire.mp3");
		sndElevacion = getSound("maximise.mp3");
	}

	/**
	 * Only the lighter and the paper react to selection, each by toggling its own overlay. The
	 * five garments are plain collectibles that scnPuerta checks for.
	 */
	@Override
	public void addItems() {
		itemEncendedor = new Item(getLvlTexture("itemEncendedor.png")) {			
			@Override
			public void onSelection(boolean isSelected) {
				// Selecting the lighter shows the touch zone and deselecting it hides it, so the
				// flame can only be used while the item is selected.
				zonaEncender.setVisible(isSelected);
			}
		};
		
		itemPapel = new Item(getLvlTexture("itemPapel.png")) {			
			@Override
			public void onSelection(boolean isSelected) {
				// The paper overlay is shown only while the paper is selected.
				zonaPapel.setVisible(isSelected);
			}
		};
		
		itemGorra = new Item(getLvlTexture("itemGorra.png"));
		
		itemPantalon = new Item(getLvlTexture("itemPantalon.png"));
		
		itemChaleco = new Item(getLvlTexture("itemChaleco.png"));
		
		itemCinturon = new Item(getLvlTexture("itemCinturon.png"));
		
		itemZapatos = new Item(getLvlTexture("itemZapatos.png"));
		
		addItem(itemEncendedor);
		addItem(itemGorra);
		addItem(itemPapel);
		addItem(itemChaleco);
		addItem(itemCinturon);
		addItem(itemPantalon);
		addItem(itemZapatos);
	}

	/**
	 * Each scene is an anonymous subclass. onCreateScene builds its actors, onLinkScenes adds its
	 * navigation and is called later from linkScenes, and onEnterScene reads the shared flags to
	 * reveal what has been solved.
	 */
	@Override
	public void addScenes() {
		scnCaja = new Scene(getLvlTexture("scnCaja.jpg")) {
			
			RegionActor regCajaAbierta;
			
			Catchable catchPapel, catchGorra;
			
			AccessTo acsCajaCerca;
			
			@Override
			public void onCreateScene() {
				regCajaAbierta = new RegionActor(getLvlTexture("regCajaAbierta.jpg"), false);
				
				addActor(regCajaAbierta);
				
				catchPapel = new Catchable(itemPapel, getLvlTexture("catchPapel.jpg"), 346, 11, false);
				
				addActor(catchPapel);
				
				catchGorra = new Catchable(itemGorra, getLvlTexture("catchGorra.jpg"), 299, 13, false);
				
				addActor(catchGorra);
			}
			
			@Override
			public void onEnterScene() {
				// Once the box code is right, opening the box also hides the route back to its
				// keypad. Because onChangeCode recomputes correctaCaja on every change, this keeps
				// the flag from being reset to false.
				if(correctaCaja) {
					acsCajaCerca.setVisible(false);
					
					regCajaAbierta.setVisible(true);
					
					catchGorra.setVisible(true);
					catchPapel.setVisible(true);
				}
			}
			
			@Override
			public void onLinkScenes() {
				// AccessTo takes the target scene, a position and a size of 130; these are the
				// arguments used by every hotspot in this class.
				acsCajaCerca = new AccessTo(scnCajaCerca, 413, 34, 130);
				
				addActor(acsCajaCerca);
			}
		};
		
		scnCajaCerca = new Scene(getLvlTexture("scnCajaCerca.jpg")) {
			
			Label.LabelStyle sty_roboto_white;
			
			Password password;
			
			@Override
			public void onCreateScene() {
				// The keypad digits use this style object. onChangeCode changes its fontColor
				// directly, so the digits recolour without building a new style.
				sty_roboto_white = new Label.LabelStyle(getFont("roboto_numeric_96.fnt"), Color.WHITE);
				
				password = new Password(sty_roboto_white) {
					
					Code code1, code2, code3;
					
					@Override
					public void toCreatePassword() {
						// Three digit wheels share y 131, at x 211, 394 and 567.
						code1 = new Code(211, 131);
						code2 = new Code(394, 131);
						code3 = new Code(567, 131);
						
						addCodeToPass(code1);
						addCodeToPass(code2);
						addCodeToPass(code3);
					}
					
					@Override
					public void onChangeCode() {
						// Recomputed on every digit change. For example, entering 1,2,1 makes the
						// flag true and the digits maroon, and changing any digit afterwards makes
						// it false and white again.
						correctaCaja = isPassword("121");
						
						if(correctaCaja) sty_roboto_white.fontColor = Color.MAROON;
						else sty_roboto_white.fontColor = Color.WHITE;
						
						playSound(sndTeclado);
					}
				};
				
				addActor(password);
			}
		};
		
		scnCalendario = new Scene(getLvlTexture("scnCalendario.jpg"));
		
		scnDerecha = new Scene(getLvlTexture("scnDerecha.jpg")) {
			
			AccessTo acsEncendedor, acsFuente, acsCalendario;
			
			RegionActor regFuenteAbierta_derecha;
			
			@Override
			public void onCreateScene() {
				// Open-fountain overlay for the right-hand view, revealed once abiertaFuente is
				// set.
				regFuenteAbierta_derecha = new RegionActor(getLvlTexture("regFuenteAbierta_derecha.jpg"), 201, 0, false);
				
				addActor(regFuenteAbierta_derecha);
			}
			
			@Override
			public void onLinkScenes() {
				// Pairs with scnPrincipal's setRightScene(scnDerecha), so the two views lead back
				// and forth to each other.
				setLeftScene(scnPrincipal);
				
				acsCalendario = new AccessTo(scnCalendario, 235, 180, 130, false);
				acsEncendedor = new AccessTo(scnEncendedor, 226, 31, 130, false);
				acsFuente = new AccessTo(scnFuente, 404, 118, 130, false);
				
				addActor(acsCalendario);
				addActor(acsEncendedor);
				addActor(acsFuente);
			}
			
			@Override
			public void onEnterScene() {
				// With the fountain open, the calendar and lighter hotspots are hidden, so from
				// then on this view only leads to the fountain and back.
				if(abiertaFuente) {
					regFuenteAbierta_derecha.setVisible(true);
					
					acsCalendario.setVisible(false);
					acsEncendedor.setVisible(false);
				}
			}
		};
		
		scnEncendedor = new Scene(getLvlTexture("scnEncendedor.jpg")) {
			
			RegionActor regEncendedorCubierto, regEncendedorCogido;
			
			ActionButton btnMoverCubierta;
			
			AccessTo acsEncendedorCerca;
			
			@Override
			public void onCreateScene() {
				regEncendedorCubierto = new RegionActor(getLvlTexture("regEncendedorCubierto.jpg"));
				
				addActor(regEncendedorCubierto);
				
				// Touching the cover reveals the lighter and the hotspot to its close-up.
				btnMoverCubierta = new ActionButton(301, 266, 130) {
					
					@Override
					public void onTouchDown() {
						regEncendedorCubierto.setVisible(false);
						
						acsEncendedorCerca.setVisible(true);
						
						// The button removes itself so the cover action can only run once;
						// acsEncendedorCerca must already exist, which linkScenes guarantees.
						btnMoverCubierta.remove();
					}
				};
				
				addActor(btnMoverCubierta);
				
				// Marks the lighter as taken; onEnterScene reveals it once cogidoEncendedor is
				// true.
				regEncendedorCogido = new RegionActor(getLvlTexture("regEncendedorCogido.jpg"), 367, 170, false);
				
				addActor(regEncendedorCogido);
			}
			
			@Override
			public void onLinkScenes() {
				acsEncendedorCerca = new AccessTo(scnEncendedorCerca, 317, 189, 130);
				
				addActor(acsEncendedorCerca);
				
				// Kept hidden until btnMoverCubierta uncovers the lighter.
				acsEncendedorCerca.setVisible(false);
			}
			
			@Override
			public void onEnterScene() {
				// The flag is set in scnEncendedorCerca, so the taken-state image appears when the
				// player comes back here.
				if(cogidoEncendedor)
					regEncendedorCogido.setVisible(true);
			}
		};
		
		scnEncendedorCerca = new Scene(getLvlTexture("scnEncendedorCerca.jpg")) {
			
			Catchable catchEncendedor;
			
			@Override
			public void onCreateScene() {
				catchEncendedor = new Catchable(itemEncendedor, getLvlTexture("catchEncendedor.jpg"), 282, 0) {
					
					@Override
					public void catched() {
						// Records the pickup so scnEncendedor can show the lighter as gone.
						cogidoEncendedor = true;
					}
				};
				
				addActor(catchEncendedor);
			}
		};
		
		
		scnFuente = new Scene(getLvlTexture("scnFuente.jpg")) {
			
			RegionActor regFuenteAbierta;
			
			Catchable catchChaleco, catchCinturon, catchPantalon, catchZapatos;
			
			AccessTo acsFuenteCerca;
			
			@Override
			public void onCreateScene() {
				regFuenteAbierta = new RegionActor(getLvlTexture("regFuenteAbierta.jpg"), false);
				
				addActor(regFuenteAbierta);
				
				// The four garments sit inside the fountain and are revealed together once it is
				// open.
				catchChaleco = new Catchable(itemChaleco, getLvlTexture("catchChaleco.jpg"), 464, 101, false);
				
				catchCinturon = new Catchable(itemCinturon, getLvlTexture("catchCinturon.jpg"), 216, 202, false);
				
				catchPantalon = new Catchable(itemPantalon, getLvlTexture("catchPantalon.jpg"), 374, 113, false);
				
				catchZapatos = new Catchable(itemZapatos, getLvlTexture("catchZapatos.jpg"), 400, 0, false);
				
				addActor(catchCinturon);
				addActor(catchPantalon);
				
				addActor(catchChaleco);
				addActor(catchZapatos);
			}
			
			@Override
			public void onLinkScenes() {
				acsFuenteCerca = new AccessTo(scnFuenteCerca, 384, 183, 130);
				
				addActor(acsFuenteCerca);
			}
			
			@Override
			public void onEnterScene() {
				// Opening the fountain hides its keypad hotspot for good and shows the open image
				// and the four garments.
				if(abiertaFuente) {
					acsFuenteCerca.setVisible(false);
					regFuenteAbierta.setVisible(true);
					
					catchChaleco.setVisible(true);
					catchCinturon.setVisible(true);
					catchPantalon.setVisible(true);
					catchZapatos.setVisible(true);
					
					// The paper is used up on the first entry after the fountain opens. Its
					// overlay is also hidden here, because deselection will no longer happen once
					// the item is removed.
					if(itemPapel.inInventory()) {
						itemPapel.removeFromInventory();
						zonaPapel.setVisible(false);
					}
				}
			}
		};
		
		scnFuenteCerca = new Scene(getLvlTexture("scnFuenteCerca.jpg")) {
			
			RegionActor regBotonUpFuente, regBotonDownFuente;
			
			ActionButton btnUp, btnDown;
			
			Label.LabelStyle sty_roboto_orange;
			
			Password password;
			
			// Holds the U and D presses for this visit; onEnterScene resets it, so the whole
			// sequence has to be entered in one visit.
			String clave;
			
			// Makes sure the keypad fade-in is added only once, even if the sequence is entered
			// again later.
			boolean prendidaFuente = false;
			
			@Override
			public void onCreateScene() {
				regBotonUpFuente = new RegionActor(getLvlTexture("regBotonUpFuente.jpg"), 82, 184);
				
				addActor(regBotonUpFuente);
				
				regBotonDownFuente = new RegionActor(getLvlTexture("regBotonDownFuente.jpg"), 82, 18);
				
				addActor(regBotonDownFuente);
				
				btnUp = new ActionButton(88, 213, 130) {
					
					@Override
					public void onTouchDown() {
						regBotonUpFuente.setVisible(false);
						
						playSound(sndToque);
					}
					
					@Override
					public void onTouchUp() {
						regBotonUpFuente.setVisible(true);
						
						clave += "U";
						
						// The string only grows, so it can equal the target only if no press was
						// wrong. After any mistake, the player has to leave and re-enter to start
						// again. The check lives only on U because the 11-press sequence
						// UDUDUUDDUDU ends with U.
						if(clave.equals("UDUDUUDDUDU") && !prendidaFuente) {
							prendidaFuente = true;
							
							password.addAction(new ShowIn(1));
						}
					}
				};
				
				btnDown = new ActionButton(88, 63, 130) {
					
					@Override
					public void onTouchDown() {
						regBotonDownFuente.setVisible(false);
						
						playSound(sndToque);
					}
					
					@Override
					public void onTouchUp() {
						regBotonDownFuente.setVisible(true);
						
						// A D press only appends to the sequence; the match is tested on the next
						// U.
						clave += "D";
					}
				};
				
				addActor(btnUp);
				addActor(btnDown);
				
				sty_roboto_orange = new Label.LabelStyle(getFont("roboto_numeric.fnt"), Color.ORANGE);
				
				password = new Password(sty_roboto_orange) {
					
					Code code1, code2, code3, code4;
					
					@Override
					public void toCreatePassword() {
						code1 = new Code(277, 190);
						code2 = new Code(397, 190);
						code3 = new Code(516, 190);
						code4 = new Code(636, 190);
						
						addCodeToPass(code1);
						addCodeToPass(code2);
						addCodeToPass(code3);
						addCodeToPass(code4);
					}
					
					@Override
					public void onChangeCode() {
						// Recomputed on every digit change, so 8374 opens the fountain only while
						// all four digits match.
						abiertaFuente = isPassword("8374");
						
						playSound(sndTeclado);
					}
				};
				
				// Hidden until the button sequence fades it in.
				password.setVisible(false);
				
				addActor(password);
			}
			
			@Override
			public void onEnterScene() {
				// Starts each visit with an empty sequence.
				clave = "";
			}
		};
		
		
		scnIzquierda = new Scene(getLvlTexture("scnIzquierda.jpg")) {
			
			RegionActor regLuzAbierta_izquierda, regCajaAbierta_izquierda, regLuz1_izquierda, regLuz2_izquierda, regLuz3_izquierda;
			
			AccessTo acsCaja, acsLuz, acsTubos;
			
			@Override
			public void onCreateScene() {
				// Each light blinks forever: it fades in over 1 and out over 1, a 2-second cycle.
				// The double-brace block adds the action while the actor is being constructed.
				regLuz1_izquierda = new RegionActor(getLvlTexture("luz1_izquierda.png"), 89, 66) {{
					addAction(Actions.forever(Actions.sequence(new ShowIn(1), new HideIn(1))));
				}};
				
				regLuz2_izquierda = new RegionActor(getLvlTexture("luz2_izquierda.png"), 65, 114) {{
					addAction(Actions.forever(Actions.sequence(new ShowIn(1), new HideIn(1))));
				}};
				
				regLuz3_izquierda = new RegionActor(getLvlTexture("luz3_izquierda.png"), 460, 103) {{
					addAction(Actions.forever(Actions.sequence(new ShowIn(1), new HideIn(1))));
				}};
				
				addActor(regLuz1_izquierda);
				addActor(regLuz2_izquierda);
				addActor(regLuz3_izquierda);
				
				regCajaAbierta_izquierda = new RegionActor(getLvlTexture("regCajaAbierta_izquierda.jpg"), 568, 199, false);
				
				addActor(regCajaAbierta_izquierda);
				
				regLuzAbierta_izquierda = new RegionActor(getLvlTexture("regLuzAbierta_izquierda.jpg"), 40, 102, false);
				
				addActor(regLuzAbierta_izquierda);
			}
			
			@Override
			public void onLinkScenes() {
				setRightScene(scnPrincipal);
				
				// The box, light and pipe hotspots lead to the close-up scenes. acsTubos is the
				// only one given an extra 250 argument.
				acsCaja = new AccessTo(scnCaja, 596, 228, 130, false);
				acsLuz = new AccessTo(scnLuz, 127, 183, 130, false);
				acsTubos = new AccessTo(scnTubos, 640, -120, 130, 250, false);
				
				addActor(acsCaja);
				addActor(acsLuz);
				addActor(acsTubos);
			}
			
			@Override
			public void onEnterScene() {
				// Mirrors the solved states in the left view. Nothing hides these images again,
				// because correctoLuz never returns to false and the box keypad becomes
				// unreachable.
				if(correctaCaja)
					regCajaAbierta_izquierda.setVisible(true);
				
				if(correctoLuz)
					regLuzAbierta_izquierda.setVisible(true);
			}
		};
		
		scnLuz = new Scene(getLvlTexture("scnLuz.jpg")) {
			
			RegionActor regLuzAbierta;
			
			AccessTo acsLuzCerca;
			
			@Override
			public void onCreateScene() {
				regLuzAbierta = new RegionActor(getLvlTexture("regLuzAbierta.jpg"), false);
				
				addActor(regLuzAbierta);
			}
			
			@Override
			public void onLinkScenes() {
				acsLuzCerca = new AccessTo(scnLuzCerca, 343, 94, 130);
				
				addActor(acsLuzCerca);
			}
			
			@Override
			public void onEnterScene() {
				// Once the light is solved, the open panel shows and its keypad hotspot is removed
				// from view.
				if(correctoLuz) {
					regLuzAbierta.setVisible(true);
					
					acsLuzCerca.setVisible(false);
				}
			}
		};
		
		scnLuzCerca = new Scene(getLvlTexture("scnLuzCerca.jpg")) {
			
			Label.LabelStyle sty_roboto_orange;
			
			Password password;
			
			@Override
			public void onCreateScene() {
				sty_roboto_orange = new Label.LabelStyle(getFont("roboto_numeric.fnt"), Color.ORANGE);
				
				password = new Password(sty_roboto_orange) {
					
					Code code1, code2, code3, code4;
					
					@Override
					public void toCreatePassword() {
						// Four letter wheels, using Code.ALPHA, share y 163 and are spaced 199
						// apart.
						code1 = new Code(87, 163, Code.ALPHA);
						code2 = new Code(286, 163, Code.ALPHA);
						code3 = new Code(485, 163, Code.ALPHA);
						code4 = new Code(684, 163, Code.ALPHA);
						
						addCodeToPass(code1);
						addCodeToPass(code2);
						addCodeToPass(code3);
						addCodeToPass(code4);
					}
					
					@Override
					public void onChangeCode() {
						// Unlike the digit keypads, this one latches: on FHCO it turns red, blocks
						// further touches and sets correctoLuz. Nothing in this class sets
						// correctoLuz back to false.
						if(isPassword("FHCO")) {
							sty_roboto_orange.fontColor = Color.RED;
							
							// Disabling touch freezes the wheels, so the solved code cannot be
							// changed afterwards.
							setTouchable(Touchable.disabled);
							
							correctoLuz = true;
						}
						
						playSound(sndTeclado);
					}
				};
				
				addActor(password);
			}
		};
		
		scnPrincipal = new Scene(getLvlTexture("scnPrincipal.jpg")) {
			
			RegionActor regLuz1_principal, regLuz2_principal, regLuz3_principal, regFuenteAbierta_principal, regLuzAbierta_principal, regCajaAbierta_principal;
			
			AccessTo acsPuerta;
			
			@Override
			public void onCreateScene() {
				// Same blinking lights as the left view, placed for the central view.
				regLuz1_principal = new RegionActor(getLvlTexture("luz1_principal.png"), 129, 151) {{
					addAction(Actions.forever(Actions.sequence(new ShowIn(1), new HideIn(1))));
				}};
				
				regLuz2_principal = new RegionActor(getLvlTexture("luz2_principal.png"), 208, 144) {{
					addAction(Actions.forever(Actions.sequence(new ShowIn(1), new HideIn(1))));
				}};
				
				regLuz3_principal = new RegionActor(getLvlTexture("luz3_principal.png"), 255, 188) {{
					addAction(Actions.forever(Actions.sequence(new ShowIn(1), new HideIn(1))));
				}};
				
				addActor(regLuz1_principal);
				addActor(regLuz2_principal);
				addActor(regLuz3_principal);
				
				regFuenteAbierta_principal = new RegionActor(getLvlTexture("regFuenteAbierta_principal.jpg"), 505, 0, false);
				
				addActor(regFuenteAbierta_principal);
				
				regLuzAbierta_principal = new RegionActor(getLvlTexture("regLuzAbierta_principal.jpg"), 92, 142, false);
				
				addActor(regLuzAbierta_principal);
				
				regCajaAbierta_principal = new RegionActor(getLvlTexture("regCajaAbierta_principal.jpg"), 272, 250, false);
				
				addActor(regCajaAbierta_principal);
			}
			
			@Override
			public void onLinkScenes() {
				// The central view is the hub, with the right and left views on either side.
				setRightScene(scnDerecha);
				setLeftScene(scnIzquierda);
				
				acsPuerta = new AccessTo(scnPuerta, 375, 186, 130, false);
				
				addActor(acsPuerta);
			}
			
			@Override
			public void onEnterScene() {
				// Shows the opened fountain, light and box as seen from the central view, each
				// tied to its own flag.
				if(abiertaFuente)
					regFuenteAbierta_principal.setVisible(true);
				
				if(correctoLuz)
					regLuzAbierta_principal.setVisible(true);
				
				if(correctaCaja)
					regCajaAbierta_principal.setVisible(true);
			}
		};
		
		scnPuerta = new Scene(getLvlTexture("scnPuerta.jpg")) {
			
			Group grpPrendas;
			
			RegionActor regPolicia, regP1, regP2, regP3;
			
			AccessTo acsPuntos, acsP1;
			
			@Override
			public void onCreateScene() {
				// Police figure that the garment sequence fades in and then hides.
				regPolicia = new RegionActor(getLvlTexture("regPolicia.png"), 373, -14, false);
				
				addActor(regPolicia);
				
				grpPrendas = new Group();
				
				// The garment pictures are stacked at y 281, 215, 149, 84 and 19, the same heights
				// the UseItemIn calls in onZoom use.
				RegionActor regGorra = new RegionActor(getLvlTexture("itemGorra.png"), 398, 281);
				RegionActor regChaleco = new RegionActor(getLvlTexture("itemChaleco.png"), 393, 215);
				RegionActor regCinturon = new RegionActor(getLvlTexture("itemCinturon.png"), 395, 149);
				RegionActor regPantalon = new RegionActor(getLvlTexture("itemPantalon.png"), 392, 84);
				RegionActor regZapatos = new RegionActor(getLvlTexture("itemZapatos.png"), 398, 19);
				
				grpPrendas.addActor(regGorra);
				grpPrendas.addActor(regChaleco);
				grpPrendas.addActor(regCinturon);
				grpPrendas.addActor(regPantalon);
				grpPrendas.addActor(regZapatos);
				
				grpPrendas.setVisible(false);
				
				addActor(grpPrendas);
				
				// Full-scene overlays, hidden at first, that the sequence shows one after another.
				regP1 = new RegionActor(getLvlTexture("scnP1.jpg"), false);
				regP2 = new RegionActor(getLvlTexture("scnP2.jpg"), false);
				regP3 = new RegionActor(getLvlTexture("scnP3.jpg"), false);
				
				addActor(regP1);
				addActor(regP2);
				addActor(regP3);
			}
			
			@Override
			public void onLinkScenes() {
				acsPuntos = new AccessTo(scnPuntos, 450, 219, 130, false);
				
				addActor(acsPuntos);
				
				// Same hotspot position as the later links in scnP1 and scnP2 and as btnFinal, so
				// the player keeps tapping one spot.
				acsP1 = new AccessTo(scnP1, 343, 147, 130);
				
				addActor(acsP1);
				
				acsP1.setVisible(false);	// Se habilita cuando la elevación termine
			}
			
			@Override
			public void onEnterScene() {
				// Requires all five garments. zoomScene(9) then leads into onZoom.
				if(itemGorra.inInventory() && itemChaleco.inInventory() && itemCinturon.inInventory() && itemPantalon.inInventory() && itemZapatos.inInventory())
					zoomScene(9);
			}
			
			@Override
			public void onZoom() {
				// Gorra, Chaleco, Cinturon, Pantalon, Zapatos
				
				float x = 395, duration = 2;
				
				// Each garment is given x 395, the y of its picture in grpPrendas, and the
				// duration of 2 that the next delay also waits.
				new UseItemIn(itemGorra, x, 281, duration);
				new UseItemIn(itemChaleco, x, 215, duration);
				new UseItemIn(itemCinturon, x, 149, duration);
				new UseItemIn(itemPantalon, x, 84, duration);
				new UseItemIn(itemZapatos, x, 19, duration);
				
				// Timeline measured from onZoom. The first run comes after the 2-unit delay and
				// shows the pictures, which fade out over 2. The second run comes 7 later, 9 in
				// all, after the police fade of 4 plus three 0.25 steps, 4.75 in total, should
				// have finished.
				grpPrendas.addAction(Actions.sequence(Actions.delay(duration), Actions.run(new Runnable() {
					
					@Override
					public void run() {
						grpPrendas.setVisible(true);
						
						grpPrendas.addAction(new HideIn(2));
						
						// Each overlay starts in the onFinish of the previous one, so the fades
						// run strictly in order: police, P1, P2, P3.
						regPolicia.addAction(new ShowIn(4) {
							
							@Override
							public void onFinish() {
								regP1.addAction(new ShowIn(0.25f) {
									
									@Override
									public void onFinish() {
										regP2.addAction(new ShowIn(0.25f) {
											
											@Override
											public void onFinish() {
												regP3.addAction(new ShowIn(0.25f));
											}
										});
									}
								});
							}
						});
						
						playSound(sndElevacion);
					}
				}), Actions.delay(7), Actions.run(new Runnable() {
					
					@Override
					public void run() {
						// At 9, the police figure and the first two overlays are cut at once, P3
						// fades out over 1.5, and the hotspot to scnP1 is turned on.
						regPolicia.setVisible(false);
						regP1.setVisible(false);
						regP2.setVisible(false);
						regP3.addAction(new HideIn(1.5f));
						
						acsP1.setVisible(true);
					}
				})));
			}
		};
		
		scnPuntos = new Scene(getLvlTexture("scnPuntos.jpg"));
		
		scnTubos = new Scene(getLvlTexture("scnTubos.jpg")) {
			
			RegionActor regTubosPrendidos;
			
			// Per-scene guard so the lighting animation is added only once, even though tmrTubo
			// and normal entries both call onEnterScene.
			boolean prendidos = false;
			
			@Override
			public void onCreateScene() {
				regTubosPrendidos = new RegionActor(getLvlTexture("regTubosPrendidos.jpg"), 274, 14, false);
				
				addActor(regTubosPrendidos);
			}
			
			@Override
			public void onEnterScene() {
				if(prendidoTubos && !prendidos) {
					prendidos = true;
					
					// The pipes fade in over 5. When that finishes, the lighter is used up: its
					// zone, flame group and inventory entry are all removed.
					regTubosPrendidos.addAction(new ShowIn(5) {
						
						@Override
						public void onFinish() {
							zonaEncender.setVisible(false);
							
							grpEncendedor.setVisible(false);
							
							itemEncendedor.removeFromInventory();
						}
					});
				}
			}
		};
		
		// scnP1 and scnP2 each link onward at the same position, and scnP3's button ends the
		// level.
		scnP1 = new Scene(getLvlTexture("scnP1.jpg")) {
			
			AccessTo acsP2;
			
			@Override
			public void onLinkScenes() {
				acsP2 = new AccessTo(scnP2, 343, 147, 130);
				
				addActor(acsP2);
			}
		};
		
		scnP2 = new Scene(getLvlTexture("scnP2.jpg")) {
			
			AccessTo acsP3;
			
			@Override
			public void onLinkScenes() {
				acsP3 = new AccessTo(scnP3, 343, 147, 130);
				
				addActor(acsP3);
			}
		};
		
		scnP3 = new Scene(getLvlTexture("scnP3.jpg")) {
			
			ActionButton btnFinal;
			
			RegionActor regPuertaFinal;
			
			@Override
			public void onCreateScene() {
				// Uses the same position and size as the AccessTo hotspots in the chain, so the
				// final tap falls on the same spot.
				btnFinal = new ActionButton(343, 147, 130) {
					
					@Override
					public void onTouchDown() {
						// Bloquear toda entrada durante la secuencia final
						Gdx.input.setInputProcessor(null);
						
						// The level theme stops before the siren so the ending sounds play alone.
						mscTheme.stop();
						playSound(sndSirena);
						
						regPuertaFinal.addAction(new ShowIn(0.1f));
						
						// Scales the whole scene up by 3 over 2 while the white overlay fades in.
						scnP3.addAction(Actions.scaleBy(3, 3, 2));
						
						// zonaBlanca fades in over 2 and then plays the car sound. The delays that
						// follow place the shot 3 later, the death sound and tint 1 after that,
						// the end theme 4 later, the banner fade-in 2 later, and its fade-out 13
						// after that.
						zonaBlanca.addAction(Actions.sequence(new ShowIn(2) {
							
							@Override
							public void onFinish() {
								playSound(sndCarro);
							}
						}, Actions.delay(3), Actions.run(new Runnable() {
							
							@Override
							public void run() {
								playSound(sndDisparo);
							}
						}), Actions.delay(1), Actions.run(new Runnable() {
					
							@Override
							public void run() {
								playSound(sndMuerte);
								
								// Tints the white overlay to opaque black over 3, fading the
								// screen out.
								zonaBlanca.addAction(Actions.color(new Color(0, 0, 0, 1), 3));								
							}
						}), Actions.delay(4), Actions.run(new Runnable() {
							
							@Override
							public void run() {
								playMusic(endTheme);
							}
						}), Actions.delay(2), Actions.run(new Runnable() {
					
							@Override
							public void run() {
								congrats.addAction(new ShowIn(3));
							}
						}), Actions.delay(13), Actions.run(new Runnable() {
							
							@Override
							public void run() {
								congrats.addAction(new HideIn(3) {
									
									@Override
									public void onFinish() {
										// Once the banner has faded out, the game returns to the
										// main screen and records the achievement and the total
										// play time.
										toMain();
										
										game_.unlockAchivement(NumLevel.LEVEL5);
										game_.submitTimeToLeaderboard(game_.getTimePlayed());
										Gdx.app.log("Tiempo Total", ""+game_.getTimePlayed());
									}
								});
							}
						})));
					}
				};
				
				addActor(btnFinal);
				
				regPuertaFinal = new RegionActor(getLvlTexture("puertaFinal.jpg"), false);
				
				addActor(regPuertaFinal);
			}
		};
		
		/*
		 * Add Scenes
		 */
		
		addScene(scnCaja);
		addScene(scnCajaCerca);
		
		addScene(scnCalendario);
		
		addScene(scnDerecha);
		
		addScene(scnEncendedor);
		addScene(scnEncendedorCerca);
		
		addScene(scnFuente);
		addScene(scnFuenteCerca);
		
		addScene(scnIzquierda);
		
		addScene(scnLuz);
		addScene(scnLuzCerca);
		
		addScene(scnPrincipal);
		
		addScene(scnPuerta);
		addScene(scnPuntos);
		
		addScene(scnTubos);
		
		addScene(scnP1);
		addScene(scnP2);
		addScene(scnP3);
	}

	/**
	 * Calls onLinkScenes for each scene that defines one in addScenes; the other scenes add no
	 * links.
	 */
	@Override
	public void linkScenes() {
		scnPrincipal.onLinkScenes();
		
		scnIzquierda.onLinkScenes();
		
		scnDerecha.onLinkScenes();
		
		scnCaja.onLinkScenes();
		
		scnEncendedor.onLinkScenes();
		
		scnFuente.onLinkScenes();
		
		scnLuz.onLinkScenes();
		
		scnPuerta.onLinkScenes();
		
		scnP1.onLinkScenes();
		scnP2.onLinkScenes();
	}
	
	@Override
	public void render(float delta) {
		// Advances the pipe timer with the frame delta before the stage renders. Without this
		// call, count would never run and the pipes could not light.
		tmrTubo.update(delta);
		super.render(delta);
	}
	
	@Override
	public void dispose() {
		// Frees each sound and the looping theme, stopping the theme first, before handing the
		// rest of cleanup to ScreenLevel.
		sndCarro.dispose();
		sndDisparo.dispose();
		sndElevacion.dispose();
		sndFlama.dispose();
		sndMuerte.dispose();
		sndSirena.dispose();
		sndTeclado.dispose();
		sndToque.dispose();
		
		mscTheme.stop();
		mscTheme.dispose();
		
		super.dispose();
	}
}
