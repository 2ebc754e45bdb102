/*
 * Adds the delta from each update call to a running total while the timer runs, and passes that
 * total to the subclass's count on every tick. An inactive timer ignores play, pause, stop and
 * restart and stops counting, but keeps its time.
 */
package com.melrovan.escapetheprisonroomtwo;

public abstract class Timer {

    private boolean isRunning = false;
    private boolean isActive = true;

    /**
     * Public, so callers can read or set it directly; only stop resets it to 0.
     */
    public float time;

    public Timer() {

    }

    public void update(float delta) {
        if(isActive && isRunning) {
            // For example, a time of 1.5 with a delta of 0.25 passes 1.75 to count.
            time += delta;
            count(time);
        }
    }

    public Timer play() {
        if (isActive) {
            isRunning = true;
        }
        return this;
    }

    public void pause() {
        if (isActive) {
            isRunning = false;
        }
    }

    /**
     * Returns this so calls can chain, as in stop().play().
     */
    public Timer stop() {
        if (isActive) {
            isRunning = false;
            time = 0f;
        }

        return this;
    }

    public void restart() {
        if (isActive) {
            this.stop();
            this.play();
        }
    }

    public abstract void count(float currentTime);

    public boolean isRunning() {
        return isRunning;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        this.isActive = active;
    }
}
