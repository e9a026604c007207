/*
 * Shows one picture full screen so it can be checked before the picker takes it. start opens it
 * for REQUEST_PREVIEW with the path. The confirm button returns RESULT_OK, and any other click
 * closes the screen without a result.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import im.ecloud.ecalendar.pro.R;

/**
 * Shows one picked picture full screen; OK confirms it (RESULT_OK), back drops it.
 */
public class PreviewPhotoActivity extends EFragmentActivity implements View.OnClickListener {

    /** Opens the preview for the picker, which hears the answer in onActivityResult. */
    static void start(Activity activity, String path, int mode) {
        Intent intent = new Intent(activity, PreviewPhotoActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, SelectLocalPicturesActivity.REQUEST_PREVIEW);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_photo_activity);
        String path = getIntent().getStringExtra("path");
        ImageView imageView = (ImageView) findViewById(R.id.iv_photo);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at half width and half height, a quarter of the pixels: 4000x3000 becomes
        // 2000x1500.
        options.inSampleSize = 2;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            // Without setResult the result stays RESULT_CANCELED, which the picker ignores.
            setResult(RESULT_OK);
        }
        finish();
    }
}
