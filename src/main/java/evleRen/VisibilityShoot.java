/*
 * Casts an invisible test ray along the line y = a*x + b in 3-pixel steps to learn whether it
 * would reach the hero before the level blocks it. tryToTouchHeros drives the loop through
 * updatePosition and the two collision checks, and render draws only after more than 20 steps.
 */
package evleRen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import gameMap.Entity;
import gameMap.Point;

import java.util.Arrays;

import menu.GameMenu;

public class VisibilityShoot extends Entity{
    protected boolean destroy = false;
    protected boolean active = false;
    protected Point collision;
    protected static final int MAX_VISIBILITY = 100;
    protected static final int MAX_VISIBILITY_EXTENDS = 100;
    protected float a;
    protected float b;
    protected float newX;
    protected float newY;
    protected int initX;
    protected int initY;
    protected int direction;
    protected int cptRender = 0;
    protected TextureRegion shootTextureRegion;
    protected boolean extend;
    
    public VisibilityShoot(int x, int y, float a, float b, int direction, boolean extend) {
	    super(x, y);
	    this.collision = new Point(x,y);
	    this.a = a;
	    this.b = b;
	    this.newY = y;
	    this.newX = x;
	    this.initX = x;
	    this.initY = y;
	    this.direction = direction;
	    this.extend = extend;
    }
       
	/**
	 * Takes up to 100 steps and returns true when the hero is reached first. It returns false on a
	 * wall, on moving more than 496 pixels to either side of the hero, or on dropping below y =
	 * -16; cptRender keeps counting across calls.
	 */
	public boolean tryToTouchHeros(GameMenu game) {
	    int max = MAX_VISIBILITY; 
	    if(extend) {
	        max = MAX_VISIBILITY_EXTENDS;
	    }
	    for(int i = 0 ; i < max ; i++) {
	        cptRender++;
	        updatePosition(game);
	        collision.setX(x);
	        collision.setY(y);
            if(toExplodeHeros(game)) {
                return true;
            }else if(toExplodeCollision(game)){                
                return false;
            }                 
            if(x > (game.getHeros().getX() + 480 + 16) || x < (game.getHeros().getX() - 480 - 16))
            return false;
            if(y < -16) {
                return false;
            }
	    }	    
	    return false;
	}
	
	/**
	 * Infinite or NaN slopes get their own cases. Otherwise a shallow slope steps x by 3 and
	 * computes y, and a steep one steps y and computes x, so no axis jumps more than 3. For a = 2,
	 * b = 0 and direction 1, y rises 3 and x 1.5; with a = -2, y falls 3 so x still advances.
	 */
	private void updatePosition(GameMenu game) {
        if(a == Float.POSITIVE_INFINITY && b == Float.NEGATIVE_INFINITY) {
            newY += 3;
        }else if(a == Float.NEGATIVE_INFINITY && b == Float.POSITIVE_INFINITY) {
            newY -= 3;
        }else if(a == 0 || Float.isNaN(a) || a == Float.NEGATIVE_INFINITY || a == Float.POSITIVE_INFINITY) {
            newX += 3*direction;
        }else if(Float.isNaN(b) || b == Float.NEGATIVE_INFINITY || b == Float.POSITIVE_INFINITY) {
            newY += 3*direction;
        }else {
            //bon vecteur
            if(Math.abs(a) < 1) {                
                newX += 3*direction;
                newY = a * newX + b;
            }else {
                if(a < 0) {
                    newY += -3*direction;
                }else {
                    newY += 3*direction;
                }
                newX = (newY - b) / a;
            }
        }     
        // The float positions accumulate between steps, and truncating them to int gives the
        // coordinates used for collision and drawing.
        x = (int) newX; 
        y = (int) newY; 
	}
	
    @Override
	public void render(GameMenu game) {
        if(cptRender > 20) {
            game.getSpriteBatch().draw(shootTextureRegion, x - 
                    shootTextureRegion.getRegionWidth()/2, y - shootTextureRegion.getRegionHeight() / 2);
        }
    }
	
    protected boolean toExplodeHeros(GameMenu game) {
        return game.getHeros().isTouchWithoutHit(game, collision);
    }
    
    protected boolean toExplodeCollision(GameMenu game) {
        return game.getLevel().isBlocked(Arrays.asList(collision), 0, 0, false, this, false);
    }
    
	
}
