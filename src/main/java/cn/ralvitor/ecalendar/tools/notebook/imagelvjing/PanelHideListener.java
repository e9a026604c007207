/*
 * Animator callbacks for hiding the folder panel. isAnimating is true while the animation runs.
 * The panel becomes GONE (8) only at the end, so it stays visible while it animates out.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

final class PanelHideListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final SelectLocalPicturesActivity activity;

    PanelHideListener(SelectLocalPicturesActivity selectLocalPicturesActivity) {
        this.activity = selectLocalPicturesActivity;
    }

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        this.activity.isAnimating = true;
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        this.activity.folderPanel.setVisibility(8);
        this.activity.isAnimating = false;
    }

    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }
}
