package com.bravatro.assemble;

import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import com.bravatro.assemble.activity.FirstLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appLayoutInflatesThroughItsActivity() {
        FirstLauncherActivity activity = Robolectric.buildActivity(FirstLauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.viewpager));
    }
}
