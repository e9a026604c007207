package cn.ralvitor.ecalendar.settings.importcountry;

import java.util.ArrayList;

/**
 * 检查节假日国家更新状态回调
 */
public interface ImportCallback {
    /**
     * 检查更新状态完成
     * 
     * @param hasUpdates
     *            表示是否有更新
     */
    void onImportResult(final boolean hasUpdates, final ArrayList<CountryItem> items);
}
