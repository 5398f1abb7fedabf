// The start command's host: launches the app under Robolectric as a phone would, with the media
// library stand-in holding the audio files of a folder (-Dmusic=FOLDER, default: the test data),
// draws the cover flow through the GL stand-in and prints what the screen shows.
package com.BraviMex.iSenseMusic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.BraviMex.iSenseMusic.stubs.GlStub;
import com.BraviMex.iSenseMusic.stubs.MediaLibraryStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        String folder = System.getProperty("music");
        File music = folder != null ? new File(folder) : TestMedia.library(Files.createTempDirectory("music").toFile());
        MediaLibraryStub.install().scan(music);

        ISenseMusicActivity screen = Robolectric.buildActivity(ISenseMusicActivity.class).setup().get();
        TestMedia.deliver();
        GlStub.start(MusicLibrary.instance, DisplayConfig.screenWidth, DisplayConfig.screenHeight);
        GlStub.draw(MusicLibrary.instance, 3);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("category:   " + screen.categoryText.getText());
        System.out.println("position:   " + screen.pageCounterText.getText());
        System.out.println("centre:     " + screen.itemInfoText.getText());
        StringBuilder covers = new StringBuilder();
        for (int i = 0; i < DisplayConfig.itemCount; i++) {
            QuadSprite item = MusicLibrary.instance.items[i];
            covers.append(i == 0 ? "" : ", ").append(item.name);
        }
        System.out.println("covers:     " + covers);
        System.out.println("track:      " + iSenseMusic.instance.trackTitle);
        System.out.println("message:    " + ShadowToast.getTextOfLatestToast());
    }
}
