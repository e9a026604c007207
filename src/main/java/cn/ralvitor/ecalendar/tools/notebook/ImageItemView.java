/*
 * A thumbnail tile for an image list. It inflates the image_item layout, shows an image with
 * rounded corners and an optional delete button, and forwards taps to an ImageActionListener. A
 * tap on the image reports the stored path through onResultReady. A tap on delete reports the tile
 * itself and its position through onItemAction. The owner sets the path with setImage and keeps
 * the position current with setPosition.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.eloader.image.ImageOptions;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public final class ImageItemView extends LinearLayout
    implements android.view.View.OnClickListener
{

    public ImageItemView(Activity activity, String imagePath, int position)
    {
        super(activity);
        this.imagePath = "";
        this.position = -1;
        this.activity = activity;
        this.imagePath = imagePath;
        this.position = position;
        this.activity = activity;
        // Inflated with a null root, then attached with addView below, so the tile wraps the
        // layout's root view.
        contentView = inflate(this.activity, R.layout.image_item, null);
        imageView = (ETNetworkImageView)contentView.findViewById(R.id.iv_image);
        imageView.setOnClickListener(this);
        imageView.setScaleMode(ImageOptions.ROUNDED);
        imageView.setCornerRadius(4);
        deleteButton = (ImageView)contentView.findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        addView(contentView);
    }

    public final void setAddImage()
    {
        imageView.setImageResource(R.drawable.add_des_more);
    }

    @Override
    @Instrumented
    public final void onClick(View v)
    {
    	VdsAgent.onClick(this, v);
        
        switch(v.getId()) {        		
	        case R.id.iv_image:
	            // Clicks made before setListener is called are ignored.
	            if(listener != null)
	                listener.onResultReady(imagePath);
	        break;
	        case R.id.btn_delete:
	            if(listener != null)
	                listener.onItemAction(this, position);
	        break;
	        default:
	        break;
        }
    }

    public final void setImage(String path, boolean isDeleted)
    {
        imagePath = path;
        imageView.loadImage2(path, -1);
        // true makes the delete button VISIBLE (0); false makes it GONE (8), so it takes no space.
        if(isDeleted)
            deleteButton.setVisibility(0);
        else
            deleteButton.setVisibility(8);
    }

    public final void setListener(ImageActionListener listener)
    {
        this.listener = listener;
    }

    public final int getPosition()
    {
        return position;
    }

    /**
     * onItemAction reports whatever value was last set here, so it has to track the tile's current
     * place in the list.
     */
    public final void setPosition(int i)
    {
        position = i;
    }

    private Activity activity;
    private View contentView;
    private ETNetworkImageView imageView;
    private ImageActionListener listener;
    private String imagePath;
    private int position;
    private ImageView deleteButton;
}
