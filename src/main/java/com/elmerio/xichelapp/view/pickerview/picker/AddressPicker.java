/*
 * Lets the user pick a province, a city and a county on three side-by-side wheels, fed from a
 * Province list whose cities hold their counties. Three indices hold the current choice:
 * setSelectedItem sets them before showing, the wheel listeners update them, and cities() and
 * counties() read the lists under the chosen province and city. When the user turns the province
 * wheel, the city and county wheels are refilled from index 0, and turning the city wheel refills
 * the county wheel. onSubmit passes the chosen areas, with null for a missing city or county.
 */
package com.elmerio.xichelapp.view.pickerview.picker;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.elmerio.xichelapp.view.pickerview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / county picker on three wheels over a Province tree. Turning a wheel refills
 * the wheels right of it; submit hands the three chosen areas (the county may be null when the
 * city has none) to the listener.
 */
public class AddressPicker extends WheelPicker {

    private final ArrayList<Province> provinces;
    private int provinceIndex;
    private int cityIndex;
    private int countyIndex;
    private OnAddressPickListener onAddressPickListener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        // A null list becomes empty, so the picker can be built, but makeCenterView throws when it
        // is shown.
        this.provinces = provinces == null ? new ArrayList<Province>() : provinces;
        setCancelTextColor(Color.parseColor("#FF858585"));
        setSubmitTextColor(Color.parseColor("#FF06c15a"));
        setTitleTextColor(Color.parseColor("#999999"));
    }

    /**
     * Starts on the areas with these names (or ids); an unknown name leaves the first entry.
     */
    public void setSelectedItem(String province, String city, String county) {
        // Each level is searched under the one just chosen; an unmatched or null key gives -1,
        // clamped to 0. For example, with the province found at 2 and an unknown city, cityIndex
        // becomes 0 and the county is sought among that first city's counties.
        provinceIndex = Math.max(0, indexOf(provinces, province));
        // On empty data the lower indices keep their old values.
        if (provinces.isEmpty()) {
            return;
        }
        List<City> cities = provinces.get(provinceIndex).getCities();
        cityIndex = Math.max(0, indexOf(cities, city));
        if (cities.isEmpty()) {
            return;
        }
        countyIndex = Math.max(0, indexOf(cities.get(cityIndex).getCounties(), county));
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.onAddressPickListener = listener;
    }

    private static int indexOf(List<? extends Area> areas, String key) {
        if (key == null) {
            return -1;
        }
        for (int i = 0; i < areas.size(); i++) {
            Area area = areas.get(i);
            // The first area whose name or id equals the key wins.
            if (key.equals(area.getAreaName()) || key.equals(area.getAreaId())) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.getAreaName());
        }
        return names;
    }

    private List<City> cities() {
        // Gives a new empty list rather than null when there are no provinces, so callers can test
        // isEmpty.
        return provinces.isEmpty() ? new ArrayList<City>() : provinces.get(provinceIndex).getCities();
    }

    private List<County> counties() {
        List<City> cities = cities();
        return cities.isEmpty() ? new ArrayList<County>() : cities.get(cityIndex).getCounties();
    }

    private WheelView makeWheel() {
        WheelView wheelView = new WheelView(activity);
        // Each wheel takes a third of the screen width, so the three fill the row.
        wheelView.setLayoutParams(new LinearLayout.LayoutParams(screenWidthPixels / 3, LinearLayout.LayoutParams.WRAP_CONTENT));
        wheelView.setTextSize(14);
        wheelView.setTextSizeFocus(16);
        wheelView.setTextColor(Color.parseColor("#FFD7D7D7"), Color.parseColor("#FF06c15a"));
        wheelView.setLineVisible(lineVisible);
        wheelView.setLineColor(Color.parseColor("#FFD5D5D5"));
        wheelView.setOffset(offset);
        return wheelView;
    }

    @Override
    protected View makeCenterView() {
        if (provinces.isEmpty()) {
            throw new IllegalArgumentException("please initial data at first, can't be empty");
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        final WheelView provinceView = makeWheel();
        final WheelView cityView = makeWheel();
        final WheelView countyView = makeWheel();
        layout.addView(provinceView);
        layout.addView(cityView);
        layout.addView(countyView);
        // The wheels are filled before the listeners are attached, so this first fill does not
        // call back into the indices.
        provinceView.setItems(names(provinces), provinceIndex);
        cityView.setItems(names(cities()), cityIndex);
        countyView.setItems(names(counties()), countyIndex);
        provinceView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                provinceIndex = selectedIndex;
                // Only a user scroll cascades; a selection set from code records the index without
                // refilling the wheels to the right.
                if (isUserScroll) {
                    // cityIndex must be reset before counties() runs, because the old index may be
                    // past the end of the new province's city list.
                    cityIndex = 0;
                    countyIndex = 0;
                    // Refilling the city wheel calls the city listener with isUserScroll false,
                    // which sets cityIndex to 0 again without refilling the counties.
                    cityView.setItems(names(cities()), 0);
                    countyView.setItems(names(counties()), 0);
                }
            }
        });
        cityView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                cityIndex = selectedIndex;
                if (isUserScroll) {
                    countyIndex = 0;
                    countyView.setItems(names(counties()), 0);
                }
            }
        });
        countyView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                countyIndex = selectedIndex;
            }
        });
        return layout;
    }

    @Override
    protected void onSubmit() {
        // Nothing is reported without a listener or with no provinces; WheelPicker has already
        // dismissed the dialog before this runs.
        if (onAddressPickListener == null || provinces.isEmpty()) {
            return;
        }
        List<City> cities = cities();
        List<County> counties = counties();
        onAddressPickListener.onAddressPicked(provinces.get(provinceIndex),
                cities.isEmpty() ? null : cities.get(cityIndex),
                counties.isEmpty() ? null : counties.get(countyIndex));
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Area province, Area city, Area county);
    }

    /**
     * One region: its id and name.
     */
    public static class Area {
        private String areaId;
        private String areaName;

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        @Override
        public String toString() {
            return areaName;
        }
    }

    public static class Province extends Area {
        private ArrayList<City> cities = new ArrayList<>();

        public ArrayList<City> getCities() {
            return cities;
        }

        public void setCities(ArrayList<City> cities) {
            // null is stored as an empty list, so cities() does not get null from this setter.
            this.cities = cities == null ? new ArrayList<City>() : cities;
        }
    }

    public static class City extends Area {
        private ArrayList<County> counties = new ArrayList<>();

        public ArrayList<County> getCounties() {
            return counties;
        }

        public void setCounties(ArrayList<County> counties) {
            this.counties = counties == null ? new ArrayList<County>() : counties;
        }
    }

    public static class County extends Area {
    }
}
