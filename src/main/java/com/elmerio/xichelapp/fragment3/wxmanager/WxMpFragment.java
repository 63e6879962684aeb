/*
 * Shows whether the shop has a bound WeChat service account, offers QR codes to start
 * authorization, and lists help entries for this screen. Help entries are fetched once per view
 * creation. The account is refetched through DPUtils on every resume, and controlData redraws the
 * layout. controlData also writes hasWxMp on the hosting WxManagerActivity, and WxAppFragment
 * reads that flag to decide whether mini-program registration may open. wxMpAccount is state
 * shared by the load callback, controlData and downloadQrcode.
 */
package com.elmerio.xichelapp.fragment3.wxmanager;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.QrcodeActivity;
import com.elmerio.xichelapp.activity3.WxManagerActivity;
import com.elmerio.xichelapp.adapter3.WxHelpAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.UserHelp;
import com.elmerio.xichelapp.entity.WxAccount;
import com.elmerio.xichelapp.fragment3.BaseLoadFragment;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.GrowingUtils;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 微信服务号
 */

@ContentView(R.layout.fragment_wx_mp)
public class WxMpFragment extends BaseLoadFragment {

    @ViewInject(R.id.ll_wxmp_bind)
    private LinearLayout ll_wxmp_bind;
    @ViewInject(R.id.ll_wxmp_unbind)
    private LinearLayout ll_wxmp_unbind;
    @ViewInject(R.id.ll_goto_verify)
    private LinearLayout ll_goto_verify;
    @ViewInject(R.id.tv_show_qrcode)
    private TextView tv_show_qrcode;
    @ViewInject(R.id.tv_nick_name)
    private TextView tv_nick_name;
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;
    @ViewInject(R.id.tv_bind_data)
    private TextView tv_bind_data;
    @ViewInject(R.id.tv_verify_status)
    private TextView tv_verify_status;
    @ViewInject(R.id.tv_status)
    private TextView tv_status;
    @ViewInject(R.id.btn_download_qrcode)
    private Button btn_download_qrcode;
    @ViewInject(R.id.tv_wxmp_hint)
    private TextView tv_wxmp_hint;
    @ViewInject(R.id.lv_helps)
    private ListView lv_helps;

    /**
     * Filled by getHelp's success callback and given to the adapter only when non-empty.
     */
    private ArrayList<UserHelp> userHelps;
    /**
     * Stays null until a load succeeds. Failures keep the previous value, so both the layout and
     * hasWxMp follow the last successful load.
     */
    private WxAccount wxMpAccount;

    /**
     * The empty Bundle makes getArguments() non-null for this fragment.
     */
    public static WxMpFragment newInstance() {
        WxMpFragment fragment = new WxMpFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Help loads once per view, whereas binding data reloads in onResume.
        getHelp();
    }

    @Override
    public void onResume() {
        // Reloading on each resume picks up an authorization finished on the QR code screen.
        getData();
        super.onResume();
    }

    private void initView() {
        // setFlags sets the flag set to exactly the underline flag, dropping any others.
        tv_show_qrcode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Event(R.id.tv_show_qrcode)
    private void showQrcode(View view) {
        // Logged before the QR screen opens.
        GrowingUtils.getIntance().track("WxMpFragment_showQrcode");
        HashMap<String, Object> params = new HashMap<>();
        params.put("qrcodeTitle", "请使用管理员微信号的手机进行授权");
        params.put("qrcodeHint", "申请授权的公众号与小程序需要为\n同一主体");
        // The QR code encodes the authorization page for the current shop, built from WXAPP_HOST
        // and the shop id. Variable.getShop() must be non-null here.
        params.put("qrcodeUrl", Constants.WXAPP_HOST + "/authorization/?shopId=" + Variable.getShop().get_id());
        ((BaseActivity)getActivity()).openActivity(QrcodeActivity.class,params);
    }

    //绑定公众号
    @Event(R.id.btn_bind)
    private void openWxApp(View view) {
        GrowingUtils.getIntance().track("WxMpFragment_openWxApp");
        HashMap<String, Object> params = new HashMap<>();
        params.put("qrcodeTitle", "请使用管理员微信号的手机进行授权");
        params.put("qrcodeHint", "申请授权的公众号与小程序需要为\n同一主体");
        params.put("qrcodeUrl", Constants.WX_HOST + "/wx3rd/wechat/auth_page?shop_id=" + Variable.getShop().get_id());
        ((BaseActivity)getActivity()).openActivity(QrcodeActivity.class,params);
    }

    //前往验证
    @Event(R.id.tv_goto_verify)
    private void gotoVerify(View view) {
        GrowingUtils.getIntance().track("WxMpFragment_gotoVerify");
        HashMap<String, Object> params = new HashMap<>();
        // Passed as the url and title parameters of WebViewActivity.
        params.put("url", "https://wx.shopcenter.example/wx/basic/description/61310051db66e063008b4646");
        params.put("title", "认证公众号");
        ((BaseActivity)getActivity()).openActivity(WebViewActivity.class,params);
    }

    //下载二维码
    @Event(R.id.btn_download_qrcode)
    private void downloadQrcode(View view) {
        // Reachable only from the bound layout with status 1, where wxMpAccount is non-null.
        MimiApplication.getImageLoader().loadImage(wxMpAccount.getQrcode_url(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // Only failure is reported; the start and cancel callbacks are empty.
                ToastUtil.showShort(getContext(),"下载失败！");
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                String fileName = "wxmp";
                try {
                    // For ".../img/code1.jpg" this yields "code1". With no dot in the URL, or a
                    // dot only before the last slash, substring throws and the name stays "wxmp".
                    fileName = s.substring(s.lastIndexOf("/") + 1, s.lastIndexOf("."));
                } catch (Exception ignored) {

                }
                // The file is always saved with a .jpg extension.
                FileUtil.saveFile(getContext(), bitmap, "/" + fileName + ".jpg");
                // The message joins FileUtil.getPicPath() with the same name that was passed to
                // saveFile.
                ToastUtil.showLong(getContext(), "图片已成功保存至：" + FileUtil.getPicPath() + "/" + fileName + ".jpg");
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    private void getData() {
        // Both callbacks lead to controlData, which ends the loading state.
        loading();
        DPUtils.getWxMpBindInfo(getContext(), new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                wxMpAccount = (WxAccount) result;
                controlData();
            }

            @Override
            public void onFailure(int status, String msg) {
                // The account is not cleared on failure, so the old binding (and hasWxMp) remain.
                controlData();
            }
        });
    }

    private void controlData() {
        // Runs before the activity check, so the loading state ends even if the fragment has been
        // detached.
        loadSuccess();
        // The callback can arrive after the fragment is detached; returning here avoids casting a
        // null activity and touching views.
        if (getActivity() == null) {
            return;
        }
        // Besides the layout, this updates hasWxMp. That flag is what gates mini-program
        // registration in WxAppFragment.
        if (wxMpAccount == null) {
            ((WxManagerActivity)getActivity()).hasWxMp = false;
            ll_wxmp_bind.setVisibility(View.GONE);
            ll_wxmp_unbind.setVisibility(View.VISIBLE);
            ll_goto_verify.setVisibility(View.GONE);
        } else {
            ((WxManagerActivity)getActivity()).hasWxMp = true;
            ll_wxmp_bind.setVisibility(View.VISIBLE);
            ll_wxmp_unbind.setVisibility(View.GONE);
            tv_nick_name.setText(wxMpAccount.getNick_name());
            tv_user_name.setText(wxMpAccount.getUser_name());
            // The bind date is shown as yyyy-MM-dd via DateUtil.
            tv_bind_data.setText(DateUtil.interceptDateStrPhp(wxMpAccount.getBind_date(),"yyyy-MM-dd"));
            // is_verify == 1 is the only verified value; anything else shows "unverified" and the
            // verify link.
            tv_verify_status.setText(wxMpAccount.getIs_verify() == 1 ? "已认证" : "未认证");
            ll_goto_verify.setVisibility(wxMpAccount.getIs_verify() == 1 ? View.GONE : View.VISIBLE);

            tv_status.setText(BussDataControl.getWxAccountStatus(wxMpAccount.getStatus()));
            // QR code download is enabled only when status is 1.
            btn_download_qrcode.setEnabled(wxMpAccount.getStatus() == 1);

            // fromHtml turns the br tags into line breaks and applies the font color to the
            // warning phrase.
            tv_wxmp_hint.setText(Html.fromHtml("温馨提示：" +
                            "<br>1、当公众号与小程序全部绑定成功，才可正常使用您门店自己的公众号和小程序。" +
                            "<br>2、请您<font color='#06C15A'>不要轻易解除</font>公众号、小程序的授权，以及调整开发者资质，否则会对您店面客户的数据造成影响。" +
                            "<br>3、任何异常情况均可及时联系蓝鲸工作人员。"
                    )
            );

        }

    }


    private void getHelp() {
        HashMap<String, String> params = new HashMap<>();
        // Value 2 selects this screen's help entries; the mini-program screen asks for 3.
        params.put("show_place", "2");
        HttpUtils.get(getActivity(), "/api/basic/get_use_helps", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                try {
                    // Gson parses the use_helps array into UserHelp objects. A wrong result type
                    // or a missing key throws, and the error is swallowed.
                    userHelps = gson.fromJson(((JSONObject) result).getJSONArray("use_helps").toString(), new TypeToken<ArrayList<UserHelp>>() {
                    }.getType());
                    // With no entries, no adapter is set and the list stays blank.
                    if (userHelps != null && !userHelps.isEmpty()) {
                        controlHelp();
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }


    private void controlHelp() {
        // Each successful fetch installs a fresh adapter over the current list.
        lv_helps.setAdapter(new WxHelpAdapter(getActivity(), userHelps));
    }

}
