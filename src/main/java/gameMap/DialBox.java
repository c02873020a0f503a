/*
 * Shows a typewriter-style dialog box on the HUD batch. activate loads an array of strings and
 * shows the first. Each update call reveals one more character; once a string is complete, a press
 * of A moves to the next one with a sound, until the array runs out and the box hides. render
 * draws the box with either the partly typed text and a trailing underscore, or the full text and
 * an animated arrow.
 */
package gameMap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import menu.GameMenu;

public class DialBox {
	private String[] contents;
	private Texture dialboxTexture;
	private NinePatch patch;
	private NinePatchDrawable ninePatch;
	private boolean active = false;
	private int indexContent = 0;
	private BitmapFont font;
	private Animation arrowAnimation;
	private float stateTime = 0;
	private int indexLine = 0;
	private Sound selecSound;
	private Sound blablaSound;
	private int dialboxHeight;
	
	public DialBox() {
		dialboxTexture = new Texture("menus/dialbox.9.png");
		// Nine-patch with 12 px fixed borders, so the box stretches to any size without distorting
		// its corners.
		patch = new NinePatch(dialboxTexture, 12, 12, 12, 12);
		ninePatch = new NinePatchDrawable(patch);
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("menus/pixelOperator8.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 8;
		parameter.spaceX = 0;
		font = generator.generateFont(parameter);
		generator.dispose();
		
		Texture texture = new Texture("menus/dialboxArrow.png");
		TextureRegion[][] tmp = TextureRegion.split(texture, 12, 12);
		TextureRegion[] frames = new TextureRegion[4];
		// The arrow uses the first four 12x12 frames of the sheet's top row, 0.15 s each.
		for(int i = 0; i < 4; i++) {
			frames[i] = tmp[0][i];
		}
		arrowAnimation = new Animation(0.15f, frames);
		selecSound = Gdx.audio.newSound(Gdx.files.internal("sounds/selec.wav"));
	}
	
	public void update(GameMenu game) {
		// There is no active check here: call update only after activate and while isActive is
		// true, because contents must be set and indexContent must still be inside the array.
		if(indexLine < contents[indexContent].length()) {
			indexLine++;
		} else if(game.getInput().isKeyAJustPressed()) {
			indexContent++;
			indexLine = 0;
			selecSound.play();
			if(indexContent >= contents.length) {
				active = false;
			} else if(blablaSound != null) {
				blablaSound.play();
			}
		}
	}
	
	public void render(GameMenu game) {
		if(active) {
			int dx = 80;
			int dy = 90;
			// With dialboxHeight 48 the box sits at (92, 208) in HUD coordinates, 292 wide and 48
			// tall.
			ninePatch.draw(game.getHudSpriteBatch(), dx + 12, dy + 180 - dialboxHeight - 14, 292, dialboxHeight);
			StringBuilder str = new StringBuilder();
			if(indexLine < contents[indexContent].length()) {
				str.append(contents[indexContent].substring(0, indexLine)).append("_");
			} else {
				str.append(contents[indexContent]).append(" ");
				game.getHudSpriteBatch().draw(arrowAnimation.getKeyFrame(stateTime, true), dx + 288, dy + 180 - dialboxHeight - 6);
			}
			int decalY = 0;
			int decalX = 0;
			font.setColor(1,1,1,1);
			// Text starts at (98, 250) and wraps within 280 px.
			font.draw(game.getHudSpriteBatch(), str.toString(), dx + 18 + decalX, dy + 160 - decalY, 280 - decalX, 10, true);
			// Animation time advances only while the box is shown, so the arrow pauses while it is
			// hidden.
			stateTime += Gdx.graphics.getDeltaTime();
		}
	}
	
	public void activate(String[] contents) {
		this.active = true;
		this.contents = contents;
		this.indexContent = 0;
		this.indexLine = 0;
		// Height is reset on every activation; render places the box from it.
		dialboxHeight = 48;
	}
	
	public boolean isActive() {
		return active;
	}
}
