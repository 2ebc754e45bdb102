/*
 * Keeps named animations in a list and tracks the current one only by its name, which every
 * per-frame call looks up again. updateFrame and getRegionFrame do nothing until setAnimation has
 * named an animation that was added.
 */
package com.melrovan.escapetheprisonroomtwo.animation;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

public class AnimationManager {

    ArrayList<Animation> arrAnimaciones;
    String animacionActual;

    public AnimationManager() {
        arrAnimaciones = new ArrayList<Animation>();
    }

    public void addAnimation(Animation animacion) {
        arrAnimaciones.add(animacion);
    }

    public Animation getAnimationByName(String name) {
        Animation animacion = null;

        // The loop does not stop at a match, so when two animations share a name, the last one
        // added wins.
        for (Animation animation : arrAnimaciones) {

            if (animation.name.equals(name)) {
                animacion = animation;
            }
        }

        return animacion;
    }

    public void setAnimation(String name) {
        this.animacionActual = name;
        Animation animacion = getAnimationByName(animacionActual);
        // An unknown name leaves animacion null, so this call throws a NullPointerException.
        animacion.restart();
    }

    public TextureRegion getRegionFrame() {
        TextureRegion regionFrame = null;
        Animation animacion = getAnimationByName(animacionActual);

        if (animacion != null) {
            // Returns a new region copied from the current frame, so changes to the returned
            // region leave the stored frame untouched.
            regionFrame = new TextureRegion(animacion.getCurrentFrame());
        }

        return regionFrame;
    }

    public void updateFrame(float delta) {
        Animation animacion = getAnimationByName(animacionActual);
        if (animacion != null) {
            animacion.act(delta);
        }
    }
}
