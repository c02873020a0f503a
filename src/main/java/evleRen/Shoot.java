/*
 * A projectile that travels along a line or along a parabola and ends at the first blocked point
 * or hit. Each update runs speed sub-steps. Each sub-step moves the position with updatePosition
 * or updateCurvePosition, copies it into collision and asks toExplode whether the level is blocked
 * there or the enemy generator reports a hit. A hit adds an impact animation and sets destroy, as
 * does leaving the band around the hero.
 */
package evleRen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import gameMap.Entity;
import gameMap.Point;

import java.util.Arrays;

import menu.GameMenu;

public class Shoot extends Entity{


	public enum SHOOT_TYPE {
		HEROS_SIMPLE, ENEMY_SIMPLE, MEDUSA, NEUTRAL_SIMPLE
	}
	
	protected TextureRegion textureRegion;
	protected boolean destroy=false;
	protected boolean active=false;
	protected Point collision;
	protected int speed=7;


	private static final Texture gunShootTexture = new Texture("weapons/gunShoot.png");
	private static final Texture enemyGunShootTexture = new Texture("weapons/enemyGunShoot.png");
	private static final Texture neutralShootTexture = new Texture("weapons/neutralShoot.png");
	
	private static final Sound impactSound = Gdx.audio.newSound(Gdx.files.internal("sounds/lazerImpact.ogg"));
	
	private static final TextureRegion gunShootTextureRegion=new TextureRegion(gunShootTexture);
	private static final TextureRegion enemyGunShootTextureRegion=new TextureRegion(enemyGunShootTexture);
	private static final TextureRegion neutralShootTextureRegion=new TextureRegion(neutralShootTexture);
	
	
	protected float coefficientA;
	protected float coefficientB;
	protected float coefficientC;
	protected float acceleration=0;
	protected  float newX ;
	protected  float newY ;
	protected int initX;
	protected int initY;
	protected int direction;
	/**
	 * Total sub-steps taken; render hides the shot until this passes 20, e.g. speed 7 shows it
	 * from the third update (21), speed 2 from the eleventh (22).
	 */
	protected int cptRender=0;
	protected TextureRegion shootTextureRegion; 
	protected boolean curveShoot=false;
	protected int maxY=0;
	protected boolean down=false;
	protected SHOOT_TYPE shootType;
	protected int originId; //Shoot can't touch its origin (entity that create the shoot)

	
	
	/**
	 * Straight shot: a and b define the line for updatePosition, and direction is the per-step
	 * offset on the stepped axis.
	 */
	public Shoot(int originId, int x, int y, float a, float b, int direction, SHOOT_TYPE type) {
		super(x, y);
		this.collision=new Point(x,y);
		this.coefficientA=a;
		this.coefficientB=b;  
		this.newY=y;
		this.newX=x;
		this.initX=x;
		this.initY=y;
		this.direction=direction;
		this.shootType=type;
		this.shootTextureRegion= getTextureRegion();
		this.originId=originId;
		this.curveShoot=false;
	}
	

	/**
	 * Curved shot: y = a*dx*dx + b*dx + initY with dx = x - initX; direction stays 0 because
	 * updateCurvePosition takes its sign from b.
	 */
	public Shoot(int originId, int x, int y, float a, float b,float c, int initSpeed, SHOOT_TYPE type) {
		super(x, y);
		this.collision=new Point(x,y);
		this.coefficientA=a;
		this.coefficientB=b;
		this.coefficientC=c; 
		this.newY=y;
		this.newX=x;
		this.initX=x;
		this.initY=y;
		this.speed=initSpeed;
		this.shootType=type;
		this.shootTextureRegion= getTextureRegion();
		
		this.originId=originId;
		this.curveShoot=true;
	}
	
	private TextureRegion getTextureRegion(){
		if(shootType==SHOOT_TYPE.HEROS_SIMPLE){
			return gunShootTextureRegion;
		}else if(shootType==SHOOT_TYPE.ENEMY_SIMPLE){
			return enemyGunShootTextureRegion;
		}else if(shootType==SHOOT_TYPE.MEDUSA || shootType==SHOOT_TYPE.NEUTRAL_SIMPLE){
			return neutralShootTextureRegion;
		}
		// Every SHOOT_TYPE constant is matched above, so this null is reached only for a null
		// type.
		return null;	
	}
	

	@Override
	public void update(GameMenu game) {
		// Collision is tested after every sub-step rather than once per update, and the loop stops
		// at the first explosion or exit.
		for(int i=0; i<speed; i++){
			cptRender++;

			if(curveShoot){
				this.updateCurvePosition(game);
			}else{
				this.updatePosition(game);
			}
			
			
			collision.setX(this.x);
			collision.setY(this.y);
			
			if(toExplode(game)){
				this.addExplodeAnimation(game);
				destroy=true;
				break;
			}
			
			 
			// Gone once more than 496 px left or right of the hero, or below y = -16.
			if(x>game.getHeros().getX()+480+16 
					|| x<game.getHeros().getX() - 480-16
					|| y<-16){
					destroy=true;
					break;
			}
				
		}
		
		
	}
	
	private void updatePosition(GameMenu game){

		if(coefficientA==Float.POSITIVE_INFINITY && coefficientB==Float.NEGATIVE_INFINITY){
			this.newY=this.newY+1;
		}else
			if(coefficientA==Float.NEGATIVE_INFINITY && coefficientB==Float.POSITIVE_INFINITY){
				this.newY=this.newY-1;
			}else
				if(coefficientA==0 || Float.isNaN(coefficientA) || coefficientA==Float.NEGATIVE_INFINITY|| coefficientA==Float.POSITIVE_INFINITY){
					this.newX=this.newX+direction;
				}else
					if(Float.isNaN(coefficientB)|| coefficientB==Float.NEGATIVE_INFINITY || coefficientB==Float.POSITIVE_INFINITY){
						this.newY=this.newY+direction;
					}else{
						if(Math.abs(coefficientA)<1){
							this.newX=this.newX+direction;
							this.newY= coefficientA*newX + coefficientB;
						}else{
							if(coefficientA<0){
								this.newY=this.newY-direction;

							}else{
								this.newY=this.newY+direction;
							}
							this.newX=(newY - coefficientB)/coefficientA;

						}


					}
		
		
		
		
		x=(int)newX;
		y=(int)newY;
	}
	
	
	private void updateCurvePosition(GameMenu game){

		// Horizontal distance from the launch point; the parabola is evaluated ahead of x by speed
		// while rising or speed/2 while falling, while x itself moves one unit per step.
		float newX = x-initX;
		int direction=1;
		if(coefficientB<0){
			direction=-1;
		}
		if(down){
			this.newY=this.newY-speed;
			newX= newX + (speed/2)*direction;
			float newY= (coefficientA*(newX*newX))+ coefficientB*newX+initY;
			float gap = newY - y;
			// While falling, y drops by at most speed per step, so the descent does not jump when
			// the curve steepens.
			if(Math.abs(gap)>speed){
				newY=y-speed;
			}
			x=x+direction;
			y=(int)newY;
		}else{
			// Rising, e.g. a=-0.01, b=1, initY=100, speed 2 at launch gives dx 2 and y = -0.04 + 2
			// + 100 = 101.96, stored as 101.
			newX= newX + speed*direction;
			float newY= (coefficientA*(newX*newX))+ coefficientB*newX+initY;
			x=x+direction;
			y=(int)newY;
			// Rising ends on the first step whose truncated y does not exceed maxY, which can come
			// a little before the true peak when two steps truncate to the same value.
			if(y>maxY){
				maxY=y;
			}else{
				down=true;
			}
		}

	}

	@Override
	public void render(GameMenu game) {
		if(cptRender > 20){
			
			game.getSpriteBatch().draw(shootTextureRegion, x -shootTextureRegion.getRegionWidth()/2, y - shootTextureRegion.getRegionHeight()/2);
		}
		
	}
	
	protected boolean toExplode(GameMenu game){

		// Blocked level point, or a hit reported by the enemy generator, which receives originId
		// and shootType.
		if(game.getLevel().isBlocked(Arrays.asList(collision), 0, 0, true, this, false) 
			|| game.getBadGuyGenerator().someoneIsTouch(game, collision, this.originId, shootType) ){
        	return true;
        }else{
        	return false;
        }
	}
	
	/**
	 * NEUTRAL_SIMPLE gets no impact animation or sound.
	 */
	private void addExplodeAnimation(GameMenu game)	{
		if(this.shootType==SHOOT_TYPE.HEROS_SIMPLE){
			game.addAnimation(x, y, GameMenu.AnimationType.SHOOT_COLLISION, false);
			impactSound.play(0.3f);
		}else if(this.shootType==SHOOT_TYPE.ENEMY_SIMPLE){
			game.addAnimation(x, y, GameMenu.AnimationType.SHOOT_ENEMY_COLLISION, false);
			impactSound.play(0.2f);
		}else if(this.shootType==SHOOT_TYPE.MEDUSA){
			game.addAnimation(x, y, GameMenu.AnimationType.SHOOT_MEDUSA_COLLISION, false);
			impactSound.play(0.2f);
		}

	}
	
	@Override
	public boolean isDestroy(){
		return this.destroy;
	}
	
	
	public  void  setDestroy(boolean b){
		this.destroy=b;
	}
	
	public void setSpeed(int speed){
		this.speed=speed;
	}
	
	public int getOriginId(){
		return this.originId;
	}

	
	


	
}
