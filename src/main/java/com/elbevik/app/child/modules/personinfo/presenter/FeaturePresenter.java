/*
 * Loads the selectable feature labels, ticks the ones the user saved before, and builds the
 * pipe-joined text used when saving. loadFeatures and saveFeatures share one FeatureCallback
 * class, told apart by request code 113 or 112, which also becomes the flag passed to showError.
 * On a loaded list, applyFeatureList fills allFeatures, ticks saved names in the view, and turns a
 * saved name missing from the list into the custom item. buildSelectedFeatures then collects the
 * checked items of allFeatures plus an optional custom name into selectedItems and selectedText,
 * which getSelectedFeatures returns.
 */
package com.elbevik.app.child.modules.personinfo.presenter;

import android.app.Activity;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.personinfo.manager.PersonInfoManager;
import com.elbevik.app.child.modules.personinfo.model.FeatureItem;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FeaturePresenter extends BasePresenter<FeatureContract.View2> implements FeatureContract.Presenter {

    private Activity activity;
    private PersonInfoManager manager;
    /**
     * Holds a single custom entry: if several saved names are missing from the server list, the
     * last one processed replaces the earlier ones here.
     */
    private FeatureItem customItem;// 自定义特长
    private ArrayList<FeatureItem> allFeatures = new ArrayList<FeatureItem>();
    /**
     * These two lists come from the caller and are kept by reference, so destroyView and
     * buildSelectedFeatures empty or refill the caller's own list objects.
     */
    private ArrayList<FeatureItem> selectedItems;
    private ArrayList<String> savedFeatureNames;
    private String selectedText;

    public FeaturePresenter(FeatureContract.View2 view, Activity activity, ArrayList<FeatureItem> selectedItems, ArrayList<String> savedFeatureNames) {
        super(view);
        this.activity = activity;
        this.selectedItems = selectedItems;
        this.savedFeatureNames = savedFeatureNames;
        manager = new PersonInfoManager();
    }

    @Override
    public void createView() {
    }

    /**
     * Clears the shared lists as well as allFeatures, so after the view is destroyed the caller's
     * selectedItems and savedFeatureNames are empty too.
     */
    @Override
    public void destroyView() {
        super.destroyView();
        allFeatures.clear();
        if (selectedItems != null) {
            selectedItems.clear();
        }
        if (savedFeatureNames != null) {
            savedFeatureNames.clear();
        }
    }

    @Override
    public void loadFeatures() {
        // Request code 113 marks this as the label load; handleResult uses it to parse the value
        // as a list of names.
        manager.getProfileLabels(TAG, new FeatureCallback<List<String>>(113));
    }

    @Override
    public void saveFeatures(String userId, String familyStudentUserId, String features, int schoolType, String schoolCode) {
        // Request code 112 marks this as the save; its success only triggers showSaveSuccess, and
        // the response value is not read.
        manager.updateUserFeature(TAG, familyStudentUserId, userId, features, schoolType, schoolCode, new FeatureCallback<String>(112));
    }

    /**
     * One callback type serves both requests; requestCode selects the branch in handleResult and
     * is also the flag passed to showError on failure.
     */
    private class FeatureCallback<T> extends ApiCallback<ApiResponse<T>> {

        private int requestCode;

        public FeatureCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            getView().showLoadingMessage(activity.getResources().getString(R.string.load_data_start));
        }

        @Override
        public void onError(int errCode, String errMsg, String errDetail) {
            getView().dismissLoading();
            getView().showError(requestCode);
        }

        @Override
        public void onResponse(ApiResponse<T> apiResult) {
            handleResult(apiResult);
        }

        public void handleResult(ApiResponse<T> apiResult) {
            getView().dismissLoading();
            // For 113 the value is cast to a list of strings; a value of another type throws
            // inside the try, leaving values null, and a null or empty list is reported through
            // showError(113) just like a network error.
            if (requestCode == 113) {
                List<String> values = null;
                try {
                    values = (List<String>) apiResult.getValue();
                } catch (Exception e) {
                }
                if (values != null && values.size() > 0) {
                    applyFeatureList(values);
                } else {
                    getView().showError(requestCode);
                }
            } else if (requestCode == 112) {
                getView().showSaveSuccess();
            }
        }
    }

    private void applyFeatureList(List<String> values) {
        List<String> tempNames = new ArrayList<String>();
        // Saved names are ticked only when selectedItems already holds at least one element;
        // otherwise every loaded item stays unchecked.
        boolean selected = !StringUtil.isEmpty((Collection) selectedItems);
        if (savedFeatureNames != null) {
            int size = values.size();
            for (int i = 0; i < size; i++) {
                String obj = values.get(i);
                FeatureItem item = new FeatureItem(obj, false);
                // The index i passed to setItemChecked is the item's position in the server list;
                // for values ["Music","Art"] and saved ["Art"], index 1 is ticked.
                if (selected && savedFeatureNames.contains(obj)) {
                    item.setChecked(true);
                    getView().setItemChecked(i);
                }
                allFeatures.add(item);
                tempNames.add(obj);
            }
            // The list is refreshed before custom features are added, so the view already shows
            // the server items when addCustomFeature runs.
            getView().refreshList();

            // Saved names not found among the loaded names count as custom: with values
            // ["Music","Art"] and saved ["Art","Chess"], "Chess" becomes customItem and is sent to
            // addCustomFeature.
            for (String feature : savedFeatureNames) {
                if (!tempNames.contains(feature)) {
                    customItem = new FeatureItem(feature, true);
                    getView().addCustomFeature(feature);
                }
            }
        }
    }

    /**
     * selectedItems must be non-null here because it is cleared without a check; the method
     * rebuilds it from scratch on each call instead of adding to it.
     */
    public void buildSelectedFeatures(String customName) {
        StringBuilder builder = new StringBuilder();
        if (savedFeatureNames == null) {
            savedFeatureNames = new ArrayList<String>();
        }
        selectedItems.clear();
        for (FeatureItem item : allFeatures) {
            if (item.isChecked()) {
                builder.append(item.getName());
                builder.append("|");
                selectedItems.add(item);
            }
        }

        // A non-empty custom name reuses the existing customItem by renaming it, so at most one
        // custom entry ends up in selectedItems.
        if (!StringUtil.isEmpty(customName)) {
            if (customItem == null) {
                customItem = new FeatureItem(customName, true);
            } else {
                customItem.setName(customName);
            }
            builder.append(customName);
            selectedItems.add(customItem);
        }

        // Every checked name is followed by "|", so a trailing separator is trimmed: checked
        // "Music" and "Art" without a custom name give "Music|Art|", stored as "Music|Art"; adding
        // custom "Chess" gives "Music|Art|Chess" with nothing to trim; nothing selected gives an
        // empty string.
        if (builder.toString().endsWith("|")) {
            selectedText = builder.toString().substring(0, builder.toString().length() - 1);
        } else {
            selectedText = builder.toString();
        }
    }

    public ArrayList<FeatureItem> getAllFeatures() {
        return allFeatures;
    }

    public String getSelectedFeatures() {
        return selectedText;
    }
}
