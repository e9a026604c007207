/*
 * Applies load results to one ETNetImageView: an error shows errorResId when it is nonzero, and a
 * response shows the bitmap or, when there is none, the placeholder.
 */
package cn.ralvitor.eloader.image;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.ralvitor.eloader.LoadError;

final class NetImageCallback implements ImageListener {
	final ETNetImageView view;
	final boolean postToUi;

	NetImageCallback(ETNetImageView view) {
		this.view = view;
		postToUi = false;
	}

	@Override
	public final void onError(LoadError error) {
		if (view.errorResId != 0) {
			// setBaseImageResource keeps the current request and URL, which the view's own
			// setImageResource would cancel and clear.
			view.setBaseImageResource(view.errorResId);
		}
	}

	@Override
	public final void onResponse(ImageRequest request, boolean load) {
		if (load && postToUi) {
			view.post(new DeliverTask(this, request));
		} else {
			if (request.getBitmap() != null) {
				view.setImageBitmap(request.getBitmap());

				// Fades from alpha 0.4 to 1 over 250 ms only when load is false and the view
				// enables fadeIn, using ObjectAnimator on API 14 and later.
				if (!load && view.fadeIn) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.ALPHA, 0.4f, 1.0f);
						anim.setDuration(250);
						anim.start();
					} else {
						Animation alphaAnim = new AlphaAnimation(0.4f, 1);
						alphaAnim.setDuration(250);
						view.startAnimation(alphaAnim);
					}
				}
			} else {
				view.setBaseImageResource(view.placeholderResId);
			}
		}
	}
}
