/*
 * Animator callbacks for showing the folder panel. The panel becomes VISIBLE (0) at the start so
 * the whole animation can be seen. isAnimating is true from start to end, the same flag
 * PanelHideListener sets and clears.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

final class PanelShowListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final SelectLocalPicturesActivity activity;

    PanelShowListener(SelectLocalPicturesActivity selectLocalPicturesActivity) {
        this.activity = selectLocalPicturesActivity;
    }

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        this.activity.isAnimating = true;
        this.activity.folderPanel.setVisibility(0);
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        this.activity.isAnimating = false;
    }

    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }
}
