/*
 * A patrolling enemy soldier walks along platforms and turns at walls and ledges. It looks for the
 * hero at random moments, and once it has seen them it turns to face them and fires aimed shots on
 * a cooldown. Each update refreshes the nine probe points, counts down timers, applies gravity and
 * eases the arm angle, then runs one behaviour step and advances its own shots. Render picks the
 * leg, head and arm frames from the status and the two animation clocks, and draws them mirrored
 * to the facing.
 */
package evleRen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import game.Constant;

import gameMap.Enemy;
import gameMap.Entity;
import gameMap.Point;

import java.util.ArrayList;
import java.util.Iterator;

import menu.GameMenu;

public class SimpleSoldier extends Enemy{
	
    /**
     * These textures are created when the class is first loaded, which in libGDX needs the
     * graphics context to exist already; every soldier slices its frames from these three sheets.
     */
    private static final Texture soldierBodyTexture = new Texture("characters/soldierbody.png");
    private static final Texture soldierHeadTexture = new Texture("characters/soldierheads.png");
    private static final Texture soldierShootAnimationTexture = new Texture("animations/simpleSoldierShoot.png");
	
	private Animation legHidleAnimation;
	private Animation legShootAnimation;
	private Animation legRunAnimation;
	private Animation legBackRunAnimation;
	private Animation headAnimation;
	private Animation arm1Animation;
	private Animation arm1ShootAnimation;
	private Animation arm2Animation;
	private Animation arm2bAnimation;
	private Animation shootEffectAnimation;
	
	private Sprite arm1Sprite;
	private Sprite arm2Sprite;
	
	private TextureRegion legCurrentFrame;
	private TextureRegion headCurrentFrame;
	private TextureRegion arm1CurrentFrame;
	private TextureRegion arm2CurrentFrame;
	/**
	 * Facing: 1 draws frames unflipped and -1 mirrors them; the same value is the one-pixel
	 * walking step and the sign of the arm offsets.
	 */
	private int position = 1;
    private static final int CELL_WIDTH = 64;
    private static final int CELL_HEIGHT = 64;
    private boolean fall;
    private boolean shoot;
    /**
     * Updates left before another shot may be fired; shoot sets it to 45 and updateCooldown counts
     * it down once per update.
     */
    private int cooldownShoot = 0;
    private static Sound shootSound;
    /**
     * Updates left in a pause; while it is above zero, update skips the behaviour step entirely,
     * so the soldier neither walks nor shoots.
     */
    private int cptHidle;
    /**
     * Vertical bob of the head and arms, 0 or -1 pixel, taken from the leg frame so the upper body
     * dips with each step.
     */
    private int decalBodyY;
    /**
     * Clock for the arm recoil; it is reset to 0 on each shot so arm1ShootAnimation replays from
     * its first frame.
     */
    private float stateTimeShoot = 0;
		
	public SimpleSoldier(int x, int y, BitmapFont font) {
		super(x, y, font);
		initRessources();
		this.position = 1;
        this.entityWidth = 16;
        this.entityHeight = 48;
        this.x += entityWidth / 2;
        // Three hits kill, since tryToTouch removes one life per hit.
        this.life = 3;
        this.maxLife = 3;
        this.angle = 0;
        this.targetedAngle = 0;
        this.shootList = new ArrayList<Shoot>();
		body = new Rectangle(x - entityWidth / 2, y - entityHeight / 2, entityWidth, entityHeight);
		statut = Entity.Statut.HIDLE;		
	}
	
	@Override
	public void initRessources() {
	    // Body sheet rows as used below: row 0 holds the standing legs (cells 0-1) and aiming legs
	    // (cell 3), row 1 six running cells, row 2 the front arm (cells 0-2) and back arm (cells
	    // 4-5); the shot effect sheet uses 16x16 cells.
	    TextureRegion[][] tmp = TextureRegion.split(soldierBodyTexture,CELL_WIDTH, CELL_HEIGHT);
	    TextureRegion[][] tmpHead = TextureRegion.split(soldierHeadTexture,CELL_WIDTH, CELL_HEIGHT);
	    TextureRegion[][] tmpShootEffect = TextureRegion.split(soldierShootAnimationTexture,16, 16);

	    //legs
	    TextureRegion[] legHidleFrames = new TextureRegion[2];
	    TextureRegion[] legShootFrames = new TextureRegion[1];
	    legShootFrames[0] = tmp[0][3];
        for(int i = 0 ; i < 2; ++i){
        	legHidleFrames[i] = tmp[0][i];
        }
        TextureRegion[] legRunFrames = new TextureRegion[6];
        TextureRegion[] legBackRunFrames = new TextureRegion[6];
        // The backward run plays the same six cells in reverse, with cell i taking cell 5 - i.
        for (int i = 0; i < 6; i++) {
            legRunFrames[i] = tmp[1][i];
            legBackRunFrames[i] = tmp[1][5 - i];
        }
        legShootAnimation = new Animation(0.25f, legShootFrames);
        legHidleAnimation = new Animation(0.25f, legHidleFrames);
        legHidleAnimation.setPlayMode(Animation.PlayMode.LOOP);
        legRunAnimation = new Animation(0.15f, legRunFrames);
        legRunAnimation.setPlayMode(Animation.PlayMode.LOOP);
        legBackRunAnimation = new Animation(0.15f, legBackRunFrames);
        legBackRunAnimation.setPlayMode(Animation.PlayMode.LOOP);
        
        //head
        TextureRegion[] headFrames = new TextureRegion[1];       
        // The head is picked once per soldier from a 2-by-8 grid of 16 variants and held by a
        // single-frame animation, so it never changes.
        headFrames[0] = tmpHead[(Constant.RANDOM.nextInt(2))][(Constant.RANDOM.nextInt(8))];
        headAnimation = new Animation(100f, headFrames);
            
        //arms
        TextureRegion[] arm1Frames = new TextureRegion[1];   
        arm1Frames[0] = tmp[2][0];
        arm1Animation = new Animation(0.15f, arm1Frames);  
        
        // The recoil plays cells 0-2 of row 2 at 0.08 s each, lasting 0.24 s of stateTimeShoot;
        // arm1Animation reuses cell 0 as the resting arm.
        TextureRegion[] arm1ShootFrames = new TextureRegion[3]; 
        for (int i = 0; i < 3; i++) {
        	arm1ShootFrames[i] = tmp[2][i];
        }
        arm1ShootAnimation = new Animation(0.08f, arm1ShootFrames);
        
        TextureRegion[] arm2Frames = new TextureRegion[1];   
        arm2Frames[0] = tmp[2][4];        
        TextureRegion[] arm2bFrames = new TextureRegion[1];   
        arm2bFrames[0] = tmp[2][5];
        arm2Animation = new Animation(0.15f, arm2Frames);  
        arm2bAnimation = new Animation(0.15f, arm2bFrames);  
        arm1Sprite = new Sprite();
        arm2Sprite = new Sprite(); 
        
        TextureRegion[] shootEffectFrames = new TextureRegion[5];   
        for(int i = 0; i < 5; ++i) {
        	shootEffectFrames[i] = tmpShootEffect[0][i];
        }    
        // The shot sound is shared by every soldier and loaded once, on the first construction.
        if(shootSound == null) {
            shootSound = Gdx.audio.newSound(Gdx.files.internal("sounds/guns/Gun3.ogg"));
        }
        shootEffectAnimation = new Animation(0.1f, shootEffectFrames);  
	}

	@Override
	public void render(GameMenu game) {
		boolean arm2b = false;
		if(!isDead()) {
		    updateRenderFrame(game);
		    // New sprites are made each frame from the frames just chosen, which are already
		    // flipped to the facing.
		    arm1Sprite = new Sprite(arm1CurrentFrame);
            arm2Sprite = new Sprite(arm2CurrentFrame);
            // tryToTouch sets colorAfterHit to 0; until it climbs back to 1, the batch and both
            // sprites are tinted red by scaling green and blue down.
            if(colorAfterHit < 1f) {
                game.getSpriteBatch().setColor(1f, colorAfterHit, colorAfterHit, 1f);
                arm1Sprite.setColor(1f, colorAfterHit, colorAfterHit, 1f);
                arm2Sprite.setColor(1f, colorAfterHit, colorAfterHit, 1f);
            }
            // Draw order sets the layering: legs, back arm, head, then the front arm on top.
            if (legCurrentFrame != null) {
                game.getSpriteBatch().draw(legCurrentFrame, x - 32 ,y - 32);
            }            
            if (arm2CurrentFrame != null) {
            	if(arm2b){
                    arm2Sprite.setX(x - 32 - 4 * 2 * position);
                }else{
                    arm2Sprite.setX(x - 32 - 4 * position);
                }
                // The arms and head share one vertical offset, so they bob together with
                // renderDecalY and decalBodyY.
                arm2Sprite.setY(y - 32 + renderDecalY + decalBodyY);
                arm2Sprite.setRotation(angle);
                arm2Sprite.draw(game.getSpriteBatch());
            }
            if (headCurrentFrame != null) {
                game.getSpriteBatch().draw(headCurrentFrame, x - 32, y - 32 + renderDecalY + decalBodyY);
            }      
            if (arm1CurrentFrame != null) {
                arm1Sprite.setX(x - 32 - 5 * position);
                arm1Sprite.setY(y - 32 + renderDecalY + decalBodyY);
                arm1Sprite.setRotation(angle);
                arm1Sprite.draw(game.getSpriteBatch());   
            }      
            // White is restored so later draws on the shared batch are not tinted; the 0.05 step
            // fades a hit out over 20 rendered frames, from 0 to 1.
            if(colorAfterHit < 1f) {
                game.getSpriteBatch().setColor(1f, 1f, 1f, 1f);
                arm1Sprite.setColor(1f, 1f, 1f, 1f);
                arm2Sprite.setColor(1f, 1f, 1f, 1f);
                colorAfterHit += 0.05f;
            }
            for(Shoot shoot : shootList) {
                shoot.render(game);
            }
		}		
		// The clocks advance even while dead and are driven by render, so animation speed follows
		// rendered frames.
		stateTime += Gdx.graphics.getDeltaTime();
		stateTimeShoot += Gdx.graphics.getDeltaTime();
	}

    /**
     * Picks each body part's current frame from the status and the two clocks, then flips each
     * frame so its mirrored state matches position.
     */
    private void updateRenderFrame(GameMenu game) {
        if((statut == Entity.Statut.HIDLE || statut == Entity.Statut.SHOOT)) {
            if(herosDetected) {
                // With the hero detected, the legs hold the single aiming cell and the body stays
                // one pixel lower.
                legCurrentFrame = legShootAnimation.getKeyFrame(stateTime, true);
                decalBodyY = -1;
            }else {
                legCurrentFrame = legHidleAnimation.getKeyFrame(stateTime, true);
                // The idle loop has two cells; on the second the upper body drops a pixel, which
                // gives a breathing bob.
                if(legHidleAnimation.getKeyFrameIndex(stateTime) == 1) {
                    decalBodyY = -1;
                }else {
                    decalBodyY = 0;
                }
            }            
        }else if(statut == Entity.Statut.WALK) {
            legCurrentFrame = legRunAnimation.getKeyFrame(stateTime, true);
            // Running cells 0 and 3 are the upright steps; the other four lower the body by one
            // pixel.
            if(legRunAnimation.getKeyFrameIndex(stateTime) == 0 || legRunAnimation.getKeyFrameIndex(stateTime) == 3) {
                decalBodyY = 0;
            }else {
                decalBodyY = -1;
            }
        }else {
            // Any other status plays the idle legs without looping and changes decalBodyY only
            // when the second cell shows.
            legCurrentFrame = legHidleAnimation.getKeyFrame(stateTime, false);
            if(legHidleAnimation.getKeyFrameIndex(stateTime) == 1) {
                decalBodyY = -1;
            }          
        }
        //head and arms
        headCurrentFrame = headAnimation.getKeyFrame(stateTime);    
        // While the shoot flag is set, the front arm plays the recoil on its own clock; otherwise
        // it shows the resting cell.
        if(shoot) {
            arm1CurrentFrame = arm1ShootAnimation.getKeyFrame(stateTimeShoot, false);
        }else {
            arm1CurrentFrame = arm1Animation.getKeyFrame(stateTime, false);
        }
        arm2CurrentFrame = arm2Animation.getKeyFrame(stateTime, false);  
        
        //flip frames to face the current direction
        if(position == -1 && !legCurrentFrame.isFlipX()) {
            legCurrentFrame.flip(true, false);                          
        }else if(position == 1 && legCurrentFrame.isFlipX()) {
            legCurrentFrame.flip(true, false);                          
        }
        if(position == -1 && !headCurrentFrame.isFlipX()) {
            headCurrentFrame.flip(true, false);                          
        }else if(position == 1 && headCurrentFrame.isFlipX()) {
            headCurrentFrame.flip(true, false);                          
        }
        if(position == -1 && !arm1CurrentFrame.isFlipX()) {
            arm1CurrentFrame.flip(true, false);                                  
        }else if(position == 1 && arm1CurrentFrame.isFlipX()) {
            arm1CurrentFrame.flip(true, false);                                  
        }
        if(position == -1 && !arm2CurrentFrame.isFlipX()) {
            arm2CurrentFrame.flip(true, false);                                  
        }else if(position == 1 && arm2CurrentFrame.isFlipX()) {
            arm2CurrentFrame.flip(true, false);                   
        }
    }

	/**
	 * Timers, gravity and arm easing run before the behaviour step so that it sees this update's
	 * position and counters; the shot list is processed whether or not life is left.
	 */
	@Override
	public void update(GameMenu game) {
	    if(life > 0) {
            updateBlockPoints();  
            updateCooldown();  
            gravity(game);         
            // The arm angle moves 2 degrees per update toward targetedAngle and snaps once within
            // 3: going from 0 to 5 it passes 2 and 4, then snaps to 5.
            if(targetedAngle != angle) {
                if(angle < targetedAngle) {
                    angle += 2;
                }else {
                    angle -= 2;
                }
                if(Math.abs(angle - targetedAngle) < 3) {
                    angle = targetedAngle;  
                }
            }         
            // Each branch draws Math.random separately: a detected hero is faced or shot;
            // otherwise 5% of steps look for the hero, about 0.5% of the rest start a pause of 0
            // to 159 updates, and the remainder walk.
            if(cptHidle <= 0) {
                if(herosDetected) {
                    // If the hero is behind the soldier, it turns around and pauses 30 updates
                    // before it can shoot.
                    if((position == -1 && game.getHeros().getX() > x) || (position == 1 && game.getHeros().getX() < x)) {
                        position = -position;
                        cptHidle = 30;
                    }else {
                        shoot(game);
                    }
                }else if(Math.random() < 0.05) {
                    //searching heros
                    if(canSeeHeros(game)) {
                        herosDetected = true;
                    }
                }else if(Math.random() < 0.005) {
                    statut = Entity.Statut.HIDLE;
                    cptHidle = (int) (Math.random() * 160);
                }else {                    
                    statut = Entity.Statut.WALK;
                    int dx = position;
                    // The soldier steps one pixel only if the next pixel ahead is free and there
                    // is ground 16 pixels ahead and 4 below, so it stops at walls and at ledge
                    // edges.
                    if(!game.getLevel().isBlocked(blockPoints, dx, 0, true) 
                            && game.getLevel().isBlocked(blockPoints, dx*16, -4, true)) {                                
                        this.setX(this.getX() + dx);
                    }else {
                        // When blocked or at an edge, a visible hero ends the patrol; otherwise
                        // the soldier pauses up to 159 updates and turns back.
                        if(canSeeHeros(game)) {
                            herosDetected = true;
                        }else{
                            statut = Entity.Statut.HIDLE;
                            cptHidle = (int) (Math.random() * 160);
                            position = -position;
                        }                    
                    }
                }
            }            
            // Once the recoil has played out on stateTimeShoot the soldier leaves SHOOT, and
            // another shot becomes possible when cooldownShoot also reaches zero.
            if(this.shoot && arm1ShootAnimation.isAnimationFinished(stateTimeShoot)) {
                this.shoot = false;
                statut = Entity.Statut.HIDLE;
            }
        }
        // Removing through the iterator drops spent shots mid-loop without a
        // ConcurrentModificationException, and live shots are updated in the same pass.
        Iterator<Shoot> it = shootList.iterator();
        while(it.hasNext()) {
            Shoot shoot = it.next();
            if(shoot.isDestroy()) {
                it.remove();
            }else {
                shoot.update(game);
            }
        }
        if(isDead()) {
            destroy = true;
        }
	}
	
    /**
     * Shots of type ENEMY_SIMPLE, the type this class fires, are ignored, and so is any hit once
     * life is zero. A hit costs one life, restarts the red tint and spawns blood with a flag for
     * whether the point lies right of the soldier; true tells the caller the point struck.
     */
    @Override
	public boolean tryToTouch(GameMenu game, Point p, Shoot.SHOOT_TYPE type) {
        if(life > 0 && type != Shoot.SHOOT_TYPE.ENEMY_SIMPLE) {
            // The body is moved to the current position before the test, because movement does not
            // keep it in step.
            updateCollision(game);
            boolean touch = body.contains(p.getX(), p.getY());
            if(touch) {
                int newCurrentLife = life - 1;
                colorAfterHit = 0f;
                game.addAnimation(x, p.getY(), GameMenu.AnimationType.BLOOD_ANIMATION, p.getX() > x);
                if(newCurrentLife > 0) {
                    life = newCurrentLife;                                      
                }else{
                    life = 0;  
                    die(game);
                }
                return true;
            }
        }
        return false;
	}
    
    /**
     * Nine probe points: each side edge at the feet (y - 24), at y - 16, at the centre and at y +
     * 8, plus the bottom centre; for x = 100 and y = 200 the sides fall at 92 and 108 and the feet
     * at 176.
     */
    private void updateBlockPoints() {
        blockPoints.clear();
        blockPoints.add(new Point(x + entityWidth/2,y - entityHeight/2));
        blockPoints.add(new Point(x + entityWidth/2,y + 8));
        blockPoints.add(new Point(x + entityWidth/2,y- 16));
        blockPoints.add(new Point(x - entityWidth/2,y - entityHeight/2));
        blockPoints.add(new Point(x - entityWidth/2,y + 8));
        blockPoints.add(new Point(x - entityWidth/2,y- 16));
        blockPoints.add(new Point(x + entityWidth/2,y));
        blockPoints.add(new Point(x - entityWidth/2,y));
        blockPoints.add(new Point(x,y - entityHeight/2));
    }
    
    private void updateCooldown() {
        if(cooldownShoot > 0) {
            cooldownShoot--;
        }
        if(cptHidle > 0) {
            cptHidle--;
        }
    }
	
    /**
     * Falls up to 4 pixels per update, one pixel at a time, checking the pixel below the probes
     * each time; moveBlockPoints keeps the probes in step so the next check uses the new height.
     * In JUMP_SHOOT the counter skips ahead, capping the fall at 2 pixels.
     */
    private void gravity(GameMenu game) {
        fall = false;
        for(int i = 0 ; i < 4 && !game.getLevel().isBlocked(blockPoints, 0, -1, true) ; i++) {
            fall = true;
            setY(getY()-1);
            game.translate(0, -1);
            moveBlockPoints(0, -1);
            if(getStatut() == Entity.Statut.JUMP_SHOOT) {
                i++;
            }
        }
    }
    
    protected void updateCollision(GameMenu game) {
        // With renderDecalX at 0, x = 100 and y = 200, the box's corner lands at (84, 168).
        body.setPosition(x + renderDecalX / 2 - 16, y - 32);
    }
    
    /**
     * Fires only when no recoil is running, the cooldown is zero, the arm is within 3 of its
     * target and the hero is visible; a hidden hero clears herosDetected so patrolling resumes.
     */
    @Override
    protected void shoot(GameMenu game) {
        if(!this.shoot && cooldownShoot <= 0) {
            Point p = new Point(game.getHeros().getX(), game.getHeros().getY());
            if(Math.abs(angle - targetedAngle) < 3) {
                if(canSeeHeros(game)) {                
                    int decalShootY = 0; 
                    statut = Entity.Statut.SHOOT;
                    // The bullet follows the line y = a*x + b through soldier and hero: a soldier
                    // at (100, 50) and a hero at (200, 100) give a = 0.5, b = 0 and direction 1.
                    // An equal x makes the float division give an infinite or NaN slope.
                    float a = (p.getYf() - y * 1f)/(p.getXf() - x * 1f);
                    float b = y - a * x;
                    int direction = 1;
                    if(p.getX() < x) {
                        direction = -1;
                    }        
                    Shoot shoot = new Shoot(this.id, this.x, this.y + decalShootY, a, b, direction, Shoot.SHOOT_TYPE.ENEMY_SIMPLE);
                    shoot.setSpeed(6);
                    this.shoot = true;
                    this.cooldownShoot = 45;
                    this.shootList.add(shoot);
                    shootSound.play();
                    stateTimeShoot = 0;
                }else {
                    herosDetected = false;
                }  
            }
        }             
    }
    
}
