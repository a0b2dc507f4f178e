/*
 * Hands the widget host a LastReadRemoteViewsFactory built from the application context and the
 * request intent, which carries the widget id.
 */
package com.ralvotor.whitelabel;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class LastReadWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new LastReadRemoteViewsFactory(getApplicationContext(),intent);
    }
}
