/*
 * Connects a PersonalInfoAct's view fields to the views in its layout, sends clicks on ten views
 * to its one onClick method, and undoes all of this in unbind. The constructor finds each view by
 * id under a source view. It stores the view on the target, and for each clickable view it also
 * keeps its own reference so unbind can later detach that view's listener. unbind works once: it
 * nulls the target's fields and clears every listener, and a second call throws. Every listener is
 * a DebouncingOnClickListener, which drops taps that arrive too close together before they reach
 * onClick.
 */
package com.elbevik.app.child.modules.personinfo.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.tag.FlowTagLayout;

/**
 * ClassName: PersonalInfoAct_ViewBinding
 * Description: 个人信息
 */
public class PersonalInfoAct_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in here; it stays set until unbind, and null means the
     * bindings were already cleared.
     */
    private PersonalInfoAct target;

    /**
     * Clickable views kept here only so unbind can remove their listeners. Six of them (address,
     * parent message, account, blood, birth, back button) are never stored on the target, so these
     * fields are the only handle on them.
     */
    private View viewLayoutPerinfoAddress;
    private View viewLayoutPerinfoParentMessage;
    private View viewLayoutAccount;
    private View viewLayoutPerinfoBlood;
    private View viewLayoutPerinfoBirth;
    private View viewIbHeadBack;
    private View viewLayoutPerinfoFeature;
    private View viewLayoutHealthRecode;
    private View viewTvDreamDescription;
    private View viewLayoutAllFamily;

    @UiThread
    public PersonalInfoAct_ViewBinding(PersonalInfoAct target) {
        // Uses the window's decor view as the root, so every id bound below must be somewhere in
        // the activity's own view hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalInfoAct_ViewBinding(final PersonalInfoAct target, View source) {
        this.target = target;

        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.ivArrowRight = Utils.findRequiredViewAsType(source, R.id.iv_avatar_arrow_right, "field 'ivArrowRight'", ImageView.class);
        target.sexTip = Utils.findRequiredViewAsType(source, R.id.sex_tip, "field 'sexTip'", TextView.class);
        target.sexGroup = Utils.findRequiredViewAsType(source, R.id.sex_group, "field 'sexGroup'", RadioGroup.class);
        target.sexBoy = Utils.findRequiredViewAsType(source, R.id.sex_boy, "field 'sexBoy'", RadioButton.class);
        target.sexGirl = Utils.findRequiredViewAsType(source, R.id.sex_girl, "field 'sexGirl'", RadioButton.class);
        target.tvBloodValue = Utils.findRequiredViewAsType(source, R.id.tvBloodValue, "field 'tvBloodValue'", TextView.class);
        target.tvBithValue = Utils.findRequiredViewAsType(source, R.id.tvBithValue, "field 'tvBithValue'", TextView.class);

        View view;
        // Kept as a plain View both on the target and here, so no cast is needed; any view type
        // with this id works.
        view = Utils.findRequiredView(source, R.id.layout_health_recode, "field 'layoutHealthyRecode' and method 'onClick'");
        target.layoutHealthyRecode = view;
        viewLayoutHealthRecode = view;
        // Each listener passes the clicked view to the same target.onClick, so onClick must tell
        // the views apart by their ids. The listener also captures target, which is why unbind has
        // to clear it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.tvNoHealthData = Utils.findRequiredView(source, R.id.tv_no_health_data, "field 'tvNoHealthData'");
        target.layoutShowHealthRecode = Utils.findRequiredView(source, R.id.layout_show_health_recode, "field 'layoutShowHealthRecode'");
        target.tvHealthyFrom = Utils.findRequiredViewAsType(source, R.id.tv_edit_healthy_from, "field 'tvHealthyFrom'", TextView.class);
        target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
        target.tvSight = Utils.findRequiredViewAsType(source, R.id.tv_sight, "field 'tvSight'", TextView.class);
        target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
        target.tvBlood = Utils.findRequiredViewAsType(source, R.id.tv_blood, "field 'tvBlood'", TextView.class);

        view = Utils.findRequiredView(source, R.id.layout_perinfo_feature, "field 'layoutFeature' and method 'onClick'");
        // castView checks that the already-found view is a LinearLayout before it is stored on the
        // target. The uncast reference is what is kept for clearing the listener.
        target.layoutFeature = Utils.castView(view, R.id.layout_perinfo_feature, "field 'layoutFeature'", LinearLayout.class);
        viewLayoutPerinfoFeature = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.myFeature = Utils.findRequiredViewAsType(source, R.id.tag_my_feature, "field 'myFeature'", FlowTagLayout.class);
        target.tvNoFfeature = Utils.findRequiredViewAsType(source, R.id.tv_no_feature, "field 'tvNoFfeature'", TextView.class);
        target.layoutMyfamilyMessage = Utils.findRequiredViewAsType(source, R.id.layout_perinfo_myfamily_message, "field 'layoutMyfamilyMessage'", LinearLayout.class);
        target.myFamilyRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_family_recycler_view, "field 'myFamilyRecyclerView'", RecyclerView.class);
        target.tvNoFamily = Utils.findRequiredViewAsType(source, R.id.no_family, "field 'tvNoFamily'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tv_dream_description, "field 'dreamDescription' and method 'onClick'");
        target.dreamDescription = Utils.castView(view, R.id.tv_dream_description, "field 'dreamDescription'", TextView.class);
        viewTvDreamDescription = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_all_family, "field 'allFamily' and method 'onClick'");
        target.allFamily = Utils.castView(view, R.id.layout_all_family, "field 'allFamily'", LinearLayout.class);
        viewLayoutAllFamily = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.ivUserFamilyPhotoCover = Utils.findRequiredViewAsType(source, R.id.iv_userfamily_photo_cover, "field 'ivUserFamilyPhotoCover'", ImageView.class);
        target.tvUserFamilyPhotoCount = Utils.findRequiredViewAsType(source, R.id.tv_userfamily_photo_count, "field 'tvUserFamilyPhotoCount'", TextView.class);
        target.tvAddressValue = Utils.findRequiredViewAsType(source, R.id.tvAddressValue, "field 'tvAddressValue'", TextView.class);
        // Only a click handler is bound for this id; the target gets no field for it.
        view = Utils.findRequiredView(source, R.id.layout_perinfo_address, "method 'onClick'");
        viewLayoutPerinfoAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_perinfo_parent_message, "method 'onClick'");
        viewLayoutPerinfoParentMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_account, "method 'onClick'");
        viewLayoutAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_perinfo_blood, "method 'onClick'");
        viewLayoutPerinfoBlood = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_perinfo_birth, "method 'onClick'");
        viewLayoutPerinfoBirth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The header back button goes through the same onClick as every other row, not through a
        // separate handler.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
        viewIbHeadBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field is nulled before any cleanup, so a
        // repeated call sees null and throws instead of clearing twice.
        PersonalInfoAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the activity stop holding its views once it is unbound.
        target.headTitle = null;
        target.rootView = null;
        target.ivAvatar = null;
        target.ivArrowRight = null;
        target.sexTip = null;
        target.sexGroup = null;
        target.sexBoy = null;
        target.sexGirl = null;
        target.tvBloodValue = null;
        target.tvBithValue = null;
        target.layoutHealthyRecode = null;
        target.tvNoHealthData = null;
        target.layoutShowHealthRecode = null;
        target.tvHealthyFrom = null;
        target.tvHeight = null;
        target.tvSight = null;
        target.tvWeight = null;
        target.tvBlood = null;
        target.layoutFeature = null;
        target.myFeature = null;
        target.tvNoFfeature = null;
        target.layoutMyfamilyMessage = null;
        target.myFamilyRecyclerView = null;
        target.tvNoFamily = null;
        target.dreamDescription = null;
        target.allFamily = null;
        target.ivUserFamilyPhotoCover = null;
        target.tvUserFamilyPhotoCount = null;
        target.tvAddressValue = null;

        // Each listener's anonymous class holds the activity. Setting it to null breaks that link
        // from the view back to the target, and nulling the field drops this binding's own
        // reference to the view.
        viewLayoutHealthRecode.setOnClickListener(null);
        viewLayoutHealthRecode = null;
        viewLayoutPerinfoFeature.setOnClickListener(null);
        viewLayoutPerinfoFeature = null;
        viewTvDreamDescription.setOnClickListener(null);
        viewTvDreamDescription = null;
        viewLayoutAllFamily.setOnClickListener(null);
        viewLayoutAllFamily = null;
        viewLayoutPerinfoAddress.setOnClickListener(null);
        viewLayoutPerinfoAddress = null;
        viewLayoutPerinfoParentMessage.setOnClickListener(null);
        viewLayoutPerinfoParentMessage = null;
        viewLayoutAccount.setOnClickListener(null);
        viewLayoutAccount = null;
        viewLayoutPerinfoBlood.setOnClickListener(null);
        viewLayoutPerinfoBlood = null;
        viewLayoutPerinfoBirth.setOnClickListener(null);
        viewLayoutPerinfoBirth = null;
        viewIbHeadBack.setOnClickListener(null);
        viewIbHeadBack = null;
    }
}
