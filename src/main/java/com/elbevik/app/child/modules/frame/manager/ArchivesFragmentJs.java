/*
 * Bridges a web page to native screens for growth records. Methods marked JavascriptInterface are
 * called from page script and hand their work to ArchivesHandler, so activities and dialogs are
 * opened on the handler's thread rather than the script's. AppGoGrowthDeatils parses a JSON
 * payload and shows an action sheet whose choices post further messages. The handler then opens
 * the detail, add or edit screen, or asks for delete confirmation. Confirming a delete only sends
 * a local broadcast carrying the growth id.
 */
package com.elbevik.app.child.modules.frame.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppJs;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.DialogItemInfo;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.timeline.view.activity.EditGrowthAct;
import com.elbevik.app.child.modules.timeline.view.activity.GrowthAddAct;
import com.elbevik.app.child.modules.timeline.view.activity.GrowthDetailAct;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.widget.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ArchivesFragmentJs extends BaseAppJs {
    final String TAG = this.getClass().getSimpleName();
    /**
     * Message codes read by ArchivesHandler. WHAT_DELETE and WHAT_REMOVE lead to the same
     * confirmation dialog.
     */
    static final int WHAT_VIEW = 5;
    static final int WHAT_ADD = 7;
    static final int WHAT_DELETE = 8;
    static final int WHAT_REMOVE = 9;
    static final int WHAT_EDIT = 16;


    private Activity activity;
    private Handler handler;

    /**
     * Handler() binds to the looper of the thread running this constructor, so that thread needs
     * one, normally the main thread.
     */
    public ArchivesFragmentJs(Activity activity) {
        this.activity = activity;
        handler = new ArchivesHandler(activity, this);
    }

    //======================================== JsBridge ========================================

    public void openGrowthDetail(Message msg, Activity context) {
        // Reads the bundle built for WHAT_VIEW. The third argument to GrowthDetailAct.start is
        // true only when UserId equals LoginUserId.
        Bundle bundle = msg.getData();
        String userId = bundle.getString("UserId");
        String loginUserId = bundle.getString("LoginUserId");
        GrowthDetailAct.start(context, bundle.getString("Url"), userId.equals(loginUserId));
    }

    @JavascriptInterface
    public void AppGoAddGrowth() {
        // Only queues WHAT_ADD; the handler builds the add-page address.
        Message msg = handler.obtainMessage();
        msg.what = WHAT_ADD;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void AppGoGrowthDeatils(final String data) {
        // Posts a Runnable rather than a message, so JSON parsing and the dialog run on the
        // handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showGrowthActions(data);
            }
        });
    }

    @JavascriptInterface
    public void RemoveGrowth(String growthId) {
        // Skips the action sheet and goes straight to delete confirmation. The handler ignores an
        // empty id.
        Message msg = handler.obtainMessage();
        msg.what = WHAT_REMOVE;
        msg.obj = growthId;
        handler.sendMessage(msg);
    }

    private static class ArchivesHandler extends Handler {
        private WeakReference<Activity> activityRef;
        private WeakReference<ArchivesFragmentJs> jsRef;

        public ArchivesHandler(Activity activity, ArchivesFragmentJs js) {
            activityRef = new WeakReference<>(activity);
            jsRef = new WeakReference<>(js);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity is collected or finishing are dropped with
            // no action.
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                if (msg.what == WHAT_VIEW) {
                    ArchivesFragmentJs js = jsRef.get();
                    if (js != null) {
                        js.openGrowthDetail(msg, activity);
                    }
                } else if (msg.what == WHAT_ADD) {
                    // Opens the add screen at a fixed page address, with the logged-in user's code
                    // appended as a query value.
                    GrowthAddAct.start(activity, "http://www.growth-portal.example/preschool/apph5/addgrowth?loginUserId=" + AccountPreferences.getUserCode(activity), false);
                } else if (msg.what == WHAT_DELETE || msg.what == WHAT_REMOVE) {
                    ArchivesFragmentJs js = jsRef.get();
                    if (js != null) {
                        String growthId = (String) msg.obj;
                        if (!StringUtil.isEmpty(growthId)) {
                            js.showDeleteConfirm(growthId);
                        }
                    }

                } else if (msg.what == WHAT_EDIT) {
                    // The edit screen opens only for a non-empty address taken from the payload's
                    // EditUrl.
                    String editUrl = (String) msg.obj;
                    if (!StringUtil.isEmpty(editUrl)) {
                        EditGrowthAct.launch(activity, editUrl);
                    }
                }
            }
        }
    }

    private void showGrowthActions(String data) {
        JSONObject json = null;
        try {
            // Malformed JSON is swallowed and treated like a null result, so the user gets an
            // error toast and no sheet.
            json = JSONObject.parseObject(data);
        } catch (Exception ignored) {
        }
        if (json == null) {
            ToastUtil.showToast(activity, "参数错误", false);
            return;
        }
        final String userId = json.getString("UserId");
        final String loginUserId = json.getString("LoginUserId");
        final String url = json.getString("Url");
        final String editUrl = json.getString("EditUrl");
        boolean canDelete = json.getBoolean("CanDelete");
        boolean canEdit = json.getBoolean("CanEdit");
        final String growthId = json.getString("GrowthId");
        // Items go in this order: the view entry, then edit if CanEdit is set and EditUrl is
        // non-empty, then delete if CanDelete is set. For example, CanEdit true with an empty
        // EditUrl and CanDelete true gives two items, view and delete.
        List<DialogItemInfo> items = new ArrayList<>();
        items.add(new DialogItemInfo(R.color.common_color_333333, "查看", 0, 0));
        if (canEdit && !StringUtil.isEmpty(editUrl)) {
            items.add(new DialogItemInfo(R.color.common_color_333333, "编辑", 0, 0));
        }
        if (canDelete) {
            items.add(new DialogItemInfo(R.color.common_color_333333, "删除", 0, 0));
        }
        if (items.size() > 0) {
            // The sheet is shown through the support fragment manager, so the activity must be a
            // FragmentActivity or the cast throws.
            CommonFragmentDialog.newInstance()
                    .setFooterView(R.layout.dialog_bottom_cancle)
                    .setIsListHolder(true)
                    .setData(items)
                    .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                        @Override
                        public void onItemClick(int position, Object object, BaseFragmentDialog dialog) {
                            // Items are matched by their label text, so each case string below
                            // must equal a label added above exactly. A label that matches no case
                            // posts nothing but still closes the dialog.
                            String text = null;
                            try {
                                text = ((DialogItemInfo) object).getText();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (TextUtils.isEmpty(text)) {
                                return;
                            }
                            Message msg = handler.obtainMessage();
                            switch (text) {
                                case "查看":
                                    msg.what = WHAT_VIEW;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("UserId", userId);
                                    bundle.putString("LoginUserId", loginUserId);
                                    bundle.putString("Url", url);
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                    break;
                                case "编辑":
                                    msg.what = WHAT_EDIT;
                                    msg.obj = editUrl;
                                    handler.sendMessage(msg);
                                    break;
                                case "删除":
                                    msg.what = WHAT_DELETE;
                                    msg.obj = growthId;
                                    handler.sendMessage(msg);
                                    break;
                                default:
                                    break;
                            }
                            dialog.dismiss();
                        }
                    })
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View v) {
                            switch (v.getId()) {
                                case R.id.btn_action_cancel:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    })
                    .show(((FragmentActivity) activity).getSupportFragmentManager());
        }
    }

    /**
     * Builds the header, content and footer from three separate DialogView instances. Clicks are
     * matched on the cancel_btn and confirm_btn ids.
     */
    public void showDeleteConfirm(String growthId) {
        View headView = new DialogView(activity).getHeaderView(true, null, false, R.mipmap.img_layer1);
        View contentView = new DialogView(activity).getContentView("确定删除成长档案吗?", true);
        View footerView = new DialogView(activity).getFooterView(true, false,
                activity.getString(R.string.cancel),
                activity.getString(R.string.sure),
                "");

        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footerView)
                .setBackgroundResource(R.mipmap.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                // Confirming deletes nothing here. It broadcasts the id under the
                                // HTML5 action and delete-growth module, then closes the dialog.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("growthId", growthId);
                                AppUtil.sendBroadcast(activity, ReceiverActionEnum.ACTION_HTML5, ReceiverModuleEnum.RECV_MUDULE_DEL_GROWTH, bundle);
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .setGravity(Gravity.CENTER)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .show(((FragmentActivity) activity).getSupportFragmentManager());
    }

}
