/*
 * Works out which vendor Android ROM the device runs by reading system properties. getProperty
 * reaches the hidden SystemProperties class through reflection, and getRomType calls it for fixed
 * groups of vendor keys, logging the values first and then testing the groups in order. The first
 * group with any non-empty value sets the result, and Android is the fallback. No state is kept
 * between calls, so each call reads the properties again.
 */
package com.renvovia.plugins.PushPlugin;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public class OSUtils {
	private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
	private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
	private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

	private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
	private static final String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";
	private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";

	private static final String KEY_FLYME_ID_FALG_VALUE_KEYWORD = "Flyme";
	private static final String KEY_FLYME_ICON_FALG = "persist.sys.use.flyme.icon";
	private static final String KEY_FLYME_SETUP_FALG = "ro.meizu.setupwizard.flyme";
	private static final String KEY_FLYME_PUBLISH_FALG = "ro.flyme.published";
	private static final String KEY_BUILD_DISPLAY_ID = "ro.build.display.id";

	public enum ROM_TYPE {
		MIUI, FLYME, EMUI,Android
	}

	/**
	 * Calls SystemProperties.get(name, "") by reflection, so an unset property comes back as an
	 * empty string; if the class or method can't be reached, the stack trace is printed and null
	 * is returned.
	 */
	public static String getProperty(String propertyName) {
		Class<?> clazz;
		String value = null;
		try {
			clazz = Class.forName("android.os.SystemProperties");
			Method getMethod = clazz.getMethod("get", String.class,
					String.class);
			value = (String) getMethod.invoke(clazz, propertyName, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}


	/**
	 * The order of checks decides the result: a device that has both EMUI and MIUI keys is
	 * reported as EMUI, and MIUI wins over Flyme in the same way. An exception inside the try
	 * keeps whatever value was set before it.
	 */
	public static ROM_TYPE getRomType() {

		ROM_TYPE rom_type = ROM_TYPE.Android;
		try {
			//Android或者未定义
			Log.d("getProperty", getProperty(KEY_EMUI_VERSION_CODE));
			Log.d("getProperty", getProperty(KEY_EMUI_API_LEVEL));
			Log.d("getProperty", getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION));
			Log.d("getProperty", getProperty(KEY_MIUI_VERSION_CODE));
			Log.d("getProperty", getProperty(KEY_MIUI_VERSION_NAME));
			Log.d("getProperty", getProperty(KEY_MIUI_INTERNAL_STORAGE));
			Log.d("getProperty", getProperty(KEY_FLYME_ICON_FALG));
			Log.d("getProperty", getProperty(KEY_FLYME_SETUP_FALG));
			Log.d("getProperty", getProperty(KEY_FLYME_PUBLISH_FALG));
			// TextUtils.isEmpty treats both null and "" as absent, so a failed reflection call and
			// an unset property count the same way.
			if (!TextUtils.isEmpty(getProperty(KEY_EMUI_VERSION_CODE)) || !TextUtils.isEmpty(getProperty(KEY_EMUI_API_LEVEL))
					|| !TextUtils.isEmpty(getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION))) {
				rom_type = ROM_TYPE.EMUI;
			} else if (!TextUtils.isEmpty(getProperty(KEY_MIUI_VERSION_CODE)) || !TextUtils.isEmpty(getProperty(KEY_MIUI_VERSION_NAME))
					|| !TextUtils.isEmpty(getProperty(KEY_MIUI_INTERNAL_STORAGE))) {
				rom_type = ROM_TYPE.MIUI;
			} else if (!TextUtils.isEmpty(getProperty(KEY_FLYME_ICON_FALG)) || !TextUtils.isEmpty(getProperty(KEY_FLYME_SETUP_FALG))
					|| !TextUtils.isEmpty(getProperty(KEY_FLYME_PUBLISH_FALG))) {
				rom_type = ROM_TYPE.FLYME;
			} else {
				//如果显示版本号有Flyme字样
				String displayId = getProperty(KEY_BUILD_DISPLAY_ID);

				if (!TextUtils.isEmpty(displayId) && displayId.contains(KEY_FLYME_ID_FALG_VALUE_KEYWORD)) {
					rom_type = ROM_TYPE.FLYME;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rom_type;
	}
}
