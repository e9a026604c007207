/*
 * Pages through notebook pictures whose paths arrive in the "pic_paths" extra, showing a
 * "current/total" counter and an optional save button. onCreate measures the screen, puts an
 * ImageViewPager into the container and wires listeners that get this activity. It then starts
 * ImageLoadThread on the path array to decode images off the main thread. decodeBitmap reports
 * failures through decodeHandler. The back key returns selectedPositions when hasSelection is set,
 * and onDestroy recycles every bitmap kept in loadedBitmaps.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.ImageLoader;
import cn.ralvitor.ecalendar.tools.imagescroll.ImageViewPager;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

/**
 * 记事本看图界面
 */
@Deprecated
public class ImageViewer extends EFragmentActivity {

    private RelativeLayout rootLayout;
    ViewPager imagePager;
    ImageViewerPagerAdapter pagerAdapter;
    TextView countText;
    RelativeLayout topBarLayout;
    Button saveButton;
    View backButton;

    boolean hasSelection;
    private LinearLayout imageContainer;
    private boolean isAddNoteSource = false;
    ArrayList<String> picPathList;
    ArrayList<Bitmap> loadedBitmaps;
    int currentPosition = 0;
    private DisplayMetrics displayMetrics;
    private String[] picPaths;
    /**
     * Fallback sizes, kept only until onCreate overwrites them with the measured display.
     */
    private float screenHeight = 480;
    private float screenWidth = 320;
    boolean saveEnabled = true;

    ArrayList<View> pageViews = new ArrayList<>();
    ArrayList<Integer> selectedPositions;
    ImageLoader bitmapDecoder = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_viewer);

        // Without paths there is nothing to show, so a null or empty array finishes the activity,
        // and the return skips all view setup.
        picPaths = getIntent().getStringArrayExtra("pic_paths");
        if (picPaths == null || picPaths.length <= 0) {
            finish();
            return;
        }

        // Defaults to true, so the save button shows unless the caller explicitly passes false.
        isAddNoteSource = getIntent().getBooleanExtra("isAddNoteActivity", true);
        currentPosition = getIntent().getIntExtra("position", 0);


        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Subtracts 24dp converted to pixels (densityDpi / 160 is the dp scale). On a 480 dpi,
        // 1920 px tall screen that is 24 * 3 = 72, giving 1848.
        screenHeight = displayMetrics.heightPixels - 24.0F * displayMetrics.densityDpi / 160.0F;
        // This width is the target width that decodeBitmap passes to the loader.
        screenWidth = displayMetrics.widthPixels;

        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        applyFitsSystemWindows(rootLayout);

        imageContainer = (LinearLayout) findViewById(R.id.linearLayout_imgvs);
        imagePager = new ImageViewPager(this);
        imagePager.addOnPageChangeListener(new ImageViewerPageChangeListener(this));
        imageContainer.addView(imagePager);

        topBarLayout = (RelativeLayout) findViewById(R.id.linearLayout_imageViewer_topbar);
        countText = (TextView) findViewById(R.id.textView_count);
        saveButton = (Button) findViewById(R.id.btn_save);
        backButton = findViewById(R.id.btn_back);
        // Each button gets its own listener instance, and both instances hold the same activity
        // reference.
        saveButton.setOnClickListener(createClickListener());
        backButton.setOnClickListener(createClickListener());

        // position is zero-based, so it is shown plus one: opening at index 2 of 5 pictures
        // displays "3/5".
        countText.setText((currentPosition + 1) + "/" + picPaths.length);
        // The if below overrides this and decides the real visibility.
        saveButton.setVisibility(View.VISIBLE);

        if (isAddNoteSource) {
            saveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);
        }

        // Decoding runs on a separate thread that receives the whole path array.
        new ImageLoadThread(this, picPaths).start();

    }

    @Override
    protected final boolean isStatusBarTranslucent() {
        return false;
    }

    /**
     * 解码图片
     */
    Bitmap decodeBitmap(String picPath) {
        // Returns the scaled bitmap or null. Exceptions and OutOfMemoryError are logged and
        // swallowed, so callers must handle null.
        Bitmap bmp = null;
        try {
            bmp = bitmapDecoder.loadScaledBitmap(picPath, (int) screenWidth);
            if (bmp != null) {
                return bmp;
            }
        } catch (Exception e) {
            MLog.d("decode 图片异常:" + e.getMessage());
        } catch (OutOfMemoryError e) {
            MLog.d("decode 图片内存溢出");
        } finally {
            // 只在没有解码出图片时通知
            if (bmp == null) {
                // finally runs after either catch and after a null result from the loader, so
                // message 3 is sent exactly when no bitmap was produced.
                decodeHandler.sendEmptyMessage(3);
            }
        }
        return bmp;
    }

    /**
     * 构建点击事件
     *
     */
    private View.OnClickListener createClickListener() {
        return new ImageViewerClickListener(this);
    }

    //消息管理

    /**
     * 设置消息处理器
     */
    Handler decodeHandler = new ImageViewerHandler(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only with a selection is the back key turned into a result; otherwise normal back
        // handling applies. In both cases the event still reaches super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && hasSelection) {
            selectedPositions.trimToSize();

            Intent resultIntent = new Intent();
            // The caller receives the selected page indices under "positionArray" with RESULT_OK.
            resultIntent.putIntegerArrayListExtra("positionArray", selectedPositions);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean isGestureEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loadedBitmaps may never have been filled, for example after an early finish. Null
        // entries are skipped and already recycled ones are not recycled again.
        if (loadedBitmaps != null) {
            for (int i = 0; i < loadedBitmaps.size(); i++) {
                Bitmap bmp = loadedBitmaps.get(i);
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
    }
}
