/*
 * Builds a three-column cascading wheel picker of provinces, cities and counties from one flat
 * list of Regions, where level-1 entries are provinces and every other entry points to its parent
 * through getP_id. initDate fills the item lists and selected indices in stages: stage 1 rebuilds
 * all three columns, stage 2 rebuilds cities and counties under sProvince, and stage 3 rebuilds
 * counties under sCity. makeCenterView shows the lists in three wheels, and a user scroll clears
 * the lower selections and reruns the matching stage. onSubmit hands the three current selections
 * to the listener.
 */
package com.elmerio.xichelapp.view.pickerview.picker;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.Region;
import com.elmerio.xichelapp.entity.Regions;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.pickerview.widget.WheelView;

import java.util.ArrayList;

/**
 * 地址选择器
 */
public class RegionsPicker extends WheelPicker {
    /**
     * Flat source list holding regions of every level; each column is filtered out of it by id.
     */
    private ArrayList<Regions> regionses = new ArrayList<>();
    /**
     * Each Regions list is parallel to its name list below, so index i in both refers to the same
     * region and a wheel index can be used on either.
     */
    private ArrayList<Regions> provinces = new ArrayList<>();
    private ArrayList<Regions> cities = new ArrayList<>();
    private ArrayList<Regions> counties = new ArrayList<>();
    /**
     * Name lists are what the wheels display; initDate replaces them with new lists whenever it
     * rebuilds the matching Regions list.
     */
    private ArrayList<String> provinceString = new ArrayList<>();
    private ArrayList<String> citiesString = new ArrayList<>();
    private ArrayList<String> countiesString = new ArrayList<>();
    /**
     * Current selection per column; null means the next initDate stage reaching that column picks
     * a default.
     */
    private Regions sProvince;
    private Regions sCity;
    private Regions sCountry;
    private OnAddressPickListener onAddressPickListener;

    /**
     * Wheel positions of the selections, computed with indexOf against the rebuilt lists, so they
     * are -1 when the selection is null or not in the list.
     */
    private int selectedProvinceIndex = 0;
    private int selectedCityIndex = 0;
    private int selectedCountyIndex = 0;

    /**
     * When not blank, the province column holds only the level-1 region whose id equals this
     * value.
     */
    private String supportProvice = null;

    /**
     * Takes a province filter and no preset selections, so initDate(1) picks every default itself.
     */
    public RegionsPicker(Activity activity, ArrayList<Regions> regionses,String section) {
        super(activity);
        this.regionses = regionses;
        this.supportProvice = section;
        setCancelTextColor(Color.parseColor("#FF858585"));
        setSubmitTextColor(Color.parseColor("#FF06c15a"));
        setTitleTextColor(Color.parseColor("#999999"));
        setCancelTextSize(16);
        setSubmitTextSize(16);
        setTitleTextSize(14);
        initDate(1);
    }

    /**
     * Presets the selections by id before initDate(1) runs. The continue statements mean each
     * region is tested against the province id first, then the city id, then the county id, and it
     * is assigned to at most one of them. An id with no match leaves that selection null, so
     * initDate(1) fills it with a default.
     */
    public RegionsPicker(Activity activity, ArrayList<Regions> regionses, String S_provice,String S_city,String S_counties) {
        super(activity);
        this.regionses = regionses;
        for(int i=0;i<regionses.size();i++){
            if(regionses.get(i).get_id().equals(S_provice)){
                sProvince = regionses.get(i);
                continue;
            }
            if(regionses.get(i).get_id().equals(S_city)){
                sCity = regionses.get(i);
                continue;
            }
            if(regionses.get(i).get_id().equals(S_counties)){
                sCountry = regionses.get(i);
                continue;
            }
        }
        setCancelTextColor(Color.parseColor("#FF858585"));
        setSubmitTextColor(Color.parseColor("#FF06c15a"));
        setTitleTextColor(Color.parseColor("#999999"));
        setCancelTextSize(16);
        setSubmitTextSize(16);
        setTitleTextSize(14);
        initDate(1);
    }

    /**
     * section 1 rebuilds the whole cascade, 2 starts at cities and 3 rebuilds only counties; any
     * other value changes nothing. Lower stages read sProvince or sCity, so those must already be
     * set.
     */
    private void initDate(int section) {
        if(section==1){
            provinces = new ArrayList<>();
            provinceString = new ArrayList<>();
            Region defaultRegion = null;
            // Any exception while reading the shop's region is ignored and leaves defaultRegion
            // null, so each column falls back to its preset or its first entry.
            try {
                defaultRegion = Variable.getShop().getRegion();
            }catch (Exception e){

            }

            Regions defaultProvice =null;

            for (int i = 0; i < regionses.size(); i++) {
                if(!StringUtils.isBlank(supportProvice)){
                    if(regionses.get(i).getLevel() == 1 && regionses.get(i).get_id().equals(supportProvice)){
                        provinces.add(regionses.get(i));
                        provinceString.add(regionses.get(i).getName());
                        // The shop's province value is turned into a string by concatenation
                        // before comparing with the id, so a numeric 44 matches the id "44".
                        if(defaultRegion != null && (defaultRegion.getProvince() + "").equals( regionses.get(i).get_id())){
                            defaultProvice = regionses.get(i);
                        }
                    }

                }else {
                    if(regionses.get(i).getLevel() == 1){
                        provinces.add(regionses.get(i));
                        provinceString.add(regionses.get(i).getName());
                        if(defaultRegion != null && (defaultRegion.getProvince() + "").equals( regionses.get(i).get_id())){
                            defaultProvice = regionses.get(i);
                        }
                    }
                }

            }
            // A preset from the constructor wins, then the shop's province, then the first
            // province; sProvince stays null only when no province passed the filter.
            if(sProvince==null){
                if(defaultProvice==null){
                    sProvince = provinces!=null&&!provinces.isEmpty() ?provinces.get(0):null;
                }else {
                    sProvince = defaultProvice;
                }
            }
            selectedProvinceIndex = provinces!=null?provinces.indexOf(sProvince):0;

            cities = new ArrayList<>();
            citiesString = new ArrayList<>();

            Regions defaultCity = null;
            for (int i = 0; i < regionses.size(); i++) {

                // Provinces have a blank parent id and are skipped here, so equals is only called
                // on a real parent id.
                if(!StringUtils.isBlank(regionses.get(i).getP_id()))
                {
                    // Only direct children of the selected province become cities; the id
                    // comparison is plain string equality.
                    if(regionses.get(i).getP_id().equals(sProvince.get_id())) {
                        cities.add(regionses.get(i));
                        citiesString.add(regionses.get(i).getName());
                        if(defaultRegion != null && (defaultRegion.getCity() + "").equals( regionses.get(i).get_id())){
                            defaultCity = regionses.get(i);
                        }
                    }
                }
            }
            // Same priority as for provinces: preset city, then the shop's city, then the first
            // city of the province.
            if(sCity==null){
                if(defaultCity == null) {
                    sCity = cities.get(0);
                }else {
                    sCity = defaultCity;
                }
            }
            selectedCityIndex = cities.indexOf(sCity);

            counties = new ArrayList<>();
            countiesString = new ArrayList<>();
            for (int i = 0; i < regionses.size(); i++) {
                if(!StringUtils.isBlank(regionses.get(i).getP_id())) {
                    // Counties are the direct children of the selected city.
                    if (regionses.get(i).getP_id().equals(sCity.get_id())) {
                        counties.add(regionses.get(i));
                        countiesString.add(regionses.get(i).getName());
                    }
                }
            }
            // Counties have no shop default: the preset or the first county is used, or null when
            // the city has no children.
            if(sCountry==null){
                sCountry = counties!=null&&!counties.isEmpty()?counties.get(0):null;
            }
            selectedCountyIndex = counties!=null?counties.indexOf(sCountry):0;

        }else if(section ==2){

            // Reached after a province scroll, which has already set sCity and sCountry to null,
            // so both fall to the first child of the new province.
            cities = new ArrayList<>();
            citiesString = new ArrayList<>();
            for (int i = 0; i < regionses.size(); i++) {
                if(!StringUtils.isBlank(regionses.get(i).getP_id())) {
                    if (regionses.get(i).getP_id().equals(sProvince.get_id())) {
                        cities.add(regionses.get(i));
                        citiesString.add(regionses.get(i).getName());
                    }
                }
            }
            if(sCity==null){
                sCity = cities!=null&&!cities.isEmpty()?cities.get(0):null;
            }
            selectedCityIndex = cities!=null?cities.indexOf(sCity):0;

            counties = new ArrayList<>();
            countiesString = new ArrayList<>();
            for (int i = 0; i < regionses.size(); i++) {
                if(!StringUtils.isBlank(regionses.get(i).getP_id())) {
                    if (regionses.get(i).getP_id().equals(sCity.get_id())) {
                        counties.add(regionses.get(i));
                        countiesString.add(regionses.get(i).getName());
                    }
                }
            }
            if(sCountry==null){
                sCountry = counties!=null&&!counties.isEmpty()?counties.get(0):null;
            }
            selectedCountyIndex = counties!=null?counties.indexOf(sCountry):0;
        }else if(section ==3){

            // Reached after a city scroll, which cleared only sCountry, so the county falls to the
            // first child of the new city.
            counties = new ArrayList<>();
            countiesString = new ArrayList<>();
            for (int i = 0; i < regionses.size(); i++) {
                if(!StringUtils.isBlank(regionses.get(i).getP_id())) {
                    if (regionses.get(i).getP_id().equals(sCity.get_id())) {
                        counties.add(regionses.get(i));
                        countiesString.add(regionses.get(i).getName());
                    }
                }
            }
            if(sCountry==null){
                sCountry = counties!=null&&!counties.isEmpty()?counties.get(0):null;
            }
            selectedCountyIndex = counties!=null?counties.indexOf(sCountry):0;
        }
    }

    /**
     * Stored for onSubmit, which skips the callback while this is null.
     */
    public void setOnAddressPickListener(OnAddressPickListener callback) {
        this.onAddressPickListener = callback;
    }


    @Override
    protected View makeCenterView() {
        // Throws when the flat list is empty; the three wheels that follow are styled the same and
        // each takes a third of the screen width.
        if (regionses.size() == 0) {
            throw new IllegalArgumentException("please initial options at first, can't be empty");
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        final WheelView wheelView = new WheelView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout
                .LayoutParams(screenWidthPixels / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        wheelView.setLayoutParams(layoutParams);
        wheelView.setTextSize(14);
        wheelView.setTextSizeFocus(16);
        wheelView.setTextColor(Color.parseColor("#FFD7D7D7"), Color.parseColor("#FF06c15a"));
        wheelView.setLineVisible(lineVisible);
        wheelView.setLineColor(Color.parseColor("#FFD5D5D5"));
        wheelView.setOffset(offset);
        layout.addView(wheelView);


        final WheelView wheelView1 = new WheelView(activity);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout
                .LayoutParams(screenWidthPixels / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        wheelView1.setLayoutParams(layoutParams1);
        wheelView1.setTextSize(14);
        wheelView1.setTextSizeFocus(16);
        wheelView1.setTextColor(Color.parseColor("#FFD7D7D7"), Color.parseColor("#FF06c15a"));
        wheelView1.setLineVisible(lineVisible);
        wheelView1.setLineColor(Color.parseColor("#FFD5D5D5"));
        wheelView1.setOffset(offset);
        layout.addView(wheelView1);


        final WheelView wheelView2 = new WheelView(activity);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout
                .LayoutParams(screenWidthPixels / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        wheelView2.setLayoutParams(layoutParams2);
        wheelView2.setTextSize(14);
        wheelView2.setTextSizeFocus(16);
        wheelView2.setTextColor(Color.parseColor("#FFD7D7D7"), Color.parseColor("#FF06c15a"));
        wheelView2.setLineVisible(lineVisible);
        wheelView2.setLineColor(Color.parseColor("#FFD5D5D5"));
        wheelView2.setOffset(offset);
        layout.addView(wheelView2);



        // Initial positions come from the indices initDate(1) computed in the constructor.
        wheelView.setItems(provinceString, selectedProvinceIndex);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                // Only user scrolls cascade; a selection reported with isUserScroll false is
                // ignored by this check.
                if (isUserScroll) {
                    selectedProvinceIndex = selectedIndex;
                    sProvince = provinces.get(selectedProvinceIndex);
                    // Lower selections are cleared before initDate(2) so it picks the new
                    // province's first city and county instead of keeping ones from the old
                    // province.
                    sCountry = null;
                    sCity =null;
                    initDate(2);
                    // initDate replaced citiesString and countiesString with new lists, so the
                    // wheels must be handed the new lists or they keep showing the previous
                    // province's children.
                    wheelView1.setItems(citiesString, selectedCityIndex);
                    wheelView2.setItems(countiesString, selectedCountyIndex);
                }
            }
        });

        wheelView1.setItems(citiesString, selectedCityIndex);
        wheelView1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll) {
                    selectedCityIndex = selectedIndex;
                    // The wheel index maps straight into cities because citiesString was built in
                    // the same order.
                    sCity = cities.get(selectedCityIndex);
                    sCountry=null;
                    initDate(3);
                    wheelView2.setItems(countiesString, selectedCountyIndex);
                }
            }
        });

        wheelView2.setItems(countiesString, selectedCountyIndex);
        wheelView2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll) {
                    // The county column is the last level, so a scroll here only records the
                    // selection.
                    selectedCountyIndex = selectedIndex;
                    sCountry = counties.get(selectedCountyIndex);
                }
            }
        });
        return layout;
    }

    @Override
    public void onSubmit() {
        // The county may be null when the selected city has no children.
        if (onAddressPickListener != null) {
            onAddressPickListener.onAddressPicked(sProvince,
                    sCity,sCountry);
        }
    }
    public interface OnAddressPickListener {
        void onAddressPicked(Regions province, Regions city, Regions county);
    }
}
