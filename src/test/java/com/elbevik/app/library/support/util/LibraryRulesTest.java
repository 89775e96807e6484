/*
 * Pins library behaviour the screens depend on: DateUtil formatting and strict parsing, the
 * ClickUtil fast-click window, StringUtil form checks, and the order in which BaseAbstractActivity
 * calls its hooks. Hooks records each hook it overrides as it runs, and the last test compares
 * that record with the expected order.
 */
package com.elbevik.app.library.support.util;

import android.os.Bundle;
import android.os.Looper;

import com.elbevik.app.child.R;
import com.elbevik.app.library.base.BaseAbstractActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library rules that the screens rest on: dates they show, the fast-click guard, form checks, set-up order. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

    @Test
    public void datesShownOnScreens() {
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s, giving "01:02:05"; 65000 ms is 1 min 5 s,
        // giving "01:05", so the hours are left out below one hour.
        assertEquals("01:02:05", DateUtil.formatTime(3725000L));
        assertEquals("01:05", DateUtil.formatTime(65000L));
        Calendar day = Calendar.getInstance();
        assertEquals("今天", DateUtil.formatDayText(DateUtil.format(day.getTime(), DateUtil.DEFAULT_PATTERN)));
        day.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals("昨天", DateUtil.formatDayText(DateUtil.format(day.getTime(), DateUtil.DEFAULT_PATTERN)));
        // 2024 is a leap year, so 29 February parses and formats back unchanged, while 30 February
        // gives null instead of rolling over into March.
        assertNull("no 30 February", DateUtil.parseDate("2024-02-30", "yyyy-MM-dd"));
        assertNotNull(DateUtil.parseDate("2024-02-29", "yyyy-MM-dd"));
        assertEquals("2024-02-29", DateUtil.format(DateUtil.parseDate("2024-02-29", "yyyy-MM-dd"), "yyyy-MM-dd"));
    }

    @Test
    public void fastClickGuardDropsASecondTapWithinTheInterval() throws Exception {
        // lastClickTime is static, so reflection sets it to 0 to keep an earlier click from making
        // the first check fast.
        java.lang.reflect.Field last = ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        assertFalse(ClickUtil.isFastClick());
        assertFalse("a second check in the same tap passes", ClickUtil.isFastClick());
        // idleFor moves Robolectric's clock ahead by 100 ms, which the test expects to fall inside
        // CLICK_INTERVAL, so this check counts as fast; moving it by CLICK_INTERVAL + 1 ms then
        // ends the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ClickUtil.isFastClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ClickUtil.CLICK_INTERVAL + 1));
        assertFalse(ClickUtil.isFastClick());
    }

    @Test
    public void formChecks() {
        // Eleven digits starting with 1 pass; ten digits, or a leading 2, fail.
        assertTrue(StringUtil.isMobileNumber("13800000001"));
        assertFalse(StringUtil.isMobileNumber("1380000000"));
        assertFalse(StringUtil.isMobileNumber("23800000001"));
        assertTrue(StringUtil.isBlank("  "));
        assertTrue(StringUtil.isEmpty(""));
        // "123456" is rejected, while "Zhang2024", which mixes letters and digits, is accepted.
        assertFalse(StringUtil.isStrongPassword("123456"));
        assertTrue(StringUtil.isStrongPassword("Zhang2024"));
    }

    @Test
    public void baseActivityRunsItsHooksInOrder() {
        // setup() takes the activity through create, start and resume; the recorded list must
        // match the expected hook order exactly, with no extra or missing calls.
        Hooks activity = Robolectric.buildActivity(Hooks.class).setup().get();
        assertEquals(Arrays.asList("layout", "initViews(Bundle)", "initParams", "initView(Bundle)", "initViews", "initData", "initListeners", "setListener"), activity.calls);
    }

    public static class Hooks extends BaseAbstractActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return R.layout.act_app_start;
        }

        @Override
        protected void initViews(Bundle savedInstanceState) {
            // Records "layout" only if a view from act_app_start is already found, which shows
            // that the base class set the layout from getLayoutId before calling the first hook.
            calls.add(findViewById(R.id.iv_start_image) != null ? "layout" : "no layout");
            calls.add("initViews(Bundle)");
        }

        @Override
        public void initParams(Bundle savedInstanceState) {
            calls.add("initParams");
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
            calls.add("initView(Bundle)");
        }

        @Override
        protected void initViews() {
            calls.add("initViews");
        }

        @Override
        protected void initData() {
            calls.add("initData");
        }

        @Override
        protected void initListeners() {
            calls.add("initListeners");
        }

        @Override
        protected void setListener() {
            calls.add("setListener");
        }
    }
}
