package com.elbevik.app.child.modules.game;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.NewVideoPlayAct;
import com.elbevik.app.child.modules.game.activity.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game screen's native bridge (_APIDelegate), launched directly: nothing in the program opens it
 *  (its callers FindH5Fragment and CommonH5ActivityAct are reached only from screens nothing opens). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameActivityTest {

    @Test
    public void bridgeAnswersTheGameAndPlaysVideo() throws Exception {
        GameActivity game = startAsTeacher();
        assertEquals("http://api.host.example/", returned("dds_url_root"));

        game._APIDelegate("check_teacher_account", "");
        assertEquals("1", returned("check_teacher_account"));     // 王芳 is a teacher
        game._APIDelegate("dadashi_is_vip", "");
        assertEquals("0", returned("dadashi_is_vip"));            // every account is unpaid

        game._APIDelegate("play_video", "https://video.school.example/a.mp4");
        Intent video = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(NewVideoPlayAct.class.getName(), video.getComponent().getClassName());
        shadowOf(game).receiveResult(video, Activity.RESULT_OK, new Intent());
        assertEquals("exit", returned("play_video"));

        game._APIDelegate("dadashi_huibenhuodong", "");
        game.onBackPressed();
        assertTrue(game.isFinishing());
        assertEquals(100, shadowOf(game).getResultIntent().getIntExtra("extra_exit_code", 0));
    }

    /** A "playvideo" param with fewer than its eight fields is ignored; the screen does not crash. */
    @Test
    public void shortPlayVideoParamIsIgnored() throws Exception {
        GameActivity game = startAsTeacher();
        game._APIDelegate("playvideo", "42|春天的故事");
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    /** The game screen started with 王芳 (a teacher) logged in, on a freshly seeded server. */
    private static GameActivity startAsTeacher() throws Exception {
        BackendServer server = BackendServer.start();
        server.reset();
        ChildApplication.application = RuntimeEnvironment.getApplication();
        AccountPreferences.saveAccount(RuntimeEnvironment.getApplication(),
                JSON.parseObject(server.account(server.user("510001"), null).toJSONString(), Account.class), false);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("webserver", false);
        return Robolectric.buildActivity(GameActivity.class, start).setup().get();
    }

    /** What the screen returned to the game under this name (kept by the engine stand-in). */
    @SuppressWarnings("unchecked")
    private static String returned(String name) throws Exception {
        java.lang.reflect.Field field = org.cocos2dx.cpp.AppActivity.class.getDeclaredField("returned");
        field.setAccessible(true);
        return ((Map<String, String>) field.get(null)).get(name);
    }
}
