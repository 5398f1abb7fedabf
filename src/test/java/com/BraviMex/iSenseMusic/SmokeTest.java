package com.BraviMex.iSenseMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void resources() {
        assertEquals("iSense Music", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        View v = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.managespace, null);
        assertNotNull(v.findViewById(R.id.clearRatings));
    }
}
