/*
 * Lets any View appear inside text as an image: the View sits in a LinearLayout, and that layout's
 * drawing-cache bitmap becomes the span's drawable, while the span also carries a label string for
 * callers.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.LinearLayout;

/*
 * 将View生成bitmap后作为Span显示
 */
public class ViewSpan extends DynamicDrawableSpan {
	/**
	 * An UNSPECIFIED spec with size 0 lets the container measure to its content's natural size in
	 * both directions.
	 */
	private static final int measureSpec = View.MeasureSpec.makeMeasureSpec(
			0, View.MeasureSpec.UNSPECIFIED);
	private final LinearLayout container;
	private final Resources resources;
	private final LinearLayout.LayoutParams layoutParams;
	private String label;

	/**
	 * Wraps the given view in a LinearLayout whose drawing cache is used as
	 * the span's drawable
	 */
	public ViewSpan(Context c, View v, String label) {
		this.resources = c.getResources();
		this.label = label;

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		container = new LinearLayout(c);
		container.addView(v, layoutParams);
		container.setDrawingCacheEnabled(true);
	}
	
	public final String getLabel() {
		return this.label;
	}

	@Override
	public Drawable getDrawable() {
		// Measuring and laying out on every call sizes the container before its drawing cache is
		// read, so the bitmap matches the view's current content.
		container.measure(measureSpec, measureSpec);
		container.layout(0, 0, container.getMeasuredWidth(), container.getMeasuredHeight());
		Bitmap b = container.getDrawingCache();

		// Passing resources gives the drawable the display's density, and the bounds match the
		// bitmap's intrinsic size so the span takes up the view's width.
		BitmapDrawable D = new BitmapDrawable(resources, b);
		D.setBounds(0, 0, D.getIntrinsicWidth(), D.getIntrinsicHeight());
		return D;
	}
}
