/*
 * Runs a two-way sync between the local calendar database and a sync server, and reports progress
 * to a bound client through Messengers. requestSync starts the service only when a network is up
 * and a user id is stored. onStart posts SynStartRunnable on the handler after 500 ms, and
 * startSyncTask resets the per-run state before handing SynDoSyncRunnable to a new single-thread
 * executor. doSync gathers local changes and posts them in batches through uploadToServer. It then
 * uploads the media of pending items, posts the items it could finish, strips media actions and
 * restores backups. The progress fields and pending lists are shared between that worker thread
 * and the handler, which gets message 3 after each progress change.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseIntArray;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.CategoryBean;
import cn.ralvitor.ecalendar.bean.ChannelBean;
import cn.ralvitor.ecalendar.bean.ForecastItemBean;
import cn.ralvitor.ecalendar.bean.LinkInfoBean;
import cn.ralvitor.ecalendar.bean.MediaItem;
import cn.ralvitor.ecalendar.bean.NoteLabel;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ChannelHelper;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.manager.MediaUploader;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.parser.SyncResponseParser;
import cn.ralvitor.ecalendar.sync.account.LoginManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class SynService extends Service {
	/**
	 * Static, so it outlives a single service instance. uploadToServer overwrites it with each
	 * response's name, and doSync sets "2002" on an exception only while it still holds "1000".
	 */
	static String resultCode = "1000";

	/**
	 * Upper bound on content objects sent in one request; uploadToServer takes at most this many
	 * from the front of pendingJson.
	 */
	private final int maxBatchSize = 20;

    /**
     * Set by startSyncTask; checkAndSync starts a new task only while this is false.
     */
    boolean syncing = false;
    /**
     * Serialized content waiting to be posted, consumed from the front in batches of maxBatchSize.
     */
    ArrayList<JSONObject> pendingJson = new ArrayList<JSONObject>();
    /**
     * Events whose media files must be uploaded before their content can be posted.
     */
    ArrayList<CalendarEvent> pendingItems = new ArrayList<CalendarEvent>();
    /**
     * Counts returned by collectChanges, decremented once per attempted upload and used in the
     * progress total.
     */
    int pendingUploads = 0;
    int pendingMedia = 0;
	int retryCount;
	boolean progressStarted = false;
	/**
	 * Progress uses a 10000-unit scale; progress accumulates fixed steps plus progressScale per
	 * processed item.
	 */
	int maxProgress = 10000;
	int progressStep = 0;
	int progress = 0;
	int unitStep = 1;
	/**
	 * Progress units per item, set once per run to 4200 divided by the expected item total.
	 */
	float progressScale = 1;
	int uploadedCount = 0;
	int failedCount = 0;
	/**
	 * Comma-separated sids of NOTE items received from the server, read by stripMediaActions; null
	 * means none were seen.
	 */
	private StringBuffer noteIds = null;
	private int counter = 0;
    Messenger clientMessenger = null;
    Handler handler = new SynServiceHandler(this);
    /**
     * Clients talk to the service through this Messenger, so their messages land on handler.
     */
    private final Messenger serviceMessenger = new Messenger(handler);

    @Override
    public IBinder onBind(Intent intent) {
        MLog.i();
        // Returns the Messenger's binder, so bound clients send messages straight to handler.
        return serviceMessenger.getBinder();
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
    	MLog.i();
    	return super.onUnbind(intent);
    }
    
    @Override
    public void onCreate() {
    	MLog.i();
    	super.onCreate();
    }
    
    @Override
    public void onDestroy() {
    	MLog.i();
    	super.onDestroy();
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
    	MLog.i();
    	super.onStart(intent, startId);
        // The start work runs on the handler 500 ms later instead of inside onStart.
        handler.postDelayed(new SynStartRunnable(this, intent), 500);             
    }
    
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	MLog.i();
    	return super.onStartCommand(intent, flags, startId);
    }
    
    /**
     * Returns silently without a network or a stored user id; what is only logged.
     */
    public static void requestSync(Context context, int what, boolean isNotify) {
        SyncPreferences settings = SyncPreferences.getInstance(context);
        boolean network = NetworkUtils.isNetworkConnected(context);
        if (!network || settings.getUserId().equals("")) {
        	return;
        }
        MLog.i("数据改变了我要同步.............."+what+", isNotify--->"+isNotify);
        Intent intent = new Intent(context, SynService.class);
        // isNotify travels as an extra so the delayed start can read it from the Intent.
        intent.putExtra("isNotify", isNotify);
        context.startService(intent);
    }

	/**
	 * Clears all per-run lists and counters before each run. Every call creates its own
	 * single-thread executor.
	 */
	void startSyncTask(boolean isNotify) {
		MLog.i();
		syncing = true;
		pendingJson.clear();
    	pendingItems.clear();
    	pendingUploads = 0;
    	pendingMedia = 0;
    	noteIds = null;
        maxProgress = 10000;
    	progressStep = 0;
    	progress = 0;
    	unitStep = 1;
    	progressScale = 1;
    	uploadedCount = 0;
    	failedCount = 0;
    	Executors.newSingleThreadExecutor().execute(new SynDoSyncRunnable(this, isNotify));
    }

    /**
     * Three outcomes: no network sends message 1002 with zero counts and resultCode "2001"; a
     * stored user id sends 1001 and starts a run unless one is active; a network without a user id
     * does nothing. progressStep and maxProgress ride as arg1 and arg2.
     */
    void checkAndSync(boolean isNotify) {
    	if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
    		// no network: report failure code 2001 to the client
    		if (clientMessenger != null) {
    			Message message = Message.obtain(null, 1002, progressStep, maxProgress);
    			Bundle bundle = new Bundle();
    			bundle.putInt("fail", 0);
    			bundle.putInt("upload", 0);
    			bundle.putInt("download", 0);
    			bundle.putString("resultCode", "2001");
    			message.setData(bundle);
    			try {
    				clientMessenger.send(message);
    			} catch (RemoteException e) {
    				e.printStackTrace();
    			}
    		}
    	} else if (!SyncPreferences.getInstance(getApplicationContext()).getUserId().equals("")) {
    		if (clientMessenger != null) {
    			Message message = Message.obtain(null, 1001, progressStep, maxProgress);
    			try {
    				clientMessenger.send(message);
    			} catch (RemoteException e) {
    				e.printStackTrace();
    			}
    		}
    		if (!syncing) {
    			// A fresh run starts with a zero retry count; retryLogin counts up from here.
    			retryCount = 0;
    			startSyncTask(isNotify);
    		}
    	}
    }

    /**
     * Fixed steps of 800 and 1600 before collecting and 1200 after it, counted from zero, put
     * progress at 3600 before the first upload. Per-item steps then add up to about 4200, and a
     * final 600 follows.
     */
    void doSync(boolean isNotify) {
    	MLog.i();
    	try {
    		progress += 800;
    		handler.removeMessages(3);
    		handler.sendEmptyMessage(3);
    		progress += 1600;
    		SyncResponseParser parser = new SyncResponseParser(getApplicationContext());
    		MLog.i();
    		// collectChanges fills both lists and returns the upload and media counts in that
    		// order.
    		int[] counts = SyncDataManager.getInstance(this).collectChanges(pendingJson, pendingItems);
    		pendingUploads = counts[0];
    		pendingMedia = counts[1];
    		progress += 1200;
    		// Content that needs no media upload goes out first.
    		uploadToServer(parser, this);
    		if (pendingItems.size() > 0) {
    			MediaUploader uploader = new MediaUploader(getApplicationContext());
    			int size = pendingItems.size();
    			CalendarDatabase db = CalendarDatabase.getInstance(this);
    			// Removing element i and then lowering i and size keeps the index on the element
    			// that shifted into slot i.
    			for (int i = 0; i < size; i++) {
    				CalendarEvent item = pendingItems.get(i);
    				boolean uploaded;
    				// lineType 1 is handled as WeatherEvent and 3 and 8 as ScheduleEvent; other
    				// types have no media and count as uploaded.
    				if (item.lineType == 1) {
    					WeatherEvent note = (WeatherEvent) item;
    					uploaded = uploadNoteMedia(uploader, note);
    					// The rewritten data and title are written back even when some uploads
    					// failed, so finished uploads are not repeated.
    					db.updateEventTitleData("" + note.id, note.data, note.title);
    				} else if (item.lineType == 3 || item.lineType == 8) {
    					ScheduleEvent event = (ScheduleEvent) item;
    					uploaded = uploadEventMedia(uploader, event);
    					db.updateEventNoteData("" + event.id, event.data, event.repeatText);
    				} else {
    					uploaded = true;
    				}
    				// Items with a failed upload stay out of pendingJson and are not sent this
    				// run. If getContentJson throws, the item also stays in pendingItems.
    				if (uploaded) {
    					try {
    						JSONObject json = SyncDataManager.getInstance(this).getContentJson(item.id);
    						if (json != null) {
    							pendingJson.add(json);
    						}
    						pendingItems.remove(i);
    						i--;
    						size--;
    					} catch (Exception e) {
    						e.printStackTrace();
    					}
    				}
    			}
    		}
    		// A second pass posts items whose local file paths have now become remote URLs.
    		if (pendingJson.size() > 0) {
    			uploadToServer(parser, this);
    		}
    		stripMediaActions(getApplicationContext());
    		progress += 600;
    		handler.removeMessages(3);
    		// Sets progressStep to the full scale and clears progress before the final progress
    		// message.
    		progressStep = maxProgress;
    		progress = 0;
    		handler.sendEmptyMessage(3);
    	} catch (Exception e) {
    		// On failure, media actions are still stripped, message 2 is sent, and 1004 follows
    		// only when isNotify is set.
    		e.printStackTrace();
    		if (resultCode.equals("1000")) {
    			resultCode = "2002";
    		}
    		stripMediaActions(getApplicationContext());
    		handler.sendEmptyMessage(2);
    		if (isNotify) {
    			handler.sendEmptyMessage(1004);
    		}
    	}
    	// Runs whether or not the sync succeeded.
    	saveSyncedRecords(this, SyncPreferences.getInstance(this).getUserId());
    }

    /**
     * Counts the attempt before asking LoginManager to log in again, with SynAccountListener
     * receiving the result.
     */
    void retryLogin() {
    	retryCount++;
    	LoginManager.getInstance(getApplicationContext()).relogin(new SynAccountListener(this));
    }
    
    @SuppressWarnings("deprecation")
    private void uploadToServer(SyncResponseParser parser, Context context) throws Exception {
    	MLog.i();
        SyncPreferences settings = SyncPreferences.getInstance(context);
    	while(true) {
    		SyncDataManager syncManager = SyncDataManager.getInstance(this);
        	//构造json数组
        	JSONArray categroy = syncManager.getTagsToSync();
        	JSONObject tagJson = new JSONObject();
        	// The rawJson of the previous response, saved at the end of each round, goes back to
        	// the server as sync_payload.
        	String payload = settings.getSyncPayload();
        	if(!TextUtils.isEmpty(payload))
        		tagJson.put("sync_payload", new JSONObject(payload));
            if (categroy.length() > 0)
            	tagJson.put("category", categroy);
            JSONArray jsonArray = new JSONArray();
            int i;
            // i ends as the number of contents in this batch and is used later to drop exactly
            // those from pendingJson.
            for (i = 0; i < maxBatchSize && i < pendingJson.size(); i++) {
            	jsonArray.put(pendingJson.get(i));
			}
            if (jsonArray.length() > 0) {
            	tagJson.put("content", jsonArray);
            }
            String sjson = tagJson.toString();
    		
	    	ChannelBean resultBean = new ChannelBean();
	    	Hashtable<String, String> dataSource = new Hashtable<String, String>();
	    	dataSource.put("app_key", "YOUR_APP_KEY");
	    	dataSource.put("devid", CalendarUtils.getDeviceId(context));
	    	dataSource.put("channel", ChannelHelper.getChannel(context));
	    	dataSource.put("uid", settings.getUserId());
	    	dataSource.put("acctk", settings.getAccessToken());
	    	dataSource.put("up", "ANDROID");
	    	dataSource.put("device", settings.getDeviceId());
	    	dataSource.put("client", settings.getClientInfo());
	    	int versionCode = CalendarUtils.getVersionCode(context);
	    	dataSource.put("versionCode", String.valueOf(versionCode));
	    	dataSource.put("data", sjson);
	   
	    	// The signature is computed before app_sign is added, so it covers every other field,
	    	// data included.
	    	String app_sign = CalendarUtils.getAppSign(dataSource);

	    	dataSource.put("app_sign", app_sign);

	    	resultBean.forecastItems.clear();	    	
	    	SettingsManager.getInstance(context);
	    	
	    	String url = "https://sync.example/api/v3/auth/sync/" + settings.getUserId();

{
	    	resultBean = parser.parseSyncResponse(url, dataSource);
	    	MLog.i("doSyncDataToNet","size:"+resultBean.forecastItems.size(),"position:"+i);
			// Any name other than "1000" aborts the whole sync through doSync's catch.
			if(!"1000".equals(resultBean.name)){
				resultCode = resultBean.name;
				MLog.d("resultCode:"+resultCode);
				throw new Exception("sync Exception resultCode:"+resultCode);
			}
	    	CalendarDatabase db = CalendarDatabase.getInstance(context);
	    	try {
	    		db.beginTransaction();
	    		if(resultBean.channelItems != null) {
	    			for (CategoryBean cItem : resultBean.channelItems) {
	    				db.applySyncRecord(cItem);
					}

		    		resultBean.channelItems.clear();
	    			resultBean.channelItems = null;
	    		}
	    		for(ForecastItemBean item : resultBean.forecastItems) {
						db.applySyncItem(item);
						// Only items with a non-empty sid and type NOTE are collected, the first
						// without a leading comma, such as "a,b,c".
						if(!item.sid.equals("")&&item.type.equals("NOTE")){
							if (noteIds == null) {
								noteIds = new StringBuffer();
								noteIds.append(item.sid);
							}else {
								noteIds.append(","+item.sid);
							}
						}
	    		}
	    		if(resultBean.linkItems != null) {
	    			for(LinkInfoBean item : resultBean.linkItems) {
	    				MLog.e("NetManager","Sync Error:",item.summary,item.title,item.imageUrl);
	    				// A link entry with summary "40" and a non-empty url deletes the local
	    				// events whose sid equals that url.
	    				if (item.summary.equals("40") && !item.url.equals("")) {
							db.deleteEventsBySid(item.url);
						}
	    			}
		    		resultBean.linkItems.clear();
	    			resultBean.linkItems = null;
	    		}
	    		db.setTransactionSuccessful();
	    	}
	    	catch(Exception e) {
	    		throw e;
	    	}
	    	finally {
	    		// The transaction is ended on both the success and the rethrow path.
	    		db.endTransaction();
	    	}

	    	// The batch was the first i entries, so removing index 0 i times drops exactly the
	    	// sent contents.
	    	for(int removed=0; removed<i; ++removed)
    			pendingJson.remove(0);

	    	handler.removeMessages(3);
	    	// The scale is computed once per run, on the first successful reply. Example: a
	    	// reported total of 30 plus 10 received items plus 2 pending contents gives 42, so
	    	// each item adds 4200 / 42 = 100.
	    	if(!progressStarted) {
	    		progressStarted = true;
	    		resultBean.total += resultBean.forecastItems.size();
	    		float total = resultBean.total + pendingJson.size() + pendingItems.size() + pendingUploads + pendingMedia;
	    		if (total > 0)
	    			progressScale = 4200.0f / total;
	    		handler.sendEmptyMessage(3);
	    	}

	    	uploadedCount += jsonArray.length();
	    	// Adds the number of items received minus the number sent.
	    	failedCount += resultBean.forecastItems.size() - jsonArray.length();
	    	resultCode = resultBean.name;
	    	progress += (int)(resultBean.forecastItems.size() * progressScale);
	    	handler.sendEmptyMessage(3);

	    	if(resultBean.rawJson != null)
	    		settings.setSyncPayload(resultBean.rawJson.toString());

	    	// A reply with more than 5 items means the server may hold more, so another round is
	    	// sent.
	    	if (resultBean.forecastItems.size() <= 5) {
	    		break;
	    	}
}
    	}
	}
    
    /**
     * Type 1 rewrites a source tag, 2 an img tag and 3 a file tag whose src equals path; the lazy
     * ".*?>" replaces the rest of each such tag up to its first '>'. Any other type returns
     * content unchanged.
     */
    private static String replaceMediaTag(String content, String path, String url, String mediaId, int mediaType) {
    	if (mediaType == 1) {
    		String mediaTag = "<source src=\"" + url + "\" media_id=\""+ mediaId +"\" type=\"video/mp3\"/>";
    		content = content.replaceAll("<source\\ssrc=\"" + path + "\".*?>", mediaTag);
    	} else if (mediaType == 2) {
    		String mediaTag = "<img src=\"" + url + "\" media_id=\""+ mediaId +"\"/>";
    		content = content.replaceAll("<img\\ssrc=\"" + path + "\".*?>", mediaTag);
    	}
    	else if (mediaType == 3) {
    		String mediaTag = "<file src=\"" + url + "\" media_id=\""+ mediaId +"\"/>";
    		content = content.replaceAll("<file\\ssrc=\"" + path + "\".*?>", mediaTag);
    	}
    	return content;
    }
    
    /**
     * Restores backed-up rows for the user in one transaction: column 2 flags a category and
     * column 3 holds JSON. Each category's old id is mapped to the id saveNoteGroup returns, and
     * events are remapped through that map. An event whose category was not seen earlier in the
     * cursor gets catId -1. With an empty cursor nothing is written and no transaction starts.
     */
    private static void saveSyncedRecords(Context context, String userId) {
    	CalendarDatabase db = CalendarDatabase.getInstance(context);
    	Cursor c = db.queryBackupsByUid(userId);
    	SparseIntArray catMap = new SparseIntArray();
    	
    	if(c != null) {
    		if(c.moveToFirst()) {
    			db.beginTransaction();
        		do {
        			boolean isCategory = c.getInt(2) == 1;
        			if(isCategory) {
        				NoteLabel category = new NoteLabel();
        				category.fromJson(c.getString(3));
        				catMap.put(category.id, db.saveNoteGroup(category));
        			}
        			else {
        				CalendarEvent e = new CalendarEvent();
        				e.fromJson(c.getString(3));
        				e.catId = catMap.get(e.catId, -1);
        				db.saveCalendarEvent(e);
        			}
        		}
        		while(c.moveToNext());
        		
        		// The backups are deleted inside the same transaction that restored them.
        		db.deleteBackupsByUid(userId);
        		db.setTransactionSuccessful();
        		db.endTransaction();
    		}
    		c.close();
    	}
    }
    
    /**
     * For the NOTE sids received this run, removes the "action" key from every media object and
     * writes the data back. Rows whose data is not JSON or has no medias array throw and are
     * skipped by the empty catch.
     */
    private void stripMediaActions(Context context) {
    	if (noteIds != null && !noteIds.toString().equals("")) {
    		CalendarDatabase db = CalendarDatabase.getInstance(context);
        	Cursor c = db.queryEventIdsAndDataByIds(noteIds.toString());
        	
        	if (c != null) {
        		if(c.moveToFirst()) {
        			do {
        				try {
        					JSONObject data = new JSONObject(c.getString(1));
            				JSONArray medias = data.getJSONArray("medias");
            				int len = medias.length();
            				for (int i = 0; i < len; i++) {
            					JSONObject media = medias.getJSONObject(i);
            					if(media.has("action")) {
            						media.remove("action");
            					}
            				}
            				
            				db.updateEventDataById(c.getInt(0)+"", data.toString());
						} catch (Exception e) {}
        				
        			} while(c.moveToNext());
        		}
        	}
        	
        	if (c != null) {
        		c.close();
        	}
    	}
    }
    
    private boolean uploadNoteMedia(MediaUploader uploader, WeatherEvent note) {
    	boolean success = true;
        if(note.images != null) {
            for (MediaItem item : note.images) {
                if(!item.path.equals("") && !item.path.startsWith("http")) {
                	try {
                		JSONObject json = uploader.uploadMedia(item.path, 0);
                		if(json.has("status") && json.getString("status").equals("1000")) {
                			String url = json.getString("url");
                			String mediaId = json.getString("media_id");
                    		note.title = SynService.replaceMediaTag(note.title, "file://" + item.path, url, mediaId, 2);
                    		item.mediaId = mediaId;
                    		item.path = url;
                		}
                		else {
                			success = false;
                		}
                	}
                	catch(Exception e) {
                		e.printStackTrace();
                		success = false;
                	}

                	pendingUploads--;
                }
                handler.removeMessages(3);
                progress += progressScale;
                handler.sendEmptyMessage(3);
            }
        }

        for (MediaItem item : note.videos) {
            if(!item.path.equals("") && !item.path.startsWith("http")) {
            	try {
            		JSONObject json = uploader.uploadMedia(item.path, 1);
            		if(json.has("status") && json.getString("status").equals("1000")) {
            			String url = json.getString("url");
            			String mediaId = json.getString("media_id");
                		note.title = SynService.replaceMediaTag(note.title, "file://" + item.path, url, mediaId, 1);
                		item.mediaId = mediaId;
                		item.path = url;
            		}
            		else {
            			success = false;
            		}
            	}
            	catch(Exception e) {
            		e.printStackTrace();
            		success = false;
            	}

            	pendingMedia--;
            }
            handler.removeMessages(3);
            progress += progressScale;
            handler.sendEmptyMessage(3);
        }
        
        for (MediaItem item : note.audios) {
            if(!item.path.equals("") && !item.path.startsWith("http")) {
            	try {
            		JSONObject json = uploader.uploadMedia(item.path, 2);
            		if(json.has("status") && json.getString("status").equals("1000")) {
            			String url = json.getString("url");
            			String mediaId = json.getString("media_id");
                		note.title = SynService.replaceMediaTag(note.title, "file://" + item.path, url, mediaId, 3);
                		item.mediaId = mediaId;
                		item.path = url;
            		}
            		else {
            			success = false;
            		}
            	}
            	catch(Exception e) {
            		e.printStackTrace();
            		success = false;
            	}

            	pendingMedia--;
            }
            handler.removeMessages(3);
            progress += progressScale;
            handler.sendEmptyMessage(3);
        }
    	// Re-serializes the note so data carries the new paths and media ids that doSync writes to
    	// the database.
    	note.data = note.toWeatherJson();
        return success;
    }
    
    @SuppressWarnings("deprecation")
	private boolean uploadEventMedia(MediaUploader uploader, ScheduleEvent event) {
    	boolean success = true;
		//上传封面
        if(!TextUtils.isEmpty(event.cover) && !event.cover.startsWith("http")) {
        	try {
        		JSONObject json = uploader.uploadMedia(event.cover, 0);
        		if(json.has("status") && json.getString("status").equals("1000")) {
        			event.cover = json.getString("url");
        		}
        		else {
        			success = false;
        		}
        	}
        	catch(Exception e) {
        		e.printStackTrace();
        		success = false;
        	}

        	pendingUploads--;
            handler.removeMessages(3);
            progress += progressScale;
            handler.sendEmptyMessage(3);
        }
        
        if(event.images != null) {
            for (MediaItem item : event.images) {
                if(!item.path.equals("") && !item.path.startsWith("http")) {
                	try {
                		JSONObject json = uploader.uploadMedia(item.path, 1);
                		if(json.has("status") && json.getString("status").equals("1000")) {
                			String url = json.getString("url");
                			String mediaId = json.getString("media_id");
                			event.repeatText = SynService.replaceMediaTag(event.repeatText, "file://" + item.path, url+"!w320.jpg", mediaId, 2);
                    		item.mediaId = mediaId;
                    		item.path = url;
                		}
                		else {
                			success = false;
                		}
                	}
                	catch(Exception e) {
                		e.printStackTrace();
                		success = false;
                	}

                	pendingUploads--;
                }
                handler.removeMessages(3);
                progress += progressScale;
                handler.sendEmptyMessage(3);
            }
        }
        
        for (MediaItem item : event.audios) {
            if(!item.path.equals("") && !item.path.startsWith("http")) {
            	try {
            		JSONObject json = uploader.uploadMedia(item.path, 1);
            		if(json.has("status") && json.getString("status").equals("1000")) {
            			String url = json.getString("url");
            			String mediaId = json.getString("media_id");
            			event.repeatText = SynService.replaceMediaTag(event.repeatText, "file://" + item.path, url, mediaId, 1);
                		item.mediaId = mediaId;
                		item.path = url;
            		}
            		else {
            			success = false;
            		}
            	}
            	catch(Exception e) {
            		e.printStackTrace();
            		success = false;
            	}

            	pendingMedia--;
            }
            handler.removeMessages(3);
            progress += progressScale;
            handler.sendEmptyMessage(3);
        }
        
        for (MediaItem item : event.videos) {
            if(!item.path.equals("") && !item.path.startsWith("http")) {
            	try {
            		JSONObject json = uploader.uploadMedia(item.path, 1);
            		if(json.has("status") && json.getString("status").equals("1000")) {
            			String url = json.getString("url");
            			String mediaId = json.getString("media_id");
            			event.title = SynService.replaceMediaTag(event.title, "file://" + item.path, url, mediaId, 3);
                		item.mediaId = mediaId;
                		item.path = url;
            		}
            		else {
            			success = false;
            		}
            	}
            	catch(Exception e) {
            		e.printStackTrace();
            		success = false;
            	}

            	pendingMedia--;
            }
            handler.removeMessages(3);
            progress += progressScale;
            handler.sendEmptyMessage(3);
        }
        // Rebuilds data from the updated fields, so doSync stores the remote paths.
        event.data = event.toJsonString();
        return success;
    }

}
