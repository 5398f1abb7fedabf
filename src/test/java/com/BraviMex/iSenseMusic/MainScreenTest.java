package com.BraviMex.iSenseMusic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.BraviMex.iSenseMusic.stubs.GlStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void launchShowsTheAlbumsAsCovers() throws Exception {
        TestMedia.install(TestMedia.library(temp.getRoot()));
        ISenseMusicActivity activity = Robolectric.buildActivity(ISenseMusicActivity.class).setup().get();
        GlStub.start(MusicLibrary.instance, DisplayConfig.screenWidth, DisplayConfig.screenHeight);
        GlStub.draw(MusicLibrary.instance, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Albums", activity.categoryText.getText().toString());
        assertEquals("<<  1/2  >>", activity.pageCounterText.getText().toString());
        assertEquals("Blue(Ann(2 Songs))", activity.itemInfoText.getText().toString());
    }
}
