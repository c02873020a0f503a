package gameMap;

import com.badlogic.gdx.graphics.Texture;

import menu.GameMenu;

/**
 * Sert pour le graphe de points (visualisation)
 *
 */
public class Point {

	//Coordonnée du point
	private int x;
	private int y;

	//Si le point est bleu
	private boolean blue;

	/**
	 * These static textures are created when the class loads, so Point must first be used after
	 * the graphics context exists.
	 */
	private static final Texture pointTexture = new Texture("menus/point.png");
	private static final Texture point2Texture = new Texture("menus/point2.png");

	/**
	 * Constructeur
	 *
	 * @param x
	 * @param y
	 */
	public Point(int x, int y) {
		this.x = x;
		this.y = y;
		blue = false;
	}
	
	public Point(int x, int y, boolean blue) {
		this.x = x;
		this.y = y;
		this.blue = blue;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public float getXf() {
		return x;
	}

	public float getYf() {
		return y;
	}

	public void render(GameMenu game) {
		if (blue) {
			// The 2 px offset draws the sprite around (x, y) instead of from its corner.
			game.getSpriteBatch().draw(point2Texture, x-2, y-2);
		} else {
			game.getSpriteBatch().draw(pointTexture, x-2, y-2);
		}
	}

}
