/*
 * Pairs a texture region with how long it shows, in the time units passed to Animation.act.
 */
package com.melrovan.escapetheprisonroomtwo.animation;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Frame {

    public TextureRegion region;
    public float duration;

    public Frame(TextureRegion region, float duration) {
        this.region = region;
        this.duration = duration;
    }
}
