/*
 * A player-controlled hero for a side-view libGDX game: it cuts one sprite sheet into 64x64 cells
 * for legs, body and two arms, and loads its sounds. Each update rebuilds the collision points,
 * ticks the cooldowns, applies the jump rise and then gravity, moves its projectiles and hook,
 * reads input, and finally pushes the hero out of any wall it overlaps. Every move of the hero is
 * paired with game.translate by the same delta, so the view follows it. Render draws the parts in
 * layers, with both arms rotated toward an aim target, and advances the animation clocks that
 * update reads. end stops and frees the sounds and the texture.
 */
package evleRen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import gameMap.Heros;
import gameMap.Point;

import java.util.ArrayList;
import java.util.Iterator;

import menu.GameMenu;

/**
 * Playable human hero: the animation, facing and aim state here are driven by update and controls
 * and read by render.
 */
public class HerosHuman extends Heros {

    /**
     * Whole sprite sheet; every TextureRegion below shares it, so it is disposed once in end.
     */
    private Texture texture ;
    private Texture shootTexture ;
        
    /**
     * Leg animations come from sheet rows 0 to 2 and are chosen by statut in updateRenderFrame.
     */
    private Animation legHidleAnimation ;
    private Animation legRunAnimation ;
    private Animation legBackRunAnimation ;
    private Animation legJumpAnimation ;
    private Animation legFallAnimation ;

    /**
     * The seven body frames are picked by aim angle through getKeyFrames, not by time.
     */
    private Animation bodyAnimation ;

    private Animation arm1Animation ;
    private Animation arm1ShootAnimation ;
    private Animation arm2Animation ;
    /**
     * Rear-arm frame used when the aim points to the side opposite the facing side; it is drawn
     * with its own offsets.
     */
    private Animation arm2bAnimation ;

    /**
     * Rebuilt from the current frames on every render so that rotation and tint apply to fresh
     * sprites.
     */
    private Sprite arm1Sprite ;
    private Sprite arm2Sprite ;
    
    private TextureRegion legCurrentFrame ;
    private TextureRegion bodyCurrentFrame ;
    private TextureRegion arm1CurrentFrame ;
    private TextureRegion arm2CurrentFrame ;

    // 1 = facing right, -1 = facing left
    private int position = 1 ;

    /**
     * Step-sound counter; the grass sound plays once it exceeds 32.
     */
    private int cptStepSoundPlay = 0 ;

    private static final int CELL_WIDTH = 64 ;
    private static final int CELL_HEIGHT = 64 ;

    private Sound shootSound ;
    private Sound jumpSound ;
    private Sound stepGrassSound ;
    
    /**
     * Seconds accumulated in render; jump resets it to 0 so the one-frame jump animation restarts
     * and can end the JUMP status.
     */
    private float stateTime ;

    /**
     * Upward pixels for the next update of a jump; jump sets it to 16 and each update first
     * decrements it, so an unblocked rise goes 15, 14 and so on, while gravity still pulls up to 4
     * per update.
     */
    private int jumpY = 0 ;
    /**
     * Updates left before another hook is allowed; set to 20 by hook.
     */
    private int cooldownHook = 0 ;
    /**
     * Counts down from 25; at 0 one energy point is restored and it resets, so energy regains one
     * point every 26 updates.
     */
    private int cooldownRegen = 0 ;
    /**
     * Set when the rising path is blocked; from then on the jump no longer lifts the hero and
     * gravity is reduced by the remaining jumpY.
     */
    private boolean jumpAborted = false ;
    private Hook hook ;

    /**
     * Aim point in world coordinates, set in controls; it drives the arm angle and the facing.
     */
    private Target target ;

    /**
     * True from a shot until the arm shoot animation finishes, which blocks new shots in that
     * span.
     */
    private boolean shoot ;
    private boolean fall ;
    private boolean stepBack ;
    /**
     * Reset to 0 on each shot so the arm shoot animation plays from its start.
     */
    private float stateTimeShoot = 0 ;
    /**
     * Set to 0 on a hit and raised by 0.05 per render up to 1, which gives a red tint fading over
     * about 20 renders.
     */
    private float colorAfterHit = 1 ; 
    /**
     * A 1-pixel bob applied to body and arms, but not legs, on some leg frames.
     */
    private int renderDecalY = 0 ;

    private boolean arm2b = false ;
    
    public HerosHuman(int x, int y){
        super(x, y);
        
        statut = Statut.HIDLE ;

        initRessources();

        this.position = 1 ;
        
        this.shootList = new ArrayList<>();
        
        // Hitbox is 16 by 48 and centred on (x, y); blockPoints, getFeetY and both touch tests
        // derive from these sizes.
        entityWidth = 16 ;
        entityHeight = 48 ; 

        energyUsePerHook = 15 ;

        // Each hit in isTouch removes one life, so 12 hits empty it.
        setMaxLife(12);
        setMaxEnergy(100);
        setCurrentLife(getMaxLife());
        setCurrentEnergy(getMaxEnergy());

        type = TYPE.HUMAN ;

        hook = null ;
        // Aim starts at the origin until the first controls call updates it.
        target = new Target(0, 0); 
    }

    public void initRessources(){
        texture = new Texture("characters/herosEM3.png");
        // The grid is indexed tmp[row][column]: rows 0 to 5 hold idle legs, running legs, jump and
        // fall legs, body, front arm and rear arm.
        TextureRegion [][] tmp = TextureRegion.split(texture, CELL_WIDTH, CELL_HEIGHT);

        TextureRegion [] legHidleFrames = new TextureRegion [4] ;
        for (int i = 0 ; i < 4 ; i++) {
            legHidleFrames[i] = tmp [0][i] ;
        }

        TextureRegion [] legRunFrames = new TextureRegion [8] ;
        TextureRegion [] legBackRunFrames = new TextureRegion [8] ;
        for (int i = 0 ; i < 8 ; i++) {
            legRunFrames[i] = tmp [1][i] ;
            // The back-run frames are row 1 reversed; updateRenderFrame maps their index back with
            // 7 minus index.
            legBackRunFrames[i] = tmp [1][7-i] ;
        }

        TextureRegion [] legJumpFrames = new TextureRegion [1] ;
        legJumpFrames[0] = tmp [2][0] ;
        TextureRegion [] legFallFrames = new TextureRegion [1] ;
        legFallFrames[0] = tmp [2][2] ;

        legHidleAnimation = new Animation(0.150f, legHidleFrames);
        legHidleAnimation.setPlayMode(Animation.PlayMode.LOOP);
        legRunAnimation = new Animation(0.080f, legRunFrames);
        legRunAnimation.setPlayMode(Animation.PlayMode.LOOP);
        // Running backward uses 0.150 s per frame against 0.080 s forward, so the legs cycle
        // slower.
        legBackRunAnimation = new Animation(0.150f, legBackRunFrames);
        legBackRunAnimation.setPlayMode(Animation.PlayMode.LOOP);
        legJumpAnimation = new Animation(0.150f, legJumpFrames);
        legFallAnimation = new Animation(0.150f, legFallFrames);


        TextureRegion [] bodyFrames = new TextureRegion [7] ;
        for (int i = 0 ; i < 7 ; i++) {
            bodyFrames[i] = tmp [3][i] ;
        }
        // The frame time here has no effect, because body frames are picked directly by index.
        bodyAnimation = new Animation(100, bodyFrames);

        TextureRegion [] arm1Frames = new TextureRegion [1] ;
        arm1Frames[0] = tmp [4][0] ;
        arm1Animation = new Animation(0.150f, arm1Frames);

        // The shoot frames start on the same cell as the idle arm, and three frames at 0.080 s
        // finish after 0.24 s of stateTimeShoot.
        TextureRegion [] arm1ShootFrames = new TextureRegion [3] ;
        for (int i = 0 ; i < 3 ; i++) {
            arm1ShootFrames[i] = tmp [4][i] ;
        }
        arm1ShootAnimation = new Animation(0.080f, arm1ShootFrames);

        TextureRegion [] arm2Frames = new TextureRegion [1] ;
        arm2Frames[0] = tmp [5][0] ;
        TextureRegion [] arm2bFrames = new TextureRegion [1] ;
        arm2bFrames[0] = tmp [5][1] ;

        arm2Animation = new Animation(0.150f, arm2Frames);
        arm2bAnimation = new Animation(0.150f, arm2bFrames);

        // Placeholders only; render replaces both before any draw.
        arm1Sprite = new Sprite() ;
        arm2Sprite = new Sprite() ;

        shootSound = Gdx.audio.newSound(Gdx.files.internal("sounds/guns/Gun3.ogg"));
        jumpSound = Gdx.audio.newSound(Gdx.files.internal("sounds/jump01.wav"));
        stepGrassSound = Gdx.audio.newSound(Gdx.files.internal("sounds/stepGrass.ogg"));
    }

    @Override
    public void render(GameMenu game){
        if(render){

            // Offset from the hero to the aim point, from which the arm rotation angle is taken.
            float ab = target.getX() - x ;
            float ac = target.getY() - y ;

            // atan of the ratio gives -90 to 90 degrees whatever the side; the left-facing case is
            // handled by position and frame flips. A target exactly on the hero gives 0/0 and NaN,
            // which becomes 0.
            float angle = (float)Math.toDegrees(Math.atan(ac / ab)) ;

            if(Float.isNaN(angle)){
                angle = 0 ;
            }

            // Picks the leg, body and arm frames and their flips, and sets renderDecalY and arm2b
            // before drawing.
            updateRenderFrame(game, angle);            

            arm1Sprite = new Sprite(arm1CurrentFrame) ;
            arm2Sprite = new Sprite(arm2CurrentFrame) ;

            // Only green and blue are lowered, so the hit tint is red; the batch colour covers
            // legs and body, and the sprites carry their own colour.
            if(colorAfterHit < 1){
                game.getSpriteBatch().setColor(1, colorAfterHit, colorAfterHit, 1);

                arm1Sprite.setColor(1, colorAfterHit, colorAfterHit, 1);
                arm2Sprite.setColor(1, colorAfterHit, colorAfterHit, 1);
            }

            // Draw order is legs, rear arm, body, front arm, so the front arm lies on top; the
            // offset of 32 centres the 64-pixel cell on (x, y).
            if(legCurrentFrame != null){
                game.getSpriteBatch().draw(legCurrentFrame, x-32, y-32);
            }                

            if(arm2CurrentFrame != null){

                if(arm2b){
                    // Offsets are multiplied by position to mirror them; facing right the rear arm
                    // sits at x-36 (normal frame), facing left at x-28.
                    arm2Sprite.setX(x-32 - 8*position);
                    arm2Sprite.setY(y-32 + 4 + renderDecalY);                    
                }else{
                    arm2Sprite.setX(x-32 - 4*position);
                    arm2Sprite.setY(y-32 + 9 + renderDecalY);
                }

                arm2Sprite.setRotation(angle);

                arm2Sprite.draw(game.getSpriteBatch());
            }

            if(bodyCurrentFrame != null){
                game.getSpriteBatch().draw(bodyCurrentFrame, x-32, y-32+renderDecalY);
            }

            if(arm1CurrentFrame != null){
                arm1Sprite.setX(x-32 - 5*position);
                arm1Sprite.setY(y-32 + 9 + renderDecalY);

                arm1Sprite.setRotation(angle);

                arm1Sprite.draw(game.getSpriteBatch());
            }

            // Restores white for the later draws and moves the fade one step toward 1.
            if(colorAfterHit < 1){
                game.getSpriteBatch().setColor(1, 1, 1, 1);

                arm1Sprite.setColor(1, 1, 1, 1);
                arm2Sprite.setColor(1, 1, 1, 1);

                colorAfterHit += 0.05f ;
            }

        }

        // Projectiles and the hook are drawn even when the hero itself is not rendered.
        for(Shoot shoot : shootList){
            shoot.render(game);
        }

        if(hook != null){
            hook.render(game);
        }

        // Both clocks advance per render call, after drawing, so animation timing follows
        // rendering rather than update.
        stateTime += Gdx.graphics.getDeltaTime();
        stateTimeShoot += Gdx.graphics.getDeltaTime();
    }

    private void updateRenderFrame(GameMenu game, float angle){

        int indexFrame = -1 ;
        // Cleared each call and set again only when the alternate rear-arm frame is chosen.
        arm2b = false ;

        if(statut == Statut.HIDLE || statut == Statut.SHOOT){
            legCurrentFrame = legHidleAnimation.getKeyFrame(stateTime, true);
            indexFrame = legHidleAnimation.getKeyFrameIndex(stateTime);
            
            // On idle frames 2 and 3 the upper body drops by 1 pixel for a breathing bob.
            if(indexFrame == 2 || indexFrame == 3){
                renderDecalY = -1 ;
            }else{
                renderDecalY = 0 ;
            }

        }else if(statut == Statut.WALK){
            
            if(stepBack){
                legCurrentFrame = legBackRunAnimation.getKeyFrame(stateTime, true);
                // Converts the reversed index back to row-1 numbering; back index 0 shows cell 7,
                // so indexFrame is 7 and the same bob frames apply.
                indexFrame = 7 - legBackRunAnimation.getKeyFrameIndex(stateTime);
            }else{
                legCurrentFrame = legRunAnimation.getKeyFrame(stateTime, true);
                indexFrame = legRunAnimation.getKeyFrameIndex(stateTime);
            }


            if(indexFrame == 2 || indexFrame == 3|| indexFrame == 6 || indexFrame == 7){
                renderDecalY = -1 ;
            }else{
                renderDecalY = 0 ;
            }
        }
        else if(statut == Statut.JUMP){
            legCurrentFrame = legJumpAnimation.getKeyFrame(stateTime, false);            
        }else{
            legCurrentFrame = legHidleAnimation.getKeyFrame(stateTime, false);         
        }

        // Falling overrides the status frame: the jump pose while jumpY is still above 0,
        // otherwise the fall pose.
        if (fall){
            if(jumpY > 0){
                legCurrentFrame = legJumpAnimation.getKeyFrame(stateTime, false);
                renderDecalY = 0 ;
            }else{
                legCurrentFrame = legFallAnimation.getKeyFrame(stateTime, false);
                renderDecalY = 0 ;
            }
        }

        // Update Body Animation
        if(position == 1){
            // Maps angle -90 to 90 onto frames 0 to 6; for example angle 0 gives 90/28 = 3.2, so
            // frame 3, and -90 gives 0. Facing left reverses the index because the atan sign flips
            // relative to the facing.
            bodyCurrentFrame = bodyAnimation.getKeyFrames()[(int)((angle+90)/28)] ;
        }else{
            bodyCurrentFrame = bodyAnimation.getKeyFrames()[6-(int)((angle+90)/28)] ;
        }

        // Update Arm1 Animation
        if(shoot && !arm1ShootAnimation.isAnimationFinished(stateTimeShoot)){            
            arm1CurrentFrame = arm1ShootAnimation.getKeyFrame(stateTimeShoot, false);
        }else{
            arm1CurrentFrame = arm1Animation.getKeyFrame(stateTime, false);
        }

        // Update Arm2 Animation
        if((angle < 0 && position == -1) ||
            (angle > 0 && position == 1)){

            arm2CurrentFrame = arm2Animation.getKeyFrame(stateTime, false);

        }else{
            arm2b = true ;
            arm2CurrentFrame = arm2bAnimation.getKeyFrame(stateTime, false);
        }


        // Flips frame checks

        if(position == -1 && !legCurrentFrame.isFlipX()){
            legCurrentFrame.flip(true, false);
        }else if(position == 1 && legCurrentFrame.isFlipX()){
            legCurrentFrame.flip(true, false);
        }

        if(position == -1 && !bodyCurrentFrame.isFlipX()){
            bodyCurrentFrame.flip(true, false);
        }else if(position == 1 && bodyCurrentFrame.isFlipX()){
            bodyCurrentFrame.flip(true, false);
        }

        if(position == -1 && !arm1CurrentFrame.isFlipX()){
            arm1CurrentFrame.flip(true, false);
        }else if(position == 1 && arm1CurrentFrame.isFlipX()){
            arm1CurrentFrame.flip(true, false);
        }

        if(position == -1 && !arm2CurrentFrame.isFlipX()){
            arm2CurrentFrame.flip(true, false);
        }else if(position == 1 && arm2CurrentFrame.isFlipX()){
            arm2CurrentFrame.flip(true, false);
        }
    }

    @Override
    public void update(GameMenu game){
        
        // Points are rebuilt from x and y here; each later move shifts them with moveBlockPoints,
        // so collision checks in the same update stay current.
        updateBlockPoints(); 

        updateCooldown();

        // The jump rise runs before gravity, so in one update the hero goes up by jumpY and then
        // down by up to 4.
        updateJumpPosition(game);

        if (!ghostMode){
            gravity(game);
        }
        
        // Clearing here once the animation ends lets controls fire again in this same update.
        if(shoot && arm1ShootAnimation.isAnimationFinished(stateTimeShoot) ){
            shoot = false ;
        }
             
        if(statut == Statut.JUMP) {

            // JUMP ends once its one-frame animation has played (0.15 s of stateTime) or when the
            // rise is nearly spent (jumpY below 4) and the feet touch ground.
            if(legJumpAnimation.isAnimationFinished(stateTime) || (jumpY < 4 && game.getLevel().onGround(x, getFeetY(), entityWidth))){
                setStatut(Statut.HIDLE);
            }
        }else if(statut == Statut.LOWER && !game.getInput().isKeyDownPressed()){
            setStatut(Statut.HIDLE);
        }else if(statut == Statut.TOP && !game.getInput().isKeyUpPressed()){
            setStatut(Statut.HIDLE);
        }    
        
        // An explicit iterator lets destroyed shots be removed during the loop; the local shoot
        // hides the field of the same name.
        Iterator<Shoot> it = shootList.iterator();
        
        while(it.hasNext()){
            Shoot shoot = it.next();
            
            if(shoot.isDestroy()){
                it.remove();
            }else{
                shoot.update(game);
            }
        } 

        if(hook !=null){
            hook.update(game);
        }
        
        if(!ghostMode){
            controls(game);
        }
               
        // Runs last, so it can undo any overlap left by this update's jump, gravity or input
        // moves.
        updateIfBlocked(game);
    }

    private void updateBlockPoints(){
        // Twelve probes: the four corners, both side midpoints, sides at y+12 and y-12, and top
        // and bottom centre. With height 48 the top probes sit at y+18 and the bottom ones at
        // y-21, 3 pixels above the feet.
        blockPoints.clear();

        blockPoints.add(new Point(x + entityWidth/2, y - entityHeight/2 + 3));
        blockPoints.add(new Point(x + entityWidth/2, y + entityHeight/2 - 6));
        blockPoints.add(new Point(x - entityWidth/2, y - entityHeight/2 + 3));
        blockPoints.add(new Point(x - entityWidth/2, y + entityHeight/2 - 6));
                
        blockPoints.add(new Point(x + entityWidth/2, y));
        blockPoints.add(new Point(x - entityWidth/2, y));
        
        blockPoints.add(new Point(x + entityWidth/2, y + 12));
        blockPoints.add(new Point(x - entityWidth/2, y + 12));
        blockPoints.add(new Point(x + entityWidth/2, y - 12));
        blockPoints.add(new Point(x - entityWidth/2, y - 12));

        blockPoints.add(new Point(x, y - entityHeight/2 + 3));
        blockPoints.add(new Point(x, y + entityHeight/2 - 6));
    }

    private void updateCooldown(){
        if(cooldownHook > 0){
            cooldownHook--;
        }

        if(cooldownRegen > 0){
            cooldownRegen--;
        }else{
            // Energy grows one point at a time and never past maxEnergy.
            if(currentEnergy < maxEnergy){
                currentEnergy++;
            }
            cooldownRegen = 25 ;
        }
    }
       
    private void gravity(GameMenu game){
        fall = false ;
        int cptGravity = 4 ;
        
        if(jumpAborted){
            // After an aborted jump the pull shrinks by the jump left over; with jumpY 6 it
            // becomes -2, is clamped to 0, and jumpY drops one extra.
            cptGravity -= jumpY ;

            if(cptGravity < 0){
                cptGravity = 0 ;
                jumpY--;
            }            
        }

        // Falls one pixel at a time and stops as soon as the pixel below is blocked, so the hero
        // lands flush instead of sinking in; fall is true only if at least one pixel moved.
        for (int i = 0 ; i < cptGravity && !game.getLevel().isBlocked(blockPoints, 0, -1, false) ; i++){
            fall = true ;
            setY(getY() - 1);    
            game.translate(0, -1);
            moveBlockPoints(0, -1);

            // The extra increment halves the steps, so a shooting jump falls at most 2 pixels per
            // update.
            if(getStatut() == Statut.JUMP_SHOOT){
                // Gravity slowed down
                i++;
            }
        }
    }
    
    private void updateJumpPosition(GameMenu game){
        
        if(jumpY > 0){
            // Decremented before moving, so a fresh jump of 16 first rises 15.
            jumpY -- ;

            // Passing Throw wall ? //
            if (!game.getLevel().isBlocked(blockPoints, 0, jumpY, false) && !jumpAborted && !ghostMode){
                setY(getY() + jumpY);  
                game.translate(0, jumpY);  
                moveBlockPoints(0, jumpY);     
            }
            // Passing Throw wall ? //
            else if(!game.getLevel().isBlocked(blockPoints, 0, jumpY/2, false) && !jumpAborted && !ghostMode){
                setY(getY() + jumpY/2);
                game.translate(0, jumpY/2);
                moveBlockPoints(0, jumpY/2);     
                jumpY = jumpY/2 ;
            }
            // Stop Jump //
            else{
                // Ghost mode also lands here, so it never rises; jumpY still counts down each
                // update.
                jumpAborted = true ;
            }
        }
    }
        
    private void shoot(GameMenu game){

        // Only one shot per shoot animation; the flag is cleared in update once the animation has
        // played.
        if(!shoot){

            stateTimeShoot = 0 ;

            Point p ;
            int decalShootY = 10 ;

            if(game.getInput().isLeftClick()){
                // p is an aim offset relative to the hero, since controls adds x and y to it for
                // the target.
                p = game.getInput().getMousePosition() ;
            }else{
                p = game.getInput().getRightJoystickAxis();
            }

            // The shot follows the line y = a*x + b through the muzzle 10 pixels above centre; for
            // p = (100, 50), a = 0.5 and b = y + 10 - 0.5x, with direction 1.
            float a = p.getYf()/p.getXf();
            float b = y + decalShootY - a*x; 

            int direction = 1 ;

            if(p.getX() < 0){
                direction = -1 ;
            }

            shoot = true ;

            Shoot shoot = new Shoot(id, x, y + decalShootY, a, b, direction, Shoot.SHOOT_TYPE.HEROS_SIMPLE); 
            shootList.add(shoot);

            game.getGameHud().Flash();

            shootSound.play();
        }
    }
     
    private void jump(GameMenu game){
        
        // A jump starts only when the pixel below is blocked, so a jump cannot start in mid-air.
        if(game.getLevel().isBlocked(blockPoints, 0, -1, false)){
            setStatut(Statut.JUMP);
            stateTime = 0 ;
            jumpY = 16 ;
            jumpAborted = false ;

            jumpSound.play();
        }
    }
    
    private void hook(GameMenu game){

        // Needs the cooldown spent and energy strictly above the cost, so at exactly 15 energy no
        // hook is fired.
        if(cooldownHook <= 0 && getCurrentEnergy() > energyUsePerHook){

            setStatut(Statut.JUMP);

            Point p ;

            if(game.getInput().isRightClick()){
                p = game.getInput().getMousePosition() ;
            }else{
                p = game.getInput().getRightJoystickAxis();
            }

            float a = p.getYf()/p.getXf();
            // Same line form as a shot, but through the hero centre with no muzzle offset; any
            // earlier hook object is replaced.
            float b = y - a*x; 

            int direction = 1 ;

            if(p.getX() < 0){
                direction = -1 ;
            }

            hook = new Hook(x, y, a, b, direction);  
            
            setCurrentEnergy(getCurrentEnergy()-energyUsePerHook);
            cooldownHook = 20 ;
        } 
    }
    
    private void controls(GameMenu game){
        
        int dx = 0, dy = 0 ;  

        Point p ;

        if(game.getInput().hasController()){
            p = game.getInput().getRightJoystickAxis();
        }else{
            p = game.getInput().getMousePosition() ;
        } 

        // Input gives an offset, so the target is placed relative to the hero's current position.
        target.update(game, (p.getX()+x), (p.getY()+y));
 
            // While paused, shooting, hooking, jumping, walking and aim-based facing are skipped,
            // but the LOWER facing and step logic below still run.
            if(!onPause){

                // A shot takes priority; the hook is tried only when shoot is not pressed that
                // update.
                if(game.getInput().isKeyShoot()){
                shoot(game);
                }
                else if(game.getInput().isKeyHook()){
                    hook(game);
                }

                if(game.getInput().isKeyJump()){
                    jump(game);
                }

                // Right wins when both directions are held.
                if(game.getInput().isKeyRightPressed()){
                    dx += 3;
                }
                else if(game.getInput().isKeyLeftPressed()){
                    dx -= 3;
                }

                if(target.getX() < x){
                    position = -1 ;
                }else{
                    position = 1 ;
                } 
            }

        // In LOWER status the pressed direction key sets the facing, overriding the aim.
        if(statut == Statut.LOWER && game.getInput().isKeyRightPressed()){
            position = 1 ;
        }
        else if(statut == Statut.LOWER && game.getInput().isKeyLeftPressed()){
            position = -1 ;
        } 

        // Walking against the facing slows the move from 3 to 2 pixels and switches to the
        // back-run legs.
        if(dx > 0 && position == -1){
            stepBack = true ;
            dx --;
        }else if(dx < 0 && position == 1){
            stepBack = true ;
            dx ++ ;
        }else{
            stepBack = false ;
        }          

        if(dx == 0 && dy == 0){
            if(statut == Statut.WALK){
                setStatut(Statut.HIDLE);
            }
        }else if(!game.getLevel().isBlocked(blockPoints, dx, dy, false)){

            if(statut == Statut.HIDLE){
                setStatut(Statut.WALK);
            }

            setX(getX() + dx);

            // Step sound counter, advances slower when stepping back
            if(!fall){
                // Forward steps add 2 and back steps 1, so the sound plays on every 18th forward
                // or every 34th backward moving update, and never while falling.
                if (cptStepSoundPlay > 32){
                    stepGrassSound.play();
                    cptStepSoundPlay = 0 ;
                }else if (stepBack){
                    cptStepSoundPlay ++;
                }else{
                    cptStepSoundPlay += 2;
                }
            }

            if(hook != null){
                    // The hook points are shifted by the same delta as the hero, and the step
                    // counter restarts.
                    hook.updatePointPosition(game, dx, dy);
                    cptStepSoundPlay = 0 ;
            }  

            // The view shifts by the same delta as the hero.
            game.translate(dx, dy);
        }                              
    }
       
    @Override
    public int getFeetY(){
        // Bottom edge of the hitbox, for example y - 24 with height 48.
        return y - entityHeight/2 ;
    }

    @Override
    public boolean onShoot() {

        // True only for the four shooting statuses.
        if(statut == Statut.SHOOT ||
            statut == Statut.TOP_SHOOT ||
            statut == Statut.LOWER_SHOOT ||
            statut == Statut.JUMP_SHOOT){
                return true ;
        }

        return false ;
    }

    @Override
    public int getPosition() {

        return position ;
    }

    @Override
    public boolean isTouch(GameMenu game, Point projectile) {

        // Rectangle takes its lower-left corner, so the box spans x-8 to x+8 and y-24 to y+24.
        Rectangle rect = new Rectangle(x-entityWidth/2, y-entityHeight/2, entityWidth, entityHeight);

        boolean isShoot = rect.contains(projectile.getX(), projectile.getY());

        if(isShoot){
            int newCurrentLife = getCurrentLife() -1 ;

            colorAfterHit = 0 ;

            // Life is clamped at 0, and each hit also restarts the red fade.
            if(newCurrentLife >= 0){
                setCurrentLife(newCurrentLife);
            }else{
                setCurrentLife(0);
            }
        }

        return isShoot ;
    }

    @Override
    public boolean isTouchWithoutHit(GameMenu game, Point projectile) {
        
        // The same box test as isTouch but without losing life or flashing, for checks that must
        // not count as hits.
        Rectangle rect = new Rectangle(x-entityWidth/2, y-entityHeight/2, entityWidth, entityHeight);

        boolean isShoot = rect.contains(projectile.getX(), projectile.getY());

        return isShoot ;
    }

    public void updateIfBlocked(GameMenu game){
        // If the hero overlaps a wall, it tries moves of 4 pixels left, right, down and up in that
        // order and takes the first free one; if none is free, it stays put.
        if(game.getLevel().isBlocked(blockPoints, 0, 0, false)){
            
            if(!game.getLevel().isBlocked(blockPoints, -4, 0, false)){
                game.translate(-4, 0);
                // x and y are changed directly, so the block points are rebuilt below rather than
                // shifted.
                x -= 4 ;
            }else if(!game.getLevel().isBlocked(blockPoints, 4, 0, false)){
                game.translate(4, 0);
                x += 4 ;
            }else if(!game.getLevel().isBlocked(blockPoints, 0, -4, false)){
                game.translate(0, -4);
                y -= 4 ;
            }else if(!game.getLevel().isBlocked(blockPoints, 0, 4, false)){
                game.translate(0, 4);
                y += 4 ;
            }

            updateBlockPoints();
        }
    }      

    @Override
    public void end() {
        // Marks the hero destroyed, then stops and frees each sound; they cannot be played after
        // this.
        destroy = true ;

        jumpSound.stop();
        jumpSound.dispose();

        shootSound.stop(); 
        shootSound.dispose(); 

        stepGrassSound.stop();
        stepGrassSound.dispose();

        if(shootTexture != null){
            shootTexture.dispose();
        }
        // Frees the sheet that every animation region uses, so render must not run after end.
        texture.dispose();
    }
}
