/*
 * Serves the notebook widget's list rows through a NotebookRemoteViewsFactory built with the
 * application context and the incoming year, month and widget-id intent.
 */
package cn.ralvitor.ecalendar.widget;

import android.annotation.TargetApi;
import android.content.Intent;
import android.widget.RemoteViewsService;

@TargetApi(11)
public class Notebook4x4Service extends RemoteViewsService{
	
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		
		return new NotebookRemoteViewsFactory(this.getApplicationContext(), intent);
	}
}
