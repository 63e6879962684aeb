/*
 * Turns a flat set of regions into a nested province, city and county tree and serialises it to a
 * JSON string with fastjson for the AddressPicker types. Regions come either from a
 * caller-supplied list, which httpData splits by level, or from Regions itself by level 1, 2 and
 * 3: chained callbacks in readText with a callback, direct calls in readText without one. Both
 * paths end in a tojosn variant, which attaches each child to a parent by comparing the child's
 * p_id with the parent's _id. The callback variants do their work on newly started threads, and
 * success reaches OnObjectCallBack on tojosn's worker thread.
 */
package com.elmerio.xichelapp.utils;

import com.alibaba.fastjson.JSON;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Regions;
import com.elmerio.xichelapp.view.pickerview.picker.AddressPicker;

import java.util.ArrayList;
import java.util.List;

public class AssetsUtils {

    /**
     * 获取地址
     */
    public void httpData(final List<Regions> regionsList, final OnObjectCallBack callBack) {
        // The split runs on a new thread, and the split lists go to the threaded tojosn, which
        // starts yet another thread, so onSuccess arrives there with the JSON text. The caller's
        // regionsList is modified by the removeAll calls below.
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<Regions> ProvinceList = new ArrayList<Regions>();
                List<Regions> cityList = new ArrayList<Regions>();
                List<Regions> countyList = new ArrayList<Regions>();
                LogUtil.v("provinceList", "httpData1");
//获取数据得到省、市、区数据ID
                for (Regions regions : regionsList) {
                    // Only levels 1 and 2 are collected here; every other level, including 3 and
                    // any unexpected value, falls to default and later becomes a county.
                    switch (regions.getLevel()) {
                        case 1: //省份
                            ProvinceList.add(regions);
                            break;
                        case 2: //城市
                            cityList.add(regions);
                            break;
                        default:
                            break;
                    }

                }

                LogUtil.v("provinceList", "httpData2");

                // Removing provinces and cities from the caller's list leaves the rest as
                // counties; for example, 2 provinces, 5 cities and 20 other entries leave
                // regionsList holding those 20. removeAll drops every element equal to a removed
                // one, so duplicates disappear too.
                regionsList.removeAll(ProvinceList);
                regionsList.removeAll(cityList);
                countyList.addAll(regionsList);
                // This Regions instance exists only to call sortRegions on each list before the
                // tree is built.
                Regions regions = new Regions();
                regions.sortRegions(ProvinceList);
                regions.sortRegions(cityList);
                regions.sortRegions(countyList);
                // The wrapper only forwards; the threaded tojosn itself calls nothing but
                // onSuccess.
                tojosn(ProvinceList, cityList, countyList, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        callBack.onSuccess(obj);
                    }

                    @Override
                    public void onFailed(String message) {
                        callBack.onFailed(message);
                    }
                });

            }
        }.start();

    }

    /**
     * 读取地址
     */
    public void readText(final OnObjectCallBack callBack) {
        // Loads levels 1, 2 and 3 one after another, each request started only from the previous
        // one's onSuccess, so all three lists are filled before tojosn runs. The first failing
        // level forwards its message and ends the chain, so later levels are never requested. The
        // lists are final so the nested anonymous callbacks can fill them.
        final Regions regions = new Regions();
        final List<Regions> ProvinceList = new ArrayList<Regions>();
        final List<Regions> cityList = new ArrayList<Regions>();
        final List<Regions> countyList = new ArrayList<Regions>();
        regions.getRegions(1, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The payload is cast unchecked to List<Regions>; a payload of another type fails
                // here with ClassCastException.
                ProvinceList.addAll((List<Regions>) obj);
                regions.getRegions(2, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        cityList.addAll((List<Regions>) obj);
                        regions.getRegions(3, new OnObjectCallBack() {
                            @Override
                            public void onSuccess(Object obj) {
                                countyList.addAll((List<Regions>) obj);
                                // tojosn starts its own thread, so success is delivered there
                                // rather than on the thread that delivered the county level.
                                tojosn(ProvinceList, cityList, countyList, new OnObjectCallBack() {
                                    @Override
                                    public void onSuccess(Object obj) {
                                        callBack.onSuccess(obj);
                                    }

                                    @Override
                                    public void onFailed(String message) {
                                        callBack.onFailed(message);
                                    }
                                });
                            }

                            @Override
                            public void onFailed(String message) {
                                callBack.onFailed(message);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String message) {
                        callBack.onFailed(message);
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                callBack.onFailed(message);
            }
        });

    }

    /**
     * Builds the tree on a new thread and returns at once; the JSON string goes to
     * callBack.onSuccess.
     */
    public void tojosn(final List<Regions> ProvinceList, final List<Regions> cityList, final List<Regions> countyList, final OnObjectCallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<AddressPicker.Province> provinceList = new ArrayList<AddressPicker.Province>();//省级列表
                // For each province every city is scanned, and for each matching city every county
                // is scanned, so work grows with provinces × cities plus matched cities ×
                // counties. A city whose p_id matches no province, or a county whose p_id matches
                // no city, is left out of the output, while a province with no cities still
                // appears with an empty city list.
                for (Regions provinces : ProvinceList) { //省级

                    AddressPicker.Province province = new AddressPicker.Province();
                    ArrayList<AddressPicker.City> cities = new ArrayList<AddressPicker.City>();
                    for (Regions citys : cityList) { //市级
                        if (citys.getP_id().equals(provinces.get_id())) {
                            ArrayList<AddressPicker.County> counties = new ArrayList<AddressPicker.County>();
                            AddressPicker.City city = new AddressPicker.City();
                            for (Regions countys : countyList) { //地区
                                if (countys.getP_id().equals(citys.get_id())) {
                                    AddressPicker.County county = new AddressPicker.County();
                                    county.setAreaId(countys.get_id());
                                    county.setAreaName(countys.getName());
                                    counties.add(county);
                                }
                            }
                            city.setAreaId(citys.get_id());
                            city.setAreaName(citys.getName());
                            city.setCounties(counties);
                            cities.add(city);
                        }
                    }
                    province.setAreaId(provinces.get_id());
                    province.setAreaName(provinces.getName());
                    province.setCities(cities);
                    provinceList.add(province);
                }

                // Serialisation happens only after the whole tree is built, and the full JSON is
                // also written to the verbose log.
                String json = JSON.toJSONString(provinceList);
                LogUtil.v("provinceList", "json:" + json);

                callBack.onSuccess(json);
            }
        }.start();
    }


    /**
     * 读取地址
     */
    public String readText() {
        // Blocking form of the callback version: getRegionList is called for levels 1, 2 and 3 on
        // the caller's thread, and the JSON is returned directly.
        final Regions regions = new Regions();
        final List<Regions> ProvinceList = new ArrayList<Regions>();
        final List<Regions> cityList = new ArrayList<Regions>();
        final List<Regions> countyList = new ArrayList<Regions>();
        ProvinceList.addAll(regions.getRegionList(1));//省份
        cityList.addAll(regions.getRegionList(2));//城市
        countyList.addAll(regions.getRegionList(3));//地区
        return tojosn(ProvinceList, cityList, countyList);
    }


    /**
     * Uses the same matching rules as the threaded tojosn, but runs on the caller's thread and
     * returns the JSON string.
     */
    public String tojosn(final List<Regions> ProvinceList, final List<Regions> cityList, final List<Regions> countyList) {
        List<AddressPicker.Province> provinceList = new ArrayList<AddressPicker.Province>();//省级列表
        for (Regions provinces : ProvinceList) { //省级

            AddressPicker.Province province = new AddressPicker.Province();
            ArrayList<AddressPicker.City> cities = new ArrayList<AddressPicker.City>();
            for (Regions citys : cityList) { //市级
                if (citys.getP_id().equals(provinces.get_id())) {
                    ArrayList<AddressPicker.County> counties = new ArrayList<AddressPicker.County>();
                    AddressPicker.City city = new AddressPicker.City();
                    for (Regions countys : countyList) { //地区
                        if (countys.getP_id().equals(citys.get_id())) {
                            AddressPicker.County county = new AddressPicker.County();
                            county.setAreaId(countys.get_id());
                            county.setAreaName(countys.getName());
                            counties.add(county);
                        }
                    }
                    city.setAreaId(citys.get_id());
                    city.setAreaName(citys.getName());
                    city.setCounties(counties);
                    cities.add(city);
                }
            }
            province.setAreaId(provinces.get_id());
            province.setAreaName(provinces.getName());
            province.setCities(cities);
            provinceList.add(province);
        }

        return JSON.toJSONString(provinceList);
    }

}
