/*
 * Keeps ordered id/value string pairs in two parallel lists whose indexes always line up, with at
 * most one pair per id.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MLog;

import java.util.ArrayList;

/**
 * 批量数据存储
 */
public final class ExtendUpdateBatch {

	private ArrayList<String> contentIds = new ArrayList<String>();
	private ArrayList<String> contentValues = new ArrayList<String>();

	public ExtendUpdateBatch() {
	}

	/* 获取其中的某一项参数 */
	public final String[] getItem(int position) {
		// Throws IndexOutOfBoundsException when position is outside 0 to size() - 1.
		return new String[] { contentIds.get(position), contentValues.get(position) };
	}

	/* 获取contentId相应的Value */
	public final String getValue(String contentId) {
		// Linear scan over the ids; returns "" when none matches, and a null contentId throws
		// NullPointerException.
		boolean findit = false;
		int i = 0;
		for (i = 0; i < contentIds.size(); i++) {
			if (contentId.equals(contentIds.get(i))) {
				findit = true;
				break;
			}

		}
		if (findit) {
			return contentValues.get(i);
		} else {
			return "";
		}
	}

	/**
	 * 添加一项数据，已存在相同contentId时先移除旧的
	 * @param contentId 类型标识符名称
	 * @param contentValue 类型标识符数值内容
	 */
	public final ExtendUpdateBatch add(String contentId, String contentValue) {
		if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(contentValue)) {
			MLog.e("addExtendUpdateItem  param can not be null" + contentId + "***" + contentValue);
			return this;
		}
		// Walking backwards keeps the remaining indexes valid while removing. Example: adding a=1,
		// b=2, then a=3 leaves ids [b, a] and values [2, 3], so a replaced id moves to the end.
		for (int i = contentIds.size() - 1; i >= 0; i--) {
			if (contentIds.get(i).equals(contentId)) {
				contentIds.remove(i);
				contentValues.remove(i);
				MLog.d("BatchExtendUpdateBean  已存在相同的contentId，移除移除先加进去的extendupdate 数据");
			}
		}
		contentIds.add(contentId);
		contentValues.add(contentValue);

		return this;
	}

	/* 获取批量数据数量 */
	public final int size() {
		return contentIds.size();
	}
}
