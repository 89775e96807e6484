/*
 * Binds Account entries to rows of a list layout that has a swipe area. For each row, convert
 * decides whether swiping is allowed, fills the school and class line, the avatar and the name,
 * and shows the checked marker for the row matching the current user. It also registers child
 * views as click targets, so the hosting screen's item-child click listener handles taps. The
 * current user's code, account type and delete flag are fixed at construction.
 */
package com.elbevik.app.child.modules.account.login.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.elbevik.app.library.support.util.StringUtil;

import com.elbevik.app.library.support.util.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.library.support.widget.CircleImageView;

import java.util.List;

public class AccountManagerAdapter extends BaseQuickAdapter<Account, BaseViewHolder> {
    public Context context;
    public boolean canDelete;
    public String userCode;
    public int userAccountType;

    public AccountManagerAdapter(Context context, @Nullable List<Account> data, String userCode, int userAccountType, boolean isCanDelete) {
        super(R.layout.list_item_account_manager, data);
        this.context = context;
        this.userCode = userCode;
        this.canDelete = isCanDelete;
        this.userAccountType = userAccountType;
    }

    @Override
    public void convert(BaseViewHolder helper, Account item) {
        SwipeLayout swipeLayout = (SwipeLayout) helper.getView(R.id.swipe);
        boolean isRelationAccunt = item.getIsRelationAccount() == 1;
        // Swiping needs both the adapter-wide flag and a relation account (isRelationAccount ==
        // 1); with canDelete false no row can swipe.
        if (canDelete){
            swipeLayout.setSwipeEnabled(isRelationAccunt);
        } else {
            swipeLayout.setSwipeEnabled(false);//不显示删除按钮
        }
        helper.setText(R.id.tv_account_description, item.getSchoolName()+" "+item.getClassName());

        CircleImageView circleImageView = helper.getView(R.id.iv_account_avatar);
        ImageLoader.displayImage(context, item.getAvatar(), circleImageView, ImageGlideOptionsUtil.optImageUserHead());

        TextView tv_account_title = helper.getView(R.id.tv_account_title);
        // 家长端需要显示亲属关系不是需要显示角色
        if (!StringUtil.isEmpty(item.getRelationship())){// 只有家长账号带亲属关系
            tv_account_title.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            tv_account_title.setText(item.getTrueName()+" ("+item.getRelationship()+")");
        } else {
            int userRoleIcon = AppUtil.getUserRoleIcon(item.getUserType());
            // A role icon id of zero or less means no icon, so the drawable is cleared.
            if (userRoleIcon>0){
                tv_account_title.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(context,userRoleIcon),null);
            } else {
                tv_account_title.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
            tv_account_title.setText(item.getTrueName());
        }
        // getUserId must not be null here, since equals is called on it. This method only sets
        // checked to true and never clears it.
        if (item.getUserId().equals(userCode) && item.getUserAccountType() == userAccountType){
            item.setChecked(true);
        }
        LinearLayout layout_avatar_check = (LinearLayout) helper.getView(R.id.layout_checked);
        // The marker follows the item's flag, so an item already checked stays marked even when
        // the ids do not match.
        layout_avatar_check.setVisibility(item.isChecked()?View.VISIBLE:View.GONE);

        // These three ids route their taps to the adapter's item-child click listener, along with
        // this row's position.
        helper.addOnClickListener(R.id.layout_checked);
        helper.addOnClickListener(R.id.layout_content);
        helper.addOnClickListener(R.id.layout_menu_oper);
    }
}
