/*
 * Wraps a named libGDX Preferences store that holds two values: "maxLevel", which defaults to 1,
 * and "timePlayed", which defaults to 0. Every setter flushes immediately, so each change is
 * written out as soon as it is made.
 */
package com.melrovan.escapetheprisonroomtwo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GamePreferences {
    protected EscapeThePrisonGame game_;

    private Preferences preferences;

    public GamePreferences(EscapeThePrisonGame game, String namePreferences) {
        this.game_ = game;
        preferences = Gdx.app.getPreferences(namePreferences);
    }

    public int getMaxlevel() {
        return preferences.getInteger("maxLevel", 1);
    }

    public void setMaxLevel(int maxLevel) {
        preferences.putInteger("maxLevel", maxLevel);
        preferences.flush();
    }

    /**
     * Reads the stored total first, so a stored 12.5 with 3 added becomes 15.5.
     */
    public void addTimePlayed(float timeAdded) {
        float currentTime = this.getTimePlayed();
        preferences.putFloat("timePlayed", currentTime + timeAdded);
        preferences.flush();
    }

    public void setTimePlayed(float time) {
        preferences.putFloat("timePlayed", time);
        preferences.flush();
    }
    public float getTimePlayed() {
        return preferences.getFloat("timePlayed", 0f);
    }
}
