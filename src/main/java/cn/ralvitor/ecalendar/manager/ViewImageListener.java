/*
 * Passes image loader callbacks to a CustomETNetImageView: errors set the view's default resource
 * when maxSize is nonzero, and responses go to onImageLoaded.
 */
package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.eloader.LoadError;
import cn.ralvitor.eloader.image.ImageListener;
import cn.ralvitor.eloader.image.ImageRequest;

final class ViewImageListener implements ImageListener {
    final boolean deferCallback = false;
    final CustomETNetImageView view;

    ViewImageListener(CustomETNetImageView imageView) {
        view = imageView;
    }


    @Override
    public final void onError(LoadError loadError) {
        if (view.maxSize != 0) {
            view.setSuperImageResource(view.defaultRes);
        }
    }

    @Override
    public final void onResponse(ImageRequest imageRequest, boolean z) {
        // deferCallback is always false, so every response goes directly to onImageLoaded with its
        // original flag.
        if (z && deferCallback) {
            view.post(new ImageDisplayTask(this, imageRequest));
        } else {
            view.onImageLoaded(imageRequest, z);
        }
    }
}
