/*
 * Base class for map objects: an integer centre position, active and destroy flags, a status, a
 * size, a list of collision points and a unique id. Subclasses override the empty update and
 * render and shift their points with moveBlockPoints. isVisible reports whether the object lies in
 * a window around the hero whose bounds depend on the hero's type.
 */
package gameMap;

import java.util.ArrayList;
import java.util.List;

import menu.GameMenu;

public abstract class Entity {
	protected int x;
	protected int y;
	protected boolean active;
	protected boolean destroy;
	public static final int LOOK_RIGHT = 1;
	public static final int LOOK_LEFT = -1;
	protected Statut statut;
	/**
	 * getBlockPoints returns this same list, so callers see and can change the live points.
	 */
	protected List<Point> blockPoints;
	public enum Statut {
		HIDLE,
		WALK,
		SHOOT,
		SHOOT2,
		HOOK,
		ATTACHED_HOOK,
		GRENADE_SHOOT,
		CUT_SHOOT,
		LOWER_SHOOT,
		TOP_SHOOT,
		JUMP_SHOOT,
		RELOAD,
		PROJECTIL,
		JUMP,
		LOWER,
		TOP,
		DIE,
		DIE_TANK,
		DIE_BURN,
		DEPOSITE,
		HIDLE_DEPOSITE,
		LEAVE_DEPOSITE,
		SEARCH,
		TURN,
		BLOCK,
		TAKE_GUN,
		REMOVE_GUN,
		HIDLE_GUN,
		PARACHUTE_FALL,
		PARACHUTE_END,
			
	}
	protected int entityWidth = 2;
	protected int entityHeight = 2;
	protected int id;
	/**
	 * A static counter shared by all entities; each construction takes the next value, so ids
	 * start at 1 and differ within a run.
	 */
	private static int ENTITY_LAST_ID = 0;
	
	//DEBUG
	protected Point debugCenterPoint;
	
	public Entity(int x, int y) {
		this.x = x;
		this.y = y;
		this.active = true;
		this.destroy = false;
		blockPoints = new ArrayList<Point>();
		ENTITY_LAST_ID += 1;
		id = ENTITY_LAST_ID;
		 //DEBUG
		debugCenterPoint = new Point(x, y, true);
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		// The debug point follows only changes made through these setters.
		debugCenterPoint.setX(x);
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		debugCenterPoint.setY(y);
		this.y = y;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
	
	public boolean isDestroy() {
		return destroy;
	}
	
	public Statut getStatut() {
		return statut;
	}
	
	public List<Point> getBlockPoints() {
		return blockPoints;
	}
	
	public int getEntityWidth() {
		return entityWidth;
	}
	
	public int getEntityHeight() {
		return entityHeight;
	}
	
	protected void moveBlockPoints(int dx, int dy) {
		for (Point p : blockPoints) {
			p.setX(p.getX() + dx);
			p.setY(p.getY() + dy);
		}
	}
	
	public boolean isVisible(GameMenu game) {
		boolean result = false;
		
		int herosX = game.getHeros().getX();
		if(game.getHeros().getType() == Heros.TYPE.TANK) {
			// Bounds are exclusive: with a tank hero at 1000, an entity at 1319 is visible and one
			// at 1320 is not. A hero type other than TANK or HUMAN gives false.
			if(this.x > herosX - 130 && this.x < herosX + 320) {
				result = true;
			}
		} else if(game.getHeros().getType() == Heros.TYPE.HUMAN) {
			if(this.x > herosX - 190 && this.x < herosX + 190) {
				result = true;
			}
		}
		
		return result;
	}
	
	public void update(GameMenu game) {}
	public void render(GameMenu game) {}

	public void setStatut(Statut statut) {
		this.statut = statut;
	}

	public int getId() {
		return id;
	}
}
