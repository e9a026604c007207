package cn.ralvitor.ecalendar.ui.base.dialog;

/**
 * Receives the chosen location or a request to clear it.
 */
public interface LocationSelectListener {
    /**
     * 选中位置
     *
     * @param name
     *            名字
     * @param lat
     *            纬度
     * @param lon
     *            经度
     */
    void onSelected(String name, double lat, double lon);

    /** 清除位置信息 */
    void onCleared();
}
