/*
 * Activity opened by the widget's UPDATE action when prefs allow it. It shows a fixed message with
 * an OK button and a no-warning button, and both buttons use one WidgetDialogCloseListener built
 * with this activity.
 */
package cn.ralvitor.ecalendar.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import im.ecloud.ecalendar.pro.R;

public class WidgetDialog extends EFragmentActivity {

    private TextView            messageView;

    private Button              okButton;

    Button                      noWarnButton;

    /**
     * One listener instance, given this activity, handles clicks from both buttons.
     */
    private View.OnClickListener clickListener = new WidgetDialogCloseListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_dialog);

        messageView = (TextView) findViewById(R.id.textView2);
        okButton = (Button) findViewById(R.id.button1);
        noWarnButton = (Button) findViewById(R.id.button0);
        messageView.setText(getResources().getString(R.string.widget_widgetdialog_message));
        okButton.setText(getResources().getString(R.string.btn_ok));
        okButton.setOnClickListener(clickListener);

        noWarnButton.setText(getResources().getString(R.string.nowarn));
        noWarnButton.setOnClickListener(clickListener);
    }

    @Override
    public final boolean isGestureEnabled() {
        // Returns false to the base activity's gesture check.
        return false;
    }
}
