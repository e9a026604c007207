/*
 * Pages through pictures passed by intent as pic_paths and bigPicPaths, opening at the position
 * extra. onCreate builds the pager, top bar, buttons and counter. preloadImages then reserves
 * bitmap slots, creates up to four PhotoViews and requests the current picture and its two
 * neighbours. Each request goes through loadImage, which picks a cached file or a url, and then
 * loadBitmap, which hands that source to RequestManager's loader with a BitmapLoadCallback
 * carrying the index. The static methods expose both load steps to other classes in the package.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.imageloader.RequestManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.imagescroll.ImageViewPager;
import cn.ralvitor.ecalendar.tools.imagescroll.PhotoView;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import im.ecloud.ecalendar.pro.R;

import java.io.File;
import java.util.ArrayList;

public class VolleyImageViewer extends EFragmentActivity {
    Handler handler = new VolleyImageViewerHandler(this);
    TextView countView;
    RelativeLayout topBar;
    View saveButton;
    View backButton;
    private Activity activity;
    private Context appContext;
    private ViewPager viewPager;
    private LinearLayout imageContainer;
    private ImagePagerAdapter pagerAdapter;
    private RequestManager imageManager;
    private RelativeLayout rootLayout;
    
    /**
     * Small-picture paths. Because bigPicPaths[i] is read for each picPaths[i] that gets loaded,
     * bigPicPaths must be at least as long and have non-null entries there.
     */
    String[] picPaths;
    String[] bigPicPaths;
    int position = 0;
    boolean isFirstLoad = true;
    /**
     * Holds only pictures at indices 0 to 3 with a non-empty path, each view tagged with its
     * picture index.
     */
    ArrayList<PhotoView> photoViews = new ArrayList<PhotoView>();
    /**
     * Gets one null slot per non-empty path, so after an empty path a slot's index is lower than
     * its picture's index.
     */
    ArrayList<Bitmap> bitmaps;
    
    // 供本查看器的辅助类调用
    static void loadBigPicture(VolleyImageViewer viewer, int index, String url) {
        viewer.loadBitmap(index, url, false);
    }
    
    static void loadImage(VolleyImageViewer viewer, int index, String url, String bigUrl) {
        viewer.loadImage(index, url, bigUrl);
    }
    
    @Override
    protected final boolean isStatusBarTranslucent() {
        return false;
    }
    
    @Override
    public final boolean isGestureEnabled() {
        return false;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        appContext = getApplicationContext();
        setContentView(R.layout.volley_image_viewer);
        // With a missing or empty pic_paths the activity finishes at once, and nothing else is
        // built.
        picPaths = getIntent().getStringArrayExtra("pic_paths");
        bigPicPaths = getIntent().getStringArrayExtra("bigPicPaths");
        // 初始化界面
        if (picPaths != null && picPaths.length > 0) {
            position = getIntent().getIntExtra("position", 0);
            
            rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
            applyStatusBarPadding(rootLayout);
            imageContainer = (LinearLayout) findViewById(R.id.linearLayout_imgvs);
            viewPager = new ImageViewPager(this);
            imageContainer.addView(viewPager);
            
            // 设置顶部条的显示
            topBar = (RelativeLayout) findViewById(R.id.linearLayout_imageViewer_topbar);
            countView = (TextView) findViewById(R.id.textView_count);
            saveButton = findViewById(R.id.btn_save);
            backButton = findViewById(R.id.btn_back);
            
            saveButton.setOnClickListener(createClickListener());
            backButton.setOnClickListener(createClickListener());
            
            // The counter is 1-based: position 2 of 5 pictures shows 3/5.
            countView.setText(position + 1 + "/" + picPaths.length);
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
            pagerAdapter = new ImagePagerAdapter(this);
            viewPager.setAdapter(pagerAdapter);
            // The current item is set after the adapter, because a ViewPager has no page count to
            // check the index against until it has an adapter.
            viewPager.setCurrentItem(position);
            
            // 设置新的滚动页
            viewPager.addOnPageChangeListener(new PageChangeListener(this));
            
            preloadImages();
        } else {
            finish();
        }
    }
    
    private void preloadImages() {
        // imageManager must be set before any loadBitmap call, since loadBitmap dereferences it.
        imageManager = RequestManager.getInstance(this);
        
        int picPathCount = picPaths.length;
        bitmaps = new ArrayList<Bitmap>(picPathCount);
        // 预先准备好这些页面
        for (int index = 0; index < picPathCount; index++) {
            if (!TextUtils.isEmpty(picPaths[index])) {
                bitmaps.add(null);
                // Only indices 0 to 3 with a non-empty path get a PhotoView, so at most four views
                // are made here.
                if (index < 4) {
                    PhotoView imageView = new PhotoView(this);
                    imageView.setTag(index);
                    photoViews.add(imageView);
                }
            }
        }
        
        // 先加载当前的大的
        if (position < picPaths.length && position >= 0) {
            // The current picture loads first, then its neighbours. For example, with position 0
            // of 3 pictures the previous check fails on -1 and the next check loads index 1.
            loadImage(position, picPaths[position], bigPicPaths[position]);
        }
        
        // 加载前一张
        if (position - 1 < picPaths.length && position - 1 >= 0) {
            loadImage(position - 1, picPaths[position - 1], bigPicPaths[position - 1]);
        }
        
        // 加载后一张
        if (position + 1 < picPaths.length && position + 1 >= 0) {
            loadImage(position + 1, picPaths[position + 1], bigPicPaths[position + 1]);
        }
    }
    
    /**
     * Order of choice: a cached big file, then the big url when it equals the small url, then a
     * cached small file, then the small url. Cache files live under AppConfig.tempDir, named by
     * CalendarUtils.md5 of the url bytes.
     */
    private void loadImage(int index, String url, String bigUrl) {
        // The key is the md5 of the url's bytes in the default charset, appended to tempDir as-is
        // with no separator added.
        String key = CalendarUtils.md5(bigUrl.getBytes());
        File bigFile = new File(AppConfig.tempDir + key);
        boolean isLargeMapFileExist = bigFile.exists();
        
        // If both urls are the same and nothing is cached, that url is loaded. If the urls differ
        // and neither file is cached, the small url is fetched, not the big one.
        if (bigUrl.equals(url) || isLargeMapFileExist) {
            if (isLargeMapFileExist) {
                loadBitmap(index, bigFile.getAbsolutePath(), false);
            } else {
                loadBitmap(index, bigUrl, false);
            }
        } else {
            String smallKey = CalendarUtils.md5(url.getBytes());
            File smallFile = new File(AppConfig.tempDir + smallKey);
            if (smallFile.exists())
                loadBitmap(index, smallFile.getAbsolutePath(), true);
            else
                loadBitmap(index, url, false);
        }
    }
    
    private void loadBitmap(final int index, String url, final boolean isSmallPic) {
        MLog.d("loadImg index=" + index + "  isSmallPic=" + isSmallPic + "  new url=" + url);
        // The callback carries the index and the isSmallPic flag for the returned bitmap, and
        // AppConfig.pageStart is passed through as the loader's third argument.
        imageManager.getImageLoader().get(url, new BitmapLoadCallback(this, index, isSmallPic), AppConfig.pageStart);
    }
    
    private View.OnClickListener createClickListener() {
        return new VolleyImageViewerClickListener(this);
    }
}
