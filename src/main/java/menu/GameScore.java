package menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import game.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * The ten best scores, best first, kept in the local file Constant.LINK_TO_SCORES_FILE as one
 * "score;name" line per row.
 */
public class GameScore {

	private static final int MAX_SCORES = 10;

	private List<Integer> scores = new ArrayList<Integer>();
	private List<String> names = new ArrayList<String>();

	/**
	 * With no file the table is empty.
	 */
	public void load() {
		scores.clear();
		names.clear();
		FileHandle file = Gdx.files.local(Constant.LINK_TO_SCORES_FILE);
		if (!file.exists()) {
			return;
		}
		for (String line : file.readString("UTF-8").split("\n")) {
			String[] row = line.split(";", 2);
			if (row.length == 2) {
				scores.add(Integer.parseInt(row[0]));
				names.add(row[1]);
			}
		}
	}

	/**
	 * The 0-based row the score would take, after the equal scores already there, or 999 when it
	 * does not enter the ten.
	 */
	public int getPosition(int score) {
		int position = 0;
		while (position < scores.size() && scores.get(position) >= score) {
			position++;
		}
		if (position >= MAX_SCORES) {
			return 999;
		}
		return position;
	}

	public void insertScore(int score, String name) {
		int position = getPosition(score);
		if (position == 999) {
			return;
		}
		scores.add(position, score);
		names.add(position, name);
		if (scores.size() > MAX_SCORES) {
			scores.remove(MAX_SCORES);
			names.remove(MAX_SCORES);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < scores.size(); i++) {
			sb.append(scores.get(i)).append(';').append(names.get(i)).append('\n');
		}
		// Writing makes the file's folder when needed.
		Gdx.files.local(Constant.LINK_TO_SCORES_FILE).writeString(sb.toString(), false, "UTF-8");
	}

	/**
	 * Five digits, e.g. "00250"; an empty row gives "".
	 */
	public String getFormattedScore(int i) {
		if (i >= scores.size()) {
			return "";
		}
		return String.format("%05d", scores.get(i));
	}

	public String getName(int i) {
		if (i >= names.size()) {
			return "";
		}
		return names.get(i);
	}
}
