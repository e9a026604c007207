package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

/**
 * Told the colour picked on a ColorPickView.
 */
interface ColorChangeListener {
    void onColorChanged(int color);
}
