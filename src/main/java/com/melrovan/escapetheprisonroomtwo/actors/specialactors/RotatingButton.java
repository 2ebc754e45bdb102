package com.melrovan.escapetheprisonroomtwo.actors.specialactors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.melrovan.escapetheprisonroomtwo.actors.RegionActor;

/**
 * <code>RegionActor</code> that responds to vertical drags, rotating once the drag exceeds the resistance.
 *
 * @see RegionActor
 */



public	class RotatingButton extends RegionActor {
    /**
     * angle is in degrees per move, duration in seconds, and resistance in stage units of vertical
     * drag that must be exceeded before a move starts.
     */
    private float angle=90, duration=0.3f, radio, resistance=0.75f;
    private boolean isRotating, isActive=true;

    /**
     * Creates the <code> RotatingButton </code> without texture.
     *
     * @param x The x position of the actor.
     * @param y The y position of the actor.
     * @param width The width of the actor.
     * @param height The height of the actor.
     * @param radio The radius of the rotation
     */
    public RotatingButton(float x, float y, float width, float height, float radio) {
        super(x,y,width,height);
        setUp(width, radio);
    }

    /**
     * Creates the <code> RotatingButton </code> with texture.
     *
     * @param region The TextureRegion that will draw the button.
     * @param x The x position of the actor.
     * @param y The y position of the actor.
     * @param width The width of the actor.
     * @param height The height of the actor.
     * @param radio The radius of the rotation
     */
    public RotatingButton(TextureRegion region, float x, float y,  float width, float height, float radio ) {
        super(region, x,y,width, height);
        setUp(width,radio);
    }

    /**
     * Creates the <code> RotatingButton </code> without texture. The width and height are equal to size.
     *
     * @param x The x position of the actor.
     * @param y The y position of the actor.
     * @param size The width and height of the actor.
     * @param radio The radius of the rotation
     */
    public RotatingButton(float x, float y, float size, float radio ) {
        this(x,y,size,size,radio);
    }

    /**
     * Creates the <code> RotatingButton </code> with texture. The width and height are equal to size.
     *
     * @param texture The texture that will draw the button.
     * @param x The x position of the actor.
     * @param y The y position of the actor.
     * @param size The width and height of the actor.
     * @param radio The radius of the rotation
     */
    public RotatingButton(Texture texture, float x, float y, float size,float radio ) {
        this(texture,x,y,size,size,radio);
    }

    /**
     * Creates the <code> RotatingButton </code> with texture.
     *
     * @param texture The texture that will draw the button.
     * @param x The x position of the actor.
     * @param y The y position of the actor.
     * @param width The width of the actor.
     * @param height The height of the actor.
     * @param radio The radius of the rotation
     */
    public RotatingButton(Texture texture, float x, float y,  float width, float height, float radio ) {
        this(new TextureRegion(texture), x,y,width,height,radio);
    }

    /**
     * Creates the <code> RotatingButton </code> with texture. The width and height are equal to size.
     *
     * @param region The TextureRegion that will draw the button.
     * @param x The x position of the actor.
     * @param y The y position of the actor.
     * @param size The width and height of the actor.
     * @param radio The radius of the rotation
     */
    public RotatingButton(TextureRegion region, float x, float y, float size,float radio) {
        this(region, x, y, size, size,radio);
    }

    /**
     * Shared by every constructor. The pivot lies radio units left of the actor's centre: width 40
     * and radio 100 give origin x = -(100 - 20) = -80.
     */
    private void setUp(float width, float radio) {
        this.radio = radio;
        isRotating= false;
        setOriginX(-(radio-width/2));
        addListener(new DragListener() {
            float startY;
            boolean isTouched =false;
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                // Returning false while inactive keeps this touch from reaching the listener, so
                // no drag or touchUp callbacks follow it. A rotation already running still
                // finishes.
                if(!isActive) return false;
                startY = y;
                isTouched=true;
                onTouchDown();
                // Returning DragListener's result keeps this listener receiving drag and touchUp
                // for the pointer.
                return super.touchDown(event, x, y, pointer, button);
            }

            public void drag (InputEvent event, float x, float y, int pointer) {
                // Only one rotation runs at a time, and drags during it are ignored. startY is not
                // reset, so if the drag keeps going after a move ends, another move in the same
                // direction starts.
                if(!isRotating) {
                    final float dy = y - startY;
                    // The dead zone is open: a dy of exactly plus or minus resistance already
                    // triggers a move.
                    if(dy>-resistance&&dy<resistance) return;
                    isRotating =true;
                    // dy is fixed when the drag triggers. Upward drags (positive dy in scene2d's
                    // y-up space) turn by +angle, downward ones by -angle.
                    addAction(new RotateByAction() {
                        float turningAngle;
                        // begin runs on the action's first act, not at addAction, so the angle and
                        // duration used are the ones set at that moment.
                        protected void begin () {
                            super.begin();
                            turningAngle =  dy>0?angle:-angle;
                            setAmount(turningAngle);
                            setDuration(duration);
                            onStartMove(turningAngle);
                        }
                        // If the finger lifted mid-rotation, touchUp skipped onReleased, so it
                        // fires here. Each release therefore reports once, after any rotation.
                        // isRotating is cleared first so callbacks see the button idle.
                        protected void end () {
                            isRotating =false;
                            onFinishMove(turningAngle);
                            if(!isTouched) onReleased();
                        }
                    });
                }
            }

            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                isTouched= false;
                onTouchUp();
                // While a rotation runs, onReleased is deferred to the action's end.
                if(!isRotating) onReleased();

            }
        });
    }

    /**
     * Performed on movement start.
     * @param turningAngle positive or negative depending on the drag direction.
     *
     */
    public void onStartMove(float turningAngle) {}
    /**
     * Performed on movement finish.
     * @param turningAngle positive or negative depending on the drag direction.
     *
     */
    public void onFinishMove(float turningAngle){}
    /**
     * Performed on TouchDown.
     *
     */
    public void onTouchDown() {}
    /**
     * Performed on TouchUp.
     *
     */
    public void onTouchUp() {}
    /**
     * Sets the angle of the rotation.
     *
     * @param angle The angle of the rotation.
     */
    public void setAngle(float angle) {
        this.angle=angle;
    }
    /**
     * Sets the duration of the rotation.
     * @param duration The duration of the rotation.
     */
    public void setDuration(float duration) {
        this.duration=duration;
    }

    /**
     * Sets the resistance to drag for the actor. The higher the value, the harder it will be to rotate.
     * @param resistance The resistance to drag for the actor.
     */
    public void setResistance(float resistance) {
        this.resistance= resistance;
    }
    /**
     * Defines the basic values of the rotation.
     * @param angle The angle of the rotation.
     * @param duration The duration of the rotation.
     */
    public void setValues(float angle, float duration) {
        setValues(angle,duration, resistance);
    }
    /**
     * Defines the basic values of the rotation.
     * @param angle The angle of the rotation.
     * @param duration The duration of the rotation.
     * @param resistance The resistance to drag for the actor.
     */
    public void setValues(float angle, float duration, float resistance) {
        this.angle=angle;
        this.duration=duration;
        this.resistance=resistance;
    }
    /**
     * Performed when the button is released and no rotation is in progress.
     *
     */
    public void onReleased(){}
    /**
     * Establishes whether the actor is enabled or not.
     *
     */
    public void setActive(boolean isActive) {
        // Only gates new touches; a touch already down keeps dragging.
        this.isActive=isActive;
    }
    /**
     * Gets the value of the constant angle of rotation.
     *
     * @return The constant angle of the rotation.
     */
    public float getAngle() {
        return angle;
    }
    /**
     * Gets the value of the constant duration of rotation.
     *
     * @return The constant duration of the rotation.
     */
    public float getDuration() {
        return duration;
    }
    /**
     * Gets the value of the radio of rotation.
     *
     * @return The radio of the rotation.
     */
    public float getRadio() {
        return radio;
    }

    public float getResistance() {
        return resistance;
    }

    /**
     * Checks if the button is rotating or not.
     *
     * @return If the button is rotating or not.
     */
    public boolean isRotating() {
        return isRotating;
    }

    /**
     * @return the current rotation of the button between 0 and 360 degrees.
     */
    public	int getRelativeAngle() {
        // Java's % keeps the sign, so negatives are shifted up. For example, -90 gives 270, 450
        // gives 90, and 359.6 rounds to 360, giving 0.
        int angle = Math.round(getRotation())%360;
        angle= angle<0?angle+360:angle;
        return angle;
    }

}
