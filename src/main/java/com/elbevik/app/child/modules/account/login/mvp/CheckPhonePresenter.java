/*
 * Checks a phone number and verification code for the validation screen, and tracks the latest
 * AccountDownTime pushed over RxBus. handleValidation sends the code with the UnSend flag under
 * request code 144. The callback shows a loading message, then reports either the server's error
 * or onValidationPassed. createView must run for downTime updates to arrive, and destroyView
 * unregisters before the base teardown.
 */
package com.elbevik.app.child.modules.account.login.mvp;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.SendSmsCodeEnum;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.rxbus.SubscribeConsumer;
import com.elbevik.app.child.common.rxbus.ThreadMode;
import com.elbevik.app.child.modules.account.login.mvp.ChildLoginContract.ResultCallback;
import com.elbevik.app.child.modules.account.login.mvp.ChildLoginContract.ValidateView;
import com.elbevik.app.child.modules.account.manager.AccountApi;
import com.elbevik.app.child.modules.account.model.AccountDownTime;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtil;

public class CheckPhonePresenter extends BasePresenter<ValidateView> implements ResultCallback {

	private Context context;
	private AccountApi accountManager;
	/**
	 * Starts as a fresh AccountDownTime and is replaced, not merged, each time a bus event
	 * arrives.
	 */
	private AccountDownTime downTime;

	public CheckPhonePresenter(ValidateView mvpView, Context context) {
		super(mvpView);
		this.accountManager = new AccountApi();
		this.context = context;
		this.downTime = new AccountDownTime();
	}

	@Override
	public void createView() {
		registerBus();
	}

	@Override
	public void destroyView() {
		RxBus.getInstance().unRegister(this);
		super.destroyView();
	}

	private void registerBus() {
		// Subscribes under event code 35 for AccountDownTime objects, delivered on the main
		// thread. Registration is keyed on this presenter, which is the key unRegister uses in
		// destroyView.
		RxBus.getInstance().register(this, 35, ThreadMode.MAIN, AccountDownTime.class, new SubscribeConsumer() {
			@Override
			public void acceptData(Object o) throws Exception {
				onDownTimeChanged((AccountDownTime) o);
			}

			public void onDownTimeChanged(AccountDownTime accountDownTime) throws Exception {
				setDownTime(accountDownTime);
			}
		});
	}

	public AccountDownTime getDownTime() {
		return downTime;
	}

	public void setDownTime(AccountDownTime downTime) {
		this.downTime = downTime;
	}

    @Override
    public void handleValidation(String phoneNum, String verCode) {
        accountManager.sendVerificationCode(TAG, phoneNum, verCode, SendSmsCodeEnum.UnSend.getValue(), new SmsCodeCallback(144));
    }

    /**
     * The request code chooses what each hook does, and handleValidation passes 144. For any other
     * code, onStart shows nothing and the other hooks only dismiss loading.
     */
    private class SmsCodeCallback<T> extends ApiCallback {
		private int requestCode;
		public SmsCodeCallback(int requestCode) {
			this.requestCode = requestCode;
		}

		@Override
		public void onStart() {
			if (requestCode == 144) {
				getView().showLoading(
						context.getString(R.string.account_check_phone),
						false);
			}
		}

		@Override
		public void onError(int errorCode, String errorMessage, String rootMessage) {
			getView().dismissLoading();
			// A blank root message ends the error silently once loading is dismissed, so the view
			// gets no error.
			if (StringUtil.isBlank(rootMessage)) {
				return;
			}
			if (requestCode == 144) {
				getView().showError(rootMessage);
			}
		}

		@Override
		public void onResponse(Object response) {
			handleResult((ApiResponse) response);
		}

		public void handleResult(ApiResponse<T> result) {
			getView().dismissLoading();
			if (requestCode == 144) {
				getView().onValidationPassed();
			}
		}
	}

}
