package com.ralreno;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralreno.leeona.R;

/**
 * Saved data under the Constant keys. The setters that take a count add it to the stored value.
 */
public class MyShared {
	private static MyShared shared;
	private Context context;
	private SharedPreferences sp;

	private MyShared(Context context) {
		this.context = context;
		sp = context.getSharedPreferences(Constant.SHARED_TABLE, Context.MODE_PRIVATE);
	}

	/** A call with another context (a new activity) makes a new instance on it. */
	public static MyShared getShared(Context context) {
		if (shared == null || shared.context != context)
			shared = new MyShared(context);
		return shared;
	}

	/** First run only: 10 lives, 3 magic, stage 1 open. */
	public void Load(Context context) {
		if (sp.getBoolean(Constant.LOAD, false))
			return;
		sp.edit().putBoolean(Constant.LOAD, true).putInt(Constant.LIFE_NUMBER, 10)
				.putInt(Constant.MAGIC_NUMBER, 3).putBoolean("STAGE_OPEN_1", true).apply();
	}

	private void add(String key, int n) {
		sp.edit().putInt(key, sp.getInt(key, 0) + n).apply();
	}

	private void set(String key) {
		sp.edit().putBoolean(key, true).apply();
	}

	public boolean isOpenPoint(Activity act) {
		return act.getResources().getBoolean(R.bool.open_point);
	}

	public long getCurrTime() {
		return System.currentTimeMillis();
	}

	/** Unset, it is now: no time away. */
	public long getLastTime() {
		return sp.getLong(Constant.LAST_TIME, getCurrTime());
	}

	public void setLastTime(long time) {
		sp.edit().putLong(Constant.LAST_TIME, time).apply();
	}

	public float getUpTime() {
		return sp.getFloat(Constant.UPTime, 300);
	}

	public void setUpTime(float time) {
		sp.edit().putFloat(Constant.UPTime, time).apply();
	}

	public int getLifeTotal() {
		return sp.getInt(Constant.LIFE_NUMBER, 0);
	}

	public void setLifeTotal(int n) {
		add(Constant.LIFE_NUMBER, n);
	}

	public int getMagicTotal() {
		return sp.getInt(Constant.MAGIC_NUMBER, 0);
	}

	public void setMagicTotal(int n) {
		add(Constant.MAGIC_NUMBER, n);
	}

	public int getStarTotal() {
		return sp.getInt(Constant.STARS_NUMBER, 0);
	}

	public void setStarTotal(int n) {
		add(Constant.STARS_NUMBER, n);
	}

	public void setMode_One_Star(int n) {
		add(Constant.MODE_ONE_STAR, n);
	}

	public void setMode_Two_Star(int n) {
		add(Constant.MODE_TWO_STAR, n);
	}

	public void setMode_Three_Star(int n) {
		add(Constant.MODE_THREE_STAR, n);
	}

	public boolean getMode_Two() {
		return sp.getBoolean(Constant.MODE_TWO, false);
	}

	public void setMode_Two() {
		set(Constant.MODE_TWO);
	}

	public boolean getMode_Three() {
		return sp.getBoolean(Constant.MODE_THREE, false);
	}

	public void setMode_Three() {
		set(Constant.MODE_THREE);
	}

	/** Whether the stage is open. */
	public boolean getSouLevel(int stage) {
		return sp.getBoolean("STAGE_OPEN_" + stage, false);
	}

	public void setSouLevel(int stage) {
		set("STAGE_OPEN_" + stage);
	}

	public int getLevelStar(int stage) {
		return sp.getInt("STAGE_STAR_" + stage, 0);
	}

	public void setLevelStar(int stage, int star) {
		sp.edit().putInt("STAGE_STAR_" + stage, star).apply();
	}

	public boolean isFullVersion() {
		return sp.getBoolean(Constant.GAME_FULL, false);
	}

	public void openFullVersion() {
		set(Constant.GAME_FULL);
	}

	/** True once the help before the first game has been played through. */
	public boolean getGameLoad() {
		return sp.getBoolean(Constant.GAME_LOAD, false);
	}

	public void setGameLoad() {
		set(Constant.GAME_LOAD);
	}

	/** True once the intro story has been seen (an old player). */
	public boolean getGameFirst() {
		return sp.getBoolean(Constant.GAME_FIRST, false);
	}

	public void setGameFirst() {
		set(Constant.GAME_FIRST);
	}
}
