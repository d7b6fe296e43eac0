/*
 * Decodes the file, reads its EXIF orientation and, for the 90, 180 and 270 degree cases, draws a
 * rotated copy through a matrix.
 */
package com.normetec.prismandroid.vue.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Helpers on Android's objects.
 */
public class AndroidUtils {

	/**
	 * The photo of this file turned upright, as its EXIF orientation tells.
	 */
	public static Bitmap rotateBitmap(String chemin) throws IOException {
		Bitmap photo = BitmapFactory.decodeFile(chemin);
		int degres;
		switch (new ExifInterface(chemin).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			degres = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			degres = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			degres = 270;
			break;
		default:
			// A missing tag reads as normal, so it, the normal orientation and any mirrored
			// orientation return the bitmap as decoded, unrotated.
			return photo;
		}
		Matrix rotation = new Matrix();
		rotation.postRotate(degres);
		return Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), rotation, true);
	}
}
