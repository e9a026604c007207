package cn.ralvitor.ecalendar.ui.base.views.pull;

/**
 * Events a pull-to-refresh view reports back to its host.
 */
public interface PullCallback
{
	void onLoadMore(); // 加载更多

	void onRefresh(); // 刷新

	void onError(); // 加载错误

	void onItemAction(String action, String customAction, String text); // item操作回调

	void onStart(); // 开始HeaderView刷新

	void onFinish(); // 结束Header刷新
}
