/*
 * Runs the searches and resets of a LocationSearchDialog, keyed by message type. Both search types
 * build a first-page query of up to 30 POIs and start an asynchronous search that reports back to
 * the dialog's onPoiSearched. Both also put the typed text in the user-location row as a custom
 * location (state 4). The clear message empties the result list and registers for the device
 * location again.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.os.Handler;
import android.os.Message;

import com.amap.api.services.poisearch.PoiSearch;

import im.ecloud.ecalendar.pro.R;

final class LocationHandler extends Handler {
    final LocationSearchDialog dialog;

    LocationHandler(LocationSearchDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        // 根据城市搜索定位
        case MSG_SEARCH_CITY: {
            // msg.obj may be the live Editable, so toString reads the text as it is when the
            // message runs, not as it was when the message was sent.
            String query = msg.obj.toString();
            // The city limit is the last located city; while that city is empty, this query
            // matches the keyword-only one below.
            dialog.query = new PoiSearch.Query(query, "", dialog.city);
            dialog.query.setPageSize(30);
            dialog.query.setPageNum(0);
            PoiSearch poiSearch = new PoiSearch(dialog.context, dialog.query);
            poiSearch.setOnPoiSearchListener(dialog);
            poiSearch.searchPOIAsyn();
            dialog.updateState(4, query, dialog.activity.getString(R.string.custom_location));
            break;
        }

        // 根据关键字定位
        case MSG_SEARCH_ANY: {
            String query = msg.obj.toString();
            dialog.query = new PoiSearch.Query(query, "", "");
            dialog.query.setPageSize(30);
            dialog.query.setPageNum(0);
            PoiSearch poiSearch = new PoiSearch(dialog.context, dialog.query);
            poiSearch.setOnPoiSearchListener(dialog);
            poiSearch.searchPOIAsyn();
            dialog.updateState(4, query, dialog.activity.getString(R.string.custom_location));
            break;
        }

        // 清除结果
        case MSG_CLEAR_SEARCH:
            dialog.resultAdapter.poiResults.clear();
            dialog.resultAdapter.notifyDataSetChanged();
            dialog.checkPermissionAndLocate();
            break;

        default:
            break;
        }
    }

    /** 根据城市搜索 */
    static final int MSG_SEARCH_CITY = 2;
    /** 搜索关键字（任意位置） */
    static final int MSG_SEARCH_ANY = 1;
    /** 清除搜索结果 */
    static final int MSG_CLEAR_SEARCH = 3;
}
