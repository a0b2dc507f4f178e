package com.ralvotor.whitelabel;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

/**
 * Home-screen widget listing the last reads; a tap on one opens it through
 * WidgetViewerInterActivity.
 */
public class LastReadWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            Intent service = new Intent(context, LastReadWidgetService.class);
            service.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Distinct data keeps each widget's adapter apart.
            service.setData(Uri.parse(service.toUri(Intent.URI_INTENT_SCHEME)));
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.last_read_widget);
            views.setRemoteAdapter(R.id.gv_last_read, service);
            views.setEmptyView(R.id.gv_last_read, R.id.tv_empty_widget);
            // Mutable, so each row's fill-in intent can add its "document".
            views.setPendingIntentTemplate(R.id.gv_last_read, PendingIntent.getActivity(context, 0,
                    new Intent(context, WidgetViewerInterActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /** Rebinds every last-read widget and reloads its list. */
    public static void updateWidget(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, LastReadWidgetProvider.class));
        new LastReadWidgetProvider().onUpdate(context, manager, ids);
        manager.notifyAppWidgetViewDataChanged(ids, R.id.gv_last_read);
    }
}
