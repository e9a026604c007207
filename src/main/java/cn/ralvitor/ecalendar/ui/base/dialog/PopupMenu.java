/*
 * Shows a list of strings in a drop-down PopupWindow below an anchor view and passes each tap to
 * the caller's listener. The constructor inflates the layout, sizes the window to fit every item
 * and attaches MenuAdapter, which reads items and the activity from this object.
 * PopupMenuItemClickListener forwards each tap and then dismisses the window.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A Implement for popup menu
 */
public final class PopupMenu {
	/** 界面上下文 */
	Activity activity;
	/** 弹出的窗口 */
	PopupWindow popupWindow;
	/** 菜单项 */
	ArrayList<String> items = new ArrayList<String>();

	private ListView listView;

	private final int itemHeight;
	private final int padding;
	private final int margin = 8;

	private MenuAdapter adapter;

	/** 用户的监听*/
	OnItemClickListener externalItemClickListener;

	/**
	 * 构造菜单
	 *
	 * @param activity
	 *            所属界面
	 * @param menuItems
	 *            菜单项
	 * @param itemClickListener
	 *            菜单项点击监听
	 */
	public PopupMenu(final Activity activity, String[] menuItems, OnItemClickListener itemClickListener) {
		super();
		// 字段
		this.activity = activity;
		this.externalItemClickListener = itemClickListener;

		// layout
		View contentView = activity.getLayoutInflater().inflate(R.layout.actionbar_popup_menu, null);
		listView = (ListView) contentView.findViewById(R.id.menuList);
		// itemClickListener is set by a field initializer, which Java runs before this constructor
		// body, so it is already non-null here.
		listView.setOnItemClickListener(this.itemClickListener);

		// size
		Context context = activity.getApplicationContext();
		itemHeight = CalendarUtils.dipToPx(context, 48);
		padding = CalendarUtils.dipToPx(context, margin);
		// The width is 150 dp, and the height is 48 dp per item plus the 8 dp padding; three
		// items, for example, give 152 dp, so every item fits without scrolling.
		popupWindow = new PopupWindow(contentView, CalendarUtils.dipToPx(context, 150), itemHeight * menuItems.length + padding);

		// style
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The background drawable and outside-touchable setting let a tap outside close the
		// window; focusable lets the window take key events.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// data
		items = new ArrayList<String>(Arrays.asList(menuItems));

		// view
		adapter = new MenuAdapter(this);
		// items is a copy of the constructor's array, so later changes to that array do not reach
		// the list.
		listView.setAdapter(adapter);
	}

	/**
	 * 显示菜单
	 *
	 * @param anchor
	 *            菜单下方的锚定视图
	 */
	public final void show(View anchor) {
		VdsAgent.showAsDropDown(popupWindow, anchor);
	}

	/** 列表项点击事件监听 */
	AdapterView.OnItemClickListener itemClickListener = new PopupMenuItemClickListener(this);
}
