package com.elbevik.app.child.modules.timeline;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.elbevik.app.child.LaunchApp;
import com.elbevik.app.child.modules.common.view.activity.BXHImageSelectorAct;
import com.elbevik.app.library.image.model.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The image selector's rules that the post and album jobs rest on: the maximum count, and the result in the order picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageSelectorRulesTest {

    @Test
    public void refusesMoreThanTheMaximumAndAnswersInPickedOrder() throws Exception {
        String[] photos = PostFlowTest.cameraPhotos("A.jpg", "B.jpg", "C.jpg");
        LaunchApp.AppRunner runner = openSelector(true);
        PostFlowTest.pick(runner, photos[1], photos[2], photos[0]);   // the third tick is refused, then 完成
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        Activity selector = runner.current;
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        ArrayList<?> picked = (ArrayList<?>) shadowOf(selector).getResultIntent().getSerializableExtra("select_result2");
        assertEquals(2, picked.size());
        assertEquals(photos[1], ((ImageItem) picked.get(0)).getPath());
        assertEquals(photos[2], ((ImageItem) picked.get(1)).getPath());
    }

    /** The selector for at most two uncompressed photos, with or without the camera tile. */
    private static LaunchApp.AppRunner openSelector(boolean showCamera) throws Exception {
        com.elbevik.app.child.ChildApplication.application = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BXHImageSelectorAct.class)
                .putExtra("show_camera", showCamera).putExtra("extra_enable_compress", false)
                .putExtra("max_select_count", 2).putExtra("extra.imageRootDir", "medias/image/temp/");
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.current = Robolectric.buildActivity(BXHImageSelectorAct.class, intent).setup().get();
        runner.settle();
        return runner;
    }

    /** Without the camera tile the newest photo stands first in the grid, and it can be picked too. */
    @Test
    public void picksTheFirstPhotoWhenNoCameraTile() throws Exception {
        String[] photos = PostFlowTest.cameraPhotos("A.jpg", "B.jpg");
        LaunchApp.AppRunner runner = openSelector(false);
        PostFlowTest.pick(runner, photos[1]);   // B.jpg is the newest, at grid position 0
        Activity selector = runner.current;
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        ArrayList<?> picked = (ArrayList<?>) shadowOf(selector).getResultIntent().getSerializableExtra("select_result2");
        assertEquals(photos[1], ((ImageItem) picked.get(0)).getPath());
    }
}
