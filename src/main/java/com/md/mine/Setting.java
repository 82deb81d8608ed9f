/*
 * Holds nine boolean switches that are loaded from the "gift" shared preferences when constructed,
 * overwritten while running by parse() from server JSON, and written back by exit(). getSetting()
 * returns the instance registered with NetControl, creating and registering one when none exists,
 * so the polling thread and the getters share one object. The fields are volatile because parse()
 * runs on the polling thread while the getters are read from other threads.
 */
package com.md.mine;

import android.util.Log;

import com.md.net.NetControl;
import com.md.net.Parse;
import com.md.net.ParseAble;
import com.md.util.Utils;
import com.rennolio.dragon.DragonApplication;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class Setting implements ParseAble {
	@Parse(CHAPTEROPEN)
	private volatile boolean chapterOpen = false;
	@Parse(STARTOPEN)
	private volatile boolean startOpen = false;
	@Parse(GAMEOVEROPEN)
	private volatile boolean gameOverOpen = false;
	@Parse(CLICKOPEN)
	private volatile boolean clickOpen = false;
	@Parse(EXITOPEN)
	private volatile boolean exitOpen = false;
	/**
	 * heGame and miSdkOpen default to true and the rest to false, both here and in the
	 * constructor's preference defaults.
	 */
	@Parse(HEGAME)
	private volatile boolean heGame = true;
	@Parse(MISDKOPEN)
	private volatile boolean miSdkOpen = true;
	@Parse(ALLOPEN)
	private volatile boolean allOpen = false;
	@Parse(ALLCLOSE)
	private volatile boolean allCLose = false;
	/**
	 * These strings serve both as preference keys and as server names, so renaming one also leaves
	 * any value stored under the old key unread.
	 */
	private static final String CHAPTEROPEN = "chapterOpen";
	private static final String STARTOPEN = "startOpen";
	private static final String GAMEOVEROPEN = "gameOverOpen";
	private static final String CLICKOPEN = "clickOpen";
	private static final String EXITOPEN = "exitOpen";
	private static final String HEGAME = "heGame";
	private static final String MISDKOPEN = "MISdkOpen";
	private static final String ALLOPEN = "AllOpen";
	private static final String ALLCLOSE = "AllClose";

	/**
	 * Requires DragonApplication.staCtx to be set already; each read falls back to the same
	 * default as the field initializer.
	 */
	public Setting() {
		chapterOpen = Utils.getSharePreference(DragonApplication.staCtx, CHAPTEROPEN, Boolean.class, false);
		startOpen = Utils.getSharePreference(DragonApplication.staCtx, STARTOPEN, Boolean.class, false);
		gameOverOpen = Utils.getSharePreference(DragonApplication.staCtx, GAMEOVEROPEN, Boolean.class, false);
		clickOpen = Utils.getSharePreference(DragonApplication.staCtx, CLICKOPEN, Boolean.class, false);
		exitOpen = Utils.getSharePreference(DragonApplication.staCtx, EXITOPEN, Boolean.class, false);
		heGame = Utils.getSharePreference(DragonApplication.staCtx, HEGAME, Boolean.class, true);
		miSdkOpen = Utils.getSharePreference(DragonApplication.staCtx, MISDKOPEN, Boolean.class, true);
		allOpen = Utils.getSharePreference(DragonApplication.staCtx, ALLOPEN, Boolean.class, false);
		allCLose = Utils.getSharePreference(DragonApplication.staCtx, ALLCLOSE, Boolean.class, false);
	}

	/**
	 * Assumes that whatever ParseAble is registered in NetControl is a Setting, because the cast
	 * throws for any other type.
	 */
	public static Setting getSetting() {
		Setting setting = (Setting) NetControl.getParseAble();
		if (setting == null) {
			setting = new Setting();
			NetControl.init(setting);
		}
		return setting;
	}

	public boolean isHeGame() {
		return heGame;
	}

	@Override
	public void exit() {
		Utils.saveSharePreference(DragonApplication.staCtx, CHAPTEROPEN, Boolean.class, chapterOpen);
		Utils.saveSharePreference(DragonApplication.staCtx, STARTOPEN, Boolean.class, startOpen);
		Utils.saveSharePreference(DragonApplication.staCtx, GAMEOVEROPEN, Boolean.class, gameOverOpen);
		Utils.saveSharePreference(DragonApplication.staCtx, CLICKOPEN, Boolean.class, clickOpen);
		Utils.saveSharePreference(DragonApplication.staCtx, EXITOPEN, Boolean.class, exitOpen);
		Utils.saveSharePreference(DragonApplication.staCtx, HEGAME, Boolean.class, heGame);
		Utils.saveSharePreference(DragonApplication.staCtx, MISDKOPEN, Boolean.class, miSdkOpen);
		Utils.saveSharePreference(DragonApplication.staCtx, ALLOPEN, Boolean.class, allOpen);
		Utils.saveSharePreference(DragonApplication.staCtx, ALLCLOSE, Boolean.class, allCLose);
	}
	
	/**
	 * Only a true argument has any effect: false leaves the five switches as they were, and heGame
	 * and miSdkOpen are never touched.
	 */
	private void setAllOpen(boolean allOpen) {
		if(allOpen) {
			chapterOpen = true;
			startOpen = true;
			gameOverOpen = true;
			clickOpen = true;
			exitOpen = true;
		}
	}

	/**
	 * Like setAllOpen, only true clears the five switches; false changes nothing.
	 */
	private void setAllClose(boolean allClose) {
		if(allClose) {
			chapterOpen = false;
			startOpen = false;
			gameOverOpen = false;
			clickOpen = false;
			exitOpen = false;
		}
	}

	@Override
	public void parse(String message) {
		Log.e(getClass().getCanonicalName(), message);
		try {
			JSONObject root = new JSONObject(message);
			JSONArray datas = root.getJSONArray("data");
			if (datas != null) {
				int index = 0;
				// org.json reports true from isNull past the end of the array, so the loop ends
				// there or at the first null entry.
				while (!datas.isNull(index)) {
					JSONObject obj = datas.getJSONObject(index);
					String giftName = obj.getString("PackageName");
					boolean status = obj.getBoolean("Status");
					Class<?> clazz = this.getClass();
					Field[] fields = clazz.getDeclaredFields();
					for (Field f : fields) {
						Parse par = f.getAnnotation(Parse.class);
						if (par != null) {
							String name = par.value();
							if (name.equals(giftName)) {
								f.setAccessible(true);
								// All annotated fields are primitive booleans, so the boxed status
								// unboxes into them directly.
								f.set(this, status);
								if (name.equals(ALLCLOSE) && status) {
									setAllClose(status);
								}
								if (name.equals(ALLOPEN) && status) {
									setAllOpen(status);
								}
								break;
							}
						}
					}
					index++;
				}
			}
		} catch (Exception e) {
			// Any JSON error stops the remaining entries, but entries already applied keep their
			// new values.
			e.printStackTrace();
		}
	}

	public boolean isChapterOpen() {
		return chapterOpen;
	}

	public boolean isStartOpen() {
		return startOpen;
	}

	public boolean isGameOverOpen() {
		return gameOverOpen;
	}

	public boolean isClickOpen() {
		return clickOpen;
	}

	public boolean isMiSdkOpen() {
		return miSdkOpen;
	}

	public boolean isAllCLose() {
		return allCLose;
	}

	public boolean isAllOpen() {
		return allOpen;
	}

	public boolean isExitOpen() {
		return exitOpen;
	}
}
