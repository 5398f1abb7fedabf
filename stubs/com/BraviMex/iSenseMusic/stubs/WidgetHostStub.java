// Stand-in for the part of the home screen's widget host that Robolectric's AppWidgetManager lacks:
// an update sent for a provider's ComponentName reaches every widget placed of that provider, as
// on a phone. Registered in robolectric.properties.
package com.BraviMex.iSenseMusic.stubs;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class WidgetHostStub extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
