/*
 * Returns a random int from start to end, both inclusive.
 */
package game;

public class Utils {

	public static int nextRandomInt(int start, int end) {
		return Constant.RANDOM.nextInt(end - start + 1) + start;
	}

}
