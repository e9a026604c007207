/*
 * Gets images for a note by the route that the actionType extra chooses: a choice dialog, the
 * camera, the local picture picker, a preview of a given path, or finger painting. The camera,
 * picker, preview and finger-paint routes fill selectedPaths and post message 3 to the handler.
 * The camera, picker and preview routes also fill orientations. saveNote dates the note, attaches
 * the image paths, inserts it into the calendar database and requests a sync. Back and cancel
 * results delete a camera file through discardPhoto.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.ui.base.views.BgImageViewCommon;
import cn.ralvitor.ecalendar.bean.MediaItem;
import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.notebook.ListDialog;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;

import im.ecloud.ecalendar.pro.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DealImageActivity extends EFragmentActivity {
	/**
	 * Route chosen in onCreate: 0 dialog, 1 camera, 2 local pictures, 3 preview, 4 finger paint;
	 * any other value starts nothing.
	 */
	int actionType = 0;
	private boolean onlyOne = false;
	/**
	 * Camera output or preview path. It is kept across recreation, and discardPhoto deletes it
	 * only when it lies under AppConfig.iconDir.
	 */
	private String photoPath = "";
	ArrayList<String> selectedPaths = new ArrayList<String>();
	/**
	 * Rotation in degrees for the path at the same index of selectedPaths, taken from
	 * readExifRotation or from the picker.
	 */
	ArrayList<Integer> orientations = new ArrayList<Integer>();
	boolean isFromFastAdd = false;
	int catId = -1;
	WeatherEvent note;
	boolean cancelled = false;
	boolean isFromMonthView = false;
	String textContent;
	/**
	 * 0 means not given; all three must be non-zero for the given date to be used.
	 */
	int year, month, day;
	private int maxSelectNum = 0;
	LoadingView loadingView;
	DisplayMetrics metrics;
	int screenWidth;
	boolean isWidgetAdd;
	private BgImageViewCommon rootLayout;
	Handler handler = new ImageDealHandler(this);

	// 保存带图片的记事并同步
	static void saveNote(DealImageActivity activity, ArrayList imageList) {
		Calendar cal = Calendar.getInstance();
		// The given date applies only when all three parts are set. The hour and minute always
		// come from the current time.
		if (activity.year != 0 && activity.month != 0 && activity.day != 0) {
			activity.note.startYear = activity.year;
			activity.note.startMonth = activity.month;
			activity.note.startDate = activity.day;
		} else {
			activity.note.startYear = cal.get(Calendar.YEAR);
			activity.note.startMonth = cal.get(Calendar.MONTH) + 1;
			activity.note.startDate = cal.get(Calendar.DAY_OF_MONTH);
		}
		activity.note.startHour = cal.get(Calendar.HOUR_OF_DAY);
		activity.note.startMinute = cal.get(Calendar.MINUTE);
		// Calendar months are zero-based, so stored month 3 is set as 2.
		cal.set(activity.note.startYear, activity.note.startMonth - 1, activity.note.startDate,
				activity.note.startHour, activity.note.startMinute);
		activity.note.time = cal.getTimeInMillis();
		// Each path becomes a MediaItem on the note. The same list goes into the title through
		// buildContent, together with the trimmed text or an empty string when no text was passed.
		for (Object path : imageList) {
			MediaItem image = new MediaItem();
			image.path = (String) path;
			activity.note.images.add(image);
		}
		activity.note.title = CalendarUtils.buildContent(activity.textContent == null ? "" : activity.textContent.trim(), imageList);
		activity.note.catId = activity.catId;
		activity.note.data = activity.note.toWeatherJson();
		WeatherEvent savedNote = activity.note;
		CalendarDatabase.getInstance(activity);
		// flag, isSync and subCatId are set before data is serialized again and the row inserted.
		// The returned row id is narrowed to int and used for the sync request.
		savedNote.flag = 5;
		savedNote.isSync = 0;
		savedNote.subCatId = 40;
		savedNote.data = savedNote.toWeatherJson();
		savedNote.id = (int) CalendarDatabase.insertCalendarEvent(savedNote);
		// Message 6 is posted before the sync request. SaveCompleteThread starts only if the back
		// key has not set cancelled.
		activity.handler.sendEmptyMessage(6);
		SynService.requestSync(activity, savedNote.id, false);
		if (!activity.cancelled) {
			new SaveCompleteThread(activity).start();
		}
	}

	/**
	 * A null path list starts no thread.
	 */
	static void startImageProcessing(DealImageActivity activity, ArrayList paths, ArrayList rotations, int type) {
		if (paths != null) {
			new ImageProcessThread(activity, paths, rotations, type).start();
		}
	}

	/**
	 * Always returns false after clearing the flag.
	 */
	static boolean clearFastAdd(DealImageActivity activity) {
		activity.isFromFastAdd = false;
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deal_image_activity);
		metrics = new DisplayMetrics();
		metrics = getResources().getDisplayMetrics();
		actionType = getIntent().getIntExtra("actionType", 0);
		onlyOne = getIntent().getBooleanExtra("only", false);
		isFromFastAdd = getIntent().getBooleanExtra("isFromFastAdd", false);
		isWidgetAdd = getIntent().getBooleanExtra("isWidgetAdd", false);
		isFromMonthView = getIntent().getBooleanExtra("isFromMonthView", false);
		textContent = getIntent().getStringExtra("textContent");
		catId = getIntent().getIntExtra("catid", -1);
		year = getIntent().getIntExtra("year", 0);
		month = getIntent().getIntExtra("month", 0);
		day = getIntent().getIntExtra("date", 0);
		// Up to nine pictures can be picked when the caller gives no limit.
		maxSelectNum = getIntent().getIntExtra("canSelectNum", 9);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		if (isFromFastAdd) {
			note = new WeatherEvent();
			Calendar cal = Calendar.getInstance();
			if (textContent != null && !"".equals(textContent)) {
				note.title = textContent.trim();
			}
			// Any zero part falls back to today's date, the same rule saveNote follows.
			if (year == 0 || month == 0 || day == 0) {
				note.startYear = cal.get(Calendar.YEAR);
				note.startMonth = cal.get(Calendar.MONTH) + 1;
				note.startDate = cal.get(Calendar.DAY_OF_MONTH);
			} else {
				note.startYear = year;
				note.startMonth = month;
				note.startDate = day;
			}
			int sm = note.startMonth;
			int sd = note.startDate;
			SettingsManager settingsManager = SettingsManager.getInstance(this);
			String cityName = settingsManager.getRegionName();
			note.city = cityName;
			// The weather fetch runs on its own thread with the note's month and day, so onCreate
			// goes on to the chosen route at once.
			new WeatherFetchThread(this, cityName, settingsManager, sm, sd).start();
		}
		rootLayout = (BgImageViewCommon) findViewById(R.id.ll_root);
		if (!isFromFastAdd) {
			// The themed background is applied only outside quick add.
			applyBackground(rootLayout);
		}
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		loadingView.setMessage(getResources().getString(R.string.progress_image));
		switch (actionType) {
		case 0:
			final ListDialog listDialog = new ListDialog(DealImageActivity.this);
			listDialog.setItems(getResources().getStringArray(R.array.image_select), new ImageChoiceListener(DealImageActivity.this, listDialog));
			listDialog.setOnKeyListener(new DialogKeyListener(DealImageActivity.this, listDialog));
			listDialog.setOnCancelListener(new DialogCancelListener(DealImageActivity.this));
			listDialog.show();
			break;
		case 1:// 拍照
			openCamera();
			break;
		case 2:// 照片库
			openLocalPictures();
			break;
		case 3:// 预览
			// The preview path comes from the same photoUrl key that onSaveInstanceState writes.
			photoPath = getIntent().getStringExtra("photoUrl");
			selectedPaths.clear();
			selectedPaths.add(photoPath);
			orientations.clear();
			orientations.add(readExifRotation(photoPath));
			handler.sendEmptyMessage(3);
			break;
		case 4:// fingerpaint
			openFingerPaint();
		}
	}

	/** The quick-add note, made in onCreate, is saved as a plain note (lineType 1). */
	final void prepareNote() {
		// onCreate creates the note only for quick add, so other routes get an empty one here.
		if (note == null) {
			note = new WeatherEvent();
		}
		note.lineType = 1;
	}

	final void openCamera() {
		// A millisecond timestamp names the file inside AppConfig.iconDir, which is what lets
		// discardPhoto delete it later.
		photoPath = AppConfig.iconDir + (new Date().getTime()) + ".jpg";
		Intent takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to photoPath; request code 0 is
		// handled in onActivityResult.
		takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
		try {
			startActivityForResult(takePhoto, 0);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			// With no camera app, message 5 is posted and the activity closes.
			handler.sendEmptyMessage(5);
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The activity may be recreated while the camera runs. Request 0 in onActivityResult then
		// reads photoPath, so it is saved here and restored below.
		outState.putString("photoUrl", photoPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		photoPath = savedInstanceState.getString("photoUrl");
	}

	final void openLocalPictures() {
		Intent intent = new Intent(DealImageActivity.this, SelectLocalPicturesActivity.class);
		// 是否只可以选择一张图片,用来区分是否改变选中状态
		intent.putExtra("only", onlyOne);
		//可以选择的图片的最大数量
		intent.putExtra("canSelectPicnums", maxSelectNum);
		startActivityForResult(intent, 4);
	}

	final void openFingerPaint() {
		Intent intent = new Intent(DealImageActivity.this, FingerPaintActivity.class);
		startActivityForResult(intent, 5);
	}

	public static int readExifRotation(String path) { // 读取图片属性：旋转的角度
		ExifInterface exifInterface = null;
		try {
			exifInterface = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (exifInterface == null)
			return 0;
		int rotationAnle = 0;
		int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
		// Only the three plain rotations map to degrees; normal, mirrored, missing or unreadable
		// orientations give 0.
		if (orientation != -1) {
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotationAnle = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotationAnle = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotationAnle = 270;
				break;
			}
		}
		return rotationAnle;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes other than OK and CANCELED are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				selectedPaths.clear();
				selectedPaths.add(photoPath);
				orientations.clear();
				orientations.add(readExifRotation(photoPath));
				handler.sendEmptyMessage(3);
			} else if (requestCode == 1) {
				ArrayList<String> files = null;
				if (data != null) {
					files = data.getStringArrayListExtra("file");
				}
				// A missing or empty file list is handled like a cancel.
				if (files != null && files.size() > 0) {
					ImageSaveThread thread = new ImageSaveThread(DealImageActivity.this, files);
					thread.start();
				} else {
					discardPhoto();
				}
			} else if (requestCode == 4) {
				// The picker's lists replace the current ones rather than being appended to them.
				selectedPaths = data.getStringArrayListExtra("pictures");
				orientations = data.getIntegerArrayListExtra("orientation");
				handler.sendEmptyMessage(3);
			} else if (requestCode == 5) {
				String fileName = data.getStringExtra("filePath");
				// The painted file is appended to selectedPaths; orientations is left unchanged.
				selectedPaths.add(fileName);
				handler.sendEmptyMessage(3);
			} else if (requestCode == 100) {
				setResult(RESULT_OK);
				finish();
			}
		} else if (resultCode == RESULT_CANCELED) {
			discardPhoto();
		}
	}

	private void discardPhoto() {
		// Only files under AppConfig.iconDir, such as a camera capture, are deleted; picked or
		// previewed files outside it stay.
		if (photoPath != null && !photoPath.equals("") && photoPath.contains(AppConfig.iconDir)) {
			File photoFile = new File(photoPath);
			if (photoFile.exists()) {
				photoFile.delete();
			}
		}
		// Message 4 is posted whether or not a file was deleted.
		handler.sendEmptyMessage(4);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The back press is consumed here. cancelled stops saveNote's completion thread, and
			// any camera file is discarded.
			cancelled = true;
			discardPhoto();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
