/*
 * Builds the fourth escape-room level as a set of linked scenes whose puzzles unlock one another
 * through boolean flags held on the level. loadResources queues every texture, font, sound and the
 * music track. create then adds the atlas regions, the two items and all scenes, links the scenes
 * once every scene object exists, opens the main room, and sets up the binocular overlay, the
 * flags and the audio. Scenes read the flags in onEnterScene to show opened furniture: holding the
 * wardrobe button releases the liquid, and pouring and turning it in the coffee reveals a code
 * that opens the shelf with the binoculars. A chess puzzle, a numbers lock and a mirror button
 * sequence are further stages, and the last of them shows the exit button; dispose releases the
 * sounds and music before the base class.
 */
package com.melrovan.escapetheprisonroomtwo.screens.level;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.melrovan.escapetheprisonroomtwo.ActorsLocator;
import com.melrovan.escapetheprisonroomtwo.EscapeThePrisonGame;
import com.melrovan.escapetheprisonroomtwo.Timer;
import com.melrovan.escapetheprisonroomtwo.actions.HideIn;
import com.melrovan.escapetheprisonroomtwo.actions.ShowIn;
import com.melrovan.escapetheprisonroomtwo.actors.RegionActor;
import com.melrovan.escapetheprisonroomtwo.actors.specialactors.ActionButton;
import com.melrovan.escapetheprisonroomtwo.actors.specialactors.Password;
import com.melrovan.escapetheprisonroomtwo.actors.specialactors.RotatingButton;
import com.melrovan.escapetheprisonroomtwo.actors.specialactors.TextLabel;

/**
 * Overrides the CreatingLevel hooks loadResources, create, addItems, addScenes and linkScenes;
 * create calls the last three itself, in that order.
 */
public class Level_4 extends ScreenLevel implements ScreenLevel.CreatingLevel {
    /**
     * Each of these is assigned an anonymous Scene in addScenes. Linking passes these fields by
     * value to AccessTo, setLeftScene and setRightScene, so all of them must be assigned before
     * linkScenes runs.
     */
    private Scene scnPrincipal, scnIzquierda, scnDerecha, scnNumeros, scnPersiana, scnEstante, scnArmario,
                  scnCuadro, scnLaptop, scnAjedrez, scnArmarioBoton, scnEstanteCerca, scnLibro, scnCafeCerca;
    /**
     * Selecting it shows the binocular overlay and lets the blinds scene show the star. It is
     * built in addItems before addScenes because scnEstante wraps it in a Catchable.
     */
    private Item itemBinoculares;
    /**
     * Picked up in the wardrobe scene; the coffee pour in scnCafeCerca only reacts while this item
     * is selected.
     */
    Item itemLiquido;
    /**
     * Overlay texture laid over the scene area while the binoculars are selected; it ignores
     * touches.
     */
    private RegionActor zonaBinocular;
    /**
     * Button covering the whole scene rectangle, shown and hidden together with zonaBinocular.
     */
    private ActionButton zonaDeteccion;
    private Music mscTheme;
    private Sound sndWin, sndFail, sndToque, sndPuerta, sndSlide, sndVidrio;
    Sound sndAgua;
    /**
     * Progress flags shared across scenes: mateAjedrez is read by scnLaptop, usandoBinocular by
     * scnPersiana, abiertoEstante by scnDerecha and scnEstante, and activadoBoton by scnArmario,
     * scnDerecha and the hold timer; viendoEstrella is set by scnPersiana.
     */
    private boolean mateAjedrez, usandoBinocular, viendoEstrella, abiertoEstante, activadoBoton;
    /**
     * echadoCafe becomes true once the liquid has faded into the cup; correctoCafe becomes true
     * once the coffee code has faded in, and it gates the shelf password.
     */
    boolean echadoCafe, correctoCafe;
    /**
     * Scene that was current when the binoculars were selected; its scale and position are reset
     * when they are deselected.
     */
    private Scene escenaVista;

    public Level_4(EscapeThePrisonGame game, float scrWidth, float scrHeight, int numLevel) {
        super(game, scrWidth, scrHeight, numLevel);
    }

    @Override
    public void loadResources() {
        //Cargar Assets - Átlas - Music - BitMapFont - Sounds
        super.loadResources();

        // The atlas supplies the regions read with getAtlasRegion, such as the items, chess
        // pieces, mirror and branches.
        loadAsset("gfx/levels/level4/lvl4png.atlas", TextureAtlas.class);
        loadAsset("gfx/levels/level4/regEstrella1.jpg", Texture.class);
        loadAsset("gfx/levels/level4/regEstrella2.jpg", Texture.class);
        loadAsset("gfx/levels/level4/regEstrella3.jpg", Texture.class);
        loadAsset("gfx/levels/level4/regEstrella4.jpg", Texture.class);
        loadAsset("gfx/levels/level4/zonaBinocular.png", Texture.class);

        // Numeric font shared by the chess turn counter and both password scenes.
        loadAsset("fnt/roboto_numeric.fnt", BitmapFont.class);

        loadAsset("sfx/level4music.mp3", Music.class);
        loadAsset("sfx/slidechess.mp3", Sound.class);
        loadAsset("sfx/fail.mp3", Sound.class);
        loadAsset("sfx/toque.mp3", Sound.class);
        loadAsset("sfx/win.mp3", Sound.class);
        loadAsset("sfx/water.mp3", Sound.class);
        loadAsset("sfx/puerta.mp3", Sound.class);
        loadAsset("sfx/vidrio.mp3", Sound.class);
        
        //resources of scenes
        loadAsset("gfx/levels/level4/scnAjedrez.jpg", Texture.class);
        loadAsset("gfx/levels/level4/scnArmario.jpg", Texture.class);
        loadAsset("gfx/levels/level4/scnArmarioBoton.jpg", Texture.class);
        loadAsset("gfx/levels/level4/scnCafeCerca.jpg", Texture.class);
        loadAsset("gfx/levels/level4/scnCuadro.jpg", Texture.class);
        loadAsset("gfx/levels/level4/scnDerecha.jpg", Texture.class);
        loadAsset("gfx/levels/level4/scnEstante.jpg", Texture.class);
        loadAsset("gfx/levels/level4/scnEstanteCerca.jpg", Texture.class);
        loadAsset("gfx/levels/level4/scnIzquierda.jpg", Texture.class);
        loadAsset("gfx/levels/level4/scnLaptop.jpg", Texture.class);
        loadAsset("gfx/levels/level4/scnLibro.jpg", Texture.class);
        loadAsset("gfx/levels/level4/scnNumeros.jpg", Texture.class);
        loadAsset("gfx/levels/level4/scnPersiana.jpg", Texture.class);
        loadAsset("gfx/levels/level4/scnPrincipal.jpg", Texture.class);


        //elements regions
        loadAsset("gfx/levels/level4/catchBinoculares.jpg", Texture.class);
        loadAsset("gfx/levels/level4/catchLiquido.jpg", Texture.class);
        loadAsset("gfx/levels/level4/regNumerosAbierto.jpg", Texture.class);
        loadAsset("gfx/levels/level4/regLibroAbierto.jpg", Texture.class);
        loadAsset("gfx/levels/level4/regLiquidoCafe.png", Texture.class);
        loadAsset("gfx/levels/level4/regAjedrezDesbloqueado.jpg", Texture.class);
        loadAsset("gfx/levels/level4/regBotonArmario.jpg", Texture.class);
        loadAsset("gfx/levels/level4/regArmarioCerrado.jpg", Texture.class);
        loadAsset("gfx/levels/level4/regClaveCafe.jpg", Texture.class);
        loadAsset("gfx/levels/level4/regEstanteAbierto.jpg", Texture.class);
        loadAsset("gfx/levels/level4/regPersianaAbierta.jpg", Texture.class);
        loadAsset("gfx/levels/level4/regParedCuadro.jpg", Texture.class);
        loadAsset("gfx/levels/level4/regBotonCorrecto.jpg", Texture.class);
        loadAsset("gfx/levels/level4/token3.png", Texture.class);
        loadAsset("gfx/levels/level4/regArmarioAbierto_derecha.jpg", Texture.class);
        loadAsset("gfx/levels/level4/regEstanteAbierto_derecha.jpg", Texture.class);
        loadAsset("gfx/levels/level4/regCuaderno_izquierda.jpg", Texture.class);

    }

    /**
     * The steps run in a fixed order: regions before items, items before scenes, scenes before
     * links, and only then the current scene and the overlays.
     */
    @Override
    public void create() {
        //Crear e inicialiar instancias de cada elemento - Establecer conexiónes - Establecer posiciones (si aplica) - Añadir todo al nivel-stage, Scene, item, etc segun corresponda.

        super.create();

        // Must run before addItems, which reads the itemBinoculares and itemLiquido regions.
        addAtlasRegions(getAsset("gfx/levels/level4/lvl4png.atlas", TextureAtlas.class));

        // Items come first because the wardrobe and shelf scenes build Catchables around them.
        addItems();
        addScenes();

        // Linking needs every scene field assigned by addScenes, since scenes reference one
        // another here.
        linkScenes();
        // The player starts in the main room; its side scenes are reached through setLeftScene and
        // setRightScene.
        setCurrentScene(scnPrincipal);

        // Spans the scene rectangle and starts hidden; addItems' onSelection shows it only while
        // the binoculars are selected. It is added after the scenes, so it sits above them.
        zonaDeteccion = new ActionButton(SCN_POS.x, SCN_POS.y, SCN_WIDTH, SCN_HEIGHT, false);

        // The drag override does nothing, but a DragListener still claims touch-down events that
        // hit this actor while it is visible.
        zonaDeteccion.addListener(new DragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
            }
        });

        addActor(zonaDeteccion);

        // Added after zonaDeteccion, so it is drawn on top of it; disabling touch lets presses
        // fall through to the button underneath.
        zonaBinocular = new RegionActor(getLvlTexture("zonaBinocular.png"), SCN_POS.x, SCN_POS.y, false);
        zonaBinocular.setTouchable(Touchable.disabled);
        addActor(zonaBinocular);

        // Every create starts the puzzle chain from the beginning by clearing all progress flags.
        mateAjedrez = false;
        activadoBoton = false;
        abiertoEstante = false;
        usandoBinocular = false;
        viendoEstrella = false;
        echadoCafe = false;
        correctoCafe = false;

        // Looping theme started as soon as the level is built; dispose stops it.
        mscTheme = getMusic("level4music.mp3");
        mscTheme.setLooping(true);
        playMusic(mscTheme);

        // Sounds are fetched once here and each one is disposed in dispose.
        sndSlide = getSound("slidechess.mp3");
        sndFail = getSound("fail.mp3");
        sndWin = getSound("win.mp3");
        sndToque = getSound("toque.mp3");
        sndAgua = getSound("water.mp3");
        sndPuerta = getSound("puerta.mp3");
        sndVidrio = getSound("vidrio.mp3");

    }

    @Override
    public void addItems() {
        //Añadir items al stage
        itemBinoculares = new Item(getAtlasRegion("itemBinoculares")) {
            @Override
            public void onSelection(boolean selected) {
                zonaDeteccion.setVisible(selected);
                zonaBinocular.setVisible(selected);
                // Set before the blinds check below, so extraChanges sees the new value.
                usandoBinocular = selected;
                
                if (selected)
                	escenaVista = getCurrentScene();
                else {
                	escenaVista.setScale(1);
                	escenaVista.setPosition(0, 0);
                }
                
                // Only the blinds scene reacts to the binoculars, so the star is refreshed right
                // after each selection change while that scene is the recorded one.
                if (escenaVista == scnPersiana) scnPersiana.extraChanges();
            }
        };

        itemLiquido = new Item(getAtlasRegion("itemLiquido"));
        addItem(itemBinoculares);
        addItem(itemLiquido);
    }

    @Override
    public void addScenes() {
        //scene Ajedrez-----------------------------------------------------------------------
        scnAjedrez = new Scene(getLvlTexture("scnAjedrez.jpg")) {
            Tablero tablero;
            
            @Override
            public void onCreateScene() {              
            }

            @Override
            public void onEnterScene() {
            	// A new board replaces the old one on every entry, so leaving the scene resets the
            	// pieces, the turn count and the flag.
            	if (tablero != null) tablero.remove();
            	tablero = new Tablero();
            	tablero.setPosition(123,6);
            	addActor(tablero);
            }
            
            // Board group holding an 8x8 grid of cells and three pieces. Row index fil grows
            // downward on screen, because a cell's y is f_h*(7-fil). White moves by drag,
            // evaluarMov validates the move, and turnoEnemigo answers with a scripted black king
            // move or ends the game.
            class Tablero extends Group {
            	/**
            	 * Cell width and height in board units; piece overlap and highlight positions are
            	 * computed from these too.
            	 */
            	float f_w = 48.75f, f_h = 49.5f;
            	Label.LabelStyle sty_roboto_black = new Label.LabelStyle(getFont("roboto_numeric.fnt"), Color.BLACK);
            	/**
            	 * Half-transparent highlight moved under the cell a dragged piece would land on.
            	 */
            	RegionActor regUbicable = new RegionActor(ActorsLocator.REG_VERDE, 0, 0, f_w, f_h, false);
            	RegionActor regTurno;
            	TextLabel txtTurnos;
            	Casilla [][] arrCasillas;
            	Ficha fichaRey_B, fichaReyna_B, fichaRey_N;
            	RegionActor bandera;
            	/**
            	 * White moves left: 2 at start, decremented after each black reply. When it
            	 * reaches 0 without mate, the game is lost.
            	 */
            	int turnos;
            	
				public Tablero() {
					regUbicable.setColor(1,1,1,0.5f);
					addActor(regUbicable);
					
					// Turn marker: at x 554 on the player's turn and x 460 while the black king
					// moves.
					regTurno = new RegionActor(getAtlasRegion("regTurno"), 554, 243);
					addActor(regTurno);
					
					// Starts at "2" to match turnos; the black king's move handler rewrites it
					// after every reply.
					txtTurnos = new TextLabel("2", sty_roboto_black, 468, 98);
					addActor(txtTurnos);
					
					// Indexed [fil][col]; each cell is created with its own coordinates, so
					// addCasilla can place it.
					arrCasillas = new Casilla [8][8];
					
					for (int i = 0 ; i < 8 ; i++) {
						for (int j = 0 ; j < 8 ; j++) {
							arrCasillas[i][j] = new Casilla(i,j);
							addCasilla(arrCasillas[i][j]);
						}
					}
					
					// White king at row 2, column 4; white queen at row 6, column 4; black king at
					// row 0, column 4, the top row, with y = 7*49.5 = 346.5.
					fichaRey_B = new  Ficha(getAtlasRegion("fichaReyBlanco"), 1, true, arrCasillas[2][4]);
					fichaReyna_B = new Ficha(getAtlasRegion("fichaReynaBlanca"), 2, true, arrCasillas[6][4]);
					fichaRey_N = new Ficha(getAtlasRegion("fichaReyNegro"), 1, false, arrCasillas[0][4]);
					
					addActor(fichaRey_B);
					addActor(fichaReyna_B);
					addActor(fichaRey_N);
					
					// Flag whose colour and motion show the result; origin 0,0 makes the defeat
					// rotation pivot on its bottom-left corner.
					bandera = new RegionActor(getAtlasRegion("bandera"), 535, 114);
					bandera.setOrigin(0,0);
					addActor(bandera);
					
					turnos = 2;
				}
				
				/**
				 * Example: cell (fil 2, col 4) lands at x = 48.75*4 = 195 and y = 49.5*(7-2) =
				 * 247.5.
				 */
				public void addCasilla(Casilla casilla) {
					arrCasillas[casilla.fil][casilla.col] = casilla;
					casilla.setPosition(f_w*casilla.col, f_h*(7-casilla.fil));
					addActor(casilla);
				}
            	
            	/**
            	 * Picks the overlapping cell with the largest overlap area, or null when the piece
            	 * overlaps no cell. Rectangles are refreshed in act, so they reflect the last
            	 * frame's positions.
            	 */
            	Casilla getCasillaOf(Ficha ficha) {
            		Casilla casDest = null;
            		float maxArea = 0;
            		
            		for (int i = 0 ; i < 8 ; i++) {
						for (int j = 0 ; j < 8 ; j++) {
							Casilla casI = arrCasillas[i][j]; 
							
							if (casI.rectangle.overlaps(ficha.rectangle))
								if (getAreaCollision(ficha, casI) > maxArea)  {
									maxArea = getAreaCollision(ficha, casI);									
									casDest = casI;
								}
						}
					}
            		
            		return casDest;
            	}
            	
            	/**
            	 * Overlap of two cell-sized boxes. Example: with the piece 10 units right of and 5
            	 * units above a cell, (48.75-10)*(49.5-5) = 38.75*44.5 = 1724.375.
            	 */
            	float getAreaCollision(Ficha f, Casilla c) {
            		return (f_w -  Math.abs(c.getX()-f.getX()) ) * (f_h -  Math.abs(c.getY()-f.getY()) );
            	}
            	
            	/**
            	 * Any rejected move snaps the piece back to its cell with reacomodar. Only a move
            	 * to an empty cell the piece dominates, that passes both extra checks, is
            	 * committed and triggers the black reply.
            	 */
            	void evaluarMov(Ficha ficha, Casilla casDest) {
            		
            		// An occupied destination is always refused, so white can neither capture the
            		// black king nor stack on another white piece.
            		if (casDest.ficha_ == null) {
            			if (ficha.cas_.equals(casDest))
            				ficha.reacomodar();
            			//El caso contrario sería que ocupe una casilla valida,  esto es, que esté dentro del dominio de la Ficha (@param ficha)
            			else if (ficha.dominaCasilla(casDest))
            			{
            				//Control de casilla prohibida en el primer turno
            				if (turnos == 2 && casDest.fil == 1 && casDest.col == 4) {
                				ficha.reacomodar();
            				}
            				else
            					//Control para mantener el Rey blanco fuera del dominio del Rey negro
            					if (ficha.tipo == 1 && fichaRey_N.dominaCasilla(casDest)) ficha.reacomodar();
            					else {
            						ponerFichaEn(ficha, casDest);		
                					turnoEnemigo();
            					}
            			
            			
            			}
            			
            			//Si no se cumple ninguna validación anterior simplemente se reacomoda la Ficha (@param ficha) en su casilla inicial 
            			else ficha.reacomodar();
            			
            		}
            		else ficha.reacomodar();
            	}
            	
            	/**
            	 * Clears the old cell before claiming the new one, so each cell refers to at most
            	 * one piece. When the black king lands on the queen's cell, that cell's reference
            	 * is overwritten by the king.
            	 */
            	void ponerFichaEn(Ficha ficha, Casilla casilla) {            		
        			ficha.cas_.ficha_ = null;
					casilla.ficha_ = ficha;
					ficha.cas_ = casilla;
					ficha.reacomodar();
					playSound(sndSlide);
            	}
            	
            	/**
            	 * Blocks input and shows the enemy marker. It then tries the black king's
            	 * candidate squares in a fixed priority and moves to the first one neither white
            	 * piece attacks; if none is free, it decides stalemate or mate.
            	 */
            	void turnoEnemigo() {
            		setTouchable(Touchable.disabled);
            		regTurno.setPosition(460, 243);
            		
        			
        			Casilla casRey = fichaRey_N.cas_;
        			int reyFil = casRey.fil, reyCol = casRey.col;

        			// First choice is one row down (higher fil): the down-left diagonal, then
        			// straight down, then down-right.
        			if (posibleReyNegroA(arrCasillas[reyFil+1][reyCol-1]))
        				moverReyEnemigoA(arrCasillas[reyFil+1][reyCol-1]);
        			else if
	        			(posibleReyNegroA(arrCasillas[reyFil+1][reyCol]))
	        				moverReyEnemigoA(arrCasillas[reyFil+1][reyCol]);	
        			else if
	        			(posibleReyNegroA(arrCasillas[reyFil+1][reyCol+1]))
	        				moverReyEnemigoA(arrCasillas[reyFil+1][reyCol+1]);
        			else {
        				// Sideways moves are chosen from the queen's column: at column 1 go right,
        				// at 7 go left, beyond 4 go right, otherwise left; then either side as
        				// fallback, and finally the three squares one row up if the king is not on
        				// row 0.
        				Casilla casReyna = fichaReyna_B.cas_;
        				
        				//Movimiento lateral según la columna de la Reyna blanca
        				if
        				(casReyna.col == 1 && posibleReyNegroA(arrCasillas[reyFil][reyCol+1]))
        					moverReyEnemigoA(arrCasillas[reyFil][reyCol+1]);
        				else if
        				(casReyna.col == 7 && posibleReyNegroA(arrCasillas[reyFil][reyCol-1]))
        					moverReyEnemigoA(arrCasillas[reyFil][reyCol-1]);
        				else if
        				(casReyna.col > 4 && posibleReyNegroA(arrCasillas[reyFil][reyCol+1]))
        					moverReyEnemigoA(arrCasillas[reyFil][reyCol+1]);
        				else if
        				(casReyna.col <= 4 && posibleReyNegroA(arrCasillas[reyFil][reyCol-1]))
        					moverReyEnemigoA(arrCasillas[reyFil][reyCol-1]);
        				else if
	        			(posibleReyNegroA(arrCasillas[reyFil][reyCol-1]))
	        				moverReyEnemigoA(arrCasillas[reyFil][reyCol-1]);
        				else if
	        			(posibleReyNegroA(arrCasillas[reyFil][reyCol+1]))
	        				moverReyEnemigoA(arrCasillas[reyFil][reyCol+1]);
        				else if
        				(reyFil > 0 && posibleReyNegroA(arrCasillas[reyFil-1][reyCol-1]))
        					moverReyEnemigoA(arrCasillas[reyFil-1][reyCol-1]);
        				else if
        				(reyFil > 0 && posibleReyNegroA(arrCasillas[reyFil-1][reyCol]))
    						moverReyEnemigoA(arrCasillas[reyFil-1][reyCol]);
        				else if
        				(reyFil > 0 && posibleReyNegroA(arrCasillas[reyFil-1][reyCol+1]))
    						moverReyEnemigoA(arrCasillas[reyFil-1][reyCol+1]);
        				//Sin movimientos: si el Rey negro no está en jaque es ahogado (derrota), si lo está es mate
        				else if
	        			(posibleReyNegroA(arrCasillas[reyFil][reyCol]))
	        				derrotaJuego();
        				else {
        					// Mate: the flag turns green and bobs 10 units up and down forever.
        					// scnLaptop reads mateAjedrez on entry, and the board stays
        					// untouchable because nothing here re-enables it.
        					mateAjedrez = true;

        					playSound(sndWin);
        					bandera.setColor(0,1,0,1);
        					bandera.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 10, 0.5f, Interpolation.sineOut), Actions.moveBy(0, -10, 0.5f, Interpolation.sineIn))));
        				}
        			}

            	}
            	
            	/**
            	 * A square is open to the black king when neither white piece dominates it. A
            	 * piece never dominates its own square, so an unprotected queen can be captured;
            	 * if the white king is adjacent to her square, that square counts as dominated.
            	 */
            	boolean posibleReyNegroA(Casilla casilla) {
            		return (!fichaRey_B.dominaCasilla(casilla) && !fichaReyna_B.dominaCasilla(casilla));
            	}
            	
            	/**
            	 * Waits 1 s, then slides the king over 1 s, and only when the slide ends commits
            	 * the move. The slide sound plays at once, and ponerFichaEn plays it again on
            	 * arrival.
            	 */
            	void moverReyEnemigoA(final Casilla casilla) {
            		fichaRey_N.addAction(Actions.sequence(Actions.delay(1), new MoveToAction() {
            			@Override
            			protected void begin() {
            				super.begin();
            				// Inside the MoveToAction, setPosition sets the action's target, not
            				// the actor's position; it is computed in begin after super.begin has
            				// recorded the starting point.
            				setPosition(casilla.col*f_w, (7-casilla.fil)*f_h);
            				setDuration(1);            				
            			}

            			@Override
            			protected void end() {
            				// The queen's cell reference still points at the square she stood on,
            				// so equality means the king is capturing her.
            				if (fichaReyna_B.cas_.equals(casilla))
            					fichaReyna_B.remove();
            				
            				ponerFichaEn(fichaRey_N, casilla);
            				
            				// Example: first reply takes turnos 2 to 1 and hands the turn back;
            				// after the second reply it reaches 0 and the game is lost, with the
            				// board left disabled.
            				if (--turnos > 0) {
            					setTouchable(Touchable.enabled);
            					regTurno.setPosition(554, 243);
            				}
            				else derrotaJuego();            				
            				
            				// Runs on both branches, so the counter shows 0 after the final reply.
            				txtTurnos.setText(turnos + "");
            			}            			
            		}));
            		
            		playSound(sndSlide);            		
            	}
            	
            	/**
            	 * Defeat: the flag turns red and tips 90 degrees clockwise over 1.5 s. Input is
            	 * not re-enabled, so the board stays locked until the scene is entered again.
            	 */
            	void derrotaJuego() {
            		bandera.setColor(1,0,0,1);
            		bandera.addAction(Actions.rotateBy(-90 , 1.5f));            		
            		playSound(sndFail);
            	}
            	
            	/**
            	 * One board square; ficha_ is the piece standing on it or null.
            	 */
            	class Casilla extends RegionActor {
					Ficha ficha_;
					int fil, col;
					Rectangle rectangle;
					
					public Casilla(int f, int c) {
						super(0, 0, f_w, f_h);
						fil = f;
						col = c;
						rectangle = new Rectangle();
					}           		
					
					@Override
					public void act(float delta) {
						super.act(delta);
						// Keeps the overlap rectangle in step with the actor's current bounds each
						// frame.
						rectangle.set(getX(), getY(), getWidth(), getHeight());
					}
            	}		
            	
				/**
				 * A chess piece: tipo 1 moves as a king and tipo 2 as a queen; cas_ is the cell it
				 * is committed to.
				 */
				class Ficha extends RegionActor {
            		Casilla cas_;
            		int tipo;
            		boolean esBlanca;
					Rectangle rectangle;
					
					public Ficha(Texture texture, int t, boolean esB, Casilla cas) {
						// Wraps a whole texture in a region and delegates to the region
						// constructor.
						this(new TextureRegion(texture), t, esB, cas);
					}					
					
					public Ficha(TextureRegion region, int t, boolean esB, final Casilla cas) {
						super(region);
						cas_ = cas;
						// Registers itself on its starting cell, so evaluarMov sees that cell as
						// occupied from the start.
						cas_.ficha_ = this;
						tipo = t;
						esBlanca = esB;
						rectangle = new Rectangle();
						// Places the piece on its cell before it is added to the board.
						reacomodar();
						
						// Only white pieces get a drag listener; the black king moves only through
						// moverReyEnemigoA.
						if (esBlanca) {
							addListener(new DragListener() {
								
								Casilla casDest;
								
								@Override
								public void drag(InputEvent event, float x, float y, int pointer) {
									// Shifts the piece by the pointer's offset from where it was
									// grabbed, so it stays under the finger.
									moveBy(x - getTouchDownX(), y - getTouchDownY());
																		
									// Recomputed on every drag event, so the highlight follows the
									// cell with the greatest overlap.
									casDest = getCasillaOf(Ficha.this);									
									
									if (casDest != null) {
										regUbicable.setVisible(true);
										// The highlight is drawn 2 units left and 5 units below
										// the cell origin.
										regUbicable.setPosition(casDest.col*f_w-2, (7-casDest.fil)*f_h-5);
									}
								}
								
								@Override
								public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
									// A drop over no cell snaps the piece back; otherwise
									// evaluarMov decides whether to commit it.
									regUbicable.setVisible(false);
									if (casDest != null) {
										evaluarMov(Ficha.this, casDest);
									}
									else reacomodar();
									
									// Passing the event on lets DragListener clear its dragging
									// state for the next touch.
									super.touchUp(event, x, y, pointer, button);
								}
							});
						}
					}
					
					/**
					 * Snaps the actor onto its committed cell's position.
					 */
					void reacomodar() {
						setPosition(cas_.getX(),cas_.getY());
					}
					
					/**
					 * Domination is decided from the board coordinates alone. Example: a queen at
					 * (6,4) dominates (3,7) because 6+4 == 3+7, and a king at (2,4) dominates
					 * (1,3), one row and one column away.
					 */
					boolean dominaCasilla(Casilla casilla) {
						boolean domina = false;
						int iniFil = cas_.fil, iniCol = cas_.col, casFil = casilla.fil, casCol = casilla.col;
						
						if ( !(iniFil == casFil && iniCol == casCol) )
							if ( tipo == 1 ) {
								if ( Math.abs(iniFil - casFil) <= 1 && Math.abs(iniCol - casCol) <= 1) 
									domina = true;
							}
							else if ( tipo == 2 ) {
								// Rows, columns and both diagonals count regardless of any piece
								// standing in between.
								if ( iniFil == casFil || iniCol == casCol || (iniFil + iniCol) == (casFil + casCol) || (iniFil - iniCol) == (casFil - casCol) )
									domina = true;
							}
						
						
						return domina;
					}
          		

					@Override
					public void act(float delta) {
						super.act(delta);
						rectangle.set(getX(), getY(), getWidth(), getHeight());
					}
            	}
            	
            }
        };
        
        //scene Armario-----------------------------------------------------------------------
        scnArmario = new Scene(getLvlTexture("scnArmario.jpg")) {
        	// The closed wardrobe covers the scene until activadoBoton is set; the liquid and the
        	// access to the button close-up start hidden.
        	RegionActor regArmarioCerrado;
        	Catchable catchLiquido;
        	AccessTo acsArmarioRueda;
        	
        	@Override
        	public void onCreateScene() {
        		regArmarioCerrado = new RegionActor(getLvlTexture("regArmarioCerrado.jpg"), 248, 0, true);
        		addActor(regArmarioCerrado);
        		
        		catchLiquido = new Catchable(itemLiquido, getLvlTexture("catchLiquido.jpg"), 275, 0, false);
        		addActor(catchLiquido);
        	}
        	
        	@Override
        	public void onLinkScenes() {
        		// Built in onLinkScenes rather than onCreateScene because scnArmarioBoton is
        		// assigned after this scene in addScenes; it starts hidden.
        		acsArmarioRueda = new AccessTo(scnArmarioBoton, 239, 239, 150, false);
        		addActor(acsArmarioRueda);
        	}
        	
        	@Override
        	public void onEnterScene() {
        		// Once the button has been held long enough, entering shows the open wardrobe, the
        		// liquid and the button access.
        		if (activadoBoton) {
        			regArmarioCerrado.setVisible(false);
        			catchLiquido.setVisible(true);
        			acsArmarioRueda.setVisible(true);
        		}
        	}
        };

        //scene Armario_boton-----------------------------------------------------------------------
        scnArmarioBoton = new Scene(getLvlTexture("scnArmarioBoton.jpg")) {
        	
        	// Button close-up: holding the button runs a timer that opens the wardrobe.
        	ActionButton btnPresionar;
        	RegionActor regBotonArmario;
        	RegionActor regBotonCorrecto;
        	
        	Timer timer;
        	
        	@Override
        	public void onCreateScene() {
        		regBotonArmario = new RegionActor(getLvlTexture("regBotonArmario.jpg"), 376, 89, false);
        		addActor(regBotonArmario);
        		
        		// Pressing shows the pressed-button image, starts the timer and plays a click;
        		// releasing hides the image and stops the timer, so the hold must be continuous.
        		btnPresionar = new ActionButton(367, 83, 150) {
        			@Override
        			public void onTouchDown() {
        				regBotonArmario.setVisible(true);
        				timer.play();
        				playSound(sndToque);
        			}
        			
        			@Override
        			public void onTouchUp() {
        				regBotonArmario.setVisible(false);
        				timer.stop();
        			}
        		};
        		
        		addActor(btnPresionar);
        		
        		//Mantener el botón presionado más de 3 segundos abre el armario
        		timer = new Timer() {
        			@Override
        			public void count(float time) {
        				// The !activadoBoton test makes the opening, the sound and the green
        				// button image happen once only.
        				if (time > 3 && !activadoBoton) {
        					activadoBoton = true;
        					regBotonCorrecto.setVisible(true);
        					
        					playSound(sndPuerta);
        				}
        			}
        		};
        		
        		// Marks the button as correctly held; it stays visible afterward.
        		regBotonCorrecto = new RegionActor(getLvlTexture("regBotonCorrecto.jpg"), 268, 0, false);
        		addActor(regBotonCorrecto);
        	}
        	
        	@Override
        	public void act(float delta) {
        		// The timer advances only through this act, so it counts only while this scene is
        		// acting.
        		timer.update(delta);
        		super.act(delta);        		
        	}
        	
        };

        //scene Cafe_Cerca-----------------------------------------------------------------------
        scnCafeCerca = new Scene(getLvlTexture("scnCafeCerca.jpg")) {
        	// Coffee close-up: pouring the liquid shows two rotation handles, and turning the
        	// coffee more than two full turns reveals the shelf code.
        	ActionButton btnPonerCafe;
        	RegionActor regLiquidoCafe, regClaveCafe;
        	RotatingButton rotLiquidoCor, rotLiquidoInv;
        	
        	// Same duration for both handles and the liquid, so the paired rotations end together.
        	final float duration = 0.3f;     	
        	// Signed sum of all rotation steps since the scene was last entered.
        	float acumulado;

        	
        	@Override
        	public void onCreateScene() {
        		// Usable once: it reacts only while the liquid item is selected and removes itself
        		// on that press.
        		btnPonerCafe = new ActionButton(382, 132, 130) {        			
        			@Override
        			public void onTouchDown() {
        				if (itemLiquido.isSelected()) {
        					// The item travels to the cup; on arrival the liquid fades in over 1.5
        					// s, and only after that do the handles appear and echadoCafe become
        					// true.
        					new UseItemIn(itemLiquido, 382, 132) {
        						@Override
        						public void onArrival() {
        							regLiquidoCafe.addAction(new ShowIn(1.5f) {
        								@Override
        								public void onFinish() {
        									rotLiquidoCor.setVisible(true);
        									rotLiquidoInv.setVisible(true);
        									echadoCafe = true;		        									
        								}
        							});
        							
        							playSound(sndAgua);
        						}        						
        					};
        					
        					btnPonerCafe.remove();
        				}
        			}
        		}; 
        		
        		addActor(btnPonerCafe);
        		
        		regLiquidoCafe = new RegionActor(getLvlTexture("regLiquidoCafe.png"), 266, 25, false);
        		addActor(regLiquidoCafe);
        		
        		// Both handles share one pivot position; the second starts rotated 180 degrees, so
        		// the pair lies opposite each other.
        		rotLiquidoCor = new RotatingButton(444, 25, 178, 357, 88) {
        			@Override
        			public void onStartMove(float turningAngle) {
        				// While one handle turns, the other is locked and turned by the same angle
        				// together with the liquid, keeping all three aligned.
        				rotLiquidoInv.setTouchable(Touchable.disabled);
        				rotLiquidoInv.addAction(Actions.rotateBy(turningAngle, duration));
        				regLiquidoCafe.addAction(Actions.rotateBy(turningAngle, duration));
        			}
        			
        			@Override
        			public void onFinishMove(float turningAngle) {
        				rotLiquidoInv.setTouchable(Touchable.enabled);
        				girado(turningAngle);
        			}
        		};
        		
        		// Both handles get identical settings, so either one turns the liquid the same
        		// way.
        		rotLiquidoCor.setValues(60, duration, 15);
        		rotLiquidoCor.setVisible(false);
        		addActor(rotLiquidoCor);
        		
        		rotLiquidoInv = new RotatingButton(444, 25, 178, 357, 88) {
        			@Override
        			public void onStartMove(float turningAngle) {
        				rotLiquidoCor.setTouchable(Touchable.disabled);
        				rotLiquidoCor.addAction(Actions.rotateBy(turningAngle, duration));
        				regLiquidoCafe.addAction(Actions.rotateBy(turningAngle, duration));
        			}
        			
        			@Override
        			public void onFinishMove(float turningAngle) {
        				rotLiquidoCor.setTouchable(Touchable.enabled);
        				girado(turningAngle);
        			}
        		};
        		
        		rotLiquidoInv.setValues(60, duration, 15);
        		rotLiquidoInv.setRotation(180);
        		rotLiquidoInv.setVisible(false);
        		addActor(rotLiquidoInv);
        		
        		regClaveCafe = new RegionActor(getLvlTexture("regClaveCafe.jpg"), 293, 76, false);
        		addActor(regClaveCafe);
        	}
        	
        	//Tras girar el café más de dos vueltas en un sentido aparece la clave
        	void girado(float turningAngle) {
        		// Turning back subtracts, so only net rotation in one direction counts. Example:
        		// if each step reported 60 degrees, twelve steps give exactly 720, which is not
        		// enough, and the thirteenth gives 780 and reveals the code.
        		acumulado += turningAngle;
        		
        		if (acumulado < -720 || acumulado > 720) {
    				rotLiquidoCor.remove();
    				rotLiquidoInv.remove();
    				// Clears any rotation still running before easing the liquid back upright over
    				// 1 s.
    				regLiquidoCafe.clearActions();
    				regLiquidoCafe.addAction(Actions.rotateTo(0, 1));
    				
    				// correctoCafe is set only when the 2.5 s fade finishes, and scnEstanteCerca
    				// shows its password from that point on.
    				regClaveCafe.addAction(new ShowIn(2.5f) {
    					@Override
    					public void onFinish() {
    						correctoCafe = true;
    					}
    				});
    			}
        	}
        	
        	@Override
        	public void onEnterScene() {
        		// Leaving and re-entering the scene discards the accumulated turns.
        		acumulado = 0;
        	}
        };

        //scene Cuadro-----------------------------------------------------------------------
        scnCuadro = new Scene(getLvlTexture("scnCuadro.jpg")) {
        	
        	// Mirror puzzle: four buttons append digits to the mirror's code, and the sequence
        	// 31421 breaks the mirror and reveals the exit button.
        	Espejo espejo;
        	ActionButton btn1, btn2, btn3, btn4, btnNextLevel;
        	// Makes the breaking animation and the reveal run only once.
        	boolean movidoEspejo = false;
        	RegionActor indicador;
        	RegionActor regParedCuadro;
        	
        	@Override
        	public void onCreateScene() {
        		regParedCuadro = new RegionActor(getLvlTexture("regParedCuadro.jpg"), 399, 0);
        		addActor(regParedCuadro);
        		
        		// movido runs after each wobble animation ends, not at press time, so the check
        		// sees the code including the latest digit.
        		espejo = new Espejo() {
        			@Override
        			void movido() {
        				corregir();
        				
        				// On success the mirror tips 90 degrees around (260, 5) while fading, and
        				// the wall picture fades too; the exit button appears only when the wall
        				// fade finishes.
        				if (clave.equals("31421") && !movidoEspejo) {
        					movidoEspejo = true;
        					
        					espejo.setOrigin(260, 5);
        					espejo.addAction(Actions.rotateBy(-90, 0.6f));
        					espejo.addAction(new HideIn(0.5f));
        					regParedCuadro.addAction(new HideIn(0.5f) {
        						@Override
        						public void onFinish() {
        							btnNextLevel.setVisible(true);
        						}
        					});
        					
        					playSound(sndVidrio);
        				}
        			}
        			
        			//Si la clave deja de ser prefijo de la solución se reinicia con el último código
        			void corregir() {
        				// Keeps the code a prefix of the solution by falling back to the last
        				// digit. Example: 312 becomes 2; pressing 3 next gives 23, which becomes
        				// 3, a valid start again.
        				if (!"31421".startsWith(clave))
        					clave = clave.substring(clave.length()-1, clave.length());
        			}
        		};
        		
        		espejo.setPosition(288, 41);
        		addActor(espejo);
        		
        		// Buttons 1 and 2 sit on the top row (y 265) and 3 and 4 on the bottom row (y 27);
        		// 1 and 3 are on the left, 2 and 4 on the right.
        		btn1 = new ActionButton(260, 265, 100) {
        			@Override
        			public void onTouchDown() {
        				espejo.mover("1");
        			}
        		};        		        		

        		btn2 = new ActionButton(491, 265, 100) {
        			@Override
        			public void onTouchDown() {
        				espejo.mover("2");
        			}
        		};
        		
        		btn3 = new ActionButton(260, 27, 100) {
        			@Override
        			public void onTouchDown() {
        				espejo.mover("3");
        			}
        		};
        		
        		btn4 = new ActionButton(491, 27, 100) {
        			@Override
        			public void onTouchDown() {
        				espejo.mover("4");
        			}
        		};
        		
        		addActor(btn1);
        		addActor(btn2);
        		addActor(btn3);
        		addActor(btn4);
        		
        		// Flash marker shown at the pressed button; it starts fully transparent and
        		// ignores touches.
        		indicador = new RegionActor(getLvlTexture("token3.png"), 80, 80);
        		indicador.setColor(1,1,1,0);
        		indicador.setTouchable(Touchable.disabled);
        		addActor(indicador);
        		
        		// Hidden until the mirror breaks. Pressing it unlocks the level achievement, adds
        		// the time played, and leaves the level.
        		btnNextLevel = new ActionButton(359, 122, 130, false) {
        			@Override
        			public void onTouchDown() {
        				game_.unlockAchivement(NumLevel.LEVEL4);
        	    		game_.addTimePlayed(getTimePlayed());
        				exitLevel(btnNextLevel);
        			}
        		};
        		
        		addActor(btnNextLevel);
        	}

        	@Override
        	public void onEnterScene() {
        		// Every entry restarts the sequence and hides the reflection.
        		espejo.clave = "";
        		espejo.verReflejo(false);
        	}
        	
        	// Mirror image with a reflection layer; clave holds the digits entered since the scene
        	// was entered, and moviendo blocks input while the wobble runs.
        	class Espejo extends Group {
        		
        		String clave;
        		RegionActor regEspejo, regReflejo;
				boolean moviendo;
        		
        		public Espejo() {
        			regEspejo = new RegionActor(getAtlasRegion("regEspejo"));
        			regReflejo = new RegionActor(getAtlasRegion("regReflejo"), 32, 28);
        			
        			addActor(regEspejo);
        			addActor(regReflejo);
        			
        			// Pivot for the small wobble on each press; the success animation sets a
        			// different origin.
        			setOrigin(137, 150);
    			}
        		
        		/**
        		 * Showing fades the reflection in only when it is hidden, so repeated presses do
        		 * not restart the fade; hiding is immediate.
        		 */
        		void verReflejo(boolean ver) {
        			if (ver) {
        				if (!regReflejo.isVisible())
        					regReflejo.addAction(new ShowIn(0.2f));
        			}
        			else regReflejo.setVisible(false);
        		}
        		
        		/**
        		 * Presses made during the 0.3 s wobble are ignored entirely, so they add no digit.
        		 */
        		void mover(String code) {
        			if (!moviendo) {
        				moviendo = true;
        				
        				// Buttons 1 and 3 tilt the mirror by +5 degrees and the others by -5; the
        				// buttons pass string literals, which Java interns, so the reference
        				// comparison holds for them. The mirror rotates back to 0 before moviendo
        				// is cleared.
        				addAction(Actions.sequence(Actions.rotateBy(code == "1" || code == "3" ? 5 : -5, 0.15f), Actions.rotateTo(0, 0.15f), Actions.run(new Runnable() {
							@Override
							public void run() { moviendo = false; movido(); }
						})));
        				
        				clave += code;
        				verReflejo(true);
        				
        				playSound(sndPuerta);
        				
        				// Clearing actions cuts short any flash still running. Each flash fades
        				// out and grows from half size to full over 0.15 s.
        				indicador.setScale(0.5f);
        				indicador.setColor(1,1,1,0.8f);
        				indicador.clearActions();
        				indicador.addAction(Actions.alpha(0, 0.15f));
        				indicador.addAction(Actions.scaleTo(1, 1, 0.15f));
        				
        				if (code.equals("1")) indicador.setPosition(263, 265);
        				else if (code.equals("2")) indicador.setPosition(529, 265);
        				else if (code.equals("3")) indicador.setPosition(268, 33);
        				else if (code.equals("4")) indicador.setPosition(519, 33);
        			}
        		}
        		
        		/**
        		 * Hook overridden by the scene's anonymous Espejo to check the code.
        		 */
        		void movido() {}
        	}
        };
        //scene derecha-----------------------------------------------------------------
        scnDerecha = new Scene(getLvlTexture("scnDerecha.jpg")) {
        	// Right-hand wall: access to the wardrobe, the picture and the shelf, with open-door
        	// overlays shown once those are solved.
        	AccessTo acsArmario, acsCuadro, acsEstante;
        	RegionActor regArmarioAbierto_derecha, regEstanteAbierto_derecha;

        	@Override
			public void onCreateScene() {
        		regArmarioAbierto_derecha = new RegionActor(getLvlTexture("regArmarioAbierto_derecha.jpg"), 35, 166, false);
        		addActor(regArmarioAbierto_derecha);

        		regEstanteAbierto_derecha = new RegionActor(getLvlTexture("regEstanteAbierto_derecha.jpg"), 266,0,false);
        		addActor(regEstanteAbierto_derecha);
        	}

        	@Override
			public void onLinkScenes() {
				setLeftScene(scnPrincipal);
				
				// The wardrobe access starts at a negative x, so it extends past the left edge of
				// the scene.
				acsArmario = new AccessTo(scnArmario, -121, 222, 300, 150, false);
				acsCuadro = new AccessTo(scnCuadro, 392, 216, 130, false);
				acsEstante = new AccessTo(scnEstante, 305, 2, 130, false);
				
				addActor(acsArmario);
				addActor(acsCuadro);
				addActor(acsEstante);
			}
			
			@Override
			public void onEnterScene() {
				// Overlays are only ever shown here, never hidden again.
				if (activadoBoton)
					regArmarioAbierto_derecha.setVisible(true);
				
				if(abiertoEstante)
					regEstanteAbierto_derecha.setVisible(true);
			}
        };

        //scene Estante-----------------------------------------------------------------
        scnEstante = new Scene(getLvlTexture("scnEstante.jpg")) {
        	// Shelf view: once the code is solved, the open shelf and the binoculars appear.
        	RegionActor regEstanteAbierto;
        	Catchable catchBinoculares;
        	AccessTo acsEstanteCerca;

        	@Override
        	public void onCreateScene() {
        		regEstanteAbierto = new RegionActor(getLvlTexture("regEstanteAbierto.jpg"), 256, 0, false);
        		addActor(regEstanteAbierto);
        		
        		catchBinoculares = new Catchable(itemBinoculares, getLvlTexture("catchBinoculares.jpg"), 314, 39, false);
        		addActor(catchBinoculares);
        	}

        	@Override
        	public void onLinkScenes() {
        		acsEstanteCerca = new AccessTo(scnEstanteCerca, 386, 141, 130, false);
        		addActor(acsEstanteCerca);
        	}

        	@Override
        	public void onEnterScene() {
        		// The close-up access is hidden once the shelf opens, so the password cannot be
        		// revisited from here.
        		if (abiertoEstante) {
        			regEstanteAbierto.setVisible(true);
        			catchBinoculares.setVisible(true);
        			acsEstanteCerca.setVisible(false);
        		}
        	}
        };


        //scene Estante cerca---------------------------------------------------------------
        scnEstanteCerca = new Scene(getLvlTexture("scnEstanteCerca.jpg")) {
           	// Shelf lock with three digit codes; it stays hidden until the coffee code has been
           	// revealed.
           	Password password;
        	Label.LabelStyle sty_roboto_brown;
        	
            @Override
            public void onCreateScene() {
            	sty_roboto_brown = new Label.LabelStyle(getFont("roboto_numeric.fnt"), new Color(0.8f, 0.6f, 0.4f, 1));
            	
            	// Password builds its digit codes through toCreatePassword and calls onChangeCode
            	// on each change.
            	password = new Password(sty_roboto_brown) {
            		Code code1, code2, code3;
            		
            		@Override
            		public void toCreatePassword() {
            			code1 = new Code(226, 169);
            			code2 = new Code(392, 169);
            			code3 = new Code(560, 169);
            			
            			addCodeToPass(code1);
            			addCodeToPass(code2);
            			addCodeToPass(code3);
            		}
            		
            		@Override
            		public void onChangeCode() {
            			// Re-evaluated on every change, so moving away from 528 closes the shelf
            			// again. The colour is written into the style given to Password: cyan when
            			// correct, brown otherwise.
            			abiertoEstante = isPassword("528");
            			
            			if (abiertoEstante)
            				sty_roboto_brown.fontColor = Color.CYAN;
            			else
            				sty_roboto_brown.fontColor = new Color(0.8f, 0.6f, 0.4f, 1);
            			
            			playSound(sndToque);
            		}
            	};
            	
            	password.setVisible(false);
            	addActor(password);
            }

            @Override
            public void onEnterScene() {
                // Visibility is only switched on, once correctoCafe is true.
                if (correctoCafe)
                	password.setVisible(true);
            }
        };

        //scene Izquierda-----------------------------------------------------------------
        scnIzquierda = new Scene(getLvlTexture("scnIzquierda.jpg")) {
        	// Left wall: swaying branches, a notebook image, and access to the laptop, the numbers
        	// lock and the blinds.
        	AccessTo acsNumeros, acsPersiana, acsLaptop;
        	RegionActor regRama1, regRama2, regRama3, regCuaderno_izquierda;

        	@Override
        	public void onCreateScene() {

        		// Each branch swings around its own origin; regRama3 is also enlarged by 10%.
        		regRama1 = new RegionActor(getAtlasRegion("regRama1"), 630, 199);
        		regRama1.setOrigin(14,33);
        		regRama1.setRotation(0);

        		regRama2 = new RegionActor(getAtlasRegion("regRama2"), 611, 250);
        		regRama2.setOrigin(17,29);
        		regRama2.setRotation(-90);

        		regRama3 = new RegionActor(getAtlasRegion("regRama3"), 297, 218);
        		regRama3.setOrigin(18,38);
        		regRama3.setRotation(50);
        		regRama3.setScale(1.1f);

        		addActor(regRama1);
        		addActor(regRama2);
        		addActor(regRama3);

        		// Each branch rotates forward and back by the same angle forever, so it always
        		// returns to its start angle.
        		regRama1.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(17,1.5f), Actions.rotateBy(-17,1.5f))));
        		regRama2.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(10,1), Actions.rotateBy(-10,1))));
        		regRama3.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(15,1), Actions.rotateBy(-15,1))));

        		regCuaderno_izquierda = new RegionActor(getLvlTexture("regCuaderno_izquierda.jpg"), 614, 190);
            	addActor(regCuaderno_izquierda);
        	}

        	@Override
			public void onLinkScenes() {
				setRightScene(scnPrincipal);
				
				acsLaptop = new AccessTo(scnLaptop, 442, 122, 130, false);
				acsNumeros = new AccessTo(scnNumeros, 16, 5, 130, false);
				acsPersiana = new AccessTo(scnPersiana, 416, 252, 130, false);
				
				addActor(acsLaptop);
				addActor(acsNumeros);
				addActor(acsPersiana);
			}
        };

        //scene Laptop---------------------------------------------------------------
        scnLaptop = new Scene(getLvlTexture("scnLaptop.jpg")) {
        	// Laptop desk: access to the chess puzzle and the coffee close-up.
        	RegionActor regAjedrezDesbloqueado;
        	AccessTo acsAjedrez, acsCafe;
        	
        	@Override
        	public void onCreateScene() {
        		regAjedrezDesbloqueado = new RegionActor(getLvlTexture("regAjedrezDesbloqueado.jpg"), 143, 174, false);
        		addActor(regAjedrezDesbloqueado);
        	}
        	
        	@Override
        	public void onLinkScenes() {
        		acsAjedrez = new AccessTo(scnAjedrez, 191, 201, 130, false);
        		acsCafe = new AccessTo(scnCafeCerca, 482, 137, 130, false);
        		
        		addActor(acsAjedrez);
        		addActor(acsCafe);
        	}
        	
        	@Override
        	public void onEnterScene() {
        		// After mate, the unlocked screen replaces the chess access, so the board cannot
        		// be replayed.
        		if (mateAjedrez) {
        			regAjedrezDesbloqueado.setVisible(true);
        			acsAjedrez.setVisible(false);
        		}
        	}
        };

        //scene Libro----------------------------------------------------------------
        scnLibro = new Scene(getLvlTexture("scnLibro.jpg")) {
        	
        	// Book close-up; one press opens it and hides the button, and nothing here closes it
        	// again.
        	RegionActor regLibroAbierto;
        	boolean abiertoLibro = false;
        	ActionButton btnAbrirLibro;
        	        	
        	@Override
        	public void onCreateScene() {
        		regLibroAbierto = new RegionActor(getLvlTexture("regLibroAbierto.jpg"), false);
        		addActor(regLibroAbierto);
        		
        		// Button of width 150 and height 300 over the closed book.
        		btnAbrirLibro = new ActionButton(496, 60, 150, 300) {
        			@Override
        			public void onTouchDown() {
        				abiertoLibro = true;
        				regLibroAbierto.setVisible(true);
        				btnAbrirLibro.setVisible(false);
        			}
        		};
        		
        		addActor(btnAbrirLibro);
        	}
        };

        //scene Numeros----------------------------------------------------------------
        scnNumeros = new Scene(getLvlTexture("scnNumeros.jpg")) {
            // Numbers lock: code 345 turns the digits red, freezes them and shows a button that
            // opens the lock and reveals the book access.
            Password password;
            ActionButton btnAbrirNumeros;
            RegionActor regNumerosAbierto;
            Scene.AccessTo acsLibro;
        	Label.LabelStyle sty_roboto_white;

            @Override
            public void onCreateScene() {
                sty_roboto_white = new Label.LabelStyle(getFont("roboto_numeric.fnt"), Color.WHITE);

                password = new Password(sty_roboto_white) {
                    Code code1, code2, code3;

                    @Override
                    public void toCreatePassword() {
                        code1 = new Code(175, 160);
                        code2 = new Code(349, 160);
                        code3 = new Code(521, 160);

                        addCodeToPass(code1);
                        addCodeToPass(code2);
                        addCodeToPass(code3);
                    }

                    @Override
                    public void onChangeCode() {
                        // On the correct code, touch is disabled on the password so it can no
                        // longer change; the click sound plays on every change either way.
                        if (isPassword("345")) {
                            sty_roboto_white.fontColor = new Color(1, 0, 0, 1);
                            setTouchable(Touchable.disabled);
                            btnAbrirNumeros.setVisible(true);
                        }
                        playSound(sndToque);
                    }
                };

                addActor(password);

                // Hidden until the code is correct; pressing it shows the opened image and the
                // book access and removes the password.
                btnAbrirNumeros = new ActionButton(310, 211, 220, 130, false) {
                    @Override
                    public void onTouchDown() {
                        regNumerosAbierto.setVisible(true);
                        acsLibro.setVisible(true);
                        password.remove();
                    }
                };

                addActor(btnAbrirNumeros);

                regNumerosAbierto = new RegionActor(getLvlTexture("regNumerosAbierto.jpg"), false);
                addActor(regNumerosAbierto);
            }

        	@Override
			public void onLinkScenes() {
				// Created hidden here, because scnLibro is assigned after this scene in addScenes.
				acsLibro = new AccessTo(scnLibro, 288, 102, 130);
				addActor(acsLibro);
				
				acsLibro.setVisible(false);
			}
        };

        //scene Persiana---------------------------------------------------------------
        scnPersiana = new Scene(getLvlTexture("scnPersiana.jpg")) {
        	// Blinds view: opening the blinds while looking through the binoculars shows the star.
        	ActionButton btnAbrirPersiana;
        	RegionActor regPersianaAbierta, regEstrella,
        				regEstrella1, regEstrella2, regEstrella3, regEstrella4; 
        	Timer timer;
        	boolean abiertaPersiana = false;

        	@Override
        	public void onCreateScene() {
        		regPersianaAbierta = new RegionActor(getLvlTexture("regPersianaAbierta.jpg"), 180, 55, false);
        		addActor(regPersianaAbierta);

        		// Toggles the blinds: opening starts the auto-close timer, and pressing again
        		// closes them at once.
        		btnAbrirPersiana =  new ActionButton(282, 88, 150) {
        			@Override
        			public void onTouchDown() {
        				abiertaPersiana = !abiertaPersiana;

        				if (abiertaPersiana) {
        					regPersianaAbierta.setVisible(true);
        					timer.play();
        				}
        				else cerrarPersiana();
        			}
        		};

        		addActor(btnAbrirPersiana);
        		
        		//La persiana se cierra sola a los 2 segundos
        		timer = new Timer() {
        			@Override
        			public void count(float time) {
        				// cerrarPersiana stops the timer, so the close happens once per opening.
        				if (time > 2) cerrarPersiana();
        			}        			
        		};
        		        		
        		regEstrella = new RegionActor(getLvlTexture("regEstrella1.jpg"), false);
            	addActor(regEstrella);
        	}
        	
        	// Shared by the button and the timer; it stops the timer and resets the state, so the
        	// next opening counts from a fresh start.
        	void cerrarPersiana() {
        		timer.stop();
        		abiertaPersiana = false;
				regPersianaAbierta.setVisible(false);
        	}
        	
        	@Override
        	public void act(float delta) {
        		// Timer time advances only through this scene's act.
        		timer.update(delta);
        		super.act(delta);
        	}
        	
        	@Override
        	public void extraChanges() {
        		// The star shows only when both conditions hold. It is refreshed from the
        		// binoculars' selection handler, so it reflects the blinds' state at the moment of
        		// that selection.
        		if (usandoBinocular && abiertaPersiana) {
        			regEstrella.setVisible(true);
					viendoEstrella = true;	
        		}
        		else {
        			regEstrella.setVisible(false);
        			viendoEstrella = false;
        		}      		
        	}
        };

        //scene Principal-----------------------------------------------------------------
        scnPrincipal = new Scene(getLvlTexture("scnPrincipal.jpg")) {

        	// Main room; the branches copy the left wall's animation with different positions and
        	// a -70 degree start for the second branch.
        	RegionActor regRama1,regRama2,regRama3;

        	@Override
        	public void onCreateScene() {
        		regRama1 = new RegionActor(getAtlasRegion("regRama1"), 282, 257);
        		regRama1.setOrigin(14,33);
        		regRama1.setRotation(0);

        		regRama2 = new RegionActor(getAtlasRegion("regRama2"), 272, 293);
        		regRama2.setOrigin(17,29);
        		regRama2.setRotation(-70);

        		regRama3 = new RegionActor(getAtlasRegion("regRama3"), 168, 202);
        		regRama3.setOrigin(18,38);
        		regRama3.setRotation(50);

        		addActor(regRama1);
        		addActor(regRama2);
        		addActor(regRama3);

        		regRama1.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(17,1.5f), Actions.rotateBy(-17,1.5f))));
        		regRama2.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(10,1), Actions.rotateBy(-10,1))));
        		regRama3.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(15,1), Actions.rotateBy(-15,1))));
        	}

			@Override
			public void onLinkScenes() {
				// The main room is the hub: right leads to scnDerecha and left to scnIzquierda,
				// and both of those link back.
				setRightScene(scnDerecha);
				setLeftScene(scnIzquierda);
			}
        };

        //Añadir las Scenes principales y las scene extendidas
        addScene(scnAjedrez);
        addScene(scnArmario);
        addScene(scnArmarioBoton);
        addScene(scnCafeCerca);
        addScene(scnCuadro);
        addScene(scnDerecha);
        addScene(scnEstante);
        addScene(scnEstanteCerca);
        addScene(scnIzquierda);
        addScene(scnLaptop);
        addScene(scnLibro);
        addScene(scnNumeros);
        addScene(scnPersiana);
        addScene(scnPrincipal);
    }

    @Override
    public void linkScenes() {
    	scnPrincipal.onLinkScenes();
    	scnDerecha.onLinkScenes();
    	scnIzquierda.onLinkScenes();
    	scnLaptop.onLinkScenes();
    	scnNumeros.onLinkScenes();
    	scnArmario.onLinkScenes();
    	scnEstante.onLinkScenes();
    }

    @Override
    public void dispose() {
    	sndAgua.dispose();
    	sndFail.dispose();
    	sndPuerta.dispose();
    	sndSlide.dispose();
    	sndToque.dispose();
    	sndVidrio.dispose();
    	sndWin.dispose();
    	
    	// Stopped before disposal, so playback ends before its resources are released.
    	mscTheme.stop();
    	mscTheme.dispose();
    	super.dispose();
    }
}
