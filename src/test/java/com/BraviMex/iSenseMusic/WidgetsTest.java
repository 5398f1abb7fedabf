/*
 * Checks under Robolectric that home-screen widgets of three sizes show the current track and that
 * their buttons and stars control it. TestMedia fills a library from a temporary folder, and
 * widgets of each provider are placed before a play/pause broadcast starts playback. The test then
 * reads titles and button images from each widget's rendered view, clicks next and rating stars on
 * one widget, and checks that widgets of other providers and the rating in MediaIdStore follow.
 * The helpers read a text view, turn the five star images into a short string, and click a view
 * then call TestMedia.deliver() before the caller reads the widgets again.
 */
package com.BraviMex.iSenseMusic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    static String stars(View widget) {
        StringBuilder drawn = new StringBuilder();
        for (int id : new int[] {R.id.widgetstar1, R.id.widgetstar2, R.id.widgetstar3, R.id.widgetstar4, R.id.widgetstar5}) {
            int image = shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
            drawn.append(image == R.drawable.staron ? "*" : image == R.drawable.starhalf ? "/" : ".");
        }
        return drawn.toString();
    }

    static void click(View widget, int id) {
        widget.findViewById(id).performClick();
        TestMedia.deliver();
    }

    @Test
    public void widgetsShowTheTrackAndTheirButtonsAndStarsControlIt() throws Exception {
        TestMedia.install(TestMedia.library(temp.getRoot()));
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Two 4x2 widgets are placed, so the loop below checks that one update reaches every
        // placed widget of a provider, not only the first.
        int[] big = widgets.createWidgets(WidgetProvider4x2.class, R.layout.widgetlayout4x2, 2);
        int small = widgets.createWidget(WidgetProvider2x2.class, R.layout.widgetlayout2x2);
        int square = widgets.createWidget(WidgetProvider3x3.class, R.layout.widgetlayout3x3);
        TestMedia.send(iSenseMusic.widgetPlayPauseAction);

        // Both 4x2 widgets must show the title and artist split over two views and a pause image,
        // because playback was just started.
        for (int id : big) {
            assertEquals("Alpha", text(widgets.getViewFor(id), R.id.widgettitle42));
            assertEquals("Ann-Blue", text(widgets.getViewFor(id), R.id.widgettitlebold42));
            ImageView play = widgets.getViewFor(id).findViewById(R.id.widgetpauseplay42);
            assertEquals(R.drawable.widget_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        }
        // The 2x2 layout joins title and artist in one view as title(artist).
        assertEquals("Alpha(Ann-Blue)", text(widgets.getViewFor(small), R.id.widgettitle22));

        // Next is clicked on the small widget but checked on the second big one, so the change
        // must reach widgets of another provider.
        click(widgets.getViewFor(small), R.id.widgetnext22);
        assertEquals("Beta", text(widgets.getViewFor(big[1]), R.id.widgettitle42));

        // The star-click view numbered 7 should store rating 7, which the other 4x2 widget and the
        // 3x3 widget both draw as three full stars and a half.
        click(widgets.getViewFor(big[0]), R.id.widgetstarclick7);
        // A separate store opened on the same application reads back the rating that the click
        // saved.
        MediaIdStore ratings = new MediaIdStore(app);
        ratings.openDatabase();
        assertEquals(7, ratings.getRating(iSenseMusic.audioId));
        assertEquals("***/.", stars(widgets.getViewFor(big[1])));
        assertEquals("***/.", stars(widgets.getViewFor(square)));

        // Clicking star 0 on the 3x3 widget clears the rating, and the 4x2 widget that set it
        // returns to five empty stars.
        click(widgets.getViewFor(square), R.id.widgetstarclick0);
        assertEquals(0, ratings.getRating(iSenseMusic.audioId));
        assertEquals(".....", stars(widgets.getViewFor(big[0])));
    }
}
