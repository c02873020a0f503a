/*
 * A pickup on the map that the hero collects by walking onto it. The constructor maps the type
 * string to ITEM_TYPE and builds the animations. update applies the effect once when the hero is
 * close, then waits for the take animation to finish before setting destroy. stateTime only
 * advances in render, so the take animation, and with it the removal, depends on the item being
 * drawn.
 */
package evleRen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import gameMap.Entity;

import menu.GameMenu;

public class MapItem extends Entity{

	private ITEM_TYPE type = ITEM_TYPE.NONE;
	
	//graphics
	private Animation hidleAnimation;
	private Animation takeAnimation;
	private TextureRegion currentFrame;
	private float stateTime = 0;
	private static final int CELL_WIDTH = 24;
	private static final int CELL_HEIGHT = 24;
	private boolean taken;
	
	//render
	private static final Texture healTexture = new Texture("mapItems/heal.png");
	
	public MapItem(int x, int y, String strType) {
		super(x-12, y+12);   //-12/+12 for map texture for x and y
		if(strType.equals("heal")){
			type=ITEM_TYPE.HEAL;
		}
		initRessources();
	}


	
	private void initRessources(){
		TextureRegion[][] tmp;
		TextureRegion[] hidleFrames;
		TextureRegion[] takeFrames;
		
		switch (type) {
		case HEAL:
			// Heal sheet of 24x24 cells: the first cell is the idle frame, and the first four
			// cells of row 0 play when taken, 0.32 s in total.
			tmp = TextureRegion.split(healTexture, CELL_WIDTH, CELL_HEIGHT);
			hidleFrames = new TextureRegion[1];
			hidleFrames[0]=tmp[0][0];
			takeFrames = new TextureRegion[4];
			for (int i = 0; i < 4; i++) {
				takeFrames[i] = tmp[0][i];
			}
			
			hidleAnimation = new Animation(0.15f, hidleFrames);
			takeAnimation = new Animation(0.08f, takeFrames);
			break;
		default:
			// No other kind has a sheet or an effect: such an item is dropped at once.
			destroy=true;
			break;
		}
	}
	
	
	@Override
	public void update(GameMenu game) {
		if(!destroy){
			if(!taken){
				// Within 12 horizontally and at most 28 vertically from the hero's feet, since
				// |dy| - 16 <= 12.
				if(Math.abs(x - game.getHeros().getX())<=12  &&   (Math.abs(y-game.getHeros().getFeetY()))-16<=12){
					switch (type) {
					case HEAL:
						game.getHeros().setCurrentLife(game.getHeros().getCurrentLife()+5);
						break;
					default:
						break;
					}
					// Restarting stateTime makes the take animation start at its first frame.
					stateTime=0;
					taken=true;
				}
			}else if(taken && takeAnimation.isAnimationFinished(stateTime)){
				destroy=true;
			}
		}
		
		
		
	}

	@Override
	public void render(GameMenu game) {
		if(destroy){
			return;
		}
		if(!taken){
			currentFrame = hidleAnimation.getKeyFrame(stateTime, true);
			if(currentFrame!=null){
				game.getSpriteBatch().draw(currentFrame, this.x-12, this.y-12);
			}
			
			stateTime += Gdx.graphics.getDeltaTime();
		}else{
			currentFrame = takeAnimation.getKeyFrame(stateTime, true);
			if(currentFrame!=null){
				game.getSpriteBatch().draw(currentFrame, this.x-12, this.y-12);
			}
			stateTime += Gdx.graphics.getDeltaTime();
		}
	    
	}
	
	public enum ITEM_TYPE {
		HEAL,WEAPONS,COLLECTIBLE,NONE
	}

}
