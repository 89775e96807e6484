/*
 * Hosts a web page for editing a growth entry and answers its JavaScript bridge calls with native
 * screens. When the page calls selectImage, the screen asks for camera and storage permission with
 * request code 6. Once granted, it opens the image selector with request code 4, and the chosen
 * images go to the presenter; each URL the presenter reports is handed back to the page through
 * uploadImage. When the page calls goEvaluate, the screen turns its JSON into appraisal items,
 * keeps the page's callback and opens the teacher appraisal screen, whose OK result with code 273
 * triggers that callback. Back presses first ask the page, through saveState, whether unsaved work
 * exists.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPWebViewActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.appraise.model.Appraise;
import com.elbevik.app.child.modules.appraise.model.AppraiseDate;
import com.elbevik.app.child.modules.appraise.model.AppraiseDetail;
import com.elbevik.app.child.modules.appraise.view.activity.AppraiseEditTeacherAct;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.BXHImageSelectorAct;
import com.elbevik.app.child.modules.timeline.presenter.PublishContract;
import com.elbevik.app.child.modules.timeline.presenter.PublishPresenter;
import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑成长页面
 */

public class EditGrowthAct extends BaseAppMVPWebViewActivity<PublishPresenter> implements PublishContract.PublishView {


    /**
     * Callback from the most recent goEvaluate call, kept until the appraisal screen returns so
     * the page can be told the outcome. It is null until the first goEvaluate call, and each later
     * call replaces it.
     */
    private CallBackFunction responseCallback;
    /**
     * Created once in initData and reused by every goEvaluate call, which overwrites its title
     * type and Unix value before each launch.
     */
    private AppraiseDate appraiseDate;
    /**
     * Rebuilt from scratch on each goEvaluate call and handed to the appraisal screen.
     */
    private ArrayList<Appraise> appraises = new ArrayList<>();
    @Override
    public PublishPresenter createPresenter() {
        return initPresenter();
    }

    /**
     * The page URL and the title string both travel as intent extras, and the title is read from a
     * string resource.
     */
    public static void launch(Activity context, String webUrl) {
        Intent intent = new Intent(context, EditGrowthAct.class);
        intent.putExtra("extra.webUrl", webUrl);
        Log.d("EditGrowthAct","url:"+webUrl);
        intent.putExtra("extra.webTitle", context.getString(R.string.editgrowth_text));
        context.startActivity(intent);

    }

    @Override
    protected void initData(){
        // Runs the base setup first, then creates appraiseDate, which the goEvaluate handler
        // writes to without a null check.
        super.initData();
        appraiseDate = new AppraiseDate();
    }

    /**
     * 设置相关监听
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        mWebView.registerHandler("selectImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's data and callback are ignored here. Image URLs reach the page later
                // and separately, through showImageUrl.
                requestImagePermission(6);
            }
        });
        mWebView.registerHandler("goEvaluate", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try{
                // The callback is stored before parsing starts, so it stays set even if a later
                // step fails or the list turns out to be empty.
                responseCallback = function;
                JSONObject jsonObject = JSONObject.parseObject(data);
                // A missing or non-numeric TitleType makes parseInt throw. The catch below then
                // logs it, and no screen is opened.
                appraiseDate.setTitleType(Integer.parseInt(jsonObject.getString("TitleType")));
                appraiseDate.setUnix(jsonObject.getString("Unix"));
                String classcode = jsonObject.getString("ClassCode");
                String oldClassCode = jsonObject.getString("oldClassCode");
                String buserids = jsonObject.getString("buserids");
                String gradeCodeGBK = jsonObject.getString("gradeCodeGBK");
                String templatePageId = jsonObject.getString("templepageId");//页面id
                ArrayList<AppraiseDetail> evalList =(ArrayList<AppraiseDetail>) JSONArray.parseArray(jsonObject.getString("evalList"),AppraiseDetail.class);
                // A missing or empty list stops here with a warning toast, so the appraisal screen
                // is never opened without items.
                if (evalList==null||evalList.size()==0){
                    showToast(CommonToast.ToastType.WARNING, getString(R.string.appraise_edit_empty_tip));
                    return;
                }
                //封装评价项目
                String title = "";
                if (evalList!=null&&evalList.size()>0) {
                    // Cleared so that items from an earlier goEvaluate call do not carry over into
                    // this one.
                    appraises.clear();
                    // The first element holds only the title and is removed before conversion. For
                    // example, a four-element list yields the title from element 0 and three
                    // Appraise items; a one-element list yields a title and no items.
                    title=evalList.get(0).getTitle();
                    evalList.remove(0);
                    for (AppraiseDetail appraiseDetail:evalList){
                        //封装评价Title数据
                        Appraise appraise = new Appraise(appraiseDetail.getId(),
                                appraiseDetail.getParentId(),
                                appraiseDetail.getParentName(),
                                appraiseDetail.getName(),
                                appraiseDetail.getGradeGBK(),
                                appraiseDetail.getTerm(),
                                appraiseDetail.getSchool(),
                                appraiseDetail.getSort(),
                                appraiseDetail.getType(),
                                appraiseDetail.getUserType(),
                                appraiseDetail.getMonth(),
                                appraiseDetail.getStatus(),
                                appraiseDetail.getBgImg(),
                                appraiseDetail.getCreateDate(),
                                appraiseDetail.getUpdateDate(),
                                StringUtil.parseInt((Object) appraiseDetail.getStarCount()));
                        appraises.add(appraise);
                    }
                }else {
                   title="";
                }
                //跳转至评价页面
                AppraiseEditTeacherAct.start(EditGrowthAct.this,appraiseDate,classcode,oldClassCode,buserids,gradeCodeGBK,appraises,title,templatePageId);
                } catch (Exception e) {
                    // Any parsing or launch failure is only logged, and the page gets no reply.
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK ) {
            if(requestCode==4){
                if (data != null) {
                    // The selector returns its picks under "select_result2", and only a non-empty
                    // list is passed to the presenter.
                    ArrayList mSelectResult = (ArrayList) data.getSerializableExtra("select_result2");
                    if (mSelectResult != null && mSelectResult.size() > 0) {
                        getPresenter().onImagesCompressed(mSelectResult);
                    }
                }
            }else if(requestCode == 273) {
                // Replies on the callback saved by the last goEvaluate call.
                notifyJsCallback(responseCallback, true, "goEvaluate");
            }
        }
    }

    @Override
    public void showImageUrl(String imageUrl) {
        // Each uploaded image URL is pushed to the page's uploadImage handler, and the page's
        // reply is only logged.
        mWebView.callHandler("uploadImage", imageUrl, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.d(TAG, "图片上传成功:"+data);

            }
        });
    }

    @Override
    protected String[] getRegisterHandlers() {
        // These must match the handler names registered in initEvent.
        return new String[]{"selectImage","goEvaluate"};
    }

    @Override
    protected String[] getCallHandlers() {
        // These must match the page handlers this screen calls: uploadImage in showImageUrl and
        // saveState in checkSaveStateAndExit.
        return new String[]{"uploadImage","saveState"};
    }

    @Override
    protected int[] getHandlerFlags() {
        return new int[]{2, 0};
    }

    @Override
    protected void onBackAction() {
        // Back presses do not close the screen directly. The page decides, through
        // checkSaveStateAndExit.
        checkSaveStateAndExit();
    }

    private void checkSaveStateAndExit() {
        // Once the screen is finishing, the page is not asked again.
        if(isFinishing())
            return;

        mWebView.callHandler("saveState", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // An empty reply leaves the screen open with no dialog.
                if(TextUtils.isEmpty(data)){
                    return;
                }

                // The reply "1" opens the save prompt, and any other non-empty reply closes the
                // screen.
                if(data.equals("1")){
                    showSaveDialog();
                } else {
                    if (EditGrowthAct.this.mWebView.canGoBack()) {
                        finish();
                    }
                    finish();
                }
            }
        });
    }

    /**
     * The cancel button, labelled as giving up, dismisses the dialog and closes the screen. The
     * confirm button, labelled save, only dismisses it and leaves the user on the page.
     */
    private void showSaveDialog(){
        // set header view
        DialogView dialogView = new DialogView(mAppContext);
        View headerView = dialogView.getHeaderView(true, null, false, R.mipmap.int_elastic);
        View contentView = new DialogView(mAppContext).getContentView(getString(R.string.editgrowth_save_content), true);
        View footerView = new DialogView(this).getFooterView(true,false,getString(R.string.editgrowth_giveup), getString(R.string.common_btn_text_save),"");
        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headerView)
                .setFooterView(footerView)
                .setBackgroundResource(R.mipmap.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                EditGrowthAct.this.finish();
                                break;
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .setMargin(15)
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());

    }

    public PublishPresenter initPresenter() {
        // Account fields are read from stored preferences at presenter creation and passed to
        // PublishPresenter once.
        Account account = AccountPreferences.loadAccount(mAppContext);
        PublishPresenter publishPresenter = new PublishPresenter(this, mAppContext,
                account.getUserId(), account.getSchoolCode(),
                account.getUserAccountType(), account.getFamilyStudentUserId());
        return publishPresenter;
    }

    /**
     * 请求图片的读取权限（相机权限 + sd卡读取权限）
     */
    public void requestImagePermission(int requestCode) {
        // No permission request is made while the screen is finishing.
        if (!isFinishing()) {
            requestNeedPermission(getString(R.string.permission_app_photo),
                    requestCode, CommonConst.PERMISSION_CAMERA_STORAGE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The storage check runs before the request code is checked, so any granted request shows
        // the tip when storage is unavailable.
        if (!FileUtil.isSdCardAvailable(mAppContext)) {
            showTip(getString(R.string.sd_card_not_available));
            return;
        }
        // The selector opens only for request code 6, and only when every permission in
        // PERMISSION_CAMERA_STORAGE was granted. A partial grant opens nothing.
        if (requestCode == 6 && perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
            Intent intent = new Intent(this, BXHImageSelectorAct.class);
            intent.putExtra("show_camera", true);
            // Up to nine images may be picked, with the camera shown and compression on. Both the
            // image root and the compression output use the same temp folder.
            intent.putExtra("max_select_count", 9);
            intent.putExtra("select_count_mode", 0);
            intent.putExtra("edit_image", true);
            intent.putExtra("extra.imageRootDir", "medias/image/temp/");
            intent.putExtra("select_show_original", false);
            intent.putExtra("extra_enable_compress", true);
            intent.putExtra("edit_show_clip",false);
            intent.putExtra("extra_edit_clip_crop_x",1.0f);
            intent.putExtra("extra_edit_clip_crop_y",1.0f);
            intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
            // Request code 4 is the one onActivityResult matches to read the selection.
            startActivityForResult(intent,4);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial only shows the permission explanation. It does not request again.
        showTip(getString(R.string.permission_app_photo));
    }

    @Override
    public void showToast(CommonToast.ToastType type, String message) {
        // Toasts use the shared CommonToast style, including the empty-list warning from
        // goEvaluate.
        CommonToast.showToast(this, type, message);
    }
}
