/*
 * Base for the action a ChooseDialog row runs when tapped, just before that dialog closes.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

public abstract class ChooseCallback {
    final ChooseDialog dialog;

    public abstract void onChosen();

    public ChooseCallback(ChooseDialog dialog) {
        this.dialog = dialog;
    }
}
