/*
 * Fetches the score setting and the list of selectable appraisal dates, then picks a default date
 * for the view. createView sends the score-type request (code 309), whose reply stores the
 * category from TypeInfo through AppSpUtil. loadDates sends the date request (code 272), whose
 * reply replaces dates with the parsed DateList and shows the default entry. selectedIndex is set
 * by getDefaultDate and by setSelectedIndex.
 */
package com.elbevik.app.child.modules.appraise.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.modules.appraise.api.AppraiseApi;
import com.elbevik.app.child.modules.appraise.model.AppraiseDate;
import com.elbevik.app.child.modules.appraise.model.AppraiseType;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class AppraiseTeacherPresenter extends BasePresenter<AppraiseDateContract.AppraiseDateView> implements AppraiseDateContract.AppraiseDatePresenter {
    /**
     * A new list replaces this one on each parsed date reply, so a list taken from getDates
     * earlier does not change.
     */
    private List<AppraiseDate> dates = new ArrayList<>();
    private AppraiseApi api;
    private int selectedIndex;
    private Context context;

    public AppraiseTeacherPresenter(Context context, AppraiseDateContract.AppraiseDateView view) {
        super(view);
        this.context = context;
        this.api = new AppraiseApi();
    }

    @Override
    public void createView() {
        loadScoreType();
    }

    @Override
    public void loadScoreType() {
        api.getAppraiseAnswerScoreType(TAG, new DateCallback(309));
    }

    @Override
    public void loadDates(String startTime, String endTime) {
        api.getAppraiseDate(TAG, startTime, endTime, new DateCallback(272));
    }

    public List<AppraiseDate> getDates() {
        return dates;
    }

    // 默认选中最后一项，若其 TitleType 不为 2 则选倒数第二项
    private AppraiseDate getDefaultDate() {
        // dates must be non-empty here, and handleResponse calls this only after checking that.
        // Example: with 5 entries and a last TitleType of 1 the result is index 3; with a last
        // TitleType of 2 it stays at 4; with a single entry it is index 0 whatever its type.
        AppraiseDate date = dates.get(dates.size() - 1);
        selectedIndex = dates.size() - 1;
        if (date.getTitleType() != 2 && dates.size() > 1) {
            date = dates.get(dates.size() - 2);
            selectedIndex = dates.size() - 2;
        }
        return date;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Builds a new list on each call in the same order as dates, so an index into it matches the
     * same index into dates and selectedIndex.
     */
    public ArrayList<String> getTitles() {
        ArrayList<String> list = new ArrayList<>();
        for (AppraiseDate date : dates) {
            list.add(date.getTitle());
        }
        return list;
    }

    class DateCallback<T> extends ApiCallback {
        private int requestCode;

        public DateCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        /**
         * No loading state is shown for either request.
         */
        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(Object obj) {
            handleResponse((ApiResponse<T>) obj);
        }

        @Override
        public void onError(int errorCode, String message, String failResult) {
            // A failed score-type request is ignored; only a failed date request reaches the view.
            if (requestCode == 309) {
                //评分配置
            } else if (requestCode == 272) {
                //日期 年度和月份信息
                getView().showDateError();
            }
        }

        public void handleResponse(ApiResponse<T> response) {
            if (requestCode == 272) {
                //日期 年度和月份信息
                try {
                    JSONObject json = (JSONObject) response.getValue();
                    if (json != null) {
                        JSONArray array = json.getJSONArray("DateList");
                        if (array != null) {
                            // fastjson maps each DateList element onto AppraiseDate. A missing
                            // DateList or a null value leaves the current list in place.
                            dates = JSONObject.parseArray(array.toJSONString(), AppraiseDate.class);
                        }
                    }
                } catch (Exception ex) {
                    Log.d(TAG, Log.getStackTraceString(ex));
                }
                // Runs outside the try, so it works on whatever non-empty list dates holds,
                // including an older list when parsing failed.
                if (!dates.isEmpty()) {
                    getView().showDefaultDate(getDefaultDate());
                }
            } else if (requestCode == 309) {
                //评分配置
                AppraiseType type = null;
                try {
                    JSONObject json = (JSONObject) response.getValue();
                    if (json != null) {
                        JSONObject info = json.getJSONObject("TypeInfo");
                        if (info != null) {
                            type = JSONObject.parseObject(info.toJSONString(), AppraiseType.class);
                        }
                    }
                    if (type != null) {
                        // Nothing is stored when TypeInfo is absent or the value is null, and any
                        // parse error is only logged.
                        AppSpUtil.setAppraiseScoreType(context, type.getCategory());
                    }
                } catch (Exception ex) {
                    Log.d(TAG, Log.getStackTraceString(ex));
                }
            }
        }
    }
}
