/*
 * Switches an activity between portrait and landscape, either from the full-screen buttons or from
 * the device sensor. Both buttons share one toggle that checks the current configuration and
 * requests the other orientation. The sensor listener maps tilt angles to an orientation, but only
 * between enableSensorOrientation and disableSensorOrientation. The screen's onStart and onStop
 * call postOnStart and postOnStop to pause and resume it. While the sensor is listening, a
 * button's choice can be replaced by the next reading that falls in one of its bands.
 */
package com.elbevik.app.child.common.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;
import android.view.View;

/**
 * Screen orientation of a video screen: the two full-screen buttons switch between portrait and
 * landscape, and while the sensor is enabled the screen follows the device's rotation.
 */
public class ScreenOrientationHelper {

    private final Activity activity;
    private final OrientationEventListener sensorListener;
    private boolean sensorEnabled;

    public ScreenOrientationHelper(Activity activity, View fullscreenButton, View fullscreenFullButton) {
        this.activity = activity;
        // One listener serves both buttons, since each button just flips the current orientation.
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This goes by the actual configuration, not by the requested orientation.
                if (isPortrait()) {
                    landscape();
                } else {
                    portrait();
                }
            }
        };
        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(toggle);
        }
        if (fullscreenFullButton != null) {
            fullscreenFullButton.setOnClickListener(toggle);
        }
        sensorListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Near 90 or 270 degrees means the device is held sideways; sensor landscape lets
                // the system pick which side is up.
                if ((degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300)) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else if (degrees < 30 || degrees > 330) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        };
    }

    private boolean isPortrait() {
        // Any state other than landscape, including an undefined one, counts as portrait.
        return activity.getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    private void setOrientation(int orientation) {
        // The request is skipped when it is already in place, so repeated sensor readings do not
        // reapply it.
        if (activity.getRequestedOrientation() != orientation) {
            activity.setRequestedOrientation(orientation);
        }
    }

    public void portrait() {
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void landscape() {
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public void enableSensorOrientation() {
        sensorEnabled = true;
        // The flag is set even when the device cannot detect orientation; the listener is just not
        // started.
        if (sensorListener.canDetectOrientation()) {
            sensorListener.enable();
        }
    }

    public void disableSensorOrientation() {
        sensorEnabled = false;
        sensorListener.disable();
    }

    /**
     * From the screen's onStart: the sensor resumes if it was enabled.
     */
    public void postOnStart() {
        // Resumes only if the sensor was enabled before the stop, and only if orientation can be
        // detected.
        if (sensorEnabled && sensorListener.canDetectOrientation()) {
            sensorListener.enable();
        }
    }

    /**
     * From the screen's onStop: the sensor stops listening until postOnStart.
     */
    public void postOnStop() {
        sensorListener.disable();
    }
}
