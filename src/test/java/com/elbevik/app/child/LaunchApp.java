package com.elbevik.app.child;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start command under Robolectric (README): starts the backend replacement, launches the
 * manifest's launcher with its Application, grants the permissions that a screen asks for, prints
 * what each screen shows, and follows each screen that the app opens.
 * Optional steps, run on the screen shown at that time: -Dlaunch.steps="set:et_phone=138...;click:btn_login"
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        AppRunner runner = new AppRunner(System.out);
        runner.start();
        String steps = System.getProperty("launch.steps", "");
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty()) {
                runner.step(step.trim());
            }
        }
    }

    /** Drives the app as a user would; shared by the start command and the tests. */
    public static class AppRunner {
        private final java.io.PrintStream out;
        public Activity current;
        public final List<Activity> opened = new ArrayList<>();
        private ShadowActivity.PermissionsRequest handled;
        private static final int QUIET = 70;

        public AppRunner(java.io.PrintStream out) {
            this.out = out;
        }

        public Activity start() throws Exception {
            backend.BackendServer.start();
            freshProcess();
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            Application app = RuntimeEnvironment.getApplication();
            // the device plays the app's raw sounds (voice input's click first): Robolectric's media player
            // prepares only a source registered with it
            for (java.lang.reflect.Field raw : com.elbevik.app.child.R.raw.class.getFields()) {
                org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                        "android.resource://" + app.getPackageName() + "/" + raw.getInt(null)), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
            }
            java.lang.reflect.Field badges = com.elbevik.app.child.modules.common.cache.BadgeNumberManager.class.getDeclaredField("badgeNumberDao");
            badges.setAccessible(true);
            badges.set(com.elbevik.app.child.modules.common.cache.BadgeNumberManager.getInstance(),
                    com.elbevik.app.child.common.db.AppDatabase.getDatabase(app).getBadgeNumberDao());
            print("== application " + app.getClass().getName());
            PackageManager pm = app.getPackageManager();
            Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
            return open(launch);
        }

        /**
         * Statics that a new process would start with: Robolectric keeps classes loaded between tests and starts
         * each test's clock and Application anew, so the double-tap guards' last tap times, ButterKnife's debounce
         * flag (re-set by a looper message that an earlier test may have left unrun) and the singletons are set back.
         */
        private static void freshProcess() throws Exception {
            // the singletons that hold the last test's Application, its database or its activities start anew
            for (Class<?> cls : new Class<?>[]{com.elbevik.app.child.modules.common.cache.CommonApi.class,
                    com.elbevik.app.child.modules.common.cache.UserPrivManager.class,
                    com.elbevik.app.child.modules.queue.model.UploadQueueModel.class,
                    com.elbevik.app.library.support.manager.AppManager.class,
                    com.elbevik.app.child.common.widget.dialogfrag.DialogQueue.class}) {
                java.lang.reflect.Field instance = cls.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            com.elbevik.app.child.common.db.AppDatabase.destroy();
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            for (String last : new String[]{"lastClickTime", "lastDoubleClickTime"}) {
                java.lang.reflect.Field field = com.elbevik.app.library.support.util.ClickUtil.class.getDeclaredField(last);
                field.setAccessible(true);
                field.setLong(null, 0L);
            }
        }

        /** Starts the app and logs in as a user would, by phone and SMS code, to the main frame. */
        public Activity loginBySms(String phone) throws Exception {
            start();
            backend.BackendServer.start().reset();
            step("set:edt_phone=" + phone);
            step("click:btn_login");
            String code = backend.BackendServer.start().smsCode(phone);
            ((EditText) ((ViewGroup) view("verifyCodeInputLayout")).getChildAt(0)).setText(code);
            settle();
            return follow();
        }

        public Activity open(Intent intent) throws Exception {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup();
            current = controller.get();
            opened.add(current);
            settle();
            print("== screen " + cls.getName());
            dump(current.getWindow().getDecorView(), "  ");
            return follow();
        }

        /**
         * Lets the main looper and the network threads finish, granting any permission asked: runs the looper's
         * clock on until the backend replacement has seen no request for QUIET rounds (14 s of the looper's clock).
         */
        public void settle() throws Exception {
            long seen = -1;
            int still = 0;
            for (int i = 0; i < 200 && still < QUIET; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (screenPending()) {
                    return;
                }
                ShadowActivity sa = shadowOf(current);
                ShadowActivity.PermissionsRequest req = sa.getLastRequestedPermission();
                if (req != null && req != handled) {
                    handled = req;
                    sa.grantPermissions(req.requestedPermissions);
                    int[] results = new int[req.requestedPermissions.length];
                    print("== grant " + String.join(", ", req.requestedPermissions));
                    current.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
                    continue;
                }
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
                Thread.sleep(20);
                long now = backend.BackendServer.start().exchanges();
                still = now == seen ? still + 1 : 0;
                seen = now;
            }
        }

        /** Whether the app has started a screen, dropping the started intents that name none. */
        private boolean screenPending() {
            org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            Intent next = app.peekNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                app.getNextStartedActivity();
                next = app.peekNextStartedActivity();
            }
            return next != null;
        }

        /** Opens the screen that the current one started, if any, and so on. */
        public Activity follow() throws Exception {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(current).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                return open(next);
            }
            return current;
        }

        public Activity step(String step) throws Exception {
            print("== step " + step);
            String[] kv = step.split(":", 2);
            String arg = kv[1];
            if (kv[0].equals("set")) {
                String[] idText = arg.split("=", 2);
                ((EditText) view(idText[0])).setText(idText[1]);
            } else if (kv[0].equals("click")) {
                view(arg).performClick();
            }
            settle();
            Activity before = current;
            Activity now = follow();
            if (now == before) {
                dump(current.getWindow().getDecorView(), "  ");
            }
            return now;
        }

        /** The first view of this type under v (v included), in layout order. */
        public static <T> T find(View v, Class<T> type) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        /** A user's pull down on a list at its top (a finger moving 300 px down from inside it), then settles. */
        public void pull(View list) throws Exception {
            int[] at = new int[2];
            list.getLocationInWindow(at);
            View root = list.getRootView();
            long t = android.os.SystemClock.uptimeMillis();
            float x = at[0] + list.getWidth() / 2f, y = at[1] + 5;
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int dy = 20; dy <= 300; dy += 20) {
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + dy, android.view.MotionEvent.ACTION_MOVE, x, y + dy, 0));
            }
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 320, android.view.MotionEvent.ACTION_UP, x, y + 300, 0));
            settle();
        }

        public int id(String idName) {
            return current.getResources().getIdentifier(idName, "id", current.getPackageName());
        }

        public View view(String idName) {
            int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            View v = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
            if (v == null) {
                v = current.findViewById(id);
            }
            if (v == null) {
                throw new IllegalStateException("no view " + idName + " on " + current.getClass().getName());
            }
            return v;
        }

        private void dump(View v, String indent) {
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            String id = "";
            if (v.getId() != View.NO_ID) {
                try {
                    id = v.getResources().getResourceEntryName(v.getId());
                } catch (Exception ignored) {
                }
            }
            if (v instanceof TextView) {
                CharSequence text = ((TextView) v).getText();
                if ((text != null && text.length() > 0) || !id.isEmpty()) {
                    print(indent + v.getClass().getSimpleName() + " " + id + " " + (text == null ? "" : text));
                }
            } else if (!id.isEmpty()) {
                print(indent + v.getClass().getSimpleName() + " " + id);
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    dump(g.getChildAt(i), indent);
                }
            }
        }

        private void print(String s) {
            if (out != null) {
                out.println(s);
            }
        }
    }
}
