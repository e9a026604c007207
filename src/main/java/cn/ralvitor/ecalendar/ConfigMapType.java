/*
 * TypeToken capturing HashMap<String, String>, so Gson can build that generic map for
 * ConfigLoadTask.
 */
package cn.ralvitor.ecalendar;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 加载联系人和铃声信息map类型转换
 */
final class ConfigMapType extends TypeToken<HashMap<String, String>>{
	final ConfigLoadTask owner;

	ConfigMapType(ConfigLoadTask outer)
	{
		this.owner = outer;
	}
}
