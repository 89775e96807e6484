/*
 * Adds the fragment to a Robolectric FragmentActivity that setup has already brought to resumed,
 * so the fragment's start comes while the commit runs. The test then pauses, stops and destroys
 * the host and checks that the listener saw start, stop and destroy in that order.
 */
package com.app.hubert.guide.lifecycle;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The guide's lifecycle fragment (nothing opens it, README) hosted by an androidx activity forwards its host's lifecycle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class V4ListenerFragmentTest {

    @Test
    public void hostedFragmentForwardsTheLifecycle() {
        // Records each forwarded lifecycle event in the order it arrives.
        final List<String> seen = new ArrayList<>();
        V4ListenerFragment fragment = new V4ListenerFragment();
        fragment.setListener(new FragmentLifecycle() {
            @Override
            public void onStart() {
                seen.add("start");
            }

            @Override
            public void onStop() {
                seen.add("stop");
            }

            @Override
            public void onDestroyView() {
            }

            @Override
            public void onDestroy() {
                seen.add("destroy");
            }
        });
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Added by tag with no container, so the fragment has no view. commitNow runs the
        // transaction at once, so the fragment is started before the host is torn down.
        host.get().getSupportFragmentManager().beginTransaction().add(fragment, "listener").commitNow();
        // Driving the host through its teardown is what produces the stop and destroy events.
        host.pause().stop().destroy();
        assertEquals(Arrays.asList("start", "stop", "destroy"), seen);
    }
}
