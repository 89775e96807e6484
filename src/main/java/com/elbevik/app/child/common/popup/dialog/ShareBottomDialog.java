/*
 * Shows a bottom sheet that shares a UmShareBean, either to external platforms in the top grid or
 * inside the app in the bottom grid (school, class entries, copy link). newInstance puts the bean
 * in the arguments, and the chained setters set the flags before the dialog is shown. initView
 * reads the bean, wires both grids and requests storage permissions (code 8); once they are
 * granted, initData builds the item lists from the flags, sizes the grids and init() attaches the
 * adapters. A top-grid tap stores its position and requests permissions again (code 3); on grant,
 * share() picks the platform by matching the item name. A bottom-grid tap either calls
 * recommendGrowing or copies the URL, then closes the dialog.
 */
package com.elbevik.app.child.common.popup.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppAdapter;
import com.elbevik.app.child.common.listener.OnGetDataListener;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.child.modules.common.model.ShareItemBean;
import com.elbevik.app.component.share.model.UmShareBean;
import com.elbevik.app.child.modules.common.model.WinChooseClass;
import com.elbevik.app.child.modules.common.model.WinChooseGrade;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.library.support.widget.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ShareBottomDialog extends BaseFragmentDialog implements EasyPermissions.PermissionCallbacks {
    private static final String TAG = "ShareBottomDialog";

    /**
     * Key under which newInstance stores the bean and initView reads it back.
     */
    private static String SHARE_DATA = "share_data";
    private UmShareBean mUmShareBean;
    /**
     * mAapter backs gridView and bottonList, the external platforms; mAapter1 backs gridView1 and
     * bottonList1. init() recreates both adapters.
     */
    private ShareBottomDialogAapter mAapter, mAapter1;
    /**
     * share() finds the platform by comparing these items' names with the string resources, so the
     * names must be exactly those strings.
     */
    private List<ShareItemBean> bottonList = new ArrayList<>();
    /**
     * Holds the school entry, one entry per class (each with its class code), a generic class
     * entry and the copy-link entry, depending on the flags.
     */
    private List<ShareItemBean> bottonList1 = new ArrayList<>();
    private CustomGridView gridView, gridView1;
    private Button cancleBtn;
    /**
     * These flags are read by initData only after the permission grant, so they must be set before
     * the dialog starts. They are boxed, and passing null to a setter would throw when the flag is
     * unboxed in an if.
     */
    private Boolean isSchool = false;//是否分享到学校
    private Boolean isClass = false;//是否分享到班级
    private Boolean isThird = false;//是否分享到第三方平台（微信、微信朋友圈、qq、qq空间、新浪）
    private Boolean isCoures = false;//是否分享到课程（微信、微信朋友圈）
    private Boolean isOnlyShareFriends = false;//只分享给好友平台（微信、qq）
    /**
     * Built by init() only when the bean has a non-empty URL. While it stays null, shareUrl
     * attaches no media.
     */
    private UMWeb web = null;
    /**
     * Index into bottonList of the last top-grid tap. It is kept here because share() runs later,
     * from the permission callback.
     */
    private int currentPosition;
    private UMShareListener umShareListener;
    /**
     * Passed to recommendGrowing for both the class ("1") and school ("2") recommendations.
     */
    private ApiCallback<ApiResponse<String>> requestListener;
    private CommonApi commonApi;

    /**
     * The bean goes into the fragment arguments, which initView reads, rather than into a field.
     */
    public static ShareBottomDialog newInstance(UmShareBean param1) {
        ShareBottomDialog fragment = new ShareBottomDialog();
        Bundle args = new Bundle();
        args.putSerializable(SHARE_DATA, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every platform branch in share() attaches this listener to the ShareAction.
     */
    public ShareBottomDialog setUMShareListener(UMShareListener umShareListener) {
        this.umShareListener = umShareListener;
        return this;
    }

    public ShareBottomDialog setRequestListener(ApiCallback<ApiResponse<String>> requestListener) {
        this.requestListener = requestListener;
        return this;
    }


    /**
     * Each setter returns this, so calls chain after newInstance.
     */
    public ShareBottomDialog setIsSchool(Boolean school) {
        isSchool = school;
        return this;
    }

    public ShareBottomDialog setIsClass(Boolean clazz) {
        isClass = clazz;
        return this;
    }

    public ShareBottomDialog setIsThird(Boolean third) {
        isThird = third;
        return this;
    }

    public ShareBottomDialog setIsCoures(Boolean coures) {
        isCoures = coures;
        return this;
    }

    public ShareBottomDialog setOnlyShareFriends(Boolean shareFriends) {
        isOnlyShareFriends = shareFriends;
        return this;
    }


    @Override
    public int intLayoutId() {
        return R.layout.dialog_share_sel;
    }

    @Override
    public void initView(View view, BaseFragmentDialog dialog) {
        commonApi = CommonApi.getInstance();
        mUmShareBean = (UmShareBean) getArguments().getSerializable(SHARE_DATA);
        initDialog(view, dialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseFragmentDialog.STYLE_NO_TITLE, R.style.NiceDialog);
    }

    @Override
    public void onStart() {
        // initParams comes from the base dialog. The cancel listener is set again on every
        // onStart, replacing the previous one.
        super.onStart();
        initParams();
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initDialog(View view, BaseFragmentDialog dialog) {
        gridView = (CustomGridView) view.findViewById(R.id.gridView);
        gridView1 = (CustomGridView) view.findViewById(R.id.gridView1);
        cancleBtn = (Button) view.findViewById(R.id.btn_cancel);

        // The position is stored first because the permission result, and with it share(), may
        // arrive asynchronously.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                currentPosition = position;
                requestSharePermission();
            }
        });

        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Any entry whose name matches neither the school string nor the fixed literal
                // counts as a class entry and sends its class code with type "1".
                if (!bottonList1.get(position).getName().equals(getActivity().getString(R.string.share_school)) && !bottonList1.get(position).getName().equals("\u590d\u5236\u94fe\u63a5")) {//发送给班级成员
                    commonApi.recommendGrowing(TAG, mUmShareBean, bottonList1.get(position).getClasscode(), "1", requestListener);
                }

                // The school recommendation sends no class code and type "2".
                if (bottonList1.get(position).getName().equals(getActivity().getString(R.string.share_school))) {//推荐到学校
                    commonApi.recommendGrowing(TAG, mUmShareBean, null, "2", requestListener);

                }

                // Copies only when the bean has a URL. Without one nothing is copied, but the
                // dialog still closes below.
                if (bottonList1.get(position).getName().equals(getActivity().getString(R.string.share_copy_url)) && !StringUtil.isEmpty(mUmShareBean.getUrl())) {
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(mUmShareBean.getUrl());
                    CommonToast.showToast(getActivity(), CommonToast.ToastType.SUCCESS, getActivity().getString(R.string.share_copy_success));
                }
                // Runs for every bottom-grid tap, whichever branch matched.
                dialog.dismiss();

            }
        });
        // The grids are filled from onPermissionsGranted with code 8, not here. When all
        // permissions are already held, that happens synchronously inside this call.
        requestStoragePermission();
    }


    /**
     * Example: isThird true, isCoures false and isClass false give five platform items on top and
     * a single copy-link item below. With isOnlyShareFriends set, the bottom list is left empty.
     */
    private void initData() {
        // Only the top grid gets items here, so bottonList1 stays empty and its adapter shows
        // nothing.
        if (isOnlyShareFriends) {//只有QQ、WX
            int[] img = {R.mipmap.icon_22, R.mipmap.icon_44};
            String[] name = {getActivity().getString(R.string.share_weixin), getActivity().getString(R.string.share_qq)};
            bottonList.clear();
            for (int i = 0; i < img.length; i++) {
                bottonList.add(new ShareItemBean(name[i], img[i]));
            }
            setGridView(bottonList, gridView);
            init();
        } else {
            if (isThird) {//是分享到第三方平台（微信、微信朋友圈、qq、qq空间、新浪）
                int[] img;
                String[] name;
                // isCoures narrows the platform set to the two WEIXIN entries.
                if (isCoures) {
                    img = new int[]{R.mipmap.icon_22, R.mipmap.icon_33};//微信、微信朋友圈
                    name = new String[]{getActivity().getString(R.string.share_weixin), getActivity().getString(R.string.share_weixin_circle)};
                } else {
                    img = new int[]{R.mipmap.icon_11, R.mipmap.icon_22, R.mipmap.icon_33, R.mipmap.icon_44, R.mipmap.icon_5};
                    name = new String[]{getActivity().getString(R.string.share_sina), getActivity().getString(R.string.share_weixin), getActivity().getString(R.string.share_weixin_circle), getActivity().getString(R.string.share_qq), getActivity().getString(R.string.share_qzone)};
                }
                bottonList.clear();
                for (int i = 0; i < img.length; i++) {
                    bottonList.add(new ShareItemBean(name[i], img[i]));
                }
                setGridView(bottonList, gridView);
            }

            // Final so the async grade callback below can fill it.
            final List<WinChooseGrade> classGradeList = new ArrayList<WinChooseGrade>();
            bottonList1.clear();
            // img1 has four icons and name1 only three. Index 3 is the icon used for each
            // per-class entry.
            int[] img1 = {R.mipmap.dot_01, R.mipmap.dot_02, R.mipmap.dot_03, R.mipmap.dot_04};
            // name1 indexes are 0 copy link, 1 school, 2 generic class.
            String[] name1 = {getActivity().getString(R.string.share_copy_url), getActivity().getString(R.string.share_school), getActivity().getString(R.string.share_class)};

            if (isSchool) {
                bottonList1.add(new ShareItemBean(name1[1], img1[1]));
            }

            if (isClass) {
                // For the main role, the grades load asynchronously. setGridView and init() run
                // inside the callback, so the bottom grid gets its adapter only once the data
                // arrives.
                if (AccountPreferences.isMainRole(getActivity())) {
                    try {
                        commonApi.loadWinChooseGrades(false, new OnGetDataListener<List<WinChooseGrade>>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onGetData(List<WinChooseGrade> list, int dataPage) {
                                // Example: two grades with three and two classes give five class
                                // entries, then the copy link, for six items (seven if isSchool
                                // added the school first). A null or empty list still adds the
                                // copy link.
                                if (null != list && list.size() > 0) {
                                    classGradeList.addAll(list);
                                    for (int i = 0; i < classGradeList.size(); i++) {
                                        List<WinChooseClass> classList = classGradeList.get(i).getClassList();
                                        for (int j = 0; j < classList.size(); j++) {
                                            bottonList1.add(new ShareItemBean(classList.get(j).getName(), img1[3], classList.get(j).getCode()));
                                        }
                                    }
                                }
                                bottonList1.add(new ShareItemBean(name1[0], img1[0]));
                                setGridView(bottonList1, gridView1);
                                init();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Other roles get one generic class entry without a class code, followed by
                    // the copy link.
                    bottonList1.add(new ShareItemBean(name1[2], img1[2]));
                    bottonList1.add(new ShareItemBean(name1[0], img1[0]));
                    setGridView(bottonList1, gridView1);
                    init();
                }
            } else {
                //复制链接默认展示
                if (!isCoures) {
                    bottonList1.add(new ShareItemBean(name1[0], img1[0]));
                    setGridView(bottonList1, gridView1);
                }
                init();
            }
        }
    }

    /**
     * Lays the items out in one row of size columns. Example: density 2.0 and five items give a
     * grid width of (int)(84·5·2.0) = 840 px and a column width of 160 px, leaving 4 dp per item
     * for spacing. An empty list gives zero width and zero columns.
     */
    private void setGridView(List<ShareItemBean> list, CustomGridView gridView) {
        //获取gridview的列数
        int size = list.size();

        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        float density = metric.density;
        int width1 = (int) (80 * density);
        int width = (int) (84 * size * density);
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(width, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        // The 10 dp bottom margin applies only in friends-only mode.
        if (isOnlyShareFriends) {
            params.setMargins(0, 0, 0, DeviceUtils.dip2px(getActivity(), 10));
        }
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(width1);
        // setHorizontalSpacing takes raw pixels, so this gap does not scale with density.
        gridView.setHorizontalSpacing(5);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size);
    }

    /**
     * Renders one share item. Its isSchool flag means "may show a text badge" and is true only for
     * the bottom-grid adapter.
     */
    class ShareBottomDialogAapter extends BaseAppAdapter<ShareItemBean> {

        private Boolean isSchool;

        public ShareBottomDialogAapter(Context context, List<ShareItemBean> dataList, Boolean isSchool) {
            super(context, dataList);
            this.isSchool = isSchool;
        }

        @Override
        public int getContentView(int position) {
            return R.layout.grid_item_umshare;
        }

        @Override
        public void onInitView(View convertView, int position) {
            TextView tv_name = (TextView) get(convertView, R.id.tv_name);
            TextView tv_icon = (TextView) get(convertView, R.id.tv_icon);
            ImageView iv_icon = (ImageView) get(convertView, R.id.iv_icon);

            ShareItemBean bean = (ShareItemBean) getItem(position);
            if (isSchool) { //判断是否显示图标文字
                // The school and copy-link entries never get a badge. Other entries show the first
                // two characters of their name, and only for the main role; for example, "ABCD"
                // shows "AB" and "A" shows "A".
                if (((ShareItemBean) dataList.get(position)).getName().equals(getActivity().getString(R.string.share_school)) || ((ShareItemBean) dataList.get(position)).getName().equals(getActivity().getString(R.string.share_copy_url))) {//推荐到学校和复制链接不显示图标文字
                    tv_icon.setVisibility(View.GONE);
                } else {
                    if (AccountPreferences.isMainRole(context)) {
                        tv_icon.setVisibility(View.VISIBLE);
                        if (bean.getName().length() > 2)
                            tv_icon.setText(bean.getName().substring(0, 2));
                        else
                            tv_icon.setText(bean.getName());
                    } else {
                        tv_icon.setVisibility(View.GONE);
                    }
                }
            } else {
                tv_icon.setVisibility(View.GONE);
            }
            tv_name.setText(bean.getName());
            tv_name.setText(bean.getName());
            // getValue holds the drawable resource id given when the item was built.
            iv_icon.setImageResource(bean.getValue());
        }
    }

    /**
     * Called at the end of each initData path, so the adapters always wrap the lists built there.
     * Calling it again creates new adapters over the same lists.
     */
    private void init() {//校验url并生成分享到第三方平台的实体
        if (!StringUtil.isEmpty(mUmShareBean.getUrl())) {
            web = new UMWeb(mUmShareBean.getUrl().trim());
        }

        mAapter = new ShareBottomDialogAapter(getActivity(), bottonList, false);
        gridView.setAdapter(mAapter);
        mAapter1 = new ShareBottomDialogAapter(getActivity(), bottonList1, true);
        gridView1.setAdapter(mAapter1);
    }


    /**
     * Each platform string is checked in turn, and whichever matches sets the platform and media.
     * shareAction.share() and dismiss() run even if no name matched. Any exception is only
     * printed, and then the dialog stays open.
     */
    private void share() { //分享到第三方平台操作
        try {
            ShareAction shareAction = new ShareAction(getActivity());
            if (bottonList.get(currentPosition).getName().equals(getActivity().getString(R.string.share_sina))) { //新浪

                shareAction.setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener);
                // The SINA target gets the URL appended to its text instead of the UMWeb. An empty
                // bean text falls back to a fixed prefix string.
                if (!StringUtil.isEmpty(mUmShareBean.getText()))
                    shareAction.withText(mUmShareBean.getText() + " " + mUmShareBean.getUrl().trim());
                else
                    shareAction.withText(getActivity().getString(R.string.share_sst) + mUmShareBean.getUrl().trim());
                // The SINA target attaches an image, video or music item, never the web object.
                shareMedia(shareAction);
            }
            // The WEIXIN, WEIXIN_CIRCLE, QQ and QZONE targets share the prepared UMWeb through
            // shareUrl.
            if (bottonList.get(currentPosition).getName().equals(getActivity().getString(R.string.share_weixin))) { //微信好友
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener);
                shareUrl(shareAction);
            }
            if (bottonList.get(currentPosition).getName().equals(getActivity().getString(R.string.share_weixin_circle))) { //微信朋友圈
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener);
                shareUrl(shareAction);
            }
            if (bottonList.get(currentPosition).getName().equals(getActivity().getString(R.string.share_qq))) { //qq好友
                shareAction.setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener);
                shareUrl(shareAction);
            }
            if (bottonList.get(currentPosition).getName().equals(getActivity().getString(R.string.share_qzone))) { //qq空间
                shareAction.setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener);
                shareUrl(shareAction);
            }
            shareAction.share();
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //按图片、视频、音乐的顺序附加分享媒体
    private void shareMedia(ShareAction shareAction) {
        // Only the first non-empty field is attached, and each branch returns. The video and music
        // branches fall back to the app title, the launcher icon and a default description when
        // the bean's fields are empty.
        if (!StringUtil.isEmpty(mUmShareBean.getImage())) {
            UMImage image = new UMImage(getActivity(), mUmShareBean.getImage().trim());
            shareAction.withMedia(image);
            return;
        }
        if (!StringUtil.isEmpty(mUmShareBean.getVideo())) {
            UMVideo video = new UMVideo(mUmShareBean.getVideo().trim());
            video.setTitle(StringUtil.isEmpty(mUmShareBean.getTitle()) ? getActivity().getString(R.string.app_title) : mUmShareBean.getTitle());
            video.setThumb((StringUtil.isEmpty(mUmShareBean.getImage()) ? new UMImage(getActivity(), R.mipmap.ic_launcher) : new UMImage(getActivity(), mUmShareBean.getImage())));
            video.setDescription(StringUtil.isEmpty(mUmShareBean.getText()) ? getActivity().getString(R.string.umeng_share_description) : mUmShareBean.getText());
            shareAction.withMedia(video);
            return;
        }
        if (!StringUtil.isEmpty(mUmShareBean.getMusic())) {
            UMusic music = new UMusic(mUmShareBean.getMusic().trim());
            music.setTitle(StringUtil.isEmpty(mUmShareBean.getTitle()) ? getActivity().getString(R.string.app_title) : mUmShareBean.getTitle());
            music.setThumb((StringUtil.isEmpty(mUmShareBean.getImage()) ? new UMImage(getActivity(), R.mipmap.ic_launcher) : new UMImage(getActivity(), mUmShareBean.getImage())));
            music.setDescription(StringUtil.isEmpty(mUmShareBean.getText()) ? getActivity().getString(R.string.umeng_share_description) : mUmShareBean.getText());
            shareAction.withMedia(music);
            return;
        }
    }

    /**
     * Fills the shared web object's title, thumbnail and description on every call, with the same
     * fallbacks as shareMedia. When web is null, no media is attached.
     */
    private void shareUrl(ShareAction shareAction) {
        if (web != null) {
            web.setTitle(StringUtil.isEmpty(mUmShareBean.getTitle()) ? getActivity().getString(R.string.app_title) : mUmShareBean.getTitle());
            web.setThumb((StringUtil.isEmpty(mUmShareBean.getImage()) ? new UMImage(getActivity(), R.mipmap.ic_launcher) : new UMImage(getActivity(), mUmShareBean.getImage())));
            web.setDescription(StringUtil.isEmpty(mUmShareBean.getText()) ? getActivity().getString(R.string.umeng_share_description) : mUmShareBean.getText());
            shareAction.withMedia(web);
        }
    }

    /**
     * 分享校验权限
     */
    private String[] permsShare = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Request code 8 leads to initData once all permissions are granted.
     */
    private void requestStoragePermission() {
        performCodeWithPermission(getActivity(), getActivity().getString(R.string.permission_app_storage), 8, permsShare);
    }

    /**
     * Request code 3 leads to share(). It asks for the same three permissions as the storage
     * request.
     */
    private void requestSharePermission() {
        performCodeWithPermission(getActivity(), getActivity().getString(R.string.permission_app_start), 3, permsShare);
    }

    /**
     * When all permissions are already held, the grant callback is called directly with the full
     * list, so the size check there passes. Otherwise EasyPermissions asks, and the result arrives
     * through onRequestPermissionsResult.
     */
    private void performCodeWithPermission(Activity context, @NonNull String rationale, int requestCode, @NonNull String[] perms) {
        if (EasyPermissions.hasPermissions(context, perms)) {
            onPermissionsGranted(requestCode, Arrays.asList(perms));
        } else {
            EasyPermissions.requestPermissions(context, rationale, requestCode, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // initData runs only if every requested permission is in the granted list; a partial grant
        // loads nothing.
        if (requestCode == 8) {
            if (list.size() == permsShare.length) {
                initData();
            }
        } else if (requestCode == 3) {
            //分享
            if (list.size() == permsShare.length && EasyPermissions.hasPermissions(getActivity(), permsShare)) {
                share();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Whichever request was denied, a permanent denial opens the settings prompt with request
        // code 3.
        if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), list)) {
            String need = getActivity().getString(R.string.share_need_permision_location);
            alertAppSetPermission(need, 3);
        }
        // Both request codes show the same toast.
        if (requestCode == 8) {
            String need = getActivity().getString(R.string.share_need_permision);
            ToastUtil.showToast(getActivity(), need, false);
        } else if (requestCode == 3) {
            String need = getActivity().getString(R.string.share_need_permision);
            ToastUtil.showToast(getActivity(), need, false);
        }
        // Any denial closes the dialog, and a failure while dismissing is only printed.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the runtime results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this dialog.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Shows the dialog that sends the user to the app settings. granCode is the request code that
     * the settings result returns with.
     */
    protected void alertAppSetPermission(String title, int granCode) {
        new AppSettingsDialog.Builder(getActivity())
                .setRationale(title)
                .setTitle(getActivity().getString(R.string.permission_deny_again_title))
                .setPositiveButton(getActivity().getString(R.string.permission_deny_again_positive))
                .setNegativeButton(getActivity().getString(R.string.permission_deny_again_nagative))
                .setRequestCode(granCode)
                .build()
                .show();
    }
}
