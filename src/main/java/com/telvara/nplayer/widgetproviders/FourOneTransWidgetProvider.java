/*
 * Widget provider that refreshes its widgets with a RectWidgetUpdateTask, the task that
 * TransAlbumArtLoader works with. It does so from the static updateWidgets, which looks up its own
 * ids, and from onUpdate. onReceive routes every broadcast, whatever its action, to onUpdate with
 * all of this provider's ids. It does not call super, so the lifecycle overrides are not reached
 * through broadcasts.
 */
package com.telvara.nplayer.widgetproviders;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.telvara.nplayer.app.AppController;

public class FourOneTransWidgetProvider extends AppWidgetProvider {

	/**
	 * Entry point for app code outside a broadcast. With no widgets placed, n is 0 and the task's
	 * loop does nothing.
	 */
	public static void updateWidgets() {
		ComponentName thisWidget = new ComponentName(AppController.getInstance().getPackageName(),
				FourOneTransWidgetProvider.class.getName());
		AppWidgetManager manager = AppWidgetManager.getInstance(AppController.getInstance());
		int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);

		int n = appWidgetIds.length;

		RectWidgetUpdateTask task = new RectWidgetUpdateTask(AppController.getInstance(), n, appWidgetIds, manager);
		task.execute();
	}
	
	private Context context;

	/**
	 * Each of these three only runs the AppWidgetProvider default.
	 */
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
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// The ids come from the manager, not from the intent, so every widget of this provider is
		// refreshed.
		onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context
				.getPackageName(), FourOneTransWidgetProvider.class.getName())));
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		this.context = context;
		int n = appWidgetIds.length;
		RectWidgetUpdateTask task = new RectWidgetUpdateTask(this.context, n, appWidgetIds, appWidgetManager);
		// Started from onUpdate, which runs on the main thread as AsyncTask.execute requires.
		task.execute();
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
