package cn.ralvitor.eloader.image;

import cn.ralvitor.eloader.LoadError;

/**
 * Receives an image load on the main thread. onResponse comes once at once (isImmediate true,
 * with the cached bitmap or null) and once more when a network load ends.
 */
public interface ImageListener {
    void onError(LoadError error);

    void onResponse(ImageRequest request, boolean isImmediate);
}
