package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.eloader.image.ImageRequest;

/**
 * Re-delivers a result through the listener with the flag set to false, so onResponse takes the
 * direct path instead of posting again.
 */
final class ImageDisplayTask implements Runnable {
    final  ImageRequest image;
    final  ViewImageListener owner;

    ImageDisplayTask(ViewImageListener viewImageListener, ImageRequest imageRequest) {
        owner = viewImageListener;
        image = imageRequest;
    }

    @Override public final void run() {
        owner.onResponse(image, false);
    }
}
