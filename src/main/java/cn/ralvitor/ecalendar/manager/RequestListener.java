package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.WeatherBean;

/**
 * 请求结果的监听接口。
 * 在请求开始、出错、返回结果和结束时回调。onStart()、onError() 和 onResult()
 * 都通过发起请求时创建的 Handler 投递执行；批量请求被取消时，onComplete()
 * 直接在工作线程中调用。
 */
public interface RequestListener {
    void onStart(int index);
    /**
     * In a batch, this is called once, after the last entry, or on the worker thread by the first
     * task that sees cancellation.
     */
    void onComplete(String url);
    void onResult(String url, int index, WeatherBean weather);
    void onError(int index);
}
