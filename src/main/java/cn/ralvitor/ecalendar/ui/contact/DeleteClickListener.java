/*
 * Handles the delete button in a ContactSearchAdapter row. It first collapses whichever row's
 * action bar is open, found through the adapter's openedTag, then clears openedTag and asks for
 * confirmation in a CustomDialog. Confirming hands off to DeleteConfirmListener, which asks
 * actionHelper to delete the contact. DeleteResultCallback then applies the outcome, and cancel
 * only dismisses the dialog.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class DeleteClickListener implements View.OnClickListener {
    final ContactSearchAdapter owner;
    final ContactBean contact;

    DeleteClickListener(ContactSearchAdapter searchAdapter, ContactBean contactBean) {
        this.owner = searchAdapter;
        this.contact = contactBean;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The open row's topLayout carries openedTag. The lookup returns null when no view in the
        // list has that tag, for example after the row was recycled, and then no collapse runs.
        View list = this.owner.listView.findViewWithTag(this.owner.openedTag);
        if (list != null) {
            // The tag sits on topLayout, but the holder is stored on its parent, the row view.
            ContactSearchRowHolder tempHolder = (ContactSearchRowHolder) ((View) list.getParent()).getTag();
            int height = (int) this.owner.context.getResources().getDimension(R.dimen.tab_contact_action_height);
            android.widget.LinearLayout.LayoutParams oldParams = (android.widget.LinearLayout.LayoutParams) tempHolder.itemLayout.getLayoutParams();
            // Animates from 1 to 0; ItemHeightUpdater gets the full action-bar height to scale and
            // ItemHideListener the holder.
            com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(1.0f, 0.0f);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ItemHeightUpdater(this.owner, oldParams, height, tempHolder));
            animator.addListener(new ItemHideListener(this.owner, tempHolder));
            animator.setDuration(AppConfig.maxWidth);
            animator.start();
        }
        // Cleared even when no row was found, so the next toggle treats no row as open.
        this.owner.openedTag = "";
        final CustomDialog customDialog = new CustomDialog(this.owner.context);
        customDialog.setMessage(R.string.sure2del_contact);
        customDialog.setPositiveButton(R.string.delete, new DeleteConfirmListener(this));
        customDialog.setNegativeButton(R.string.btn_cancel, null);
        customDialog.show();
    }
}
