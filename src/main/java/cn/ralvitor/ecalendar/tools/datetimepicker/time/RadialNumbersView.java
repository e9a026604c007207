/*
 * Draws twelve text labels evenly around a circle, with an optional second ring inside it. It also
 * holds two 300 ms animators that move the labels out (shrinking, fading and turning them) or back
 * in. The center, text sizes and animators are set up once, on the first draw that has a width and
 * the ready flag. After that, label positions are recomputed only when needsRedraw is set, and
 * every draw paints the labels from the cached coordinates. Each animator frame invalidates the
 * view through a RedrawListener, and alpha and rotation go through a compatibility proxy where the
 * platform needs one.
 */
package cn.ralvitor.ecalendar.tools.datetimepicker.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;

import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.Keyframe;
import com.nineoldandroids.animation.ObjectAnimator;

import im.ecloud.ecalendar.pro.R;

public final class RadialNumbersView extends View {

	/**
	 * When true, a second ring of labels is sized, positioned and drawn inside the outer ring.
	 */
	private boolean hasInnerRing;
	private int centerX;
	private int centerY;
	/**
	 * Half the smaller side of the view times outerRatio; all ring radii and text sizes scale from
	 * it.
	 */
	private float baseRadius;
	// Multiplier of the base radius for the outer ring's numbers.
	private float outerRadiusScale;
	/**
	 * Multiplier of the base radius giving the outer labels' text size.
	 */
	private float outerRadiusFactor;
	// Multiplier of the base radius for the inner ring's numbers.
	private float innerRadiusScale;
	/**
	 * Multiplier of the base radius giving the inner labels' text size.
	 */
	private float innerRadiusFactor;
	private float outerRatio;
	/**
	 * When the view is not vertically centered, the center moves up by half of baseRadius times
	 * this value.
	 */
	private float offsetFactor;
	private boolean verticallyCentered;
	/**
	 * While true, the center, sizes and animators are not computed again.
	 */
	private boolean laidOut;
	/**
	 * Scales both ring radii when positions are recomputed; 1 places the labels at the full ring
	 * radius.
	 */
	private float animationProgress = 1f;
	/**
	 * Positions are recomputed only while this is set, and the first layout sets it.
	 */
	private boolean needsRedraw;

	// Private variables for drawing
	private final Paint paint = new Paint();
	/**
	 * Text size of the outer labels, equal to baseRadius times outerRadiusFactor.
	 */
	private float outerRadius;
	private float innerRadius;
	/**
	 * Each coordinate array needs at least seven entries, which computePositions fills along one
	 * axis.
	 */
	private float[] innerYs;
	private float[] outerYs;
	private float[] outerXs;
	private float[] innerXs;
	/**
	 * Each label array needs twelve entries, drawn clockwise from the top.
	 */
	private String[] innerLabels;
	private String[] outerLabels;
	/**
	 * The inner animator brings the labels in and the outer animator sends them out; both are
	 * created on first layout.
	 */
	ObjectAnimator innerAnimator;
	ObjectAnimator outerAnimator;

	/**
	 * onDraw draws nothing while this is false.
	 */
	private boolean ready = false;
	private Typeface typeface;
	private RedrawListener redrawListener;

	private int textColor;

	/**
	 * Null unless AnimatorProxy.NEEDS_PROXY is true; the alpha and rotation accessors below branch on it.
	 */
	private final com.nineoldandroids.view.animation.AnimatorProxy propertyCompat = com.nineoldandroids.view.animation.AnimatorProxy.NEEDS_PROXY ? com.nineoldandroids.view.animation.AnimatorProxy
	        .wrap(this) : null;
	
	public RadialNumbersView(Context context) {
		super(context);
		textColor = context.getResources().getColor(R.color.numbers_text_color);
		// The listener keeps a reference to this view so each animation frame invalidates it.
		redrawListener = new RedrawListener();
		redrawListener.view = this;
	}

	@Override
	public final float getAlpha() {
		// Reads alpha from the proxy when one exists, otherwise from the platform on API 11 and
		// above.
		return propertyCompat != null ? propertyCompat.getAlpha()
		        : Build.VERSION.SDK_INT >= 11 ? super.getAlpha()
		                : com.nineoldandroids.view.animation.AnimatorProxy.NEEDS_PROXY ? com.nineoldandroids.view.animation.AnimatorProxy.wrap(this).getAlpha()
		                        : getAlpha();
	}

	@Override
	public final void setAlpha(float alpha) {
		// Sends alpha to the proxy when present, to the platform on API 11 and above, and through
		// ViewHelper otherwise.
		if (this.propertyCompat != null)
			this.propertyCompat.setAlpha(alpha);
		else if (Build.VERSION.SDK_INT >= 11)
			super.setAlpha(alpha);
		else
			com.nineoldandroids.view.ViewHelper.setAlpha(this, alpha);
	}

	@Override
	public final float getRotation() {
		// Reads rotation from the proxy when one exists, otherwise from the platform on API 11 and
		// above.
		return propertyCompat != null ? propertyCompat.getRotation()
		        : Build.VERSION.SDK_INT >= 11 ? super.getRotation()
		                : com.nineoldandroids.view.animation.AnimatorProxy.NEEDS_PROXY ? com.nineoldandroids.view.animation.AnimatorProxy.wrap(this).getRotation()
		                        : getRotation();
	}

	@Override
	public final void setRotation(float rotation) {
		// Sends rotation to the proxy when present, and otherwise to the platform on API 11 and
		// above.
		if (this.propertyCompat != null)
			this.propertyCompat.setRotation(rotation);
		else if (Build.VERSION.SDK_INT >= 11)
			super.setRotation(rotation);
		else if (com.nineoldandroids.view.animation.AnimatorProxy.NEEDS_PROXY)
			com.nineoldandroids.view.animation.AnimatorProxy.wrap(this).setRotation(rotation);
		else
			this.setRotation(rotation);
	}

	@Override
	public final boolean hasOverlappingRendering() {
		// Returning false lets the framework apply alpha directly instead of rendering into an
		// offscreen layer first.
		return false;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		// Nothing is drawn until the view has a width and is ready.
		if (getWidth() == 0 || !ready)
			return;

		// First sized draw: for example, a 400 by 600 view with outerRatio 0.8 gives center (200,
		// 300) and baseRadius 160.
		if (!laidOut) {
			// Find the center dimensions of this view
			centerX = getWidth() / 2;
			centerY = getHeight() / 2;
			baseRadius = Math.min(centerX, centerY) * outerRatio;
			if (!verticallyCentered) {
				// Shift the center up by half of the offset.
				float offset = baseRadius * offsetFactor;
				// With baseRadius 160 and offsetFactor 0.5, the offset is 80 and centerY moves
				// from 300 to 260; the compound assignment truncates to int.
				centerY -= offset / 2;
			}

			// Calculate the text sizes of the numbers.
			outerRadius = baseRadius * outerRadiusFactor;
			if (hasInnerRing) {
				innerRadius = baseRadius * innerRadiusFactor;
			}

			// Calculate and create the animators.
			outerAnimator = ObjectAnimator.ofPropertyValuesHolder(this, new PropertyValuesHolder[] {
			        PropertyValuesHolder.ofKeyframe("animationRadiusMultiplier", Keyframe.ofFloat(0f, 1f),
			                Keyframe.ofFloat(1f, .8f)),
			        PropertyValuesHolder.ofKeyframe("alpha", Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(1f, 0f)),
			        PropertyValuesHolder.ofKeyframe("rotation", Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(1f, 70f)) })
			        .setDuration(300L);

			// The outer animation takes the radius multiplier from 1 to .8, alpha from 1 to 0 and
			// rotation from 0 to 70 degrees, and each frame invalidates the view.
			outerAnimator.addUpdateListener(redrawListener);

			// The reverse motion: the multiplier goes from .8 to 1, alpha from 0 to 1 and rotation
			// from -70 to 0 degrees.
			innerAnimator = ObjectAnimator.ofPropertyValuesHolder(this, new PropertyValuesHolder[] {
			        PropertyValuesHolder.ofKeyframe("animationRadiusMultiplier", Keyframe.ofFloat(0f, .8f),
			                Keyframe.ofFloat(1f, 1f)),
			        PropertyValuesHolder.ofKeyframe("alpha", Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(1f, 1f)),
			        PropertyValuesHolder.ofKeyframe("rotation", Keyframe.ofFloat(0f, -70f), Keyframe.ofFloat(1f, 0f)) })
			        .setDuration(300L);

			innerAnimator.addUpdateListener(redrawListener);

			// Forces the first position calculation below, now that the center and sizes exist.
			needsRedraw = true;
			laidOut = true;
		}

		if (needsRedraw) {
			// For example, baseRadius 160, outerRadiusScale 0.8 and animationProgress 1 place the
			// outer labels on a radius of 128.
			float numbersRadius = baseRadius * outerRadiusScale
					* animationProgress;
			computePositions(numbersRadius, centerX, centerY, outerRadius,
					outerXs, outerYs);

			if (hasInnerRing) {
				float innerNumbersRadius = baseRadius * innerRadiusScale
						* animationProgress;
				computePositions(innerNumbersRadius, centerX, centerY,
						innerRadius, innerXs, innerYs);
			}
			// Cleared so later draws reuse the cached coordinates until something sets it again.
			needsRedraw = false;
		}

		// Draw the two sets of numbers
		drawLabels(canvas, outerRadius, typeface, outerLabels, outerYs,
				outerXs);
		// The inner ring is drawn after the outer one, using its own text size.
		if (hasInnerRing) {
			drawLabels(canvas, innerRadius, typeface, innerLabels, innerYs,
					innerXs);
		}
	}

	// Calculate the positions for the 12 numbers on the ring
	private void computePositions(float numbersRadius, float centerX,
			float centerY, float textSize, float[] x, float[] y) {
		float hoursRadius = numbersRadius;
		// √3/2 (about 0.866) and 1/2 are cos 30° and sin 30°, so r = 128 gives offsets 128,
		// 110.85, 64 and 0 either side of the center.
		float hoursStaggeredRadius = hoursRadius * (float) Math.sqrt(3) / 2;
		float onumbersRadius = numbersRadius / 2;

		paint.setTextSize(textSize);
		// Ascent is negative, so the sum is usually negative; subtracting half of it moves the
		// baseline down so the text sits around the center.
		float textHeight = paint.descent() + paint.ascent();

		centerY -= (textHeight) / 2;

		// Seven coordinates per axis, shared by the 12 positions
		y[0] = centerY - hoursRadius;
		x[0] = centerX - hoursRadius;
		y[1] = centerY - hoursStaggeredRadius;
		x[1] = centerX - hoursStaggeredRadius;
		y[2] = centerY - onumbersRadius;
		x[2] = centerX - onumbersRadius;
		y[3] = centerY;
		x[3] = centerX;
		y[4] = centerY + onumbersRadius;
		x[4] = centerX + onumbersRadius;
		y[5] = centerY + hoursStaggeredRadius;
		x[5] = centerX + hoursStaggeredRadius;
		y[6] = centerY + hoursRadius;
		x[6] = centerX + hoursRadius;
	}

	private void drawLabels(Canvas canvas, float labelRadius,
			Typeface typeface, String[] labels, float[] y, float[] x) {

		// The radius argument is used only as the text size.
		paint.setTextSize(labelRadius);
		paint.setTypeface(typeface);

		// Label 0 is drawn at the top, label 3 at the right, label 6 at the bottom and label 9 at
		// the left, each one 30° clockwise from the last.
		canvas.drawText(labels[0], x[3], y[0], paint);

		canvas.drawText(labels[1], x[4], y[1], paint);
		canvas.drawText(labels[2], x[5], y[2], paint);
		canvas.drawText(labels[3], x[6], y[3], paint);
		canvas.drawText(labels[4], x[5], y[4], paint);
		canvas.drawText(labels[5], x[4], y[5], paint);
		canvas.drawText(labels[6], x[3], y[6], paint);
		canvas.drawText(labels[7], x[2], y[5], paint);
		canvas.drawText(labels[8], x[1], y[4], paint);
		canvas.drawText(labels[9], x[0], y[3], paint);
		canvas.drawText(labels[10], x[1], y[2], paint);
		canvas.drawText(labels[11], x[2], y[1], paint);

	}

}
