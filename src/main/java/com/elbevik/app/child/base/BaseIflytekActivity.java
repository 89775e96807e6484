/*
 * Voice-input base for MVP activities built on the iFlytek speech SDK, which sets up the SDK,
 * recognizer, recognizer dialog and a click sound when views are created. A subclass calls
 * startVoiceInput, which asks for the audio permissions under request code 5. Once all are
 * granted, the click plays and a handler message 300 ms later starts recognition. Each result is
 * parsed to text and passed to the subclass's onRecognized, which can place it in a field with
 * insertRecognizedText.
 */
package com.elbevik.app.child.base;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.util.AppSdkLoader;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.util.IflytekJsonParser;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 科大讯飞基类
 */
public abstract class BaseIflytekActivity<P extends MvpContract.MvpPresenter> extends BaseAppMVPActivity<P> {

	private SpeechRecognizer speechRecognizer;
	private RecognizerDialog recognizerDialog;
	private MediaPlayer mediaPlayer;
	/**
	 * Fixed recognizer settings, written by applyRecognizerParams before every session.
	 */
	private final String resultType = "json";
	private final String engineType = "cloud";
	private final String language = "zh_cn";
	private final String accent = "mandarin";
	private final String vadBos = "3000";
	private final String vadEos = "1000";
	private final String asrPtt = "0";
	/**
	 * Cleared before each put in handleResult, so it never holds more than one entry.
	 */
	private HashMap<String, String> resultMap = new LinkedHashMap<String, String>();
	/**
	 * Holds the activity only weakly, so a pending delayed message cannot keep a destroyed
	 * activity alive.
	 */
	private Handler handler = new RecognitionHandler(this);
	/**
	 * Nothing in this class changes it, so startRecognition takes the dialog path; the direct
	 * listening branch runs only if it becomes false.
	 */
	private boolean useDialogMode = true;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		AppSdkLoader.getInstance().initIflytek(getApplication());
		// Runs after the SDK is initialised with the application and after super has bound the
		// views and created the presenter.
		initSpeechEngine();
	}

	@Override
	protected void onDestroy() {
		// The player and recognizer are released after the base teardown, and any exception there
		// is logged, not thrown.
		super.onDestroy();
		try {
			if (null != mediaPlayer) {
				mediaPlayer.release();
				mediaPlayer = null;
			}

			if (null != speechRecognizer) {
				speechRecognizer.cancel();
				speechRecognizer.destroy();
			}
			if (null != resultMap) {
				resultMap.clear();
			}
		} catch (Exception e) {
			Log.d(TAG, Log.getStackTraceString(e));
		}

	}

	private void initSpeechEngine() {
		// The recognizer and the dialog both report their init code to initListener. That field is
		// already set, because instance fields are assigned before initViews can run.
		speechRecognizer = SpeechRecognizer.createRecognizer(getApplicationContext(), initListener);
		recognizerDialog = new RecognizerDialog(this, initListener);
		// The context field is inherited; this sound plays when the audio permissions are granted.
		mediaPlayer = MediaPlayer.create(context, R.raw.voice_click);
	}
	
	protected void startVoiceInput() {
		requestMicrophonePermission();
	}
	
	private void handleResult(RecognizerResult result) {
		String partResult = IflytekJsonParser.parseIatResult(result.getResultString());
		String sn = null;
		try {
			JSONObject resultJson = new JSONObject(result.getResultString());
			sn = resultJson.optString("sn");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the current result reaches onRecognized. Example: a result with sn 1 and text "ab",
		// then one with sn 2 and text "cd", arrive as "ab" and then "cd", not "abcd". If the JSON
		// cannot be read, sn stays null, which LinkedHashMap accepts as a key.
		resultMap.clear();
		resultMap.put(sn, partResult);
		StringBuffer recognizedText = new StringBuffer();
		for (String key : resultMap.keySet()) {
			recognizedText.append(resultMap.get(key));
		}
		onRecognized(recognizedText.toString());
	}
	
	private void applyRecognizerParams() {
		// Setting params to null resets earlier parameters, so each session starts from only the
		// values below.
		speechRecognizer.setParameter("params", null);
		speechRecognizer.setParameter("engine_type", engineType);
		speechRecognizer.setParameter("result_type", resultType);
		speechRecognizer.setParameter("language", language);
		speechRecognizer.setParameter("accent", accent);
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		speechRecognizer.setParameter("vad_bos", vadBos);
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		speechRecognizer.setParameter("vad_eos", vadEos);
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		speechRecognizer.setParameter("asr_ptt", asrPtt);
	}
	
	private void startRecognition() {
		try {
			// Logs a recognition event to the SDK's statistics collector. Any exception in this
			// method is swallowed, so a failed start shows nothing.
			FlowerCollector.onEvent(getApplicationContext(), "iat_recognize");
			applyRecognizerParams();
			if (useDialogMode) {
				recognizerDialog.setListener(new DialogCallback(this));
				recognizerDialog.show();
			} else {
				int ret = speechRecognizer.startListening(new RecognizerCallback(this));
				// A non-zero return is the SDK's error code and is shown to the user.
				if (ret != 0) {
					showToast(CommonToast.ToastType.WARNING, "听写失败,错误码：" + ret);
				} else {
					showToast(CommonToast.ToastType.TEXT, "请开始说话...");
				}
			}
		} catch (Exception ignored) {

		}
	}
	
	private static class RecognitionHandler extends Handler {

		WeakReference<BaseIflytekActivity> activityRef;

		public RecognitionHandler(BaseIflytekActivity activity) {
			activityRef = new WeakReference<BaseIflytekActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseIflytekActivity activity = activityRef.get();
			// The message is ignored once the activity is collected or finishing.
			if (activity == null || activity.isFinishing())
				return;
			activity.startRecognition();
		}
	}
	
	private static class DialogCallback implements RecognizerDialogListener {

		private WeakReference<BaseIflytekActivity> activityRef;
		
		public DialogCallback(BaseIflytekActivity activity) {
			activityRef = new WeakReference<BaseIflytekActivity>(activity);
		}

		@Override
		public void onError(SpeechError error) {
			Log.d("SpeechError", error.toString());
		}

		/**
		 * Every result is passed on, including the last one, which may hold the whole of a short phrase.
		 */
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			if (activityRef == null)
				return;
			BaseIflytekActivity activity = activityRef.get();
			if (activity == null || activity.isFinishing())
				return;
			activity.handleResult(results);
		}
	}
	
	private static class RecognizerCallback implements RecognizerListener {

		private WeakReference<BaseIflytekActivity> activityRef;
		
		public RecognizerCallback(BaseIflytekActivity activity) {
			activityRef = new WeakReference<BaseIflytekActivity>(activity);
		}

		@Override
		public void onBeginOfSpeech() {
			if (activityRef == null)
				return;
			BaseIflytekActivity activity = activityRef.get();
			if (activity == null || activity.isFinishing())
				return;
		}

		@Override
		public void onEndOfSpeech() {
			if (activityRef == null)
				return;
			BaseIflytekActivity activity = activityRef.get();
			if (activity == null || activity.isFinishing())
				return;
		}

		@Override
		public void onError(SpeechError error) {
			if (activityRef == null)
				return;
			BaseIflytekActivity activity = activityRef.get();
			if (activity == null || activity.isFinishing())
				return;
			// Shows the SDK's plain error description as an error toast.
			activity.showToast(CommonToast.ToastType.ERROR, error.getPlainDescription(true));
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}

		/**
		 * As in the dialog callback, every result is passed on here, including the last one.
		 */
		@Override
		public void onResult(RecognizerResult result, boolean isLast) {
			Log.d("MyRecognizerListener", result.getResultString());
			if (activityRef == null)
				return;
			BaseIflytekActivity activity = activityRef.get();
			if (activity == null || activity.isFinishing())
				return;
			activity.handleResult(result);
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			if (activityRef == null)
				return;
			BaseIflytekActivity activity = activityRef.get();
			if (activity == null || activity.isFinishing())
				return;
		}
	}
	
	private InitListener initListener = new InitListener() {

		@Override
		public void onInit(int code) {
			// Code 0 means success; any other code is shown as a warning toast.
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
			if (code != 0) {
				showToast(CommonToast.ToastType.WARNING, "初始化失败，错误码：" + code);
			}
		}
	};

	/**
	 * 讯飞语音识别后调用
	 */
	protected abstract void onRecognized(String text);

	protected void insertRecognizedText(EditText editText, String text) {
		// Inserts text at the cursor with "。" after it. Example: "abc" with the cursor at 1 and
		// text "xy" gives "a。xy。bc", because the character before the cursor is not "。". At the
		// start the result is "xy。abc", and at the end it is "abcxy。" with no leading mark. The
		// cursor then moves to the end of the whole field.
		int index = editText.getSelectionStart();
		String etText = editText.getText().toString();
		Editable editable = editText.getText();
		// Empty or null text leaves the field unchanged.
		if (TextUtils.isEmpty(text))
			return;
		if (index < etText.length()) {
			String symbol = null;
			if (index == 0) {
				symbol = text + "。";
			} else {
				String indexBefore = etText.substring(index - 1, index);
				if (!indexBefore.equals("。")) {
					symbol = "。" + text + "。";
				} else {
					symbol = text + "。";
				}
			}
			editable.insert(index, symbol);
		} else {
			editable.insert(etText.length(), text + "。");
		}
		editText.setSelection(editText.getText().toString().length());
	}
	
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		super.onPermissionsGranted(requestCode, perms);
		if (requestCode == 5) {
			// Recognition starts only when as many permissions are granted as
			// CommonConst.PERMISSION_AUDIO holds, so a partial grant does not start it.
			if (CommonConst.PERMISSION_AUDIO.length == perms.size()) {
				mediaPlayer.start();
				// Starts recognition 300 ms later through the weakly held handler.
				handler.sendEmptyMessageDelayed(0, 300);
			}
		}
	}

	/**
	 * A denial is reported and not asked again; a permanent denial also gets the settings dialog
	 * from the base class.
	 */
	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		super.onPermissionsDenied(requestCode, perms);
		if (requestCode == 5) {
			// Code 5 is the microphone request, and its rationale string is reused as the error
			// toast.
			showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_microphone));
		}
	}

	/**
	 * 请求录音权限
	 */
	protected void requestMicrophonePermission() {
		checkAndRequestPermissions(getString(R.string.permission_app_microphone), 5, CommonConst.PERMISSION_AUDIO);
	}
}
