package com.melrovan.escapetheprisonroomtwo.desktop;

import com.badlogic.gdx.Gdx;
import com.melrovan.escapetheprisonroomtwo.EscapeThePrisonGame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the phone platform's services, which can't be had on the desktop: ads, games
 * sign-in with its leaderboard and achievements, the store's pages, the share sheet and the help
 * page. Each hook logs what the real service would be asked. The leaderboard and the achievements
 * are kept in memory for this run only.
 */
public class PlatformServicesStandIn extends EscapeThePrisonGame {
	private static final String TAG = "PlatformStandIn";

	private final List<Float> times = new ArrayList<>();
	private final Set<Integer> achievements = new LinkedHashSet<>();

	@Override
	public void mostrarAdmob() {
		Gdx.app.log(TAG, "show ad");
	}

	@Override
	public void setupGameHelper() {
		Gdx.app.log(TAG, "games sign-in");
	}

	@Override
	public void leaderboard() {
		List<Float> best = new ArrayList<>(times);
		Collections.sort(best);
		Gdx.app.log(TAG, "leaderboard: " + best);
	}

	@Override
	public void submitTimeToLeaderboard(float time) {
		times.add(time);
		Gdx.app.log(TAG, "submit time " + time);
	}

	@Override
	public void unlockAchivement(int level) {
		if (achievements.add(level)) {
			Gdx.app.log(TAG, "achievement unlocked: level " + level);
		}
	}

	@Override
	public void moreGames() {
		Gdx.app.log(TAG, "open store page: more games");
	}

	@Override
	public void shareUs() {
		Gdx.app.log(TAG, "open share sheet");
	}

	@Override
	public void rateUs() {
		Gdx.app.log(TAG, "open store page: rate");
	}

	@Override
	public void showHelp(int numLevel) {
		Gdx.app.log(TAG, "open help page for level " + numLevel);
	}
}
