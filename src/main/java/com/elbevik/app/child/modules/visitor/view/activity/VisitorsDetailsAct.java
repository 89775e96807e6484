/*
 * Shows one visitor record passed in the launching intent under the "visitor" extra, and lets the
 * user accept or refuse it while it is still pending. The presenter is built from that record plus
 * the school and user codes read from account preferences. It reports back through showVisitor,
 * which fills the fields and chooses which action buttons appear, and through close, which returns
 * RESULT_OK to the caller after a short delay. The accept and refuse buttons pass 1 or 2 to the
 * presenter, the same status values that showVisitor maps to the accepted and refused icons.
 */
package com.elbevik.app.child.modules.visitor.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.enums.VisitorsReasonEnum;
import com.elbevik.app.child.common.constant.enums.VisitorsTypeEnum;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.visitor.model.Visitors;
import com.elbevik.app.child.modules.visitor.presenter.VisitorAcceptContract;
import com.elbevik.app.child.modules.visitor.presenter.VisitorAcceptPresenter;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;

import java.lang.ref.WeakReference;

public class VisitorsDetailsAct extends BaseAppMVPActivity<VisitorAcceptPresenter> implements VisitorAcceptContract.AcceptView {
    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_visit_name)
    TextView visitName;
    @BindView(R.id.tv_visit_reason)
    TextView visitReason;
    @BindView(R.id.tv_phone)
    TextView phone;
    @BindView(R.id.tv_people)
    TextView byVisitName;
    @BindView(R.id.tv_reason)
    TextView reason;
    @BindView(R.id.tv_in_date)
    TextView startDate;
    @BindView(R.id.tv_out_date)
    TextView endDate;
    @BindView(R.id.tv_remark)
    TextView remarks;
    @BindView(R.id.tv_refuse)
    TextView refuseBtn;
    @BindView(R.id.tv_accept)
    TextView acceptBtn;
    @BindView(R.id.tv_end)
    TextView endBtn;
    
    /**
     * These three fields are set in buildPresenter, from the intent and from account preferences,
     * and the same values are handed to the presenter.
     */
    private String schoolCode;
    private String userCode;
    /**
     * Null when the intent carries no "visitor" extra; the refuse and accept handlers check this
     * and show a load-failure toast instead of calling the presenter.
     */
    private Visitors visitor;
    
    /**
     * Created on the first close call and cleared in onDestroy, where its queued callbacks are
     * also removed.
     */
    private DetailsHandler handler;
    
    @Override
    protected int getLayoutId() {
        return R.layout.act_visitors_details;
    }

    @Override
    public VisitorAcceptPresenter createPresenter() {
        // Delegates to buildPresenter so the record and both codes are read in one place before
        // the presenter exists.
        return buildPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        headTitle.setText(getString(R.string.visitor_record));
        headRight.setText(getString(R.string.common_search_text));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceUtils.callPhone(VisitorsDetailsAct.this, visitor.getTel());
            }
        });

        refuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visitor == null) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.load_data_failure));
                    return;
                }
                // 2 is passed as the refuse value and 1 below as the accept value; showVisitor
                // shows 1 as accepted and any value other than 0 or 1 as refused.
                getPresenter().accept(2);
            }
        });

        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visitor == null) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.load_data_failure));
                    return;
                }
                getPresenter().accept(1);
            }
        });
    }

    public VisitorAcceptPresenter buildPresenter() {
        // If the caller added no "visitor" extra, getSerializableExtra returns null and the cast
        // of null also yields null, so visitor stays null instead of throwing.
        visitor = (Visitors) getIntent().getSerializableExtra("visitor");
        schoolCode = AccountPreferences.getSchoolCode(appContext);
        userCode = AccountPreferences.getUserCode(appContext);
        // The presenter receives the same record reference that this activity keeps in visitor.
        return new VisitorAcceptPresenter(this, appContext, visitor, schoolCode, userCode);
    }

    @Override
    public void showVisitor(final Visitors visitor) {
        // A null record leaves every view as the layout defines it.
        if (visitor == null) return;
        // The name line is the name followed by the type label in parentheses, for example
        // "Name(Label)".
        visitName.setText(visitor.getXM() + "(" + VisitorsTypeEnum.getItemName(visitor.getType()) + ")");
        int iconId;
        // The status picks the icon shown right of the name: 0 is pending, 1 is accepted and any
        // other value is refused; updateActionButtons uses the same split.
        if (visitor.getIfLeave() == 0) {
            iconId = R.mipmap.icon_pendingapproval;
        } else if (visitor.getIfLeave() == 1) {
            iconId = R.mipmap.icon_accept;
        } else {
            iconId = R.mipmap.icon_refuse;
        }

        Drawable drawable = ContextCompat.getDrawable(appContext, iconId);
        visitName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        // Entry time and reason label are joined by one space, so this summary line repeats what
        // the start-date and reason rows below also show.
        visitReason.setText(DateUtil.formatDate(DateUtil.parseDate(visitor.getETime()), "yyyy-MM-dd HH:mm")
                + " " + VisitorsReasonEnum.getItemName(visitor.getReason()));

        // With no number the phone row is blank and no call icon is added to it.
        if (StringUtil.isEmpty(visitor.getTel())) {
            phone.setText("");
        } else {
            phone.setText(visitor.getTel());
            Drawable phoneDrawable = ContextCompat.getDrawable(appContext, R.mipmap.btn_phone);
            phone.setCompoundDrawablesWithIntrinsicBounds(null, null, phoneDrawable, null);
        }

        byVisitName.setText(visitor.getWho());
        reason.setText(VisitorsReasonEnum.getItemName(visitor.getReason()));
        startDate.setText(DateUtil.formatDate(DateUtil.parseDate(visitor.getETime()), "yyyy-MM-dd HH:mm"));

        // The leave time is formatted before the check, so the "9999" test runs on the formatted
        // year text.
        String outTime = DateUtil.formatDate(DateUtil.parseDate(visitor.getLTime()), "yyyy-MM-dd HH:mm");
        // 离校时间为9999年表示尚未离校
        if (outTime.contains("9999"))
          endDate.setText(getString(R.string.visitor_notout_school));
        else
          endDate.setText(outTime);

        // An empty remark shows the placeholder string instead of blank text.
        remarks.setText(StringUtil.isEmpty(visitor.getRemark()) ? getString(R.string.visitor_no)
                : visitor.getRemark());
        // Runs last so the buttons match the status just shown; it reads the field visitor, not
        // this method's parameter, so both must refer to the same record.
        updateActionButtons();
    }

    @Override
    public void close() {
        // One handler is reused across calls so that onDestroy can cancel anything still queued.
        if (handler == null) {
            handler = new DetailsHandler(this);
        }
        // After 300 ms the activity sets RESULT_OK and finishes; the record screen reacts to that
        // result under request code 99 by refreshing a tab. If the activity is destroyed first,
        // onDestroy removes this runnable and it never runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The result intent carries no extras; the caller acts only on the result code.
                Intent intent = new Intent(VisitorsDetailsAct.this, VisitorsRecordAct.class);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, 300);
    }

    private void updateActionButtons() {
        // Pending records show the refuse and accept controls; decided records hide both and show
        // one end label, reading accepted for status 1 and refused for any other value.
        if (visitor.getIfLeave() == 0) {
            endBtn.setVisibility(View.GONE);
            refuseBtn.setVisibility(View.VISIBLE);
            acceptBtn.setVisibility(View.VISIBLE);
            refuseBtn.setText(getString(R.string.visitor_refuse_visit));
            acceptBtn.setText(getString(R.string.visitor_accept_visit));
        } else {
            refuseBtn.setVisibility(View.GONE);
            acceptBtn.setVisibility(View.GONE);
            endBtn.setVisibility(View.VISIBLE);
            if (visitor.getIfLeave() == 1) {
                endBtn.setText(getString(R.string.visitor_accepted_visit));
            } else {
                endBtn.setText(getString(R.string.visitor_refused_visit));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every queued callback and message, including a pending close
            // runnable.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Being static, the class holds no implicit reference to the activity; it keeps the activity
     * only through a weak reference.
     */
    private static class DetailsHandler extends Handler {
        private final WeakReference<VisitorsDetailsAct> activityRef;
        public DetailsHandler(VisitorsDetailsAct activity) {
            activityRef = new WeakReference<VisitorsDetailsAct>(activity);
        }
    }
}
