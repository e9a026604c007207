/*
 * Holds one drawn stroke: its path together with the paint, color, width and mask filter it was
 * drawn with.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;

public final class PaintStroke {
    public Path path;
    public Paint paint;
    public int color;
    public float strokeWidth;
    public MaskFilter maskFilter;
}
