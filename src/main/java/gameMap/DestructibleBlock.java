/*
 * Models a breakable map block whose life, size, sprite sheet and gravity come from its
 * BLOCK_TYPE. The constructor builds a collision rectangle and four corner points around the spawn
 * position. For falling types, update drops the block pixel by pixel until the level reports the
 * corner points blocked, moving the points, y and the rectangle together. Hits lower the life,
 * which picks the drawn sprite column and, at zero, turns collisions off and marks the block
 * destroyed.
 */
package gameMap;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import menu.GameMenu;

public class DestructibleBlock extends Entity {
	// Crate #########################
	public enum BLOCK_TYPE {
		JUNGLE, JUNGLE_BOX, WOOD_BOX;
	}

	private static final Texture jungleTexture = new Texture("mapItems/jungleBlock.png");
	private static final Texture woodBoxTexture = new Texture("mapItems/woodBox.png");
	private static final TextureRegion[][] jungleTextureRegion = TextureRegion.split(jungleTexture, 16, 16);
	private static final TextureRegion[][] woodBoxTextureRegion = TextureRegion.split(woodBoxTexture, 48, 48);
	/**
	 * Points to one of the shared static sheets; the row is picked by line and the column by
	 * damage taken.
	 */
	private TextureRegion[][] currentTextureRegion;
	private int maxLife;
	private int currentLife;
	private int line;
	private boolean gravity;
	/**
	 * Pixels of fall tried per update; grows by one each update while gravity is on, up to
	 * MAX_GRAVITY_ACCELERATION.
	 */
	private int gravityAcceleration = 1;
	private static final int MAX_GRAVITY_ACCELERATION = 8;
	private Rectangle collision;

	public DestructibleBlock(int x, int y, BLOCK_TYPE blockType, int line) {
		super(x, y);
		entityHeight = 16;
		entityWidth = 16;
		maxLife = 1;
		currentLife = 1;
		this.line = line;
		gravityAcceleration = 1;
		if (blockType == BLOCK_TYPE.JUNGLE) {
			this.currentTextureRegion = jungleTextureRegion;
			this.maxLife = 3;
			this.currentLife = 3;
			this.gravity = false;
			// This shifts the y field used for drawing; the collision box and corner points below
			// are built from the constructor parameter y.
			this.y -= 2;
		} else if (blockType == BLOCK_TYPE.JUNGLE_BOX) {
			this.currentTextureRegion = jungleTextureRegion;
			this.maxLife = 2;
			this.currentLife = 2;
			this.gravity = true;
			this.y -= 2;
		} else if(blockType == BLOCK_TYPE.WOOD_BOX) {
			this.currentTextureRegion = woodBoxTextureRegion;
			this.y -= 4;
			entityHeight = 24;
			entityWidth = 24;
			this.maxLife = 4;
			this.currentLife = 4;
			this.gravity = true;
		}
		// This is a box of the block's size centred on the spawn point, 2 px shorter at the top.
		// For a 16x16 block at x=100, y=50 it is (92, 42, 16, 14).
		collision = new Rectangle(x - (entityWidth/2), y - (entityHeight/2), entityWidth, entityHeight-2);
		blockPoints = new ArrayList<Point>();
		// Corner points are inset 2 px at the sides and 2 px from the top, matching the collision
		// box; update passes them to isBlocked to test a one-pixel drop.
		blockPoints.add(new Point(x - (entityWidth/2) + 2, y - (entityHeight/2)));
		blockPoints.add(new Point(x - (entityWidth/2) + 2, y + (entityHeight/2) - 2));
		blockPoints.add(new Point(x + (entityWidth/2) - 2, y - (entityHeight/2)));
		blockPoints.add(new Point(x + (entityWidth/2) - 2, y + (entityHeight/2) - 2));
	}

	@Override
	public void update(GameMenu game) {
		if(gravity) {
			// Moves one pixel at a time and stops at the first blocked step, so a fast fall cannot
			// skip a floor; with gravityAcceleration 3 and a floor 2 px below, the block drops 2
			// px.
			for(int i = 0; i < gravityAcceleration; i++) {
				if(!game.getLevel().isBlocked(blockPoints, 0, -1, false, this, false)) {
					moveBlockPoints(0, -1);
					y--;
					collision.y -=1;
				} else {
					break;
				}
			}
			// Speed keeps growing after landing, so a block whose support disappears falls at the
			// speed already reached, capped at 8.
			if(gravityAcceleration < MAX_GRAVITY_ACCELERATION) {
				gravityAcceleration++;
			}
		} else {
			return;
		}
	}

	@Override
	public void render(GameMenu game) {
		// Column maxLife - currentLife counts hits taken: a JUNGLE block (3 lives) hit once draws
		// column 1. The frame is centred on x, y.
		if(currentTextureRegion[line][maxLife-currentLife] != null) {
			game.getSpriteBatch().draw(currentTextureRegion[line][maxLife-currentLife], x-currentTextureRegion[line][maxLife-currentLife].getRegionWidth()/2, y-currentTextureRegion[line][maxLife-currentLife].getRegionHeight()/2);
		}
	}

	/**
	 * A block with no life left never collides; otherwise p shifted by dx, dy is tested against
	 * the collision box.
	 */
	public boolean isCollision(Point p, int dx, int dy) {
		if (currentLife <= 0) {
			return false;
		}
		return collision.contains(p.getX() + dx, p.getY() + dy);
	}
	
	public void decLife() {
		currentLife--;
	}

	public int getLife() {
		return currentLife;
	}
	
	public boolean isDestroy() {
		if(currentLife <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns on the first colliding point, so a shot removes one life per call however many of
	 * its points overlap.
	 */
	public boolean isCollision(List<Point> lst, int dx, int dy, boolean byShoot) {
		for (Point p : lst) {
			if (isCollision(p, dx, dy)) {
				if (byShoot) {
					this.currentLife--;
				}
				return true;
			}
		}
		return false;
	}
}
