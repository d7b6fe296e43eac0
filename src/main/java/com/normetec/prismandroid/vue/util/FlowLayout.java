/*
 * Measuring and layout apply the same wrapping rule. A child starts a new line when it is not
 * first on its line and its right edge would pass the available width. Each line is as tall as its
 * tallest child. Children that are GONE take no space.
 */
package com.normetec.prismandroid.vue.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out from left to right, going to the next line when one does not fit.
 */
public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An unspecified width gives no limit, so every child stays on a single line.
		int largeurMax = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, hauteurLigne = 0, largeur = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View enfant = getChildAt(i);
			if (enfant.getVisibility() == GONE) {
				continue;
			}
			measureChild(enfant, widthMeasureSpec, heightMeasureSpec);
			// The x > 0 test puts a child wider than the limit alone on its own line, rather than
			// leaving an empty line before it. With a limit of 300 and widths of 120, 120 and 120,
			// the third child wraps to x = 0.
			if (x > 0 && x + enfant.getMeasuredWidth() > largeurMax) {
				x = 0;
				y += hauteurLigne;
				hauteurLigne = 0;
			}
			x += enfant.getMeasuredWidth();
			largeur = Math.max(largeur, x);
			hauteurLigne = Math.max(hauteurLigne, enfant.getMeasuredHeight());
		}
		// resolveSize fits the wanted size to the parent's constraint.
		setMeasuredDimension(resolveSize(largeur + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(y + hauteurLigne + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The limit is the right edge minus the right padding, in this view's own coordinates, and
		// x starts after the left padding. The usable width is therefore the same as in onMeasure.
		int largeurMax = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), hauteurLigne = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View enfant = getChildAt(i);
			if (enfant.getVisibility() == GONE) {
				continue;
			}
			if (x > getPaddingLeft() && x + enfant.getMeasuredWidth() > largeurMax) {
				x = getPaddingLeft();
				y += hauteurLigne;
				hauteurLigne = 0;
			}
			enfant.layout(x, y, x + enfant.getMeasuredWidth(), y + enfant.getMeasuredHeight());
			x += enfant.getMeasuredWidth();
			hauteurLigne = Math.max(hauteurLigne, enfant.getMeasuredHeight());
		}
	}
}
