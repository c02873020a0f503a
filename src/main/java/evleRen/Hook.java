/*
 * Sends a hook head along a straight line and then drags the hero along the path it took. Until
 * fixed, each update runs up to 100 steps of updatePosition, keeps every fifth position in
 * lstPoints and lets toExplode set fixed once the level is blocked at the collision point. After
 * that, each update removes the oldest kept point and moves the hero to it with
 * translateWithBlock, until the list empties or destroy is set. render draws the head sprite at
 * each kept point.
 */
package evleRen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import gameMap.Entity;
import gameMap.Point;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import menu.GameMenu;

public class Hook extends Entity {

	protected TextureRegion textureRegion;
	protected boolean destroy=false;
	protected boolean active=false;
	protected Point collision;
	protected int vitesse=5;
	protected boolean fixed=false;
	protected boolean fail=false;// Hook didn't fix anything and will be destroy soon
	//render
	private static final Texture hookHeadTexture = new Texture("weapons/hookHead.png");
	private static final TextureRegion hookHeadTextureRegion=new TextureRegion(hookHeadTexture);
	
	/**
	 * These are created when the class is first initialized, so the class must first be used after
	 * libGDX has set up graphics and audio.
	 */
	private static final Sound hookSound = Gdx.audio.newSound(Gdx.files.internal("sounds/hook.ogg"));
	private static final Sound hookImpactSound = Gdx.audio.newSound(Gdx.files.internal("sounds/hookImpact.ogg"));
	
	/**
	 * Line y = coefficientA*x + coefficientB; infinite or NaN values select the axis-aligned moves
	 * in updatePosition.
	 */
	protected float coefficientA;
	protected float coefficientB;
	protected  float newX ;
	protected  float newY ;
	protected int initX;
	protected int initY;
	protected int direction;

	/**
	 * Counts consecutive results of 1 from translateWithBlock; the eighth in a row (cptDecal 7 >
	 * 6) destroys the hook.
	 */
	private int cptDecal=0;
	
	
	//hook head shot
	private List<Point> lstPoints=new ArrayList<Point>();
	private Hook midleHook;
		
	public Hook(int x, int y, float a, float b, int direction) {
		super(x, y);
		this.collision=new Point(x,y);
		this.coefficientA=a;
		this.coefficientB=b;  
		this.newY=y;
		this.newX=x;
		this.initX=x;
		this.initY=y;
		this.direction=direction;
		fixed=false;
		hookSound.play(0.5f);
		lstPoints.clear();
		
			
		
	}

	@Override
	public void update(GameMenu game) {
		
		
		if (!fixed && !fail){
			int cpt=0;
			while(!fixed && cpt<100){
				cpt++;
				if(cpt%5==0){
					lstPoints.add(new Point(x,y));
				}
				
				// Set before the move, so toExplode tests the point reached by the previous step.
				collision.setX(this.x);
				collision.setY(this.y);
				updatePosition(game);
				toExplode(game);
				
				
			}
			
			// out of the visible area around the hero
			if(x>game.getHeros().getX()+ 480+16 
					|| x<game.getHeros().getX()- 480-16
					|| y<-16){
					destroy=true;
			}
		}else
			if(!destroy && !lstPoints.isEmpty()){
				
				// Oldest point first, so the hero retraces the flight in launch order.
				Point p = lstPoints.remove(0);
				int dx=p.getX()-game.getHeros().getX();
				int dy=p.getY()-game.getHeros().getY();
				int translateReturn = game.getHeros().translateWithBlock(game, dx, dy);
				if(translateReturn==-1){
					destroy=true;
					cptDecal=0;
				}else if(translateReturn==0){
					cptDecal=0;
				}else if(translateReturn==1){
					if(cptDecal>6){ //Unblocking
						destroy= true;
					}else{
						cptDecal++;
					}
	
				}
			}
		
	}

	private void updatePosition(GameMenu game){

		// These two infinity pairs mean a vertical line: y steps by exactly +1 or -1.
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
						// Shallow slope: x steps and y is solved, e.g. A=0.5, B=10, newX=20,
						// direction 1 gives newY 20.5 and y 20.
						if(Math.abs(coefficientA)<1){
							this.newX=this.newX+direction;
							this.newY= coefficientA*newX + coefficientB;
						}else{
							// Steep slope: y steps, flipped for negative A, and x is solved, e.g.
							// A=2, B=0, newY 10 to 11 gives newX 5.5 and x 5.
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
	
	public void updatePointPosition(GameMenu game, int dx, int dy){
		
	}
	

	
	public boolean isFixed(){
		return this.fixed;
	}

	
	public List<Point> getListPoint(){
		return this.lstPoints;
	}
	@Override
	public void render(GameMenu game) {
		if(!destroy){
			for(Point p : lstPoints){
				game.getSpriteBatch().draw(hookHeadTextureRegion, p.getX() -hookHeadTextureRegion.getRegionWidth()/2 , p.getY() -hookHeadTextureRegion.getRegionHeight()/2);
			}
			if(active && !destroy && textureRegion!=null){
				game.getSpriteBatch().draw(hookHeadTextureRegion, x -hookHeadTextureRegion.getRegionWidth()/2, y - hookHeadTextureRegion.getRegionHeight()/2);
			}
		}
		
	}
	
	
	/**
	 * Always returns false; the result travels through fixed, which also keeps the impact sound to
	 * one play.
	 */
	protected boolean toExplode(GameMenu game){
		if(!fixed){
			if(game.getLevel().isBlocked(Arrays.asList(collision), 0, 0, false)){
				fixed=true;
				hookImpactSound.play(0.5f);
			}
		}
		
		return false;
	}

	
	

}
