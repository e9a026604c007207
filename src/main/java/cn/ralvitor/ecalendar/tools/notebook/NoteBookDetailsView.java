/*
 * Renders one note read-only. loadContent puts a title line, a date/time line and a divider above
 * a WebView, then builds an HTML page from the note body; processMedia rewrites the body's
 * embedded image, video and file tags into local or remote images and tappable audio and
 * attachment cards. Listed images the body did not already show are appended after it, and missing
 * remote ones are fetched on background threads. Taps in the page reach JavascriptInterface under
 * the name imagelistner, which opens the image viewer, hands audio paths and comment replies to
 * the NoteBookDetailsViewListener, or opens attachments with a view intent, posting toasts through
 * the shared Handler. Link taps go to the dialer, mail, a native-call helper or an in-app web
 * activity, and scrolling near the bottom notifies the listener.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.MediaItem;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageFileCache;
import cn.ralvitor.ecalendar.manager.ImageLoader;
import cn.ralvitor.ecalendar.ui.base.ScrollChangedListener;
import cn.ralvitor.ecalendar.ui.base.WebViewCustom;

import im.ecloud.ecalendar.pro.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

@SuppressLint({"SetJavaScriptEnabled", "HandlerLeak"})
public final class NoteBookDetailsView extends LinearLayout {
	private String title = "";
	private String content ="";
	private String info ="";
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	// Set by loadContent and read both while building tags and by the JavaScript bridge, which
	// maps a tapped file name back to a full path by substring match on each item's path.
	ArrayList<MediaItem> images = null;
	ArrayList<MediaItem> audios = null;
	ArrayList<MediaItem> attachments = null;
	// screenWidth is in physical pixels; maxImageWidth is the screen width in dp minus 40 and
	// becomes the CSS max-width of every image built by buildImageTag.
	private int screenWidth = 320;
	private int maxImageWidth = 320;
	// Created lazily inside whichever download thread first finds it null, then reused by later
	// threads.
	ImageLoader downloader = null;
	Context context;
	public WebViewCustom webView;
	NoteImageUtil cacheHelper;
	NoteBookDetailsViewListener listener = null;
	// Indexed by the number the page passes to replyComment; each entry must hold "commentid" and
	// "nick" strings.
	ArrayList<JSONObject> comments = new ArrayList<JSONObject>();

	@SuppressWarnings("deprecation")
	public NoteBookDetailsView(Context context) {
		super(context);
		this.context = context;
		this.setMinimumHeight(CalendarUtils.dipToPx(context, 150));
		// The same parameters are reused for the WebView below, so both the container and the page
		// fill the parent.
		android.view.ViewGroup.LayoutParams layoutParams = new  android.view.ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(layoutParams);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setPadding(CalendarUtils.dipToPx(context, 12),
				CalendarUtils.dipToPx(context, 12), CalendarUtils.dipToPx(context, 12),
				CalendarUtils.dipToPx(context, 12));

		webView = new WebViewCustom(context);
		webView.setLayoutParams(layoutParams);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		addView(webView);
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// Example: 1080 px wide at density 3.0 gives 1080 / 3 = 360 dp, so images are capped at
		// 320 CSS px.
		maxImageWidth = (int) (dm.widthPixels / dm.density) - 40;
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && (url.startsWith("tel:"))) {
					Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
					context.startActivity(intent);
				} else if (url != null && (url.startsWith("mailto:"))) {
					Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse(url));
					context.startActivity(intent);

				} else if (url != null && url.startsWith("http://portal.example/_ncall/")) {
					CalendarUtils.handleNativeCall(context, url);
				} else {
					// Any other URL, including one that is null, opens WebViewActivity with the
					// URL in the "webUrl" extra.
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("webUrl", url);
					context.startActivity(intent);
				}

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		webView.getSettings().setAllowFileAccess(true);

		if (Build.VERSION.SDK_INT >= 8) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// 允许js弹窗
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		if (Build.VERSION.SDK_INT >= 7) {
			// WebView支持h5缓存。
			webView.getSettings().setAppCacheEnabled(true);
			// 设置支持缓存
			webView.getSettings().setDomStorageEnabled(true);
		}
		//webview的数据库缓存
		webView.getSettings().setDatabaseEnabled(true);
		// 支持js脚本
		webView.getSettings().setJavaScriptEnabled(true);
		// 给网页中的js注入自己的对象
		JavascriptInterface ji = new JavascriptInterface(this);
		// Generated markup calls window.imagelistner.openImage, openAudio and openAttachment, so
		// this name must match the strings built in buildImageTag, buildAudioTag and
		// buildAttachmentTag.
		webView.addJavascriptInterface(ji, "imagelistner");
		// Each of these four calls returns at once, because every bridge method ignores an empty
		// argument.
		ji.openImage(null);
		ji.openAudio(null);
		ji.openAttachment(null);
		ji.replyComment(null);
		cacheHelper = NoteImageUtil.getInstance();
		webView.setScrollListener(new ScrollChangedListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// Fires whenever the unseen content below the viewport is under 10 px, so it
				// repeats on each scroll event near the end. Example: content 1000 × scale 1.5 =
				// 1500, height 800 + scrollY 695 = 1495, gap 5, so onScrollToBottom is called.
				if (webView.getContentHeight() * webView.getScale() - (webView.getHeight() + webView.getScrollY()) < 10) {
					if (listener != null)
						listener.onScrollToBottom();
				}
			}

		});

		WebSettings  webSettings = webView.getSettings();

		//支持多分辨率
		webView.setInitialScale(0);
		webSettings.setSupportZoom(true);//是否可在手机上缩放,默认true

		webSettings.setBuiltInZoomControls(true);//是否内置缩放组件，默认false

		webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放

		webSettings.setLightTouchEnabled(true);
		webSettings.setLoadWithOverviewMode(true);

		//if Build.VERSION>=11
		if (Build.VERSION.SDK_INT >= 11) {
			webSettings.setDisplayZoomControls(false);
		}

		webView.setScrollbarFadingEnabled(true);

		//设置滚动条风格为内容区域外面页，不会遮挡内容
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setMapTrackballToArrowKeys(false);

	}

	public final void setListener(NoteBookDetailsViewListener listener) {
		this.listener = listener;
	}

	// Stores the note, inserts the native header views, rewrites the body through processMedia,
	// appends any remaining images and loads the HTML. month and the other date parts are passed
	// unchanged to CalendarUtils.formatDate and formatTime.
	public final void loadContent(String title, String content,String info, ArrayList<MediaItem> images,
			ArrayList<MediaItem> audios,ArrayList<MediaItem> attachments, int year, int month,int day,int hour,int minute) {
		this.title = title;
		this.content = content;
		this.info = info;
		this.images = images;
		this.audios = audios;
		this.attachments = attachments;
		this.year	= year;
		this.month	= month;
		this.day	= day;
		this.hour	= hour;
		this.minute	= minute;
		TextView tvTitle = new TextView(context);
		tvTitle.setTextColor(context.getResources().getColor(R.color.new_gray1));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		tvTitle.setMaxLines(2);
		tvTitle.getPaint().setFakeBoldText(true);
		// An empty title shows the notitleNote string instead.
		tvTitle.setText(this.title.equals("") ? context.getString(R.string.notitleNote) : this.title);
		LinearLayout.LayoutParams tltlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tltlp.setMargins(0, 0, 0, CalendarUtils.dipToPx(context, 12));
		TextView tvInfo = new TextView(context);
		tvInfo.setTextColor(context.getResources().getColor(R.color.new_gray2));
		tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		tvInfo.setText(CalendarUtils.formatDate(context, false, true, true, this.year, this.month, this.day) + "  " + CalendarUtils.formatTime(this.hour, this.minute));
		LinearLayout.LayoutParams tilp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		View line = new View(context);
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lllp.setMargins(0, CalendarUtils.dipToPx(context, 16), 0, CalendarUtils.dipToPx(context, 16));
		line.setBackgroundColor(context.getResources().getColor(R.color.new_gray3));
		// Each view is inserted at index 0 in reverse order, so the final order is title, date
		// line, divider, then the WebView.
		this.addView(line, 0, lllp);
		this.addView(tvInfo, 0, tilp);
		this.addView(tvTitle, 0, tltlp);
		StringBuffer Html = new StringBuffer();
		// The head sets the viewport, the CSS classes and two script functions that append or
		// prepend HTML into the div with id pinglun, which is closed at the end of the body.
		Html.append("<html>")
		.append(
				"<head><meta name=\"viewport\" content=\"initial-scale=1.0,width=device-width\" /> <meta charset=\"utf-8\" /><title>WeCal</title><style>*{margin:0;padding:0;word-break:break-all;} img{margin:0 0 5px 0;max-width:100%;} h3{margin:0; padding-top:10px;font-size:24px;line-height:100%; color:#000;} .title_title{margin:0; padding-top:10px;font-size:18px;line-height:100%; color:#333333;padding-bottom:5px}.title_time{color:#999;font-size:14px;padding-bottom:10px;border-bottom:1px solid #e5e5e5}.title_space{color:#ffffff;padding-top:8px;}.create_by{color:#bababa; padding:10px;font-size:14px;text-align:center;border-top:1px solid #ddd;margin:10px 0 0 0;}table{border:0; text-align:left;}.nick_name{color:#333; font-size:14px; padding-left:4px;}.comm_time{color:#999; font-size:12px; padding-left:4px;}.comm_detail{color:#000;padding-left:4px;}.main_comm{border-bottom:1px solid #ddd; width:100%; padding:10px;}.sub_comm{padding:10px; margin-left:36px; border-top:1px solid #ddd;}.comItem { margin:10px 16px 0; border-bottom:solid 1px #ccc; }.comClear { clear: both; display: table; content: \"\"; width: 100%; }.comReplyTo { font-size:16px; color:#ccc; font-weight: normal; }.comContent { font-size:14px; color:#000; margin-top:10px; margin-bottom:10px;}.tac { text-align: center; }.infoTip { font-size:12px; background-color:rgba(0,0,0,0.05); color: #CCC; display:inline-block; margin:15px auto 0; border-radius:15px; padding:4px 15px; }\n</style>" +
				"<script language=\"javascript\">function addcomment(str){document.getElementById(\"pinglun\").innerHTML+=str;}function insertcomment(str){ var old=document.getElementById(\"pinglun\").innerHTML;document.getElementById(\"pinglun\").innerHTML=str+old;}</script>" +
				"</head>") 
				.append("<body ><div style= 'font-size:14px; line-height:140%; color:#4a4a4a;'>");
		String regex = "(<.*?>)|\n";
		String contentValue = this.content.replaceAll(regex, "").trim();
		boolean contentIsUrl = false;
		if (contentValue.startsWith("http")) {
			String regex2 = "[a-zA-z]+://[^\\s]*";
			Pattern pattern = Pattern.compile(regex2);
			Matcher matcher = pattern.matcher(contentValue);
			if (matcher.find())
				contentIsUrl = true;
		}
		// rewrites the embedded media tags of this.content before it is appended
		Hashtable<String, String> dealedMedia = processMedia(this.content);
		// processMedia has already rewritten this.content in place, so the else branch appends the
		// rewritten body; the link test above used text taken before that rewrite.
		if (contentIsUrl)
			Html.append("<a href=\"" + contentValue + "\">" + contentValue + "</a>");
		else
			Html.append(this.content);
		// Adds listed images that the body did not embed; a null list adds none.
		int sizeForTag = images == null ? 0 : images.size();
		for (int i = 0; i < sizeForTag; ++i) {
			// Items whose action is "D" are skipped.
			if(images.get(i).action.equals("D"))
				continue;
			String imagePath = images.get(i).path;
			// Paths already rewritten inside the body (keys returned by processMedia) and empty
			// paths are skipped, so no image appears twice.
			if (dealedMedia.containsKey(imagePath) || TextUtils.isEmpty(imagePath))
				continue;
			//处理图片的加载
			String[] uriArray = NoteImageUtil.getInstance().resolveImagePath(imagePath, AppConfig.iconDir);
			//是已经下载过的网络图片，文件系统中存在，直接加载不需要从网络下载。
			if (!uriArray[0].equals(""))
				Html.append(buildImageTag(uriArray[0], false));
			else{//远程图片，但没有下载过
				// Element 0 of the resolved array is empty, so element 1 is shown as a remote src
				// and handed, with element 2, to a background download into the icon directory.
				Html.append(buildImageTag(uriArray[1], true));
				new Thread() {
					@Override
					public void run() {
						if(downloader == null)
							downloader = new ImageLoader(AppConfig.iconDir);
						downloader.downloadImageToFile(uriArray[1], uriArray[2]);
					}
				}.start();
			}
		}
		Html.append("</div><div id='pinglun'></div></body></html>");
		MLog.d(Html.toString());
		// The page is loaded as a string with an empty base URL and UTF-8 encoding.
		webView.loadDataWithBaseURL("", Html.toString(),
				"text/html", "UTF-8", null);
	}

	// Rewrites img, video and file tags inside this.content and returns the image paths it handled
	// as keys (value equals key). An empty or null body returns an empty table and changes
	// nothing.
	private Hashtable<String, String> processMedia(String content) {
		Hashtable<String, String> processed = new Hashtable<String, String>();
		if (TextUtils.isEmpty(content))
			return processed;
		Pattern pattern = Pattern.compile("<img.*?>",
				Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(content);
		Pattern pmg = Pattern.compile("src=\".*?\"");
		// The matcher walks the parameter string, so replacements made on this.content do not
		// disturb the loop.
		while (matcher.find()) {
			String singleImage = matcher.group();
			Matcher mmg = pmg.matcher(singleImage);
			if (mmg.find()) {
				String singleParm = mmg.group();
				//去掉file://
				String itemImage = singleParm.substring(5,
						singleParm.length() - 1).replace("file://", "")
						.replaceAll("\\.w.*?\\.jpg", "").replaceAll("!w.*?\\.jpg", "");
				if (!itemImage.startsWith("http:")) {
					//是本地的文件
					String[] uriArray = NoteImageUtil.resolveImagePath(itemImage, AppConfig.iconDir);
					this.content = this.content.replace(singleImage, buildImageTag(uriArray[0], false));
					//完成处理，放入列表中
					processed.put(itemImage, itemImage);
				} else {
					// Only URLs matching one of these four prefixes or substrings are rewritten
					// and recorded; other remote images stay as written and are not added to the
					// result.
					String imgUrlRegex1 = "http://assets1.example";
					String imgUrlRegex2 = "http://assets2.example";
					String imgUrlRegex3 = "assets1.example";
					String imgUrlRegex4 = "assets3.example";
					if (itemImage.startsWith(imgUrlRegex1)
							|| itemImage.startsWith(imgUrlRegex2)
							|| itemImage.contains(imgUrlRegex3)
							|| itemImage.contains(imgUrlRegex4)) {
						MLog.d(itemImage);
						String[] uriArray = NoteImageUtil.resolveImagePath(itemImage, AppConfig.iconDir);
						// A non-empty element 0 means a copy already exists locally, so it is
						// shown without downloading.
						if (!uriArray[0].equals("")) {
							this.content = this.content.replace(singleImage, buildImageTag(uriArray[0], false));
						} else {
							this.content = this.content.replace(singleImage, buildImageTag(uriArray[1], true));
							new Thread() {
								@Override
								public void run() {
									if(downloader == null)
										downloader = new ImageLoader(AppConfig.iconDir);
									downloader.downloadImageToFile(uriArray[1], uriArray[2]);
								}
							}.start();
						}
						MLog.d(itemImage);
						processed.put(itemImage, itemImage);
					}
				}
			}
		}
		// Video tags are replaced by the audio card when the src is on a listed host or does not
		// start with "http:".
		pattern = Pattern.compile("<video.*?</video>", Pattern.CASE_INSENSITIVE);
		matcher = pattern.matcher(content);
		pmg = Pattern.compile("src=\".*?\"");
		while (matcher.find()) {
			String singleVideo = matcher.group();
			Matcher mmg = pmg.matcher(singleVideo);
			if (mmg.find()) {
				String singleParm = mmg.group();
				String itemVideo = singleParm.substring(5, singleParm.length()-1).replace("file://", "");
				if (itemVideo.contains("assets1.example")
						|| itemVideo.contains("assets3.example")
						|| !itemVideo.startsWith("http:")) {
					this.content = this.content.replace(singleVideo, buildAudioTag(itemVideo));
				}
			}
		}
		// Self-closing file tags are replaced by the attachment card under the same host rule.
		pattern = Pattern.compile("<file.*?/>", Pattern.CASE_INSENSITIVE);
		matcher = pattern.matcher(content);
		pmg = Pattern.compile("src=\".*?\"");
		while (matcher.find()) {
			String singleVideo = matcher.group();
			Matcher mmg = pmg.matcher(singleVideo);
			if (mmg.find()) {
				String singleParm = mmg.group();
				String itemVideo = singleParm.substring(5, singleParm.length()-1).replace("file://", "");
				if (itemVideo.contains("assets1.example")
						|| itemVideo.contains("assets3.example")
						|| !itemVideo.startsWith("http:")) {
					this.content = this.content.replace(singleVideo, buildAttachmentTag(itemVideo));
				}
			}
		}
		return processed;
	}

	private String buildImageTag(String path, boolean isUrl) {
		StringBuffer image = new StringBuffer();
		image.append("<img " + "style=\"max-width:" + maxImageWidth + "px\" onclick=window.imagelistner.openImage('" + fileNameFromUrl(path).replaceAll("\\.w.*?\\.jpg", "").replaceAll("!w.*?\\.jpg", "") + "') src=\"")
		.append(isUrl ? "" : "file://").append(path).append("\">");
		return image.toString();
	}

	// Looks up the first audio item whose path contains the file name to show its size and name;
	// with no match both stay empty, and any exception while formatting leaves the display name
	// empty. The card's onclick passes the bare file name to openAudio.
	private String buildAudioTag(String path) {
		StringBuffer audio = new StringBuffer();
		String showName = fileNameFromUrl(path);
		String displayName = "";
		String fileSize = "";
		int sizeForTag = audios != null ? audios.size() : 0;
		for (int i = 0; i < sizeForTag; ++i) {
			if (audios.get(i).path.contains(showName)) {
				try {
					MediaItem media = audios.get(i);
					fileSize = CalendarUtils.formatFileSize(Long.valueOf(media.size));
					displayName = (!TextUtils.isEmpty(media.name)? media.name:showName);
				} catch (Exception e) {
					e.printStackTrace();
					displayName = "";
				}
				break;
			}
		}
		audio.append("<table style='border:1px solid #ccc;border-radius:4px; text-align:center;'")
		.append("onclick=window.imagelistner.openAudio('" + showName + "') ")
		.append(" width='100%'><tr><td width='36px' rowspan='2'><img width='28px' src='file:///android_asset/audio.png'/></td>")
		.append("<td style='color:black;padding-top:6px;text-align:left;word-break:break-all;'>" + displayName + "</td>")
		.append("<td width='26px' rowspan='2'><img width='14px' src='file:///android_asset/arrow.png' /></td>")
		.append("</tr>")
		.append("<tr><td style='color:#888;font-size:14px;padding-bottom:6px;text-align:left;word-break:break-all;'>" + fileSize + "</td></tr></table><br>");
		return audio.toString();
	}
	// Same card as buildAudioTag with a file icon, built from the attachments list.
	private String buildAttachmentTag(String path) {
		StringBuffer audio = new StringBuffer();
		String showName = fileNameFromUrl(path);
		String displayName = "";
		String fileSize = "";
		int sizeForTag = attachments != null ? attachments.size() : 0;
		for (int i = 0; i < sizeForTag; ++i) {
			if (attachments.get(i).path.contains(showName)) {
				try {
					MediaItem media = attachments.get(i);
					fileSize = CalendarUtils.formatFileSize(Long.valueOf(media.size));
					displayName = (!TextUtils.isEmpty(media.name)? media.name:showName);
				} catch (Exception e) {
					e.printStackTrace();
					displayName = "";
				}
				break;
			}
		}
		// Spaces are removed from the name passed to openAttachment, which strips spaces from each
		// path before matching. Example: "My File.pdf" is sent as "MyFile.pdf" and matches a path
		// "/x/My File.pdf".
		audio.append("<table style='border:1px solid #ccc;border-radius:4px; text-align:center;'")
		.append("onclick=window.imagelistner.openAttachment('" + (displayName.replaceAll(" ","")) + "') ")
		.append(" width='100%'><tr><td width='36px' rowspan='2'><img width='28px' src='file:///android_asset/file.png'/></td>")
		.append("<td style='color:black;padding-top:6px;text-align:left;word-break:break-all;'>" + displayName + "</td>")
		.append("<td width='26px' rowspan='2'><img width='14px' src='file:///android_asset/arrow.png' /></td>")
		.append("</tr>")
		.append("<tr><td style='color:#888;font-size:14px;padding-bottom:6px;text-align:left;word-break:break-all;'>" + fileSize + "</td></tr></table><br>");
		return audio.toString();
	}
	// Bridge methods run on the WebView's JavaScript thread, so they post what 1000 (downloading)
	// or 1001 (nothing can open the file) here for the toast to be shown on the thread that
	// created the view.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				CalendarUtils.showToast(context, R.string.downloading_record);
				break;
			case 1001:
				CalendarUtils.showToast(context, R.string.noactivitytodo_this);
				break;
			default:
				break;
			}
		}
	};
	private static String fileNameFromUrl(String url) {
		if (url.contains("?"))
			url = url.substring(0, url.indexOf("?"));

		try {
			url = URLDecoder.decode(url, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		int index = url.lastIndexOf("/");
		return url.substring(index + 1);
	}

	// Methods exposed to page script; each works on the outer view's lists, listener, context and
	// handler.
	public static class JavascriptInterface {
		final NoteBookDetailsView outerView;

		public JavascriptInterface(NoteBookDetailsView outerView) {
			this.outerView = outerView;
		}

		/**
		 * Opens ImageViewer with every listed image path, including ones marked "D", positioned at
		 * the tapped one; since the loop does not stop, the last path containing the name wins.
		 * Exceptions are caught and printed.
		 */
		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			if (!TextUtils.isEmpty(img)) {
				try {
					MLog.d("imageName="+img);
					int imgSize = outerView.images.size();
					int index = -1;
					String[] imgpaths = new String[imgSize];
					for (int i = 0; i < imgSize; ++i) {
						imgpaths[i] = outerView.images.get(i).path;
						if (imgpaths[i].contains(img)) {
							index = i;
						}
					}
					if (index != -1) {
						Intent intent = new Intent(outerView.context, ImageViewer.class);
						intent.putExtra("pic_paths", imgpaths);
						intent.putExtra("isAddNoteActivity", false);
						intent.putExtra("position", index);
						outerView.context.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		/**
		 * Passes the full path of the first audio item containing the tapped name to the listener,
		 * if one is set.
		 */
		@android.webkit.JavascriptInterface
		public void openAudio(String audio) {
			if (!TextUtils.isEmpty(audio)) {
				int audioSize = outerView.audios.size();
				for (int i = 0; i < audioSize; ++i) {
					if (outerView.audios.get(i).path.contains(audio)) {
						if(outerView.listener!= null)
							outerView.listener.openAudio(outerView.audios.get(i).path);
						break;
					}
				}
			}
		}
		/**
		 * Finds the first attachment whose space-stripped path contains the name, makes sure a
		 * local copy exists, then asks the system to view it by MIME type.
		 */
		@android.webkit.JavascriptInterface
		public void openAttachment(String attachment) {
			if (!TextUtils.isEmpty(attachment)) {
				int audioSize = outerView.attachments.size();
				String attachmentPath = "";
				for (int i = 0; i < audioSize; ++i) {
					if (outerView.attachments.get(i).path.replaceAll(" ", "").contains(attachment)) {
						attachmentPath = outerView.attachments.get(i).path;
						break;
					}
				}
				MLog.e("jdoe","path:"+attachmentPath);
				// A remote attachment still downloading, or with no local copy returned by
				// getLocalImagePath, only triggers the downloading toast.
				if (attachmentPath.startsWith("http://")) {
					if(ImageFileCache.mDownloadingUrls.contains(attachmentPath)){
						outerView.handler.sendEmptyMessage(1000);
						return;
					}
					attachmentPath = ImageFileCache.getLocalImagePath(attachmentPath, AppConfig.attachmentDir, null);
					if (attachmentPath == null) {
						outerView.handler.sendEmptyMessage(1000);
						return;
					}
				}
				if (!attachmentPath.startsWith("file://")) {
					attachmentPath = "file://" + attachmentPath;
				}
				MimeTypeMap myMime = MimeTypeMap.getSingleton();
				String extension = MimeTypeMap.getFileExtensionFromUrl(attachmentPath);
				// When MimeTypeMap finds no extension (for example because of spaces or other
				// characters in the name), the text after the last "." is used.
				if (TextUtils.isEmpty(extension)) {
					int slashIndex = attachmentPath.lastIndexOf(".");
					extension = attachmentPath.substring(slashIndex + 1);
				}

				// If the intent cannot be started, such as when no app handles the type, the
				// handler shows the no-activity toast.
				try {
					String mimeType = myMime.getMimeTypeFromExtension(extension);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(attachmentPath),mimeType);
					outerView.context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					outerView.handler.sendEmptyMessage(1001);
				}
			}
		}
		/**
		 * Parses the index sent by the page and passes that comment's id and nickname to the
		 * listener; out-of-range or non-numeric input does nothing beyond a printed stack trace.
		 */
		@android.webkit.JavascriptInterface
		public synchronized void replyComment(String commentIndex) {
			if (!TextUtils.isEmpty(commentIndex)) {
				if(outerView.listener == null)
					return;
				try {
					int index = Integer.valueOf(commentIndex);
					if(index >= outerView.comments.size())
						return;
					JSONObject item = outerView.comments.get(index);
					outerView.listener.relpyToComment(item.getString("commentid"), item.getString("nick"));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	// Callbacks to the host screen: reaching the end of the page, playing an audio path, and
	// replying to a comment by id and nickname.
	public interface NoteBookDetailsViewListener {
		public void onScrollToBottom();
		public void openAudio(String audioPath);
		public void relpyToComment(String cId, String replyTo);
	}
}
