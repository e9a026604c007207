/*
 * A chat-style "secretary" screen that lists messages in a RecyclerView and sends new text or
 * image messages through SecretaryApi. On start, a list cached in CalendarPrefs is parsed and
 * announced to SecretaryHandler with message 1001, and a fresh request follows either way. Text is
 * sent as a type 0 JSON object. Picked pictures come back on request 3001, each existing file is
 * compressed, startImageUpload runs an ImageUploadThread for a list, and submitImages posts the
 * URLs as a type 1 message. Results arrive through the callback classes and the handler.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.bean.gson.SecretaryBean;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.ImageCompressor;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.MediaUploader;
import cn.ralvitor.ecalendar.settings.skin.SecretaryAdapter;
import cn.ralvitor.ecalendar.social.SecretaryApi;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.SelectLocalPicturesActivity;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySecretaryActivity extends EFragmentActivity implements View.OnClickListener {


	/**
	 * Both are set in onCreate and read by the static helpers and the API calls.
	 */
	Context appContext;
	Activity activity;
	private RelativeLayout rootLayout;
	private ImageView backButton;
	private ImageView pictureButton;
	private ImageView sendButton;
	private RelativeLayout commentLayout;
	RecyclerView recyclerView;
	LinearLayoutManager layoutManager;
	SecretaryAdapter secretaryAdapter;
	/**
	 * Passed to every loadList call as the paging cursor.
	 */
	long lastId = 0;
	ArrayList<SecretaryBean> secretaries = new ArrayList<>();
	ArrayList<SecretaryBean> cachedSecretaries=new ArrayList<>();
	/**
	 * Handed to the adapter at construction. It drops to 0 when the cache holds fewer than 20
	 * items.
	 */
	int page = 1;
	ArrayList<String> picturePaths = new ArrayList<>();
	EditText commentEdit;;
	SimpleProgressDialog loadingDialog;
	SecretaryApi secretaryApi;
	MediaUploader userManager;
	Handler handler = new SecretaryHandler(this);

	static void startImageUpload(MySecretaryActivity activity, ArrayList list) {
		new ImageUploadThread(activity, list).start();
	}

	/**
	 * Gson turns the String array into JSON array text, which is parsed back into a JSONArray
	 * under "image". If a put fails, the trace is printed and the object is still submitted with
	 * whatever was set.
	 */
	static void submitImages(MySecretaryActivity activity, String[] imageUrls) {
		if (activity.secretaryApi == null) {
			activity.secretaryApi = new SecretaryApi();
		}
		JSONObject imageObject = new JSONObject();
		try {
			imageObject.put("type", 1);
			String imageJson = new Gson().toJson(imageUrls);
			imageObject.put("image", new JSONArray(imageJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.secretaryApi.submitSecretary(activity.appContext, activity.activity, imageObject,
				new ImageUploadCallback(activity, imageUrls));
	}

	/**
	 * Requests with refresh false, starting from the current lastId.
	 */
	static void loadMoreSecretaries(MySecretaryActivity activity) {
		activity.loadSecretaries(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_secretary);
		appContext = this.getApplicationContext();
		activity = this;
		loadingDialog = new SimpleProgressDialog(this);
		userManager = new MediaUploader(appContext);
		rootLayout = findViewById(R.id.rl_root);
		applyStatusBarPadding(rootLayout);
		backButton = findViewById(R.id.button_back);
		backButton.setOnClickListener(this);
		commentLayout = findViewById(R.id.rl_comment);
		commentLayout.setOnClickListener(this);
		pictureButton = findViewById(R.id.iv_comment);
		pictureButton.setOnClickListener(this);
		sendButton = findViewById(R.id.iv_send);
		sendButton.setOnClickListener(this);
		commentEdit = findViewById(R.id.et_comment);

		recyclerView = findViewById(R.id.lv_content);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		secretaryAdapter = new SecretaryAdapter(this, secretaries, page, new SecretaryHelpCallback(this));
		recyclerView.setAdapter(secretaryAdapter);
		recyclerView.addOnScrollListener(new SecretaryScrollListener(this));
		String secretaryString = CalendarPrefs.getInstance(appContext).getMySecretaryCache();
		if (TextUtils.isEmpty(secretaryString)) {
			loadSecretaries(true);
		} else {
			// The TypeToken subclass supplies the generic list type that Gson needs to build
			// SecretaryBean items.
			cachedSecretaries = new Gson().fromJson(secretaryString, new SecretaryListToken(this).getType());
			if (cachedSecretaries.size() <20){
				page=0;
			}
			// The cached list is announced to the handler first, then the network load still runs
			// with refresh true.
			Message message = handler.obtainMessage(1001, Boolean.valueOf(true));
			handler.sendMessage(message);
			loadSecretaries(true);
		}


	}



	/**
	 * The API is created on first use. The refresh flag is not sent in the request; it only goes
	 * to the callback.
	 */
	private void loadSecretaries(boolean refresh) {

		if (secretaryApi==null){
			secretaryApi=new SecretaryApi();
		}
		secretaryApi.loadList(appContext,lastId,new SecretaryFetchCallback(this,refresh));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 3001 is the request code used when the picture picker is opened from onClick.
			if (requestCode == 3001) {
				loadingDialog.show();
				ArrayList<String> tempList = data.getStringArrayListExtra("pictures");
				for (int i = 0; i < tempList.size(); i++) {// 把所选图片放入上传队列
							String path = tempList.get(i);
							// count is the full number of picked paths, including any file that no
							// longer exists and is skipped below.
							int count = tempList.size();
							File file = new File(path);
							if (file.exists()) {
								ImageCompressor.getInstance().setTargetFile(file).resetStyle().setListener(new SecretaryImageCompressCallback(this, count)).launch();
							}



				}
			}
		}

	}




	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {

			case R.id.button_back:
				this.finish();
				break;
			case R.id.rl_comment:
				CalendarUtils.showKeyboard(commentEdit);
				break;
			case R.id.iv_comment:
				Intent intent = new Intent(appContext, SelectLocalPicturesActivity.class);
				intent.putExtra("only", false);
				this.startActivityForResult(intent, 3001);
				break;
			case R.id.iv_send:
				// Surrounding whitespace is trimmed, so blank input only shows the toast.
				// Otherwise the progress dialog is shown and the text is passed to the callback.
				String textContent = commentEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(textContent)) {
					loadingDialog.show();
					if (secretaryApi == null) {
						secretaryApi = new SecretaryApi();
					}
					JSONObject textObject = new JSONObject();
					try {
						textObject.put("type", 0);
						textObject.put("text", textContent);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					secretaryApi.submitSecretary(appContext, activity, textObject, new SecretaryTextUploadCallback(this, textContent));
				} else {
					CalendarUtils.showToast(appContext,getString(R.string.canNotNull));
				}
				break;
		}
	}


}
