/*
 * Loads province, city and county data and shows it in an AddressPicker, then reports the user's
 * pick through onAddressListener. The constructor opens a cancelable progress dialog and reads
 * three expiry markers from the app cache. show() runs getcache, which picks a level from the
 * first blank marker and passes it to getdata. getdata parses the JSON text from
 * AssetsUtils.readText, then returns it, rebuilds it after a DPUtil.getAddress refresh, or builds
 * it from fresh records. The list reaches handler, which dismisses the dialog and opens the
 * picker; failures dismiss the dialog inside getcache.
 */
package com.elmerio.xichelapp.entity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.utils.AssetsUtils;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.pickerview.picker.AddressPicker;

import java.util.ArrayList;
import java.util.List;

public class Address {

    private Activity activity;

    /**
     * Optional receiver of the chosen areas; while it is null, a pick made in the picker is simply
     * dropped.
     */
    private onAddressListener onAddressListener;

    public void setOnAddressListener(Address.onAddressListener onAddressListener) {
        this.onAddressListener = onAddressListener;
    }

    /**
     * Shown as soon as the object is constructed, so show() is expected to follow; handler
     * dismisses it on success and getcache's failure callbacks dismiss it otherwise.
     */
    private ProgressDialog loaddialog ;

    /**
     * A blank value means that level's cached data counts as missing, and the first blank one
     * among the three selects the level that getcache passes to getdata.
     */
    private  String province_expires_in;
    private  String city_cache_expires_in;
    private String county_cache_expires_in;

    /**
     * The three names preselect the picker's items later; construction also shows the dialog at
     * once, so it must run where the Activity can show UI.
     */
    public Address(Activity activity, String selectedCounty, String selectedCity, String selectedProvince) {
        this.activity = activity;
        this.selectedCounty = selectedCounty;
        this.selectedCity = selectedCity;
        this.selectedProvince = selectedProvince;
         loaddialog = ProgressDialog.show(activity, null, "数据正在加载中...", true, true);

        province_expires_in = MimiApplication.getCache().getAsString("province_expires_in");
        city_cache_expires_in = MimiApplication.getCache().getAsString("city_cache_expires_in");
        county_cache_expires_in = MimiApplication.getCache().getAsString("county_cache_expires_in");

        LogUtil.v("cache_expires_in","province_expires_in:"+province_expires_in);
        LogUtil.v("cache_expires_in","city_cache_expires_in:"+city_cache_expires_in);
        LogUtil.v("cache_expires_in","county_cache_expires_in:"+county_cache_expires_in);
    }

    public interface onAddressListener {
        void onAddress(AddressPicker.Area mProvince, AddressPicker.Area mCity, AddressPicker.Area mCounty);
    }

    /**
     * Expects what 0 with the parsed province list in obj; arg1 carries count but is not read, and
     * any other what value is ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ArrayList<AddressPicker.Province> obj = (ArrayList<AddressPicker.Province>)msg.obj;
                    loaddialog.dismiss();
                   AddressPicker picker = new AddressPicker(activity, obj);

                    // Names are matched as given; the constructor's values reach here because they
                    // replace the field defaults.
                    picker.setSelectedItem(selectedProvince, selectedCity,selectedCounty);
                    picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                        @Override
                        public void onAddressPicked(AddressPicker.Area mProvince, AddressPicker.Area mCity, AddressPicker.Area mCounty) {
                            // Null check lets the picker be used without a listener being set.
                            if (null != onAddressListener) {
                                onAddressListener.onAddress(mProvince,mCity,mCounty);
                            }

                        }
                    });
                    picker.show();
                    break;
            }
        }
    };

    /**
     * Field initializers run before the constructor body, so these empty defaults are always
     * replaced by the constructor's arguments, which may themselves be null.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";

    /**
     * Counts loads delivered by this instance; it is incremented before each message and sent as
     * arg1.
     */
    private int count = 0;


    public void show() {

        // A failure is only logged here; the dialog has already been closed by getcache's failure
        // path.
        getcache(new OnObjectCallBack() {
            @Override
            public void onSuccess(Object o) {
                count++;
                // Posting through handler moves picker creation onto the thread handler is bound
                // to, whatever thread this callback runs on.
                handler.obtainMessage(0, count, 0, o).sendToTarget();

            }

            @Override
            public void onFailed(String msg) {
                LogUtil.v("provinceList","onFailed:"+msg);
            }
        });
    }

    /**
     * 获取省市区数据
     */

    public void getcache(OnObjectCallBack callBack) {
        // Markers are checked in province, city, county order, so the first blank one decides the
        // level: province set and city blank gives level 2. With all three set the level is -1,
        // which lets getdata return local data without a refresh.
        if (StringUtils.isBlank(province_expires_in)) {
            LogUtil.v("provinceList","cache1");
            getdata(1,new OnObjectCallBack() {
                @Override
                public void onSuccess(Object o) {
                    callBack.onSuccess(o);
                }

                @Override
                public void onFailed(String msg) {
                    // Success paths leave the dialog for handler to dismiss, so each failure path
                    // must close it here or it stays on screen.
                    loaddialog.dismiss();
                    callBack.onFailed(msg);
                }
            });
        }else if (StringUtils.isBlank(city_cache_expires_in)) {
            LogUtil.v("provinceList","cache2");
            getdata(2,new OnObjectCallBack() {
                @Override
                public void onSuccess(Object o) {
                    callBack.onSuccess(o);
                }

                @Override
                public void onFailed(String msg) {
                    loaddialog.dismiss();
                    callBack.onFailed(msg);
                }
            });
        } else if (StringUtils.isBlank(county_cache_expires_in)) {
            LogUtil.v("provinceList","cache3");
            getdata(3,new OnObjectCallBack() {
                @Override
                public void onSuccess(Object o) {
                    callBack.onSuccess(o);
                }

                @Override
                public void onFailed(String msg) {
                    loaddialog.dismiss();
                    callBack.onFailed(msg);
                }
            });
        }else {
            getdata(-1,new OnObjectCallBack() {
                @Override
                public void onSuccess(Object o) {

                    callBack.onSuccess(o);
                }

                @Override
                public void onFailed(String msg) {
                    loaddialog.dismiss();
                    callBack.onFailed(msg);
                }
            });
        }
    }

    /**
     * level matters only once the local list is non-empty: -1 returns it as is, and any other
     * value triggers a refresh. data is shared by all nested callbacks, so every branch fills the
     * same list that is finally passed to callBack.
     */
    public void getdata(int level,OnObjectCallBack callBack) {
        final ArrayList<AddressPicker.Province> data = new ArrayList<>();
        try {
            final AssetsUtils assetsUtils = new AssetsUtils();
            assetsUtils.readText(new OnObjectCallBack() {
                @Override
                public void onSuccess(Object o) {
                    // The text is parsed as a JSON array of Province and appended to data.
                    data.addAll(JSON.parseArray(o.toString(), AddressPicker.Province.class));
                    LogUtil.v("provinceList","data1:"+String.valueOf(data));
                    // Empty local data leaves nothing to show, so the network path is taken
                    // regardless of level.
                    if (data.isEmpty()) {//从网络获取数据

                        DPUtil.getAddress(activity, -1, new OnObjectCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                try {
                                    // The string "Success" means the local data was updated, so it
                                    // is read again and appended. Any other result is cast to a
                                    // List and passed to httpData, whose JSON is parsed the same
                                    // way. A result that is not a List fails the cast and ends in
                                    // the catch as "Failed1".
                                    if ("Success".equals(o)) {//已经更新数据     如果已经更新了数据则直接读取那个数据然后显示
                                        AssetsUtils assetsUtils = new AssetsUtils();
                                        String json = assetsUtils.readText();
                                        data.addAll(JSON.parseArray(json, AddressPicker.Province.class));
                                        callBack.onSuccess(data);
                                        LogUtil.v("provinceList","data2:"+String.valueOf(data));
                                    } else {//没有更新数据  获取新的数据并显示
                                        AssetsUtils assetsUtils = new AssetsUtils();
                                        LogUtil.v("provinceList","o:"+o.toString());
                                        assetsUtils.httpData((List) o, new OnObjectCallBack() {
                                            @Override
                                            public void onSuccess(Object o) {
                                                data.addAll(JSON.parseArray(o.toString(), AddressPicker.Province.class));
                                                callBack.onSuccess(data);
                                            }

                                            @Override
                                            public void onFailed(String msg) {
                                                callBack.onFailed(msg);
                                            }
                                        });
                                    }
                                } catch (Exception   e) {
                                    e.printStackTrace();
                                    callBack.onFailed("Failed1");
                                }
                            }

                            @Override
                            public void onFailed(String msg) {

                                callBack.onFailed(msg);
                            }
                        });
                    } else if (level != -1){

                        DPUtil.getAddress(activity, -1, new OnObjectCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                try {

                                    AssetsUtils assetsUtils = new AssetsUtils();
                                    String json = assetsUtils.readText();
                                    // data still holds the first parse; without clearing it, every
                                    // province would appear twice.
                                    data.clear();
                                    data.addAll(JSON.parseArray(json, AddressPicker.Province.class));
                                    callBack.onSuccess(data);
                                    LogUtil.v("provinceList","data2:"+String.valueOf(data));

                                } catch (Exception   e) {
                                    e.printStackTrace();
                                    callBack.onFailed("Failed");
                                }
                            }

                            @Override
                            public void onFailed(String msg) {
                                callBack.onFailed(msg);
                            }
                        });
                    }else {

                        // All markers present: the already parsed local list is returned with no
                        // network call.
                        callBack.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(String msg) {
                    callBack.onFailed(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFailed("Failed");
        }

    }
}
