/*
 * Central gateway for network calls: signed command requests, plain or form requests, multipart
 * file uploads, downloads and cancellation, all forwarded to the shared RequestClient singleton.
 * Command requests are built by getRequestEntity, which adds a random nonce, the Unix time in
 * seconds and an MD5 signature, plus a login model from the cached account for every command
 * except Login. The entity is then serialized as the single "json" form field. Upload methods
 * gather existing files into a map from field names such as image0, videoFile or audioFile, and
 * most add the standard appsource and ver fields. Exceptions thrown while building or sending a
 * request are logged and not rethrown, and the synchronous variants then return null.
 */
package com.elbevik.app.child.common.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.client.RequestClient;
import com.elbevik.app.library.network.model.ApiResult;
import com.elbevik.app.library.network.callback.ErrorCallback;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.android.common.util.Md5Utils;
import com.elbevik.android.common.util.PackageUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.child.R;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.common.constant.enums.UploadType;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 网络请求统一入口
 * 
 */
public class AppApiCenter {
	final String TAG = this.getClass().getSimpleName();
	/**
	 * Application context read at construction, used for string resources, the version name and
	 * the cached account.
	 */
	private Context mContext;
	private RequestClient apiManager;

	/**
	 * Read once from resources and used in both the entity and the signature, so the two always
	 * carry the same id.
	 */
	private String appId;

	public AppApiCenter() {
		// ChildApplication.application must already be assigned before this class is constructed,
		// because it is dereferenced here.
		mContext = ChildApplication.application.getApplicationContext();
		appId = mContext.getString(R.string.app_id);
		apiManager = RequestClient.getInstance();
	}

	public <V> void request(String tag, String cmd, JSONObject requestParams, TypeToken<ApiResult<V>> typeToken,
			ApiCallback<ApiResult<V>> callback) {
		try {
			// The tag is also the key that cancelHttpRequest(tag) passes to the client, and the
			// parsed ApiResult<V> reaches the callback via typeToken.
			RequestEntity requestEntity = getRequestEntity(cmd, requestParams);
			// Debug log of the whole request as a URL; the real call below sends the same JSON as
			// the "json" parameter instead.
			Log.d(TAG, "http://webapi.school-api.example/v1/rat/EventHandle?json=" + JSONObject.toJSONString(requestEntity));
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("json", JSONObject.toJSONString(requestEntity));
			apiManager.request(tag, "http://webapi.school-api.example/v1/rat/EventHandle", null, params, typeToken, callback);
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
		}
	}

	/**
	 * type(0无参数请求，1带参数请求，2带图片上传)
	 * 
	 * @param tag
	 * @param type
	 * @param url
	 * @param requestParams
	 * @param al
	 * @param typeToken
	 * @param callback
	 * @param uploadCallback
	 */

	public <V> void request2(String tag, int type, String url, HashMap<String, String> requestParams, List<ImageItem> al,
			TypeToken<ApiResult<V>> typeToken, ApiCallback<ApiResult<V>> callback,
			UploadCallback<ApiResult<V>> uploadCallback) {
		try {
			// type 0 sends only the URL, 1 adds requestParams, and 2 adds image files and reports
			// through uploadCallback. Any other value sends nothing and calls neither callback.
			if (type == 0) {
				apiManager.request(tag, url, null, typeToken, callback);
			} else if (type == 1) {
				apiManager.request(tag, url, null, requestParams, typeToken, callback);
			} else if (type == 2) {
				HashMap<String, File> files = new HashMap<String, File>();
				int ii = 0;
				for (int i = 0; i < al.size(); i++) {
					ImageItem item = al.get(i);
					// For type 2 al must be non-null. Missing files are skipped but the index
					// still advances, so keys can have gaps: if only items 0 and 2 exist, the keys
					// are image0 and image2.
					File file = new File(item.getCompressPath());
					if (file.exists()) {
						files.put("image" + ii, file);
					}
					ii++;
				}
				apiManager.request(tag, url, null, requestParams, files, typeToken, uploadCallback);
			}
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
		}
	}

	public <V> ApiResult<V> syncRequest(String tag, String cmd, JSONObject requestParams,
			TypeToken<ApiResult<V>> typeToken) {
		ApiResult<V> result = null;
		try {
			// Signed and sent the same way as request, but the call blocks and returns the parsed
			// result, or null if anything throws.
			RequestEntity requestEntity = getRequestEntity(cmd, requestParams);
			Log.d(TAG, "http://webapi.school-api.example/v1/rat/EventHandle?json=" + JSONObject.toJSONString(requestEntity));
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("json", JSONObject.toJSONString(requestEntity));
			result = apiManager.request(tag, "http://webapi.school-api.example/v1/rat/EventHandle", null, params, typeToken);
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
		}
		return result;
	}

	private <V> void upload(String tag, String url, HashMap<String, String> requestParams,
			HashMap<String, File> uploadFiles, TypeToken<ApiResult<V>> typeToken,
			UploadCallback<ApiResult<V>> callback) {
		try {
			// Shared asynchronous multipart helper for the upload methods; exceptions are logged
			// at error level and swallowed.
			apiManager.request(tag, url, null, requestParams, uploadFiles, typeToken, callback);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	@Deprecated
	public void upload(String tag, UploadType cmd, List<ImageItem> al, String videoFile, String audioFile, String school,String userCode,
			UploadCallback<ApiResult<List<String>>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Unlike the V2 methods, the upload kind travels in "Cmd" itself, and the result is parsed
		// as a list of strings.
		params.put("Cmd", cmd.getValue());
		params.put("School", school);
		params.put("Usercode", userCode);
		params.put("appsource",mContext.getString(R.string.app_source));
		params.put("ver", PackageUtils.getVersionName(mContext));
		HashMap<String, File> files = new HashMap<String, File>();
		if(al != null && al.size()>0)
		{
			int ii=0;
			for(int i=0;i<al.size();i++)
			{
				ImageItem item=al.get(i);
				// Each item needs a non-null compressed path, because new File throws
				// NullPointerException on null and this method has no catch.
				File file = new File(item.getCompressPath());
                if (file.exists()) {
    				files.put("image"+ii, file);
                }
                ii++;
			}
		}

		// Video and audio are optional: an empty path or a missing file simply leaves that field
		// out.
		if (!StringUtils.isEmpty(videoFile)) {
			File vFile = new File(videoFile);
            if (vFile.exists()) {
				files.put("videoFile", vFile);
            }
		}
		if (!StringUtils.isEmpty(audioFile)) {
			File aFile = new File(audioFile);
            if (aFile.exists()) {
				files.put("audioFile", aFile);
            }
		}
		upload(tag, "http://webapi.school-api.example/v1/rat/UploadFile", params, files, new TypeToken<ApiResult<List<String>>>() {}, callback);
	}
	
	/**
	 * 文件上传，支持分类和分类ID
	 * 
	 * @param tag
	 * @param cmd
	 * @param al
	 * @param videoFile
	 * @param audioFile
	 * @param school
	 * @param userCode
	 * @param category
	 * @param growId
	 * @param userAccountType
	 * @param studentUserId
	 * @param albumnId
	 * @param callback
	 */
	public <V> void uploadFileV2(String tag, UploadType cmd, List<ImageItem> al, String videoFile, String audioFile,
			String school, String userCode, String category, String growId, int userAccountType, String studentUserId,
			String albumnId, UploadCallback<ApiResult<V>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		// "Cmd" is fixed to "file" here, and the upload kind from cmd goes into uploadType below.
		params.put("Cmd", "file");
		params.put("School", school);
		params.put("Usercode", userCode);
		params.put("appsource", mContext.getString(R.string.app_source));
		params.put("ver", PackageUtils.getVersionName(mContext));
		// category, growId and albumnId are sent only when non-empty, while studentUserId is
		// always put, even when null.
		if (!TextUtils.isEmpty(category)) {
			params.put("category", category);
		}
		if (!TextUtils.isEmpty(growId)) {
			params.put("growId", growId);
		}
		// Concatenation turns the int into text, so 2 becomes "2".
		params.put("userAccountType", userAccountType + "");
		params.put("studentUserId", studentUserId);
		if (!TextUtils.isEmpty(albumnId)) {
			params.put("albumnId", albumnId);
		}
		params.put("uploadType", cmd.getValue());

		HashMap<String, File> files = new HashMap<String, File>();

		if (al != null && al.size() > 0) {
			int ii = 0;
			for (int i = 0; i < al.size(); i++) {
				ImageItem item = al.get(i);
				File file = new File(item.getCompressPath());
				if (file.exists()) {
					files.put("image" + ii, file);
				}
				ii++;
			}
		}

		if (!StringUtils.isEmpty(videoFile)) {
			File vFile = new File(videoFile);
			if (vFile.exists()) {
				files.put("videoFile", vFile);
			}
		}
		if (!StringUtils.isEmpty(audioFile)) {
			File aFile = new File(audioFile);
			if (aFile.exists()) {
				files.put("audioFile", aFile);
			}
		}
		upload(tag, "http://webapi.school-api.example/v1/rat/UploadFileV2", params, files,
				new TypeToken<ApiResult<V>>() {}, callback);
	}

	public <V> void uploadFileV2(String tag, HashMap<String, String> params, HashMap<String, File> files,
			UploadCallback<ApiResult<V>> callback) {
		// Passes the caller's params and files through unchanged, without adding appsource or ver.
		upload(tag, "http://webapi.school-api.example/v1/rat/UploadFileV2", params, files,
				new TypeToken<ApiResult<V>>() {}, callback);
	}

	public <V> ApiResult<V> uploadV2(String tag, UploadType cmd, List<ImageItem> al, String videoFile,
			String audioFile, String school, String userCode, String category, String growId, int userAccountType,
			String studentUserId, String albumnId, UploadCallback<ApiResult<V>> callback) {
		// Builds the same fields and files as uploadFileV2, but sends them through the client's
		// blocking upload and returns the result, or null if the call throws.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Cmd", "file");
		params.put("School", school);
		params.put("Usercode", userCode);
		params.put("appsource", mContext.getString(R.string.app_source));
		params.put("ver", PackageUtils.getVersionName(mContext));
		if (!TextUtils.isEmpty(category)) {
			params.put("category", category);
		}
		if (!TextUtils.isEmpty(growId)) {
			params.put("growId", growId);
		}
		params.put("userAccountType", userAccountType + "");
		params.put("studentUserId", studentUserId);
		if (!TextUtils.isEmpty(albumnId)) {
			params.put("albumnId", albumnId);
		}
		params.put("uploadType", cmd.getValue());

		HashMap<String, File> files = new HashMap<String, File>();

		if (al != null && al.size() > 0) {
			int ii = 0;
			for (int i = 0; i < al.size(); i++) {
				ImageItem item = al.get(i);
				// Uses the original image path when no compressed path exists, so an uncompressed
				// image is still uploaded.
				String path = !TextUtils.isEmpty(item.getCompressPath()) ? item.getCompressPath() : item.getPath();
				File file = new File(path);
				if (file.exists()) {
					files.put("image" + ii, file);
				}
				ii++;
			}
		}

		if (!StringUtils.isEmpty(videoFile)) {
			File vFile = new File(videoFile);
			if (vFile.exists()) {
				files.put("videoFile", vFile);
			}
		}
		if (!StringUtils.isEmpty(audioFile)) {
			File aFile = new File(audioFile);
			if (aFile.exists()) {
				files.put("audioFile", aFile);
			}
		}
		
		ApiResult result = null;
		
		try {
			result = apiManager.upload(tag, "http://webapi.school-api.example/v1/rat/UploadFileV2", null, params, files, new TypeToken<ApiResult<V>>() {}, callback);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		
		return result;
	}
	
	public <V> ApiResult<V> uploadV2(String tag, HashMap<String, String> params,
			HashMap<String, File> files, UploadCallback<ApiResult<V>> callback) {
		ApiResult result = null;
		try {
			// Synchronous pass-through: the caller supplies every field, and null comes back if
			// the client throws.
			result = apiManager.upload(tag, "http://webapi.school-api.example/v1/rat/UploadFileV2", null,
					params, files, new TypeToken<ApiResult<V>>() {}, callback);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return result;
	}

	public <V> void uploadAvatarV2(String tag, String avatarFile, String school, String userCode, int userAccountType,
			String studentUserId, UploadCallback<ApiResult<V>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Cmd", "avatar");
		params.put("School", school);
		params.put("Usercode", userCode);
		params.put("appsource", mContext.getString(R.string.app_source));
		params.put("ver", PackageUtils.getVersionName(mContext));
		params.put("userAccountType", userAccountType + "");
		params.put("studentUserId", studentUserId);
		// Avatar uploads always use the DEFUALT upload type, and the file goes under the "avatar"
		// key.
		params.put("uploadType", UploadType.DEFUALT.getValue());

		HashMap<String, File> files = new HashMap<String, File>();
		// An empty path or a missing file sends nothing; the callback instead gets onError with
		// code -100 and "FileNotFound".
		if (!StringUtils.isEmpty(avatarFile)) {
			File file = new File(avatarFile);
			if (file.exists()) {
				files.put("avatar", file);
				upload(tag, "http://webapi.school-api.example/v1/rat/UploadFileV2", params, files,
						new TypeToken<ApiResult<V>>() {}, callback);
			} else {
				callback.onError(-100, "FileNotFound", "文件不存在");
			}
		} else {
			callback.onError(-100, "FileNotFound", "文件不存在");
		}
	}

	/**
	 * 学趣中文件上传
	 * 
	 * @param tag
	 * @param cmd
	 * @param al
	 * @param videoFile
	 * @param schoolCode 用户学校编码
	 * @param callback
	 */
	public <V> void xuequFindUpload(String tag, UploadType cmd, List<ImageItem> al, String videoFile, String schoolCode,
			UploadCallback<ApiResult<V>> callback) {
		HashMap<String, File> files = new HashMap<String, File>();
		if (!StringUtils.isEmpty(videoFile)) {
			File vFile = new File(videoFile);
			if (vFile.exists()) {
				files.put("videoFile", vFile);
			}
		}
		// Keys use the list index directly, so a skipped file leaves a gap, just as in the other
		// loops.
		if (al != null && al.size() > 0) {
			for (int i = 0; i < al.size(); i++) {
				ImageItem item = al.get(i);
				File file = new File(item.getCompressPath());
				if (file.exists()) {
					files.put("image" + i, file);
				}
			}
		}

		// Only fileType and schoolecode are sent, without the standard appsource or ver fields.
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("fileType", cmd.getValue());
		paramsMap.put("schoolecode", schoolCode);
		upload(tag, "http://webapi.school-api.example/v1/rat/XueQuUploadFile", paramsMap, files, new TypeToken<ApiResult<V>>() {}, callback);
	}

	public void cancelHttpRequest(String mCancelTag) {
		if (apiManager != null) {
			// A null tag cancels every pending request, while any other value cancels only
			// requests made with that tag.
			if (mCancelTag == null) {
				apiManager.cancelAll();
			} else {
				apiManager.cancel(mCancelTag);
			}
		}
	}

	public void download(String tag, String url, String savePath, String saveName, ErrorCallback callback) {
		try {
			// Passes the target directory and file name to the client; exceptions are logged and
			// the callback is not called from here.
			apiManager.request(tag, url, savePath, saveName, null, callback);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * 取消网络请求
	 * 
	 * @param tag
	 * @param isMainThread
	 */
	public void cancelHttpRequest(String tag, boolean isMainThread) {
		// Cancels by tag only: a null tag goes straight to cancel, unlike the one-argument
		// overload, which cancels everything on null.
		if (apiManager != null) {
			apiManager.cancel(tag);
		}
	}

	/**
	 * 构建带签名的请求实体
	 * 
	 * @param cmd
	 * @param jsonObject
	 * @return 请求实体
	 */
	public RequestEntity getRequestEntity(String cmd, JSONObject jsonObject) {
		String nonce = "";
		try {
			// The nonce is the decimal text of a random int from 0 up to Integer.MAX_VALUE, and
			// java.util.Random is used if SHA1PRNG is unavailable.
			nonce = SecureRandom.getInstance("SHA1PRNG").nextInt(Integer.MAX_VALUE) + "";
		} catch (NoSuchAlgorithmException e) {
			Random r = new Random();
			nonce = r.nextInt(Integer.MAX_VALUE) + "";
		}
		// Whole seconds: 1234567 ms gives "1234".
		String unixTime = System.currentTimeMillis() / 1000 + "";
		// The nonce and time used for the signature are stored in the entity, so the signature can
		// be recomputed from the entity plus the app key.
		String sKey = md5Encode(appId, cmd, nonce, unixTime);
		RequestEntity requestEntity = new RequestEntity();
		requestEntity.setAppId(appId);
		requestEntity.setCmd(cmd);
		requestEntity.setNoce(nonce);
		requestEntity.setSKey(sKey);
		requestEntity.setUnixTime(unixTime);
		// With a null jsonObject the entity has no JSON parts at all. Otherwise the caller's
		// object is changed in place, gaining loginModel, appsource and ver.
		if (jsonObject != null) {
			// cmd must be non-null here. Every command except Login gets the cached account's
			// identity attached as loginModel.
			if(!cmd.equals("Login"))
			{
				Account cacheAuthor = AccountPreferences.loadAccount(mContext);
				JSONObject model = new JSONObject();
				model.put("userId", cacheAuthor.getUserId());
				model.put("school", cacheAuthor.getScholCode());
				model.put("schoolType", cacheAuthor.getSchoolType());
				model.put("userAccountType", cacheAuthor.getUserAccountType());
				model.put("studentUserId", cacheAuthor.getFamilyStudentUserId());
				model.put("appsource",mContext.getString(R.string.app_source));
				jsonObject.put("loginModel", model);
			}
			jsonObject.put("appsource", mContext.getString(R.string.app_source));
			jsonObject.put("ver", PackageUtils.getVersionName(mContext));
			requestEntity.setJsonParts(jsonObject.toJSONString());
		}
		return requestEntity;
	}

	private String md5Encode(String appId, String cmd, String nonce, String UnixTime) {
		String appkey=mContext.getString(R.string.app_key);
		// The field order and spelling (Methord, AppID, Cmd, UnixTime, Noce, AppKey) are part of
		// the signature, so changing either changes the hash. The app key is hashed but never
		// sent.
		String source = "Methord=MD5&AppID=" + appId + "&Cmd=" + cmd + "&UnixTime=" + UnixTime + "&Noce=" + nonce
				+ "&AppKey=" + appkey;
		return Md5Utils.encode(source);
	}

}
