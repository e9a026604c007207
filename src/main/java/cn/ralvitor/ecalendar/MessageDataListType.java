/*
 * TypeToken capturing an ArrayList of MessageCollectResponseBean.MessageData. CacheLoadTask uses
 * it so Gson rebuilds the cached discover list with its element type intact.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * MessageData类型转换
 */
final class MessageDataListType extends TypeToken<ArrayList<MessageCollectResponseBean.MessageData>> {

	final CacheLoadTask owner;

	MessageDataListType(CacheLoadTask outer) {
		this.owner = outer;
	}
}
