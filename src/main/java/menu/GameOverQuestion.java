package menu;

/**
 * One question of the game over quiz; goodAnswer is the 0-based index of the right answer.
 */
public class GameOverQuestion {

	private String question;
	private String answer1;
	private String answer2;
	private String answer3;
	private int goodAnswer;

	public GameOverQuestion(String question, String answer1, String answer2, String answer3,
			int goodAnswer) {
		this.question = question;
		this.answer1 = answer1;
		this.answer2 = answer2;
		this.answer3 = answer3;
		this.goodAnswer = goodAnswer;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer1() {
		return answer1;
	}

	public String getAnswer2() {
		return answer2;
	}

	public String getAnswer3() {
		return answer3;
	}

	public int getGoodAnswer() {
		return goodAnswer;
	}
}
