/*
 * TypeToken for HashMap<String, String>, which CacheLoadTask uses to parse the cached remark-name
 * map with Gson.
 */
package cn.ralvitor.ecalendar;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * map类型转换
 */
final class RelatedUniTagMapType extends TypeToken<HashMap<String, String>> {

    final CacheLoadTask owner;

    RelatedUniTagMapType(CacheLoadTask outer) {
        this.owner = outer;
    }
}
