/*
 * A breakable jar on the map. It shows one still frame until a hero shot lands in a small box near
 * it. It then plays a break animation and sound and, once that ends, can add a MapItem to the
 * game's entity list before flagging itself for removal. The texture and sound are static and
 * loaded by the first instance only. stateTime advances only in render, so update's finish check
 * relies on render being called every frame.
 */
package evleRen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import gameMap.Entity;

import menu.GameMenu;

public class DestroyableItem extends Entity {
	
	private static Texture textureJar;
	private static Sound soundDestroy;

	private Animation hidleAnimation;
	private Animation destroyAnimation;
	private State state;
	private TextureRegion currentFrame;

	private enum State {
		HIDLE, DESTROY
	}

	private float stateTime = 0;
	private static final int CELL_WIDTH = 48;
	private static final int CELL_HEIGHT = 32;
	
	private MapItem item;

	public DestroyableItem(int x, int y) {
		super(x, y);
		state = State.HIDLE;
		initRessources();
	}
	
	public DestroyableItem(int x, int y, MapItem item) {
		super(x, y);
		state = State.HIDLE;
		initRessources();
		this.item = item;
	}

	private void initRessources() {
		if(textureJar == null) {
			textureJar = new Texture("miscellaneous/jar.png");
			soundDestroy = Gdx.audio.newSound(Gdx.files.internal("sounds/jarHit.wav"));
		}

		// The sheet is cut into 48x32 cells: row 0 cell 0 is the idle frame, and row 1 cells 0 to
		// 4 are the break frames.
		TextureRegion[][] tmp = TextureRegion.split(textureJar, CELL_WIDTH, CELL_HEIGHT);

		TextureRegion[] framesHidle = new TextureRegion[1];
		framesHidle[0] = tmp[0][0];

		TextureRegion[] framesDestroy = new TextureRegion[5];
		for (int i = 0; i < 5; i++) {
			framesDestroy[i] = tmp[1][i];
		}

		hidleAnimation = new Animation(0.15f, framesHidle);
		// Five frames at 0.08 s give a 0.4 s break, after which update spawns the item and sets
		// destroy.
		destroyAnimation = new Animation(0.08f, framesDestroy);
	}

	@Override
	public void render(GameMenu game) {
		if(!destroy) {
			if (state == State.HIDLE)
				currentFrame = hidleAnimation.getKeyFrame(stateTime, true);

			else if (state == State.DESTROY)
				currentFrame = destroyAnimation.getKeyFrame(stateTime, false);

			// Subtracting half the cell size (24, 16) centres the 48x32 frame on the entity
			// position.
			game.getSpriteBatch().draw(currentFrame, getX()-24, getY()-16);

			stateTime += Gdx.graphics.getDeltaTime();
		}	
	}

	@Override
	public void update(GameMenu game) {
		if (state == State.DESTROY && destroyAnimation.isAnimationFinished(stateTime)) {
			if(item != null) {
				game.addGameEntityList(item);
			}
			destroy = true;
		} else if (state == State.HIDLE) {

			// The hit box is 16x16, spanning x-8 to x+8 and y+8 to y+24.
			Rectangle rec = new Rectangle(getX()-8, getY() + 8, 16, 16);

            if(game.getHeros().getShootList() != null) {
                for (Shoot shoot : game.getHeros().getShootList()) {
                    if (rec.contains(shoot.getX(), shoot.getY())) {
                        shoot.setDestroy(true);
                        // Every shot inside the box in this pass is consumed, and resetting
                        // stateTime starts the break animation at its first frame.
                        state = State.DESTROY;
                        stateTime = 0;
                        soundDestroy.play();
                    }
                }
            }
		}
	}

}
