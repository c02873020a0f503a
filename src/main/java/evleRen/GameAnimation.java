package evleRen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import gameMap.Entity;

import menu.GameMenu;

/**
 * Plays an animation once, centred on (x, y), mirrored when flip and turned by rotation degrees,
 * then is destroyed.
 */
public class GameAnimation extends Entity {

	private Animation animation;
	private boolean flip;
	private int rotation;
	private float stateTime = 0;

	public GameAnimation(int x, int y, Animation animation, boolean flip, int rotation) {
		super(x, y);
		this.animation = animation;
		this.flip = flip;
		this.rotation = rotation;
	}

	/**
	 * Time only advances here, so the animation holds while GameMenu pauses its updates.
	 */
	@Override
	public void update(GameMenu game) {
		stateTime += Gdx.graphics.getDeltaTime();
		if (animation.isAnimationFinished(stateTime)) {
			destroy = true;
		}
	}

	@Override
	public void render(GameMenu game) {
		TextureRegion frame = animation.getKeyFrame(stateTime, false);
		float width = frame.getRegionWidth();
		float height = frame.getRegionHeight();
		game.getSpriteBatch().draw(frame, x - width / 2, y - height / 2, width / 2, height / 2,
				width, height, flip ? -1 : 1, 1, rotation);
	}
}
