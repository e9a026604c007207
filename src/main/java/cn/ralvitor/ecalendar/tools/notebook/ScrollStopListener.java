package cn.ralvitor.ecalendar.tools.notebook;

/**
 * 滚动监听器
 *
 */
public interface ScrollStopListener {

    /**
     * 当滚动条停止时调用
     *
     * @param y Y轴当前位置
     */
    void onScrollStopped(int y);
}
