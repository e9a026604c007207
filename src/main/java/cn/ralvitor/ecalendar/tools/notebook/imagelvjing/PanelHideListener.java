package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

/**
 * a(animation) only sets isAnimating; b(animation) hides folderPanel with GONE (8) and clears it,
 * so the panel stays visible until then.
 */
final class PanelHideListener implements com.b.a.b_2 {
    final SelectLocalPicturesActivity activity;

    PanelHideListener(SelectLocalPicturesActivity selectLocalPicturesActivity) {
        this.activity = selectLocalPicturesActivity;
    }

    @Override
    public final void a(com.b.a.a_2 animation) {
        this.activity.isAnimating = true;
    }

    @Override
    public final void b(com.b.a.a_2 animation) {
        this.activity.folderPanel.setVisibility(8);
        this.activity.isAnimating = false;
    }

    @Override
    public final void a() {
    }
}
