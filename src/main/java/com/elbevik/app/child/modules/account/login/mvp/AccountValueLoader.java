/*
 * Turns the request for a pay URL, made from a valid date and a key, into an RxJava Observable. It
 * emits one string and completes, or fails with the root message wrapped in a Throwable. Each
 * subscription sends its own request through CommonApi.getInstance(), tagged with the class's
 * simple name.
 */
package com.elbevik.app.child.modules.account.login.mvp;

import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class AccountValueLoader {

	private CommonApi service;
	private final String tag = getClass().getSimpleName();

	public AccountValueLoader() {
		service = CommonApi.getInstance();
	}

	public Observable<String> loadValue(String validDate, String key) {
		return Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> emitter) throws Exception {
				service.getGotoPayUrl(tag, validDate, key, new ValueCallback(emitter));
			}
		});
	}

	class ValueCallback extends ApiCallback {

		ObservableEmitter emitter;

		public ValueCallback(ObservableEmitter<String> emitter) {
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

		public void handleResult(ApiResponse<String> result) {
			// Starts as an empty string so that a reply whose value cannot be read still emits one
			// item and completes rather than failing; the exception is only printed.
			String payUrl = "";
			try {
				payUrl = result.getValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
			emitter.onNext(payUrl);
			emitter.onComplete();
		}

		@Override
		public boolean isShowErrorMsg() {
			return false;
		}
	}
}
