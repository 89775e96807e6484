/*
 * Drives PersonInfoManager's profile writes against a started and reset BackendServer, then reads
 * the profile back through GetUserInfoMation to check that each write was stored. setUp points
 * ChildApplication at the Robolectric application, builds the manager and saves the server's
 * account for user 420002 with child 330002 before any test runs. Each test sends one call, waits
 * on its Answer, and only then sends the next. The reload at the end of each test therefore sees
 * every earlier write. Refused writes are checked by waiting on the Answer and reading its message
 * instead of its code.
 */
package com.elbevik.app.child.modules.personinfo;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.model.AccountDetail;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.notice.NoticeServerTest.Answer;
import com.elbevik.app.child.modules.personinfo.manager.PersonInfoManager;
import com.elbevik.app.child.modules.personinfo.model.AddressObj;
import com.elbevik.app.child.modules.personinfo.model.UserPhoto;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** The profile commands as PersonInfoManager sends them (and the profile read GetUserInfoMation), answered by the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonInfoServerTest {

    private BackendServer server;
    private PersonInfoManager api;

    @Before
    public void setUp() throws Exception {
        // reset() runs before every test, so each one starts from the same server state rather
        // than the one left by a previous test's writes.
        server = BackendServer.start();
        server.reset();
        // Set before the manager is constructed and the account saved, which follow in this order.
        ChildApplication.application = RuntimeEnvironment.getApplication();
        api = new PersonInfoManager();
        // 赵丽 logged in as the mother of 赵小红, whose profile she edits
        AccountPreferences.saveAccount(RuntimeEnvironment.getApplication(), JSON.parseObject(server.account(server.user("420002"),
                server.user("330002")).toJSONString(), Account.class), false);
    }

    /**
     * Posts GetUserInfoMation for the given user with userex set to yes, blocks on the Answer
     * until the server replies, and returns the parsed AccountDetail; the tests call it before and
     * after writes to compare stored fields.
     */
    private AccountDetail reload(String userId) {
        JSONObject params = new JSONObject();
        params.put("usercode", userId);
        params.put("userex", "yes");
        Answer<AccountDetail> detail = new Answer<>();
        new WebApiClient().postEventJson("t", "GetUserInfoMation", params, new TypeToken<ApiResponse<AccountDetail>>() {
        }, detail);
        return detail.await();
    }

    /** Sex, blood, birthday and the dream text are stored and show after reload; a future birthday is refused. */
    @Test
    public void profileChangesShowAfterReload() {
        AccountDetail before = reload("330002");
        assertEquals("赵小红", before.getTrueName());
        // The logged-in parent 420002 heads the child's family list.
        assertEquals("420002", before.getFamilyList().get(0).getId());
        Answer<String> sex = new Answer<>();
        // Each flag pairs with the value after it: change sex to 1, change blood to A型, leave the
        // birthday unchanged (false, null).
        api.updateUserExtension("t", "330002", true, 1, true, "A型", false, null, sex);
        // Result code 1 is what every accepted write in these tests returns.
        assertEquals(1, sex.awaitCode());
        Answer<String> dream = new Answer<>();
        api.updateUserNote("t", "330002", "当一名医生", dream);
        assertEquals(1, dream.awaitCode());
        AccountDetail after = reload("330002");
        assertEquals(1, after.getSex());
        assertEquals("A型", after.getBlood());
        assertEquals("当一名医生", after.getDream());
        Answer<String> future = new Answer<>();
        // Only the birthday flag is set, and year 2999 lies ahead, so the server refuses; await()
        // returns once the error arrives and the error body is in message.
        api.updateUserExtension("t", "330002", false, 0, false, null, true, "2999-01-01", future);
        future.await();
        assertEquals("生日错误", future.message);
    }

    /** Regions come from GetAreaList; the address and the feature tags are stored; an address without a province is refused. */
    @Test
    public void addressAndFeatures() {
        JSONObject version = new JSONObject();
        version.put("version", 0);
        // The sync variant returns the response on the calling thread, so no Answer is needed.
        ApiResponse<AddressObj> areas = new WebApiClient().postEventJsonSync("t", "GetAreaList", version, new TypeToken<ApiResponse<AddressObj>>() {
        });
        assertEquals("江苏省", areas.getValue().getPrvList().get(1).getPrvname());
        Answer<String> address = new Answer<>();
        // Each region name is followed by its code (province, city, district), then the street and
        // a final flag.
        api.updateUserAddress("t", "330002", "江苏省", "320000", "苏州市", "320500", "姑苏区", "320508", "人民路1号", "1", address);
        assertEquals(1, address.awaitCode());
        Answer<String> empty = new Answer<>();
        // With all six region fields empty the call is refused with 请选择省份.
        api.updateUserAddress("t", "330002", "", "", "", "", "", "", "人民路1号", "1", empty);
        empty.await();
        assertEquals("请选择省份", empty.message);
        Answer<List<String>> labels = new Answer<>();
        api.getProfileLabels("t", labels);
        Answer<String> tags = new Answer<>();
        // The first profile label joined with a custom one by |; the reload expects two entries
        // back, so the first label must be 活泼开朗.
        api.updateUserFeature("t", "330002", labels.await().get(0) + "|爱跳舞", "1", 1, "330002", tags);
        assertEquals(1, tags.awaitCode());
        AccountDetail after = reload("330002");
        assertEquals("姑苏区", after.getCountyName());
        assertEquals(Arrays.asList("活泼开朗", "爱跳舞"), after.getTeDianList());
    }

    /** Family photos are added, listed, one becomes the cover, one is deleted. */
    @Test
    public void familyPhotos() {
        Answer<List<UserPhoto>> added = new Answer<>();
        // Two URLs joined by | add two photos in one call, and the answer lists one entry for
        // each.
        api.addFamilyPhoto("t", server.baseUrl() + "/files/a.jpg|" + server.baseUrl() + "/files/b.jpg", "330002", added);
        assertEquals(2, added.await().size());
        Answer<PageInfo<UserPhoto>> list = new Answer<>();
        api.getFamilyPhotos("t", "330002", "2", 1, 16, "1", 1, "330002", list);
        List<UserPhoto> photos = list.await().getList();
        assertEquals(2, photos.size());
        Answer<String> cover = new Answer<>();
        // Gives the second listed photo the image c.jpg; the reload below expects that URL as the
        // cover.
        api.updateFamilyPhoto("t", photos.get(1).getId(), "330002", server.baseUrl() + "/files/c.jpg", cover);
        assertEquals(1, cover.awaitCode());
        Answer<String> removed = new Answer<>();
        api.removeFamilyPhoto("t", photos.get(0).getId(), removed);
        assertEquals(1, removed.awaitCode());
        AccountDetail after = reload("330002");
        // Two added minus one removed leaves one photo, and it is the one changed to c.jpg.
        assertEquals(1, after.getUserFamilyPhotoCount());
        assertEquals(server.baseUrl() + "/files/c.jpg", after.getUserFamilyPhotoCover());
    }
}
