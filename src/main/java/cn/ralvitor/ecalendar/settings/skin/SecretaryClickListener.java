package cn.ralvitor.ecalendar.settings.skin;

/**
 * 我的秘书 点击item 监听器接口
 * 
 */
public interface SecretaryClickListener{
	/**
	 * Carries no position or view, since only the FAQ row fires it.
	 */
	public void onItemClick();
}
