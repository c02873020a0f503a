/*
 * Base class for enemies. It holds facing, hit rectangles, life, shots and a short dialog line,
 * and leaves resources, hit tests and shooting to subclasses. render draws the current frame
 * turned toward position and advances stateTime, which also times the delay that isDecomposer
 * waits after death. update forwards to the enemy's shots, which keep running after death while
 * still active. canSeeHeros checks range, facing and a VisibilityShoot line to decide sight, and
 * sets targetedAngle toward the hero.
 */
package gameMap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import evleRen.Shoot;
import evleRen.VisibilityShoot;

import java.util.List;

import menu.GameMenu;

public abstract class Enemy extends Entity {
	protected TextureRegion currentFrame;
	/**
	 * -1 equals LOOK_LEFT, so enemies start facing left.
	 */
	protected int position = -1;
	protected static final int CELL_WIDTH = 48;
	protected static final int CELL_HEIGHT = 48;
	protected List<Shoot> shootList;
	protected static Sound shootSound;
	protected static Sound missSound;
	protected static Sound diedSound;
	protected static Sound searchSound;
	protected static Sound hohoSound;
	protected static Sound fuyonsSound;
	protected Rectangle body;
	protected Rectangle shield;
	protected boolean canMove = true;
	protected int gain = 1;
	protected int activateX = 0;
	protected int decalYDialog = 0;
	protected int decalXDialog = 0;
	protected int life = 1;
	protected int maxLife = 1;
	protected float colorAfterHit = 1;
	protected boolean herosDetected = false;
	protected float angle = 0;
	protected float targetedAngle = 0;
	protected float stateTime;
	protected float dieTime = 0;
	protected float waitTime = 0;
	protected int jumpY = 0;
	protected int renderDecalX = 0;
	protected int renderDecalY = 0;
	protected BitmapFont font;
	protected String[] dialogs;
	protected int dialogIndex = 0;
	protected int cptDialog = 0;
	/**
	 * Number of render calls a dialog line stays, counted down in cptDialog.
	 */
	protected final static int DIALOG_DURATION = 150;
	
	public Enemy(int x, int y, BitmapFont font) {
		super(x, y);
		canMove = true;
		active = true;
		this.font = font;
		// initDialogs runs inside this constructor, before subclass field initialisers, so
		// overrides must not rely on subclass fields.
		initDialogs();
	}
	
	public abstract void initRessources();

	@Override
	public void render(GameMenu game) {
		if (active) {
			if (currentFrame != null) {
				// flip changes the TextureRegion itself, so the frame keeps its orientation
				// between calls and is flipped only when it faces the wrong way; DIE_TANK frames
				// are never flipped to face right.
				if (position == Entity.LOOK_RIGHT && !currentFrame.isFlipX() && statut != Statut.DIE_TANK) {
					currentFrame.flip(true, false);
				} else if (position == Entity.LOOK_LEFT && currentFrame.isFlipX()) {
					currentFrame.flip(true, false);
				} 
				// The 24 px offsets centre the 48x48 cell on x, y.
				game.getSpriteBatch().draw(currentFrame, x - 24 + renderDecalX, y - 24 + renderDecalY);
			}
			renderDialog(game);
			// stateTime stops while paused, so animations and the death delay freeze with the
			// game.
			if(!game.isInPause()) {
				stateTime += Gdx.graphics.getDeltaTime();
			}
		} 
	}
	
	public void renderShoot(GameMenu game) {
		for(Shoot shoot : shootList) {
			if(!isDead() || shoot.isActive()) {
				shoot.render(game);
			}
		}
	}

	public void renderDialog(GameMenu game) {
		if(cptDialog > 0 && dialogs != null) {
			cptDialog--;
			// Index 0 is never drawn, and text appears only after the first 15 of the 150 calls.
			// It is centred at 4 px per character, so a 10-character line starts 20 px left of x,
			// and a dark grey copy 1 px lower acts as a shadow.
			if(dialogIndex > 0  && cptDialog < DIALOG_DURATION - 15) {
				int dX = x-dialogs[dialogIndex].length()*4/2 + decalXDialog;
				int dY = y+(24+4) + decalYDialog;
				font.setColor(0.25f,0.25f,0.25f,1);
				font.draw(game.getSpriteBatch(), dialogs[dialogIndex], dX, dY - 1);
				font.setColor(1,1,1,1);
				font.draw(game.getSpriteBatch(), dialogs[dialogIndex], dX, dY);
			}
		}
	}
	
	public boolean isDecomposer() {
		// die resets both stateTime and dieTime to 0, so this turns true after 5 seconds of
		// unpaused rendering once life is at or below zero.
		if(isDead() && stateTime - this.dieTime >= 5) {
			return true;
		}
		return false;
	}
	
	protected boolean lookTheHero(GameMenu game) {
		boolean change = false;
		// True when the hero is to the left and position is not LOOK_RIGHT, or to the right and
		// position is not LOOK_LEFT; an equal x gives false.
		if((game.getHeros().getX() - x < 0 && position != Entity.LOOK_RIGHT) 
				|| game.getHeros().getX() - x > 0 && position != Entity.LOOK_LEFT) {
			
			change = true;
		}
		return change;
	}

	public abstract boolean tryToTouch(GameMenu game, Point p, Shoot.SHOOT_TYPE shootType);

	public int getPosition() {
		return position;
	}
	
	protected void die(GameMenu game) {
		statut = Entity.Statut.DIE;
		stateTime = 0;
		dieTime = stateTime;
	}

	@Override
	public void update(GameMenu game) {
		if(!active) {
			return;
		} else {
			for(Shoot shoot : shootList) {
				if(!isDead() || shoot.isActive()) {
					shoot.update(game);
				}
			}
			if (game.isDebug()) {
				debugger(game);
			}
		}
	}
	
	public boolean isDead() {
		if (life <= 0) {
			return true;
		}
		return false;
	}

	protected abstract void shoot(GameMenu game);
	
	public void setCanMove(boolean b) {
		this.canMove = b;
	}
	
	public void setActivateX(int activateX) {
		this.activateX = activateX;
	}
	
	public void initDialogs() {};
	
	public void startDialog(int index) {
		// Out-of-range indexes are ignored.
		if(dialogs != null && dialogs.length > index) {
			cptDialog = DIALOG_DURATION;
			dialogIndex = index;
		}
	}

	protected void debugger(GameMenu game) {
		game.addDebugRectangle(body.x, body.y, body.width, body.height, null);
	}

	public boolean canSeeHeros(GameMenu game) {
		boolean canSee = false;
		Point p = new Point(game.getHeros().getX(), game.getHeros().getY());
		// The hero must be within 320 px horizontally and 135 px vertically.
		if (Math.abs(p.getX() - x) > 320 || Math.abs(p.getY() - y) > 135 ) {
			return false;
		}
		
		// on calcule equa de droite entre l'enemy et le heros
		float a = (p.getYf() - y*1.0f) / (p.getXf() - x*1.0f);
		float b = y - a*x;
		
		int direction = 1;
		if(p.getX() < x) {
			direction = -1;
		} 
		
		
		// The sight line is cast only when the enemy faces the hero or has already detected it;
		// the last VisibilityShoot argument is whether the enemy has lost life.
		if((position == Entity.LOOK_LEFT && p.getX() < x) || (position == Entity.LOOK_RIGHT && p.getX() > x) || herosDetected) {
			VisibilityShoot shoot = new VisibilityShoot(x, y, a, b, direction, life< maxLife);
			canSee = shoot.tryToTouchHeros(game);
		}
		
		if(canSee == true) {
			float ab = p.getX() - this.x;
			float ac = p.getY() - this.y;
			// atan of the slope gives degrees between -90 and 90; a hero 100 px right and 100 px
			// up gives 45. At the same point 0/0 yields NaN, which is replaced by 0.
			targetedAngle = (float) Math.toDegrees(Math.atan(ac/ab));
			if (Float.isNaN(targetedAngle)) {
				targetedAngle = 0;
			}
		} else {
			targetedAngle = 0;
		}
		return canSee;
	}
}
