/*
 * Indexes the asset folders under res and resolves image and plist names to asset paths. init must
 * run first. It lists each res subfolder, stores each drawable* folder as its own file-to-path
 * map, and puts raw files into one flat map. get picks the drawable-zh map for Chinese (China or
 * Taiwan) locales and falls back to the plain drawable map. It tries .png before .jpg.
 */
package com.ralreno;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Assets {
	private static Map<String, Map<String, String>> drawables = new HashMap<String, Map<String, String>>();
	private static Map<String, String> raws = new HashMap<String, String>();
	
	/**
	 * Returns null when neither candidate folder holds the name as .png or .jpg. A name missing
	 * from drawable-zh falls through to the drawable map.
	 */
	public static String get(String name) {
		if (isLunarSetting()) {
			Map<String, String> tmp = drawables.get("drawable-zh");
			if (tmp != null) {
				String path = get(tmp, name);
				MyLog.d("", ">>>>>>>>>>>path>>>cn>>drawables:" + path + "   name:" + name);
				if (path != null) {
					return path;
				}
				// 找不到本地化资源，则使用原始的
				tmp = drawables.get("drawable");
				path = get(tmp, name);
				MyLog.d("", ">>>>>>>>>>>path>>>en>1>drawables:" + path + "   name:" + name);
				if (path != null) {
					return path;
				}
			} else {
				// 找不到本地化资源目录，则使用原始的
				tmp = drawables.get("drawable");
				String path = get(tmp, name);
				MyLog.d("", ">>>>>>>>>>>path>>>en>2>drawables:" + path + "   name:" + name);
				if (path != null) {
					return path;
				}
			}
		} else {
			Map<String, String> tmp = drawables.get("drawable");
			String path = get(tmp, name);
			MyLog.d("", ">>>>>>>>>>>path>>>en>3>drawables:" + path + "   name:" + name);
			if (path != null) {
				return path;
			}
		}

		return null;
	}

	/**
	 * Example: name "bg" returns the path stored under "bg.png" if there is one, otherwise the
	 * path under "bg.jpg", otherwise null.
	 */
	private static String get(Map<String, String> tmp, String name) {
		String path = null;
		if (tmp.get(name + ".png") != null) {
			path = tmp.get(name + ".png");
		} else if (tmp.get(name + ".jpg") != null) {
			path = tmp.get(name + ".jpg");
		}
		
		return path;
	}
	
	/**
	 * Maps zh and pt locales to region tags. For example, zh with country TW gives "zh-TW", and
	 * any other language returns its bare code.
	 */
	private static String getLanguageEnv() {
		Locale l = Locale.getDefault();        
		String language = l.getLanguage();
		String country = l.getCountry().toLowerCase();
		if ("zh".equals(language)) {
			if ("cn".equals(country)) {
				language = "zh-CN";
			} else if ("tw".equals(country)) {
				language = "zh-TW";
			}
		} else if ("pt".equals(language)) {
			if ("br".equals(country)) {
				language = "pt-BR";
			} else if ("pt".equals(country)) {
				language = "pt-PT";
			}
		}
		return language;
	}

	/**
	 * Looks up the raw map filled by init, so name leaves out the .plist extension.
	 */
	public static String getRaw(String name) {
		return raws.get(name + ".plist");
	}
	
	public static void init(Context context) throws IOException {
		String[] categories = context.getAssets().list("res");
		for (String category : categories) {
			if (category.startsWith("drawable")) {
				String[] files = context.getAssets().list("res/" + category);
				Map<String, String> tmp = new HashMap<String, String>();
				for (String file : files) {
					tmp.put(file, "res/" + category + "/" + file);
				}
				drawables.put(category, tmp);
			} else if (category.equals("raw")) {
				String[] files = context.getAssets().list("res/" + category);
				for (String file : files) {
					raws.put(file, "res/" + category + "/" + file);
				}
			}
		}
	}
	
	public static boolean isLunarSetting(){
		String setting = getLanguageEnv();
		return setting != null && (setting.trim().equals("zh-CN")||setting.trim().equals("zh-TW")); 
	}
}
