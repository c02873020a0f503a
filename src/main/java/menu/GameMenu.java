/*
 * Runs one playable level. The constructor picks the map from the game's map index and advances
 * that index, sets up camera, batches and animation frames, then places the hero. Each frame,
 * update advances the world unless the escape overlay, info panel, dialog box or pending map
 * events hold it. render draws layers back to front over three sprite batches, then debug
 * rectangles. Other objects reach shared state through this one: they queue entities, animations,
 * score, debug rectangles and a next-map request. New entities and the map change are applied only
 * at the end of update.
 */
package menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;

import game.Constant;
import game.InputMS;
import game.MetalSimat;

import gameMap.DialBox;
import gameMap.EnemyGenerator;
import gameMap.Entity;
import gameMap.GameHud;
import gameMap.Heros;
import gameMap.MapEvent;
import gameMap.MapLevel;

import evleRen.GameAnimation;
import evleRen.HerosHuman;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameMenu extends Menu{
	private MapLevel level;
	private Heros heros;
	
	private EnemyGenerator badGuyGenerator;
	
	/**
	 * batch is the game's shared batch drawn with the world camera; hudBatch and backgroundBatch
	 * are created here with a fixed screen projection and disposed in end.
	 */
	private SpriteBatch batch;
	private SpriteBatch hudBatch;
	private SpriteBatch backgroundBatch;
	private OrthographicCamera camera;
		
	/**
	 * One-shot effects; each is updated until it reports destroyed, then removed.
	 */
	private List<GameAnimation> animationsList;
	
	private List<Entity> gameEntityList;
	private List<Entity> gameEntityTopList;
	/**
	 * Staging list filled by addGameEntityList and merged into gameEntityList at the end of
	 * update. Adding straight to gameEntityList while its iterator is walking it would make the
	 * next call to next() throw ConcurrentModificationException.
	 */
	private List<Entity> tmpGameEntityList;
	/**
	 * While this list holds events, update stops the world and advances only the hud and these
	 * events, and isInPause reports true.
	 */
	private List<MapEvent> mapEventList;
	private GameHud gameHud;
	
	private int score;
	private int success;
	
	private ShapeRenderer shapeRenderer;
	/**
	 * Shared with the game; cleared at the start of each update, so a rectangle must be added
	 * again every frame to stay visible. Each entry is {x, y, width, height, color}, with the
	 * floats boxed as Float.
	 */
	private List<Object[]> debugRectangleList;
	
	//----- GESTION DU DEBUG --------//
	public enum AnimationType{SHOOT_COLLISION, SHOOT_ENEMY_COLLISION, BLOOD_ANIMATION, SHOOT_MEDUSA_COLLISION, NONE};
	private boolean isDebug = false;
	
	private int malus;
	//---- RESSOURCES POUR LES ANIMATIONS
	private Texture shootAnimationTexture;
	private Texture shoot2AnimationTexture;
	private Texture shoot3AnimationTexture;
	private Texture bloodAnimationTexture;
	private Animation shootCollisionAnimation, shoot2CollisionAnimation, shoot3CollisionAnimation;
	private Animation blood1Animation, blood2Animation, blood3Animation, blood4Animation;
	
	//----sons
	private Sound gameOverDiedSound;
	
	private boolean goToNextMap = false;
	/**
	 * Counts unpaused update frames and stops at 15000.
	 */
	private long time = 0;
	private DialBox dialbox;

	private InputMS input;

	private EscapeGameMenu escapeGameMenu;
	
	private Music mJungle01;
	
	public GameMenu(MetalSimat game) {
		super(game);
		
		batch = game.getSpriteBatch();
		 // initialisation de la camera
		this.time = 0;
		camera = new OrthographicCamera(Constant.GAME_WIDTH, Constant.GAME_HEIGHT);
		game.getSpriteBatch().setProjectionMatrix(camera.combined);
		// Moves the camera centre to half the view size, so world (0, 0) sits at the lower-left
		// corner of the screen.
		camera.translate(Constant.GAME_WIDTH / 2f, Constant.GAME_HEIGHT / 2f);
		// initialisation d'un generator
		badGuyGenerator = new EnemyGenerator();
		
		animationsList = new ArrayList<GameAnimation>();
		gameEntityList = new ArrayList<Entity>();
		gameEntityTopList = new ArrayList<Entity>();
		tmpGameEntityList = new ArrayList<Entity>();
		mapEventList = new ArrayList<MapEvent>();
		input = game.getInput();
				
		// Index 0 loads map_jungle_01 and sets the index to 1; index 1 loads map_jungle_02 and
		// sets it to 2.
		if( game.getIndexMapLevel() == 0 ){
			level = new MapLevel(game.getSpriteBatch(), "map_jungle_01.tmx", 1, this);
			game.setIndexMapLevel(1);
		}
		else if( game.getIndexMapLevel() == 1){
			level = new MapLevel(game.getSpriteBatch(), "map_jungle_02.tmx", 2, this);
			game.setIndexMapLevel(2);
		}
		 
		escapeGameMenu = new EscapeGameMenu(game);
		
		dialbox = new DialBox();
		
		hudBatch = new SpriteBatch();
		backgroundBatch = new SpriteBatch();
		// setToOrtho2D overwrites the copied matrix with a projection over (0, 0)-(GAME_WIDTH,
		// GAME_HEIGHT) that ignores the camera's position, so whatever these batches draw stays
		// fixed on screen.
		Matrix4 uiMatrix = camera.combined.cpy();
		uiMatrix.setToOrtho2D(0, 0, Constant.GAME_WIDTH, Constant.GAME_HEIGHT);
		hudBatch.setProjectionMatrix(uiMatrix);
		backgroundBatch.setProjectionMatrix(uiMatrix);
		shapeRenderer = game.getShapeRenderer(); // important : uiMatrix si le shaperenderer est un peu décalé !!!
		// Because the shape renderer draws in screen space, render converts each debug rectangle's
		// x from world coordinates.
		game.getShapeRenderer().setProjectionMatrix(uiMatrix);
		debugRectangleList = game.getDebugRectangleList();
		isDebug = game.isDebug();
		
		initRessources();
		score = 0;
		malus = 0;
		success = 0;
		gameHud = new GameHud();
		
		//niveau
		if( game.getIndexMapLevel() == 1){
			initLevel1();
		}
		else if( game.getIndexMapLevel() == 2){
			initLevel2();
		}
	}
	
	/**
	 * Not called by the constructor. For map index 1 or 2 it starts the looping jungle track;
	 * otherwise mJungle01 stays null, which end allows for.
	 */
	public void initMusic(MetalSimat game){
		if( game.getIndexMapLevel() == 2 || game.getIndexMapLevel() == 1){
			mJungle01 = Gdx.audio.newMusic(Gdx.files.internal("music/jungle01.ogg"));
			mJungle01.setLooping(true);
			mJungle01.play();
		}

	}
	
	private void initRessources() {
		
		//---- RESSOURCES ANIMATIONS
		// ANIMATION SHOOT COLLISION
		shootAnimationTexture = new Texture("animations/shoot01.png");
		shoot2AnimationTexture = new Texture("animations/shoot02.png");
		shoot3AnimationTexture = new Texture("animations/shoot03.png");
		bloodAnimationTexture = new Texture("animations/blood01.png");
		// split cuts each sheet into a [row][column] grid of 16x16 regions. The shot sheets use
		// ten frames from row 0; the blood sheet gives four variants, rows 0 to 3, with six frames
		// each.
		TextureRegion[][] tmpShoot = TextureRegion.split(shootAnimationTexture, 16, 16);
		TextureRegion[][] tmpShoot2 = TextureRegion.split(shoot2AnimationTexture, 16, 16);
		TextureRegion[][] tmpShoot3 = TextureRegion.split(shoot3AnimationTexture, 16, 16);
		TextureRegion[][] tmpBlood = TextureRegion.split(bloodAnimationTexture, 16, 16);

		TextureRegion[] shootAnimationFrames = new TextureRegion[10];
		TextureRegion[] shoot2AnimationFrames = new TextureRegion[10];
		TextureRegion[] shoot3AnimationFrames = new TextureRegion[10];
		for(int i = 0; i < 10; i++){
			shootAnimationFrames[i] = tmpShoot[0][i];
			shoot2AnimationFrames[i] = tmpShoot2[0][i];
			shoot3AnimationFrames[i] = tmpShoot3[0][i];
		}
		// Ten frames at 0.04 s make a 0.4 s shot effect; the six blood frames at 0.06 s make 0.36
		// s.
		shootCollisionAnimation = new Animation( 0.04f, shootAnimationFrames);
		shoot2CollisionAnimation = new Animation( 0.04f, shoot2AnimationFrames);
		shoot3CollisionAnimation = new Animation( 0.04f, shoot3AnimationFrames);
		
		// ANIMATION BLOOD 
		TextureRegion[] blood1Frames = new TextureRegion[6];
		TextureRegion[] blood2Frames = new TextureRegion[6];
		TextureRegion[] blood3Frames = new TextureRegion[6];
		TextureRegion[] blood4Frames = new TextureRegion[6];
		for(int i = 0; i < 6; i++){
			blood1Frames[i] = tmpBlood[0][i];
			blood2Frames[i] = tmpBlood[1][i];
			blood3Frames[i] = tmpBlood[2][i];
			blood4Frames[i] = tmpBlood[3][i];
		}
		blood1Animation = new Animation(0.06f,blood1Frames);
		blood2Animation = new Animation(0.06f,blood2Frames);
		blood3Animation = new Animation(0.06f,blood3Frames);
		blood4Animation = new Animation(0.06f,blood4Frames);
		
	}
	
	@Override
	public void render(MetalSimat game) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT); // nettoyage de l'écran
		
		//-----RENDER BACKGROUND TILE MAP-----//
		backgroundBatch.begin();
		level.renderBackground(this);
		backgroundBatch.end();
		
		level.renderBack(camera);
				
		//-----RENDER ENNEMIES AND COLLISION-----//
		game.getSpriteBatch().begin();
		badGuyGenerator.render(this);
		game.getSpriteBatch().end();
		
		backgroundBatch.begin();
		level.renderMidle(camera);
		backgroundBatch.end();
		//-----RENDER TILE MAP MIDDLE LAYER (ANIMATIONS, ENEMIES, HEROS)-----//
		game.getSpriteBatch().begin();
		level.renderMapObject(this);
		// GAME ENTITIES
		for(Entity e : gameEntityList){
			e.render(this);
		}
		// HEROS
		heros.render(this);
		//TOP ENTITIES
		badGuyGenerator.renderShoot(this);
		for(Entity e : gameEntityTopList){
			e.render(this);
		}		
		
		//ANIMATIONS
		for(GameAnimation anim : animationsList){
			anim.render(this);
		}		
		//MAP EVENTS
		for(MapEvent mapEvent : mapEventList){
			mapEvent.render(this);
		}
		gameHud.renderScores(this);
		
		game.getSpriteBatch().end();
		
		//-----RENDER TILE MAP FRONT LAYER-----//
		level.renderFront(camera);
	
		//-----RENDER FOG ABOVE WORLD-----//
		backgroundBatch.begin();
		level.renderFog(this);
		backgroundBatch.end();
		
		//-----RENDER HUD ABOVE-----//
		hudBatch.begin();
		gameHud.render(this);
		// The escape overlay and dialog box draw into the already begun hudBatch.
		escapeGameMenu.render(this);
		dialbox.render(this);
		hudBatch.end();
		
		shapeRenderer.setAutoShapeType(true);
		shapeRenderer.begin();
		for(Object[] rectangle : debugRectangleList){
			// Only x is shifted, by the camera's left edge. For example, with camera x 310 and a
			// width of 480 the edge is 70, so world x 100 is drawn at 30.
			float tmpX = (Float)rectangle[0] - ( camera.position.x - Constant.GAME_WIDTH / 2f ) ;
			Color color = ( rectangle[4] != null ) ? (Color)rectangle[4] : Color.WHITE;
			shapeRenderer.rect(tmpX, (Float)rectangle[1], (Float)rectangle[2], (Float)rectangle[3], color, color, color, color);
		}
		shapeRenderer.end();
	}

	@Override
	public void update(MetalSimat game) {
		
		debugRectangleList.clear(); // on refresh les rectangle du debug a chaque frame
		
		// Only one branch runs per frame: the open overlay alone; nothing while the info panel is
		// shown; only the dialog box while it is active; only hud and map events while events are
		// pending; otherwise the full world.
		if(escapeGameMenu.isActive()){
			escapeGameMenu.update(game);
		
		}else{
			if(!gameHud.isInfoActive()){
				if( !dialbox.isActive() ){

					if ( mapEventList.isEmpty() ){
						if( time < 15000 ){
							time++;
						}
						// Order each frame: level, hero, entities, top entities, then the enemy
						// generator.
						level.update(this);
						heros.update(this);
						
						//GAME ENTITIES
						Iterator<Entity> entityIterator = gameEntityList.iterator();
						while(entityIterator.hasNext()){
							Entity e = entityIterator.next();
							// Entities 480 px or more from the hero on x are neither updated nor
							// removed, e.g. hero at 300 and entity at 790 gives 490, so it is
							// skipped.
							if ( Math.abs( heros.getX() - e.getX() ) < 480 ){
								e.update(this);
								if(e.isDestroy()){
									entityIterator.remove();
								}
							}
						}
						//GAME ENTITIES TOP
						Iterator<Entity> topEntityIterator = gameEntityTopList.iterator();
						while(topEntityIterator.hasNext()){
							Entity e = topEntityIterator.next();
							if ( Math.abs( heros.getX() - e.getX() ) < 480 ){
								e.update(this);
								if(e.isDestroy()){
									topEntityIterator.remove();
								}
							}
						}
						badGuyGenerator.update(this);
					}else{
						gameHud.update(this);
						Iterator<MapEvent> mapEventIterator = mapEventList.iterator();
						while(mapEventIterator.hasNext()){
							MapEvent e = mapEventIterator.next();
							e.update(this);
							if( e.isDestroy() ){
								mapEventIterator.remove();
							}
						}
					}
					
				}else{
					dialbox.update(this);
				}
				//ANIMATIONS
				Iterator<GameAnimation> animationIterator = animationsList.iterator();
				while(animationIterator.hasNext()){
					GameAnimation anim = animationIterator.next();
					anim.update(this);
					if(anim.isDestroy()){
						animationIterator.remove();
					}
				}
			}
		}
		// The hud is updated every frame, paused or not.
		gameHud.update(this);
		
		// The toggle comes after this frame's updates, so a newly opened overlay first reacts to
		// input on the next frame.
		if(game.getInput().isKeyEscapeJustPressedSinceTimer()){
			escapeGameMenu.setActive(!escapeGameMenu.isActive());
		}
		
		if(game.getInput().isKeyInfoJustPressedSinceTimer()){
			gameHud.setInfoActive(!gameHud.isInfoActive());
		}
		
		camera.update();
		
		// Game over waits for the hud transition to finish once life reaches 0 or below.
		if ( heros.getCurrentLife() <= 0 && gameHud.isTransitionFinish() ){
			game.switchModeTo(Constant.GAME_GAMEOVER);
		}
		
		// Staged entities are merged after all iteration ends and get their first update next
		// frame.
		if( !tmpGameEntityList.isEmpty() ){
			gameEntityList.addAll(tmpGameEntityList);
			tmpGameEntityList.clear();
		}
		// The flag is cleared first, so the map change runs once per request.
		if( goToNextMap ){
			goToNextMap = false;
			game.setIndexMapLevel(game.getIndexMapLevel()+1);
			this.goToSecondPart();
		}
		
	}
	
	public SpriteBatch getSpriteBatch(){
		return batch;
	}

	public SpriteBatch getHudSpriteBatch() {
		return hudBatch;
	}
	
	public SpriteBatch getBackgroundSpriteBatch() {
		return backgroundBatch;
	}

	/**
	 * The change reaches camera.combined only at the next camera.update() call, which update makes
	 * each frame.
	 */
	public void translate(int dx, int dy){
		camera.translate(dx, dy);
	}

	/**
	 * Getter heros
	 */
	public Heros getHeros() {
		return heros;
	}	

	public MapLevel getLevel() {
		return level;
	}

	public EnemyGenerator getBadGuyGenerator() {
		return badGuyGenerator;
	}

	public DialBox getDialbox() {
		return dialbox;
	}

	/**
	 * NONE adds nothing. For blood, nextInt(4) returns 0 to 3 and picks one of the four variants.
	 * Every animation added here starts with rotation 0.
	 */
	public void addAnimation(int x, int y, AnimationType type, boolean flip){
		if( type == AnimationType.SHOOT_COLLISION){
			animationsList.add( new GameAnimation(x, y, shootCollisionAnimation, flip, 0));
		}
		else if( type == AnimationType.SHOOT_ENEMY_COLLISION){
			animationsList.add( new GameAnimation(x, y, shoot2CollisionAnimation, flip , 0));
		}
		else if( type == AnimationType.SHOOT_MEDUSA_COLLISION){
			animationsList.add( new GameAnimation(x, y, shoot3CollisionAnimation, flip , 0));
		}
		else if (type == AnimationType.BLOOD_ANIMATION){
			int bloodType = Constant.RANDOM.nextInt(4);
			if ( bloodType == 0 ){
				animationsList.add( new GameAnimation(x, y, blood1Animation, flip , 0));
			}
			else if( bloodType == 1 ){
				animationsList.add( new GameAnimation(x, y, blood2Animation, flip , 0));
			}
			else if( bloodType == 2 ){
				animationsList.add( new GameAnimation(x, y, blood3Animation, flip , 0));
			}
			else if( bloodType == 3 ){
				animationsList.add( new GameAnimation(x, y, blood4Animation, flip , 0));
			}
		}
	}
	public void addAnimation(GameAnimation gameAnimation) {
		animationsList.add(gameAnimation);
	}
	
	public void addAnimation(int x, int y, Animation animation, boolean flip, int rotation){
		animationsList.add( new GameAnimation(x, y, animation, flip, rotation));
	}
	
	private void initLevel1(){
		// Hero starts at (288, 352). The camera centre moves from (240, 135) to (310, 379), 27 px
		// above the hero as in level 2.
		heros = new HerosHuman(72*4, 88*4);		
		camera.translate(70, 244);
		camera.update();
	}
	
	private void initLevel2(){
		// Hero at (256, 128); the camera centre moves by (16, 20). The opening dialog is activated
		// at once, so update holds the world until it closes.
		heros = new HerosHuman(64*4, 32*4);		
		camera.translate(16*1, 20*1);
		camera.update();
		
		String[] contents = new String[] {"MAP PROTOTYPE V1.0"};
		dialbox.activate( contents );
	}
	
	private void initLevel3(){
	}
	

	/**
	 * go to second part
	 */
	private void goToSecondPart() {
		// A fresh camera replaces the old one, so references obtained from getCamera before the
		// change no longer follow the view.
		camera = new OrthographicCamera(Constant.GAME_WIDTH, Constant.GAME_HEIGHT);
		camera.translate(Constant.GAME_WIDTH / 2f, Constant.GAME_HEIGHT / 2f);
		getSpriteBatch().setProjectionMatrix(camera.combined);
		
		initLevel3();
	}
	
	/**
	 * Only records the request; update acts on it at its end, after all entities of the frame have
	 * been updated.
	 */
	public void goToNextMap() {
		goToNextMap = true;
	}	
	
	public void setHeros(Heros h) {
		heros = h;
	}
	
	public InputMS getInput(){
		return input;
	}

	public void setInput(InputMS input){
		this.input = input;
	}
	

	@Override
	public void end() {
		heros.end();
		hudBatch.dispose();
		backgroundBatch.dispose();
		shootAnimationTexture.dispose();
		shoot2AnimationTexture.dispose();
		shoot3AnimationTexture.dispose();
		bloodAnimationTexture.dispose();
		// The game menu built at the start (developer mode) has no music.
		if(mJungle01 != null){
			mJungle01.dispose();
		}
	}

	
	public void setScore(int newScore) {
		score = newScore;
	}
	
	/**
	 * Also shows a popup at (eX, eY), e.g. inc 100 shows "+100".
	 */
	public void incScore(int inc, int eX, int eY) {
		score += inc;
		
		gameHud.addScore(eX, eY, "+"+inc);
	}
	
	public int getScore() {
		return score;
	}
	
	public int getSuccess() {
		return success;
	}
	
	public void incSucess(int inc) {
		success += inc;
	}

	public int getMalus() {
		return malus;
	}
	
	public void incMalus(int inc) {
		malus += inc;
	}
	
	public boolean isInPause() {
		// Si le jeu est en pause par le menu contextuel ou une bulle
		if( escapeGameMenu.isActive() || dialbox.isActive() || !mapEventList.isEmpty() ){
			return true;
		}
		return false;
	}

	public GameHud getGameHud() {
		return gameHud;
	}

	public void setGameHud(GameHud gameHud) {
		this.gameHud = gameHud;
	}

	public boolean isDebug() {
		return isDebug;
	}
	
	/**
	 * Does nothing unless debug was on when this menu was built; the list is created here if the
	 * game supplied none.
	 */
	public void addDebugRectangle(float x, float y, float width, float height, Color color){
		if (isDebug) {
			if (debugRectangleList == null) {
				debugRectangleList = new ArrayList<Object[]>();
			}
			debugRectangleList.add(new Object[] { x, y, width, height, color });
		}
		
	}
	
	/**
	 * The entity joins gameEntityList at the end of the current update.
	 */
	public void addGameEntityList(Entity e){
		tmpGameEntityList.add(e);
	}

	public long getTime() {
		return time;
	}

	public Camera getCamera() {
		return camera;
	}	
	
}
