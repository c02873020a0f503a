package gameMap;

/**
 * A map event: while one exists GameMenu pauses play, updating and drawing it until it is
 * destroyed.
 */
public class MapEvent extends Entity {

	public MapEvent(int x, int y) {
		super(x, y);
	}
}
