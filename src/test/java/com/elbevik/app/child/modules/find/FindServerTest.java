/*
 * Drives FindApi directly against the backend replacement, with no screen involved, to check the
 * server rules of the parenting articles and the child activities. It covers comment counts that
 * follow adds and deletes, a second join that is refused, and a like and a comment that show up in
 * the entry list. Each call is handed a VideoClassServerTest.Answer cast to a raw ApiCallback;
 * await blocks until that callback fires, so the calls run strictly one after another.
 */
package com.elbevik.app.child.modules.find;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.find.manager.FindApi;
import com.elbevik.app.child.modules.find.model.ChildActivities;
import com.elbevik.app.child.modules.find.model.ChildActivitiesDetailsList;
import com.elbevik.app.child.modules.find.model.ChildActivitiesUpload;
import com.elbevik.app.child.modules.find.model.EduDetailsList;
import com.elbevik.app.child.modules.find.model.EduList;
import com.elbevik.app.child.modules.videoclass.VideoClassServerTest.Answer;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.PageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** The find commands as FindApi sends them, answered by the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@SuppressWarnings({"unchecked", "rawtypes"})
public class FindServerTest {

    private BackendServer server;
    private FindApi api;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // reset restores the seeded tables for each test, so rows added by another test cannot
        // change counts such as Plnum.
        server.reset();
        ChildApplication.application = RuntimeEnvironment.getApplication();
        api = new FindApi();
        // zhangwei / 13900000001, parent of 张小明, stored as the login does
        AccountPreferences.saveAccount(RuntimeEnvironment.getApplication(), JSON.parseObject(
                server.account(server.user("420001"), server.user("330001")).toJSONString(), Account.class), false);
    }

    /** The parenting list, then a comment added and deleted moves the comment count. */
    @Test
    public void eduArticleListAndComments() {
        Answer<PageInfo<EduList>> list = new Answer<>();
        // Page 1 of the list; the seeded data holds two articles, as the size check below expects.
        api.getEduList("t", 0, "420001", 1, (ApiCallback) list);
        EduList article = list.await().getList().get(0);
        assertEquals(2, list.value.getList().size());

        Answer<String> add = new Answer<>();
        api.addEduComment("t", article.getId(), "420001", "很有用", (ApiCallback) add);
        // await returns the new comment's id, which the delete below needs.
        String commentId = add.await();
        Answer<PageInfo<EduDetailsList>> comments = new Answer<>();
        api.getEduCommentList("t", article.getId(), "420001", 1, (ApiCallback) comments);
        assertEquals(1, comments.await().getList().size());
        // Plnum on the server row counts the article's comments: none seeded plus the one added
        // gives 1, and the delete below brings it back to 0.
        assertEquals(1, server.find("eduArticles", "Id", article.getId()).getIntValue("Plnum"));

        Answer<String> del = new Answer<>();
        api.deleteEduComment("t", commentId, article.getId(), (ApiCallback) del);
        // Only completion matters here; the outcome is read from the server table on the next
        // line.
        del.awaitCode();
        assertEquals(0, server.find("eduArticles", "Id", article.getId()).getIntValue("Plnum"));
    }

    /** Joining an activity once, the second join refused; a like and a comment on the entry. */
    @Test
    public void joinActivityOnceLikeAndComment() throws Exception {
        Answer<PageInfo<ChildActivities>> list = new Answer<>();
        api.getActivityList("t", "420001", "S1001", "C1001", 1, (ApiCallback) list);
        ChildActivities activity = list.await().getList().get(0);
        // Before any join the first activity reports DoStatus 0.
        assertEquals(0, activity.getDoStatus());

        ChildActivitiesUpload upload = new ChildActivitiesUpload();
        upload.setActivityId(activity.getId());
        upload.setUserId("420001");
        upload.setContent("今晚一起读了《猜猜我有多爱你》");
        Answer<String> join = new Answer<>();
        api.addDoCompletion("t", JSON.toJSONString(upload), (ApiCallback) join);
        String entryId = join.await();
        Answer<String> twice = new Answer<>();
        // The same upload, with the same ActivityId and UserId, is sent again; await still
        // returns, and the refusal text arrives in message instead of a value.
        api.addDoCompletion("t", JSON.toJSONString(upload), (ApiCallback) twice);
        twice.await();
        assertEquals("您已参加过该活动", twice.message);

        Answer<String> like = new Answer<>();
        // The like and the comment come from account 510001, not from the parent who joined, and
        // they target the entry id returned by the accepted join.
        api.praiseTopicDebate("t", entryId, "510001", 1, (ApiCallback) like);
        // The like call answers with the string "1".
        assertEquals("1", like.await());
        Answer<String> comment = new Answer<>();
        api.addMicroblogReply("t", "510001", "读得真好", entryId, "", 0, (ApiCallback) comment);
        comment.awaitCode();

        Answer<PageInfo<ChildActivitiesDetailsList>> entries = new Answer<>();
        api.getActivityDetailList("t", activity.getId(), "420001", 1, (ApiCallback) entries);
        // Only the single accepted join created an entry, so index 0 is that entry; its like count
        // and comment list reflect the two calls above.
        ChildActivitiesDetailsList entry = entries.await().getList().get(0);
        assertEquals(1, entry.getZanNumber());
        assertEquals(1, entry.getCommentlist().size());
    }
}
