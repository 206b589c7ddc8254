/*
 * Scales each ViewPager page by its distance from the centre, so the centred page grows and its
 * neighbours shrink.
 */
package com.ralveria.yxengineer.animation;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {

	public static final float MAX_SCALE = 1.1f;
	public static final float MIN_SCALE = 0.6f;
	@Override
	public void transformPage(View view, float position) {
		// Without clamping, position 3 would give 0.6 + 0.5 * (1 - 3) = -0.4, which mirrors the
		// page.
		if (position < -1) {
		position = -1;
		} else if (position > 1) {
		position = 1;
		}
		
		// Position 0 gives 0.6 + 0.5 * 1 = 1.1, position ±0.5 gives 0.85, and ±1 or beyond gives
		// 0.6.
		float scaleValue = MIN_SCALE
				+ (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
		view.setScaleX(scaleValue);
		view.setScaleY(scaleValue);
		
		if (Build.VERSION.SDK_INT < 19) {
			view.getParent().requestLayout();
		}
		}

}
