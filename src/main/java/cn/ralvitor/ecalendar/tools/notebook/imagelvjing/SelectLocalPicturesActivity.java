/*
 * Picture picker screen. onCreate reads the extras, sets up the picture grid, folder list and
 * buttons, and starts a thread that loads the folders. loadPictures loads the chosen folder's
 * pictures on another thread, and PictureSelectHandler receives messages back on the main thread.
 * The folder panel fades in and out over the grid, and the grid is disabled while the panel shows.
 * Results leave through finishWithResult: after confirm or an approved preview they carry the
 * current selection, and after the camera only the new photo.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import com.nineoldandroids.animation.ObjectAnimator;

import im.ecloud.ecalendar.pro.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks pictures from the media store, by folder ("all" first, whose first cell takes a photo).
 * Extras: "only" (a tap previews and picks one picture), "canSelectPicnums" (most pictures),
 * "showOriginCb" (offer sending the original). The result holds "pictures" (paths),
 * "orientation" (degrees, same order) and "originImage".
 */
public class SelectLocalPicturesActivity extends EFragmentActivity implements View.OnClickListener {
    /** Columns read by the loaders: 0 path, 4 date added, 5 orientation. */
    static final String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.ORIENTATION};
    private static final int REQUEST_CAMERA = 1;
    /**
     * Package-visible because PreviewPhotoActivity.start opens the preview with this request code.
     */
    static final int REQUEST_PREVIEW = 2;

    LayoutInflater inflater;
    ContentResolver contentResolver;
    /**
     * Created when the activity is built, so its messages, such as 5 for no camera app, run on the
     * main thread.
     */
    Handler handler = new PictureSelectHandler(this);
    final ArrayList<PictureFolder> folders = new ArrayList<PictureFolder>();
    final SparseArray<ArrayList<PictureSelectState>> pictureCache = new SparseArray<ArrayList<PictureSelectState>>();
    ArrayList<PictureSelectState> pictures = new ArrayList<PictureSelectState>();
    /**
     * selectedPaths and selectedOrientations are parallel: orientation i belongs to path i, and
     * both go back in that order.
     */
    ArrayList<String> selectedPaths = new ArrayList<String>();
    ArrayList<Integer> selectedOrientations = new ArrayList<Integer>();
    Cursor folderCursor;
    FolderAdapter folderAdapter;
    PictureAdapter pictureAdapter;
    LocalThumbLoader imageLoader;
    int selectedFolderIndex = 0;
    String selectedFolderName = "";
    boolean canLoadImage = true;
    boolean isSingleSelect;
    boolean isAnimating;
    /**
     * Default limit, kept when the intent has no "canSelectPicnums" extra.
     */
    int maxCount = 9;
    int existingCount;
    int previewMode;
    int imageSize;

    GridView pictureGridView;
    ListView folderListView;
    View folderPanel;
    View loadingView;
    TextView folderNameView;
    View confirmButton;
    TextView confirmTextView;
    TextView selectCountView;
    private CheckBox originCheckBox;
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_pictures_from_device_activity);
        inflater = getLayoutInflater();
        contentResolver = getContentResolver();
        Intent intent = getIntent();
        isSingleSelect = intent.getBooleanExtra("only", false);
        maxCount = intent.getIntExtra("canSelectPicnums", maxCount);
        existingCount = intent.getIntExtra("selectedNum", 0);
        // Thumbnails aim at a third of the screen width, for example 360 pixels on a
        // 1080-pixel-wide screen.
        imageSize = getResources().getDisplayMetrics().widthPixels / 3;
        imageLoader = new LocalThumbLoader(imageSize);

        pictureGridView = (GridView) findViewById(R.id.gridView1);
        pictureGridView.setOnItemClickListener(new PictureItemClickListener(this));
        pictureGridView.setOnScrollListener(new PictureScrollListener(this));
        folderPanel = findViewById(R.id.ll_folder_panel);
        folderPanel.setOnClickListener(this);
        folderListView = (ListView) findViewById(R.id.listView1);
        folderListView.setOnItemClickListener(new FolderClickListener(this));
        loadingView = findViewById(R.id.ll_loading);
        folderNameView = (TextView) findViewById(R.id.tv_folder_name);
        folderNameView.setOnClickListener(this);
        confirmButton = findViewById(R.id.ll_confirm);
        confirmButton.setOnClickListener(this);
        // Confirm starts disabled because nothing is selected yet.
        confirmButton.setEnabled(false);
        confirmTextView = (TextView) findViewById(R.id.tv_confirm);
        selectCountView = (TextView) findViewById(R.id.tv_select_count);
        selectCountView.setVisibility(View.GONE);
        // In single select a tap previews and picks one picture, so no confirm button is shown.
        confirmButton.setVisibility(isSingleSelect ? View.GONE : View.VISIBLE);
        originCheckBox = (CheckBox) findViewById(R.id.cb_origin);
        originCheckBox.setVisibility(intent.getBooleanExtra("showOriginCb", false) ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(this);

        // Folder loading queries the media store, so it runs off the main thread.
        new Thread(new LoadFoldersRunnable(this)).start();
    }

    /** Loads the pictures of the selected folder. */
    final void loadPictures() {
        new LoadPicturesThread(this).start();
    }

    /** The newest picture of folder becomes its cover. */
    final void loadFolderCover(PictureFolder folder) {
        // Uses the same columns as the loaders, limited to the folder's bucket name and sorted
        // newest first.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?", new String[]{folder.name},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            // An empty folder leaves cover and dateAdded as they were.
            if (cursor.moveToFirst()) {
                folder.cover = cursor.getString(0);
                folder.dateAdded = cursor.getLong(4);
            }
            cursor.close();
        }
    }

    final void showFolderList() {
        // A request while isAnimating is set is dropped rather than starting a second fade.
        if (isAnimating) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(folderPanel, "alpha", 0f, 1f).setDuration(200);
        animator.addListener(new PanelShowListener(this));
        animator.start();
        // Grid taps are blocked while the panel shows; hideFolderList does not undo this, so its
        // callers re-enable the grid.
        pictureGridView.setEnabled(false);
    }

    final void hideFolderList() {
        if (isAnimating) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(folderPanel, "alpha", 1f, 0f).setDuration(200);
        animator.addListener(new PanelHideListener(this));
        animator.start();
    }

    /** Takes a photo with the camera app into the pictures folder. */
    final void takePhoto() {
        // Uses the app-specific pictures folder, or internal files when external storage is
        // unavailable.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // Stored before launching so that onActivityResult knows where the photo went.
        photoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // If no app can take the photo, message 5 goes to the handler and nothing is launched.
        if (intent.resolveActivity(getPackageManager()) == null) {
            handler.sendEmptyMessage(5);
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra("pictures", selectedPaths);
        data.putIntegerArrayListExtra("orientation", selectedOrientations);
        data.putExtra("originImage", originCheckBox.isChecked());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera or preview results are ignored, so the picker stays open.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && photoPath != null) {
            // A camera photo replaces any earlier selection and returns alone, with its EXIF
            // rotation.
            selectedPaths.clear();
            selectedOrientations.clear();
            selectedPaths.add(photoPath);
            selectedOrientations.add(DealImageActivity.readExifRotation(photoPath));
            finishWithResult();
        } else if (requestCode == REQUEST_PREVIEW) {
            // An approved preview returns the selection as it stands.
            finishWithResult();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_folder_name:
                // Tapping the folder name toggles the panel, and hiding the panel also re-enables
                // the grid.
                if (folderPanel.getVisibility() == View.VISIBLE) {
                    hideFolderList();
                    pictureGridView.setEnabled(true);
                } else {
                    showFolderList();
                }
                break;
            case R.id.ll_folder_panel:
                // Tapping the panel itself hides it and re-enables the grid.
                hideFolderList();
                pictureGridView.setEnabled(true);
                break;
            case R.id.ll_confirm:
                finishWithResult();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the thumbnail worker so queued decodes are dropped along with the screen.
        imageLoader.shutdown();
        super.onDestroy();
    }
}
