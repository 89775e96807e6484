/*
 * Exercises the Room database two ways: through BadgeNumberDao directly and through the
 * BadgeNumberManager singleton. DAO calls run on a worker thread via offMain, while manager
 * callbacks are waited for by idling the main looper between sleeps. Each test is followed by
 * closing the database and calling AppDatabase.destroy.
 */
package com.elbevik.app.child.common.db;

import android.os.Looper;

import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.modules.common.cache.BadgeNumberManager;
import com.elbevik.app.child.modules.common.cache.Callback;
import com.elbevik.app.child.modules.common.dao.BadgeNumberDao;
import com.elbevik.app.child.modules.common.model.BadgeNumber;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Room database opens; the badge table keeps the counts that CoreDataService hands to BadgeNumberManager. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @After
    public void tearDown() {
        AppDatabase.getDatabase(ChildApplication.application).close();
        AppDatabase.destroy();
    }

    /**
     * A new single-thread executor serves each call. get() blocks the test until the work finishes
     * and rethrows any failure wrapped in ExecutionException.
     */
    private static <T> T offMain(Callable<T> work) throws Exception {
        // Room refuses queries on the main thread
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    @Test
    public void badgeRowRoundTrips() throws Exception {
        final BadgeNumberDao dao = AppDatabase.getDatabase(ChildApplication.application).getBadgeNumberDao();
        // The notice category maps to TYPE_HOME_TZ, with a starting count of 3.
        final BadgeNumber notice = BadgeNumber.getBadgeNumber("510001", CategoryEnum.NOTICE.getValue(), 3);
        assertEquals(BadgeNumber.TYPE_HOME_TZ, notice.getType());
        int count = offMain(new Callable<Integer>() {
            @Override
            public Integer call() {
                dao.insert(notice);
                // updateCount adds to the stored count, as the next check shows: 3 plus 2 gives 5.
                dao.updateCount(notice.getType(), "510001", 2);
                return dao.getCount(notice.getType(), "510001");
            }
        });
        assertEquals(5, count);
        int total = offMain(new Callable<Integer>() {
            @Override
            public Integer call() {
                // The total over the home-nav category range with parent-dot display is also 5, so
                // the notice row alone falls inside that range and mode.
                return dao.getTotalCount(BadgeNumber.CATEGORY_NAV_HOME_MIN, BadgeNumber.CATEGORY_NAV_HOME_MAX,
                        BadgeNumber.DISPLAY_MODE_ON_PARENT_DOT, "510001");
            }
        });
        assertEquals(5, total);
    }

    @Test
    public void unknownModuleHasNoBadge() {
        // A module value with no mapping, such as -7, yields no badge at all.
        assertNull(BadgeNumber.getBadgeNumber("510001", -7, 1));
    }

    @Test
    public void managerStoresAndReadsUnreadCounts() throws Exception {
        // the manager is a process-wide singleton: point it at this test's database, not an earlier test's
        java.lang.reflect.Field dao = BadgeNumberManager.class.getDeclaredField("badgeNumberDao");
        dao.setAccessible(true);
        dao.set(BadgeNumberManager.getInstance(), AppDatabase.getDatabase(ChildApplication.application).getBadgeNumberDao());
        final Boolean[] saved = {null};
        final Integer[] read = {null};
        BadgeNumberManager.getInstance().saveBadgeNumbers(Arrays.asList(
                BadgeNumber.getBadgeNumber("510001", CategoryEnum.ATTENDANCE.getValue(), 4),
                BadgeNumber.getBadgeNumber("510001", CategoryEnum.MESSAGE_ACTIVITY.getValue(), 1)),
                new Callback<Boolean>() {
                    @Override
                    public void onResult(Boolean ok) {
                        saved[0] = ok;
                    }
                });
        // Up to 100 rounds of a 20 ms sleep and a main-looper idle, about two seconds, wait for
        // the save callback to arrive.
        for (int i = 0; i < 100 && saved[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(saved[0]);
        BadgeNumberManager.getInstance().getBadgeCount(BadgeNumber.TYPE_HOME_KQ, "510001", new Callback<Integer>() {
            @Override
            public void onResult(Integer count) {
                read[0] = count;
            }
        });
        for (int i = 0; i < 100 && read[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Of the two rows saved, the attendance row with count 4 is the one read back under
        // TYPE_HOME_KQ.
        assertEquals(Integer.valueOf(4), read[0]);
    }
}
