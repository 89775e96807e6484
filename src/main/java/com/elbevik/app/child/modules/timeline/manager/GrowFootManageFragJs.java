/*
 * Bridges a web page to native screens for one growth entry: the page calls AppGoGrowthDeatils
 * with a JSON string, which is reposted to the handler's thread, parsed, and turned into a bottom
 * sheet offering view and/or edit. Tapping an item packs the matching URL into a Message for
 * FootManageHandler. The handler opens the detail or edit activity only while its weakly held
 * activity is alive and not finishing. The activity passed in must be a FragmentActivity, because
 * the sheet is shown through its support fragment manager.
 */
package com.elbevik.app.child.modules.timeline.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppJs;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.DialogItemInfo;
import com.elbevik.app.child.modules.timeline.view.activity.EditGrowthAct;
import com.elbevik.app.child.modules.timeline.view.activity.GrowthDetailAct;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.widget.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     JavascriptInterface是H5回调Java方法
 * </pre>
 */
public class GrowFootManageFragJs extends BaseAppJs {
    final String tag = getClass().getSimpleName();
    private Activity activity;
    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that runs
     * the constructor, so both posted Runnables and sent messages run there.
     */
    private Handler handler;

    public GrowFootManageFragJs(Activity activity) {
        this.activity = activity;
        handler = new FootManageHandler(activity, this);
    }

    static final int WHAT_VIEW = 5;
    static final int WHAT_EDIT = 16;

    @JavascriptInterface
    public void AppGoGrowthDeatils(final String paramsjson) {           //查看/编辑页面
        // WebView calls JavaScript interface methods off the UI thread, so the dialog work is
        // handed to the handler's thread instead of being done here.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showGrowthOptions(paramsjson);
            }
        });
    }

    /**
     * Input such as {"Url":"a","EditUrl":"b","CanEdit":true} yields both items; with Url empty and
     * CanEdit false the list is empty and the sheet shows only its footer layout.
     */
    private void showGrowthOptions(String paramsjson) {
        JSONObject jsonobj = null;
        // Malformed JSON is swallowed here and reported as a toast by the null check below.
        try {
            jsonobj = JSONObject.parseObject(paramsjson);
        } catch (Exception e) {
        }

        if (jsonobj == null) {
            ToastUtil.show(activity, "参数错误", false);
            return;
        }

        final String detailurl = jsonobj.getString("Url");      //查看
        String editurl = jsonobj.getString("EditUrl");          //编辑
        boolean hasurl = !TextUtils.isEmpty(detailurl);

        boolean canEdit = false;
        // A missing or unreadable CanEdit flag leaves editing off, and the failure is ignored.
        try {
            canEdit = jsonobj.getBoolean("CanEdit");
        } catch (Exception err) {
        }

        // Items are added view first, then edit, but the click handler matches by label text
        // rather than by position.
        List<DialogItemInfo> datas = new ArrayList<>();
        if (hasurl) {
            datas.add(new DialogItemInfo(R.color.common_color_333333, "查看", 0, 0));
        }

        if (canEdit) {
            datas.add(new DialogItemInfo(R.color.common_color_333333, "编辑", 0, 0));
        }

        showOptionDialog(datas, detailurl, editurl);
    }

    private void showOptionDialog(List<DialogItemInfo> datas, final String detailurl, final String edit) {
        CommonFragmentDialog
                .newInstance()
                .setIsListHolder(true)
                .setData(datas)
                .setFooterView(R.layout.dialog_bottom_cancle)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object data, BaseFragmentDialog dialogFragment) {
                        Message message = handler.obtainMessage();

                        String clicktext = null;
                        try {
                            clicktext = ((DialogItemInfo) data).getText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // An item without text returns before the dismiss below, so the dialog
                        // stays open.
                        if (TextUtils.isEmpty(clicktext)) return;
                        String s = (String) clicktext;

                        // These labels must match the ones added in showGrowthOptions exactly, or
                        // a tap only dismisses the sheet.
                        if ("查看".equals(s)) {
                            message.what = WHAT_VIEW;
                            Bundle bundle = new Bundle();
                            message.obj = detailurl;
                            message.setData(bundle);
                            handler.sendMessage(message);
                        } else if ("编辑".equals(s)) {
                            message.what = WHAT_EDIT;
                            // This is null when CanEdit is true but EditUrl is absent; the handler
                            // then skips launching.
                            message.obj = edit;
                            handler.sendMessage(message);
                        }

                        dialogFragment.dismiss();
                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialogFragment, View v) {
                        if (v.getId() == R.id.btn_action_cancel) {
                            dialogFragment.dismiss();
                        }
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .show(((FragmentActivity) activity).getSupportFragmentManager());
    }

    /**
     * 内存泄露处理
     */
    private static class FootManageHandler extends Handler {
        private WeakReference<Activity> activityRef;

        /**
         * Only the activity is kept, and only weakly, so queued messages do not keep a destroyed
         * activity in memory; the js argument is not stored.
         */
        public FootManageHandler(Activity activity, GrowFootManageFragJs js) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();

            // Messages that arrive after the activity is collected or while it is finishing are
            // dropped silently.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            if (msg.what == WHAT_VIEW) {
                GrowthDetailAct.start(activity, (String) msg.obj, false);
            } else if (msg.what == WHAT_EDIT) {
                String obj = (String) msg.obj;
                if (!StringUtil.isEmpty(obj))
                    EditGrowthAct.launch(activity, obj);
            }
        }
    }
}
