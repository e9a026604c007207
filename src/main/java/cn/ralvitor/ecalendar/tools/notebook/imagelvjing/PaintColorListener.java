/*
 * Applies a color reported through ColorChangeListener to FingerPaintActivity's shared static
 * paint.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

final class PaintColorListener implements ColorChangeListener {
    final FingerPaintActivity activity;

    PaintColorListener(FingerPaintActivity fingerPaintActivity) {
        this.activity = fingerPaintActivity;
    }

    @Override
    public final void onColorChanged(int i) {
        FingerPaintActivity.paint.setColor(i);
    }
}
