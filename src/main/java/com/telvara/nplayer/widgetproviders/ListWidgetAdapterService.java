/*
 * Service that hands the widget host a ListWidgetFactory for each request, built on the
 * application context.
 */
package com.telvara.nplayer.widgetproviders;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class ListWidgetAdapterService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Defaults to the dark theme when the intent has no isThemeDark extra.
        boolean isDark = intent.getBooleanExtra("isThemeDark", true);
        return(new ListWidgetFactory(this.getApplicationContext(), intent, isDark));
    }
}
