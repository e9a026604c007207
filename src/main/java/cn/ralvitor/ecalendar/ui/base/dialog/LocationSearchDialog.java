/*
 * Lets the user pick a place, either the device's current location or a result of a keyword POI
 * search, and reports it to a LocationSelectListener. Typing goes through SearchTextWatcher, which
 * posts delayed messages to LocationHandler. That handler starts AMap POI searches, whose results
 * come back to onPoiSearched and fill PoiResultAdapter. LocationCallback and LocationHandler move
 * the user-location row between states through updateState, and searchMode keeps the last state so
 * that a tap on the row can choose, retry or do nothing. Picking a result, picking the row or
 * clearing the location closes the dialog.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.PoiBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.LocationHelper;
import cn.ralvitor.ecalendar.manager.LocationStats;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class LocationSearchDialog extends Dialog implements View.OnClickListener, PoiSearch.OnPoiSearchListener {
    Activity activity;
    Context context;
    private final String packageName;
    private final String coarseLocationPermission;
    private final String fineLocationPermission;
    EditText searchEdit; // 搜索地点、位置、关键字
    TextView clearButton; // 清除地点、位置、关键字
    private ImageView backButton; // 返回
    // 用户位置
    private RelativeLayout userLocationLayout;
    private RelativeLayout loadingLayout;
    private RelativeLayout successLayout;
    private RelativeLayout failLayout;
    private TextView addressText;
    private TextView regionText;
    // 列表
    private ListView resultList;
    PoiResultAdapter resultAdapter;
    // 资源
    Resources resources;
    // 经纬度
    double latitude = -2.147483648E09;
    /**
     * Both coordinates start at this value and are sent as it for a custom place. No real latitude
     * or longitude can take this value; only a successful device location replaces it.
     */
    double longitude = -2.147483648E09;
    // 当前状态
    private int searchMode = 1;
    // 搜索相关
    PoiSearch.Query query = null;
    private ArrayList<PoiBean> poiItems = new ArrayList<PoiBean>();
    String city = "";

    public LocationSearchDialog(Activity activity) {
        super(activity, R.style.Theme_Translucent);
        packageName = "im.ecloud.ecalendar.pro";
        coarseLocationPermission = "android.permission.ACCESS_COARSE_LOCATION";
        fineLocationPermission = "android.permission.ACCESS_FINE_LOCATION";

        this.context = activity.getApplicationContext();
        this.activity = activity;
        setContentView(R.layout.dialog_search_location);
        resources = context.getResources();
        // 搜索框初始化
        searchEdit = (EditText)findViewById(R.id.editText_search);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        findViewById(R.id.ic_close).setOnClickListener(this);
        clearButton = (TextView)findViewById(R.id.tv_clean);
        clearButton.setOnClickListener(this);
        // 用户位置初始化
        userLocationLayout = (RelativeLayout)findViewById(R.id.rl_userlocation);
        userLocationLayout.setOnClickListener(this);
        loadingLayout = (RelativeLayout)findViewById(R.id.rl_location_loading);
        successLayout = (RelativeLayout)findViewById(R.id.rl_location_success);
        failLayout = (RelativeLayout)findViewById(R.id.rl_location_fail);
        addressText = (TextView)findViewById(R.id.tv_location_address);
        regionText = (TextView)findViewById(R.id.tv_location_region);
        // 搜索结果初始化
        resultList = (ListView)findViewById(R.id.lv_search_result);
        resultAdapter = new PoiResultAdapter(context);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new SearchResultClickListener(this));
        // 返回按钮初始化
        backButton = (ImageView)findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        // The permission check runs last, once every view it may hide or show has been looked up.
        checkPermissionAndLocate();
    }

    /**
     * Setting the text fires SearchTextWatcher, so a non-blank keyword schedules a search 300 ms
     * later and a blank one clears the list. keyword must not be null, because its length is read
     * before the empty check; the cursor is placed at the end of the text.
     */
    public final void showWithKeyword(String keyword) {
        VdsAgent.showDialog(this);
        searchEdit.setText(keyword);
        searchEdit.setSelection(keyword.length());
        if (TextUtils.isEmpty(keyword)) {
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the state for onClick and switches the user-location row: 0 hides it, 2 and 4 show
     * the address and region, and 3 shows the failure view. Any other value changes only
     * searchMode. State 4 keeps the current hint, while states 2 and 3 set their own.
     */
    final void updateState(int state, String address, String region) {
        searchMode = state;
        switch (state) {
        case 0: // 无定位权限
            userLocationLayout.setVisibility(View.GONE);
            break;

        case 2: // 定位成功
            userLocationLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            addressText.setText(address);
            regionText.setText(region);
            searchEdit.setHint(R.string.keywordSearch);
            break;

        case 3: // 定位失败
            userLocationLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            searchEdit.setHint(R.string.hint_custom_location);
            break;

        case 4: // 自定义位置
            userLocationLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            addressText.setText(address);
            regionText.setText(region);
            break;

        default:
            break;
        }
    }

    final void checkPermissionAndLocate() {
        PackageManager packageManager = context.getPackageManager();
        // Both fine and coarse location must be granted; checkPermission returns 0 for a granted
        // permission.
        boolean permissionOk = packageManager.checkPermission(fineLocationPermission, packageName) == 0
                && packageManager.checkPermission(coarseLocationPermission, packageName) == 0;

        if (permissionOk) {
            userLocationLayout.setVisibility(View.VISIBLE);
            // A new LocationCallback is registered with LocationHelper on each call, including
            // retries after a failure and resets after the search is cleared.
            LocationHelper.getInstance(context).setListener(new LocationCallback(this));
        } else {
            updateState(0, "", "");
        }
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
        case R.id.iv_back:
            CalendarUtils.hideKeyboard(searchEdit);
            dismiss();
            break;

        // 清除按钮
        case R.id.tv_clean:
            // Without a listener the dialog still closes, but nothing is told of the removal and
            // no event is logged.
            if (listener != null) {
                listener.onCleared();
                LocationStats.logEvent("location", "loacateRemoved");
            }
            CalendarUtils.hideKeyboard(searchEdit);
            dismiss();
            break;

        // 搜索框清除按钮
        case R.id.ic_close:
            // Emptying the text makes SearchTextWatcher post the clear message.
            searchEdit.setText("");
            break;

        case R.id.rl_userlocation:
            // States 2 and 4 pick the shown address, state 3 retries location, and states 0 and 1
            // ignore the tap.
            if (searchMode == 2 || searchMode == 4) {
                String name = addressText.getText().toString().trim();
                if (listener != null) {
                    if (searchMode == 2) {
                        listener.onSelected(name, latitude, longitude);
                    } else if (searchMode == 4) {
                        // A custom place has no coordinates, so the unset value is passed instead
                        // of the last located coordinates.
                        listener.onSelected(name, -2.147483648E09, -2.147483648E09);
                    }
                    LocationStats.logEvent("location", "locateSelected");
                }
                CalendarUtils.hideKeyboard(searchEdit);
                dismiss();
            } else if (searchMode == 3) {
                checkPermissionAndLocate();
            }
            break;

        default:
            break;
        }
    }

    @Override
    public final void onPoiSearched(PoiResult poiResult, int resultCode) {
        MLog.d("poi", poiResult, resultCode);
        // The list is rebuilt from scratch on every callback, so a failed search or a result code
        // other than 1000 leaves the adapter empty.
        poiItems.clear();
        if (resultCode == 1000) {
            ArrayList<PoiItem> poiResultList = poiResult.getPois();

            if (poiResultList.size() > 0) {
                PoiItem poiItem;
                LatLonPoint latLonPoint;
                String address;
                String region;
                PoiBean poiResult2;

                for (Iterator<PoiItem> iterator = poiResultList.iterator(); iterator.hasNext(); poiItems.add(poiResult2)) {
                    poiItem = iterator.next();
                    latLonPoint = poiItem.getLatLonPoint();
                    address = poiItem.getTitle();
                    // The region joins the snippet, district and city with commas; a snippet S,
                    // district D and city C give "S,D,C".
                    region = poiItem.getSnippet() + "," + poiItem.getAdName() + "," + poiItem.getCityName();
                    poiResult2 = new PoiBean(address, region, latLonPoint.getLatitude(), latLonPoint.getLongitude());
                }
            } else if (!poiResult.getQuery().getCity().equals(city)) {
                Message message = new Message();
                message.what = LocationHandler.MSG_SEARCH_CITY;
                message.obj = searchEdit.getText().toString();
                // The retry uses the text in the field now, which may differ from the text of the
                // search that just finished.
                handler.sendMessage(message);
            }
        }

        resultAdapter.poiResults.clear();
        resultAdapter.poiResults.addAll(poiItems);
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * LocationHandler only starts batch searches, so this single-item callback has nothing to
     * handle.
     */
    @Override
    public final void onPoiItemSearched(PoiItem poiItem, int i) {}

    /** 消息处理，更新搜索结果 */
    Handler handler = new LocationHandler(this);

    /** 位置选择监听 */
    LocationSelectListener listener = null;

    /**
     * Only one listener is kept and a later call replaces it. With null, nothing is reported, but
     * selections still close the dialog.
     */
    public final void setLocationListener(LocationSelectListener listener) {
        this.listener = listener;
    }
}
