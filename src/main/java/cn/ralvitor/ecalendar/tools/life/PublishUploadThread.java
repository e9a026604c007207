/*
 * Publishes a feedback post from a background thread. It uploads each chosen picture, builds a
 * JSON list of their URLs, sends the text and pictures, and reports each outcome to PublishHandler
 * as a message code. picturePaths is treated as ending with an empty add slot, so its size minus
 * one is the picture count.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.tools.notebook.FeedbackManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PublishUploadThread extends Thread{
	final LifePublishActivity activity;

	PublishUploadThread(LifePublishActivity activity)
	{
		super();
	    this.activity = activity;
	}

	@Override
	public final void run()
	{
		try
		{
			// 1004 shows the loading view; isPublishing then stays true until the handler gets an
			// end code.
			activity.handler.sendEmptyMessage(1004);
			activity.isPublishing = true;
			if(activity.threadDataManager == null)
				activity.threadDataManager = FeedbackManager.getInstance();
			String picturesJson = "";
			String fPicUrl = "";
			int imageSize[] = {0, 0};
			// Width and height come from the first picture, read before upload while it is still a
			// local path; with no pictures both stay 0.
			if(activity.picturePaths.size() - 1 > 0)
				imageSize = FeedbackManager.getImageSize((String)activity.picturePaths.get(0));
			int pictureCount = activity.picturePaths.size() - 1;
			if(pictureCount > 0)
				try
				{
					JSONArray picArray = new JSONArray();
					// An upload without status 1000, or without a non-empty url, stops the publish
					// with 1002; pictures already uploaded keep their URL in picturePaths.
					for(int i = 0; i < pictureCount; i++)
					{
						String path = (String)activity.picturePaths.get(i);
						JSONObject picJson = activity.publishManager.uploadMedia(path, 0);
						if(!picJson.has("status"))
						{
							activity.handler.sendEmptyMessage(1002);
							return;
						}
						if(picJson.getInt("status") != 1000)
						{
							activity.handler.sendEmptyMessage(1002);
							return;
						}
						if(!picJson.has("url") || TextUtils.isEmpty(picJson.getString("url")))
						{
							activity.handler.sendEmptyMessage(1002);
							return;
						}
						if(i == 0)
							fPicUrl = picJson.getString("url");
						picArray.put(picJson.getString("url"));
						// Replaces the local path with its URL in place.
						activity.picturePaths.set(i, picJson.getString("url"));
					}
					// For two pictures this yields an object whose img key holds [urlA, urlB], and
					// fPicUrl is urlA; with no pictures picturesJson stays empty.
					JSONObject picsJson = new JSONObject();
					picsJson.put("img", picArray);
					picturesJson = picsJson.toString();
				}
				catch(JSONException e)
				{
					// A JSON error during upload ends with 1001, not 1002.
					activity.handler.sendEmptyMessage(1001);
					e.printStackTrace();
					return;
				}
			String content = activity.contentEdit.getText().toString().trim();
			String result = FeedbackManager.publishFeedback(activity, picturesJson, fPicUrl, String.valueOf(imageSize[0]), String.valueOf(imageSize[1]), content);
			// An empty result sends 1003. Statuses 4000 to 4003 are forwarded as the same code,
			// and any other status, or a response without status, sends 1001.
			if(!TextUtils.isEmpty(result))
			{
				JSONObject resJson = new JSONObject(result);
				if(resJson.has("status"))
					if(resJson.getInt("status") == 1000)
					{
						activity.handler.sendEmptyMessage(1000);
					} else
					{
						if(resJson.getInt("status") == 4000)
						{
							activity.handler.sendEmptyMessage(4000);
							return;
						}
						if(resJson.getInt("status") == 4001)
						{
							activity.handler.sendEmptyMessage(4001);
							return;
						}
						if(resJson.getInt("status") == 4002)
						{
							activity.handler.sendEmptyMessage(4002);
							return;
						}
						if(resJson.getInt("status") == 4003)
						{
							activity.handler.sendEmptyMessage(4003);
							return;
						}
						activity.handler.sendEmptyMessage(1001);
					}
				else
					activity.handler.sendEmptyMessage(1001);
			} else
			{
				activity.handler.sendEmptyMessage(1003);
			}
		}catch(JSONException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(1001);
		}
	}
}
