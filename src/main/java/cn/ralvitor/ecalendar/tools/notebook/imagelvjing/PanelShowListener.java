package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

/**
 * a(animation) sets isAnimating and makes folderPanel visible; b(animation) clears isAnimating and
 * leaves the panel shown.
 */
final class PanelShowListener implements com.b.a.b_2 {
    final SelectLocalPicturesActivity activity;

    PanelShowListener(SelectLocalPicturesActivity selectLocalPicturesActivity) {
        this.activity = selectLocalPicturesActivity;
    }

    @Override
    public final void a(com.b.a.a_2 animation) {
        this.activity.isAnimating = true;
        this.activity.folderPanel.setVisibility(0);
    }

    @Override
    public final void b(com.b.a.a_2 animation) {
        this.activity.isAnimating = false;
    }

    @Override
    public final void a() {
    }
}
