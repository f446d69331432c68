// Stand-in for the engine's ZwoptexManager: reads the "frames" dict of a Zwoptex plist asset
// ("name.png" -> "frame" "{{x,y},{w,h}}") and keeps each frame's rect by frame name.
package com.wiyun.engine.utils;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZwoptexManager {
	static final Map<String, WYRect> frames = new ConcurrentHashMap<String, WYRect>();
	static final Pattern FRAME = Pattern.compile("<key>([^<]+)</key>\\s*<dict>(.*?)</dict>", Pattern.DOTALL);
	static final Pattern RECT = Pattern.compile("<key>frame</key>\\s*<string>([^<]*)</string>");
	static final Pattern NUMBER = Pattern.compile("-?[0-9.]+");

	public static void addZwoptex(String name, String plistPath, boolean unused, Texture2D texture) {
		String s = new String(Director.readAsset(plistPath));
		int start = s.indexOf("<key>frames</key>");
		if (start < 0)
			throw new RuntimeException("no frames in " + plistPath);
		Matcher m = FRAME.matcher(s);
		m.region(s.indexOf("<dict>", start) + 6, s.length());
		while (m.find()) {
			Matcher r = RECT.matcher(m.group(2));
			if (!r.find())
				continue;
			Matcher n = NUMBER.matcher(r.group(1));
			float[] v = new float[4];
			for (int i = 0; i < 4 && n.find(); i++)
				v[i] = Float.parseFloat(n.group());
			frames.put(m.group(1), WYRect.make(v[0], v[1], v[2], v[3]));
		}
	}

	/** The rect of a frame of any loaded sheet, such as "heart1.png"; throws when no sheet has it. */
	public static WYRect getFrameRect(String frameName) {
		WYRect r = frames.get(frameName);
		if (r == null)
			throw new RuntimeException("no zwoptex frame " + frameName);
		return r;
	}
}
