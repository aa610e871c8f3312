/*
 * Rounds the corners of a Bitmap or Drawable by making the corner areas transparent, blends two
 * colours, and crops an image file into another file. createFilletImage draws an opaque mask,
 * either a rounded rectangle or a centred circle, into a scratch bitmap. It then merges that mask
 * into an ARGB copy of the input using DST_IN, and returns the copy. All methods are static and
 * share no state.
 */
package com.quavivex.android.lereader.library.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class BitmapUtil {
	/**
	 * 对图像进行圆角处理，圆角区域转为透明
	 * 
	 * @param orginalObj 被处理的Bitmap或Drawable
	 * @param rx x方向圆角半径，0~90，大于90时圆角被缩放处理
	 * @param isResize 当角度大于90时是否对圆角进行缩放处理使圆角程度一致
	 * @return 处理后的对象，与原来类型一致
	 */
	public static Object createFilletImage(Object orginalObj, float rx,
			boolean isResize) {
		return createFilletImage(orginalObj, rx, isResize, false);
	}

	/**
	 * 对图像进行圆角处理，圆角区域转为透明
	 * 
	 * @param orginalObj 被处理的Bitmap或Drawable
	 * @param rx x方向圆角半径，0~90，大于90时圆角被缩放处理
	 * @param isResize 当角度大于90时是否对圆角进行缩放处理使圆角程度一致
	 * @param isAlwaysConverBitmap 是否强制返回Bitmap类型
	 */
	public static Object createFilletImage(Object orginalObj, float rx,
			boolean isResize, boolean isAlwaysConverBitmap) {
		Object newObj = null;
		// The negated test also rejects NaN, since NaN > 0 is false.
		if (!(rx > 0) || orginalObj == null) {
			return newObj;
		}
		Bitmap original_bm = null;
		Bitmap newBm = null;
		int width = 0;
		int height = 0;
		// ry keeps the radius from before the clamp; on the only path that reads it, rx < 90, so
		// it equals rx.
		float ry = rx;// 圆角半径
		try {
			rx = Math.min(rx, 90);
			boolean circle = false;
			if (rx >= 90 && isResize) {
				circle = true;
			}
			if (orginalObj instanceof Bitmap) {
				// A mutable copy is needed so a Canvas can draw into it; the caller's bitmap is
				// left untouched.
				original_bm = ((Bitmap) orginalObj).copy(Config.ARGB_8888, true);
			} else if (orginalObj instanceof Drawable) {
				Drawable orginalDrawable = (Drawable) orginalObj;
				width = orginalDrawable.getIntrinsicWidth();
				height = orginalDrawable.getIntrinsicHeight();
				// A Drawable with no intrinsic size (-1) makes createBitmap throw; the catch below
				// then returns null.
				original_bm = Bitmap.createBitmap(width, height,
						Config.ARGB_8888);
				orginalDrawable.setBounds(0, 0, width, height);
				Canvas canvas1 = new Canvas(original_bm);
				orginalDrawable.draw(canvas1);
			}
			if (original_bm != null) {
				width = original_bm.getWidth();
				height = original_bm.getHeight();
			} else {
				return newObj;
			}
			Paint p = new Paint();
			p.setAntiAlias(true);// 抗锯齿

			// With DST_IN only the mask's alpha matters, so any fully opaque colour gives the same
			// result.
			int color = 0xff424242;
			p.setColor(color);

			// Radii are in units where 180 spans the shorter side: for a 200x100 bitmap, scale is
			// 100/180 ≈ 0.556, so rx = 45 gives a 25px corner.
			float scale = Math.min(width, height) / 180f;
			// 生成蒙版
			if (!circle) {
				newBm = Bitmap.createBitmap(width, height, Config.ARGB_8888);// 新建同大小位图
				Canvas c = new Canvas(newBm);
				if (rx >= 90) {
					// At 90 each axis uses its own side, so radiusX = width/2 and radiusY =
					// height/2, and the mask becomes a full ellipse.
					float scaleX = rx * (width / 180f);
					float scaleY = rx * (height / 180f);
					c.drawRoundRect(new RectF(0, 0, width, height), scaleX,
							scaleY, p);// 绘制一个圆角矩形位图到新图
				} else {
					c.drawRoundRect(new RectF(0, 0, width, height), rx * scale,
							ry * scale, p);// 绘制一个圆角矩形位图到新图
				}
			} else {// 处理圆型
				int diameter = Math.min(width, height);
				// In circle mode, the mask is a centred circle of diameter min(width, height).
				// With DST_IN, everything outside that circle becomes transparent, but the result
				// keeps the original size.
				newBm = Bitmap.createBitmap(width, height,
						Config.ARGB_8888);// 新建同大小位图
				Canvas c = new Canvas(newBm);
				c.drawCircle(width / 2f, height / 2f, diameter / 2f, p);// 绘制一个圆形位图到新图
			}

			// 蒙版合并
			p.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
			Canvas drawCanvas = new Canvas(original_bm);
			// DST_IN keeps each pixel of original_bm scaled by the mask's alpha, so pixels outside
			// the mask turn transparent.
			drawCanvas.drawBitmap(newBm, 0, 0, p);

			// A Drawable input yields a BitmapDrawable unless isAlwaysConverBitmap forces a
			// Bitmap; Bitmap input always yields a Bitmap.
			if (orginalObj instanceof Drawable && !isAlwaysConverBitmap) {
				newObj = new BitmapDrawable(original_bm);
			} else {
				newObj = original_bm;
			}
		} catch (Error e) {
			try {
				// On any failure the half-built copy is freed and newObj stays null.
				if (original_bm != null) {
					original_bm.recycle();
				}
			} catch (Exception e1) {
			}
		} catch (Exception e) {
			try {
				if (original_bm != null) {
					original_bm.recycle();
				}
			} catch (Exception e1) {
			}
		} finally {
			try {
				// newBm is only the mask and is freed on every path; the result lives in
				// original_bm.
				if (newBm != null) {
					newBm.recycle();
				}
			} catch (Exception e) {
			}
		}
		return newObj;
	}

	/**
	 * 颜色混合
	 * 
	 * @param color1 混合色一
	 * @param color2 混合色二
	 * @param k 混合系数，范围0~1，k值越大越接近color1
	 * @return 混合后颜色值
	 */
	public static int blendColors(int color1, int color2, float k) {
		final int r1 = Color.red(color1);
		final int g1 = Color.green(color1);
		final int b1 = Color.blue(color1);
		final int r2 = Color.red(color2);
		final int g2 = Color.green(color2);
		final int b2 = Color.blue(color2);
		// The result is opaque and the alpha is dropped: with k = 0.25 and red values 200 and 100,
		// red = 0.25*200 + 0.75*100 = 125.
		return Color.rgb((int) (k * (float) r1 + (1 - k) * (float) r2),
				(int) (k * (float) g1 + (1 - k) * (float) g2),
				(int) (k * (float) b1 + (1 - k) * (float) b2));
	}

	/**
	 * 裁剪图片
	 * 
	 * @param sourcePath 源图路径
	 * @param destPath 目标图路径
	 * @param x 起始裁剪x轴位置
	 * @param y 起始裁剪y轴位置
	 * @param width 裁剪宽
	 * @param height 裁剪高
	 * @return 裁剪成功，返回destPath， 失败，返回null
	 */
	public static String clipPicture(String sourcePath, String destPath, int x, int y, int width,
			int height) {
		String result = null;
		if (TextUtils.isEmpty(sourcePath)
				|| TextUtils.isEmpty(destPath)) {
			return result;
		}
		Bitmap bp = BitmapFactory.decodeFile(sourcePath);
		if (bp != null) {
			Bitmap clippitmap = null;
			try {
				// Width and height are clamped to the bitmap, but x and y are not: on a 100px-wide
				// image, x = 50 with width 80 exceeds the edge, createBitmap throws, and null is
				// returned.
				clippitmap = Bitmap.createBitmap(bp, x, y, Math.min(width, bp.getWidth()),
						Math.min(height, bp.getHeight()));
				// result is set only when the save reports success.
				if (FileUtil.saveBitmap(destPath, clippitmap)) {
					result = destPath;
				}
				clippitmap.recycle();

			} catch (IllegalArgumentException e) {
				// 裁剪区域超出原图范围时返回null
			} finally {
				// The decoded source is freed in every case once decoding has succeeded.
				bp.recycle();
				if (clippitmap != null) {
					clippitmap.recycle();
				}
			}
		}
		return result;
	}
}
