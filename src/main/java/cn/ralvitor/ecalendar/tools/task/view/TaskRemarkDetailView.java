/*
 * Shows a comment as one text view with clickable links, followed by one full-width image view for
 * each picture URL found in jsonString. Each image is loaded from the network and spaced from the
 * view above by the layout's padding.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A task comment in full: its HTML text, then its pictures. jsonString is a JSON array of
 * picture URLs, or of objects with a "url".
 */
public class TaskRemarkDetailView extends LinearLayout {
    private final TextView contentView;

    public TaskRemarkDetailView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Converts 16 dp to pixels, so at density 2.0 this is 32 pixels on every side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        contentView = new TextView(context);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final void setContent(String htmlContent, String jsonString) {
        // Empty or null HTML gives empty text instead of being passed to Html.fromHtml.
        contentView.setText(TextUtils.isEmpty(htmlContent) ? "" : Html.fromHtml(htmlContent));
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(jsonString);
            for (int i = 0; i < array.length(); i++) {
                Object item = array.get(i);
                // An object without "url" gives an empty string, which the next check skips; any
                // other item is turned into text as it is.
                String url = item instanceof JSONObject ? ((JSONObject) item).optString("url") : String.valueOf(item);
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                ETNetworkImageView imageView = new ETNetworkImageView(getContext());
                imageView.setAdjustViewBounds(true);
                imageView.loadImage2(url, -1);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.topMargin = getPaddingTop();
                addView(imageView, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
