package cn.ralvitor.ecalendar.tools.task.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class OverscrollAnimation extends Animation
{
    final OverscrollListView listView; // ListView instance reference
    private final int distance; // Overscroll distance when the animation starts
    private final int target; // Total scroll needed to return to zero

    public OverscrollAnimation(OverscrollListView listView, int distance)
    {
        this.listView = listView;
        this.distance = distance;
        // Negated so that distance plus the full target brings the scroll back to 0.
        this.target = 0- distance;
    }

    /**
     * Over-scroll rebound animation implementation
     */
    @Override
    protected final void applyTransformation(float interpolatedTime,
            Transformation t)
    {
        // The scroll is distance + target * t each frame. For example a start of 80 gives 40 at t
        // = 0.5 and 0 at t = 1.
        int curDistance = (int) (target * interpolatedTime );
        listView.overScrollBy(0, curDistance, 0, distance, 5, 5, 0,
                listView.maxOverscrollPx, true);
    }

    @Override
    public final boolean willChangeBounds()
    {
        return true;
    }
}
