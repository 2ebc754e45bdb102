/*
 * Plays a looping sequence of frames, each shown for its own duration. act adds elapsed time to a
 * running clock, and getCurrentFrame wraps that clock into a single cycle and walks the frame
 * durations to pick a region. restart sets the clock back to zero so the sequence starts again
 * from its first frame.
 */
package com.melrovan.escapetheprisonroomtwo.animation;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class Animation {

    Frame[] arrFrames;
    float tiempo;
    float totalDuration;
    public String name;

    public Animation(String name, Frame... arrFrames) {
        this.name = name;
        this.arrFrames = arrFrames;

        // The summed length of one cycle, kept so that getCurrentFrame can wrap the clock with one
        // division.
        totalDuration = 0;
        for (int i = 0; i < arrFrames.length; i++) {
            totalDuration += arrFrames[i].duration;
        }

        restart();
    }

    public Animation(String name, float duration, Array<TextureRegion> regions) {
        this.name = name;
        this.arrFrames = new Frame[regions.size];

        for (int i = 0; i < regions.size; i++) {
            arrFrames[i] = new Frame(regions.get(i), duration);
        }

        totalDuration = regions.size * duration;
        restart();
    }

    public void restart() {
        tiempo = 0;
    }

    public void act(float delta) {
        tiempo += delta;
    }

    public TextureRegion getCurrentFrame() {
        // With totalDuration 1.0 and tiempo 2.3, cycles is 2 and frameTime is 0.3.
        int cycles = (int) (tiempo / totalDuration);
        float frameTime = tiempo - cycles * totalDuration;

        int indice = 0;
        float acum = 0;

        // falls back to the last frame when rounding leaves frameTime past the summed durations
        for (int i = 0; i < arrFrames.length; i++) {
            // With durations 0.2, 0.5 and 0.3 and a frameTime of 0.3, the sums are 0.2 and then
            // 0.7, so index 1 is chosen. A frameTime exactly on a boundary picks the earlier
            // frame.
            indice = i;
            acum += arrFrames[i].duration;
            if (acum >= frameTime)
                break;
        }

        // With no frames, indice stays 0 and this access throws.
        return arrFrames[indice].region;
    }
}
