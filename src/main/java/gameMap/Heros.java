/*
 * Abstract base for living characters. It holds life, energy, the character type, the shot list,
 * pause and render flags and a ghost-mode flag, and leaves feet position, shooting, touch tests
 * and end to subclasses. Movement either changes x alone through moveX, or shifts both the entity
 * and the game by the same offset through translate and translateWithBlock.
 */
package gameMap;

import evleRen.Shoot;

import java.util.List;

import menu.GameMenu;

/**
 * Représente un objet vivant dans le jeu (héros ou monstre)
 *
 */
public abstract class Heros extends Entity {

	//Propriétés de vie
	protected int currentLife;
	protected int maxLife;

	//Propriétés d'énergie
	protected int currentEnergy;
	protected int maxEnergy;
	protected int energyUsePerHook;

	//Le type de personnage
	public enum TYPE {HUMAN, TANK};
	protected TYPE type;

    //Liste des projectiles
	protected List<Shoot> shootList;

	//Etat du joueur
    protected boolean onPause = false;
    protected boolean render = true;

    //Instant de mort
    public boolean ghostMode = false;

    public Heros(int x, int y) {
		super(x, y);
	}

	public abstract int getFeetY();

	public abstract boolean onShoot();

    public abstract int getPosition();

    public abstract boolean isTouch(GameMenu game ,Point point);

    public abstract boolean isTouchWithoutHit(GameMenu game ,Point point);

	public abstract void end();

	public int getCurrentLife() {
		return currentLife;
	}

	/**
	 * Caps the value at maxLife but sets no lower bound, so life can drop below zero, and GameHud
	 * treats 0 or less as game over. Set maxLife first, or the new life is capped by the old
	 * maximum.
	 */
	public void setCurrentLife(int currentLife) {
		this.currentLife = Math.min(maxLife, currentLife);
	}

	public int getMaxLife() {
		return maxLife;
	}

	public void setMaxLife(int maxLife) {
		this.maxLife = maxLife;
	}

	public int getCurrentEnergy() {
		return currentEnergy;
	}

	public void setCurrentEnergy(int currentEnergy) {
		this.currentEnergy = currentEnergy;
	}

	public int getMaxEnergy() {
		return maxEnergy;
	}

	public void setMaxEnergy(int maxEnergy) {
		this.maxEnergy = maxEnergy;
	}

	public TYPE getType() {
		return type;
	}

	/**
	 * Changes x directly, with no block check and no call to game.translate, unlike translate.
	 */
	public void moveX(int eX) {
		statut = Statut.WALK;
		x += eX;
	}

	/**
	 * The same offset goes to game.translate, so the entity and whatever the game shifts stay
	 * aligned.
	 */
	public void translate(GameMenu game, int eX, int eY) {
		setX(getX() + eX);
		setY(getY() + eY);
		game.translate(eX, eY);
	}

    /**
     * Tries the full move, then only the horizontal part, then only the vertical part, and returns
     * 0, 1 or 2 for the move made or -1 if all are blocked. For example, if (3, -2) is blocked but
     * (3, 0) is free, the hero moves 3 right and gets 1.
     */
    public int translateWithBlock(GameMenu game , int eX , int eY){
	    if(!game.getLevel().isBlocked(blockPoints , eX , eY , false)){
            translate(game , eX , eY);
            return 0;
        }else if(!game.getLevel().isBlocked(blockPoints , eX , 0 , false)){
            translate(game , eX , 0);
            return 1;
        }else if(!game.getLevel().isBlocked(blockPoints , 0 , eY , false)){
            translate(game , 0 , eY);
            return 2;
        }else{
            return -1;
        }
    }

	public boolean isOnPause() {
		return onPause;
	}

	public void setOnPause(boolean onPause) {
		this.onPause = onPause;
	}

	public boolean isRender() {
		return render;
	}

	public void setRender(boolean render) {
		this.render = render;
	}

	/**
	 * Returns the live list. Callers such as DestroyableItem check it for null before iterating.
	 */
	public List<Shoot> getShootList() {
		return shootList;
	}

	public void activateGhostMode() {
		ghostMode = true;
	}

	public void desactivateGhostMode() {
		ghostMode = false;
	}

}
