package cn.ralvitor.ecalendar.imageloader;

public interface ResultCallback<T>{
	 /**
     * 把解析出来的异步数据交给handler处理.
     * @param msg 解析的数据
     */
	void onResult(T msg);
}
