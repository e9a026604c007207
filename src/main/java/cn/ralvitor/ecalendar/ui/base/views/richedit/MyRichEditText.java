/*
 * A rich-text EditText that mirrors bold, italic and underline at the caret onto optional toggle
 * buttons and serialises its content to HTML. Images and videos are inserted by parsing small HTML
 * snippets through SpannedHtmlWriter. Loaded images are tracked by path in spanMap: onLoaded adds
 * entries, and refreshSpans evicts entries outside a range and reloads the spans inside it.
 * Pressing delete reports image, video and file spans in the deleted range to a RichEditCallback
 * before the normal deletion runs.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import cn.ralvitor.ecalendar.common.FileSpan;
import cn.ralvitor.ecalendar.common.ImageLoadListener;
import cn.ralvitor.ecalendar.common.NoteImageSpan;
import cn.ralvitor.ecalendar.common.ViewSpan;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class MyRichEditText extends EditText implements ImageLoadListener {

	private Hashtable<String, String> urlToFilePath = new Hashtable<String, String>();
	public RichEditImageGetter spanHelper;
	/**
	 * Any of these buttons may be null; onSelectionChanged updates only the ones that are set.
	 */
	ToggleButton boldButton;
	ToggleButton italicButton;
	ToggleButton underlineButton;
	/**
	 * Stays null until setSpanDeleteListener is called; while it is null, onKeyDown reports
	 * nothing.
	 */
	RichEditCallback spanDeleteListener = null;
	/**
	 * Loaded image spans keyed by path; onLoaded fills this map and refreshSpans prunes it.
	 */
	private Map<String, NoteImageSpan> spanMap = new HashMap<String, NoteImageSpan>();

	public MyRichEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public MyRichEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MyRichEditText(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		spanHelper = new RichEditImageGetter(getContext(), this);
		// Minimum height is the screen height in pixels minus the pixel value
		// CalendarUtils.dipToPx returns for 115.
		setMinHeight(getResources().getDisplayMetrics().heightPixels - CalendarUtils.dipToPx(getContext(), 115f));
		this.addTextChangedListener(new RichTextWatcher());
		this.setClickable(true);
		this.setFocusable(true);

		this.setOnClickListener(clickListener);
	}

	/**
	 * Field initialisers run right after super() and before initView, so this listener already
	 * exists when initView assigns it.
	 */
	private View.OnClickListener clickListener = new RecordClickListener(this);

	public final void setSpanDeleteListener(RichEditCallback spanDeleteListener) {
		this.spanDeleteListener = spanDeleteListener;
	}

	Handler uiHandler = new MessageHandler(this);

	@Override
	public void onSelectionChanged(int selStart, int selEnd) {
		boolean boldFont = false;
		boolean italicFont = false;
		boolean underline = false;
		// For a caret, the spans covering the character just before it decide the state, so new
		// typing continues that style; selStart > 0 keeps selStart - 1 from going negative.
		if (selStart > 0 && selStart == selEnd) {
			Object[] obj = getText().getSpans(selStart - 1, selStart, CharacterStyle.class);
			for (int i = 0; i < obj.length; i++) {
				if (obj[i] instanceof StyleSpan) {
					if (((StyleSpan) obj[i]).getStyle() == Typeface.BOLD) {
						boldFont = true;
					} else if (((StyleSpan) obj[i]).getStyle() == Typeface.ITALIC) {
						italicFont = true;
					} else if (((StyleSpan) obj[i]).getStyle() == Typeface.BOLD_ITALIC) {
						boldFont = true;
						italicFont = true;
					}
				} else if (obj[i] instanceof UnderlineSpan) {
					underline = true;
				}
			}
		} else {

			// For a real selection, or a caret at 0, a style counts only when one span covers the
			// whole range: with selection 3..8, a bold span over 2..6 leaves bold off.
			Object[] obj = getText().getSpans(selStart, selEnd, CharacterStyle.class);
			for (int i = 0; i < obj.length; i++) {
				if (obj[i] instanceof StyleSpan) {
					if (((StyleSpan) obj[i]).getStyle() == Typeface.BOLD) {
						if (getText().getSpanStart(obj[i]) <= selStart && getText().getSpanEnd(obj[i]) >= selEnd) {
							boldFont = true;
						}
					} else if (((StyleSpan) obj[i]).getStyle() == Typeface.ITALIC) {
						if (getText().getSpanStart(obj[i]) <= selStart && getText().getSpanEnd(obj[i]) >= selEnd) {
							italicFont = true;
						}
					} else if (((StyleSpan) obj[i]).getStyle() == Typeface.BOLD_ITALIC) {
						if (getText().getSpanStart(obj[i]) <= selStart && getText().getSpanEnd(obj[i]) >= selEnd) {
							boldFont = true;
							italicFont = true;
						}
					}
				} else if (obj[i] instanceof UnderlineSpan) {
					if (getText().getSpanStart(obj[i]) <= selStart && getText().getSpanEnd(obj[i]) >= selEnd) {
						underline = true;
					}
				}
			}
		}
		if (boldButton != null) {
			if (boldFont)
				boldButton.setChecked(true);
			else
				boldButton.setChecked(false);
		}
		if (italicButton != null) {
			if (italicFont)
				italicButton.setChecked(true);
			else
				italicButton.setChecked(false);
		}
		if (underlineButton != null) {
			if (underline)
				underlineButton.setChecked(true);
			else
				underlineButton.setChecked(false);
		}
	}

	/**
	 * Text that is empty or all whitespace yields "", so no bare wrapper div is produced.
	 */
	public final String toHtml() {
		String s = !TextUtils.isEmpty(getText().toString().trim()) ? "<div suishen-format='limited'>" + new SpannedHtmlWriter(urlToFilePath).toHtml(getText()) + 
				"</div>" : "";
		return s;
	}

	class RichTextWatcher implements TextWatcher {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	/**
	 * Parses the text in a separate thread after sending message 11 to the
	 * handler.
	 * 
	 * @param host
	 *            Activity
	 * @param text
	 *            text to parse
	 * @param handler
	 *            notified before the thread starts
	 */

	public final void loadImageAsync(Activity host, final String text, Handler handler) {
		handler.sendEmptyMessage(11);

		// Parsing runs off the UI thread; the handler gets message 11 before the thread is
		// started.
		new ParseThread(this, text, host, handler).start();
	}

	/**
	 * The mapping is dropped when either argument is empty.
	 */
	public final void addFileMapping(String urlOrPath, String filePath) {
		if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(urlOrPath)) {
			if (!urlOrPath.startsWith("http:"))
				urlToFilePath.put("file://" + urlOrPath, filePath);
			else
				urlToFilePath.put(urlOrPath, filePath);
		}
	}

	@Override
	public final void onLoaded(NoteImageSpan ads) {
		ImageSpan span = ads.getImageSpan();

		if (span != null) {
			Editable text = getText();
			int start = text.getSpanStart(ads);
			int end = text.getSpanEnd(ads);
			if (start >= 0 && end >= start) {
				String path = ads.getPath();
				spanMap.put(path, ads);
				text.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
	}

	/**
	 * With spanMap {a, b, c} and spans a and d in range, b and c are unhooked and recycled, then a
	 * and d reload into this editor. An empty range returns early and leaves spanMap untouched.
	 */
	public final void refreshSpans(int selStart, int selEnd) {

		Spanned spanned = getText();
		Spannable text = getEditableText();

		NoteImageSpan[] adses = spanned.getSpans(selStart, selEnd, NoteImageSpan.class);
		// no image spans in range
		if (adses.length == 0)
			return;

		/** 获取已有的控件，判断显示的控件有没有被删除 */
		List<String> needToRemove = new ArrayList<String>(spanMap.keySet());
		for (NoteImageSpan ads : adses) {
			String key = ads.getPath();
			if (!TextUtils.isEmpty(key) && spanMap.containsKey(key)) {
				needToRemove.remove(key);
			}
		}
		/** 移除并回收不再显示的图片 */
		for (String spanKey : needToRemove) {
			NoteImageSpan ad = spanMap.remove(spanKey);
			text.removeSpan(ad.getImageSpan());
			ad.recycle();
		}
		// Asks the VM to reclaim the bitmaps that were just recycled.
		System.gc();
		for (NoteImageSpan ad : adses) {

			ad.loadInto(this);
		}
	}

	/**
	 * 插入一个图片资源
	 * 
	 * @param imagePath
	 */
	public final void insertImage(String imagePath, Activity host) {
		if (!TextUtils.isEmpty(imagePath)) {
			int selectionEnd = Selection.getSelectionEnd(getText());
			// Selection.getSelectionEnd returns -1 when there is no selection, so the position is
			// clamped to 0.
			selectionEnd = selectionEnd <= 0 ? 0 : selectionEnd;
			Spanned ret;
			if (!imagePath.startsWith("http:"))
				ret = SpannedHtmlWriter.fromHtml("<img src=\"file://" + imagePath + "\"/> ", spanHelper, host);
			else
				ret = SpannedHtmlWriter.fromHtml("<img src=\"" + imagePath + "\"/> ", spanHelper, host);

			getText().insert(selectionEnd, ret);
		}

	}

	/**
	 * 插入一个视频资源
	 * 
	 * @param url
	 * @param mediaId
	 */
	public final void insertVideo(String url, String mediaId, Activity host) {
		// The url must be non-null, since startsWith is called on it. Unlike insertImage, the
		// insert position is not clamped, and fromHtml gets no image getter.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<video controls=\"controls\">");

		if (!url.startsWith("http:"))
			buffer.append("<source src=\"" + ("file://" + url) + "\" media_id=\"" + mediaId + "\"/>");
		else
			buffer.append("<source src=\"" + (url) + "\" media_id=\"" + mediaId + "\"/>");
		buffer.append("</video>");

		int selectionEnd = Selection.getSelectionEnd(getText());
		Spanned ret = SpannedHtmlWriter.fromHtml(buffer.toString(), null, host);
		getText().insert(selectionEnd, ret);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Spans in the range are reported before super.onKeyDown performs the deletion, while they
		// are still in the text.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				int selectionStart = Math.min(Selection.getSelectionStart(getText()), Selection.getSelectionEnd(getText()));
				int selectionEnd = Math.max(Selection.getSelectionStart(getText()), Selection.getSelectionEnd(getText()));
				// A collapsed selection means one character before the caret gets deleted. At
				// position 0 there is nothing to delete, so the method returns false without
				// calling super.
				if (selectionStart >= selectionEnd) {
					selectionStart = selectionEnd - 1;
					if (selectionStart < 0) {
						return false;
					}
				}
				Object[] oss;
				oss = getText().getSpans(selectionStart, selectionEnd, NoteImageSpan.class);
				for (Object o : oss) {
					System.out.println("ob=" + o.toString());
					if (null != spanDeleteListener) {
						NoteImageSpan ads = (NoteImageSpan) o;
						spanDeleteListener.insertImage(ads.getPath().replace("file://", "").replaceAll("\\.w.*?\\.jpg", "").replaceAll("!w.*?\\.jpg", ""));
					}
				}
				oss = getText().getSpans(selectionStart, selectionEnd, ViewSpan.class);

				for (Object o : oss) {
					if (null != spanDeleteListener) {
						ViewSpan vs = (ViewSpan) o;
						spanDeleteListener.insertVideo(vs.getLabel().replace("file://", ""));
					}
				}

				for (FileSpan ob : getText().getSpans(selectionStart, selectionEnd, FileSpan.class)) {
					if (null != spanDeleteListener) {
						FileSpan vs = ob;
						spanDeleteListener.insertLink(vs.getPath().replace("file://", ""));
					}
				}
			}
		}

		// The key always reaches EditText here, so the text is deleted after the callbacks run.
		return super.onKeyDown(keyCode, event);
	}

}
