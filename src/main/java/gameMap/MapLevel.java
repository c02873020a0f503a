package gameMap;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;

import evleRen.DestroyableItem;
import evleRen.MapItem;

import game.Constant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import menu.GameMenu;

/**
 * The level read from a Tiled map in maps/: its tile layers "back", "middle" and "front" are drawn
 * around the world, its "collision" layer blocks everyone and its "enemy" layer blocks the enemies
 * only. The "objects" layer places the enemies, blocks, jars and items; the map's "background" and
 * "fog" properties name the pictures drawn behind and over the whole screen.
 */
public class MapLevel {

	private TiledMap map;
	private OrthogonalTiledMapRenderer renderer;
	private TiledMapTileLayer collisionLayer;
	private TiledMapTileLayer enemyLayer;
	private Texture background;
	private Texture fog;
	private List<DestructibleBlock> blocks;

	public MapLevel(SpriteBatch batch, String mapName, int level, GameMenu game) {
		map = new TmxMapLoader().load("maps/" + mapName);
		// The renderer draws with the world batch, and its setView keeps that batch on the camera.
		renderer = new OrthogonalTiledMapRenderer(map, batch);
		collisionLayer = (TiledMapTileLayer) map.getLayers().get("collision");
		enemyLayer = (TiledMapTileLayer) map.getLayers().get("enemy");
		background = new Texture("maps/" + map.getProperties().get("background", String.class));
		fog = new Texture("maps/" + map.getProperties().get("fog", String.class));
		blocks = new ArrayList<DestructibleBlock>();

		for (MapObject object : map.getLayers().get("objects").getObjects()) {
			MapProperties properties = object.getProperties();
			String type = properties.get("type", String.class);
			int x = Math.round(properties.get("x", Float.class));
			int y = Math.round(properties.get("y", Float.class));
			String item = properties.get("item", String.class);
			if (type.equals(Constant.ENEMY_SOLDIER_01) || type.equals(Constant.ENEMY_MEDUSA)) {
				game.getBadGuyGenerator().addEnemy(type, x, y,
						Boolean.parseBoolean(properties.get("canMove", "true", String.class)),
						properties.get("trigger", String.class),
						Boolean.valueOf(properties.get("fromTop", String.class)));
			} else if (type.equals("block")) {
				blocks.add(new DestructibleBlock(x, y,
						DestructibleBlock.BLOCK_TYPE.valueOf(properties.get("BLOCK_TYPE", String.class)),
						Integer.parseInt(properties.get("line", String.class))));
			} else if (type.equals("jar")) {
				// The item held by a jar comes into the game at the jar's foot, 16 px under its
				// centre, once it breaks.
				if (item != null) {
					game.addGameEntityList(new DestroyableItem(x, y, new MapItem(x, y - 16, item)));
				} else {
					game.addGameEntityList(new DestroyableItem(x, y));
				}
			} else if (type.equals("item")) {
				game.addGameEntityList(new MapItem(x, y, item));
			}
		}
	}

	/**
	 * Blocks fall under their gravity; destroyed ones are dropped.
	 */
	public void update(GameMenu game) {
		Iterator<DestructibleBlock> it = blocks.iterator();
		while (it.hasNext()) {
			DestructibleBlock block = it.next();
			if (block.isDestroy()) {
				it.remove();
			} else {
				block.update(game);
			}
		}
	}

	/**
	 * True when a point moved by (dx, dy) lies in a collision cell, in an enemy-only cell when
	 * enemy is set, or inside a live block other than entity. A shot takes one life from the block
	 * it hits.
	 */
	public boolean isBlocked(List<Point> points, int dx, int dy, boolean byShoot, Entity entity,
			boolean enemy) {
		for (Point p : points) {
			if (isFilled(collisionLayer, p.getX() + dx, p.getY() + dy)
					|| (enemy && isFilled(enemyLayer, p.getX() + dx, p.getY() + dy))) {
				return true;
			}
		}
		for (DestructibleBlock block : blocks) {
			if (block != entity && block.isCollision(points, dx, dy, byShoot)) {
				return true;
			}
		}
		return false;
	}

	public boolean isBlocked(List<Point> points, int dx, int dy, boolean enemy) {
		return isBlocked(points, dx, dy, false, null, enemy);
	}

	/**
	 * True when a collision cell lies just under feetY somewhere across x ± width/2.
	 */
	public boolean onGround(int x, int feetY, int width) {
		for (int i = x - width / 2; i <= x + width / 2; i++) {
			if (isFilled(collisionLayer, i, feetY - 1)) {
				return true;
			}
		}
		return false;
	}

	private boolean isFilled(TiledMapTileLayer layer, int x, int y) {
		// floorDiv keeps a point just left of or under the map out of the first cell.
		return layer.getCell(Math.floorDiv(x, Constant.GAME_CELL_SIZE),
				Math.floorDiv(y, Constant.GAME_CELL_SIZE)) != null;
	}

	public void renderBackground(GameMenu game) {
		game.getBackgroundSpriteBatch().draw(background, 0, 0);
	}

	public void renderFog(GameMenu game) {
		game.getBackgroundSpriteBatch().draw(fog, 0, 0);
	}

	public void renderBack(OrthographicCamera camera) {
		renderLayer(camera, "back");
	}

	public void renderMidle(OrthographicCamera camera) {
		renderLayer(camera, "middle");
	}

	public void renderFront(OrthographicCamera camera) {
		renderLayer(camera, "front");
	}

	private void renderLayer(OrthographicCamera camera, String name) {
		renderer.setView(camera);
		renderer.render(new int[] { map.getLayers().getIndex(name) });
	}

	/**
	 * Drawn inside the world batch.
	 */
	public void renderMapObject(GameMenu game) {
		for (DestructibleBlock block : blocks) {
			// A block shot to 0 lives this frame is dropped at the next update, and has no frame.
			if (!block.isDestroy()) {
				block.render(game);
			}
		}
	}
}
