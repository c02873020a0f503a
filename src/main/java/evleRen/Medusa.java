/*
 * An enemy that wanders at random and fires a fan of three projectiles when it can see the hero.
 * update moves it by a random dx, dy for a countdown of steps, picking a new direction when the
 * level blocks its block points. It sometimes calls shoot, which fills shootList and sets statut
 * to SHOOT until the shoot animation ends. The same update steps and prunes the projectiles.
 * tryToTouch takes one life per hit from non-Medusa projectiles.
 */
package evleRen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import game.Constant;
import game.Utils;

import gameMap.Enemy;
import gameMap.Point;

import java.util.ArrayList;
import java.util.Iterator;

import menu.GameMenu;

public class Medusa extends Enemy{

    private static final Texture medusaTexture = new Texture("characters/medusa.png");
	//graphics
	private Animation shootAnimation;
	private Animation hidleAnimation;
	private Animation shootEffectAnimation;
	private TextureRegion currentTexture;
	private int position=1 ;
	private static final int CELL_WIDTH = 64;
	private static final int CELL_HEIGHT = 64;
	
	//logic
	private boolean shoot;
	private int cooldownShoot=0;
	private Sound shootSound ;
	private int cptHidle ;
	private int cptMove;
	private int dx;
	private int dy;
	private float stateTimeShoot = 0;

	
	public Medusa(int x, int y, BitmapFont font) {
		super(x, y, font);
		
		initRessources();
		position=1;
		entityWidth = 18;
		entityHeight = 48;
		// x moves right by half the width (9); body is placed again from x in updateCollision
		// before each hit test.
		this.x += entityWidth/2;
		life=5;
		maxLife=5;
		
		this.shootList = new ArrayList<Shoot>();
		
		
		this.body = new Rectangle(x-entityWidth/2, y-entityHeight/2, entityWidth, entityHeight);
		statut=Statut.HIDLE;
	}

	@Override
	public void initRessources() {
		// 64x64 sheet: row 1 gives four looping idle frames and row 2 gives five shoot frames
		// played once, finished after 0.40 s.
		TextureRegion[][] tmp = TextureRegion.split(medusaTexture, CELL_WIDTH, CELL_HEIGHT);
		TextureRegion[] hidleFrames = new TextureRegion[4];
		for (int i = 0; i < 4; i++) {
			hidleFrames[i] = tmp[1][i];
		}
		TextureRegion[] shootFrames = new TextureRegion[5];
		for (int i = 0; i < 5; i++) {
			shootFrames[i] = tmp[2][i];
		}
		hidleAnimation = new Animation(0.15f, hidleFrames);
		hidleAnimation.setPlayMode(Animation.PlayMode.LOOP);
		shootAnimation = new Animation(0.08f, shootFrames);
		shootAnimation.setPlayMode(Animation.PlayMode.NORMAL);	
	}

	@Override
	public void render(GameMenu game) {
		if(!isDead()){
			
	    	this.updateRenderFrame(game);

	    	// colorAfterHit is 0 right after a hit, so the frame is drawn with green and blue
	    	// removed; adding 0.05 per render restores normal colour after 20 renders.
	    	if(colorAfterHit<1){
	    		game.getSpriteBatch().setColor(1.0f, colorAfterHit, colorAfterHit, 1); 
	    	}
			
			if(currentFrame!=null){
				game.getSpriteBatch().draw(currentFrame,  this.x-32 , this.y-32);	
			}
			if(colorAfterHit<1){
				game.getSpriteBatch().setColor(1.0f, 1.0f, 1.0f, 1); 
				colorAfterHit+=0.05f;
			}
			
			
			for(Shoot shoot : shootList){
	    		shoot.render(game);
	    	} 
			
		}
		stateTime += Gdx.graphics.getDeltaTime();
		stateTimeShoot += Gdx.graphics.getDeltaTime();
		
	}
	
	
	private void updateRenderFrame(GameMenu game){
		
			if(this.statut ==  Statut.SHOOT){
				currentFrame = shootAnimation.getKeyFrame(stateTimeShoot, true);
			}else{
				currentFrame = hidleAnimation.getKeyFrame(stateTime, true);
			}	
		
	}


	@Override
	public void update(GameMenu game) {
		
		if(life >0){
			this.updateBlockPoints();
			this.updateCooldown();
		
			// Moving phase: cptMove counts steps down; a blocked step is skipped and instead picks
			// a new direction and adds a random count of extra steps.
			if(cptMove>=0){
				cptMove--;
				if(!game.getLevel().isBlocked(this.blockPoints, dx, dy, true)){
					this.x=this.x+dx;
					this.y=this.y+dy;
				}else{ //find new aleat direction
					dx = Utils.nextRandomInt(-1, 1);
					dy = Utils.nextRandomInt(-1, 1);
					cptMove=cptMove + Constant.RANDOM.nextInt(64);
				}
			}else if(cptHidle<=0){ // Hidle == no movement
				dx = Utils.nextRandomInt(-1, 1);
				dy = Utils.nextRandomInt(-1, 1);
				cptMove=Constant.RANDOM.nextInt(64);	
			}
			
	
			if(!shoot){
				// Random gate on top of the cooldown and sight checks in shoot.
				if(Constant.RANDOM.nextInt(100)<2){
					this.shoot(game);
				}
			}
		}
		
		
		// Runs even after death, so statut returns to HIDLE once the 0.40 s shoot animation has
		// played.
		if(shoot ||  statut==Statut.SHOOT){
			 if(shootAnimation.isAnimationFinished(stateTimeShoot)){
					shoot=false;
					statut=Statut.HIDLE;
			}
		}
		
		  //shoot update

        Iterator<Shoot> it = shootList.iterator();
        while (it.hasNext()) {
        	Shoot shoot = it.next();
        	if(shoot.isDestroy()){
        		it.remove();
        	}else{
        		shoot.update(game);
        	}
        }
        
        if(isDead()){
	    	this.destroy=true;
	    }
	}

	@Override
	public boolean tryToTouch(GameMenu game, Point projectil, Shoot.SHOOT_TYPE type) {
		if(this.life>0  && type!= Shoot.SHOOT_TYPE.MEDUSA){ //Medusa can't shoot herself
			// The body is moved to the current x, y before the containment test, since update
			// changes position without touching it.
			updateCollision(game);
			boolean touch = this.body.contains(projectil.getX(), projectil.getY());
			if(touch ){
				// Each hit removes one life. The last one sets it to 0 and calls die.
				int newCurrentLife = life-1;
				this.colorAfterHit=0;
				game.addAnimation(x, projectil.getY(), GameMenu.AnimationType.BLOOD_ANIMATION, projectil.getX()>x);
				if(newCurrentLife>0){
					this.life=newCurrentLife;
				}else{
					this.life=0;
					die(game);
					
				}
				
				return true;
				
			}
		}
		
		
		return false;
	}
	
	
	/**
	 * Rebuilt each update from corners and side midpoints of a box reaching entityWidth left and
	 * right and entityHeight up and down, plus (x, y-entityHeight); e.g. at (100, 200) the corners
	 * sit at x 82 and 118, y 152 and 248.
	 */
	private void updateBlockPoints(){
		blockPoints.clear();
		
		blockPoints.add(new Point(x + this.entityWidth, y-entityHeight));
		blockPoints.add(new Point(x + this.entityWidth, y+entityHeight));
		blockPoints.add(new Point(x - this.entityWidth,y-entityHeight));
		blockPoints.add(new Point(x - this.entityWidth, y+entityHeight));
		blockPoints.add(new Point(x + this.entityWidth, y+entityHeight));
		blockPoints.add(new Point(x - this.entityWidth, y-entityHeight));
		blockPoints.add(new Point(x + this.entityWidth, y-entityHeight/2));
		blockPoints.add(new Point(x + this.entityWidth, y+entityHeight/2));
		blockPoints.add(new Point(x - this.entityWidth, y-entityHeight/2));
		blockPoints.add(new Point(x - this.entityWidth, y+entityHeight/2));
		blockPoints.add(new Point(x , y-entityHeight));
	
	}
	
	private void updateCooldown(){
		if(cooldownShoot>0){
			cooldownShoot--;
		}
		
		if(cptHidle>0){
			cptHidle--;
		}
		
	}
	

	protected void updateCollision(GameMenu game){
		this.body.setPosition(this.x + this.renderDecalX / 2 - 16, this.y - 32);
	}
	
	
	@Override
	protected void shoot(GameMenu game) {
		// Fires only when no shot is in progress and the 25-update cooldown has run out; not
		// seeing the hero clears herosDetected.
		if(!shoot && cooldownShoot <=0){
			if(this.canSeeHeros(game)){
				
				int decalShootY = 12;
				
				statut=Statut.SHOOT;
				
				// Straight projectile: slope 0 with direction 2 moves x by 2 per step, and speed 2
				// gives two steps, 4 px, per update.
				Shoot straightShoot = new Shoot(this.id,this.x, this.y+decalShootY, 0, 1, 2, Shoot.SHOOT_TYPE.MEDUSA);
				straightShoot.setSpeed(2);
				
				
				// Curved pair: parabolas with a = -0.01 and b = 1 or -1, so the sign of b sends
				// one right and one left.
				Shoot rightCurveShoot = new Shoot(this.id,this.x, this.y+decalShootY, -0.01f, 1, 0, 2, Shoot.SHOOT_TYPE.MEDUSA);
				Shoot leftCurveShoot = new Shoot(this.id,this.x, this.y+decalShootY, -0.01f,-1, 0, 2, Shoot.SHOOT_TYPE.MEDUSA);
				
				shoot=true;
				cooldownShoot=25;
				shootList.add(straightShoot);
				shootList.add(rightCurveShoot);
				shootList.add(leftCurveShoot);
				
				stateTimeShoot=0;
				
		} else{
			herosDetected=false;
		}
			
		}
		
	}
}
