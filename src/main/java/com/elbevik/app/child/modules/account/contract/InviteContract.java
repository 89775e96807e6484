package com.elbevik.app.child.modules.account.contract;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.account.model.InviteFamily;

/**
 * Declares the family-invitation screen contract. The view shows family details and the invite
 * list, refreshes invites, hears whether an invite was sent or failed, and toggles the invite
 * control. The actions send a family invite, with or without a message.
 */
public interface InviteContract {

    /**
     * 家庭邀请View接口
     */
    interface InviteView extends MvpContract.View2 {
        void showFamilyInfo(InviteFamily inviteFamily);

        void showInviteList();

        void refreshInvites();

        void onInviteSent();

        void onInviteFailed();

        void setInviteEnabled(boolean enabled);
    }

    interface InviteAction {

        void sendFamilyInvite(String userId, int index, String remark, String beizhu);

        void sendFamilyInviteWithMessage(String schoolCode, int width, String userId, String remark, String beizhu);
    }

}
