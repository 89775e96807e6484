/*
 * Wraps the heartbeat status update for an account and its parent account as an RxJava Observable.
 * On success it emits true once and completes; on failure it errors with the root message. The
 * request is sent inside subscribe, so nothing goes out until something subscribes, and each
 * subscription sends it again.
 */
package com.elbevik.app.child.modules.account.login.mvp;

import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class AccountPairChecker {

	private CommonApi service;
	private final String tag = getClass().getSimpleName();

	public AccountPairChecker() {
		service = CommonApi.getInstance();
	}

	public Observable<Boolean> checkPair(Account account, Account parentAccount, int type) {
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
				service.updateHeartbeatStatus(tag, account, parentAccount, type,
						new PairCheckCallback(emitter));
			}
		});
	}

	class PairCheckCallback extends ApiCallback {

		/**
		 * Held per request so the callback can end the Observable created in checkPair, with
		 * onNext and onComplete on success or onError on failure.
		 */
		ObservableEmitter emitter;

		public PairCheckCallback(ObservableEmitter<Boolean> emitter) {
			this.emitter = emitter;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onError(int errorCode, String errorMessage, String rootMessage) {
			emitter.onError(new Throwable(rootMessage));
			emitter.onComplete();
		}

		@Override
        public void onResponse(Object response) {
			handleResult((ApiResponse) response);
		}

		/**
		 * The reply body is not inspected: any successful response emits true.
		 */
		public void handleResult(ApiResponse<String> result) {
			emitter.onNext(true);
			emitter.onComplete();
		}

		@Override
		public boolean isShowErrorMsg() {
			return false;
		}
	}
}
