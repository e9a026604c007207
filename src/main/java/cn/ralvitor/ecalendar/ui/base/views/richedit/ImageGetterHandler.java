/*
 * Handler that, on message 1 from ImageDownloadTask, gives the editor its own text back so image
 * spans are laid out again.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;

final class ImageGetterHandler extends Handler {
    final RichEditImageGetter getter;

    ImageGetterHandler(RichEditImageGetter getter2) {
        this.getter = getter2;
    }

    @Override
	public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Editable test = this.getter.editText.getText();
                // Setting the same Editable again forces a new layout that picks up the
                // placeholders' updated bounds.
                this.getter.editText.setText(test);
                break;
            default:
                break;
        }
    }
}
