/* Stand-in for the cocos2d-x project's AppActivity (the game engine's module, not served): a plain
   activity with the static s_AppActivity; there is no game engine, so a value returned to the game is
   only kept, under its name. */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppActivity extends Activity {

    public static Activity s_AppActivity;
    private static final Map<String, String> returned = new LinkedHashMap<>();
    private FrameLayout surfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surfaceView = new FrameLayout(this);
        setContentView(surfaceView);
    }

    /** The view the game draws into. */
    public FrameLayout getGLSurfaceView() {
        return surfaceView;
    }

    /** Called by the game with an event and its "|"-separated parameters. */
    public void _APIDelegate(String eventname, String param) {
    }

    /** Called by the game when it closes itself. */
    public void _closeActivity(int code) {
        finish();
    }

    /** The game's local asset server; without the engine there is nothing to serve. */
    public void StartWebServer() {
    }

    public static synchronized void nativeAPIReturn(String name, String value) {
        returned.put(name, value);
    }
}
