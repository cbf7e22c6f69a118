/*
 * Provider for the list widget. It starts a ListWidgetUpdateTask for all of its ids, together with
 * a refreshList flag. It does so from the static updateWidgets and from every broadcast through
 * onUpdate. A WIDGET_REFRESH broadcast sets that flag from its refresh_list extra. onReceive does
 * not call super, so the lifecycle overrides are not reached through broadcasts.
 */
package com.telvara.nplayer.widgetproviders;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.telvara.nplayer.app.AppController;

public class ListWidgetProvider extends AppWidgetProvider {

	/**
	 * Starts true and changes only on a WIDGET_REFRESH broadcast. As an instance field, its value
	 * reaches the onUpdate that the same onReceive calls.
	 */
	boolean refreshList = true;
	
	/**
	 * Passes the caller's flag straight to the task, without touching the field.
	 */
	public static void updateWidgets(boolean refreshList) {
		ComponentName thisWidget = new ComponentName(AppController.getInstance().getPackageName(),
				ListWidgetProvider.class.getName());
		AppWidgetManager manager = AppWidgetManager.getInstance(AppController.getInstance());
		int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);

		int n = appWidgetIds.length;

		ListWidgetUpdateTask task = new ListWidgetUpdateTask(AppController.getInstance().getApplicationContext(), n,
				appWidgetIds, manager, refreshList);
		task.execute();
	}

	private Context context;

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// For any other action the flag keeps its current value, which is true unless set earlier
		// on this instance.
		if(intent.getAction().equals("com.telvara.nplayer.widgetproviders.WIDGET_REFRESH")){
			// A refresh broadcast without the extra counts as true.
			refreshList = intent.getBooleanExtra("refresh_list", true);
		}
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context
				.getPackageName(), ListWidgetProvider.class.getName())));
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		this.context = context;
		int n = appWidgetIds.length;
		ListWidgetUpdateTask task = new ListWidgetUpdateTask(this.context, n,
				appWidgetIds, appWidgetManager, refreshList);
		// Started from onUpdate, which runs on the main thread as AsyncTask.execute requires.
		task.execute();
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
