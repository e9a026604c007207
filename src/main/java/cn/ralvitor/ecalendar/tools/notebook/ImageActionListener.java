package cn.ralvitor.ecalendar.tools.notebook;

/**
 * 图片编辑相关操作的回调接口
 */
public interface ImageActionListener{

	/**
	 * 返回结果图片的路径
	 * 
	 * @param path
	 */
	public void onResultReady(String path);
	
	/**
	 * invoked when some action is triggered
	 * 
	 * @param view
	 *            the pic Item view
	 * @param index
	 *            the index of the item
	 */
	public void onItemAction(ImageItemView view, int index);
}
