/*
 * Records finger strokes into one Path and paints it on a white background with a black stroke. A
 * touch down starts a new subpath, each move extends it and marks the pad as signed, and every
 * event redraws the view. getSignature renders the whole view, background included, into a PNG.
 */
package com.normetec.prismandroid.vue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * A pad on which the finger draws a signature, in black on white.
 */
public class SignatureView extends View {

	private final Path trace = new Path();

	private final Paint crayon = new Paint(Paint.ANTI_ALIAS_FLAG);

	private boolean signee;

	public SignatureView(Context context) {
		super(context);
		crayon.setColor(Color.BLACK);
		crayon.setStyle(Paint.Style.STROKE);
		// The stroke width is 4 density-independent pixels, so on a screen of density 2.0 it is 8
		// px.
		crayon.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
		setBackgroundColor(Color.WHITE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			trace.moveTo(event.getX(), event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			trace.lineTo(event.getX(), event.getY());
			// Only a move counts as signing, so a tap with no move leaves the pad unsigned.
			signee = true;
		}
		invalidate();
		// Returning true keeps the following move events of the gesture coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(trace, crayon);
	}

	public boolean estSignee() {
		return signee;
	}

	/**
	 * @return la signature en PNG
	 */
	public byte[] getSignature() {
		// Each side is at least 1 px, because createBitmap rejects zero sizes, which a view not
		// yet laid out would report.
		Bitmap image = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
		draw(new Canvas(image));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}
}
