/*
 * Shows the user's invited family members in a pull-to-refresh list and lets them add, edit or
 * delete invitations. A refresh starts automatically from initData or when the user pulls the
 * list. It checks the network and then calls sendFamilyInvite on FamilyListPresenter. Results come
 * back through the InviteView callbacks: showFamilyInfo fills families, tels and relationships,
 * refreshInvites redraws the list and showInviteList ends the spinner. The tels and relationships
 * lists are passed to InviteFamilyEditAct along with a member or null, and the add button's
 * visibility depends on AccountPreferences and on readOnly.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.daimajia.swipe.util.Attributes.Mode;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.account.contract.FamilyListPresenter;
import com.elbevik.app.child.modules.account.contract.InviteContract;
import com.elbevik.app.child.modules.account.model.InviteFamily;
import com.elbevik.app.child.modules.account.view.adapter.InviteFamilyAdapter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class InviteFamilyAct extends BaseAppMVPActivity implements InviteContract.InviteView,OnRefreshListener {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.ib_head_right)
    ImageButton headRight;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private InviteFamilyAdapter adapter;
    private List<InviteFamily> families = new ArrayList<>();

    /**
     * initData fills userName from getFamilyStudentUserId, and onRefresh passes it as the last
     * argument of sendFamilyInvite.
     */
    private String userId,userName;
    private int userRole;
    private String schoolId;
    /**
     * Only newPresenter sets this, from isIdentitySeven; when it is true, setupViews and
     * setInviteEnabled keep the add button hidden.
     */
    private boolean readOnly=false;

    /**
     * These run parallel to families: showFamilyInfo appends one relationship and one tel per
     * member, a null call clears all three, and a delete removes one entry from each.
     */
    private ArrayList<String>relationships=new ArrayList<>();
    private ArrayList<String>tels=new ArrayList<>();
    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview;
    }

    @Override
    public MvpContract.MvpPresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Activity context) {
        context.startActivity(new Intent(context, InviteFamilyAct.class));
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);

        headTitle.setText(getString(AccountPreferences.isUserAccountTypeOne(mAppContext)
                ? R.string.invitefamily_look_family : R.string.invitefamily_invite_family));
        headBack.setVisibility(View.VISIBLE);
        headRight.setVisibility(View.VISIBLE);
        headRight.setImageResource(R.drawable.nav_add_bg);
        // The add button stays visible only when isOnlyLookUserFamily is true and readOnly is
        // false.
        if(!AccountPreferences.isOnlyLookUserFamily(mAppContext)||readOnly){
            headRight.setVisibility(View.GONE);
        }

        // The first call creates the adapter; bindListeners calls adapter.setListener, so it
        // depends on the adapter already existing.
        refreshInvites();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false); // 是否开启“上拉加载”功能
    }


    @Override
    protected void bindListeners() {
        super.bindListeners();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtil.isFastClick()){
                    return;
                }
                finish();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtil.isFastClick()){
                    return;
                }
                // The list is capped at nine: with nine or more members a toast is shown and the
                // edit screen is not opened.
                if(families.size()>=9){
                    showToast(CommonToast.ToastType.ERROR,getString(R.string.invitefamily_most_tip));
                    return;
                }
                if(AccountPreferences.isOnlyLookUserFamily(mAppContext)){
                    adapter.closeAllItems();
                    // Passing a null family opens the edit screen for a new invite, together with
                    // the current tels and relationships.
                    InviteFamilyEditAct.start(InviteFamilyAct.this,tels, relationships,null);
                }
            }
        });

        adapter.setListener(new InviteFamilyAdapter.InviteFamilyListener() {
            @Override
            public void onFamilyClick(InviteFamily family) {
                if(ClickUtil.isFastClick()){
                    return;
                }
                // When isOnlyLookUserFamily is true any row can be edited; otherwise only the row
                // whose id equals userId can. In both cases tels is passed as null.
                if(AccountPreferences.isOnlyLookUserFamily(mAppContext)||userId.equals(family.getId())){//用户编辑自己的邀请家人
                    adapter.closeAllItems();
                    InviteFamilyEditAct.start(InviteFamilyAct.this,null,relationships,family);
                }
            }

            @Override
            public void onFamilyDelete(InviteFamily family) {
                if(ClickUtil.isFastClick()){
                    return;
                }
                // List.remove(Object) drops only the first equal string, so duplicate tels or
                // relationships keep their other copies. The isMaster flag is sent inverted: 1 is
                // sent as 0 and any other value as 1.
                if(family != null) {
                    tels.remove(family.getTel());
                    relationships.remove(family.getRelatioship());
                    ((FamilyListPresenter) getPresenter()).sendFamilyInviteWithMessage(family.getId(),family.getIsMaster()==1?0:1
                            ,schoolId,family.getStudentUserId(),family.getTel());
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends any refresh still in progress when the activity pauses.
        AppUtil.onRefreshComplete(mRefreshLayout);
    }
    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // With no network the refresh ends at once, and the progress layout shows an error whose
        // retry button calls autoRefreshUI again.
        if (!DeviceUtils.isNetworkAvailable(mAppContext)) {
            AppUtil.onRefreshComplete(refreshlayout);
            mProgressLayout.showError(R.mipmap.ic_no_network,
                    getString(R.string.network_not_connected),
                    null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshlayout);
                        }
                    });
        } else {
            ((FamilyListPresenter) getPresenter()).sendFamilyInvite(userId,userRole,schoolId,userName);
        }
    }

    @Override
    protected void initData() {
        userId = AccountPreferences.getUserCode(mAppContext);
        schoolId = AccountPreferences.getSchoolType(mAppContext);
        userRole = AccountPreferences.getUserAccountType(mAppContext);
        userName=AccountPreferences.getFamilyStudentUserId(mAppContext);
        // This is called only after the fields above are set, because onRefresh reads all four of
        // them.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    public void refreshInvites() {
        // On the first call it creates the adapter over families, in Single swipe mode; later
        // calls only call notifyDataSetChanged.
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            adapter = new InviteFamilyAdapter(this, families);
            adapter.setMode(Mode.Single);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showInviteList() {
        if (mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    @Override
    public void showFamilyInfo(InviteFamily family) {
        // A null family clears all three lists; any other family is appended to each of them.
        if(family!=null){
            tels.add(family.getTel());
            relationships.add(family.getRelatioship());
            families.add(family);
        }else {
            families.clear();
            relationships.clear();
            tels.clear();
        }
    }

    @Override
    public void setInviteEnabled(boolean enabled) {
        // The visibility rule is the same as in setupViews; when that rule allows the button,
        // enabled both enables it and shows it, and false hides it.
        if(!AccountPreferences.isOnlyLookUserFamily(mAppContext)||readOnly){
            headRight.setVisibility(View.GONE);
        }else {
            headRight.setEnabled(enabled);
            headRight.setVisibility(enabled?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void onInviteSent() {
        // Returns early if the activity is finishing or mProgressLayout is null. Otherwise the
        // adapter's item count decides what is shown, so zero items shows img_empty with the
        // no-message text.
        if (isFinishing() || mProgressLayout == null) {
            return;
        }
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void onInviteFailed() {
        // A failure starts another automatic refresh.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    public FamilyListPresenter newPresenter() {
        // Creating the presenter also sets readOnly, so the header checks depend on this having
        // run.
        readOnly= AccountPreferences.isIdentitySeven(mAppContext);
        return new FamilyListPresenter(this, mAppContext);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the tel and relationship lists when the activity is destroyed.
        tels.clear();
        relationships.clear();
    }
}
