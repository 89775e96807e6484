/*
 * Holds region data in two shapes: flat province, city and county lists with a Version number, and
 * nested lists of names and objects arranged by depth. Getters return the live lists and setters
 * replace references, so every holder of an AddressObj shares one mutable state. clearObj resets
 * only the nested shape.
 */
package com.elbevik.app.child.modules.personinfo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressObj implements Serializable {

    /**
     * Starts at 0 until setVersion is called.
     */
    private int Version;
    private List<Province> PrvList = new ArrayList<>();
    private List<City> CityList = new ArrayList<>();
    private List<Country> CountyList = new ArrayList<>();
    /**
     * Nesting depth follows the region level: one list for provinces, lists of lists for cities,
     * three levels for counties.
     */
    private ArrayList<String> provinceList = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityLists = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> distinctList = new ArrayList<>();
    private List<Province> prvObjs = new ArrayList<>();
    private List<List<City>> cityObjs = new ArrayList<>();
    private List<List<List<Country>>> countyObjs = new ArrayList<>();

    /**
     * Empties the six nested lists but leaves PrvList, CityList, CountyList and Version unchanged.
     */
    public void clearObj() {
        provinceList.clear();
        cityLists.clear();
        distinctList.clear();
        prvObjs.clear();
        cityObjs.clear();
        countyObjs.clear();
    }

    /**
     * Returns the list itself, not a copy, so changes made by the caller show up here.
     */
    public ArrayList<String> getProvinceList() {
        return provinceList;
    }

    /**
     * Stores the caller's list by reference, so a later clearObj also empties that caller's list.
     */
    public void setProvinceList(ArrayList<String> provinceList) {
        this.provinceList = provinceList;
    }

    public ArrayList<ArrayList<String>> getCityLists() {
        return cityLists;
    }

    public void setCityLists(ArrayList<ArrayList<String>> cityLists) {
        this.cityLists = cityLists;
    }

    public ArrayList<ArrayList<ArrayList<String>>> getDistinctList() {
        return distinctList;
    }

    public void setDistinctList(ArrayList<ArrayList<ArrayList<String>>> distinctList) {
        this.distinctList = distinctList;
    }

    public List<Province> getPrvObjs() {
        return prvObjs;
    }

    public void setPrvObjs(List<Province> prvObjs) {
        this.prvObjs = prvObjs;
    }

    public List<List<City>> getCityObjs() {
        return cityObjs;
    }

    public void setCityObjs(List<List<City>> cityObjs) {
        this.cityObjs = cityObjs;
    }

    public List<List<List<Country>>> getCountyObjs() {
        return countyObjs;
    }

    public void setCountyObjs(List<List<List<Country>>> countyObjs) {
        this.countyObjs = countyObjs;
    }

    public List<Province> getPrvList() {
        return PrvList;
    }

    public void setPrvList(List<Province> prvList) {
        PrvList = prvList;
    }

    public List<City> getCityList() {
        return CityList;
    }

    public void setCityList(List<City> cityList) {
        CityList = cityList;
    }

    public List<Country> getCountyList() {
        return CountyList;
    }

    public void setCountyList(List<Country> countyList) {
        CountyList = countyList;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }
}
