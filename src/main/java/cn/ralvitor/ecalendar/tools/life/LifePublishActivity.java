/*
 * Lets the user write a new feedback post: a text field, a grid of chosen pictures, a back button
 * guarded by a discard dialog, and an OK button that starts the upload. Picker and delete results
 * come back through onActivityResult and change picturePaths, which is redrawn through message 10
 * sent to PublishHandler. Uploads run on PublishUploadThread, and while isPublishing is true the
 * OK button does nothing.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.MediaUploader;
import cn.ralvitor.ecalendar.tools.notebook.FeedbackManager;
import cn.ralvitor.ecalendar.tools.notebook.TagGridCallback;
import cn.ralvitor.ecalendar.tools.notebook.TagGridLayout;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

@Deprecated
public class LifePublishActivity extends EFragmentActivity implements
		View.OnClickListener {
	LoadingView loadingView;
	Context context;
	private View backButton;
	private TextView titleView;
	private String title;
	private ImageView okButton;
	private RelativeLayout rootLayout;
	EditText contentEdit;
	LinearLayout picturesLayout;
	TagGridLayout pictureGrid;
	/**
	 * Handler message that redraws the picture grid after picturePaths changes.
	 */
	private final int msgPicturesUpdated = 10;
	/**
	 * Request codes of the picture picker and the picture delete screen, matched in
	 * onActivityResult.
	 */
	private final int requestPickPictures = 1000;
	private final int requestDeletePictures = 1005;
	/**
	 * Paths shown in the picture grid. onCreate adds one empty entry before any picture, so the
	 * back-button check counts size() - 1 pictures.
	 */
	ArrayList<String> picturePaths = new ArrayList<String>();
	private final int maxPictureCount = 5;
	private final int unusedCode = 9;
	private int maxImageSize = 320;
	private SettingsManager preferences;

	boolean isPictureAdded = false;

	MediaUploader publishManager;
	boolean isPublishing = false;
	FeedbackManager threadDataManager;

	/** The post went through: the keyboard is put away before the list screen opens. */
	static void onPublishSuccess(LifePublishActivity activity) {
		CalendarUtils.hideKeyboard(activity.contentEdit);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.life_publish_activity);
		context = getApplicationContext();
		title = getString(R.string.feedback_detail_title);
		preferences = SettingsManager.getInstance(context);
		publishManager = new MediaUploader(context);

		backButton = (View) findViewById(R.id.button_back);
		backButton.setOnClickListener(this);
		okButton = (ImageView) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.note_title);
		titleView.setText(title);

		contentEdit = ((EditText) findViewById(R.id.editText_content));
		CalendarUtils.showKeyboard(contentEdit);
		contentEdit.setHint(getResources().getString(R.string.feedback_hint));

		picturesLayout = (LinearLayout) findViewById(R.id.ll_detials_picture);

		loadingView = (LoadingView) findViewById(R.id.loadingView);
		// Setting any click listener, even null, makes the view clickable, so taps on the loading
		// view are taken by it and do not reach the views beneath.
		loadingView.setOnClickListener(null);

		rootLayout = (RelativeLayout) findViewById(R.id.ll_root);

		applyStatusBarPadding(rootLayout);

		threadDataManager = FeedbackManager.getInstance();

		// Seeds the grid with one entry before any picture is chosen; the back-button check
		// subtracts one for it.
		picturePaths.add("");
		picturesLayout.removeAllViews();
		pictureGrid = new TagGridLayout(this);
		pictureGrid.setTags(picturePaths);
		// pictureGridListener is a field initializer, so it is already set to a
		// PublishImageActionListener when onCreate runs.
		pictureGrid.setOnTagListener(pictureGridListener);
		picturesLayout.addView(pictureGrid);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled picker or delete screen changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == requestPickPictures) {
				ArrayList<String> allPaths = data
						.getStringArrayListExtra("pictures");
				ArrayList<Integer> oritation = data
						.getIntegerArrayListExtra("orientation");
				int actionType = data.getIntExtra("actionType", 0);
				if (allPaths != null && allPaths.size() > 0) {
					// Collects the paths and their orientations on a separate thread. An empty or
					// missing path list starts nothing.
					new ImagePathCollectThread(this, allPaths, oritation)
							.start();
				}
			} else if (requestCode == requestDeletePictures) {
				ArrayList<Integer> DelArray = data
						.getIntegerArrayListExtra("DelPositionArray");
				// Each listed index is removed from picturePaths in the order given, and then one
				// redraw message is sent.
				if (DelArray != null && DelArray.size() > 0) {
					int j = DelArray.size();
					for (int i = 0; i < j; i++) {
						picturePaths.remove(DelArray.get(i).intValue());
					}
					handler.sendEmptyMessage(msgPicturesUpdated);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through finishWithCallback and is consumed, so it does not show the
		// discard dialog that the back button uses.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithCallback();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected final void onBackPressedHook() {
		CalendarUtils.hideKeyboard(contentEdit);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v == backButton) {
			CalendarUtils.hideKeyboard(contentEdit);
			// Leaves without asking when the trimmed text is empty and no picture was added;
			// size() - 1 discounts the seed entry, so a size of 1 means zero pictures.
			if (TextUtils.isEmpty(contentEdit.getText().toString().trim())
					&& picturePaths.size() - 1 <= 0) {
				finishWithCallback();
			} else {
				CustomDialog dialog = new CustomDialog(this);
				dialog.setMessage(getResources().getString(R.string.is_sure_exit));
				dialog.setPositiveButton(getResources().getString(
						R.string.menu_exit), new PublishBackClickListener(this));
				dialog.setNegativeButton(getResources().getString(
						R.string.manager_continue), new ShowKeyboardClickListener(this));
				dialog.show();
			}
		} else if (v == okButton) {
			// Taps while a publish is running are ignored.
			if (!isPublishing) {
				// Needs at least 10 characters after trimming; for example, 9 letters with spaces
				// around them are rejected with a toast.
				if (contentEdit.getText().toString().trim().length() < 10) {
					CalendarUtils.showToast(context, getResources()
							.getString(R.string.life_publish_wordsnum_error));
				} else if (!CalendarUtils.isNetworkAvailable(context)) {
					// When offline, message 1003 goes to PublishHandler instead of starting the
					// upload.
					handler.sendEmptyMessage(1003);
				} else {
					CalendarUtils.hideKeyboard(contentEdit);
					new PublishUploadThread(this)
							.start();
				}
			}
		}
	}

	private boolean canExit = true;
	/**
	 * Created while the activity is constructed on the main thread, so messages sent from worker
	 * threads run there.
	 */
	Handler handler = new PublishHandler(this);

	@Override
	public final boolean isGestureEnabled() {
		return false;
	}

	TagGridCallback pictureGridListener = new PublishImageActionListener(this);
}
