/*
 * Base class giving each cacheable bean a cache key, which is "-1" unless a subclass overrides
 * getCacheKey.
 */
package cn.ralvitor.ecalendar.bean;

/**
 * 对于本地需要保存的数据Bean类，都需要继承自这个类，重写父类的getCacheKey
 */
public abstract class CacheableBean {

    /**缓存的key值, 默认是-1, 子类重写*/
    public String getCacheKey() {
        return "-1";
    }
}
