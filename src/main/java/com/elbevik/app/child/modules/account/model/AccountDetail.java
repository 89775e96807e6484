/*
 * Extends Account with address codes and names, a family list, a TeDianList of strings,
 * family-photo cover and count, and Dream with its view count, each as a plain field with a getter
 * and setter. Dream and DreamViewCount start at "" and 0; the other added fields stay null or zero
 * until set.
 */
package com.elbevik.app.child.modules.account.model;

import com.elbevik.app.child.modules.personinfo.model.Family;

import java.io.Serializable;
import java.util.List;

/**
 * Account is already Serializable, so the extra interface changes nothing. The added fields,
 * including each Family in FamilyList, must also be serializable for the whole object to
 * serialize.
 */
public class AccountDetail extends Account implements Serializable {

    private String ProvinceCode;
    private String CityCode;
    private String CountyCode;
    private String ProvinceName;
    private String CityName;
    private String CountyName;
    private String Address;
    /**
     * Null until setFamilyList is called, and the getter hands out the stored list itself.
     */
    private List<Family> FamilyList;
    private List<String> TeDianList;
    private String UserFamilyPhotoCover;
    private int UserFamilyPhotoCount;
    /**
     * Starts as "" so getDream is non-null until setDream is given null.
     */
    private String Dream = "";
    private int DreamViewCount = 0;

    public String getDream() {
        return Dream;
    }

    public void setDream(String dream) {
        Dream = dream;
    }

    public int getDreamViewCount() {
        return DreamViewCount;
    }

    public void setDreamViewCount(int dreamViewCount) {
        DreamViewCount = dreamViewCount;
    }

    /**
     * Returns the stored list, not a copy, so changes a caller makes to it alter this detail
     * object.
     */
    public List<String> getTeDianList() {
        return TeDianList;
    }

    public void setTeDianList(List<String> teDianList) {
        TeDianList = teDianList;
    }

    public String getUserFamilyPhotoCover() {
        return UserFamilyPhotoCover;
    }

    public void setUserFamilyPhotoCover(String userFamilyPhotoCover) {
        this.UserFamilyPhotoCover = userFamilyPhotoCover;
    }

    public int getUserFamilyPhotoCount() {
        return UserFamilyPhotoCount;
    }

    public void setUserFamilyPhotoCount(int userFamilyPhotoCount) {
        this.UserFamilyPhotoCount = userFamilyPhotoCount;
    }

    public String getProvinceCode() {
        return ProvinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        ProvinceCode = provinceCode;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getCountyCode() {
        return CountyCode;
    }

    public void setCountyCode(String countyCode) {
        CountyCode = countyCode;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getCountyName() {
        return CountyName;
    }

    public void setCountyName(String countyName) {
        CountyName = countyName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public List<Family> getFamilyList() {
        return FamilyList;
    }

    public void setFamilyList(List<Family> familyList) {
        FamilyList = familyList;
    }
}
