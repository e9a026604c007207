package cn.ralvitor.ecalendar.widget;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViewsService;

/**
 * 为待办桌面组件的列表提供视图工厂。
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Todo4x3Service extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The intent is not read, and the factory gets the application context rather than this
        // service.
        return new TodoRemoteViewsFactory(this.getApplicationContext());
    }
}
