/*
 * Draws the on-screen HUD and keeps its timers. Textures and a 10-pixel FreeType font are loaded
 * once in the constructor. update drops floating scores flagged as destroyed, updates the others
 * and counts down the damage flash. render draws fog, life, energy, the optional control picture
 * and, once the hero's life is 0 or less, a game-over slide. renderScores passes this HUD to each
 * score so it can reach the font, and Flash and isTransitionFinish share the counters used by
 * update and render.
 */
package gameMap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import menu.GameMenu;

/**
 * Les éléments affichée sur le Hud
 *
 */
public class GameHud {

	private Texture scoreBack;
	private Texture transitionTexture;
	private Texture infoTexture;

	private Texture lifeTexture;
	private Texture lifeBorderTexture;

	private Texture lifeEmptyTexture;

	private Texture energyTexture;
	private Texture energyBorderTexture;
	private Texture energyBackTexture;

	private Texture hudFogTexture;
	private Texture hudFogFlashTexture;

	private BitmapFont font;

	private List<ScoreOnMap> scores;

	/**
	 * cptFlash counts the update calls left for the flash fog, and cptTransition is the slide
	 * offset in pixels, from 0 to MAX_TRANSITION.
	 */
	private int cptTransition = 0;
	private int cptFlash = 0;
	private static final int MAX_TRANSITION = 640;

	private boolean isInfoActive;

	/**
	 * Constructeur
	 *
	 */
	public GameHud() {
		scores = new ArrayList<ScoreOnMap>();
		initRessources();
		isInfoActive = false;
	}

	/**
	 * Initialise les ressources
	 *
	 */
	private void initRessources() {
		lifeTexture = new Texture("menus/life.png");
		lifeBorderTexture = new Texture("menus/lifeBorder.png");

		lifeEmptyTexture = new Texture("menus/lifeEmpty.png");

		energyTexture = new Texture("menus/energy.png");
		energyBorderTexture = new Texture("menus/energyBorder.png");
		energyBackTexture = new Texture("menus/energyBack.png");

		hudFogTexture = new Texture("menus/hudFog.png");
		hudFogFlashTexture = new Texture("menus/hudFog2.png");

		scoreBack = new Texture("menus/score_back.png");
		transitionTexture = new Texture("menus/transition.png");
		infoTexture = new Texture("menus/manette.png");

		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("menus/pixelOperator8.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 10;
		parameter.spaceX = 0;

		font = generator.generateFont(parameter);
		// The generator is only needed to build the font, so it is disposed right away while the
		// generated font stays in use.
		generator.dispose();
	}

	/**
	 * Met à jour les éléments du HUD
	 *
	 * @param game
	 */
	public void update(GameMenu game) {
		if(scores != null) {
			// Removing through the iterator lets destroyed entries be dropped while the list is
			// being walked.
			Iterator<ScoreOnMap> it = scores.iterator();
			while(it.hasNext()) {
				ScoreOnMap sc = it.next();
				if(sc.isDestroy()) {
					it.remove();
				} else {
					sc.update(game);
				}
			}
		}

		//Flash de dégat
		if(cptFlash > 0) {
			// Flash sets this to 10, so the flash fog shows for 10 update calls after a hit.
			cptFlash--;
		}
	}

	/**
	 * Affiche les scores sur la map
	 *
	 * @param game
	 */
	public void renderScores(GameMenu game) {
		for(ScoreOnMap sc : scores) {
			sc.render(game, this);
		}
	}

	/**
	 * Affiche le hud
	 *
	 * @param game
	 */
	public void render(GameMenu game) {
		//Herbe
		drawFog(game);
		//Vies du joueur
		drawLife(game);
		//Energie du joueur
		drawEnergy(game);

		//Info de contrôle
		if(isInfoActive) {
			game.getHudSpriteBatch().draw(infoTexture, 30, 17);
		}
		//Mort du joueur
		if(game.getHeros().getCurrentLife() <= 0) {
			drawGameOver(game);
		}
	}

	/**
	 * Retourne le string du score
	 *
	 * @param game
	 * @return
	 */
	@SuppressWarnings("unused")
	private String getScoreString(GameMenu game) {
		StringBuilder scoreText = new StringBuilder(String.valueOf(game.getScore()));
		while(scoreText.length() < 5) {
			scoreText = scoreText.insert(0, "0");
		}
		return scoreText.toString();
	}

	/**
	 * Affiche l'herbe
	 *
	 * @param game
	 */
	private void drawFog(GameMenu game) {
		if(cptFlash > 0) {
			game.getHudSpriteBatch().draw(hudFogFlashTexture, 0, 0);
		} else {
			game.getHudSpriteBatch().draw(hudFogTexture, 0, 0);
		}
	}

	/**
	 * Affiche les vies
	 *
	 * @param game
	 */
	private void drawLife(GameMenu game) {
		int nbLife = game.getHeros().getCurrentLife();
		int nbMaxLife = game.getHeros().getMaxLife();

		int cpt = 0;
		int x = 4;
		int y = 8;

		game.getHudSpriteBatch().draw(lifeBorderTexture, x, y);

		// Slots run left to right after a 2-pixel gap. The first currentLife slots are full and
		// the rest are empty, so life 1 of max 3 gives one full slot and two empty ones.
		while(cpt < nbMaxLife) {
			if (cpt < nbLife) {
				game.getHudSpriteBatch().draw(lifeTexture, x + 2 + (cpt*lifeTexture.getWidth()), y);
			} else {
				game.getHudSpriteBatch().draw(lifeEmptyTexture, x + 2 + (cpt*lifeEmptyTexture.getWidth()), y);
			}
			cpt++;
		}

		// The closing border sits after all maxLife slots, and its position is measured with the
		// full-life texture width.
		game.getHudSpriteBatch().draw(lifeBorderTexture, x + 2 + (nbMaxLife*lifeTexture.getWidth()), y);
	}

	/**
	 * Affiche l'énergie
	 *
	 * @param game
	 */
	private void drawEnergy(GameMenu game) {
		int nbEnergy = game.getHeros().getCurrentEnergy();
		int x = 4;
		int y = 18;

		game.getHudSpriteBatch().draw(energyBorderTexture, x, y);
		game.getHudSpriteBatch().draw(energyBackTexture, x + 2, y);
		// The bar is stretched to currentEnergy pixels wide and 4 high, so each point of energy is
		// one pixel.
		game.getHudSpriteBatch().draw(energyTexture, x + 2, y + 1, nbEnergy, 4);
		// The closing border goes at the right edge of the background texture, not at the end of
		// the filled part.
		game.getHudSpriteBatch().draw(energyBorderTexture, x + 2 + energyBackTexture.getWidth(), y);
	}

	/**
	 * Affiche le choque du game over
	 *
	 * @param game
	 */
	private void drawGameOver(GameMenu game) {
		// The slide starts fully off the left edge at x = -640 and moves 4 pixels per render call.
		// After 10 calls cptTransition is 40 and x is -600, and it reaches 0 after 160 calls.
		int xTransition = -MAX_TRANSITION + cptTransition;
		game.getHudSpriteBatch().draw(transitionTexture, xTransition, 0);

		if(cptTransition < MAX_TRANSITION) {
			// Math.min makes the counter land exactly on MAX_TRANSITION, which isTransitionFinish
			// tests with equality.
			cptTransition = Math.min(cptTransition+4, MAX_TRANSITION);
		}
	}

	/**
	 * Vrai si la transition de fin est terminée
	 *
	 * @return
	 */
	public boolean isTransitionFinish() {
		if(cptTransition == MAX_TRANSITION)
			return true;
		else
			return false;
	}

	public BitmapFont getFont() {
		return font;
	}

	/**
	 * Ajoute un score à la liste
	 *
	 * @param x
	 * @param y
	 * @param score
	 */
	public void addScore(int x, int y, String score) {
		ScoreOnMap scoreOnMap = new ScoreOnMap(x, y, score);
		scores.add(scoreOnMap);
	}

	public boolean isInfoActive() {
		return isInfoActive;
	}

	public void setInfoActive(boolean isInfoActive) {
		this.isInfoActive = isInfoActive;
	}

	/**
	 * Fait flasher le hud (dégats subits)
	 *
	 */
	public void Flash() {
		cptFlash = 10;
	}

}
