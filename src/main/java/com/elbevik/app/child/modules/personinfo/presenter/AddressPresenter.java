/*
 * Drives an address picker and profile-save screen. It loads a province, city and county hierarchy
 * through the shared CommonApi cache, keeps it in three nested lists, and tracks the selected
 * index at each level. On load it preselects the indexes that match the account's saved codes,
 * with 0 at any level that has no match, and then asks the view to show the data. County lists are
 * addressed as counties.get(province).get(city). Saving passes the form fields to the manager, and
 * SaveCallback reports success or failure to the view.
 */
package com.elbevik.app.child.modules.personinfo.presenter;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.listener.OnGetDataListener;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.model.AccountDetail;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.child.modules.personinfo.manager.PersonInfoManager;
import com.elbevik.app.child.modules.personinfo.model.AddressObj;
import com.elbevik.app.child.modules.personinfo.model.City;
import com.elbevik.app.child.modules.personinfo.model.Country;
import com.elbevik.app.child.modules.personinfo.model.Province;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressPresenter extends BasePresenter<PersonInfoContract.View2> implements PersonInfoContract.Presenter {

    private PersonInfoManager manager;
    private CommonApi dataManager;

    private AddressObj addressObj;

    /**
     * Nested to mirror the hierarchy: cities.get(p) holds the cities of province p, and
     * counties.get(p).get(c) holds the counties of city c in province p. All three are replaced
     * wholesale by the lists from a loaded AddressObj.
     */
    private List<Province> provinces = new ArrayList<Province>();
    private List<List<City>> cities = new ArrayList<List<City>>();
    private List<List<List<Country>>> counties = new ArrayList<List<List<Country>>>();

    /**
     * Zero-based indexes into the lists above; province and city also start at 0 by int default.
     */
    private int selectedCountyIndex = 0;
    private int selectedProvinceIndex;
    private int selectedCityIndex;

    private Context context;
    private AccountDetail accountDetail;

    public AddressPresenter(Context context,PersonInfoContract.View2 view,AccountDetail accountDetail) {
        super(view);
        this.context = context;
        this.accountDetail = accountDetail;
        manager = new PersonInfoManager();
        dataManager = CommonApi.getInstance();
    }

    @Override
    public void createView() {

    }

    /**
     * Clears the lists and drops the loaded address object when the view is torn down; the
     * selected indexes keep their values.
     */
    @Override
    public void destroyView() {
        super.destroyView();
        provinces.clear();
        cities.clear();
        counties.clear();
        if (addressObj != null) {
            addressObj = null;
        }
    }

    /**
     * Passes the form fields unchanged to the manager under this presenter's TAG; SaveCallback
     * turns the outcome into view calls.
     */
    @Override
    public void submitPersonInfo(String name, String sex, String prvcode, String citycode, String countycode, String birthday, String schid, String grdcls, String setupClsName) {
        manager.updateUserAddress(TAG,name,sex,prvcode,citycode,countycode,birthday,schid,grdcls,setupClsName,new SaveCallback());
    }

    @Override
    public void loadAddressData() {
        // onStart shows a loading message before the data arrives, and onGetData casts the result
        // to AddressObj and hands it on.
        dataManager.loadAddressList(TAG, false, new OnGetDataListener() {
            @Override
            public void onStart() {
                getView().showLoadingMessage(context.getString(R.string.load_data_start));
            }

            @Override
            public void onGetData(Object data, int status) {
                handleAddressData((AddressObj) data, status);
            }

            // Dismisses loading first on both paths. A null result shows an error toast and
            // returns early, leaving the previously held lists in place.
            public void handleAddressData(AddressObj result, int status) {
                getView().dismissLoading();
                addressObj = result;
                if (addressObj == null){
                    getView().showToast(CommonToast.ToastType.ERROR,context.getString(R.string.address_data_null));
                    return;
                }
                provinces = addressObj.getPrvObjs();
                cities = addressObj.getCityObjs();
                counties = addressObj.getCountyObjs();

                // Preselect the account's saved province, city and county
                if(accountDetail != null && !StringUtil.isEmpty(provinces) && !StringUtil.isEmpty(cities) && !StringUtil.isEmpty(counties)){
                    // Indexes are resolved top down, and each one picks the sublist that the next
                    // search runs in. Example: saved codes matching the third province and that
                    // province's second city give province 2 and city 1, so the county search runs
                    // in counties.get(2).get(1). With no account, or with any list empty, the
                    // previous indexes stay.
                    selectedProvinceIndex = findProvinceIndex(provinces,accountDetail.getProvinceCode());
                    selectedCityIndex = findCityIndex(cities.get(selectedProvinceIndex),accountDetail.getCityCode());
                    selectedCountyIndex = findCountyIndex(counties.get(selectedProvinceIndex).get(selectedCityIndex),accountDetail.getCountyCode());
                }

                getView().showAddressData();
            }
        }, context);
    }

    /**
     * Linear search that returns the first province whose code matches; it returns 0 when the code
     * is empty or not found, so the picker falls back to the first entry.
     */
    private int findProvinceIndex(List<Province> provinces,String province_code){
        if(StringUtil.isEmpty(province_code)){
            return 0;
        }
        for(int i=0; i<provinces.size(); i++){
            if(province_code.equals(provinces.get(i).getPrvcode())){
                return i;
            }
        }
        return 0;
    }

    /**
     * Same first-match search over one province's cities by city code, with 0 as the fallback.
     */
    private int findCityIndex(List<City> cities,String city_code){
        if(StringUtil.isEmpty(city_code)){
            return 0;
        }
        for(int i=0; i<cities.size(); i++){
            if(city_code.equals(cities.get(i).getCitycode())){
                return i;
            }
        }
        return 0;
    }

    /**
     * Same search over one city's counties by county code, with 0 as the fallback.
     */
    private int findCountyIndex(List<Country> counties,String county_code){
        if(StringUtil.isEmpty(county_code)){
            return 0;
        }
        for(int i=0; i<counties.size(); i++){
            if(county_code.equals(counties.get(i).getCountycode())){
                return i;
            }
        }
        return 0;
    }

    /**
     * Null until a load succeeds, and null again after destroyView or a null load result.
     */
    public AddressObj getAddressObj() {
        return addressObj;
    }

    public int getSelectedCountyIndex() {
        return selectedCountyIndex;
    }

    /**
     * The index is stored as given; it must fit the current sublist for later lookups into the
     * nested lists.
     */
    public void setSelectedCountyIndex(int selectedCountyIndex) {
        this.selectedCountyIndex = selectedCountyIndex;
    }

    public int getSelectedProvinceIndex() {
        return selectedProvinceIndex;
    }

    public void setSelectedProvinceIndex(int selectedProvinceIndex) {
        this.selectedProvinceIndex = selectedProvinceIndex;
    }

    public int getSelectedCityIndex() {
        return selectedCityIndex;
    }

    public void setSelectedCityIndex(int selectedCityIndex) {
        this.selectedCityIndex = selectedCityIndex;
    }

    /**
     * Maps the save request's outcome to view calls, dismissing loading before showing either
     * result.
     */
    class SaveCallback extends ApiCallback {


        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(Object result) {
            handleSaveSuccess((ApiResponse) result);
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        @Override
        public void onError(int code, String msg, String extra) {
            getView().dismissLoading();
            getView().showSaveError();
        }

        /**
         * The response body is not read; reaching this method counts as a successful save.
         */
        public void handleSaveSuccess(ApiResponse<String> response) {
            getView().dismissLoading();
            getView().showSaveSuccess();
        }

    }
}
