/*
 * Runs the end-of-run screens in order: a multiple-choice question, its verdict, a score
 * breakdown, then name entry for the high-score table. update advances through the four
 * FINAL_STATE values on the A key, and render draws the screen for the current state, so the two
 * share the state, score fields, cursor and focus flag. Grading sets scoreQuestion and finalScore,
 * and GameScore ranks the total. A ranked score leads to name entry and is stored with
 * insertScore; otherwise control returns to level selection.
 */
package menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Align;

import game.Constant;
import game.MetalSimat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameOverMenu extends Menu {

	// Graphic objects
	private Texture bgScore, bgQuestionScreen, bgScoreEnterName;
	private Texture scoreEnterNameArrow, arrowTexture;
	private Texture questionOptionEmpty, questionOptionFull;
	private Texture goodAnswer, wrongAnswer, focusOnButton, focusOnQuestion;
	private Sound selecSound, gameSound, questionGoodAnswerSound, questionWrongAnswerSound;
	private Animation arrowAnimation;
	private BitmapFont font;
	/**
	 * Seconds accumulated by render, used to pick the looping arrow frame on the result screen.
	 */
	private float stateTime = 0f;

	// 0 : Display the question screen to get scorQuestion
	// 1 : Display question answer is good or not (arrow animation)
	// 2 : Display score screen
	// 3 : Display enter name
	private static enum FINAL_STATE {
		QUESTION, QUESTION_RESULT, SCORE, ENTER_NAME
	};

	private FINAL_STATE state = FINAL_STATE.QUESTION;

	private int score;
	private int success;
	private int malus;
	private int scoreQuestion;
	private int endGameBonus;
	private int finalScore;
	/**
	 * Zero-based rank from GameScore.getPosition; shown plus one on the name screen.
	 */
	private int finalScorePosition;

	/**
	 * Slot of username being edited, 0 to USERNAME_LENGTH - 1; it also shifts the input arrow 8 px
	 * per slot.
	 */
	private int cursorIndex;
	/**
	 * Character shown in the edited slot; it is written back into username on every edit or cursor
	 * move.
	 */
	private char indexChar = '_';
	private char[] username;

	/**
	 * Shuffled in initQuestions; only the first entry is ever asked or checked.
	 */
	private List<GameOverQuestion> questions;
	/**
	 * Selected answer, kept in 0..2 for the three options and compared with the question's
	 * zero-based right-answer index.
	 */
	private int questionOptionIndex = 0;
	private GameScore gameScore;

	/**
	 * Used by both the question and name screens: false means the arrows edit the choice or
	 * letters, true means A confirms.
	 */
	private boolean isFocusOnButton = false;

	public final static int USERNAME_LENGTH = 5;

	private long timerBonus;

	public GameOverMenu(MetalSimat game, final int score, final int success,
			final int malus, final boolean endGame, final long timerBonus) {
		super(game);
		this.score = score;
		// Each success is worth 100 points, so 3 successes give 300.
		this.success = success * 100;
		this.malus = malus;

		// Only a finished game gets the bonus: timerBonus 420 gives 1420, and a lost run gets 0.
		if (endGame)
			this.endGameBonus = 1000 + (int) timerBonus;
		else
			this.endGameBonus = 0;

		// Init graphic objects
		bgQuestionScreen = new Texture("menus/gameOver_ecran1.png");
		bgScore = new Texture("menus/gameOver_ecran2.png");
		bgScoreEnterName = new Texture("menus/gameOver_ecran3.png");
		questionOptionEmpty = new Texture("menus/gameOver_option_empty.png");
		questionOptionFull = new Texture("menus/gameOver_option_full.png");
		goodAnswer = new Texture("menus/goodAnswer.png");
		wrongAnswer = new Texture("menus/wrongAnswer.png");
		focusOnButton = new Texture("menus/focusOnButton.png");
		focusOnQuestion = new Texture("menus/focusOnQuestion.png");
		scoreEnterNameArrow = new Texture("menus/gameOver_inputArrow.png");
		selecSound = Gdx.audio.newSound(Gdx.files.internal("sounds/selec.wav"));
		gameSound = Gdx.audio.newSound(Gdx.files.internal("sounds/game.wav"));
		questionGoodAnswerSound = Gdx.audio.newSound(Gdx.files.internal("sounds/question_success.wav"));
		questionWrongAnswerSound = Gdx.audio.newSound(Gdx.files.internal("sounds/question_fail.wav"));
		// The generator is only needed to build the 8 px bitmap font, so it is disposed right
		// after.
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("menus/pixelOperator8.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 8;
		parameter.spaceX = 0;
		font = generator.generateFont(parameter);
		generator.dispose();

		// First state
		state = FINAL_STATE.QUESTION;

		// Init arrow animation
		arrowTexture = new Texture("menus/dialboxArrow2.png");
		// Cuts the sheet into 12x12 cells and keeps the four cells of the first row as a looping
		// animation with 0.15 s per frame, a 0.6 s cycle.
		TextureRegion[][] tmp = TextureRegion.split(arrowTexture, 12, 12);
		TextureRegion[] arrows = new TextureRegion[4];
		for (int i = 0; i < 4; i++)
			arrows[i] = tmp[0][i];
		arrowAnimation = new Animation(0.15f, arrows);
		arrowAnimation.setPlayMode(Animation.PlayMode.LOOP);

		// Create QCMs
		initQuestions();

		// Init Score
		gameScore = new GameScore();
		// The table must be loaded before getPosition or insertScore can rank against it.
		gameScore.load();
		this.finalScorePosition = gameScore.getPosition(finalScore);

		// Init username
		username = new char[USERNAME_LENGTH];
		// The name starts with an underscore in the first slot and spaces elsewhere, matching
		// indexChar's initial '_'.
		for (int i = 0; i < username.length; i++)
			username[i] = ' ';
		username[0] = '_';
	}

	@Override
	public void render(MetalSimat game) {
		game.getHudBatch().begin();

		// The question and result states share one screen; the result state only adds the verdict
		// and the arrow on top.
		if (state == FINAL_STATE.QUESTION || state == FINAL_STATE.QUESTION_RESULT) {

			// Coordinates are offsets from -240,-135, where each background is drawn.
			game.getHudBatch().draw(bgQuestionScreen, -240, -135);
			font.setColor(0.1f, 0.25f, 0.1f, 1f);
			// Wraps the question text at 210 px, anchored top-left.
			font.draw(game.getHudBatch(), questions.get(0).getQuestion(), -240 + 48, -22 + 9, 210, Align.topLeft, true);

			// Draw question options
			if (questionOptionIndex == 0) {
				// The selected option gets the filled frame and bright text, then the colour is
				// reset so the following text stays dark.
				font.setColor(0.1f, 0.75f, 0.1f, 1f);
				game.getHudBatch().draw(questionOptionFull, -240 + 46, -64);
				font.draw(game.getHudBatch(), questions.get(0).getAnswer1(), -240 + 58, -55);
				font.setColor(0.1f, 0.25f, 0.1f, 1f);
			} else {
				game.getHudBatch().draw(questionOptionEmpty, -240 + 46, -64);
				font.draw(game.getHudBatch(), questions.get(0).getAnswer1(), -240 + 58, -55);
			}
			if (questionOptionIndex == 1) {
				font.setColor(0.1f, 0.75f, 0.1f, 1f);
				game.getHudBatch().draw(questionOptionFull, -240 + 126, -64);
				font.draw(game.getHudBatch(), questions.get(0).getAnswer2(), -240 + 138, -55);
				font.setColor(0.1f, 0.25f, 0.1f, 1f);
			} else {
				game.getHudBatch().draw(questionOptionEmpty, -240 + 126, -64);
				font.draw(game.getHudBatch(), questions.get(0).getAnswer2(), -240 + 138, -55);
			}
			if (questionOptionIndex == 2) {
				font.setColor(0.1f, 0.75f, 0.1f, 1f);
				game.getHudBatch().draw(questionOptionFull, -240 + 216, -64);
				font.draw(game.getHudBatch(), questions.get(0).getAnswer3(), -240 + 228, -55);
				font.setColor(0.1f, 0.25f, 0.1f, 1f);
			} else {
				game.getHudBatch().draw(questionOptionEmpty, -240 + 216, -64);
				font.draw(game.getHudBatch(), questions.get(0).getAnswer3(), -240 + 228, -55);
			}

			// Focus on button / question
			if (isFocusOnButton)
				game.getHudBatch().draw(focusOnButton, -240 + 94, -135 + 9);
			else
				game.getHudBatch().draw(focusOnQuestion, -240 + 30, -87 + 9);

			// Display question result (good answer or bad answer)
			if (state == FINAL_STATE.QUESTION_RESULT) {
				// A positive scoreQuestion means a right answer, because grading sets only 250 or
				// 0.
				if (scoreQuestion > 0) {
					game.getHudBatch().draw(goodAnswer, -240 + 110, -45);
					game.getHudBatch().draw(
							arrowAnimation.getKeyFrame(stateTime, true), -240 + 194, -45);
				} else {
					game.getHudBatch().draw(wrongAnswer, -240 + 110, -45);
					game.getHudBatch().draw(
							arrowAnimation.getKeyFrame(stateTime, true), -240 + 194, -45);
				}
			}

		} else if (state == FINAL_STATE.SCORE) {

			// Each value is drawn twice, first in a light colour one pixel lower and then darker
			// on top, which gives a drop shadow.
			game.getHudBatch().draw(bgScore, -240, -135);
			font.setColor(0.65f, 0.75f, 0.65f, 1f);
			font.draw(game.getHudBatch(), formatScoreOnString(scoreQuestion), -240 + 229, 9);
			font.draw(game.getHudBatch(), formatScoreOnString(score), -240 + 229, -5);
			font.draw(game.getHudBatch(), formatScoreOnString(success), -240 + 229, -19);
			// The malus is printed as a padded positive number after a separate minus sign, since
			// formatScoreOnString drops the sign.
			font.draw(game.getHudBatch(), "-", -240 + 220, -34);
			font.draw(game.getHudBatch(), formatScoreOnString(malus), -240 + 229, -34);
			font.draw(game.getHudBatch(), formatScoreOnString(endGameBonus), -240 + 229, -48);
			// The total is also drawn at two x positions one pixel apart, which thickens it.
			font.draw(game.getHudBatch(), formatScoreOnString(finalScore), -240 + 231, -78);
			font.draw(game.getHudBatch(), formatScoreOnString(finalScore), -240 + 232, -78);
			font.setColor(0.25f, 0.25f, 0.25f, 1f);
			font.draw(game.getHudBatch(), formatScoreOnString(scoreQuestion), -240 + 229, 10);
			font.draw(game.getHudBatch(), formatScoreOnString(score), -240 + 229, -4);
			font.draw(game.getHudBatch(), formatScoreOnString(success), -240 + 229, -18);
			font.draw(game.getHudBatch(), "-", -240 + 220, -33);
			font.draw(game.getHudBatch(), formatScoreOnString(malus), -240 + 229, -33);
			font.draw(game.getHudBatch(), formatScoreOnString(endGameBonus), -240 + 229, -47);
			font.setColor(0.25f, 0.45f, 0.25f, 1f);
			font.draw(game.getHudBatch(), formatScoreOnString(finalScore), -240 + 231, -77);
			font.draw(game.getHudBatch(), formatScoreOnString(finalScore), -240 + 232, -77);

		} else if (state == FINAL_STATE.ENTER_NAME) {

			game.getHudBatch().draw(bgScoreEnterName, -240, -135);
			// The arrow moves 8 px per slot, the same spacing as the letters drawn below.
			game.getHudBatch().draw(scoreEnterNameArrow,
					-240 + 218 + cursorIndex * 8, -66f);

			font.setColor(0.25f, 0.25f, 0.25f, 1f);
			// The rank is stored zero-based, so 1 is added for display.
			font.draw(game.getHudBatch(), String.valueOf(finalScorePosition + 1), -240 + 219, -34);
			for (int i = 0; i < username.length; i++)
				font.draw(game.getHudBatch(), String.valueOf(username[i]), -240 + 219 + i * 8, -135 + 81);
			font.setColor(0.25f, 0.75f, 0.25f, 1f);
			font.draw(game.getHudBatch(), String.valueOf(finalScorePosition + 1), -240 + 219, -33);
			for (int i = 0; i < username.length; i++)
				font.draw(game.getHudBatch(), String.valueOf(username[i]), -240 + 219 + i * 8, -135 + 82);

			if (isFocusOnButton)
				game.getHudBatch().draw(focusOnButton, -240 + 94, -135 + 9);
			else
				game.getHudBatch().draw(focusOnQuestion, -240 + 30, -87 + 9);

		}

		game.getHudBatch().end();
		// Advanced after drawing so that the arrow animation keeps running across frames.
		stateTime += Gdx.graphics.getDeltaTime();
	}

	@Override
	public void update(MetalSimat game) {

		if (state == FINAL_STATE.QUESTION) {

			// The first A moves focus to the confirm button; only a second A grades the choice.
			if (game.getInput().isKeyAJustPressed()) {
				if (!isFocusOnButton) {
					// Set focus on Valider button
					isFocusOnButton = true;
					selecSound.play();
				} else {
					// Output goodAnswer : 250 and wrongAnswer : 0
					if (questionOptionIndex == questions.get(0).getGoodAnswer()) {
						scoreQuestion = 250;
						questionGoodAnswerSound.play();
					} else {
						scoreQuestion = 0;
						questionWrongAnswerSound.play();
					}

					// Compute final score
					finalScore = scoreQuestion + score + success + endGameBonus
							- malus;
					// Example: a right answer, score 1200, 3 successes (300), a bonus of 1420 and
					// a malus of 150 give 3020, which is then ranked.
					finalScorePosition = gameScore.getPosition(finalScore);
					// A negative total is shown and stored as 0.
					if (finalScore < 0)
						finalScore = 0;

					// Goto next status
					state = FINAL_STATE.QUESTION_RESULT;
				}
			}

			// Select question option
			if (game.getInput().isKeyLeftJustPressedSinceTimer()) {
				// Clamped, not wrapped, and the select sound plays even at either end; left and
				// right still change the option while the button has focus.
				questionOptionIndex--;
				if (questionOptionIndex < 0)
					questionOptionIndex = 0;
				selecSound.play();
			}
			if (game.getInput().isKeyRightJustPressedSinceTimer()) {
				questionOptionIndex++;
				if (questionOptionIndex > 2)
					questionOptionIndex = 2;
				selecSound.play();
			}
			// Down and up check held keys and only toggle focus, without a sound.
			if (game.getInput().isKeyDownPressed() && !isFocusOnButton) {
				isFocusOnButton = true;
			}
			if (game.getInput().isKeyUpPressed() && isFocusOnButton) {
				isFocusOnButton = false;
			}

		} else if (state == FINAL_STATE.QUESTION_RESULT) {

			// The result screen only waits for A.
			if (game.getInput().isKeyAJustPressed())
				state = FINAL_STATE.SCORE;

		} else if (state == FINAL_STATE.SCORE) {

			if (game.getInput().isKeyAJustPressed()) {
				if (999 == finalScorePosition) {
					// Score out of the ranking (position 999): no name to enter
					game.switchModeTo(Constant.GAME_LVLSELECTION);
					selecSound.play();
				} else {
					// Go Enter Name Screen
					state = FINAL_STATE.ENTER_NAME;
					// Focus is reset so that the first A on the name screen moves to the button
					// instead of storing the score at once.
					isFocusOnButton = false;
				}
			}

		} else if (state == FINAL_STATE.ENTER_NAME) {

			if (game.getInput().isKeyAJustPressed()) {
				// With the button focused, A stores the name together with finalScore and opens
				// the score table.
				if (isFocusOnButton) {
					// Store score
					gameScore.insertScore(finalScore, getCurrentUsername());
					game.switchModeTo(Constant.GAME_SCORES);
					selecSound.play();
				} else {
					// Set focus on button
					isFocusOnButton = true;
					selecSound.play();
				}
			}
			// Up from the button returns to letter editing.
			if (isFocusOnButton && game.getInput().isKeyUpJustPressed()) {
				isFocusOnButton = false;
				selecSound.play();
			}
			if (!isFocusOnButton) {
				if (game.getInput().isKeyDownJustPressedSinceTimer()) {
					// Down steps from '_' to 'A', then forward through the alphabet, and from 'Z'
					// back to '_'; a space also jumps to '_', so down never produces a space.
					if (indexChar == 'Z')
						indexChar = '_';
					else if (indexChar == ' ')
						indexChar = '_';
					else if (indexChar == '_')
						indexChar = 'A';
					else
						indexChar++;
					username[cursorIndex] = indexChar;
				} else if (game.getInput().isKeyUpJustPressedSinceTimer()) {
					username[cursorIndex] = indexChar;
					// Up runs the cycle in reverse and can reach a space: 'A' goes to '_', '_' to
					// ' ', ' ' to 'Z', and any other letter one step back.
					if (indexChar == 'A')
						indexChar = '_';
					else if (indexChar == '_')
						indexChar = ' ';
					else if (indexChar == ' ')
						indexChar = 'Z';
					else
						indexChar--;
					username[cursorIndex] = indexChar;
				} else if (game.getInput().isKeyRightJustPressed()) {
					// The current letter is saved before moving, and the slot reached loads its
					// letter into indexChar; the cursor stops at either end.
					username[cursorIndex] = indexChar;
					if (cursorIndex < username.length - 1) {
						cursorIndex++;
						indexChar = username[cursorIndex];
					}
				} else if (game.getInput().isKeyLeftJustPressed()) {
					username[cursorIndex] = indexChar;
					if (cursorIndex > 0) {
						cursorIndex--;
						indexChar = username[cursorIndex];
					}
				}
			}
		}
	}

	/**
	 * Releases the pictures and the font. The sounds stay: update plays one after switching away.
	 */
	@Override
	public void end() {
		for (Texture texture : new Texture[] { bgScore, bgQuestionScreen, bgScoreEnterName,
				scoreEnterNameArrow, arrowTexture, questionOptionEmpty, questionOptionFull,
				goodAnswer, wrongAnswer, focusOnButton, focusOnQuestion })
			texture.dispose();
		font.dispose();
	}

	/**
	 * Drops the sign and left-pads with zeros to at least five digits: 42 gives 00042, -150 gives
	 * 00150, and 123456 stays as it is.
	 */
	private static String formatScoreOnString(int nb) {
		int minSize = 5;
		nb = Math.abs(nb);
		StringBuilder strB = new StringBuilder(String.valueOf(nb));
		while (strB.length() < minSize)
			strB = strB.insert(0, "0");
		return strB.toString();
	}

	/**
	 * Each entry holds a question, three answers and the zero-based index of the right one; the
	 * shuffle decides which question is asked.
	 */
	private void initQuestions() {
		questions = new ArrayList<GameOverQuestion>();
		questions.add(new GameOverQuestion(
				"Quel est le nom du char embl\u00c3\u00a9matique de l'arm\u00c3\u00a9e de Terre fran\u00c3\u00a7aise ?",
				"LEOPARD", "LECLERC", "T-72", 1));
		questions.add(new GameOverQuestion(
				"Quelle application est appel\u00c3\u00a9e 'le colissimo de l'arm\u00c3\u00a9e' ?",
				"SILRIA", "SIM@T", "SAGEE", 0));
		questions
				.add(new GameOverQuestion(
						"Quelle partie de Sim@t pr\u00c3\u00a9voit les futurs op\u00c3\u00a9rations sur le mat\u00c3\u00a9riel ?",
						"PLANIF", "PRIMVER", "PREPLAN", 2));
		Collections.shuffle(questions);
	}

	/**
	 * Joins all five slots, underscores and spaces included, so the stored name always has
	 * USERNAME_LENGTH characters.
	 */
	private String getCurrentUsername() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < username.length; i++)
			sb.append(username[i]);
		return sb.toString();

	}

}
