/*
 * Encodes text as a QR code with zxing and paints its module matrix into a black-and-white
 * ARGB_8888 bitmap. WriterException from the encoder, for example for text too long to fit, passes
 * to the caller.
 */
package com.o2o.app.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes (zxing) for the prize, ticket, parcel and user codes.
 */
public class CreatCode {

	private static final int SIZE = 400;

	/** The text as a black on white QR code of SIZE x SIZE pixels. */
	public static Bitmap Create2DCode(String text) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		// The character-set hint makes the code carry the text's UTF-8 bytes whatever characters
		// it holds, including non-Latin ones.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
		// The bitmap takes the matrix's own dimensions rather than assuming SIZE.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major fill: the pixel for (x=3, y=2) in a 400-wide matrix is at 2·400+3 =
				// 803, which is the layout setPixels expects with stride width.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
