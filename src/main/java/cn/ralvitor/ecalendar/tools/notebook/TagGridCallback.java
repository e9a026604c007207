package cn.ralvitor.ecalendar.tools.notebook;

/**
 * Tag回调接口
 *
 */
public interface TagGridCallback {

    /**
     * Tag点击事件
     *
     * @param tag 值
     */
    void onTagClicked(String tag);

    /**
     * Tag移除事件
     *
     * @param index 索引
     */
    void onTagRemoved(int index);
}
