/*
 * TypeToken for HashMap<String, Integer>, which CacheLoadTask uses to parse the cached phone flag
 * map with Gson.
 */
package cn.ralvitor.ecalendar;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * map类型转换
 */
final class TagCountMapType extends TypeToken<HashMap<String, Integer>> {

    final CacheLoadTask owner;

    TagCountMapType(CacheLoadTask outer) {
        this.owner = outer;
    }
}
