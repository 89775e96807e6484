/*
 * A local broadcast sent through AppUtil.sendBroadcast reaches a registered BaseBroadcastReceiver
 * subclass, which records the module and the bundle's id. Two sends are made, one with a bundle
 * and one with null, and only the first must arrive.
 */
package com.elbevik.app.child.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** AppUtil.sendBroadcast reaches a BaseBroadcastReceiver with action, module and data; a send with no data is dropped. */
@RunWith(RobolectricTestRunner.class)
public class BaseBroadcastReceiverTest {

    @Test
    public void receiverSeesModuleAndDataAndDropsASendWithoutData() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> got = new ArrayList<>();
        String action = ReceiverActionEnum.ACTION_DELETE_IMAGE.getAction();
        // The anonymous receiver only appends "module:id", so a callback for the null-bundle send
        // would either add a second entry or fail on bundle.getString.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BaseBroadcastReceiver() {
            @Override
            public void onBroadcastReceived(String action, String module, Bundle bundle) {
                got.add(module + ":" + bundle.getString("id"));
            }
        }, new IntentFilter(action));
        Bundle bundle = new Bundle();
        bundle.putString("id", "p1");
        AppUtil.sendBroadcast(context, ReceiverActionEnum.ACTION_DELETE_IMAGE, ReceiverModuleEnum.RECV_MUDULE_DELETE_IMAGE, bundle);
        AppUtil.sendBroadcast(context, ReceiverActionEnum.ACTION_DELETE_IMAGE, ReceiverModuleEnum.RECV_MUDULE_DELETE_IMAGE, null);
        // LocalBroadcastManager hands its deliveries to the main thread's handler, so nothing
        // reaches the receiver until the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // A single entry, module.delete.image with id p1, shows the null-data send never reached
        // onBroadcastReceived.
        assertEquals("[module.delete.image:p1]", got.toString());
    }
}
