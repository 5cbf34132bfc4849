/*
 * Draws a 4-digit picture code on a 120×48 white bitmap and keeps its text in a static field. Each
 * createBitmap call replaces the stored code, so getCode returns only the code in the most recent
 * image.
 */
package com.allaria.globalexchange.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码: 每次 createBitmap 随机生成 4 位数字验证码(输入框只能输入数字)并画成图片, getCode 取最近一次的验证码
 */
public class BPUtils {
	private static final char[] CHARS = "0123456789".toCharArray();
	private static final int WIDTH = 120;
	private static final int HEIGHT = 48;
	private static final int CODE_LENGTH = 4;
	private static BPUtils instance;
	/**
	 * Static, so every caller shares the same code.
	 */
	private static String code = "";
	private Random random = new Random();

	public static synchronized BPUtils getInstance() {
		if (instance == null) {
			instance = new BPUtils();
		}
		return instance;
	}

	public static String getCode() {
		return code;
	}

	public Bitmap createBitmap() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			builder.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = builder.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The text size is 60% of the height, 28.8 pixels.
		paint.setTextSize(HEIGHT * 0.6f);
		for (int i = 0; i < CODE_LENGTH; i++) {
			// Limiting each channel to 0–149 keeps the digits darker than the white background.
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// x steps by (120 − 20) / 4 = 25 from a 10-pixel margin, giving 10, 35, 60 and 85; y
			// is 70% of the height, 33.6, plus a jitter of −4 to +3.
			canvas.drawText(String.valueOf(code.charAt(i)), 10 + i * (WIDTH - 20) / CODE_LENGTH,
					HEIGHT * 0.7f + random.nextInt(8) - 4, paint);
		}
		// 干扰线
		for (int i = 0; i < 3; i++) {
			paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}
}
