/*
 * Shows CommonFragmentDialog instances through a FragmentActivity's support fragment manager under
 * Robolectric. One test shows two dialogs in turn and checks that the second replaces the first;
 * the other builds a list dialog with a head view, taps a row and checks what the click listener
 * is given. Each show is followed by idling the main looper, because the fragment transaction and
 * the dialog's showing run as posted work.
 */
package com.elbevik.app.child.common.widget.dialogfrag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.app.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shared dialogs go through DialogQueue (a new one replaces the shown one), and a list dialog with a head reports the row's own index. */
@RunWith(RobolectricTestRunner.class)
public class DialogQueueTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own activity, already
     * driven through setup().
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void aNewDialogDismissesTheShownOneAndShowsNext() {
        CommonFragmentDialog first = CommonFragmentDialog.newInstance();
        CommonFragmentDialog second = CommonFragmentDialog.newInstance();
        first.show(activity.getSupportFragmentManager());
        // Without idling, the posted transaction has not run yet and getDialog() would have no
        // showing dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.getDialog().isShowing());

        second.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        // The first dialog's own isShowing flag is off, while the second has both its flag and its
        // Dialog showing.
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        assertTrue(second.getDialog().isShowing());
    }

    @Test
    public void listDialogWithHeadReportsTheRowIndexAndItem() {
        final List<Object> clicked = new ArrayList<>();
        TextView head = new TextView(activity);
        head.setText("选择");
        CommonFragmentDialog dialog = CommonFragmentDialog.newInstance()
                .setIsListHolder(true)
                .setHeadView(head)
                .setData(new ArrayList<>(Arrays.asList(new DialogItemInfo(Color.BLACK, "拍照", 0, 0),
                        new DialogItemInfo(Color.BLACK, "相册", 0, 0))))
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object item, BaseFragmentDialog d) {
                        clicked.add(position);
                        clicked.add(((DialogItemInfo) item).getText());
                    }
                });
        dialog.setIsAddQueue(false);
        dialog.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = dialog.getDialog().findViewById(R.id.dialog_list);
        // ListView position 2 counts the head view at position 0, so it is the second data row;
        // the listener must get index 2 - 1 = 1 and that row's item.
        list.performItemClick(null, 2, 0);
        assertEquals("[1, 相册]", clicked.toString());
    }
}
