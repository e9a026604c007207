/*
 * A TextView that, in every constructor, switches its typeface to iconfont.ttf from the app
 * assets.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class ETIconTextView extends TextView{

	public ETIconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyIconTypeface();
	}

	public ETIconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyIconTypeface();
	}

	public ETIconTextView(Context context) {
		super(context);
		applyIconTypeface();
	}

	/**
	 * 应用图标字体
	 */
	private void applyIconTypeface() {
		// A new Typeface is created from the asset for each view instance, with no caching between
		// views.
		setTypeface(Typeface.createFromAsset(getResources().getAssets(), "iconfont.ttf")); 
	}

	
}
