/*
 * A Robolectric test of the manage-space screen. It seeds one rating in the ratings database, then
 * opens the screen and confirms its dialog. It checks that the table ends empty and that the
 * clear-ratings button is disabled once there is nothing left to clear.
 */
package com.BraviMex.iSenseMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Button;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ManageSpaceTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void clearRatingsEmptiesTheTableAndDisablesItsButton() throws Exception {
        // A fresh process with the library is needed so MediaIdStore opens the app's database from
        // scratch.
        TestMedia.install(TestMedia.library(temp.getRoot()));
        MediaIdStore store = new MediaIdStore(RuntimeEnvironment.getApplication());
        store.openDatabase();
        // One stored row is what enables the clear-ratings button when the screen opens.
        assertTrue(store.setRating(1, 6, true));
        // The store is closed before the screen opens so the screen uses its own connection to the
        // same database.
        store.closeDatabase();

        ManageSpaceActivity screen = Robolectric.buildActivity(ManageSpaceActivity.class).setup().get();
        Button clear = screen.findViewById(R.id.clearRatings);
        assertTrue(clear.isEnabled());
        // The clear-settings button is expected to be disabled in this fresh process, so only the
        // ratings button is exercised.
        assertFalse(((Button) screen.findViewById(R.id.clearSettings)).isEnabled());
        clear.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.clearratings), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The clearing runs from work posted to the main looper, so the looper must be idled
        // before the table is read.
        shadowOf(Looper.getMainLooper()).idle();

        store.openDatabase();
        // Queries every row of the ratings table with no filter.
        Cursor rows = store.database.query(store.tableName, null, null, null, null, null, null);
        assertEquals(0, rows.getCount());
        assertFalse(clear.isEnabled());
    }
}
