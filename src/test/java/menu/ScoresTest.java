/*
 * Tests of the best-scores table: showing the scores file on the title menu, keeping the ten best
 * across a reload, and saving a game-over score with a typed name. Each test starts with no scores
 * file. The game-over tests drive the menus with key taps, then read the file back into a new
 * table.
 */
package menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

import game.Constant;
import game.GameTest;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ScoresTest extends GameTest {

	@Before
	public void noScoresFile() {
		// Removing the file before each test keeps scores written by earlier tests out of later
		// ones.
		Gdx.files.local(Constant.LINK_TO_SCORES_FILE).delete();
	}

	@Test
	public void bestScoresTableShowsTheFileInOrder() {
		// Each line is "score;name". The padded name "BOB  " is expected back with its spaces.
		Gdx.files.local(Constant.LINK_TO_SCORES_FILE).writeString("900;ALICE\n250;BOB  \n", false);
		game.switchModeTo(Constant.GAME_TITLE);
		tap(Keys.S);
		tap(Keys.SPACE);
		GameScore table = (GameScore) field(menu(), "gameScore");
		assertEquals("00900", table.getFormattedScore(0));
		assertEquals("ALICE", table.getName(0));
		assertEquals("00250", table.getFormattedScore(1));
		assertEquals("BOB  ", table.getName(1));
		// The file holds only two rows, so row 2 formats as an empty string.
		assertEquals("", table.getFormattedScore(2));
	}

	@Test
	public void tableKeepsTheTenBestAcrossAReload() {
		GameScore table = new GameScore();
		table.load();
		assertEquals(0, table.getPosition(0));
		// Eleven scores, 10 to 110, are inserted. Only ten are kept, so 10 drops and row 9 holds
		// 20.
		for (int i = 1; i <= 11; i++) {
			table.insertScore(i * 10, "P" + i);
		}
		table = new GameScore();
		table.load();
		assertEquals("00110", table.getFormattedScore(0));
		assertEquals("P11", table.getName(0));
		assertEquals("00020", table.getFormattedScore(9));
		// 999 marks a score that earns no place. 20 only ties the last row, and 5 is below it.
		assertEquals(999, table.getPosition(20));
		assertEquals(999, table.getPosition(5));
		// Equal scores stay ahead of the new one.
		assertEquals(2, table.getPosition(100));
	}

	@Test
	public void rightAnswerScores250AndTheTypedNameIsStored() {
		GameScore table = playGameOver(true);
		// The 300 points plus 250 for the right answer give 550.
		assertEquals("00550", table.getFormattedScore(0));
		assertEquals("BZ   ", table.getName(0));
	}

	@Test
	public void wrongAnswerScoresNothing() {
		GameScore table = playGameOver(false);
		assertEquals("00300", table.getFormattedScore(0));
	}

	/** Dies with 300 points, answers the quiz, then types a name: it ends on the scores. */
	private GameScore playGameOver(boolean rightAnswer) {
		GameMenu level = startLevel(1);
		level.setScore(300);
		game.switchModeTo(Constant.GAME_GAMEOVER);
		GameOverQuestion question = ((List<GameOverQuestion>) field(menu(), "questions")).get(0);
		// A wrong answer is the next option mod 3, so this assumes three options. The RIGHT taps
		// move the selection to that index.
		int answer = rightAnswer ? question.getGoodAnswer() : (question.getGoodAnswer() + 1) % 3;
		for (int i = 0; i < answer; i++) {
			tap(Keys.RIGHT);
		}
		tap(Keys.SPACE); // focus on the button
		tap(Keys.SPACE); // validate
		tap(Keys.SPACE); // score screen
		tap(Keys.SPACE); // name entry
		tap(Keys.S); // '_' -> A
		tap(Keys.RIGHT);
		tap(Keys.Z); // ' ' -> Z
		tap(Keys.LEFT);
		tap(Keys.S); // A -> B
		tap(Keys.SPACE);
		tap(Keys.SPACE);
		assertTrue(menu() instanceof ScoreMenu);
		// A new table loaded from the file checks what was saved, not the menu's state in memory.
		GameScore table = new GameScore();
		table.load();
		return table;
	}
}
