package com.elmerio.xichelapp.view;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.utils.Common;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.AddEditUnitActivity;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.CashTradeActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.ShopCardListActivity;
import com.elmerio.xichelapp.activity3.TradeLogsActivity;
import com.elmerio.xichelapp.activity3.UnitRecordAndBillActivity;
import com.elmerio.xichelapp.activity3.UserAutoLogActivity;
import com.elmerio.xichelapp.activityMvp.MimiAutoListActivity;
import com.elmerio.xichelapp.adapter3.DialogRecycleviewBankAdapter;
import com.elmerio.xichelapp.adapter3.DialogRecycleviewDeviceAdapter;
import com.elmerio.xichelapp.callback.OnItemClickListener;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.DebtorUnits;
import com.elmerio.xichelapp.entity.Devices;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.pickerview.util.ScreenUtils;
import com.elmerio.xichelapp.view.qrcode.MipcaActivityCapture;
import java.util.HashMap;
import java.util.List;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.widget.Button;
import android.widget.EditText;
import com.elmerio.xichelapp.activity3.AccountingEditManageActivity;
import com.elmerio.xichelapp.activity3.AddSuppliersEditActivity;
import com.elmerio.xichelapp.activity3.SearchShopOrdersActivity;
import com.elmerio.xichelapp.activity3.StockPurchaseRecordActivity;
import com.elmerio.xichelapp.activityMvp.MimiOrderSearchActivity;
import com.elmerio.xichelapp.adapter3.DialogRecycleviewAdapter;
import com.elmerio.xichelapp.adapter3.DialogRecycleviewCategoryAdapter;
import com.elmerio.xichelapp.adapter3.DialogRecycleviewServiceAdapter;
import com.elmerio.xichelapp.adapter3.DialogStringRecycleviewAdapter;
import com.elmerio.xichelapp.entity.Basic_business_types;
import com.elmerio.xichelapp.entity.StockCategory;
import com.elmerio.xichelapp.entity.Suppliers;
import com.elmerio.xichelapp.entity.TallyCategory;
import com.elmerio.xichelapp.utils.ToastUtil;
import android.app.Activity;
import android.os.Build;
import android.text.InputFilter;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elmerio.xichelapp.activity3.UserCardListActivity;
import com.elmerio.xichelapp.activity3.UserCardTradeActivity;
import com.elmerio.xichelapp.activity3.UserCardTradeBusinessActivity;
import com.elmerio.xichelapp.adapter3.UserAutoSelAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.DataMultiCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import java.util.ArrayList;
import android.widget.RelativeLayout;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.regex.Matcher;
import java.util.Map;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.ConfirmNewCallBack;
import com.elmerio.xichelapp.entity.Message;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.PushUtil;
import java.util.Calendar;
import java.util.Date;
import com.elmerio.xichelapp.view.pickerview.widget.WheelView;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.GridView;
import com.elmerio.xichelapp.adapter3.RechargeUserAutoSetAdapter;
import com.elmerio.xichelapp.dao.OnMultiObjectCallBack;
import com.elmerio.xichelapp.entity.DialogHelperBean;
import com.elmerio.xichelapp.entity.ExpiresInUnit;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import android.widget.FrameLayout;
import com.elmerio.xichelapp.activity3.QuestionnairesWebActivity;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.CouponListAdapter2;
import com.elmerio.xichelapp.adapter3.CouponMulitListAdapter;
import com.elmerio.xichelapp.adapter3.UserSelAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.callback.DataReceiverCallBack;
import com.elmerio.xichelapp.callback.OnPositionSelectedCallback;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.OrderMsg;
import com.elmerio.xichelapp.entity.Rules;
import com.elmerio.xichelapp.entity.ShopMissionAward;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;
import android.widget.CompoundButton;
import com.elmerio.xichelapp.adapter3.MarketingBusinessAdapter;
import com.elmerio.xichelapp.adapter3.MarketingLabelAdapter;
import com.elmerio.xichelapp.entity.LabelSimpleWrapper;
import com.elmerio.xichelapp.entity.MarketingBusiness;
import com.elmerio.xichelapp.entity.MarketingFilterParamWrapper;
import com.elmerio.xichelapp.entity.RebateCouponsParamsWrapper;
import com.elmerio.xichelapp.utils.AnimUtil;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.elmerio.xichelapp.adapter3.MarketingBusinessSetAdapter;
import com.elmerio.xichelapp.adapter3.MarketingSetBusinessInDialogAdapter;
import com.elmerio.xichelapp.entity.MarketingReservationParam;
import com.elmerio.xichelapp.utils.DateUtil;
import android.Manifest;
import androidx.fragment.app.Fragment;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.DiscountSetting;
import com.elmerio.xichelapp.entity.InsuranceDiscount;
import com.elmerio.xichelapp.entity.InsuranceDiscountCompose;
import com.elmerio.xichelapp.entity.OtherConfigDiscount;
import com.elmerio.xichelapp.entity.UserConfigDiscount;
import com.elmerio.xichelapp.entity.UserConfigRebate;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.PermissionUtil;
import com.elmerio.xichelapp.entity.InsurancePackage;
import com.elmerio.xichelapp.entity.InsuranceStrategy;
import androidx.collection.ArraySet;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.MarketingFilterOrderParamWrapper;
import com.elmerio.xichelapp.entity.OrderApplyReward;
import com.elmerio.xichelapp.entity.Orders;
import java.util.Set;
import com.google.gson.Gson;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.activity3.BalanceRechargeActivity;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.adapter3.BottomMenuOptionAdapter;
import com.elmerio.xichelapp.dao.AliPayCallBack;
import com.elmerio.xichelapp.dao.WxPayCallBack;
import com.elmerio.xichelapp.entity.InsuranceAdjustParam;
import com.elmerio.xichelapp.entity.MenuEntity;
import com.elmerio.xichelapp.entity.ProductItemProduct;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.utils.AliPayUtils;
import com.elmerio.xichelapp.utils.WxUtils;
import org.json.JSONObject;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.GlideUtils;
import com.elmerio.xichelapp.view.fullscreenImage.ImagePagerActivity;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;
import com.elmerio.xichelapp.callback.MultiDataSampleCallback;
import com.elmerio.xichelapp.view.dateselector.CalendarRangeSelectorActivity;
import android.text.method.ScrollingMovementMethod;
import com.elmerio.xichelapp.activity3.MimiProtocolActivity;
import com.elmerio.xichelapp.activity3.PlatformPolicyAgreementActivity;
import com.elmerio.xichelapp.entity.DialogResult;
import android.app.AlarmManager;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.databinding.DialogBusinessFollowBinding;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.ShopFollowBusinessSettingItem;
import com.elmerio.xichelapp.utils.EventManager;
import com.elmerio.xichelapp.utils.GrowingUtils;
import com.elmerio.xichelapp.utils.ViewBindingUtil;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.VehicleResult;
import com.elmerio.xichelapp.eventbus.SaveUserInfoSuccessEvent;
import com.elmerio.xichelapp.utils.InsuranceUtil;
import org.greenrobot.eventbus.EventBus;

/**
 * Static builders for the app's pop-up dialogs. Each method only builds and returns the dialog;
 * the caller must call show(). Every dialog closes when the user taps outside it, and that path
 * never reaches the DataCallBack.
 */
public class DialogView {

    private String totalCommission;

    /**
     * Bottom menu of shop shortcuts. Most rows cast the context to BaseActivity, and the trade-log
     * and vehicle-log rows cast it to MimiSaasActivity. Any other context throws
     * ClassCastException on click, except the add-car row, which swallows it.
     */
    public static Dialog menuDialog(final Context context, DataCallBack dataCallBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_home_menu, null);
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        // Must run before setContentView. Android rejects window feature requests once content has
        // been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        TextView tv_menu_swipe = (TextView) view.findViewById(R.id.tv_menu_swipe);
        TextView tv_menu_qrcode = (TextView) view.findViewById(R.id.tv_menu_qrcode);
        TextView tv_menu_recharge = (TextView) view.findViewById(R.id.tv_menu_recharge);
        TextView tv_menu_recharge_replace = (TextView) view.findViewById(R.id.tv_menu_recharge_replace);
        TextView tv_menu_search = (TextView) view.findViewById(R.id.tv_menu_search);
        TextView tv_menu_cash_trade = (TextView) view.findViewById(R.id.tv_menu_cash_trade);
        TextView tv_menu_add_car = (TextView) view.findViewById(R.id.tv_menu_add_car);
        TextView tv_menu_tradelog = (TextView) view.findViewById(R.id.tv_menu_tradelog);
        TextView tv_menu_auto_enter_log = (TextView) view.findViewById(R.id.tv_menu_auto_enter_log);
        ImageView ico_close = (ImageView) view.findViewById(R.id.ico_close);
        tv_menu_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the click to the GrowingIO agent. The same call opens every click
                // handler in this class.
                VdsAgent.onClick(this, view);
                dialog.dismiss();
                HashMap<String, Object> bundle = new HashMap<>();
                bundle.put("controlType",1);
                ((BaseActivity)context).openActivity(MipcaActivityCapture.class,bundle);
            }
        });
        tv_menu_swipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The vehicle picker is shown and this menu is dismissed right away, so only the
                // picker stays on screen. The dismiss inside onSuccess then runs on a dialog that
                // is no longer showing, which does nothing.
                Dialog dialog_recharge = DialogView.selectAutoDialog(context, false, false, new DataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        trade((UserAuto) object,context);
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
                dialog_recharge.show();
                VdsAgent.showDialog(dialog_recharge);
                dialog.dismiss();
            }
        });
        tv_menu_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                HashMap<String, Object> bundle = new HashMap<>();
                ((BaseActivity)context).openActivity(ShopCardListActivity.class,bundle);
                dialog.dismiss();
            }
        });
        tv_menu_recharge_replace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                HashMap<String, Object> bundle = new HashMap<>();
                bundle.put("rechargeType",1);
                bundle.put("action","replace");
                ((BaseActivity)context).openActivity(ShopCardListActivity.class,bundle);
                dialog.dismiss();
            }
        });
        tv_menu_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                HashMap<String, Object> bundle = new HashMap<>();
                bundle.put(Common.AUTO_TYPE,1);
                bundle.put("use_vip_limit",false);
                ((BaseActivity)context).openActivity(MimiAutoListActivity.class,bundle);
                dialog.dismiss();
            }
        });
        tv_menu_cash_trade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                HashMap<String, Object> bundle = new HashMap<>();
                ((BaseActivity)context).openActivity(CashTradeActivity.class,bundle);
                dialog.dismiss();
            }
        });
        tv_menu_add_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The menu closes first so it is gone even if addCar fails. The empty catch means
                // a context that is not a MimiSaasActivity gives a silent no-op.
                dialog.dismiss();
                try {
                    ((MimiSaasActivity) context).addCar();
                }catch (Exception e){

                }
            }
        });
        tv_menu_tradelog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ((MimiSaasActivity) context).openActivity(TradeLogsActivity.class,null);
                dialog.dismiss();
            }
        });
        tv_menu_auto_enter_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ((MimiSaasActivity) context).openActivity(UserAutoLogActivity.class,null);
                dialog.dismiss();
            }
        });
        ico_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });
        // Pins the sheet to the bottom edge at the full screen width. The same block ends the
        // other bottom-sheet builders.
        Window dialogWin = dialog.getWindow();
        if (dialogWin != null) {
            WindowManager.LayoutParams lp = dialogWin.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ScreenUtils.widthPixels(context);
            dialogWin.setAttributes(lp);
        }
        return dialog;
    }

    /**
     * Row actions for one debtor unit. stringList must hold at least six labels (five rows plus
     * cancel), or this throws ArrayIndexOutOfBoundsException. debtorUnits must be non-null for the
     * three rows that read its id.
     */
    public static Dialog accountUnit(final Context context, final String[] stringList, final DebtorUnits debtorUnits, DataCallBack dataCallBack) {
        // One map is shared by all row listeners. Each listener adds its keys and then dismisses
        // the dialog, so normally only one row writes to it.
        final HashMap<String, Object> hashMap = new HashMap<>();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_account_sort, null);
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        LinearLayout ll_first = (LinearLayout) view.findViewById(R.id.ll_first);
        LinearLayout ll_second = (LinearLayout) view.findViewById(R.id.ll_second);
        LinearLayout ll_three = (LinearLayout) view.findViewById(R.id.ll_three);
        LinearLayout ll_four = (LinearLayout) view.findViewById(R.id.ll_four);
        LinearLayout ll_five = (LinearLayout) view.findViewById(R.id.ll_five);
        LinearLayout ll_cancle = (LinearLayout)  view.findViewById(R.id.ll_cancle);
        TextView first = (TextView)  view.findViewById(R.id.first_name);
        TextView second = (TextView)  view.findViewById(R.id.second_name);
        TextView three = (TextView)  view.findViewById(R.id.three_name);
        TextView four = (TextView)  view.findViewById(R.id.four_name);
        TextView five = (TextView)  view.findViewById(R.id.five_name);
        TextView cancle = (TextView)  view.findViewById(R.id.cancle_name);
        first.setText(stringList[0]);
        second.setText(stringList[1]);
        three.setText(stringList[2]);
        four.setText(stringList[3]);
        five.setText(stringList[4]);
        cancle.setText(stringList[5]);
        ll_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                hashMap.put("type",2);
                hashMap.put("bean",debtorUnits);
                ((BaseActivity)context).openActivityForResult(AddEditUnitActivity.class,hashMap,24);
                dialog.dismiss();
            }
        });
        ll_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                hashMap.put("type",1);
                hashMap.put("debtor_unit_id",debtorUnits.get_id());
                ((BaseActivity)context).openActivity(UnitRecordAndBillActivity.class,hashMap);
                dialog.dismiss();
            }
        });
        ll_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                hashMap.put("type",2);
                hashMap.put("debtor_unit_id",debtorUnits.get_id());
                ((BaseActivity)context).openActivity(UnitRecordAndBillActivity.class,hashMap);
                dialog.dismiss();
            }
        });
        ll_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                hashMap.put("type",3);
                // Only this row adds "checkType". The other record rows differ only in "type".
                hashMap.put("checkType",1);
                hashMap.put("debtor_unit_id",debtorUnits.get_id());
                ((BaseActivity)context).openActivity(UnitRecordAndBillActivity.class,hashMap);
                dialog.dismiss();
            }
        });
        ll_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                hashMap.put("type",1);
                hashMap.put("bean",debtorUnits);
                ((BaseActivity)context).openActivityForResult(AddEditUnitActivity.class,hashMap,24);
                dialog.dismiss();
            }
        });
        ll_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });
        Window dialogWin = dialog.getWindow();
        if (dialogWin != null) {
            WindowManager.LayoutParams lp = dialogWin.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ScreenUtils.widthPixels(context);
            dialogWin.setAttributes(lp);
        }
        return dialog;
    }


    /**
     * One-action sheet. stringList needs at least one entry, and dataCallBack must be non-null.
     * Confirming always reports index 0; cancel closes without any callback.
     */
    public static Dialog unBindBank(final Context context, final String[] stringList,final DataCallBack dataCallBack) {
        final HashMap<Object, Object> hashMap = new HashMap<>();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_unbind_card, null);
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        LinearLayout ll_first = (LinearLayout) view.findViewById(R.id.ll_first);
        LinearLayout ll_cancle = (LinearLayout)  view.findViewById(R.id.ll_cancle);
        TextView first = (TextView)  view.findViewById(R.id.first_name);
        TextView cancle = (TextView)  view.findViewById(R.id.cancle_name);
        first.setText(stringList[0]);
        cancle.setText("取消");
        ll_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                LogUtil.d(stringList[0]);
                dataCallBack.onSuccess(0);
                dialog.dismiss();
            }
        });

        ll_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });
        Window dialogWin = dialog.getWindow();
        if (dialogWin != null) {
            WindowManager.LayoutParams lp = dialogWin.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ScreenUtils.widthPixels(context);
            dialogWin.setAttributes(lp);
        }
        return dialog;
    }

    /**
     * Single-choice device list. Clicks change the check flags on the caller's list in place. OK
     * hands back the whole list, so the caller finds the choice by reading the flags. If nothing
     * is tapped, the flags stay as they came in. Cancel reports onFailure(0, "").
     */
    public static Dialog deviceSelect(Context context, String title, String okText, String cancelText, final List<Devices> devices, final DataCallBack dataCallBack) {
        final Dialog dialog;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_device, null);
        dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        RecyclerView mRecy = (RecyclerView) view.findViewById(R.id.list);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        mRecy.setHasFixedSize(true);
        mRecy.setLayoutManager(layout);
        final DialogRecycleviewDeviceAdapter adapter = new DialogRecycleviewDeviceAdapter(context, mRecy, devices);
        mRecy.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtil.d(devices.get(position).toString());
                // Keeps exactly one device checked: the tapped one is set true and every other one
                // false, so an earlier choice is cleared.
                for (int i = 0; i < devices.size(); i++) {
                    if (i == position) {
                        devices.get(i).setCheck(true);
                    } else {
                        devices.get(i).setCheck(false);
                    }
                }
                adapter.refresh(devices);//刷新数据
                adapter.notifyDataSetChanged();
            }
        });
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        TextView btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
        // A blank button label hides that button. If both labels are blank, the dialog can only be
        // closed by tapping outside or pressing back, and neither calls the callback.
        if (StringUtils.isNotBlank(okText)) {
            btn_ok.setText(okText);
            btn_ok.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btn_ok, View.VISIBLE);
        } else {
            btn_ok.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btn_ok, View.GONE);
        }
        if (StringUtils.isNotBlank(cancelText)) {
            btn_cancle.setText(cancelText);
            btn_cancle.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btn_cancle, View.VISIBLE);
        } else {
            btn_cancle.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btn_cancle, View.GONE);
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // dataCallBack may be null here, unlike in the bank and share dialogs.
                if (dataCallBack != null) {
                    dataCallBack.onSuccess(devices);
                }
                dialog.dismiss();
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (dataCallBack != null) {
                    dataCallBack.onFailure(0, "");
                }
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Integer arithmetic with the multiply first. A screen 1080 px wide gives 1080 * 7 / 9 =
        // 840 px.
        lp.width = Utils.getScreenWidth(context) * 7 / 9; // 宽度
        // Two or more devices get half the screen height, fewer get two fifths. On a 1920 px
        // screen that is 960 px versus 768 px.
        if (devices.size()>=2){
            lp.height = Utils.getSecreenHeight(context)/2; // 高度
        }else {
            lp.height = Utils.getSecreenHeight(context)*2/5; // 高度
        }
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * List sheet. Tapping an item sends its index into stringList to onSuccess and closes the
     * sheet; the fixed cancel row closes it with no callback. dataCallBack must be non-null.
     */
    public static Dialog bindBank(final Context context, final String[] stringList, final DataCallBack dataCallBack) {
        final HashMap<Object, Object> hashMap = new HashMap<>();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recycleview, null);
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        RecyclerView mRecy = (RecyclerView) view.findViewById(R.id.list);
        LinearLayout ll_four = (LinearLayout)  view.findViewById(R.id.ll_four);
        TextView four = (TextView)  view.findViewById(R.id.four_name);
        four.setText("取消");
        View v = view.findViewById(R.id.view);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        mRecy.setHasFixedSize(true);
        mRecy.setLayoutManager(layout);
        // The adapter gets the same array that the click handler indexes, so a position from a
        // click always points into stringList.
        final DialogRecycleviewBankAdapter adapter = new DialogRecycleviewBankAdapter(context, mRecy,  stringList);
        mRecy.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtil.d(stringList[position]);
                dataCallBack.onSuccess(position);
                dialog.dismiss();
            }
        });

        ll_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });
        Window dialogWin = dialog.getWindow();
        if (dialogWin != null) {
            WindowManager.LayoutParams lp = dialogWin.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ScreenUtils.widthPixels(context);
            dialogWin.setAttributes(lp);
        }
        return dialog;
    }

    /**
     * Same flow as bindBank but with the billing-share layout. The callback gets the index of the
     * tapped entry, and cancel closes without a callback.
     */
    public static Dialog shareWX(final Context context, final String[] stringList, final DataCallBack dataCallBack) {
        final HashMap<Object, Object> hashMap = new HashMap<>();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recycleview_billing_share, null);
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        RecyclerView mRecy = (RecyclerView) view.findViewById(R.id.list);
        LinearLayout ll_four = (LinearLayout)  view.findViewById(R.id.ll_four);
        final TextView four = (TextView)  view.findViewById(R.id.four_name);
        four.setText("取消");
        View v = view.findViewById(R.id.view);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        mRecy.setHasFixedSize(true);
        mRecy.setLayoutManager(layout);
        final DialogRecycleviewBankAdapter adapter = new DialogRecycleviewBankAdapter(context, mRecy,  stringList);
        mRecy.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtil.d(stringList[position]);
                dataCallBack.onSuccess(position);
                dialog.dismiss();
            }
        });

        ll_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });
        Window dialogWin = dialog.getWindow();
        if (dialogWin != null) {
            WindowManager.LayoutParams lp = dialogWin.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ScreenUtils.widthPixels(context);
            dialogWin.setAttributes(lp);
        }
        return dialog;
    }

    /**
     * Bottom sheet with five supplier actions and a cancel row. Each action launches its screen
     * and then dismisses; context must be a BaseActivity.
     */
    public static Dialog suppliers(Context context, String[] content, Suppliers bean, DataCallBack dataCallBack) {
        final HashMap<String,Object> hashMap = new HashMap<>();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_account_sort, null);
        final Dialog dialog =  new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        dialog.setContentView(view);

        LinearLayout mLlFirst = (LinearLayout)view.findViewById(R.id.ll_first);
        LinearLayout mLlSecond = (LinearLayout)view.findViewById(R.id.ll_second);
        LinearLayout mLlThree = (LinearLayout)view.findViewById(R.id.ll_three);
        LinearLayout mLlFour = (LinearLayout)view.findViewById(R.id.ll_four);
        LinearLayout mLlFive = (LinearLayout)view.findViewById(R.id.ll_five);
        LinearLayout mLlcancle = (LinearLayout)view.findViewById(R.id.ll_cancle);

        TextView first_name = (TextView)view.findViewById(R.id.first_name);
        TextView second_name = (TextView)view.findViewById(R.id.second_name);
        TextView three_name = (TextView)view.findViewById(R.id.three_name);
        TextView four_name = (TextView)view.findViewById(R.id.four_name);
        TextView five_name = (TextView)view.findViewById(R.id.five_name);
        TextView cancle_name = (TextView)view.findViewById(R.id.cancle_name);

        // content needs at least six entries in row order: five action labels, then the cancel
        // label. A shorter array throws ArrayIndexOutOfBoundsException.
        first_name.setText(content[0]);
        second_name.setText(content[1]);
        three_name.setText(content[2]);
        four_name.setText(content[3]);
        five_name.setText(content[4]);
        cancle_name.setText(content[5]);

                mLlFirst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // All rows write into one map. If this Dialog instance is shown again and
                        // another row is tapped, keys from the earlier tap are still in it.
                        hashMap.put("type",2);
                        hashMap.put("bean",bean);
                        ((BaseActivity) context).openActivityForResult(AddSuppliersEditActivity.class,hashMap,23);
                        dialog.dismiss();
                    }
                });

        mLlSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hashMap.put("type",1);
                hashMap.put("checkType",1);
                // bean must be non-null for every row except cancel, since each reads its id or
                // passes it on.
                hashMap.put("_id",bean.get_id());
                hashMap.put("allPrice",bean.getAmount());
                ((BaseActivity) context).openActivity(StockPurchaseRecordActivity.class,hashMap);
                dialog.dismiss();
            }
        });

        mLlThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hashMap.put("type",2);
                hashMap.put("_id",bean.get_id());
                ((BaseActivity) context).openActivity(StockPurchaseRecordActivity.class,hashMap);
                dialog.dismiss();
            }
        });

        mLlFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hashMap.put("type",3);
                hashMap.put("_id",bean.get_id());
                ((BaseActivity) context).openActivity(StockPurchaseRecordActivity.class,hashMap);
                dialog.dismiss();
            }
        });

        mLlFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hashMap.put("type",1);
                hashMap.put("bean",bean);
                ((BaseActivity) context).openActivityForResult(AddSuppliersEditActivity.class,hashMap,23);
                dialog.dismiss();
            }
        });
        mLlcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        // The sheet is anchored to the bottom and sized to the full screen width. The null check
        // skips this sizing if the Dialog has no window.
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ScreenUtils.widthPixels(context);
            window.setAttributes(layoutParams);
        }
        return dialog;
    }
    /**
     * Bottom sheet with two order-search entries and a cancel row; context must be a BaseActivity.
     */
    public static Dialog orderSelect(Context context, String[] content, HashMap<String, Object> hashMap1,String weekNumber) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_order_select, null);
        final Dialog dialog =  new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        dialog.setContentView(view);

        LinearLayout mLlFirst = (LinearLayout)view.findViewById(R.id.ll_first);
        LinearLayout mLlSecond = (LinearLayout)view.findViewById(R.id.ll_second);
        LinearLayout mLlcancle = (LinearLayout)view.findViewById(R.id.ll_cancel);

        TextView first_name = (TextView)view.findViewById(R.id.first_name);
        TextView first_num = (TextView)view.findViewById(R.id.first_num);
        TextView second_name = (TextView)view.findViewById(R.id.second_name);
        TextView cancle_name = (TextView)view.findViewById(R.id.cancel_name);

        // content needs at least three entries: the two search rows, then the cancel label.
        first_name.setText(content[0]);
        second_name.setText(content[1]);
        // A blank weekNumber hides the badge entirely rather than showing empty text.
        if (StringUtils.isNotBlank(weekNumber)){
            first_num.setVisibility(View.VISIBLE);
            // Every visibility change, click and dialog show is also reported to VdsAgent. Keep
            // these calls paired with the real change.
            VdsAgent.onSetViewVisibility((View) first_num, View.VISIBLE);
            first_num.setText(weekNumber);
        }else {
            first_num.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) first_num, View.GONE);
        }
        cancle_name.setText(content[2]);
        mLlFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ((BaseActivity) context).openActivity(SearchShopOrdersActivity.class,hashMap1);
                dialog.dismiss();
            }
        });

        mLlSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ((BaseActivity) context).openActivity(MimiOrderSearchActivity.class,hashMap1);
                dialog.dismiss();
            }
        });
        mLlcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ScreenUtils.widthPixels(context);
            window.setAttributes(layoutParams);
        }
        return dialog;
    }
    /**
     * @param type 0: the list holds edit/delete actions; otherwise a category is picked and the
     *             bottom button opens category management
     * @param manageType 1 income category, 2 expense category
     */
    public static Dialog accountSort(Context context, List<TallyCategory> list, TallyCategory bean, TextView cate_nams_tv,int type,int manageType,DataCallBack dataCallBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recycleview, null);
        final Dialog dialog =  new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        dialog.setContentView(view);

        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.list);
        LinearLayout mLlFour = (LinearLayout)view.findViewById(R.id.ll_four);

        TextView four_name = (TextView)view.findViewById(R.id.four_name);
        View mView = view.findViewById(R.id.view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // The list is laid out vertically with one row per entry.
        recyclerView.setHasFixedSize(true);
        //解决拖动惯性没了
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);
        DialogRecycleviewAdapter dialogRecycleviewAdapter = new DialogRecycleviewAdapter(context,list);
        recyclerView.setAdapter(dialogRecycleviewAdapter);
        dialogRecycleviewAdapter.notifyDataSetChanged();
        if (type==0){
            four_name.setText("取消");
        }else {
            four_name.setText("管理");
        }
        // Tapping the view with id view closes the sheet without a callback.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialogRecycleviewAdapter.setmListener(new DialogRecycleviewAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                // Any nonzero type means picking mode: the tapped TallyCategory itself is returned
                // and no name matching is done.
                if (type!=0){
                    dataCallBack.onSuccess(list.get(position));
                }else {
                    // In type 0 the entries are matched by name, so they must be exactly "编辑" or
                    // "删除"; any other name only closes this sheet.
                    if (list.get(position).getName().equals("编辑")){
                        // Only manageType 1 and 2 open the input dialog, and any other value just
                        // closes the sheet. bean must be non-null here because its name and remark
                        // prefill the input.
                        if (manageType==1){
                            Dialog inputAccount = inputAccount(context, "收入分类", bean.getName(), bean.getRemark(), dataCallBack);
                            inputAccount.show();
                            VdsAgent.showDialog(inputAccount);
                        }else if (manageType==2){
                            Dialog inputAccount = inputAccount(context, "支出分类", bean.getName(), bean.getRemark(), dataCallBack);
                            inputAccount.show();
                            VdsAgent.showDialog(inputAccount);
                        }
                    }else if (list.get(position).getName().equals("删除")){
                        // A delete is reported as a map with status 2 instead of a TallyCategory,
                        // so the callback has to check which type it received.
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("status",2);
                        dataCallBack.onSuccess(hashMap);
                        dialog.dismiss();
                    }

                }
                // Runs after every tap, including after the "删除" branch has already dismissed. A
                // second dismiss on a closed Dialog does nothing.
                dialog.dismiss();

            }
        });
        mLlFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With type 0 the button reads "取消" and only dismisses. Otherwise it reads "管理"
                // and opens category management.
                if (type!=0){
                    Intent intent = new Intent((BaseActivity)context, AccountingEditManageActivity.class);
                    Bundle bundle =new Bundle();
                    // The value bundled under "manageType" is this method's type argument.
                    bundle.putInt("manageType",type);
                    intent.putExtras(bundle);
                    ((BaseActivity)context).startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ScreenUtils.widthPixels(context);
            window.setAttributes(layoutParams);
        }
        return dialog;
    }
    /**
     * Bottom sheet listing stock categories. A tap returns the chosen StockCategory through
     * dataCallBack.
     */
    public static Dialog stockCategory(Context context, List<StockCategory> list, DataCallBack dataCallBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recycleview, null);
        final Dialog dialog =  new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        dialog.setContentView(view);

        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.list);
        LinearLayout mLlFour = (LinearLayout)view.findViewById(R.id.ll_four);

        TextView four_name = (TextView)view.findViewById(R.id.four_name);
        View mView = view.findViewById(R.id.view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        //解决拖动惯性没了
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);
        DialogRecycleviewCategoryAdapter dialogRecycleviewAdapter = new DialogRecycleviewCategoryAdapter(context,list);
        recyclerView.setAdapter(dialogRecycleviewAdapter);
        dialogRecycleviewAdapter.notifyDataSetChanged();
        four_name.setText("取消");
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialogRecycleviewAdapter.setmListener(new DialogRecycleviewCategoryAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                    // Returns the StockCategory at the tapped position, then closes.
                    dataCallBack.onSuccess(list.get(position));
                dialog.dismiss();
            }
        });
        mLlFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ScreenUtils.widthPixels(context);
            window.setAttributes(layoutParams);
        }
        return dialog;
    }
    public static Dialog serviceDialog(Context context, List<Basic_business_types> list, DataCallBack dataCallBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recycleview, null);
        final Dialog dialog =  new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        dialog.setContentView(view);

        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.list);
        LinearLayout mLlFour = (LinearLayout)view.findViewById(R.id.ll_four);

        TextView four_name = (TextView)view.findViewById(R.id.four_name);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        //解决拖动惯性没了
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);
        DialogRecycleviewServiceAdapter dialogRecycleviewAdapter = new DialogRecycleviewServiceAdapter(context,list);
        recyclerView.setAdapter(dialogRecycleviewAdapter);
        dialogRecycleviewAdapter.notifyDataSetChanged();
        four_name.setText("取消");
        dialogRecycleviewAdapter.setmListener(new DialogRecycleviewServiceAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                    // Returns the tapped Basic_business_types entry. This sheet has no extra view
                    // that dismisses it, only the bottom button.
                    dataCallBack.onSuccess(list.get(position));

                dialog.dismiss();

            }
        });
        mLlFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ScreenUtils.widthPixels(context);
            window.setAttributes(layoutParams);
        }
        return dialog;
    }
    /**
     * Bottom sheet of string options whose results go through dataCallBack, either directly or
     * through a follow-up input dialog.
     */
    public static Dialog divide(Context context, List<String> list, DataCallBack dataCallBack) {
        // One map is reused for every choice in this dialog, so its contents carry over between
        // taps if the dialog is reopened.
        final HashMap<String,Object> hashMap= new HashMap<>();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recycleview, null);
        final Dialog dialog =  new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        dialog.setContentView(view);

        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.list);
        LinearLayout mLlFour = (LinearLayout)view.findViewById(R.id.ll_four);

        TextView four_name = (TextView)view.findViewById(R.id.four_name);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        //解决拖动惯性没了
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);
        DialogStringRecycleviewAdapter dialogRecycleviewAdapter = new DialogStringRecycleviewAdapter(context,list);
        recyclerView.setAdapter(dialogRecycleviewAdapter);
        dialogRecycleviewAdapter.notifyDataSetChanged();
        dialogRecycleviewAdapter.setmListener(new DialogStringRecycleviewAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                // Choices are matched by their display text. Only "无提成", "固定比例" and "固定金额" do
                // anything; any other entry just closes the sheet.
                if (list.get(position).equals("无提成")){
                    // "无提成" answers at once with type 0. The other two pass the same map to a
                    // follow-up input dialog with type 1 or 2.
                    hashMap.put("text","无提成");
                    hashMap.put("type",0);
                    dataCallBack.onSuccess(hashMap);
                }else if (list.get(position).equals("固定比例")){
                    Dialog dialogs = inputDialog(context,"固定比例" ,"请输入提成百分比" ,1,dataCallBack,hashMap);
                    dialogs.show();
                    VdsAgent.showDialog(dialogs);
                }else if (list.get(position).equals("固定金额")){
                    Dialog dialogs = inputDialog(context,"固定金额", "请输入固定金额",2,dataCallBack,hashMap);
                    dialogs.show();
                    VdsAgent.showDialog(dialogs);
                }

                // The sheet closes right after the follow-up dialog is shown, so that dialog
                // outlives it.
                dialog.dismiss();

            }
        });
        four_name.setText("取消");
        mLlFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ScreenUtils.widthPixels(context);
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    /**
     * Centered two-field dialog. On OK the caller's map receives both trimmed inputs before
     * dataCallBack is called.
     */
    public static Dialog inputMoreDialog(Context context,String dialog_title, String first_name,String second_name, String first_hint,String second_hint,
                                         DataCallBack dataCallBack, HashMap<String, String> hashMap) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_admin_password, null);
        //得到加载view的布局文件
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        //创建自定义样式dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        // Unlike the bottom sheets, a touch outside does not close this dialog; only the buttons
        // or the back key do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        TextView mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView mTvCodeFirst = (TextView) view.findViewById(R.id.first_name);
        TextView mTvCodeSecond = (TextView) view.findViewById(R.id.second_name);

        mTvTitle.setText(dialog_title);
        mTvCodeFirst.setText(first_name+"：");
        mTvCodeSecond.setText(second_name+"：");
        TextView et_input_1 = (EditText) view.findViewById(R.id.et_input_1);
        TextView et_input_2 = (EditText) view.findViewById(R.id.et_input_2);
        //判断 设置账号是否可以编辑
        if (first_hint.equals("请输入账号")){
            et_input_1.setHint(first_hint);
            et_input_1.setEnabled(true);
        }else {
            et_input_1.setText(first_hint);
            et_input_1.setEnabled(false);
        }

        et_input_2.setHint(second_hint);
        Button mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button mBtnOk = (Button) view.findViewById(R.id.btn_ok);

        //监听
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Empty or whitespace-only input is rejected with a toast, and the dialog stays
                // open. The stored values are trimmed.
                if (StringUtils.isBlank(et_input_1.getText().toString())) {
                    ToastUtil.showShort(context, "请输入" +  first_name);
                    return;
                }
                if (StringUtils.isBlank(et_input_2.getText().toString())) {
                    ToastUtil.showShort(context, "请输入" +  second_name);
                    return;
                }
                String first = et_input_1.getText().toString().trim();
                // Results go into the caller's map and overwrite any earlier "text_first" and
                // "text_second".
                hashMap.put("text_first", first);
                String second = et_input_2.getText().toString().trim();
                hashMap.put("text_second", second);

                // A null callback is allowed; the values are still written into the caller's map.
                if (dataCallBack != null) {
                    dataCallBack.onSuccess(hashMap);
                }
                Utils.hideSoftInput(v);//隐藏键盘
                dialog.dismiss();
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Utils.hideSoftInput(v);//隐藏键盘
                dialog.dismiss();
            }
        });
        // Also hides the keyboard when the dialog closes by the back key, which bypasses both
        // button handlers.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Utils.hideSoftInput(et_input_1);//隐藏键盘
                Utils.hideSoftInput(et_input_2);//隐藏键盘
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // Multiplying before dividing keeps integer precision: 1080 px gives 864 px, and 1079 px
        // gives 863 px.
        p.width = Utils.getScreenWidth(context) * 8 / 10;    //宽度设置为屏幕的0.8


        dialogWindow.setAttributes(p);     //设置生效
        et_input_1.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                // The listener accepts only ASCII digits, letters and the punctuation listed here;
                // space and non-ASCII characters are not in the set.
                return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ~!@#$%^&*()_+{}|:?\"<>/.,';\\][=-`".toCharArray();
            }

            @Override
            public int getInputType() {
                // Both fields report the password variation as their input type.
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;//设置为输入密码
            }
        });
        et_input_2.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ~!@#$%^&*()_+{}|:?\"<>/.,';\\][=-`".toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;//设置为输入密码
            }
        });
        return dialog;
    }

    /**
     * 可以刷各种功能的dialog
     */

    /**
     * 设置次数dialog
     * @param inputType 输入类型 1：使用第一个输入框 其他：使用第二个输入框
     * @param params  传参进去，用于返回
     */
    public static Dialog inputDialog(final Context context, String title, String hint, final int inputType,final DataCallBack callBack,final HashMap<String, Object> params) {
        // Builds the dialog without showing it; the caller calls show(). Touches outside the
        // dialog do not close it. The hint is only a placeholder and is never copied into the
        // field.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_single_type, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        TextView titleView = view.findViewById(R.id.tv_title);
        titleView.setText(title);
        final EditText et_input_1 = view.findViewById(R.id.et_input_1);
        final EditText et_input_2 = view.findViewById(R.id.et_input_2);
        if (inputType == 1){
            et_input_1.setVisibility(View.VISIBLE);
            et_input_2.setVisibility(View.GONE);
        }else {
            et_input_2.setVisibility(View.VISIBLE);
            et_input_1.setVisibility(View.GONE);
        }

        et_input_1.setHint(hint);
        et_input_2.setHint(hint);
        final Button bt_cancel = view.findViewById(R.id.btn_cancle);
        Button bt_ok = view.findViewById(R.id.btn_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text ;
                // In inputDialog the hidden field only ever gets a hint and never text, so this
                // check in effect tests the visible field.
                if (StringUtils.isBlank(et_input_1.getText().toString()) && StringUtils.isBlank(et_input_2.getText().toString())){
                    ToastUtil.showShort(context,"请输入内容");
                    return;
                }

                if (inputType == 1){
                    text = et_input_1.getText().toString().trim();
                    // The result is written into the caller's map, so params must not be null.
                    // "type" (1 or 2) and "text" are overwritten on every confirm, and the same
                    // map object is handed to onSuccess.
                    params.put("type",1);
                }else {
                    text = et_input_2.getText().toString().trim();
                    params.put("type",2);
                }
                params.put("text",text);
                if(callBack != null) {
                    callBack.onSuccess(params);
                }
                Utils.hideSoftInput(view);
                dialog.dismiss();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideSoftInput(view);
                dialog.dismiss();
            }
        });


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Hiding the keyboard here covers every way the dialog closes, including the back
                // key, which the buttons' own hide calls do not reach.
                Utils.hideSoftInput(et_input_1);
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The dialog is 80% of the screen width. The multiplication comes first: 1080 * 8 / 10 =
        // 864, whereas 8 / 10 in integer math would give 0.
        wl.width = Utils.getScreenWidth(context) * 8 / 10;

        window.setAttributes(wl);

        if (inputType == 1){
            et_input_1.setFocusable(true);
            et_input_1.setFocusableInTouchMode(true);
            et_input_1.requestFocus();

            // The keyboard request is posted so it runs after the focus request on the UI thread.
            // toggleSoftInput flips the current keyboard state rather than forcing it open.
            et_input_1.post(new Runnable() {
                public void run() {
                    // context must be a BaseActivity here, otherwise the cast throws when the
                    // posted task runs.
                    InputMethodManager inputManager = (InputMethodManager) ((BaseActivity) context).getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        }else {
            et_input_2.setFocusable(true);
            et_input_2.setFocusableInTouchMode(true);
            et_input_2.requestFocus();

            et_input_2.post(new Runnable() {
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) ((BaseActivity) context).getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        }
        return dialog;
    }

    /**
     * 设置库存dialog
     * @param hint 输入框初始内容，为0时显示为空
     * @param inputType 输入类型 1：使用第一个输入框 其他：使用第二个输入框及加减按钮
     * @param params  传参进去，用于返回
     */
    public static Dialog inputAddAndLessDialog(final Context context, String title, String hint, final int inputType, final int numTip,final int tipType, final DataCallBack callBack, final HashMap<String, Object> params) {
        // Builds the stock dialog without showing it. inputType 1 shows only the first field. Any
        // other value shows the second field together with the +/- row in ll_edit, which is the
        // only field those buttons change.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_single_add_less, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        TextView titleView = view.findViewById(R.id.tv_title);
        LinearLayout llEdit = view.findViewById(R.id.ll_edit);
        final TextView reduceBtn = view.findViewById(R.id.reduce);
        final TextView addBtn = view.findViewById(R.id.add);
        final TextView tv_tip = view.findViewById(R.id.tv_tip);

        titleView.setText(title);
        final EditText et_input_1 = view.findViewById(R.id.et_input_1);
        final EditText et_input_2 = view.findViewById(R.id.et_input_2);
        if (inputType == 1){
            et_input_1.setVisibility(View.VISIBLE);
            et_input_2.setVisibility(View.GONE);
            llEdit.setVisibility(View.GONE);
        }else {
            et_input_2.setVisibility(View.VISIBLE);
            et_input_1.setVisibility(View.GONE);
            llEdit.setVisibility(View.VISIBLE);
        }
        // The zero forms are cleared so the field opens empty. Any other value, such as "12", is
        // put into both fields as real editable text, not as a hint.
        if ("0".equals(hint) || "0.00".equals(hint) || "0.0".equals(hint)){
            hint = "";
        }
        et_input_1.setText(hint);
        et_input_2.setText(hint);

        final Button bt_cancel = view.findViewById(R.id.btn_cancle);
        Button bt_ok = view.findViewById(R.id.btn_ok);

        reduceBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A blank field becomes "0" and is not decremented. The tip line is left as it
                // was.
                if (StringUtils.isBlank(et_input_2.getText().toString().trim())) {
                    et_input_2.setText("0");
                } else {
                    // 当前数量不大于 0 时不再减少
                    int num = Integer.parseInt(et_input_2.getText().toString().trim());
                    if (num <= 0) {
                        return;
                    }
                    num--;
                    et_input_2.setText(num + "");
                    // A numTip of -1 turns the warning off. Otherwise a count above numTip shows
                    // it. For example, numTip 5, count 7 and tipType 0 read "当前库存为5系统自动入库2个商品".
                    // Any other tipType shows the purchase-limit text instead.
                    if (numTip != -1 && num > numTip){
                        String msg ;
                        if (tipType == 0){
                            msg = "当前库存为" +numTip + "系统自动入库"+ (num - numTip)  +"个商品";
                        }else {
                            msg = "退货数量不能大于购买数量"+numTip;
                        }
                        tv_tip.setText(msg);
                        tv_tip.setVisibility(View.VISIBLE);
                    }else {
                        tv_tip.setVisibility(View.GONE);
                    }
                }
                // The cursor is moved to the end so that further typing appends to the number.
                et_input_2.setSelection(et_input_2.getText()
                        .length());
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!StringUtils.isBlank(et_input_2.getText().toString().trim())) {
                    // 原有库存
                    float num = Float.parseFloat(et_input_2.getText().toString()
                            .trim());

                    num = num + 1;
                    et_input_2.setText(DataUtil.getIntFloatWithoutPoint(num));
                    if (numTip != -1 && num > numTip){
                        String msg ;
                        if (tipType == 0){
                            msg = "当前库存为" +numTip + "系统自动入库"+ (num - numTip)  +"个商品";
                        }else {
                            msg = "退货数量不能大于购买数量"+numTip;
                        }
                        tv_tip.setText(msg);
                        tv_tip.setVisibility(View.VISIBLE);
                    }else {
                        tv_tip.setVisibility(View.GONE);
                    }

                } else {
                    // A blank field starts at "1". The tip line is not updated on this path.
                    et_input_2.setText("1");
                }
                et_input_2.setSelection(et_input_2.getText().length());
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text ;
                if (StringUtils.isBlank(et_input_1.getText().toString()) && StringUtils.isBlank(et_input_2.getText().toString())){
                    ToastUtil.showShort(context,"请输入内容");
                    return;
                }

                if (inputType == 1){
                    text = et_input_1.getText().toString().trim();
                    params.put("type",1);
                }else {
                    text = et_input_2.getText().toString().trim();
                    params.put("type",2);
                }
                params.put("text",text);
                if(callBack != null) {
                    callBack.onSuccess(params);
                }
                Utils.hideSoftInput(view);
                dialog.dismiss();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideSoftInput(view);
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = Utils.getScreenWidth(context) * 8 / 10;

        window.setAttributes(wl);

        if (inputType == 1){
            et_input_1.setFocusable(true);
            et_input_1.setFocusableInTouchMode(true);
            et_input_1.requestFocus();

            et_input_1.post(new Runnable() {
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) ((BaseActivity) context).getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        }else {
            et_input_2.setFocusable(true);
            et_input_2.setFocusableInTouchMode(true);
            et_input_2.requestFocus();

            et_input_2.post(new Runnable() {
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) ((BaseActivity) context).getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        }
        return dialog;
    }
	/**
 * 交易
 */
private static void trade(UserAuto userAuto, Context context) {
    if (userAuto._getValidUserCard() == null || userAuto._getValidUserCard().isEmpty()){
        ToastUtil.showShort(context,"客户还没有办理会员卡");
        return;
    }
    if (userAuto._getValidUserCard().size() == 1){
        HashMap<String, Object> param = new HashMap<>();
        User_cards userCard = userAuto._getValidUserCard().get(0);
        if (userCard.getShop_card().getIs_rechargeable() == 0){
            Business business = userCard.getShop_card().getBusinesses().get(0);
            if (userCard.getBalance_quantity() <= 0 ){
                ToastUtil.showShort(context,"会员卡剩余次数不足");
                return;
            }
            param.put("userAuto", userAuto);
            param.put("business", business);
            param.put("userCard", userCard);
            ((BaseActivity)context).openActivity(UserCardTradeActivity.class,param);
        }else {
            param.put("userAuto", userAuto);
            param.put("userCard", userCard);
            ((BaseActivity)context).openActivity(UserCardTradeBusinessActivity.class,param);
        }

    }else {
        HashMap<String, Object> param = new HashMap<>();
        param.put("userAuto", userAuto);
        param.put("type", 1);
        ((BaseActivity) context).openActivity(UserCardListActivity.class, param);
    }
}

    /**
     * Loading弹窗
     */
    public static Dialog loadingDialog(final Context context, String title) {
        // Returns the loading dialog without showing it. Outside touches are ignored, but the back
        // key can still cancel it, because cancelable is left at its default.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        TextView titleView = view.findViewById(R.id.tv_title);
        titleView.setText(title);

        ImageView imageView = view.findViewById(R.id.iv_loading_img);
        if (context instanceof Activity){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                if (!((Activity) context).isFinishing() || !((Activity) context).isDestroyed()){
                    Glide.with(context).load(R.drawable.loading_d).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                }
            }
        }else {
            Glide.with(context).load(R.drawable.loading_d).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);

        return dialog;
    }



    /**
     * A null list makes the full overload use the shared vehicle list.
     */
    public static Dialog selectAutoDialog(final Context context, boolean canCancel,final boolean emptyPass, DataCallBack callBack) {
        return selectAutoDialog(context, canCancel, emptyPass, null, callBack);
    }
    /**
     * @param canCancel  是否显示取消按钮
     * @param emptyPass  如果列表为空，是否直接回调
     */
    public static Dialog selectAutoDialog(final Context context, boolean canCancel,final boolean emptyPass,ArrayList<UserAuto> userAutos,final DataCallBack callBack) {
        // The list dialog reports the outcome through callBack in one of three ways: a tapped row
        // gives the chosen UserAuto to onSuccess, cancel gives onFailure(0, ""), and the plate
        // button gives the distinguishVehicle result to onSuccess.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_auto, null);

        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        final TextView tv_title = view.findViewById(R.id.tv_title);
        ListView listView = view.findViewById(R.id.lv_user_auto);
        final Button btn_without_auto = view.findViewById(R.id.btn_without_auto);
        final Button bt_cancel = view.findViewById(R.id.bt_cancel);

        if (canCancel){
            bt_cancel.setVisibility(View.VISIBLE);
        }else {
            bt_cancel.setVisibility(View.GONE);
        }

        // A null list falls back to Variable.getUserAutos(). A list that is passed in, even an
        // empty one, is used as it is.
        final ArrayList<UserAuto> finalUserAutos = userAutos == null ? Variable.getUserAutos() : userAutos;
        final UserAutoSelAdapter userAutoAdapter = new UserAutoSelAdapter(context, finalUserAutos);
        listView.setAdapter(userAutoAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                UserAuto userAuto = (UserAuto) userAutoAdapter.getItem(i);
                // callBack is used without a null check anywhere in this dialog, so it must not be
                // null.
                callBack.onSuccess(userAuto);
                dialog.dismiss();
            }
        });
        btn_without_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The EditText and TextView handed to the keyboard are throwaway views. The plate
                // is read from the OnObjectCallBack result, not from them.
                Dialog keyboardDialog = DialogUtil.autoLicensekeyBoardDialog(context, StringUtils.getAutoLicenseProvince(), new EditText(context), new TextView(context), false, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        // The typed plate is resolved by DPUtils.distinguishVehicle. Only its
                        // success result is forwarded to callBack, and only that closes the list
                        // dialog.
                        DPUtils.distinguishVehicle(context, result.toString(), "车辆进场中", new DataCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                callBack.onSuccess(result);
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure(int code, String result) {

                            }
                        });

                    }

                    @Override
                    public void onFailed(String error) {

                    }
                });
                keyboardDialog.show();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onFailure(0,"");
                dialog.dismiss();
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The empty-list check waits for the dialog to be shown. The caller always gets
                // the dialog back first, and the automatic path starts only once show() is called.
                if (finalUserAutos.isEmpty()) {
                    if (emptyPass) {
                        // callOnClick runs the cancel listener even when canCancel has hidden the
                        // button, so an empty list with emptyPass set always ends in
                        // callBack.onFailure(0, "") and a dismiss.
                        bt_cancel.callOnClick();
                    }else {
                        // With no vehicles and emptyPass false, the plate keyboard opens at once
                        // and this list dialog is closed. A resolved plate still reaches callBack
                        // through the keyboard's listener.
                        btn_without_auto.callOnClick();
                        dialog.dismiss();
                    }
                }
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 800 / 1000 gives the same 80% width. The multiplication comes first: 1080 * 800 / 1000 =
        // 864.
        wl.width = Utils.getScreenWidth(context) * 800 / 1000;

        window.setAttributes(wl);

        return dialog;
    }

    /**
     * This overload always hides the cancel button.
     */
    public static Dialog selectAutoDialog(final Context context, final boolean emptyPass, DataCallBack callBack) {
        return selectAutoDialog(context, false, emptyPass, callBack);
    }

    private static Dialog inputDialog(final Context context, String title, String hint, int inputType, final int maxLength, final DataMultiCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_single, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        TextView titleView = view.findViewById(R.id.tv_title);
        titleView.setText(title);
        final EditText et_input_1 = view.findViewById(R.id.et_input_1);
        et_input_1.setInputType(inputType);
        et_input_1.setHint(hint);
        if (maxLength != 0){
            et_input_1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        final Button bt_cancel = view.findViewById(R.id.btn_cancle);
        Button bt_ok = view.findViewById(R.id.btn_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputContent = et_input_1.getText().toString().trim();
                if (callBack != null) {
                    callBack.onSuccess(dialog, inputContent);
                }
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = Utils.getScreenWidth(context) * 8 / 10;

        window.setAttributes(wl);

        return dialog;
    }

    /**
     * Static factories for the app's input dialogs. Each returns the dialog centered at 80% of the
     * screen width but not shown; the caller must call show().
     */
    /**
     * 选择业务及填写备注弹框
     */
    public static Dialog tradeLogRemarkSelectDialog(final Context context, final DataCallBack callBack) {
        // The layout is inflated with no parent, so its root layout params are ignored. The width
        // comes from the window attributes set at the end.
        View dview = LayoutInflater.from(context).inflate(R.layout.dialog_select_business, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dview);
        RelativeLayout businessLayout = (RelativeLayout) dialog.findViewById(R.id.rl_business);
        final TextView tv_business = (TextView) dialog.findViewById(R.id.tv_business);
        RelativeLayout personLayout = (RelativeLayout) dialog.findViewById(R.id.rl_person);
        final TextView tv_person = (TextView) dialog.findViewById(R.id.tv_person);
        final EditText et_remark = (EditText) dialog.findViewById(R.id.et_remark);
        TouchImageButton btn_ok = (TouchImageButton) dialog.findViewById(R.id.btn_ok);
        TouchImageButton btn_cancel = (TouchImageButton) dialog.findViewById(R.id.btn_cancle);
        final ArrayList<Business> businesses = new ArrayList<>();
        final ArrayList<Business> selectedBusinesses = new ArrayList<>();
        // The business list loads asynchronously into this list. Until it arrives, or for good if
        // loading fails, the list is empty and tapping the business row only shows a toast.
        new Business()._getVisibleBusiness(new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                // This assumes _getVisibleBusiness delivers an ArrayList of Business; anything
                // else fails this cast with ClassCastException.
                ArrayList<Business> data = (ArrayList<Business>) object;
                businesses.addAll(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
            }
        });
        businessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (businesses.size() > 0) {
                    String[] str = new String[businesses.size()];
                    for (int i = 0; i < businesses.size(); i++) {
                        str[i] = businesses.get(i).getName();
                    }
                    final Dialog businessDialog = DialogUtil.singleSeleteDialog(context, null, str, 0, new DialogUtil.PositionCallBack() {
                        @Override
                        public void onChoice(int position) {
                            tv_business.setText(businesses.get(position).getName());
                            // Clearing before adding keeps at most one selected business. The OK
                            // handler reads only index 0.
                            selectedBusinesses.clear();
                            selectedBusinesses.add(businesses.get(position));
                        }
                    });
                    // The picker is shown here directly, unlike the dialogs returned by this
                    // class.
                    businessDialog.show();
                    VdsAgent.showDialog(businessDialog);
                } else {
                    ToastUtil.showShort(context, "业务信息加载失败");
                }
            }
        });
        personLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping the person row does not return a value. It sends onFailure with the
                // message "toOtherView", which tells the caller to open another screen. This
                // dialog stays open.
                callBack.onFailure(0,"toOtherView");
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String remark = et_remark.getText().toString();
                if (selectedBusinesses.size() == 0 && StringUtils.isBlank(tv_person.getText().toString()) && StringUtils.isBlank(remark)) {
                    ToastUtil.showShort(context, "您没有设置要保存的任何信息");
                    return;
                }
                Map<String,Object> map = new HashMap<>();
                if (selectedBusinesses.size()>0){
                    map.put("business",selectedBusinesses.get(0).get_id());
                }
                if(StringUtils.isNotBlank(remark)){
                    map.put("remark",remark);
                }
                // The map only ever holds the business id and the remark. The person text counts
                // toward the empty check above but is never sent. So the callback fires only when
                // a business or a remark is set, and the dialog is dismissed either way.
                if (callBack != null&&map.size()>0) {
                    callBack.onSuccess(map);
                }
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 80% of the screen, computed in integer math with the multiply first. For
        // 1079 px that gives 1079*8/10 = 863; dividing first would give 107*8 = 856.
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        window.setAttributes(lp);
        return dialog;
    }
    /**
     * 单个输入框弹框
     */
    public static Dialog inputDialog(final Context context, final String title, final int intputType, final String hint, final DataCallBack callBack) {
        View dview = LayoutInflater.from(context).inflate(R.layout.dialog_input_single, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dview);
        // Touching outside does not close this dialog, but the back key still does. Back dismisses
        // without calling onFailure; the dismiss listener still hides the keyboard.
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_title = (TextView) dview.findViewById(R.id.tv_title);
        tv_title.setText(title);
        final EditText et_input_1 = (EditText) dview.findViewById(R.id.et_input_1);
        et_input_1.setInputType(intputType);
        et_input_1.setHint(hint);
        Button btn_cancel = (Button) dview.findViewById(R.id.btn_cancle);
        Button btn_ok = (Button) dview.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String input = et_input_1.getText().toString().trim();
                if (StringUtils.isBlank(input)) {
                    // The hint doubles as the message shown when the input is blank.
                    ToastUtil.showShort(context, hint);
                    return;
                }
                // The phone check is keyed on the exact title text "联系电话". Any other title,
                // including a reworded one, skips it and accepts any non-blank input.
                if (title.equals("联系电话")) {
                    if (!StringUtils.checkPhoneNum(input)) {
                        ToastUtil.showShort(context, "请输入正确手机号");
                        return;
                    }
                }
                // The keyboard is hidden from the tapped button before the window goes away.
                Utils.hideSoftInput(v);
                // The keyboard is hidden and the dialog dismissed before the callback runs, so the
                // caller sees the dialog already closed.
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onSuccess(input);
                }
            }
        });
        // This runs on every dismiss path, including the back key, not only the buttons.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Utils.hideSoftInput(et_input_1);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Utils.hideSoftInput(v);
                dialog.dismiss();
                if (callBack != null) {
                    // Cancel reports onFailure with code 0 and a null message, so callers hear
                    // about both outcomes.
                    callBack.onFailure(0, null);
                }
            }
        });
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        window.setAttributes(lp);
        return dialog;

    }
    /**
     * 多行输入框弹框
     */
    public static Dialog areaInputDialog(final Context context, final String title, final String hint, final String value, final DataCallBack callBack) {
        View dview = LayoutInflater.from(context).inflate(R.layout.dialog_area_inputs, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dview);
        TextView tv_title = (TextView) dview.findViewById(R.id.tv_title);
        tv_title.setText(title);
        final EditText et_input_1 = (EditText) dview.findViewById(R.id.et_input_1);
        et_input_1.setHint(hint);
        // setMaxEms caps the field width at 200 ems. It does not cap the number of characters
        // typed.
        et_input_1.setMaxEms(200);
        // An existing value is prefilled only if it is non-blank; otherwise the hint shows.
        if (StringUtils.isNotBlank(value)) {
            et_input_1.setText(value);
        }
        Button btn_cancel = (Button) dview.findViewById(R.id.btn_cancle);
        Button btn_ok = (Button) dview.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String input = et_input_1.getText().toString().trim();
                if (StringUtils.isBlank(input)) {
                    ToastUtil.showShort(context, hint);
                    return;
                }
                Utils.hideSoftInput(v);
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onSuccess(input);
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Utils.hideSoftInput(v);
                dialog.dismiss();
            }
        });
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        window.setAttributes(lp);
        return dialog;
    }
    /**
     * 单个数字输入框弹框
     */
    public static Dialog inputNumberDialog(final Context context, final String title, final int intputType, final String hint, final DataCallBack callBack) {
        View dview = LayoutInflater.from(context).inflate(R.layout.dialog_inputnumber, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dview);
        TextView tv_title = (TextView) dview.findViewById(R.id.tv_title);
        tv_title.setText(title);
        final EditText et_input_1 = (EditText) dview.findViewById(R.id.et_input_1);
        et_input_1.setHint(hint);
        Button btn_cancel = (Button) dview.findViewById(R.id.btn_cancle);
        Button btn_ok = (Button) dview.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String input = et_input_1.getText().toString().trim();
                if (StringUtils.isBlank(input)) {
                    ToastUtil.showShort(context, hint);
                    return;
                }
                Utils.hideSoftInput(v);
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onSuccess(input);
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        window.setAttributes(lp);
        return dialog;
    }
    /**
     * 收入支出分类输入弹框
     */
    public static Dialog inputAccount(Context context, String titleTxt, String inText1, String inText2, final DataCallBack callBack) {
        View dview = LayoutInflater.from(context).inflate(R.layout.dialog_input_account, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dview);
        TextView tv_title = (TextView) dview.findViewById(R.id.tv_title);
        tv_title.setText(titleTxt);
        final TextView et_input_1 = (EditText) dview.findViewById(R.id.et_input_1);
        final TextView et_input_2 = (EditText) dview.findViewById(R.id.et_input_2);
        // When inText1 is one of these two prompt strings, the dialog is for a new category and
        // both strings become hints. Any other value is treated as an existing category, and both
        // strings are filled in for editing.
        if (inText1.equals("请输入收入分类名称") || inText1.equals("请输入支出分类名称")) {
            et_input_1.setHint(inText1);
            et_input_2.setHint(inText2);
        } else {
            et_input_1.setText(inText1);
            et_input_2.setText(inText2);
        }
        Button cancle = (Button) dview.findViewById(R.id.btn_cancle);
        Button btn_ok = (Button) dview.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String inputString1 = et_input_1.getText().toString().trim();
                if (StringUtils.isBlank(inputString1)) {
                    // The toast reuses inText1, so the message shown is whatever was passed in as
                    // the first field's text.
                    ToastUtil.showShort(context, inText1);
                    return;
                }
                Utils.hideSoftInput(v);
                dialog.dismiss();
                if (callBack != null) {
                    HashMap map = new HashMap();
                    // The status is always 1 here. The remark may be an empty string, because only
                    // the first field is required.
                    map.put("status", 1);
                    map.put("data", inputString1);
                    map.put("remark", et_input_2.getText().toString().trim());
                    callBack.onSuccess(map);
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * 创建更多的业务输入弹框Dialog
     */
    public static Dialog businessInputDialog(final Context context, final Business business, final DataCallBack callBack) {
        View dview = LayoutInflater.from(context).inflate(R.layout.dialog_other_business, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dview);
        final TextView et_input_1 = (EditText) dview.findViewById(R.id.et_input_1);
        final EditText et_input_2 = (EditText) dview.findViewById(R.id.et_input_2);
        // In both branches the name field is disabled, so only the price can be edited. The
        // "others_with_card" type gets a fixed name and an empty price. Any other type is
        // prefilled with its own name and price.
        if (business.getType() != null && business.getType().getAlias().equals("others_with_card")) {
            et_input_1.setEnabled(false);
            et_input_1.setText("其他刷卡业务");
        } else {
            et_input_1.setEnabled(false);
            et_input_1.setText(business.getName());
            et_input_2.setText("" + DataUtil.getIntFloat(business.getPrice()));
        }
        Button cancle = (Button) dview.findViewById(R.id.btn_cancle);
        Button btn_ok = (Button) dview.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String inputString1 = et_input_1.getText().toString().trim();
                if (StringUtils.isBlank(inputString1)) {
                    ToastUtil.showShort(context, "业务名称不能为空");
                    return;
                }
                String inputString2 = et_input_2.getText().toString().trim();
                if (StringUtils.isBlank(inputString2)) {
                    ToastUtil.showShort(context, "业务金额不能为空");
                    return;
                }
                // The business is changed in place and handed back to the caller. The name is
                // stored before the price is parsed, so a price that fails to parse still leaves
                // the new name on the object.
                business.setName(inputString1);
                try {
                    // Input like "12.5" parses. Text such as "12元" throws NumberFormatException,
                    // which is caught below, and the dialog stays open.
                    business.setPrice(Float.valueOf(inputString2));
                } catch (Exception e) {
                    ToastUtil.showShort(context, "请输入正确的业务金额");
                    return;
                }
                if (callBack != null) {
                    callBack.onSuccess(business);
                }
                // Here the callback runs before dismiss, unlike in the input dialogs above.
                dialog.dismiss();
            }
        });
        //关闭时隐藏软键盘
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Utils.hideSoftInput(et_input_1);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * 创建用户编辑Dialog
     */
    public static Dialog userAutoEdit(final Context context, final UserAuto userAuto, final DataCallBack callBack) {
        View dview = LayoutInflater.from(context).inflate(R.layout.dialog_input_three, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dview);
        TextView tv_title = (TextView) dview.findViewById(R.id.tv_title);
        tv_title.setText("请输入客户信息");
        final TextView et_input_1 = (EditText) dview.findViewById(R.id.et_input_1);
        final TextView et_input_2 = (EditText) dview.findViewById(R.id.et_input_2);
        final TextView et_input_3 = (EditText) dview.findViewById(R.id.et_input_3);
        // Length caps are 5 characters for the name, 11 for the mobile and 20 for the remark. The
        // 11 matches an 11-digit mobile number.
        et_input_1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        et_input_2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        et_input_3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        et_input_2.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_input_1.setHint("请输入客户姓名");
        et_input_2.setHint("请输入客户手机号");
        et_input_3.setHint("请输入客户备注");

        if (userAuto != null && userAuto.getUserinfo() != null) {
            if (StringUtils.isNotBlank(userAuto.getUserinfo().getName())) {
                et_input_1.setText(userAuto.getUserinfo().getName());
            }
            if (StringUtils.isNotBlank(userAuto.getUserinfo().getMobile())) {
                et_input_2.setText(userAuto.getUserinfo().getMobile());
            }
            if (StringUtils.isNotBlank(userAuto.getUserinfo().getRemark())) {
                et_input_3.setText(userAuto.getUserinfo().getRemark());
            }
        }
        Button cancle = (Button) dview.findViewById(R.id.btn_cancle);
        Button btn_ok = (Button) dview.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String name = et_input_1.getText().toString().trim();
                String mobile = et_input_2.getText().toString().trim();
                String remark = et_input_3.getText().toString().trim();
                // At least one field must be non-blank. Blank fields leave the stored values
                // untouched, so this dialog can set a field but never clear it.
                if (StringUtils.isBlank(name) && StringUtils.isBlank(mobile) && StringUtils.isBlank(remark)) {
                    ToastUtil.showShort(context, "请输入信息");
                    return;
                }
                // The mobile number is checked only when one was entered.
                if (StringUtils.isNotBlank(mobile) && !Matcher.verifyPhoneNumber(mobile)) {
                    ToastUtil.showShort(context, "请输入正确的手机号");
                    return;
                }
                // A customer without user info gets a new User, so the setters below have an
                // object to write to.
                if (userAuto.getUserinfo() == null) {
                    userAuto.setUserinfo(new User());
                }
                if (StringUtils.isNotBlank(name)) {
                    userAuto.getUserinfo().setName(name);
                }
                if (StringUtils.isNotBlank(mobile)) {
                    userAuto.getUserinfo().setMobile(mobile);
                }
                if (StringUtils.isNotBlank(remark)) {
                    userAuto.getUserinfo().setRemark(remark);
                }
                // The save is started and the dialog closes at once without waiting. The result
                // goes to callBack through editUserAuto.
                DPUtils.editUserAuto(context, "保存中", userAuto, false, callBack);
                dialog.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        window.setAttributes(lp);
        return dialog;
    }

    public static Dialog businessEdit(final Context context, Business business, final DataCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_business, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        final ClearEditText et_name = (ClearEditText) view.findViewById(R.id.et_name);
        final ClearEditText et_cost = (ClearEditText) view.findViewById(R.id.et_cost);
        final Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);

        // A null business switches the dialog to add mode and creates a fresh Business. That new
        // object is what onSuccess receives.
        if (business == null) {
            tv_title.setText("业务添加");
            business = new Business();
            btn_cancle.setText("取消");
        } else {
            tv_title.setText("业务编辑");
            et_name.setText(business.getName());
            et_cost.setText(business.getPrice() + "");
            // The editability flags come from the business type. If reading them throws, for
            // example with no type, both fields stay enabled and the cancel button keeps its
            // layout text.
            try {
                et_name.setEnabled(business.getType().is_name_editable());
                et_cost.setEnabled(business.getType().is_price_editable());
                btn_cancle.setText(business.getType().is_deletable() ? "删除" : " 取消");
            } catch (Exception e) {
            }
        }
        // This copy exists because the business parameter is reassigned above, and the click
        // listener needs a final reference. The same object passed in is mutated and returned.
        final Business finalBusiness = business;
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                String name = et_name.getText().toString().trim();
                String price = et_cost.getText().toString().trim();
                if (StringUtils.isBlank(name)) {
                    ToastUtil.showShort(context, "请输入业务名称");
                    return;
                }
                if (StringUtils.isBlank(price)) {
                    ToastUtil.showShort(context, "请输入业务价格");
                    return;
                }
                // Parsing happens before anything is written back, so rejected input leaves the
                // business untouched. Float.valueOf also accepts forms such as "1e3", "NaN" and
                // "Infinity".
                try {
                    Float.valueOf(price);
                } catch (Exception e) {
                    ToastUtil.showShort(context, "请输入正确的业务价格");
                    return;
                }
                finalBusiness.setName(name);
                finalBusiness.setPrice(Float.valueOf(price));
                if (callBack != null) callBack.onSuccess(finalBusiness);
                dialog.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Cancel and delete share this path. The caller tells them apart only by the
                // button text passed as the message.
                if (callBack != null) callBack.onFailure(0, btn_cancle.getText().toString());
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The 8 / 10 is integer math and truncates.
        // A width of 1080 gives 864.
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * A blank okBtn or cancelBtn hides that button entirely (GONE). Passing "" is how the wrappers
     * below build single-button dialogs.
     */
    public static Dialog confirmDialog(final Context context, String title, String content, String okBtn, String cancelBtn,
                                       final ConfirmCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_new, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        // The title must not be null. For this one title, every "5000" in the content is drawn in
        // green.
        if (title.equals("开通快速转账")) {
            tv_content.setText(StringUtils.getColorSpannableString(content, "5000",
                    Color.parseColor("#06c15a")));
        } else {
            tv_content.setText(content);
        }
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        final TextView btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
        if (StringUtils.isNotBlank(okBtn)) {
            btn_ok.setText(okBtn);
            btn_ok.setVisibility(View.VISIBLE);
            // Each visibility change is mirrored to GrowingIO's VdsAgent so its view tracking
            // matches what is on screen. Changes made without this call are not reported.
            VdsAgent.onSetViewVisibility(btn_ok, View.VISIBLE);
        } else {
            btn_ok.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btn_ok, View.GONE);
        }
        if (StringUtils.isNotBlank(cancelBtn)) {
            btn_cancle.setText(cancelBtn);
            btn_cancle.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btn_cancle, View.VISIBLE);
        } else {
            btn_cancle.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btn_cancle, View.GONE);
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Every button reports the click to VdsAgent first, then invokes the callback if
                // one was given, then dismisses. A null callBack just closes the dialog.
                VdsAgent.onClick(this, arg0);
                if (callBack != null) callBack.onOKClick();
                dialog.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                if (callBack != null) callBack.onCancelClick();
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The multiplication is done in float before the cast. A width of 1080 gives 950.4, which
        // truncates to 950.
        lp.width = (int) (Utils.getScreenWidth(context) * 8.8f / 10);
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * This is the same as the two-button confirm, plus a secondary line that is hidden when
     * subContent is blank.
     */
    public static Dialog confirmDialog(final Context context, String title, String content, String subContent, String okBtn, String cancelBtn, final ConfirmCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_with_sub_content, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_sub_content = (TextView) view.findViewById(R.id.tv_sub_content);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        if (title.equals("开通快速转账")) {
            tv_content.setText(StringUtils.getColorSpannableString(content, "5000",
                    Color.parseColor("#06c15a")));
        } else {
            tv_content.setText(content);
        }
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        final TextView btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
        tv_sub_content.setText(subContent);
        int subContentVisibility = StringUtils.isBlank(subContent) ? View.GONE : View.VISIBLE;
        tv_sub_content.setVisibility(subContentVisibility);
        VdsAgent.onSetViewVisibility(tv_sub_content, subContentVisibility);
        if (StringUtils.isNotBlank(okBtn)) {
            btn_ok.setText(okBtn);
            btn_ok.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btn_ok, View.VISIBLE);
        } else {
            btn_ok.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btn_ok, View.GONE);
        }
        if (StringUtils.isNotBlank(cancelBtn)) {
            btn_cancle.setText(cancelBtn);
            btn_cancle.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btn_cancle, View.VISIBLE);
        } else {
            btn_cancle.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btn_cancle, View.GONE);
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                if (callBack != null) callBack.onOKClick();
                dialog.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                if (callBack != null) callBack.onCancelClick();
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (Utils.getScreenWidth(context) * 8.8f / 10);
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * This is a three-button variant. The second OK button maps to onSecondOKClick, and any blank
     * label hides its button.
     */
    public static Dialog confirmCouponDialog(final Context context, String title, String content, String okBtn, String okBtnTwo, String cancelBtn,
                                             final ConfirmNewCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_three_new, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        TextView btn_ok_two = (TextView) view.findViewById(R.id.btn_ok_two);
        final TextView btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
        if (StringUtils.isNotBlank(okBtn)) {
            btn_ok.setText(okBtn);
            btn_ok.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btn_ok, View.VISIBLE);
        } else {
            btn_ok.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btn_ok, View.GONE);
        }
        if (StringUtils.isNotBlank(okBtnTwo)) {
            btn_ok_two.setText(okBtnTwo);
            btn_ok_two.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btn_ok_two, View.VISIBLE);
        } else {
            btn_ok_two.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btn_ok_two, View.GONE);
        }
        if (StringUtils.isNotBlank(cancelBtn)) {
            btn_cancle.setText(cancelBtn);
            btn_cancle.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btn_cancle, View.VISIBLE);
        } else {
            btn_cancle.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btn_cancle, View.GONE);
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                if (callBack != null) callBack.onOKClick();
                dialog.dismiss();
            }
        });
        btn_ok_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                if (callBack != null) callBack.onSecondOKClick();
                dialog.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                if (callBack != null) callBack.onCancelClick();
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    public static Dialog getTimeDialog(Context context, long date, int type, long minDate_, long maxDate, final DataCallBack dataCallBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_calendar_spinner, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        TouchImageButton btnClose = (TouchImageButton) view.findViewById(R.id.btnCancle);
        TouchImageButton btnOk = (TouchImageButton) view.findViewById(R.id.btnOk);
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(date));
        // Type 1 hides the day column by reaching into the DatePicker's child views by position,
        // so it depends on the platform's internal layout order. If that structure differs and a
        // cast or lookup fails, the error is swallowed and the day column stays visible.
        if (type == 1) {
            try {
                ViewGroup group = (ViewGroup) datePicker.getChildAt(0);
                //隐藏日picker
                ViewGroup group2 = (ViewGroup) group.getChildAt(0);
                View dayPicker = group2.getChildAt(2);
                dayPicker.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(dayPicker, View.GONE);
            } catch (Exception e) {
            }
        }
        try {
            // A maxDate of 0 means no upper bound. Any exception from setting the bounds is
            // swallowed, so the picker then opens without limits.
            if (maxDate != 0) datePicker.setMaxDate(maxDate);
            datePicker.setMinDate(minDate_);
        } catch (Exception e) {
        }
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only year, month and day are overwritten, so the returned millis keep the
                // current time of day, not midnight. The value reaches onSuccess as a long.
                Calendar csl = Calendar.getInstance();
                csl.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                if (dataCallBack != null) dataCallBack.onSuccess(csl.getTimeInMillis());
                dialog.dismiss();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        double i = Utils.getSecreenWidth(context); //保证占屏幕宽度80%
        wl.width = (int) (i * 0.8);
        return dialog;
    }

    /**
     * OK reports the checkbox state but does not dismiss. Closing the dialog is left to whoever
     * handles the callback, and only the close button dismisses it here.
     */
    public static Dialog confirmWithCheckBox(final Context context, String title, String content, String yesStr, String noStr, boolean flag, final DataCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_checkbox_layout, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        final TouchImageButton btnClose = (TouchImageButton) view.findViewById(R.id.btn_cancle);
        TouchImageButton btnOk = (TouchImageButton) view.findViewById(R.id.btn_ok);
        final CheckBox cbCheck = (CheckBox) view.findViewById(R.id.checkbox_txt);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(title)) tv_title.setText(title);
        if (!TextUtils.isEmpty(yesStr)) {
            btnOk.setText(yesStr);
        } else {
            // INVISIBLE rather than GONE keeps the empty button's space, so the remaining button
            // stays in its place.
            btnOk.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(btnOk, View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(noStr)) {
            btnClose.setText(noStr);
        } else {
            btnClose.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(btnClose, View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(content)) tv_content.setText(content);
        // When flag is false, the checkbox cannot be toggled and gets a separate drawable, so its
        // reported state is whatever the layout starts with.
        cbCheck.setEnabled(flag);
        if (!flag) cbCheck.setButtonDrawable(R.drawable.ico_state3);//设置不可用的样式
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = Utils.getScreenWidth(context) * 8 / 10;
            dialogWindow.setAttributes(lp);
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                if (callBack != null) callBack.onSuccess(cbCheck.isChecked());
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * These wrappers build and show the dialog immediately and return nothing, so the caller
     * cannot dismiss it directly.
     */
    public static void confirmDialog(Context context, String title, String content, ConfirmCallBack callBack) {
        Dialog dialog = confirmDialog(context, title, content, "确定", "取消", callBack);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public static void confirmDialog(Context context, String title, String content, String okBtnName, ConfirmCallBack callBack) {
        Dialog dialog = confirmDialog(context, title, content, okBtnName, "", callBack);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * The empty cancel label leaves only the OK button visible.
     */
    public static void hintDialog(Context context, String title, String content, ConfirmCallBack callBack) {
        Dialog dialog = confirmDialog(context, title, content, "确定", "", callBack);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public static void hintDialog(Context context, String title, String content, String okBtn, ConfirmCallBack callBack) {
        Dialog dialog = confirmDialog(context, title, content, okBtn, "", callBack);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public static void hintDialog(Context context, String title, String content, String okBtn, String cancelBtn, ConfirmCallBack callBack) {
        Dialog dialog = confirmDialog(context, title, content, okBtn, cancelBtn, callBack);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * Tapping the image counts as OK, and the close icon counts as cancel. Outside taps do
     * nothing, but the back key still cancels the dialog without calling either callback.
     */
    public static Dialog hintImageDialog(final Context context, String imageUrl, boolean isShowClose, final ConfirmCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_hint_image, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        ImageView image = (ImageView) dialog.findViewById(R.id.iv_image);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.iv_close);
        MimiApplication.getBitmapUtils();
        BitmapUtils.display(image, imageUrl, 0, 0);
        ivClose.setVisibility(isShowClose ? View.VISIBLE : View.GONE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog is dismissed before the callback runs, so the callback may open
                // another dialog without this one on top.
                VdsAgent.onClick(this, arg0);
                dialog.dismiss();
                if (callBack != null) callBack.onCancelClick();
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                dialog.dismiss();
                if (callBack != null) callBack.onOKClick();
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // This is integer math after the cast. A width of 1080 gives 7560 / 9 = 840.
        lp.width = Utils.getScreenWidth(context) * 7 / 9;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    public static Dialog messageDialog(final Context context, final Message message) {
        // Returns null instead of a dialog whenever the message should not pop up, so callers must
        // check for null before showing it. A message already read, or one with dialog_type 0,
        // never gets a dialog.
        if (message.getIs_read() != 0) return null;
        if (message.getDialog_type() == 0) return null;
        try {
            // Start and end times are compared in seconds, so the current time in milliseconds is
            // divided by 1000. If either time is missing and the lookup throws, the exception is
            // swallowed and the message is treated as inside its window.
            long currentTime = System.currentTimeMillis() / 1000;
            if (currentTime < message.getStart_time().getSec() || currentTime > message.getEnd_time().getSec())
                return null;
        } catch (Exception e) {
        }

        // A negative skip limit caps how many skips are allowed before the dialog stops appearing.
        // With dialog_skip_times -3 and dialog_skip_count 3, nothing is shown.
        if (message.getDialog_skip_times() < 0 && message.getDialog_skip_count() >= -message.getDialog_skip_times())
            return null;
        // The skip button is hidden when dialog_skip_times is 0. It is always offered when the
        // value is negative, because the check above already suppresses the dialog once the limit
        // is reached. When positive, it is offered only while fewer skips have been used: with
        // times 2 and count 2 the dialog still appears, but without a skip button.
        boolean isShowSkip = message.getDialog_skip_times() != 0 && (message.getDialog_skip_times() <= 0 || message.getDialog_skip_count() < message.getDialog_skip_times());

        // "OK" hands the message to PushUtil for its click action. Skipping records the skip by
        // message id, which feeds the skip count checked above.
        ConfirmCallBack callBack = new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                PushUtil.messageClick(context, message);
            }

            @Override
            public void onCancelClick() {
                DPUtils.skipMessageDialogById(context, message.get_id());
            }
        };
        Dialog dialog = null;
        // Type 1 is text and type 2 is an image. Any other non-zero type leaves dialog null.
        if (message.getDialog_type() == 1) {
            //文字
            dialog = confirmDialog(context, message.getTitle(), message.getContent(), "查看", isShowSkip ? "跳过" : "", callBack);
        } else if (message.getDialog_type() == 2) {
            //图片
            dialog = hintImageDialog(context, message.getDialog_img_url(), isShowSkip, callBack);
        }
        return dialog;
    }

    /**
     * Builds wheel-based date picker dialogs. Each wheel item is a number followed by a one-character
     * unit suffix, and the listeners parse items by cutting off that last character. Every factory
     * returns the dialog without showing it.
     */

    /**
     * Year/month/day picker. The year wheel covers every calendar year from yearStart to yearEnd,
     * both included. The initial selection comes from yearNow. OK hands the caller the
     * calendarCurrent instance itself, which the wheels have mutated; Cancel reports onFailure(0,
     * "").
     */
    public static Dialog timeSelectorDialog(final Context context, String title, long yearStart, long yearEnd, long yearNow, final DataCallBack callBack){
        View mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_time_selector, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only tapping outside is disabled. The dialog stays cancelable by default, so the back
        // key can still close it without reaching either callback method.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(mRootView);
        final Button btnOk = (Button) mRootView.findViewById(R.id.btn_ok);
        final Button btnCancle = (Button) mRootView.findViewById(R.id.btn_cancle);
        TextView tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        final WheelView wvYear = (WheelView) mRootView.findViewById(R.id.wv_year);
        final  WheelView wvMonth = (WheelView) mRootView.findViewById(R.id.wv_month);
        final WheelView wvDay = (WheelView) mRootView.findViewById(R.id.wv_day);
        // WheelView takes text sizes in dp, so the pixel value of the dimension resource is
        // converted back before it is passed in.
        wvYear.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        wvYear.setTextSize(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));//with dp
        wvYear.setTextSizeFocus(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));
        wvYear.setLineColor(context.getResources().getColor(R.color.col_06c15a));
        wvMonth.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        wvMonth.setTextSize(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));//with dp
        wvMonth.setTextSizeFocus(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));
        wvMonth.setLineColor(context.getResources().getColor(R.color.col_06c15a));
        wvDay.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        wvDay.setTextSize(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));//with dp
        wvDay.setTextSizeFocus(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));
        wvDay.setLineColor(context.getResources().getColor(R.color.col_06c15a));
        tvTitle.setText(title);
        final Calendar start = Calendar.getInstance();
        start.setTimeInMillis(yearStart);//日历，起始时间
        final Calendar end = Calendar.getInstance();
        end.setTimeInMillis(yearEnd);
        final Calendar calendarCurrent = Calendar.getInstance();
        calendarCurrent.setTimeInMillis(yearNow);
        List<String> years = new ArrayList<>();
        // The end year is included, so the loop runs to end year + 1. Example: 2015 to 2018 gives
        // four items, "2015年" to "2018年".
        for (int i = start.get(Calendar.YEAR); i < end.get(Calendar.YEAR)+1; i++) {
            years.add(i+"年");
        }
        wvYear.setItems(years,years.indexOf(calendarCurrent.get(Calendar.YEAR)+"年"));
        List<String> months = new ArrayList<>();
        for (int i = 0; i < 12; i++) {

            months.add((i+1)+"月");
        }
        // The expression is evaluated left to right, so the month is incremented as an int before
        // the suffix is appended. Calendar.MONTH 2 becomes 3, and the lookup is "3月".
        wvMonth.setItems(months,months.indexOf(calendarCurrent.get(Calendar.MONTH)+1+"月"));
        List<String> days = new ArrayList<>();
        // The day count follows the month of yearNow, for example 29 items for February of a leap
        // year.
        int actualMaximum = calendarCurrent.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < actualMaximum; i++) {
            days.add((i+1)+"日");
        }
        wvDay.setItems(days,days.indexOf(calendarCurrent.get(Calendar.DATE)+"日"));
        wvYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                // Only user scrolls are acted on. Selections set by setItems in code never write
                // back into calendarCurrent.
                if (isUserScroll){
                    // Cutting off the trailing suffix character turns "2018年" into 2018. This only
                    // works while every label has exactly one suffix character.
                    int y = Integer.parseInt(item.substring(0, item.length() - 1));
                    calendarCurrent.set(Calendar.YEAR, y);
                }
            }

        });
        wvMonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll){
                    // Labels are 1-based and Calendar.MONTH is 0-based: "3月" is stored as 2. The
                    // day is set to 1 first and then kept within the new month, so the 31st with
                    // "2月" stays in February instead of rolling into March.
                    int day = calendarCurrent.get(Calendar.DATE);
                    calendarCurrent.set(Calendar.DATE, 1);
                    calendarCurrent.set(Calendar.MONTH, Integer.parseInt(item.substring(0, item.length()-1))-1);
                    calendarCurrent.set(Calendar.DATE, Math.min(day, calendarCurrent.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    // The day wheel is rebuilt from the new month's length, so a switch to April
                    // offers 30 days. The selected day is looked up from calendarCurrent after the
                    // month has been set.
                    int actualMaximum = calendarCurrent.getActualMaximum(Calendar.DAY_OF_MONTH);
                    List<String> nday = new ArrayList<>();
                    for (int i = 0; i < actualMaximum; i++) {
                        nday.add((i+1)+"日");
                    }
                    wvDay.setItems(nday, nday.indexOf(calendarCurrent.get(Calendar.DATE)+"日"));
                }
            }
        });
        wvDay.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll) {
                    int d = Integer.parseInt(item.substring(0, item.length() - 1));
                    calendarCurrent.set(Calendar.DAY_OF_MONTH, d);
                }
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported to the GrowingIO agent before the callback runs and the
                // dialog closes.
                VdsAgent.onClick(this, v);
                if (callBack!=null)
                    callBack.onFailure(0, "");
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack!=null)
                    callBack.onSuccess(calendarCurrent);
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams l = dialogWindow.getAttributes();
        // Integer arithmetic gives 80% of the screen width: 1080 * 800 / 1000 = 864 px.
        l.width = Utils.getScreenWidth(context) * 800 / 1000;
        dialogWindow.setAttributes(l);
        return dialog;
    }

    /**
     * Same layout and wheels as timeSelectorDialog, but the day wheel is hidden. The day in
     * calendarCurrent stays at the day taken from yearNow, because the user cannot scroll the
     * hidden wheel.
     */
    public static Dialog timeSelectorDialogYearAndMonthAndLastDay(final Context context, String title, long yearStart, long yearEnd, long yearNow, final DataCallBack callBack){
        View mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_time_selector, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(mRootView);
        final Button btnOk = (Button) mRootView.findViewById(R.id.btn_ok);
        final Button btnCancle = (Button) mRootView.findViewById(R.id.btn_cancle);
        TextView tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        final WheelView wvYear = (WheelView) mRootView.findViewById(R.id.wv_year);
        final  WheelView wvMonth = (WheelView) mRootView.findViewById(R.id.wv_month);
        final WheelView wvDay = (WheelView) mRootView.findViewById(R.id.wv_day);
        wvYear.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        wvYear.setTextSize(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));//with dp
        wvYear.setTextSizeFocus(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));
        wvYear.setLineColor(context.getResources().getColor(R.color.col_06c15a));
        wvMonth.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        wvMonth.setTextSize(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));//with dp
        wvMonth.setTextSizeFocus(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));
        wvMonth.setLineColor(context.getResources().getColor(R.color.col_06c15a));
        wvDay.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        wvDay.setTextSize(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));//with dp
        wvDay.setTextSizeFocus(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));
        wvDay.setLineColor(context.getResources().getColor(R.color.col_06c15a));
        tvTitle.setText(title);
        final Calendar start = Calendar.getInstance();
        start.setTimeInMillis(yearStart);//日历，起始时间
        final Calendar end = Calendar.getInstance();
        end.setTimeInMillis(yearEnd);
        final Calendar calendarCurrent = Calendar.getInstance();
        calendarCurrent.setTimeInMillis(yearNow);
        List<String> years = new ArrayList<>();
        for (int i = start.get(Calendar.YEAR); i < end.get(Calendar.YEAR)+1; i++) {
            years.add(i+"年");
        }
        wvYear.setItems(years,years.indexOf(calendarCurrent.get(Calendar.YEAR)+"年"));
        List<String> months = new ArrayList<>();
        for (int i = 0; i < 12; i++) {

            months.add((i+1)+"月");
        }
        wvMonth.setItems(months,months.indexOf(calendarCurrent.get(Calendar.MONTH)+1+"月"));
        List<String> days = new ArrayList<>();
        int actualMaximum = calendarCurrent.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < actualMaximum; i++) {
            days.add((i+1)+"日");
        }
        wvDay.setItems(days,days.indexOf(calendarCurrent.get(Calendar.DATE)+"日"));
        wvYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll){
                    int y = Integer.parseInt(item.substring(0, item.length() - 1));
                    calendarCurrent.set(Calendar.YEAR, y);
                }
            }

        });
        wvMonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll){
                    calendarCurrent.set(Calendar.MONTH, Integer.parseInt(item.substring(0, item.length()-1))-1);
                    int actualMaximum = calendarCurrent.getActualMaximum(Calendar.DAY_OF_MONTH);
                    // A month change only logs that month's day count. The hidden day wheel is not
                    // rebuilt, and the day in calendarCurrent is left unchanged.
                    LogUtil.d(Integer.parseInt(item.substring(0, item.length() - 1))-1+"当月最后一天"+actualMaximum);
                }
            }
        });
        wvDay.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll) {
                    int d = Integer.parseInt(item.substring(0, item.length() - 1));
                    calendarCurrent.set(Calendar.DAY_OF_MONTH, d);
                }
            }
        });
        // The day wheel is still filled and given a listener above. Only its visibility changes
        // here.
        wvDay.setVisibility(View.GONE);
        // Mirrors the visibility change to the GrowingIO agent, since it was set directly on the
        // view.
        VdsAgent.onSetViewVisibility((View) wvDay, View.GONE);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack!=null)
                    callBack.onFailure(0, "");
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack!=null)
                    callBack.onSuccess(calendarCurrent);
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams l = dialogWindow.getAttributes();
        l.width = Utils.getScreenWidth(context) * 800 / 1000;
        dialogWindow.setAttributes(l);
        return dialog;
    }

    /**
     * Year/month picker with its own layout, anchored to the bottom at full screen width. Months
     * after the month of yearNow are not offered in the year of yearNow or any later year.
     */
    public static Dialog timeSelectorYearMonthDialog(final Context context, String title, long yearStart, long yearEnd, long yearNow, final DataCallBack callBack){
        View mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_time_month_year, null);
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(mRootView);
        final Button btnOk = (Button) mRootView.findViewById(R.id.btn_ok);
        final Button btnCancle = (Button) mRootView.findViewById(R.id.btn_cancle);
        TextView tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        final WheelView wvYear = (WheelView) mRootView.findViewById(R.id.wv_year);
        final  WheelView wvMonth = (WheelView) mRootView.findViewById(R.id.wv_month);
        wvYear.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        wvYear.setTextSize(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));//with dp
        wvYear.setTextSizeFocus(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));
        wvYear.setLineColor(context.getResources().getColor(R.color.col_06c15a));
        wvMonth.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        wvMonth.setTextSize(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));//with dp
        wvMonth.setTextSizeFocus(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));
        wvMonth.setLineColor(context.getResources().getColor(R.color.col_06c15a));
        tvTitle.setText(title);
        final Calendar start = Calendar.getInstance();
        start.setTimeInMillis(yearStart);//日历，起始时间
        final Calendar end = Calendar.getInstance();
        end.setTimeInMillis(yearEnd);
        final Calendar calendarCurrent = Calendar.getInstance();
        calendarCurrent.setTimeInMillis(yearNow);
        // These are captured once, before any listener changes calendarCurrent. The month limits
        // below therefore always refer to yearNow, not to the current selection.
        final int currentYear = calendarCurrent.get(Calendar.YEAR);
        final int currentMonth = calendarCurrent.get(Calendar.MONTH);
        final List<String> years = new ArrayList<>();
        for (int i = start.get(Calendar.YEAR); i < end.get(Calendar.YEAR)+1; i++) {
            years.add(i+"年");
        }
        wvYear.setItems(years,years.indexOf(calendarCurrent.get(Calendar.YEAR)+"年"));
        final List<String> months = new ArrayList<>();
        // Only months up to the month of yearNow are offered at first. With yearNow in May the
        // items are "1月" to "5月".
        for (int i = 0; i < calendarCurrent.get(Calendar.MONTH) + 1; i++) {
            months.add((i+1)+"月");
        }
        wvMonth.setItems(months,months.indexOf(calendarCurrent.get(Calendar.MONTH)+1+"月"));
        wvYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll){
                    calendarCurrent.set(Calendar.YEAR, Integer.parseInt(item.substring(0, item.length() - 1)));
                    // Any year before the year of yearNow gets all twelve months.
                    if (calendarCurrent.get(Calendar.YEAR)<currentYear){
                        // The same list instance that was first handed to the month wheel is
                        // cleared and refilled here, rather than a new list being built.
                        months.clear();
                        for (int i = 0; i < 12; i++) {
                            months.add((i+1)+"月");
                        }
                        wvMonth.setItems(months,months.indexOf(calendarCurrent.get(Calendar.MONTH)+1+"月"));
                    } else {
                        months.clear();
                        for (int i = 0; i < currentMonth+1; i++) {
                            months.add((i+1)+"月");
                        }
                        wvMonth.setItems(months,months.indexOf(calendarCurrent.get(Calendar.MONTH)+1+"月"));
                    }
                }
            }

        });
        wvMonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll){
                    calendarCurrent.set(Calendar.MONTH, Integer.parseInt(item.substring(0, item.length()-1))-1);
                }
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack!=null)
                    callBack.onFailure(0, "");
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack!=null)
                    callBack.onSuccess(calendarCurrent);
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        // Unlike the other factories, this one checks for a missing window before setting the
        // layout.
        if (dialogWindow != null) {
            WindowManager.LayoutParams l = dialogWindow.getAttributes();
            // Gravity is set through the layout params, together with the full pixel width,
            // instead of through setGravity.
            l.gravity = Gravity.BOTTOM;
            l.width = ScreenUtils.widthPixels(context);
            dialogWindow.setAttributes(l);
        }
        return dialog;
    }

    /**
     * Year/month/day picker that initially offers only dates up to yearNow in that month. The year
     * wheel is not restricted this way, and yearNow is final because the month listener reads it
     * again.
     */
    public static Dialog timeSelectorCurrentDialog (final Context context, String title, long yearStart, long yearEnd, final long yearNow, final DataCallBack callBack){
        View mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_time_selector, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(mRootView);
        final Button btnOk = (Button) mRootView.findViewById(R.id.btn_ok);
        final Button btnCancle = (Button) mRootView.findViewById(R.id.btn_cancle);
        TextView tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        final WheelView wvYear = (WheelView) mRootView.findViewById(R.id.wv_year);
        final  WheelView wvMonth = (WheelView) mRootView.findViewById(R.id.wv_month);
        final WheelView wvDay = (WheelView) mRootView.findViewById(R.id.wv_day);
        wvYear.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        wvYear.setTextSize(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));//with dp
        wvYear.setTextSizeFocus(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));
        wvYear.setLineColor(context.getResources().getColor(R.color.col_06c15a));
        wvMonth.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        wvMonth.setTextSize(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));//with dp
        wvMonth.setTextSizeFocus(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));
        wvMonth.setLineColor(context.getResources().getColor(R.color.col_06c15a));
        wvDay.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        wvDay.setTextSize(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));//with dp
        wvDay.setTextSizeFocus(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));
        wvDay.setLineColor(context.getResources().getColor(R.color.col_06c15a));
        tvTitle.setText(title);
        final Calendar start = Calendar.getInstance();
        start.setTimeInMillis(yearStart);//日历，起始时间
        final Calendar end = Calendar.getInstance();
        end.setTimeInMillis(yearEnd);
        final Calendar calendarCurrent = Calendar.getInstance();
        calendarCurrent.setTimeInMillis(yearNow);
        List<String> years = new ArrayList<>();
        for (int i = start.get(Calendar.YEAR); i < end.get(Calendar.YEAR)+1; i++) {
            years.add(i+"年");
        }
        wvYear.setItems(years,years.indexOf(calendarCurrent.get(Calendar.YEAR)+"年"));
        List<String> months = new ArrayList<>();
        // The month list stops at the month of yearNow. With yearNow in May the items are "1月" to
        // "5月".
        for (int i = 0; i < calendarCurrent.get(Calendar.MONTH) + 1; i++) {

            months.add((i+1)+"月");
        }
        wvMonth.setItems(months,months.indexOf(calendarCurrent.get(Calendar.MONTH)+1+"月"));
        List<String> days = new ArrayList<>();
        // The day list ends at the day of yearNow, not at the month's length. With yearNow on the
        // 17th the items are "1日" to "17日".
        int actualMaximum =  calendarCurrent.get(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < actualMaximum; i++) {
            days.add((i+1)+"日");
        }
        wvDay.setItems(days,days.indexOf(calendarCurrent.get(Calendar.DAY_OF_MONTH)+"日"));
        wvYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll){
                    int y = Integer.parseInt(item.substring(0, item.length() - 1));
                    calendarCurrent.set(Calendar.YEAR, y);
                }
            }

        });
        wvMonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll){

                    calendarCurrent.set(Calendar.MONTH, Integer.parseInt(item.substring(0, item.length()-1))-1);
                    // Only the month number is compared with yearNow's month; the selected year
                    // plays no part in the comparison.
                    int monthNow = Integer.parseInt(item.substring(0, item.length() - 1)) - 1;
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(yearNow);
                    int monthNow2  = calendar.get(Calendar.MONTH);

                    // in the starting month only days up to the starting day are offered
                    int actualMaximum = 0;
                    if ( monthNow == monthNow2){
                        actualMaximum = calendar.get(Calendar.DAY_OF_MONTH);
                    } else {
                        actualMaximum = calendarCurrent.getActualMaximum(Calendar.DAY_OF_MONTH);
                    }
                    List<String> nday = new ArrayList<>();
                    for (int i = 0; i < actualMaximum; i++) {
                        nday.add((i+1)+"日");
                    }
                    // In yearNow's month, the day selection is set to yearNow's day.
                    if (monthNow == monthNow2){
                        wvDay.setItems(nday,nday.indexOf(calendar.get(Calendar.DAY_OF_MONTH)+"日"));
                        // calendarCurrent is then replaced as a whole, year and day included, with
                        // the device's current time rather than with yearNow.
                        Date date = new Date();
                        calendarCurrent.setTime(date);
                    } else {
                        // For other months, the day already in calendarCurrent is looked up in the
                        // new list.
                        wvDay.setItems(nday,nday.indexOf(calendarCurrent.get(Calendar.DAY_OF_MONTH)+"日"));
                    }

                    nday.clear();
                }
            }
        });
        wvDay.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll) {
                    int d = Integer.parseInt(item.substring(0, item.length() - 1));
                    calendarCurrent.set(Calendar.DAY_OF_MONTH, d);
                }
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack!=null)
                    callBack.onFailure(0, "");
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack!=null)
                    callBack.onSuccess(calendarCurrent);
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams l = dialogWindow.getAttributes();
        // Integer arithmetic gives 80% of the screen width, for example 720 * 800 / 1000 = 576 px.
        l.width = Utils.getScreenWidth(context) * 800 / 1000;
        dialogWindow.setAttributes(l);
        return dialog;
    }

    /**
     * Static factories for the app's custom dialogs. Each method only builds and returns the Dialog,
     * and the caller must call show(). Widths are fixed fractions of the screen width.
     */





    /**
     * 充值设置
     * @param context
     * @return
     */
    public static Dialog rechargeSetDialog(final Context context, final Shop_card shopCard, final ConfirmCallBack callBack){
        // Edits write straight into shopCard on every keystroke, so Cancel does not roll them
        // back. Callers that need the old values must copy the card first.
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_recharge_set, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inflate);
        TextView btnOk = inflate.findViewById(R.id.btn_ok);
        TextView btnCancle = inflate.findViewById(R.id.btn_cancle);
        EditText etDefaultRecharge = inflate.findViewById(R.id.et_shop_card_default_recharge);
        TextView tvDefaultPromotionTitle = inflate.findViewById(R.id.tv_default_promotion_title);
        EditText etDefaultPromotion = inflate.findViewById(R.id.et_shop_card_default_promotion);
        final TextView tvExpiresValue = inflate.findViewById(R.id.tv_expires_value);
        final TextView tvExpiresUnit = inflate.findViewById(R.id.tv_expires_unit);

        // Zero or negative amounts are shown as an empty box rather than "0".
        if (shopCard.getDefault_recharge() > 0){
            etDefaultRecharge.setText(DataUtil.getIntFloat(shopCard.getDefault_recharge()));
        } else {
            etDefaultRecharge.setText("");
        }
        // When is_rechargeable is 0, the second box holds a count (default_promotion_quantity).
        // Otherwise it holds an amount (default_promotion). The same test picks the field in the
        // watcher below.
        if (shopCard.getIs_rechargeable() == 0){  //不可充值
            tvDefaultPromotionTitle.setText("赠送次数（次）");
            if (shopCard.getDefault_promotion_quantity() > 0){
                etDefaultPromotion.setText(""+ shopCard.getDefault_promotion_quantity());
            } else {
                etDefaultPromotion.setText("");
            }
        } else {
            tvDefaultPromotionTitle.setText("赠送金额（元）");
            if (shopCard.getDefault_promotion() > 0){
                etDefaultPromotion.setText(DataUtil.getIntFloat(shopCard.getDefault_promotion()));
            } else {
                etDefaultPromotion.setText("");
            }
        }
        // getExpires_in_unit() must be non-null here and in both pickers.
        tvExpiresValue.setText("" + shopCard.getExpires_in_unit().getValue());
        tvExpiresUnit.setText(shopCard.getExpires_in_unit().getUnitString());

        etDefaultRecharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Empty or unparsable text stores 0, so clearing the box resets the default
                    // recharge to 0.
                    shopCard.setDefault_recharge(Float.valueOf(s.toString()));
                } catch (Exception e){
                    shopCard.setDefault_recharge(0f);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etDefaultPromotion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Whole numbers only in the count case: "2.5" fails Integer.valueOf and falls
                    // to the catch.
                    if (shopCard.getIs_rechargeable() == 0){  //不可充值
                        shopCard.setDefault_promotion_quantity(Integer.valueOf(s.toString()));
                    } else {
                        shopCard.setDefault_promotion(Float.valueOf(s.toString()));
                    }
                } catch (Exception e){
                    // Any parse failure zeroes both promotion fields, not just the one being
                    // edited.
                    shopCard.setDefault_promotion(0f);
                    shopCard.setDefault_promotion_quantity(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvExpiresValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Offers values 1 to 100. Position p maps to value p+1, e.g. position 11 gives 12.
                // The list always opens at position 0, whatever the current value.
                String[] options = new String[100];
                for (int i = 0; i < 100; i++){
                    options[i] = ""+(i+1);
                }
                Dialog dialog = DialogUtil.singleSeleteDialog(context, "选择有效期", options, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        shopCard.getExpires_in_unit().setValue(position+1);
                        tvExpiresValue.setText("" + shopCard.getExpires_in_unit().getValue());
                    }
                });
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
        });
        tvExpiresUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                final String[] options = new String[4];
                options[0] = "年";
                options[1] = "季度";
                options[2] = "月";
                options[3] = "天";
                // Positions 0 to 3 must stay in step with the switch below. Any other position
                // keeps the "year" default.
                Dialog dialog = DialogUtil.singleSeleteDialog(context, "选择有效期类型", options, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        String unit = "year";
                        switch (position){
                            case 0:
                                unit = "year";
                                break;
                            case 1:
                                unit = "season";
                                break;
                            case 2:
                                unit = "month";
                                break;
                            case 3:
                                unit = "day";
                                break;
                            default:
                                break;
                        }
                        shopCard.getExpires_in_unit().setUnit(unit);
                        tvExpiresUnit.setText(shopCard.getExpires_in_unit().getUnitString());
                    }
                });
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
        });
        // OK only dismisses. The result is reported by the dismiss listener.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        // Fires on every dismissal, including Cancel and the back key. Cancel therefore reaches
        // the callback as onCancelClick followed by onOKClick.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callBack != null){
                    callBack.onOKClick();
                }
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack != null){
                    callBack.onCancelClick();
                }
                dialog.dismiss();
            }
        });

        //居中显示并设置宽度
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Multiplies before dividing so the integer result is not truncated early, e.g. 1080 px
        // gives 972 px.
        lp.width = Utils.getScreenWidth(context)*9/10;
        dialogWindow.setAttributes(lp);

        return dialog;
    }

    /**
     * 用户自选车辆
     * @param context
     * @return
     */
    public static Dialog rechargeUserAutoDialog(final Context context, final UserAuto userAuto, final ArrayList<UserAuto> userAutos, final DataCallBack callBack){
        // Edits userAutos in place. Tapping a vehicle removes it, and tapping outside the list
        // opens the plate keyboard to add one.
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_recharge_user_auto, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inflate);
        final Button btnCancle = inflate.findViewById(R.id.btn_cancle);
        Button btnOk = inflate.findViewById(R.id.btn_ok);
        final GridView gvUserAutos = inflate.findViewById(R.id.gv_user_autos);
        final RechargeUserAutoSetAdapter adapter = new RechargeUserAutoSetAdapter(context, userAutos);
        gvUserAutos.setAdapter(adapter);
        gvUserAutos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                try {
                    // remove() throws for any position not in userAutos. That exception is what
                    // leads to the add flow in the catch.
                    userAutos.remove(position);
                    adapter.refresh(userAutos);
                } catch (Exception e){  //位置不在列表内时，弹出车牌键盘添加车辆
                    // The EditText and TextView passed here are throwaway instances, so nothing on
                    // screen receives the keyboard's text.
                    Dialog dialog = DialogUtil.autoLicensekeyBoardDialog(context, StringUtils.getAutoLicenseProvince(), new EditText(context), new TextView(context), false, new OnObjectCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            String license = obj.toString();
                            // A plate matching the card's own vehicle or an existing entry is
                            // rejected. If reading any plate throws, the catch skips the rest of
                            // the check and the plate is still added.
                            try {
                                if (license.equals(userAuto.getAuto_license().getString())){
                                    ToastUtil.showShort(context, "该车牌号为办卡车辆，无需添加");
                                    return;
                                } else {
                                    for (int i = 0; i < userAutos.size(); i++){
                                        if (license.equals(userAutos.get(i).getAuto_license().getString())){
                                            ToastUtil.showShort(context, "该车牌号已存在");
                                            return;
                                        }
                                    }
                                }
                            } catch (Exception e){
                            }
                            // The first character becomes the province and the rest the number.
                            // For example, a 7-character plate splits into 1 + 6.
                            userAutos.add(new UserAuto(license.substring(0, 1), license.substring(1, license.length())));
                            adapter.refresh(userAutos);
                        }

                        @Override
                        public void onFailed(String msg) {

                        }
                    });
                    dialog.show();
                    VdsAgent.showDialog(dialog);
                }
            }
        });
        //默认添加车牌
        if (userAutos.isEmpty()){
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // With an empty list, position 0 makes remove() throw, so the keyboard opens
                    // as soon as the dialog appears. parent and view are null on this call.
                    gvUserAutos.getOnItemClickListener().onItemClick(null, null, 0, 0);
                }
            });
        }

        // Runs on every dismissal. Cancel therefore reports onFailure with the button text, then
        // onSuccess(null).
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callBack != null){
                    callBack.onSuccess(null);
                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack != null){
                    callBack.onFailure(0, btnCancle.getText().toString());
                }
                dialog.dismiss();
            }
        });

        //居中显示并设置宽度
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, 1080 px × 85 / 100 gives 918 px.
        lp.width = Utils.getScreenWidth(context)*85/100;
        dialogWindow.setAttributes(lp);

        return dialog;
    }

    /**
     *交易日志消息提示
     * @param context
     * @return
     */
    public static Dialog tradeLogMessagesShow(final Context context){
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_trade_log_messages, null);
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inflate);
        // Works on the dialog because setContentView has already run.
        Button btnList = dialog.findViewById(R.id.btn_trade_log_list);
        Button btnDetail = dialog.findViewById(R.id.btn_trade_log_detail);
        btnList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Dismisses before opening the activity. This button leaves pushMessageLogs as
                // they are.
                dialog.dismiss();
                ((BaseActivity)context).openActivity(TradeLogsActivity.class, null);
            }
        });
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clears the shared pending push-message list before closing.
                GeTuiIntentService.pushMessageLogs.clear();
                dialog.dismiss();

            }
        });
        //居中显示并设置宽度
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The cast truncates, e.g. 1080 × 0.85 gives 918.
        lp.width = (int)(Utils.getSecreenWidth(context)*0.85);
        dialogWindow.setAttributes(lp);

        return dialog;
    }




    /**
     * 双输入框弹框,
     * @param context
     * @param dialogHelperBean
     * @return
     */
    public static Dialog doubleInputDialog(final Context context, DialogHelperBean dialogHelperBean, final OnMultiObjectCallBack callBack){
        if (dialogHelperBean == null){
            return null;
        }
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_double_input_layout, null);
        TextView tvTitle = inflate.findViewById(R.id.tv_input_title);
        final EditText etInputBox1 = inflate.findViewById(R.id.et_input_box1);
        final EditText etInputBox2 = inflate.findViewById(R.id.et_input_box2);
        TextView tvButton1 = inflate.findViewById(R.id.tv_cancel);
        TextView tvButton2 = inflate.findViewById(R.id.tv_confirm);

        // Empty bean strings keep the layout's own title, hints and button labels.
        if (!TextUtils.isEmpty(dialogHelperBean.getTitle())){
            tvTitle.setText(dialogHelperBean.getTitle());
        }
        if (!TextUtils.isEmpty(dialogHelperBean.getHintStr1())){
            etInputBox1.setHint(dialogHelperBean.getHintStr1());
        }
        if (!TextUtils.isEmpty(dialogHelperBean.getHintStr2())){
            etInputBox2.setHint(dialogHelperBean.getHintStr2());
        }
        if (!TextUtils.isEmpty(dialogHelperBean.getButton1())){
            tvButton1.setText(dialogHelperBean.getButton1());
        }
        if (!TextUtils.isEmpty(dialogHelperBean.getButton2())){
            tvButton2.setText(dialogHelperBean.getButton2());
        }

        // -1 means keep the layout's input type.
        if (dialogHelperBean.getInputType1() != -1){
            etInputBox1.setInputType(dialogHelperBean.getInputType1());
        }
        if (dialogHelperBean.getInputType2() != -1){
            etInputBox2.setInputType(dialogHelperBean.getInputType2());
        }

        final String promptMsg1 = dialogHelperBean.getPromptMsg1();
        final String promptMsg2 = dialogHelperBean.getPromptMsg2();
        // Captured so the confirm check compares against the type the bean asked for. Only an
        // exact TYPE_CLASS_PHONE value triggers the length rule.
        final int inputType2 = dialogHelperBean.getInputType2();

        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(inflate);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null){
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // For example, 1080 px × 0.75 gives 810 px.
            lp.width=(int)(Utils.getScreenWidth(context) *.75f);
            lp.gravity= Gravity.CENTER;
        }

        tvButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        tvButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With a null callBack, the confirm button does nothing and the dialog stays open.
                if (callBack != null){
                    String value1 = etInputBox1.getText().toString().trim();
                    String value2 = etInputBox2.getText().toString().trim();
                    // Checks run in order: box 1 empty, box 2 empty, then the phone length. The
                    // first failure shows its prompt and keeps the dialog open.
                    if (TextUtils.isEmpty(value1)){
                        ToastUtil.showShort(context, ""+ promptMsg1);
                        return;
                    }
                    if (TextUtils.isEmpty(value2)){
                        ToastUtil.showShort(context, ""+ promptMsg2);
                        return;
                    }
                    if (inputType2 == InputType.TYPE_CLASS_PHONE){
                        // A phone number must be exactly 11 characters after trimming.
                        if (value2.length() != 11){
                            ToastUtil.showShort(context, ""+ promptMsg2);
                            return;
                        }
                    }
                    // The callback gets both trimmed values before the dialog closes.
                    callBack.onSuccess(value1, value2);
                    dialog.dismiss();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the keyboard however the dialog is closed.
                Utils.hideSoftInput(etInputBox1);
            }
        });
        return dialog;
    }


    //有效期弹窗
    public static Dialog expireDialog(final Context context, final ExpiresInUnit expiresInUnit, final DataCallBack callBack){
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_expire, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inflate);
        final WheelView wvValue = (WheelView) inflate.findViewById(R.id.wv_value);
        final WheelView wvUnit = (WheelView) inflate.findViewById(R.id.wv_unit);
        TextView btnOk = inflate.findViewById(R.id.btn_ok);
        TextView btnCancle = inflate.findViewById(R.id.btn_cancle);

        wvValue.setTextColor(context.getResources().getColor(R.color.col_06c15a));//设置字体颜色
        wvValue.setTextSize(Utils.px2dip(context, context.getResources().getDimension(R.dimen.textsize_16sp)));//设置字体大小
        wvValue.setTextSizeFocus(Utils.px2dip(context, context.getResources().getDimension(R.dimen.textsize_16sp)));// 设置获取焦点是尺寸
        wvValue.setLineColor(context.getResources().getColor(R.color.col_06c15a));//设置分割线颜色

        wvUnit.setTextColor(context.getResources().getColor(R.color.col_06c15a));//设置字体颜色
        wvUnit.setTextSize(Utils.px2dip(context, context.getResources().getDimension(R.dimen.textsize_16sp)));//设置字体大小
        wvUnit.setTextSizeFocus(Utils.px2dip(context, context.getResources().getDimension(R.dimen.textsize_16sp)));// 设置获取焦点是尺寸
        wvUnit.setLineColor(context.getResources().getColor(R.color.col_06c15a));//设置分割线颜色

        List<String> options = new ArrayList<>();
        // Offers values 1 to 99, so index i maps to value i+1.
        for (int i = 1; i < 100; i++){
            options.add(""+i);
        }
        // indexOf returns -1 when the current value is outside 1 to 99.
        wvValue.setItems(options, options.indexOf(""+expiresInUnit.getValue()));
        List<String> units = new ArrayList<>();
        units.add("年");
        units.add("季");
        units.add("月");
        units.add("天");
        // The initial unit is found by matching getUnitString() against these labels. If none
        // matches, this gives -1.
        wvUnit.setItems(units, units.indexOf(expiresInUnit.getUnitString()));

        wvValue.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                // Index 0 is value 1, e.g. index 5 gives 6.
                expiresInUnit.setValue(selectedIndex+1);
            }
        });
        wvUnit.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                // Matches on the label, so these cases must stay identical to the strings in
                // units. Other labels leave the unit unchanged.
                switch (item){
                    case "年":
                        expiresInUnit.setUnit("year");
                        break;
                    case "季":
                        expiresInUnit.setUnit("season");
                        break;
                    case "月":
                        expiresInUnit.setUnit("month");
                        break;
                    case "天":
                        expiresInUnit.setUnit("day");
                        break;
                    default:
                        break;
                }
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack != null){
                    callBack.onSuccess(expiresInUnit);
                }
                dialog.dismiss();
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack != null){
                    // Cancel reports error code 0 with an empty message.
                    callBack.onFailure(0, "");
                }
                dialog.dismiss();
            }
        });

        //居中显示并设置宽度
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, 1080 px × 8 / 10 gives 864 px.
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * 年检提示框
     * @param context
     * @param icon
     * @param title
     * @param desc
     * @return
     */
    public static Dialog annualInspectPromptDialog(final Context context, int icon, String title, String desc){
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_common_prompt_with_icon, null);
        ImageView ivIcon = inflate.findViewById(R.id.iv_prompt_icon);
        TextView tvTitle = inflate.findViewById(R.id.tv_prompt_title);
        TextView tvDesc = inflate.findViewById(R.id.tv_prompt_desc);

        Drawable drawable = context.getResources().getDrawable(icon);
        if (drawable != null){
            ivIcon.setBackground(drawable);
        }
        tvTitle.setText(""+title);
        tvDesc.setText(""+desc);

        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(inflate);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null){
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity= Gravity.CENTER;
            // A fixed 280 × 240 dp box, independent of screen width.
            lp.width = Utils.dip2px(context, 280f);
            lp.height = Utils.dip2px(context, 240f);
        }

        // The only close control. The dialog has no OK button and reports no result.
        inflate.findViewById(R.id.v_close_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });


        return dialog;
    }

    //领取任务成功弹框
    public static Dialog showMissionAward(final Context context, final ShopMissionAward shopMissionAward) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_mission_award, null);
        final Dialog dialog = new Dialog(context,
                R.style.DialogWait);
        dialog.setContentView(view);

        View v_close = view.findViewById(R.id.v_close);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_des = (TextView) view.findViewById(R.id.tv_des);
        TextView tv_into = (TextView) view.findViewById(R.id.tv_into);
        if (shopMissionAward.getLevel() == 1) {
            tv_title.setText("获得初级礼包");
        } else if (shopMissionAward.getLevel() == 2) {
            tv_title.setText("获得中级礼包");
        } else if (shopMissionAward.getLevel() == 3) {
            tv_title.setText("获得高级礼包");
        } else {
            tv_title.setText("获得礼包");

        }

        if (StringUtils.isNotBlank(shopMissionAward.getMonth())) {
            String[] tems = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
            String monthDigits = shopMissionAward.getMonth().substring(shopMissionAward.getMonth().length() - 2, shopMissionAward.getMonth().length());
            int month = Integer.valueOf(monthDigits);
            tv_des.setText("已完成" + tems[month - 1] + "月办卡任务");
        }

        v_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        tv_into.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                String url = Constants.WX_HOST + shopMissionAward.getUrl();
                HashMap<String, Object> map = new HashMap<>();
                map.put("title", "礼包详情");
                map.put("url", url);
                ((BaseActivity) context).openActivity(QuestionnairesWebActivity.class, map);
            }
        });


        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        //去除dialog 四周的空白
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    //选择办卡用户弹框
    public static Dialog selectUser(final Context context, String title, final ArrayList<User> users, int selPosition, final DataCallBack callBack) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_select_user, null);
        final Dialog dialog = new Dialog(context,
                R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);

        GridView gridView = (GridView) view.findViewById(R.id.gv_users);
        final UserSelAdapter adapter = new UserSelAdapter(context, users, R.layout.item_user_sel);
        adapter.setSelPosition(selPosition);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                adapter.setSelPosition(position);


            }
        });

        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                User user = null;
                try {
                    user = users.get(adapter.getSelPosition());
                } catch (Exception e) {
                }
                if (user == null) {
                    ToastUtil.showShort(context, "请选择办卡用户");
                    return;
                }

                if (callBack != null) {
                    callBack.onSuccess(user);
                }
                dialog.dismiss();
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        window.setAttributes(lp);
        return dialog;
    }

    //营销海报选择弹框
    public static Dialog marketingPosterDialog(Context context, DialogHelperBean bean, OnPositionSelectedCallback callBack) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_two_event_layout, null);
        TextView tv_event_1_name = inflate.findViewById(R.id.tv_event_1_name);
        TextView tv_event_1_explain = inflate.findViewById(R.id.tv_event_1_explain);
        BacTextView btv_event_1_label = inflate.findViewById(R.id.btv_event_1_label);
        TextView tv_event_2_name = inflate.findViewById(R.id.tv_event_2_name);
        TextView tv_event_2_explain = inflate.findViewById(R.id.tv_event_2_explain);
        BacTextView btv_event_2_label = inflate.findViewById(R.id.btv_event_2_label);

        if (!TextUtils.isEmpty(bean.getMessage())) {
            btv_event_1_label.setText(bean.getMessage());
        }
        if (!TextUtils.isEmpty(bean.getMessage1())) {
            btv_event_2_label.setText(bean.getMessage1());
        }

        if (!TextUtils.isEmpty(bean.getPromptMsg1())) {
            tv_event_1_explain.setText(bean.getPromptMsg1());
        }
        if (!TextUtils.isEmpty(bean.getPromptMsg2())) {
            tv_event_2_explain.setText(bean.getPromptMsg2());
        }

        if (!TextUtils.isEmpty(bean.getButton1())) {
            tv_event_1_name.setText(bean.getButton1());
        }

        if (!TextUtils.isEmpty(bean.getButton2())) {
            tv_event_2_name.setText(bean.getButton2());
        }
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = Utils.getScreenWidth(context);
        }
        inflate.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.rl_event_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack != null) {
                    callBack.onEvent(0);

                }
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.rl_event_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack != null) {
                    callBack.onEvent(1);

                }

                dialog.dismiss();
            }
        });

        return dialog;
    }

    public static Dialog couponSelectDialog(Context context, List<Coupon> list, String title, CommonCallback callback) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_coupon_select_layout, null);
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        FrameLayout fl_empty_layout = inflate.findViewById(R.id.fl_empty_layout);
        CustomRecyclerView rv_coupons_list = inflate.findViewById(R.id.rv_coupons_list);
        rv_coupons_list.setEmptyView(fl_empty_layout);
        rv_coupons_list.setEnableRefresh(false);
        rv_coupons_list.setEnableLoadMore(false);

        int color = context.getResources().getColor(R.color.col_f6f6f8);
        int mDividerHeight = Utils.dip2px(context, 10);//分割线高度
        rv_coupons_list.addItemDecoration(new RecyclerViewDivider(context, 0, mDividerHeight, color));
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        CouponListAdapter2 adapter = new CouponListAdapter2(context, list, rv_coupons_list, R.layout.include_coupon_item_layout);
        adapter.setSupportSelect(true);
        rv_coupons_list.setAdapter(adapter);

        Dialog dialog = new Dialog(context, R.style.DialogBottom);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            float secreenHeight = Utils.getSecreenHeight(context);
            float screenWidth = Utils.getScreenWidth(context);
            layoutParams.height = (int) secreenHeight;
            layoutParams.width = (int) screenWidth;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        View v_check_null = inflate.findViewById(R.id.v_check_null);

        if (list == null || list.isEmpty()) {
            v_check_null.setBackgroundResource(R.drawable.ico_cdselect);

        } else {
            boolean isNotChecked = true;
            for (Coupon coupon : list) {
                if (coupon.isSelect()) {
                    isNotChecked = false;
                    break;
                }

            }
            if (isNotChecked) {
                v_check_null.setBackgroundResource(R.drawable.ico_cdselect);

            } else {
                v_check_null.setBackgroundResource(R.drawable.bac_radio_checked);

            }
        }

        inflate.findViewById(R.id.rl_no_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (list != null) {
                    for (Coupon coupon : list) {
                        coupon.setSelect(false);
                    }
                }
                v_check_null.setBackgroundResource(R.drawable.ico_cdselect);

                if (callback != null) {
                    callback.onCallback(null);
                }
                dialog.dismiss();
            }
        });


        adapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
            @Override
            public void whenItemClick(int position, int id) {
                if (list == null || list.isEmpty()) {
                    return;

                }
                Coupon coupon = list.get(position);

                if (coupon.getStatus() != 1 && coupon.getStatus() != 2) {
                    ToastUtil.showShort(context, "优惠券不可用");
                    return;

                }
                int ssize = list.size();
                for (int i = 0; i < ssize; i++) {
                    Coupon orderCoupon = list.get(i);
                    String _id = orderCoupon.get_id();
                    orderCoupon.setSelect(false);
                    if (coupon.get_id().equals(_id)) {
                        coupon.setSelect(true);
                        v_check_null.setBackgroundResource(R.drawable.bac_radio_checked);


                    }
                }
                if (callback != null) {
                    callback.onCallback(coupon);
                }
                dialog.dismiss();

            }
        });

        inflate.findViewById(R.id.tv_empty_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.tat_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();

            }
        });
        return dialog;
    }

    public static Dialog couponSelectDialog(Context context, List<Coupon> list, ArrayList<OrderMsg> orderMsgs, String title, CommonCallback callback) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_coupon_select_layout, null);
        Dialog dialog = new Dialog(context, R.style.DialogBottom);

        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            float secreenHeight = Utils.getSecreenHeight(context);
            float screenWidth = Utils.getScreenWidth(context);
            layoutParams.height = (int) secreenHeight;
            layoutParams.width = (int) screenWidth;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }

        TextView tv_title = inflate.findViewById(R.id.tv_title);
        FrameLayout fl_empty_layout = inflate.findViewById(R.id.fl_empty_layout);
        CustomRecyclerView rv_coupons_list = inflate.findViewById(R.id.rv_coupons_list);
        View rl_no_select = inflate.findViewById(R.id.rl_no_select);
        rl_no_select.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(rl_no_select, View.GONE);

        TextView tv_operator = inflate.findViewById(R.id.tv_operator);
        tv_operator.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(tv_operator, View.VISIBLE);
        tv_operator.setText("完成");
        rv_coupons_list.setEmptyView(fl_empty_layout);
        rv_coupons_list.setEnableRefresh(false);
        rv_coupons_list.setEnableLoadMore(false);

        int color = context.getResources().getColor(R.color.col_f6f6f8);
        int mDividerHeight = Utils.dip2px(context, 10);//分割线高度
        rv_coupons_list.addItemDecoration(new RecyclerViewDivider(context, 0, mDividerHeight, color));
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        CouponMulitListAdapter adapter = new CouponMulitListAdapter(context, list, orderMsgs, rv_coupons_list);
        rv_coupons_list.setAdapter(adapter);
        adapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
            @Override
            public void whenItemClick(int position, int id) {
                if (list == null || list.isEmpty()) {
                    return;
                }

                Coupon coupon = list.get(position);
                boolean select = coupon.isSelect();
                if (!select) {
                    boolean canUse = false;
                    for (int i = 0; i < orderMsgs.size(); i++) {
                        canUse = coupon._canUse(coupon.getPromotion_type(), orderMsgs.get(i));
                        if (canUse) {
                            orderMsgs.get(i)._selectCoupon(coupon);
                            break;
                        }
                    }
                    if (!canUse) {
                        ToastUtil.showShort(context, "优惠券不可用");
                        return;
                    }
                } else {
                    for (int i = 0; i < orderMsgs.size(); i++) {
                        if (orderMsgs.get(i).getCoupon() != null && orderMsgs.get(i).getCoupon().get_id().equals(coupon.get_id()))
                            orderMsgs.get(i)._selectCoupon(null);
                    }
                }
                adapter.refresh(orderMsgs);

            }

        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCallback(orderMsgs);
                }

            }
        });
        tv_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_empty_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.tat_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();

            }
        });
        return dialog;
    }

    public static void inputPwd(final Context context, String controller, final String action, DataReceiverCallBack dataCallBack) {
        if(StringUtils.isNotBlank(MimiApplication.getCache().getAsString("password_operator"))){
            dataCallBack.onSuccess(null);
            return;
        }
        if (Variable.getShop().getCheck_rules() == null) {
            dataCallBack.onSuccess(null);
            return;
        }

        ArrayList<Rules.RulesBean> rules = Variable.getShop().getCheck_rules().getRules();
        if (rules == null) {
            dataCallBack.onSuccess(null);
            return;
        }
        boolean needCheck = false;
        for (int i = 0; i < rules.size(); i++) {
            if (rules.get(i).getNeed_check() == 1 && controller.equals(rules.get(i).getController()) && action.equals(rules.get(i).getAction())) {
                needCheck = true;
                break;
            }
        }
        if (!needCheck) {
            dataCallBack.onSuccess(null);
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_inputpwd, null);
        final Dialog dialog = new Dialog(context,
                R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        PwdEditText et_pwd = dialog.findViewById(R.id.et_pwd);
        MimiNumberInputView inputview = dialog.findViewById(R.id.input_num);
        final TextView stv_ok = dialog.findViewById(R.id.stv_ok);
        tv_title.setText("请输入密码");

        inputview.setEditText(et_pwd);
        et_pwd.setBackData(new PwdEditText.OnBackData() {
            @Override
            public void onDataBack(String data) {
                if (data.equals(Variable.getShop().getCheck_rules().getPassword())) {
                    MimiApplication.getCache().put("password_operator",data,60);
                    dataCallBack.onSuccess(null);
                    dialog.dismiss();
                } else {
                    ToastUtil.showShort(context, "密码不正确");
                    et_pwd.setText("");
                }
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        window.setAttributes(lp);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * Static builders for full-height filter dialogs. Each one returns the Dialog without showing it,
     * so the caller must call show().
     */

    /**
     * 营销客户筛选
     * 服务类型 isSelect = true => 选中
     * 客户标签 isSelected = true => 选中
     */
    public static Dialog marketingFilterDialog(final Context context, final MarketingFilterParamWrapper srcParams, final CommonCallback callBack) {
        // Returns null and builds nothing when srcParams is null. The context must be an Activity,
        // because the window sizing below casts it.
        if (srcParams == null) return null;
        // This working copy means closing the dialog with back leaves srcParams' dates and flags
        // as they were. Only confirm writes them.
        final MarketingFilterParamWrapper params = new MarketingFilterParamWrapper();
        ArrayList<LabelSimpleWrapper> labels = new ArrayList<>();
        List<LabelSimpleWrapper> olabels = srcParams.getLabels();
        // Only the list is copied. The LabelSimpleWrapper objects are the ones srcParams holds, so
        // toggling a label changes them at once. A null label list becomes an empty list here.
        if (olabels != null) labels.addAll(olabels);
        params.setMode(srcParams.getMode());
        params.setLabels(labels);
        params.setStart_date(srcParams.getStart_date());
        params.setEnd_date(srcParams.getEnd_date());
        params.setMobile_msg_available(srcParams.getMobile_msg_available());
        params.setMobile_msg_no(srcParams.getMobile_msg_no());
        params.setReservation_no(srcParams.getReservation_no());
        params.setReservation_all(srcParams.getReservation_all());
        params.setReservation_today(srcParams.getReservation_today());
        params.setIntent_no_code(srcParams.getIntent_no_code());
        params.setIntent_no(srcParams.getIntent_no());
        params.setIntent_particular(srcParams.getIntent_particular());
        params.setIntent_in_hesitate(srcParams.getIntent_in_hesitate());
        params.setIntent_done(srcParams.getIntent_done());
        // Mode 1 has no service-type section, so no business list is set on params for it. The
        // reset handler relies on this list being non-null for every other mode.
        if (params.getMode() != 1) {
            ArrayList<MarketingBusiness> marketing_businesses = new ArrayList<>();
            List<MarketingBusiness> omb = srcParams.getMarketing_businesses();
            if (omb != null) {
                // The MarketingBusiness objects are shared with srcParams in the same way as the
                // labels.
                marketing_businesses.addAll(omb);
            }
            params.setMarketing_businesses(marketing_businesses);
        }
        final int selectTextColor = context.getResources().getColor(R.color.col_06c15a);
        final int unSelectTextColor = context.getResources().getColor(R.color.col_4a);

        View convertView = LayoutInflater.from(context).inflate(R.layout.dialog_marketing_condition_filter, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(convertView);

        ((TextView) dialog.findViewById(R.id.tv_title)).setText("筛选");

        /**
         * 进场日期
         */
        final EditText et_filter_time_start = dialog.findViewById(R.id.et_filter_time_start);
        final EditText et_filter_time_end = dialog.findViewById(R.id.et_filter_time_end);

        //服务分类
        final View tv_filter_6_title = dialog.findViewById(R.id.tv_filter_6_title);
        // 服务类型
        final RecyclerView rv_shop_business_list = dialog.findViewById(R.id.rv_shop_business_list);
        //客户标签
        final RecyclerView rv_label_list = dialog.findViewById(R.id.rv_label_list);
        final int marketingFilterDialogItemW = Utils.dip2px(context, 9);
        final int marketingFilterDialogItemBg = context.getResources().getColor(R.color.white);

        //进场时间
        final TextView tv_filter_1_title = dialog.findViewById(R.id.tv_filter_1_title);
        /**
         * 服务类型栏目扩展
         */
        //客户标签
        final View fl_label_arrow_event = dialog.findViewById(R.id.fl_label_arrow_event);
        final View v_label_arrow = dialog.findViewById(R.id.v_label_arrow);
        //服务类型
        final View v_business_arrow = dialog.findViewById(R.id.v_business_arrow);
        final View fl_business_arrow_event = dialog.findViewById(R.id.fl_business_arrow_event);
        /**
         * 回访时间选项
         */
        //今日到期
        final CheckBox cb_return_visit_today = dialog.findViewById(R.id.cb_return_visit_today);
        final CheckBox cb_return_visit_all = dialog.findViewById(R.id.cb_return_visit_all);
        final CheckBox cb_return_visit_no = dialog.findViewById(R.id.cb_return_visit_no);

        /**
         * 购车意向选项
         */
        final CheckBox cb_intent_no_filter = dialog.findViewById(R.id.cb_intent_no_filter);
        //回访过 未购车
        final CheckBox cb_intent_no = dialog.findViewById(R.id.cb_intent_no);
        //意向不明
        final CheckBox cb_intent_hesitate = dialog.findViewById(R.id.cb_intent_hesitate);
        //意向低
        final CheckBox cb_intent_particular = dialog.findViewById(R.id.cb_intent_particular);
        //已购车
        final CheckBox cb_intent_done = dialog.findViewById(R.id.cb_intent_done);

        /**
         * 手机号情况选项
         */
        //有手机
        final CheckBox cb_has_mobile = dialog.findViewById(R.id.cb_has_mobile);
        //无手机
        final CheckBox cb_no_mobile = dialog.findViewById(R.id.cb_no_mobile);

        /**
         * 是否导入 用户
         */
        final CheckBox cb_no_import_users = dialog.findViewById(R.id.cb_no_import_users);
        final CheckBox cb_import_users = dialog.findViewById(R.id.cb_import_users);

        final View rl_service_title_area = dialog.findViewById(R.id.rl_service_title_area);

        final int mode = params.getMode();
        // Modes other than 1 hide the customer-source block.
        if (mode != 1) {
            final View tv_filter_7_title = dialog.findViewById(R.id.tv_filter_7_title);
            tv_filter_7_title.setVisibility(View.GONE);
            // Each visibility change, click and check change is also passed to VdsAgent. Keep
            // these calls paired with the real ones.
            VdsAgent.onSetViewVisibility(tv_filter_7_title, View.GONE);
            //客户来源
            final View ll_customer_source_area = dialog.findViewById(R.id.ll_customer_source_area);
            ll_customer_source_area.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_customer_source_area, View.GONE);
        }

        // These twelve boxes share one color listener and are all cleared together by reset. A box
        // added to the layout must be added here to get both.
        final List<CheckBox> checkBoxArray = new ArrayList<>();
        checkBoxArray.add(cb_return_visit_today);
        checkBoxArray.add(cb_return_visit_all);
        checkBoxArray.add(cb_return_visit_no);
        checkBoxArray.add(cb_intent_no_filter);
        checkBoxArray.add(cb_intent_no);
        checkBoxArray.add(cb_intent_hesitate);
        checkBoxArray.add(cb_intent_particular);
        checkBoxArray.add(cb_intent_done);
        checkBoxArray.add(cb_has_mobile);
        checkBoxArray.add(cb_no_mobile);
        checkBoxArray.add(cb_no_import_users);
        checkBoxArray.add(cb_import_users);
        // Listeners are registered before the initial setChecked calls below. A box restored as
        // checked changes state, fires onCheckedChanged and so gets the selected color.
        for (CheckBox cb : checkBoxArray) {
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    buttonView.setTextColor(isChecked ? selectTextColor : unSelectTextColor);
                }
            });
        }

        // A date of 0 or below shows as an empty field. Confirm turns empty into -1, so a stored 0
        // comes back as -1.
        if (params.getStart_date() > 0)
            et_filter_time_start.setText(String.valueOf(params.getStart_date()));
        if (params.getEnd_date() > 0)
            et_filter_time_end.setText(String.valueOf(params.getEnd_date()));
        // Flags are ints. Only exactly 1 restores a box as checked, and any other value leaves it
        // unchecked.
        cb_return_visit_no.setChecked(params.getReservation_no() == 1);
        //全部
        cb_return_visit_all.setChecked(params.getReservation_all() == 1);
        //今日
        cb_return_visit_today.setChecked(params.getReservation_today() == 1);
        //未购车
        cb_intent_no.setChecked(params.getIntent_no() == 1);
        cb_intent_particular.setChecked(params.getIntent_particular() == 1);
        //已购车
        cb_intent_done.setChecked(params.getIntent_done() == 1);

        //未购车，已回访过
        cb_intent_no.setChecked(params.getIntent_no() == 1);
        cb_intent_no_filter.setChecked(params.getIntent_no_code() == 1);
        cb_intent_hesitate.setChecked(params.getIntent_in_hesitate() == 1);

        cb_has_mobile.setChecked(params.getMobile_msg_available() == 1);
        //无手机
        cb_no_mobile.setChecked(params.getMobile_msg_no() == 1);
        /**
         * 处理服务分类
         */
        final MarketingBusinessAdapter businessAdapter = new MarketingBusinessAdapter(context, params.getMarketing_businesses(), rv_shop_business_list, R.layout.item_marketing_filter_in_dialog);
        // The adapter is built for every mode because the arrow handler refers to it. In mode 1 it
        // is never attached to a RecyclerView.
        if (params.getMode() == 1) {//没有"服务分类"选项
            //"服务分类"及其"箭头"控件
            tv_filter_6_title.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_filter_6_title, View.GONE);
            rv_shop_business_list.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rv_shop_business_list, View.GONE);
            v_business_arrow.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(v_business_arrow, View.GONE);
            rl_service_title_area.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rl_service_title_area, View.GONE);
        } else {
            tv_filter_1_title.setText("进场时间");
            final List<MarketingBusiness> marketing_businesses = params.getMarketing_businesses();
            rv_shop_business_list.setAdapter(businessAdapter);
            rv_shop_business_list.addItemDecoration(new RecyclerViewDivider(context, LinearLayoutManager.HORIZONTAL, marketingFilterDialogItemW, marketingFilterDialogItemBg));
            businessAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int flag) {
                    // Toggles the shared item in place and then redraws. The new flag reaches
                    // srcParams on confirm, and only in mode 2.
                    MarketingBusiness item = marketing_businesses.get(position);
                    item.setSelect(!item.isSelect());
                    businessAdapter.refreshData(marketing_businesses);
                }
            });  //"服务分类"多于6个时显示"箭头"控件
            // The arrow appears only with more than 6 service types: 7 gives VISIBLE, 6 gives
            // GONE.
            int businessArrowVisibility = marketing_businesses != null && marketing_businesses.size() > 6 ? View.VISIBLE : View.GONE;
            v_business_arrow.setVisibility(businessArrowVisibility);
            VdsAgent.onSetViewVisibility(v_business_arrow, businessArrowVisibility);
        }

        //"客户标签"多于6个时显示"箭头"控件
        int labelArrowVisibility = olabels != null && olabels.size() > 6 ? View.VISIBLE : View.GONE;
        v_label_arrow.setVisibility(labelArrowVisibility);
        VdsAgent.onSetViewVisibility(v_label_arrow, labelArrowVisibility);
        /**
         * 处理客户标签
         */
        rv_label_list.addItemDecoration(new RecyclerViewDivider(context, LinearLayoutManager.HORIZONTAL, marketingFilterDialogItemW, marketingFilterDialogItemBg));
        // The label adapter and click handler work on srcParams' own label list, not on the copy
        // held in params.
        final List<LabelSimpleWrapper> labels1 = olabels;
        final MarketingLabelAdapter labelAdapter = new MarketingLabelAdapter(context, labels1, rv_label_list, R.layout.item_marketing_filter_in_dialog);
        rv_label_list.setAdapter(labelAdapter);
        labelAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
            @Override
            public void whenItemClick(int position, int flag) {
                LabelSimpleWrapper item = labels1.get(position);
                item.setSelected(!item.isSelected());
                labelAdapter.refreshData(labels1);
            }
        });

        fl_label_arrow_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // isDown true means the list was shrunk. It now expands and the arrow turns to
                // 180. Otherwise the list shrinks back and the arrow turns to 360.
                boolean isDown = labelAdapter.isShrinkMode();
                labelAdapter.setShrinkMode(!isDown);
                AnimUtil.rotate(v_label_arrow, isDown ? 180 : 360, 300);
            }
        });

        fl_business_arrow_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                boolean isDown = businessAdapter.isShrinkMode();
                businessAdapter.setShrinkMode(!isDown);
                AnimUtil.rotate(v_business_arrow, isDown ? 180 : 360, 300);
            }
        });
        // Back dismisses without calling back.
        dialog.findViewById(R.id.tat_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tib_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String startStr = et_filter_time_start.getText().toString().trim();
                String endStr = et_filter_time_end.getText().toString().trim();
                // A blank field becomes -1, meaning no bound.
                int start = StringUtils.isBlank(startStr) ? -1 : Integer.valueOf(startStr);
                int end = StringUtils.isBlank(endStr) ? -1 : Integer.valueOf(endStr);
                // This check runs only when an end is given. Start 5 with end 3, or start 5 with
                // end 5, shows the toast, writes nothing and keeps the dialog open. Start 5 with a
                // blank end passes. A blank start (-1) passes against any end of 0 or more.
                if (end > -1 && start >= end) {
                    ToastUtil.showShort(context, "请填写正确的时间");
                    return;
                }
                // Writes go to the caller's srcParams, which is also the object the callback
                // receives.
                srcParams.setStart_date(start);
                srcParams.setEnd_date(end);

                srcParams.setIntent_no_code(cb_intent_no_filter.isChecked() ? 1 : 0);
                //未购车，已回访过
                srcParams.setIntent_no(cb_intent_no.isChecked() ? 1 : 0);
                //拿不定主意
                srcParams.setIntent_in_hesitate(cb_intent_hesitate.isChecked() ? 1 : 0);
                srcParams.setIntent_particular(cb_intent_particular.isChecked() ? 1 : 0);
                //已购车
                srcParams.setIntent_done(cb_intent_done.isChecked() ? 1 : 0);

                srcParams.setMobile_msg_no(cb_no_mobile.isChecked() ? 1 : 0);
                srcParams.setMobile_msg_available(cb_has_mobile.isChecked() ? 1 : 0);
                //今日
                srcParams.setReservation_today(cb_return_visit_today.isChecked() ? 1 : 0);
                srcParams.setReservation_no(cb_return_visit_no.isChecked() ? 1 : 0);
                //全部
                srcParams.setReservation_all(cb_return_visit_all.isChecked() ? 1 : 0);

                //是否导入 用户
                srcParams.setImport_data_no(cb_no_import_users.isChecked() ? 1 : 0);
                //是否导入 用户
                srcParams.setImport_data_yes(cb_import_users.isChecked() ? 1 : 0);

                // Service types are written back only in mode 2.
                if (mode == 2) {
                    srcParams.setMarketing_businesses(params.getMarketing_businesses());
                }
                srcParams.setLabels(params.getLabels());
                // The callback is optional. After a valid confirm the dialog closes either way.
                if (callBack != null) callBack.onCallback(srcParams);
                dialog.dismiss();
            }
        });

        // Reset clears only the dialog's own state. Nothing reaches the caller until confirm, and
        // the dialog stays open.
        dialog.findViewById(R.id.tib_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                et_filter_time_start.setText("");
                et_filter_time_end.setText("");
                params.setStart_date(-1);
                params.setEnd_date(-1);
                // labels1 is null when srcParams had no labels.
                if (labels1 != null) {
                    for (LabelSimpleWrapper item : labels1) {
                        item.setSelected(false);
                    }
                }
                if (mode != 1) {
                    List<MarketingBusiness> marketing_businesses = params.getMarketing_businesses();
                    // Never null here, because a list was set on params above for every mode other
                    // than 1.
                    for (MarketingBusiness mb : marketing_businesses) {
                        mb.setSelect(false);
                    }
                    params.setMarketing_businesses(marketing_businesses);
                    businessAdapter.refreshData(marketing_businesses);
                }
                params.setLabels(labels1);
                labelAdapter.notifyDataSetChanged();
                // Unchecking fires each box's listener and restores the unselected color.
                for (CheckBox cb : checkBoxArray) {
                    cb.setChecked(false);
                }
            }
        });

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Full height minus the status bar, e.g. a screen height of 1920 and a status bar of
            // 72 give 1848. A Context that is not an Activity throws ClassCastException here.
            lp.height = Utils.getSecreenHeight(context) - Utils.getStatusBarHeight((Activity) context);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        return dialog;
    }

    /**
     * 优惠券的筛选项目
     */
    public static Dialog rebateCouponsFilterDialog(final Context context, final RebateCouponsParamsWrapper param, final CommonCallback callBack) {
        // Same contract as the marketing filter: null when param is null, an Activity context is
        // required, and the dialog is returned unshown.
        if (param == null) return null;
        // The working copy holds only the two dates and the two mobile flags. Back leaves param
        // untouched.
        final RebateCouponsParamsWrapper wrapper = new RebateCouponsParamsWrapper();
        wrapper.setStart_date(param.getStart_date());
        wrapper.setEnd_date(param.getEnd_date());
        wrapper.setMobile_msg_available(param.getMobile_msg_available());
        wrapper.setMobile_msg_no(param.getMobile_msg_no());
        final int selectTextColor = context.getResources().getColor(R.color.col_06c15a);
        final int unSelectTextColor = context.getResources().getColor(R.color.col_4a);

        View convertView = LayoutInflater.from(context).inflate(R.layout.dialog_rebate_filter, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(convertView);

        ((TextView) dialog.findViewById(R.id.tv_title)).setText("筛选");

        /**
         * 进场日期
         */
        final EditText et_filter_time_start = dialog.findViewById(R.id.et_filter_time_start);
        final EditText et_filter_time_end = dialog.findViewById(R.id.et_filter_time_end);
        /**
         * 手机号情况选项
         */
        //有手机
        final CheckBox cb_has_mobile = dialog.findViewById(R.id.cb_has_mobile);
        //无手机
        final CheckBox cb_no_mobile = dialog.findViewById(R.id.cb_no_mobile);

        final List<CheckBox> checkBoxArray = new ArrayList<>();
        checkBoxArray.add(cb_has_mobile);
        checkBoxArray.add(cb_no_mobile);
        // Registered before the initial setChecked calls so that restored boxes get the selected
        // color.
        for (CheckBox cb : checkBoxArray) {
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    buttonView.setTextColor(isChecked ? selectTextColor : unSelectTextColor);
                }
            });
        }

        // A date of 0 or below shows empty and comes back as -1 on confirm.
        if (wrapper.getStart_date() > 0)
            et_filter_time_start.setText(String.valueOf(wrapper.getStart_date()));
        if (wrapper.getEnd_date() > 0)
            et_filter_time_end.setText(String.valueOf(wrapper.getEnd_date()));

        cb_has_mobile.setChecked(wrapper.getMobile_msg_available() == 1);
        //无手机
        cb_no_mobile.setChecked(wrapper.getMobile_msg_no() == 1);
        dialog.findViewById(R.id.tat_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tib_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String startStr = et_filter_time_start.getText().toString().trim();
                String endStr = et_filter_time_end.getText().toString().trim();
                int start = StringUtils.isBlank(startStr) ? -1 : Integer.valueOf(startStr);
                int end = StringUtils.isBlank(endStr) ? -1 : Integer.valueOf(endStr);
                // Same rule as the marketing filter: the check applies only when an end is given,
                // and start must be below end. Start 5 with end 5 is rejected.
                if (end > -1 && start >= end) {
                    ToastUtil.showShort(context, "请填写正确的时间");
                    return;
                }
                // Writes go straight to the caller's param, which the callback then receives.
                param.setStart_date(start);
                param.setEnd_date(end);

                param.setMobile_msg_no(cb_no_mobile.isChecked() ? 1 : 0);
                param.setMobile_msg_available(cb_has_mobile.isChecked() ? 1 : 0);
                if (callBack != null) callBack.onCallback(param);
                dialog.dismiss();
            }
        });

        // Reset clears only the copy and the UI. The dialog stays open, and param changes only on
        // confirm.
        dialog.findViewById(R.id.tib_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                et_filter_time_start.setText("");
                et_filter_time_end.setText("");
                wrapper.setStart_date(-1);
                wrapper.setEnd_date(-1);
                for (CheckBox cb : checkBoxArray) {
                    cb.setChecked(false);
                }
            }
        });

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = Utils.getSecreenHeight(context) - Utils.getStatusBarHeight((Activity) context);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        return dialog;
    }

    /**
     * Static factories for the marketing dialogs. Each builds and sizes a Dialog and returns it
     * unshown, so the caller decides when to call show().
     */
    /**
     * 编辑自动营销业务
     *
     * @param context            上下文
     * @param businesses         营销业务
     * @param selectMarketingBLs 选择到的所有的营销业务
     * @param callback           回调函数
     * @return Dialog
     */
    public static Dialog editAutoMarketingBusinessDialog(Context context, List<MarketingBusiness> businesses, final List<MarketingBusiness> selectMarketingBLs, final CommonCallback callback)
    {
        final String[] INTENT_ARRAY = new String[]{"未设置", "无意向", "犹豫中", "意向明确", "已成单"};
        List<MarketingBusiness> marketingBLs = new ArrayList<>();
        if (businesses != null)
        {
            marketingBLs.addAll(businesses);
        }
        // The list always ends with one null entry. Every loop over it skips null, and the add
        // path takes it out and appends it again after the new items, so it stays last. Confirm
        // passes this list on with that trailing null still in it.
        marketingBLs.add(null);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_marketing_service_select, null);
        RecyclerView rvServiceList = (RecyclerView) view.findViewById(R.id.rv_service_list);
        View tibCancel = view.findViewById(R.id.tib_cancel);
        View tibConfirm = view.findViewById(R.id.tib_confirm);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);

        final MarketingSetBusinessInDialogAdapter adapter = new MarketingSetBusinessInDialogAdapter(context, marketingBLs, rvServiceList, R.layout.item_marketing_service);
        int space = Utils.dip2px(context, 9.0f);
        int defaultColor = context.getResources().getColor(R.color.white);
        rvServiceList.addItemDecoration(new RecyclerViewDivider(context, 0, space, defaultColor));
        rvServiceList.setAdapter(adapter);

        adapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener()
        {
            @Override
            public void whenItemClick(final int position, int clickViewId)
            {
                switch (clickViewId)
                {
                    case R.id.tv_business_name:
                        //选择营销服务
                        // 先过滤数据
                        for (int i = 0; i < marketingBLs.size(); i++)
                        {
                            MarketingBusiness marketingBL = marketingBLs.get(i);
                            if (marketingBL == null)
                            {
                                continue;
                            }
                            String _id = marketingBL.get_id();
                            for (int m = 0; m < selectMarketingBLs.size(); m++)
                            {
                                MarketingBusiness selectItem = selectMarketingBLs.get(m);
                                if (selectItem == null)
                                {
                                    continue;
                                }
                                if (_id.equals(selectItem.get_id()))
                                {
                                    selectMarketingBLs.remove(selectItem);
                                }
                            }
                        }
                        Dialog marketingSelectBusinessDialog = marketingSelectBusinessDialog(context, "选择服务", 0, selectMarketingBLs, new CommonCallback()
                        {
                            @Override
                            public void onCallback(Object data)
                            {
                                // In single-choice mode the chooser reports the index of the
                                // picked entry in selectMarketingBLs as an Integer. The row object
                                // is updated in place by copying intent, id and name, rather than
                                // being swapped for the picked entry.
                                int pos = (int) data;
                                MarketingBusiness selectItem = selectMarketingBLs.get(pos);
                                if (selectItem == null)
                                {
                                    return;
                                }
                                MarketingBusiness marketingBusiness = marketingBLs.get(position);
                                // The intent value is copied along with id and name, so the row
                                // takes the picked business's intent too.
                                marketingBusiness.setIntent(selectItem.getIntent());
                                marketingBusiness.set_id(selectItem.get_id());
                                marketingBusiness.setName(selectItem.getName());

                                adapter.refreshData(marketingBLs);
                            }
                        });
                        marketingSelectBusinessDialog.show();
                        break;
                    case R.id.tv_service_intent:
                        Dialog intentDialog = DialogUtil.singleSeleteDialog(context, "选择意向", INTENT_ARRAY, 0, new DialogUtil.PositionCallBack()
                        {
                            @Override
                            public void onChoice(int position1)
                            {
                                // map the picked row to the stored intent value
                                if (position1 == 3)
                                {
                                    // Rows 1 and 2 are stored as picked; rows 0, 3 and 4 are
                                    // stored as 16, 4 and 8.
                                    position1 = 4;
                                }
                                else if (position1 == 4)
                                {
                                    position1 = 8;
                                }
                                else if (position1 == 0)
                                {
                                    position1 = 16;
                                }
                                MarketingBusiness marketingBusiness = marketingBLs.get(position);
                                marketingBusiness.setIntent(position1);

                                adapter.refreshData(marketingBLs);
                            }
                        });
                        intentDialog.show();
                        break;
                    case R.id.rl_delete_event:
                        // Deleting a row hands its business back to selectMarketingBLs so it can
                        // be chosen again, unless an entry with the same id is already there.
                        // Removing the trailing null row yields no item and adds nothing.
                        MarketingBusiness removeItem = marketingBLs.remove(position);
                        boolean exist = false;

                        if (removeItem != null && selectMarketingBLs != null)
                        {
                            for (MarketingBusiness businessLV : selectMarketingBLs)
                            {
                                if (businessLV.get_id().equals(removeItem.get_id()))
                                {
                                    exist = true;
                                    break;
                                }
                            }
                        }
                        if (!exist)
                        {
                            if (selectMarketingBLs != null && removeItem != null)
                            {
                                selectMarketingBLs.add(removeItem);
                            }
                        }

                        adapter.refreshData(marketingBLs);
                        break;
                    case R.id.rl_add_controller:
                    {
                        // 先过滤数据
                        for (int m = 0; m < marketingBLs.size(); m++)
                        {
                            MarketingBusiness selectItem = marketingBLs.get(m);
                            if (selectItem == null)
                            {
                                continue;
                            }
                            String _id = selectItem.get_id();
                            for (int i = 0; i < selectMarketingBLs.size(); i++)
                            {
                                MarketingBusiness marketingBL = selectMarketingBLs.get(i);
                                if (_id.equals(marketingBL.get_id()))
                                {
                                    selectMarketingBLs.remove(marketingBL);
                                }
                            }
                        }
                        // chooseType 1 lets several businesses be picked in one go.
                        Dialog marketingSelectBusinessDialog1 = marketingSelectBusinessDialog(context, "添加服务", 1, selectMarketingBLs, new CommonCallback()
                        {
                            @Override
                            public void onCallback(Object data)
                            {
                                // remove(null) takes out the first null, which is the trailing
                                // null entry, so new items go before it. The multi-choice chooser
                                // reports null, so the picks are read from each entry's select
                                // flag.
                                marketingBLs.remove(null);
                                for (MarketingBusiness marketingBusiness : selectMarketingBLs)
                                {
                                    if (marketingBusiness.isSelect())
                                    {
                                        marketingBLs.add(marketingBusiness);
                                    }
                                }
                                marketingBLs.add(null);
                                adapter.refreshData(marketingBLs);
                            }
                        });
                    marketingSelectBusinessDialog1.show();
                }
                    break;
                }
            }
        }, R.id.tv_business_name, R.id.tv_service_intent, R.id.rl_delete_event, R.id.rl_add_controller);

        tibCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
        tibConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (callback != null)
                {
                    // The receiver gets the working list, trailing null included, and must skip
                    // it.
                    callback.onCallback(marketingBLs);
                }
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null)
        {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // Width is 86% of the screen and height 95% of that width: a 1080 px screen gives 928
            // by 881.
            params.width = (int) ((Utils.getScreenWidth(context)) * 0.86f);
            params.height = (int) ((params.width) * 0.95f);
            dialogWindow.setAttributes(params);
        }
        return dialog;
    }

    /**
     * Edits a clone of reservationParam, so cancelling leaves the caller's object unchanged and
     * confirming hands the clone to callback. A type of 1 hides the business section, 2 hides the
     * insurance section, and any other value shows both.
     */
    public static Dialog makeReservationDialog(final Context context, int type, MarketingReservationParam reservationParam, final CommonCallback callback)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_marketing_make_reservation, null);
        MarketingReservationParam cloneParam = null;

        try
        {
            cloneParam = reservationParam.clone();
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        final MarketingReservationParam finalCloneParam = cloneParam;

        final String[] RESERVATION_DATAS = new String[]{"无需回访", "预约回访"};

        final DrawableTextView dt_reservation_view = (DrawableTextView) view.findViewById(R.id.dt_reservation_view);
        final DrawableTextView dt_reservation_date = (DrawableTextView) view.findViewById(R.id.dt_reservation_date);
        final DrawableTextView dt_business_view = (DrawableTextView) view.findViewById(R.id.dt_business_view);
        final DrawableTextView dt_business_date = (DrawableTextView) view.findViewById(R.id.dt_business_date);
        final ConstraintLayout clBusinessRegion = (ConstraintLayout) view.findViewById(R.id.cl_business_region);
        final ConstraintLayout clInsuranceLayout = (ConstraintLayout) view.findViewById(R.id.cl_insurance_layout);
        final TextView tvBusinessTitle = (TextView) view.findViewById(R.id.tv_business_title);
        final TextView tvInsuranceTitle = (TextView) view.findViewById(R.id.tv_insurance_title);

        if (type == 1)
        {
            tvBusinessTitle.setVisibility(View.GONE);
            clBusinessRegion.setVisibility(View.GONE);
        }
        else if (type == 2)
        {
            tvInsuranceTitle.setVisibility(View.GONE);
            clInsuranceLayout.setVisibility(View.GONE);
        }

        // Both reservation values index the two-entry RESERVATION_DATAS, so they must be 0 or 1.
        int businessReservation = finalCloneParam.getBusiness_reservation();
        int insuranceReservation = finalCloneParam.getInsurance_reservation();
        long businessTime = finalCloneParam.getBusiness_time();
        long insuranceTime = finalCloneParam.getInsurance_time();
        // A stored time of zero or less means none was set; today is shown instead.
        if (insuranceTime <= 0)
        {
            insuranceTime = System.currentTimeMillis();
        }
        if (businessTime <= 0)
        {
            businessTime = System.currentTimeMillis();
        }

        dt_reservation_view.setText(RESERVATION_DATAS[insuranceReservation]);
        boolean needRefreshTimeB = false;
        long currentTimeL = System.currentTimeMillis();
        // a time more than a week in the past is moved to tomorrow
        if (currentTimeL > insuranceTime)
        {
            // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, one week, which still fits in an int.
            if (currentTimeL - insuranceTime > 7 * 24 * 60 * 60 * 1000)
            {
                needRefreshTimeB = true;
                // One day is 86,400,000 ms. The shifted time is only displayed; the clone keeps
                // its stored time until a date is picked or the reservation is chosen again.
                insuranceTime = currentTimeL + 60 * 60 * 24 * 1000;
            }
        }
        String reservationDate = DateUtil.interceptDateStr(insuranceTime, "yyyy-MM-dd");
        // With no reservation the date text is blank and the field is hidden and disabled.
        reservationDate = insuranceReservation <= 0 ? "" : reservationDate;
        dt_reservation_date.setVisibility(insuranceReservation > 0 ? View.VISIBLE : View.INVISIBLE);
        dt_business_date.setVisibility(businessReservation > 0 ? View.VISIBLE : View.INVISIBLE);

        // Kept so the date picker opens one day ahead when the stored insurance date was moved.
        final boolean finalNeedRefreshTimeB = needRefreshTimeB;
        dt_reservation_date.setEnabled(insuranceReservation > 0);
        dt_reservation_date.setText(reservationDate);
        final int normalColor = context.getResources().getColor(R.color.col_4a);
        int disableColor = context.getResources().getColor(R.color.col_86);
        dt_business_view.setText(RESERVATION_DATAS[businessReservation]);

        boolean needRefreshTimeY = false;
        if (currentTimeL > businessTime)
        {
            if (currentTimeL - businessTime > 7 * 24 * 60 * 60 * 1000)
            {
                needRefreshTimeY = true;
                businessTime = currentTimeL + 60 * 60 * 24 * 1000;
            }
        }
        reservationDate = DateUtil.interceptDateStr(businessTime, "yyyy-MM-dd");
        reservationDate = businessReservation == 0 ? "" : reservationDate;

        // Kept so the date picker opens one day ahead when the stored business date was moved.
        final boolean finalNeedRefreshTimeY = needRefreshTimeY;
        dt_business_date.setEnabled(businessReservation > 0);
        dt_business_date.setText(reservationDate);

        dt_reservation_view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int insuranceReservation = finalCloneParam.getInsurance_reservation();
                Dialog dialog = DialogUtil.singleSeleteDialog(context, "预约", RESERVATION_DATAS, insuranceReservation, new DialogUtil.PositionCallBack()
                {
                    @Override
                    public void onChoice(int position)
                    {
                        dt_reservation_view.setText(RESERVATION_DATAS[position]);
                        finalCloneParam.setInsurance_reservation(position);
                        dt_reservation_date.setTextColor(position == 0 ? disableColor : normalColor);
                        dt_reservation_date.setEnabled(position != 0);
                        dt_reservation_date.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

                        // Choosing row 1 resets the time to now, dropping any date picked earlier.
                        // Row 0 hides and disables the date field but leaves the stored time as it
                        // was.
                        if (position != 0)
                        {
                            long currentTimeMillis = System.currentTimeMillis();
                            finalCloneParam.setInsurance_time(currentTimeMillis);
                            String interceptDateStr = DateUtil.interceptDateStr(currentTimeMillis, "yyyy-MM-dd");
                            dt_reservation_date.setText(interceptDateStr);
                        }
                    }
                });
                dialog.show();
            }
        });

        dt_business_view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int businessReservation = finalCloneParam.getBusiness_reservation();
                Dialog dialog = DialogUtil.singleSeleteDialog(context, "预约", RESERVATION_DATAS, businessReservation, new DialogUtil.PositionCallBack()
                {
                    @Override
                    public void onChoice(int position)
                    {
                        dt_business_view.setText(RESERVATION_DATAS[position]);
                        finalCloneParam.setBusiness_reservation(position);
                        dt_business_date.setEnabled(position != 0);
                        dt_business_date.setTextColor(position == 0 ? disableColor : normalColor);
                        dt_business_date.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                        // Choosing row 1 resets the business time to now, dropping any date picked
                        // earlier. Row 0 leaves the stored time.
                        if (position != 0)
                        {
                            long currentTimeMillis = System.currentTimeMillis();
                            finalCloneParam.setBusiness_time(currentTimeMillis);
                            String interceptDateStr = DateUtil.interceptDateStr(currentTimeMillis, "yyyy-MM-dd");
                            dt_business_date.setText(interceptDateStr);
                        }
                    }
                });
                dialog.show();
            }
        });

        dt_reservation_date.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                long currentTimeMillis = System.currentTimeMillis();
                long defaultTimeMillis = currentTimeMillis;
                if (finalNeedRefreshTimeB)
                {
                    defaultTimeMillis += 60 * 60 * 24 * 1000;
                }
                Dialog dialog = getTimeDialog(context, defaultTimeMillis, 0, currentTimeMillis, 0, new DataCallBack()
                {
                    @Override
                    public void onSuccess(Object data)
                    {
                        // The picker reports the chosen time as the text of a millisecond value;
                        // anything non-numeric makes parseLong throw NumberFormatException.
                        long time = Long.parseLong(data.toString());
                        String interceptDateStr = DateUtil.interceptDateStr(time, "yyyy-MM-dd");
                        dt_reservation_date.setText(interceptDateStr);

                        finalCloneParam.setInsurance_time(time);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg)
                    {

                    }
                });
                dialog.show();
            }
        });

        dt_business_date.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                long currentTimeMillis = System.currentTimeMillis();
                long defaultTimeMillis = currentTimeMillis;
                if (finalNeedRefreshTimeY)
                {
                    defaultTimeMillis += 60 * 60 * 24 * 1000;
                }

                Dialog dialog = getTimeDialog(context, defaultTimeMillis, 0, currentTimeMillis, 0, new DataCallBack()
                {
                    @Override
                    public void onSuccess(Object data)
                    {
                        long time = Long.parseLong(data.toString());
                        String interceptDateStr = DateUtil.interceptDateStr(time, "yyyy-MM-dd");
                        dt_business_date.setText(interceptDateStr);

                        finalCloneParam.setBusiness_time(time);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg)
                    {

                    }
                });
                dialog.show();
            }
        });

        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        view.findViewById(R.id.tib_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tib_confirm).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (callback != null)
                {
                    callback.onCallback(finalCloneParam);
                }
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null)
        {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // Width is 900/1080 of the screen: 1080 px gives 900 and 720 px gives 600. Multiplying
            // before dividing keeps the integer result exact to the pixel.
            params.width = 900 * Utils.getScreenWidth(context) / 1080;
            dialogWindow.setAttributes(params);
        }
        return dialog;
    }

    /**
     * Lets the user pick from businessLVs. A chooseType of 0 allows exactly one pick; any other
     * value toggles each tapped entry. Select flags are written to the shared entries at once, so
     * they remain on those objects even if the dialog is cancelled.
     */
    public static Dialog marketingSelectBusinessDialog(Context context, String title, int chooseType, final List<MarketingBusiness> businessLVs, final CommonCallback callback)
    {
        final Dialog dialog;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_marketing_business_select_dialog, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        RecyclerView rvBusinessList = (RecyclerView) view.findViewById(R.id.rv_business_list);
        final TouchImageButton tibCancel = (TouchImageButton) view.findViewById(R.id.tib_cancel);
        final TouchImageButton tibConfirm = (TouchImageButton) view.findViewById(R.id.tib_confirm);

        tvTitle.setText(title);
        dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);

        final MarketingBusinessSetAdapter adapterBusinessSet;
        int space = Utils.dip2px(context, 9.0f);
        int defaultColor = context.getResources().getColor(R.color.white);
        rvBusinessList.addItemDecoration(new RecyclerViewDivider(context, 0, space, defaultColor));
        adapterBusinessSet = new MarketingBusinessSetAdapter(context, businessLVs, rvBusinessList, R.layout.item_marketing_business_in_dialog);
        rvBusinessList.setAdapter(adapterBusinessSet);

        adapterBusinessSet.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener()
        {
            @Override
            public void whenItemClick(int position, int viewId)
            {
                MarketingBusiness marketingService = businessLVs.get(position);

                // 0: single choice, otherwise multiple choice
                if (chooseType == 0)
                {
                    // Clearing every flag first keeps at most one entry selected. Entries must not
                    // be null here.
                    for (MarketingBusiness marketingServiceLV : businessLVs)
                    {
                        marketingServiceLV.setSelect(false);
                    }

                    marketingService.setSelect(true);
                }
                else
                {
                    marketingService.setSelect(!marketingService.isSelect());
                }

                adapterBusinessSet.refreshData(businessLVs);
            }
        });

        tibCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });

        tibConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (callback != null)
                {
                    // Without a callback the dialog just closes, even in single-choice mode with
                    // nothing picked.
                    if (chooseType == 0)
                    {
                        boolean hasSelect = false;
                        int position = 0;
                        // The first selected entry wins. With none selected a toast is shown and
                        // the dialog stays open, because the method returns before dismiss.
                        for (int i = 0, size = businessLVs.size(); i < size; i++)
                        {
                            MarketingBusiness businessLV = businessLVs.get(i);
                            if (businessLV.isSelect())
                            {
                                position = i;
                                hasSelect = true;
                                break;
                            }
                        }

                        if (hasSelect)
                        {
                            callback.onCallback(position);
                        }
                        else
                        {
                            ToastUtil.showShort(context, "请选择服务");
                            return;
                        }
                    }
                    else
                    {
                        // Multi-choice reports null; the caller reads isSelect on the entries it
                        // passed in.
                        callback.onCallback(null);
                    }
                }

                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null)
        {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = (int) ((Utils.getScreenWidth(context)) * 0.86f);
            params.height = (int) ((params.width) * 0.95f);
            dialogWindow.setAttributes(params);
        }

        return dialog;
    }

	/**
	 * 编辑用户信息
	 */
	public static Dialog editUserMsg(final Context context, String title, boolean isComplete, final UserAuto userAuto, final Fragment fragment, final CommonCallback callback) {
		// Builds but does not show the dialog. Confirm hands the callback a UserAuto with a User,
		// creating either one when absent.
		final View view = LayoutInflater.from(context).inflate(R.layout.dialog_replenish_user_simple_msg, null);
		final EditText et_customer_name = view.findViewById(R.id.et_customer_name);
		final EditText et_customer_mobile = view.findViewById(R.id.et_customer_mobile);
		final EditText et_customer_remark = view.findViewById(R.id.et_customer_remark);
		View tv_replenish_title = view.findViewById(R.id.tv_replenish_title);
		TextView tv_title = view.findViewById(R.id.tv_title);
		View lineView = view.findViewById(R.id.clv_line_1);

		if (StringUtils.isNotBlank(title)) {
			tv_title.setText(title);
		}

		// Only the completion variant shows the replenish header; otherwise the header and its
		// divider are both hidden.
		if (isComplete) {
			tv_replenish_title.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(tv_replenish_title, View.VISIBLE);
		} else {
			tv_replenish_title.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(tv_replenish_title, View.GONE);
			lineView.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(lineView, View.GONE);
		}

		String customerName = "";
		String customerMobile = "";
		String customerRemark = "";

		// Without a userAuto the fields stay empty, and confirm starts from a new UserAuto.
		if (userAuto != null) {
			User user = userAuto.getUserinfo();
			if (user != null) {
				customerName = user.getName();
			}
			if (user != null) {
				customerMobile = user._getMobilByEncryption();
			}
			if (user != null) {
				customerRemark = user.getRemark();
			}

			et_customer_remark.setText(customerRemark);
			et_customer_name.setText(customerName);
			et_customer_mobile.setText(customerMobile);
		}

		view.findViewById(R.id.iv_req_mobil_num).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (PermissionUtil.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
					if (fragment != null) {
						// Request code 0x1a comes back through the fragment's result callback when
						// a fragment is given, otherwise through the activity's.
						Utils.openContact(fragment, 0X1a);
					} else {
						// With no fragment, context must be an Activity here and in the permission
						// request below.
						Utils.openContact((Activity) context, 0X1a);
					}
				} else {
					PermissionUtil.requestPermission((Activity) context, new String[]{Manifest.permission.READ_CONTACTS});
				}
			}
		});
		final Dialog dialog = new Dialog(context, R.style.DialogWait);
		dialog.setContentView(view);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// Opens the keyboard once the dialog is visible.
				Utils.showSoftInput(context);
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Hiding the keyboard needs an Activity; with any other context it is skipped.
				if (context instanceof Activity) {
					Utils.hideSystemSoftInput((Activity) context, et_customer_name);
				}
			}
		});
		view.findViewById(R.id.tib_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				dialog.dismiss();
			}
		});
		// Snapshot of the prefilled mobile, read by the confirm handler to tell whether the number
		// was edited.
		final String finalCustomerMobile = customerMobile;
		final String finalCustomerMobile1 = customerMobile;
		view.findViewById(R.id.tib_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				String currentAddress = et_customer_remark.getText().toString().trim();
				String customer_mobile = et_customer_mobile.getText().toString().trim();
				String customer_name = et_customer_name.getText().toString().trim();
				if (StringUtils.isBlank(customer_name)) {
					ToastUtil.showShort(context, "请输入客户姓名");
					return;
				}
				// A prefilled mobile may contain '*'. Such a value is accepted only if it is
				// exactly the prefilled one, so an untouched number still passes while a newly
				// typed '*' is rejected.
				if (StringUtils.isNotBlank(customer_mobile) && customer_mobile.contains("*") && !customer_mobile.equals(finalCustomerMobile)) {
					ToastUtil.showShort(context, "输入的手机号含有非法符号");
					return;
				}
				if (!StringUtils.checkPhoneNum(customer_mobile)) {
					ToastUtil.showShort(context, "请输入正确手机号");
					return;
				}
				if (StringUtils.isBlank(customer_mobile)) {
					customer_mobile = "";
				}
				if (StringUtils.isBlank(currentAddress)) {
					currentAddress = "";
				}
				UserAuto autoBean = userAuto;
				if (autoBean == null) {
					autoBean = new UserAuto();
				}
				User user = autoBean.getUserinfo();
				if (user == null) {
					user = new User();
				}
				// needEncryption starts from the user's is_encryption flag. It is cleared when the
				// flag is 1 and a different non-blank number was typed.
				boolean isInnerEncry = user.getIs_encryption() == 1;
				user.setNeedEncryption(isInnerEncry);
				if (user.getIs_encryption() == 1 && StringUtils.isNotBlank(customer_mobile) && !customer_mobile.equals(finalCustomerMobile1)) {
					user.setNeedEncryption(false);
				}
				user.setName(customer_name);
				user.setMobile(customer_mobile);
				user.setRemark(currentAddress);
				autoBean.setUserinfo(user);
				if (callback != null) {
					callback.onCallback(autoBean);
				}
				dialog.dismiss();
			}
		});

		Window window = dialog.getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			// Width is 80% of the screen, e.g. 1080 px gives 864 px.
			params.width = (int) (Utils.getScreenWidth(context) * 0.8f);
			window.setAttributes(params);
		}
		return dialog;
	}
	/**
	 * Shows one numeric input per entry of inputViewHint. It posts the modified entries, then
	 * mirrors them into the cached shop discount settings.
	 */
	public static Dialog showInputInsuranceDiscountDialog(final Context context, final int versionType,
			final List<InsuranceDiscountCompose> inputViewHint, final boolean isInputRebate, final DataCallBack callBack) {
		final View fl_alart_update = LayoutInflater.from(context).inflate(R.layout.dialog_insurance_discount_input_setting, null);
		// No title bar, and touching outside does not cancel, so a half-filled form survives stray
		// taps.
		final Dialog alartDialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
		alartDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alartDialog.setCanceledOnTouchOutside(false);
		alartDialog.setContentView(fl_alart_update);
		((TextView) alartDialog.findViewById(R.id.tv_title)).setText(StringUtils.getCompanySimpleName(versionType));
		final LinearLayout ll_input_view_parent = alartDialog.findViewById(R.id.ll_input_view_parent);
		int inputHeight = Utils.dip2px(context, 33);
		for (final InsuranceDiscountCompose i : inputViewHint) {
			View view = View.inflate(context, R.layout.item_input_view, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, inputHeight);
			lp.topMargin = Utils.dip2px(context, 10);
			view.setLayoutParams(lp);
			ll_input_view_parent.addView(view);
			EditText editText = view.findViewById(R.id.et_input_view);
			// Hint shows the allowed range, e.g. a limit of 100.0 reads "(0 ~ 100)".
			editText.setHint(i.getHint() + "，(" + 0 + " ~ " + (int) (i.getLimitMax()) + ")");
		}

		alartDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				alartDialog.dismiss();
			}
		});
		alartDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Child i of the container corresponds to inputViewHint.get(i), because the rows
				// were added in list order.
				int childCount = ll_input_view_parent.getChildCount();
				for (int i = 0; i < childCount; i++) {
					View childAt = ll_input_view_parent.getChildAt(i);
					String numberStr = ((EditText) childAt.findViewById(R.id.et_input_view)).getText().toString().trim();
					InsuranceDiscountCompose insuranceDiscountCompose = inputViewHint.get(i);
					int maxLimit = (int) insuranceDiscountCompose.getLimitMax();
					String insuranceName = insuranceDiscountCompose.getHint();
					// Blank inputs leave their entry unchanged and unmarked.
					if (StringUtils.isNotBlank(numberStr)) {
						int numberInt = Integer.parseInt(numberStr);
						if (numberInt < 0 || numberInt > maxLimit) {
							ToastUtil.showShort(context, "请输入正确的" + insuranceName + "（0~" + maxLimit + ")");
							return;
						}
						if (isInputRebate) {
							insuranceDiscountCompose.setUser_rebate(numberInt);
						} else {
							//100 -  x
							insuranceDiscountCompose.setUser_discount(100 - numberInt);
						}
						// Only modified entries are sent and applied to the local settings below.
						insuranceDiscountCompose.setModified(true);
					}
				}
				Map<String, String> map = new HashMap<String, String>();
				for (InsuranceDiscountCompose in : inputViewHint) {
					if (in.isModified()) {
						String value = in.getUser_alias();
						float user_discount = in.getUser_discount();
						float user_rebate = in.getUser_rebate();
						String param_name = in.getParam_name();
						String param_alias = in.getParam_alias();
						if (isInputRebate) {
							// In rebate mode the rebate is sent under the same key as a discount
							// would be.
							user_discount = user_rebate;
						}
						// Key is param_alias[param_name][user_alias], and the value is the float
						// as text, e.g. "85.0".
						String key = param_alias + "[" + param_name + "][" + value + "]";
						map.put(key, user_discount + "");
					}
				}
				HttpUtils.post(context, "/api/products/edit_insurance_strategy", null,
						map, new HttpRequestCallBack() {
							@Override
							public void onSuccess(Object object) {
								// 获取整个对象
								DiscountSetting discount = Variable.getShop().getSet_discount();
								UserConfigDiscount user_discount = discount.getUser_discount();
								OtherConfigDiscount insurance_other_discount = discount.getJia_yi_xian_discount();
								UserConfigRebate user_rebate = discount.getUser_rebate();
								if (user_discount == null) {
									user_discount = new UserConfigDiscount();
								}
								if (user_rebate == null) {
									user_rebate = new UserConfigRebate();
								}
								List<InsuranceDiscount> insuranceStrategyList = null;
								List<UserConfigRebate.UserRebate> rebeteStrategyList = null;
								// Versions 0, 1 and 2 use their own lists. Any other version
								// builds a list from the forced discount in user_discount_2 and
								// the jia_yi_xian entry.
								if (versionType == 1) {
									insuranceStrategyList = user_discount.getUser_discount_1();
									rebeteStrategyList = user_rebate.getUser_rebate_1();
								} else if (versionType == 0) {
									insuranceStrategyList = user_discount.getUser_discount_0();
									rebeteStrategyList = user_rebate.getUser_rebate_0();
								} else if (versionType == 2) {
									insuranceStrategyList = user_discount.getUser_discount_2();
									rebeteStrategyList = user_rebate.getUser_rebate_2();
								} else {
									List<InsuranceDiscount> user_discount_2 = user_discount.getUser_discount_2();
									List<InsuranceDiscount> car_damage_2 = insurance_other_discount.getJia_yi_xian_discount_2();
									insuranceStrategyList = new ArrayList<>();
									//添加强制险折扣
									if (user_discount_2 != null) {
										for (InsuranceDiscount insuranceDiscount : user_discount_2) {
											if ("INSURANCE_USER_FORCE_DISCOUNT".equals(insuranceDiscount.getAlias())) {
												// The entries added here are the cached objects
												// themselves, so this parent alias and the setValue
												// below are written into the shop settings.
												insuranceDiscount.setParent_alias("fake_other_discount");
												insuranceStrategyList.add(insuranceDiscount);
												break;
											}
										}
									}
									if (car_damage_2 != null) {
										for (InsuranceDiscount insuranceDiscount : car_damage_2) {
											if ("user_jia_yi_xian_discount".equals(insuranceDiscount.getAlias())) {
												insuranceDiscount.setParent_alias("fake_other_discount");
												insuranceStrategyList.add(insuranceDiscount);
												break;
											}
										}
									}
								}
								for (InsuranceDiscountCompose in : inputViewHint) {
									if (in.isModified()) {
										// Appending "" turns a null alias into "null", so equals
										// below cannot throw.
										String value = in.getUser_alias() + "";
										String parent_alias = in.getParent_alias() + "";
										float user_discount2 = in.getUser_discount();
										float user_rebate2 = in.getUser_rebate();
										if (isInputRebate) {
											if (rebeteStrategyList != null && !rebeteStrategyList.isEmpty()) {
												for (UserConfigRebate.UserRebate insuranceStrategy : rebeteStrategyList) {
													String alias = insuranceStrategy.getAlias();
													String parentAlias = insuranceStrategy.getParent_alias();
													boolean isParent = parent_alias.equals(parentAlias);
													boolean isChild = value.equals(alias);
													// 类型2还需要父级别名一致
													if (versionType == 2) {
														isChild = isParent && isChild;
													}
													if (isChild) {
														insuranceStrategy.setValue(user_rebate2);
														break;
													}
												}
											}
										} else {
											if (insuranceStrategyList != null && !insuranceStrategyList.isEmpty()) {
												for (InsuranceDiscount insuranceStrategy : insuranceStrategyList) {
													String alias = insuranceStrategy.getAlias();
													String parentAlias = insuranceStrategy.getParent_alias();
													boolean isParent = parent_alias.equals(parentAlias);
													boolean isChild = value.equals(alias);
													// 类型2和-2还需要父级别名一致
													if (versionType == 2 || versionType == -2) {
														isChild = isParent && isChild;
													}
													if (isChild) {
														insuranceStrategy.setValue(user_discount2 + "");
														break;
													}
												}
											}
										}
									}
								}
								// 隐藏系统键盘
								Utils.hideSoftInput(fl_alart_update);
								if (callBack != null) {
									callBack.onSuccess("");
								}
								alartDialog.dismiss();
							}

							@Override
							public void onFailure(int code, String msg) {
								if (callBack != null) {
									callBack.onFailure(code, msg);
								}
							}
						}, "保存中");
				// The dialog closes as soon as the request is issued. onSuccess still runs the
				// callback and hides the keyboard.
				alartDialog.dismiss();
			}
		});
		Window window = alartDialog.getWindow();
		if (window != null) {
			android.view.WindowManager.LayoutParams params = window.getAttributes();
			params.width = Utils.getScreenWidth(context) * 8 / 10;
			// Above five rows the height is capped at 76% of the screen. Otherwise it is rows ×
			// 45dp plus 182dp, e.g. 3 rows give 317dp.
			if (inputViewHint.size() > 5) {
				params.height = (int) (Utils.getSecreenHeight(context) * 0.76f);
			} else {
				params.height = inputViewHint.size() * Utils.dip2px(context, 45) + Utils.dip2px(context, 182);
			}
		}
		return alartDialog;
	}

    /**
     * Static factory helpers that build configured dialogs.
     */

    /**
     * 弹出 输入保险优惠值设置 Dialog
     *
     * @param context 上下文环境
     * @return 返回dialog
     */
    @SuppressWarnings("all")
    public static Dialog inputInsuraneDiscountDialog(Context context, int company_index, InsurancePackage insurancePackage,
                                                        final DataCallBack callBack) {
        
        // Builds a dialog for editing gift-insurance strategy values for one insurance company and
        // one package. It shows up to two input rows, one per strategy, validates each entry
        // against a derived limit, and posts the changes. callBack may be null.
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialog_view = inflater.inflate(R.layout.dialog_input_insurance_discount, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        // The no-title feature must be requested before setContentView, because window features
        // cannot be requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not dismiss; the cancel button and a successful save close the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialog_view);
        TextView tv_title = (TextView) dialog_view.findViewById(R.id.tv_title);
        final LinearLayout ll_input_1 = (LinearLayout) dialog_view.findViewById(R.id.ll_input_1);
        final LinearLayout ll_input_2 = (LinearLayout) dialog_view.findViewById(R.id.ll_input_2);
        final EditText et_input_1 = (EditText) dialog_view.findViewById(R.id.et_input_1);
        final EditText et_input_2 = (EditText) dialog_view.findViewById(R.id.et_input_2);

        Button btn_cancle = (Button) dialog_view.findViewById(R.id.btn_cancle);
        final Button btn_ok = (Button) dialog_view.findViewById(R.id.btn_ok);

        // company_index 0, 1 and 2 select the title here and the _0, _1 and _2 fields throughout.
        // Any other index leaves the title and hints unset and writes no strategy field.
        switch (company_index) {
            case 0:
                tv_title.setText("平安");
                break;
            case 1:
                tv_title.setText("太平洋");
                break;
            case 2:
                tv_title.setText("人保");
                break;
        }

        final ArrayList<InsuranceStrategy> strategies = Variable.getShop().getInsurance_strategies();
        InsuranceStrategy insuranceStrategy_1 = null;
        InsuranceStrategy insuranceStrategy_2 = null;
        // A null list or a list with fewer entries throws here. The catch leaves the strategy
        // null, and a null strategy keeps its input row hidden.
        try {
            insuranceStrategy_1 = strategies.get(0);
        } catch (Exception e) {
        }
        try {
            insuranceStrategy_2 = strategies.get(1);
        } catch (Exception e) {
        }

        // Both rows start hidden and are shown only for a known package alias with an existing
        // strategy. Each setVisibility call is paired with a VdsAgent call reporting the same
        // change, so keep them in pairs.
        ll_input_1.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(ll_input_1, View.GONE);
        ll_input_2.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(ll_input_2, View.GONE);

        // 100 stays the bound for package 6, for hidden rows, and for any company_index outside 0
        // to 2.
        int limit_1 = 100;
        int limit_2 = 100;

        switch (insurancePackage.getAlias()) {
            case "insurance_gift_package_1":
            case "insurance_gift_package_2":
            case "insurance_gift_package_3":
            case "insurance_gift_package_4":
            case "insurance_gift_package_5":
                if (insuranceStrategy_1 != null) {
                    ll_input_1.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(ll_input_1, View.VISIBLE);
                    switch (company_index) {
                        //门店设置的赠险折扣=门店的扣除费用折扣
                        //用户折扣=100-门店的扣除费用折扣
                        case 0:
                            // The upper bound is 100 minus the shop discount for this company,
                            // with any fraction dropped by the cast. Example: shop discount 30
                            // gives a bound of 70, and 12.5 gives 87.
                            limit_1 = (int) (100 - insuranceStrategy_1.getInsurance_shop_discount_0());
                            et_input_1.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_1.getName()) ? "" : insuranceStrategy_1.getName()) + "优惠值，0～" + (limit_1));
                            break;
                        case 1:
                            limit_1 = (int) (100 - insuranceStrategy_1.getInsurance_shop_discount_1());
                            et_input_1.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_1.getName()) ? "" : insuranceStrategy_1.getName()) + "优惠值，0～" + (limit_1));
                            break;
                        case 2:
                            limit_1 = (int) (100 - insuranceStrategy_1.getInsurance_shop_discount_2());
                            //减去人保活动费后用户折扣
                            if (Variable.getShop().getIs_ren_bao_hd() == 1) {
                                int hd_deduction_discount_2 = insuranceStrategy_1.getHd_deduction_discount_2();
                                // A per-strategy activity fee of zero or less falls back to the
                                // shop-wide fee, but only when the shop's fee is positive.
                                if (hd_deduction_discount_2 <= 0 && Variable.getShop().getHd_deduction_discount_2() > 0) {
                                    hd_deduction_discount_2 = Variable.getShop().getHd_deduction_discount_2();
                                }
                                //门店收款不能小于该用户的活动费
                                if (limit_1 >= hd_deduction_discount_2) {
                                    limit_1 -= hd_deduction_discount_2;
                                }
                            }
                            et_input_1.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_1.getName()) ? "" : insuranceStrategy_1.getName()) + "优惠值，0～" + (limit_1));
                            break;
                    }
                }

                if (insuranceStrategy_2 != null) {
                    ll_input_2.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(ll_input_2, View.VISIBLE);
                    switch (company_index) {
                        //门店设置的赠险折扣=门店的扣除费用折扣
                        //用户折扣=100-门店的扣除费用折扣
                        case 0:
                            limit_2 = (int) (100 - insuranceStrategy_2.getInsurance_shop_discount_0());
                            et_input_2.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_2.getName()) ? "" : insuranceStrategy_2.getName()) + "优惠值，0～" + (limit_2));
                            break;
                        case 1:
                            limit_2 = (int) (100 - insuranceStrategy_2.getInsurance_shop_discount_1());
                            et_input_2.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_2.getName()) ? "" : insuranceStrategy_2.getName()) + "优惠值，0～" + (limit_2));
                            break;
                        case 2:
                            limit_2 = (int) (100 - insuranceStrategy_2.getInsurance_shop_discount_2());
                            //减去人保活动费后用户折扣
                            if (Variable.getShop().getIs_ren_bao_hd() == 1) {
                                int hd_deduction_discount_2 = insuranceStrategy_2.getHd_deduction_discount_2();
                                //门店收款不能小于该用户的活动费
                                if (limit_2 >= hd_deduction_discount_2) {
                                    limit_2 -= hd_deduction_discount_2;
                                }
                            }
                            et_input_2.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_2.getName()) ? "" : insuranceStrategy_2.getName()) + "优惠值，0～" + (limit_2));
                            break;
                    }
                }
                break;
            case "insurance_gift_package_6":
                if (insuranceStrategy_1 != null) {
                    ll_input_1.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(ll_input_1, View.VISIBLE);
                    // For package 6 both ranges are fixed at 0 to 100; the shop discount does not
                    // enter into them.
                    et_input_1.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_1.getName()) ? "" : insuranceStrategy_1.getName()) + "储值卡值，0～100");
                }

                if (insuranceStrategy_2 != null) {
                    ll_input_2.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(ll_input_2, View.VISIBLE);
                    et_input_2.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_2.getName()) ? "" : insuranceStrategy_2.getName()) + "返现值，0～100");
                }
                break;
            case "insurance_gift_package_7":
                if (insuranceStrategy_1 != null) {
                    ll_input_1.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(ll_input_1, View.VISIBLE);
                    switch (company_index) {
                        case 0:
                            limit_1 = (int) (100 - insuranceStrategy_1.getInsurance_shop_discount_0());
                            et_input_1.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_1.getName()) ? "" : insuranceStrategy_1.getName()) + "返现值，0～" + (limit_1));
                            break;
                        case 1:
                            limit_1 = (int) (100 - insuranceStrategy_1.getInsurance_shop_discount_1());
                            et_input_1.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_1.getName()) ? "" : insuranceStrategy_1.getName()) + "返现值，0～" + (limit_1));
                            break;
                        case 2:
                            limit_1 = (int) (100 - insuranceStrategy_1.getInsurance_shop_discount_2());
                            //减去人保活动费后用户折扣
                            if (Variable.getShop().getIs_ren_bao_hd() == 1) {
                                // For package 7 the activity fee is subtracted without the
                                // coverage check used for packages 1 to 5.
                                limit_1 -= insuranceStrategy_1.getHd_deduction_discount_2();
                            }
                            et_input_1.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_1.getName()) ? "" : insuranceStrategy_1.getName()) + "返现值，0～" + (limit_1));
                            break;
                    }
                }

                if (insuranceStrategy_2 != null) {
                    ll_input_2.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(ll_input_2, View.VISIBLE);
                    switch (company_index) {
                        case 0:
                            limit_2 = (int) (100 - insuranceStrategy_2.getInsurance_shop_discount_0());
                            et_input_2.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_2.getName()) ? "" : insuranceStrategy_2.getName()) + "返现值，0～" + (limit_2));
                            break;
                        case 1:
                            limit_2 = (int) (100 - insuranceStrategy_2.getInsurance_shop_discount_1());
                            et_input_2.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_2.getName()) ? "" : insuranceStrategy_2.getName()) + "返现值，0～" + (limit_2));
                            break;
                        case 2:
                            limit_2 = (int) (100 - insuranceStrategy_2.getInsurance_shop_discount_2());
                            //减去人保活动费后用户折扣
                            if (Variable.getShop().getIs_ren_bao_hd() == 1) {
                                limit_2 -= insuranceStrategy_2.getHd_deduction_discount_2();
                            }
                            et_input_2.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_2.getName()) ? "" : insuranceStrategy_2.getName()) + "返现值，0～" + (limit_2));
                            break;
                    }
                }
                break;
        }

        // When both strategies share the same shop discount for the selected company, strategy 1's
        // name is removed from the first hint. That leaves a generic prompt instead of one naming
        // a single strategy.
        if (insuranceStrategy_1 != null && insuranceStrategy_2 != null) {
            switch (company_index) {
                case 0:
                    if (insuranceStrategy_1.getInsurance_shop_discount_0() == insuranceStrategy_2.getInsurance_shop_discount_0()) {
                        et_input_1.setHint(et_input_1.getHint().toString().replace(StringUtils.isBlank(insuranceStrategy_1.getName()) ? "" : insuranceStrategy_1.getName(), ""));
                    }
                    break;
                case 1:
                    if (insuranceStrategy_1.getInsurance_shop_discount_1() == insuranceStrategy_2.getInsurance_shop_discount_1()) {
                        et_input_1.setHint(et_input_1.getHint().toString().replace(StringUtils.isBlank(insuranceStrategy_1.getName()) ? "" : insuranceStrategy_1.getName(), ""));
                    }
                    break;
                case 2:
                    if (insuranceStrategy_1.getInsurance_shop_discount_2() == insuranceStrategy_2.getInsurance_shop_discount_2()) {
                        et_input_1.setHint(et_input_1.getHint().toString().replace(StringUtils.isBlank(insuranceStrategy_1.getName()) ? "" : insuranceStrategy_1.getName(), ""));
                    }
                    break;
            }
        }

        // The listener captures final copies of the limits computed above.
        final int finalLimit_1 = limit_1;
        final int finalLimit_2 = limit_2;
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 显示中的输入框为空或无效时取-1，以便提示重新输入
                int insuranceStrategyConfig_1 = ll_input_1.getVisibility() == View.VISIBLE ? -1 : 0;
                try {
                    insuranceStrategyConfig_1 = Integer.valueOf(et_input_1.getText().toString().trim());
                } catch (Exception e) {
                }
                int insuranceStrategyConfig_2 = ll_input_2.getVisibility() == View.VISIBLE ? -1 : 0;
                try {
                    insuranceStrategyConfig_2 = Integer.valueOf(et_input_2.getText().toString().trim());
                } catch (Exception e) {
                }
                // Entries are checked against the limits computed when the dialog was built. The
                // first failing row shows its range in a toast and stops the save.
                if (insuranceStrategyConfig_1 < 0 || insuranceStrategyConfig_1 > finalLimit_1) {
                    ToastUtil.showShort(context, "请输入正确的数值（0~" + finalLimit_1 + ")");
                    return;
                }
                if (insuranceStrategyConfig_2 < 0 || insuranceStrategyConfig_2 > finalLimit_2) {
                    ToastUtil.showShort(context, "请输入正确的数值（0~" + finalLimit_2 + ")");
                    return;
                }

                HashMap<String, String> headers = new HashMap<>();
                HashMap<String, String> params = new HashMap<>();
                // The list set on the shop after success holds the same strategy entries as the
                // current list.
                final ArrayList<InsuranceStrategy> newStrategies = new ArrayList<>();
                if (strategies != null) {
                    newStrategies.addAll(strategies);
                }
                InsuranceStrategy insuranceStrategy_1 = null;
                InsuranceStrategy insuranceStrategy_2 = null;
                try {
                    insuranceStrategy_1 = strategies.get(0);
                } catch (Exception e) {
                }
                try {
                    insuranceStrategy_2 = strategies.get(1);
                } catch (Exception e) {
                }
                // A visible first row implies strategy 1 is non-null, because the row is shown
                // only in that case.
                if (ll_input_1.getVisibility() == View.VISIBLE) {
                    switch (insurancePackage.getAlias()) {
                        case "insurance_gift_package_1":
                        case "insurance_gift_package_2":
                        case "insurance_gift_package_3":
                        case "insurance_gift_package_4":
                        case "insurance_gift_package_5":
                            //用户折扣=100-输入值
                            int userDiscount = 100 - insuranceStrategyConfig_1;
                            switch (company_index) {
                                case 0:
                                    insuranceStrategy_1.setInsurance_user_discount_0(userDiscount);
                                    // Keys have the form strategy[alias][field_N], with N matching
                                    // company_index. Only the fields for the selected company and
                                    // package are posted.
                                    params.put("strategy[" + insuranceStrategy_1.getAlias() + "][insurance_user_discount_0]", userDiscount + "");
                                    break;
                                case 1:
                                    insuranceStrategy_1.setInsurance_user_discount_1(userDiscount);
                                    params.put("strategy[" + insuranceStrategy_1.getAlias() + "][insurance_user_discount_1]", userDiscount + "");
                                    break;
                                case 2:
                                    insuranceStrategy_1.setInsurance_user_discount_2(userDiscount);
                                    params.put("strategy[" + insuranceStrategy_1.getAlias() + "][insurance_user_discount_2]", userDiscount + "");
                                    break;
                            }
                            break;
                        case "insurance_gift_package_6":
                            switch (company_index) {
                                case 0:
                                    insuranceStrategy_1.setCar_wash_card_ratio_0(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_1.getAlias() + "][car_wash_card_ratio_0]", insuranceStrategyConfig_1 + "");
                                    break;
                                case 1:
                                    insuranceStrategy_1.setCar_wash_card_ratio_1(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_1.getAlias() + "][car_wash_card_ratio_1]", insuranceStrategyConfig_1 + "");
                                    break;
                                case 2:
                                    insuranceStrategy_1.setCar_wash_card_ratio_2(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_1.getAlias() + "][car_wash_card_ratio_2]", insuranceStrategyConfig_1 + "");
                                    break;
                            }
                            break;
                        case "insurance_gift_package_7":
                            switch (company_index) {
                                case 0:
                                    insuranceStrategy_1.setUser_rebate_0(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_1.getAlias() + "][user_rebate_0]", insuranceStrategyConfig_1 + "");
                                    break;
                                case 1:
                                    insuranceStrategy_1.setUser_rebate_1(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_1.getAlias() + "][user_rebate_1]", insuranceStrategyConfig_1 + "");
                                    break;
                                case 2:
                                    insuranceStrategy_1.setUser_rebate_2(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_1.getAlias() + "][user_rebate_2]", insuranceStrategyConfig_1 + "");
                                    break;
                            }
                            break;
                    }
                }
                if (insuranceStrategy_2 != null) {
                    if (ll_input_2.getVisibility() == View.VISIBLE) {
                        // When the second row is shown its own entry is written to the second
                        // strategy. When it is hidden, the second strategy receives the first
                        // row's entry instead, under the same package and company rules.
                        insuranceStrategyConfig_1 = insuranceStrategyConfig_2;
                    }
                    switch (insurancePackage.getAlias()) {
                        case "insurance_gift_package_1":
                        case "insurance_gift_package_2":
                        case "insurance_gift_package_3":
                        case "insurance_gift_package_4":
                        case "insurance_gift_package_5":
                            //用户折扣=100-输入值
                            int userDiscount = 100 - insuranceStrategyConfig_1;
                            switch (company_index) {
                                case 0:
                                    insuranceStrategy_2.setInsurance_user_discount_0(userDiscount);
                                    params.put("strategy[" + insuranceStrategy_2.getAlias() + "][insurance_user_discount_0]", userDiscount + "");
                                    break;
                                case 1:
                                    insuranceStrategy_2.setInsurance_user_discount_1(userDiscount);
                                    params.put("strategy[" + insuranceStrategy_2.getAlias() + "][insurance_user_discount_1]", userDiscount + "");
                                    break;
                                case 2:
                                    insuranceStrategy_2.setInsurance_user_discount_2(userDiscount);
                                    params.put("strategy[" + insuranceStrategy_2.getAlias() + "][insurance_user_discount_2]", userDiscount + "");
                                    break;
                            }
                            break;
                        case "insurance_gift_package_6":
                            switch (company_index) {
                                case 0:
                                    insuranceStrategy_2.setCar_wash_card_ratio_0(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_2.getAlias() + "][car_wash_card_ratio_0]", insuranceStrategyConfig_1 + "");
                                    break;
                                case 1:
                                    insuranceStrategy_2.setCar_wash_card_ratio_1(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_2.getAlias() + "][car_wash_card_ratio_1]", insuranceStrategyConfig_1 + "");
                                    break;
                                case 2:
                                    insuranceStrategy_2.setCar_wash_card_ratio_2(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_2.getAlias() + "][car_wash_card_ratio_2]", insuranceStrategyConfig_1 + "");
                                    break;
                            }
                            break;
                        case "insurance_gift_package_7":
                            switch (company_index) {
                                case 0:
                                    insuranceStrategy_2.setUser_rebate_0(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_2.getAlias() + "][user_rebate_0]", insuranceStrategyConfig_1 + "");
                                    break;
                                case 1:
                                    insuranceStrategy_2.setUser_rebate_1(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_2.getAlias() + "][user_rebate_1]", insuranceStrategyConfig_1 + "");
                                    break;
                                case 2:
                                    insuranceStrategy_2.setUser_rebate_2(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_2.getAlias() + "][user_rebate_2]", insuranceStrategyConfig_1 + "");
                                    break;
                            }
                            break;
                    }
                }

                LogUtil.d("post:" + params.toString());
                HttpUtils.post(context, "/api/products/edit_insurance_strategy", headers, params, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // Local shop data changes and the dialog closes only after the server
                        // accepts the edit.
                        Variable.getShop().setInsurance_strategies(newStrategies);
                        Variable.setShop(Variable.getShop());//修改本地数据
                        if (callBack != null)
                            callBack.onSuccess(insurancePackage);
                        // The soft keyboard is hidden before the dialog is dismissed.
                        Utils.hideSoftInput(v);
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(int code, String reason) {
                        // On failure the dialog stays open with the entered values, so the user
                        // can correct them or retry.
                        if (callBack != null)
                            callBack.onFailure(code, reason);
                    }
                }, "保存中");
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Utils.hideSoftInput(v);
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Width is 80% of the screen. Multiplying before dividing keeps precision: 1079 gives 863,
        // while dividing first would give 856.
        wl.width = Utils.getScreenWidth(context) * 8 / 10;
        window.setAttributes(wl);
        return dialog;
    }

    /**
     * Builds the app's dialogs. Each method inflates a layout, wires its clicks and sizes the window.
     * It returns the dialog unshown, so the caller shows it.
     */


    /**
     * A status of 1 means success. Any other value gets the failure look: the resend button is
     * shown, the description is hidden and the window is taller.
     */
    public static Dialog smsStatusDialog(Context context, int status, String statusStr, String desc, String buttonDesc, CommonCallback callback) {


        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sms_apply_success, null);

        View iv_sms_logo = view.findViewById(R.id.iv_sms_logo);
        TextView tv_apply_status = view.findViewById(R.id.tv_apply_status);
        TextView tv_sms_status_desc = view.findViewById(R.id.tv_sms_status_desc);

        ImageView iv_sms_logo_view = view.findViewById(R.id.iv_sms_logo);
        Button bt_send_sms_again = view.findViewById(R.id.bt_send_sms_again);

        if (StringUtils.isNotBlank(statusStr)) {
            tv_apply_status.setText(statusStr);
        }

        if (StringUtils.isNotBlank(desc)) {
            tv_sms_status_desc.setText(desc);
        }

        // On success the button text is never changed, even when buttonDesc is given.
        if (StringUtils.isNotBlank(buttonDesc) && status != 1) {
            bt_send_sms_again.setText(buttonDesc);
        }

        if (status == 1) {
            iv_sms_logo_view.setBackgroundResource(R.mipmap.icon_sms_success);
        } else {
            bt_send_sms_again.setVisibility(View.VISIBLE);
            // Each visibility change is also reported to the GrowingIO agent so its view tracking
            // stays in step. Keep these pairs together.
            VdsAgent.onSetViewVisibility((View) bt_send_sms_again, View.VISIBLE);
            iv_sms_logo_view.setBackgroundResource(R.mipmap.icon_sms_send_fail);
            tv_sms_status_desc.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility((View) tv_sms_status_desc, View.INVISIBLE);
        }


        // The resend button does not dismiss the dialog. The callback only gets the "resend" tag,
        // so closing it is up to the caller.
        bt_send_sms_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callback != null) {
                    callback.onCallback("resend");
                }
            }
        });


        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);


        // 获得dialog的window窗口
        Window window = dialog.getWindow();
        if (window != null) {
            int width = Utils.dip2px(context, 210);
            // The success layout is 30dp shorter than the failure layout, because the failure
            // layout shows the button.
            int height = status == 1 ? Utils.dip2px(context, 176) : Utils.dip2px(context, 206);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = height;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }

        view.findViewById(R.id.v_close_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        return dialog;
    }


    /**
     * Returns null unless the insurance channel is 19 or _isRenBaoYouXuan() is true, so callers
     * must check for null before calling show().
     */
    public static Dialog commissionHintDialog(Context context, Orders order, CommonCallback commonCallback) {

        boolean isPingAnAnnotation = false;

        int layoutId = 0;

        if (order.getInsurance_channel() == 19) {
            //平安保险和原来保险逻辑判定不一样
            layoutId = R.layout.dialog_ping_an_order_commission;
            isPingAnAnnotation = true;
        } else if (order._isRenBaoYouXuan()) {
            layoutId = R.layout.dialog_picc_creative_commission;
        }

        if (layoutId == 0) {
            return null;
        }

        View view = LayoutInflater.from(context).inflate(layoutId, null);
        // requestWindowFeature must come before setContentView, or Android throws. The
        // dialog.findViewById lookups below only work after setContentView.
        Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        if (isPingAnAnnotation) {
            //平安保险

            TextView tv_force_insurance_money = dialog.findViewById(R.id.tv_force_insurance_money);
            TextView tv_business_insurance_money = dialog.findViewById(R.id.tv_business_insurance_money);
            TextView tv_mi_business_insurance_money = dialog.findViewById(R.id.tv_mi_business_insurance_money);
            TextView tv_total_commission = dialog.findViewById(R.id.tv_total_commission);

            Insurance preciseprice = order.getInsurance_precise_price();

            // All amounts stay 0 when there is no precise price, so every line then reads 0 yuan.
            float initForceMoney = 0f;
            float initBusinessMoney = 0f;
            float shopPrice = 0f;

            if (preciseprice != null) {

                initBusinessMoney = preciseprice.getCommission_cz();

                // 店铺强制投保优惠比例
                float shopforceInsuranceDiscount = preciseprice.getShop_force_discount();

                // 用户强制投保优惠比例
                float userforceInsuranceDiscount = preciseprice.getUser_force_discount();

                // 强制投保费用
                float forceInsurancePrice = preciseprice.getForce_insurance_price();

                // 店铺获取佣金
                shopPrice = preciseprice.getShop_commision();

                if (forceInsurancePrice > 0) {

                    float shopForcePrice = 0f;
                    float userForcePrice = 0f;
                    // A discount counts only when it is strictly between 0 and 100. Otherwise that
                    // side adds nothing.
                    if (shopforceInsuranceDiscount > 0 && shopforceInsuranceDiscount < 100) {
                        shopForcePrice = (100 - shopforceInsuranceDiscount) / 100 * forceInsurancePrice;
                    }

                    if (userforceInsuranceDiscount > 0 && userforceInsuranceDiscount < 100) {
                        userForcePrice = (100 - userforceInsuranceDiscount) / 100 * forceInsurancePrice;
                    }

                    // The force amount is the shop share minus the user share, and never goes
                    // below 0. Example: price 1000, shop discount 80, user discount 90 gives 200 -
                    // 100 = 100.
                    if (shopForcePrice > userForcePrice) {
                        initForceMoney = shopForcePrice - userForcePrice;
                    }

                }

            }

            String forceMoneyHint = "交强险：" + DataUtil.getIntFloat(initForceMoney) + "元";
            // The business line is the total commission minus getCommission_cz() and the force
            // amount. Example: 500 - 150 - 100 = 250. It can go negative when those two add up to
            // more than the total.
            String businessMoneyHint = "商业险：" + DataUtil.getIntFloat(shopPrice - initBusinessMoney - initForceMoney) + "元";

            // The mi business line shows getCommission_cz() as it is.
            String miBusinessMoneyHint = "商业险：" + DataUtil.getIntFloat(initBusinessMoney) + "元";


            tv_force_insurance_money.setText(forceMoneyHint);
            tv_business_insurance_money.setText(businessMoneyHint);
            tv_mi_business_insurance_money.setText(miBusinessMoneyHint);

            tv_total_commission.setText("佣金合计：¥" + DataUtil.getIntFloat(shopPrice));

        } else {

            TextView tv_force_insurance_money = dialog.findViewById(R.id.tv_force_insurance_money);
            TextView tv_business_insurance_money = dialog.findViewById(R.id.tv_business_insurance_money);
            TextView tv_upload_event = dialog.findViewById(R.id.bac_upload_event);


            TextView tv_enter_business_insurance_money = dialog.findViewById(R.id.tv_enter_business_insurance_money);
            TextView tv_total_commission = dialog.findViewById(R.id.tv_total_commission);

            TextView tv_commission_status = dialog.findViewById(R.id.tv_commission_status);


            Insurance preciseprice = order.getInsurance_precise_price();

            float initForceMoney = 0f;

            float shopPrice = 0f;

            if (preciseprice != null) {


                // 店铺获取佣金
                shopPrice = preciseprice.getShop_commision();

                // 店铺强制投保优惠比例
                float shopforceInsuranceDiscount = preciseprice.getShop_force_discount();

                // 用户强制投保优惠比例
                float userforceInsuranceDiscount = preciseprice.getUser_force_discount();

                // 强制投保费用
                float forceInsurancePrice = preciseprice.getForce_insurance_price();

                // Same force amount rule as the channel 19 branch. Change both together.
                if (forceInsurancePrice > 0) {

                    float shopForcePrice = 0f;
                    float userForcePrice = 0f;

                    if (shopforceInsuranceDiscount > 0 && shopforceInsuranceDiscount < 100) {
                        shopForcePrice = (100 - shopforceInsuranceDiscount) / 100 * forceInsurancePrice;
                    }

                    if (userforceInsuranceDiscount > 0 && userforceInsuranceDiscount < 100) {
                        userForcePrice = (100 - userforceInsuranceDiscount) / 100 * forceInsurancePrice;

                    }

                    if (shopForcePrice > userForcePrice) {
                        initForceMoney = shopForcePrice - userForcePrice;
                    }

                }

            }


            OrderApplyReward applyReward = order.getApply_order_reward();

            int bingoStatus = 0;
            if (applyReward != null) {
                bingoStatus = applyReward.getAuto_audit_status();
            }


            float deductionHd = order.getCommission_deduction_hd();


            // Business amount = commission - force amount - deduction. Example: 500 - 100 - 50 =
            // 350. floatSubtract is used here rather than plain float minus.
            float initBusinessMoneyHd = DataUtil.floatSubtract(shopPrice, initForceMoney);

            // 佣金减去交强险，再减去后台扣减的金额
            initBusinessMoneyHd = DataUtil.floatSubtract(initBusinessMoneyHd, deductionHd);

            int isCommissionSend = order.getIs_commission_send();

            // This line shows the deduction itself, not a business amount, despite the label.
            String initBusinessMmHdHint = "商业险：" + DataUtil.getIntFloat(deductionHd) + "元";
            String initBusinessMmHint = "商业险：" + DataUtil.getIntFloat(initBusinessMoneyHd) + "元";
            // The upload button is enabled only when the commission is unsent (0), the audit
            // status is not 1 or 100, and the order status is 28 or 200.
            boolean overOrder = true;

            // Any is_commission_send value other than 1 reads as unsent here. Only 0 goes on to
            // check the audit status.
            String hint = isCommissionSend == 1 ? "（已发放）" : "（未发放）";

            // 审核状态：1审核中，100审核成功，101已拒绝
            if (isCommissionSend == 0) {
                if (bingoStatus == 1) {
                    hint = "（审核中）";
                    overOrder = false;
                } else if (bingoStatus == 100) {
                    hint = "（审核成功）";
                    overOrder = false;
                } else if (bingoStatus == 101) {
                    hint = "（已拒绝）";
                }
            } else {
                overOrder = false;
            }

            if (order.getStatus() != 28 && order.getStatus() != 200) {
                overOrder = false;
            }


            String totalMmHint = "佣金合计：¥" + DataUtil.getIntFloat(shopPrice);

            String forceMoneyHint = "交强险：" + DataUtil.getIntFloat(initForceMoney) + "元";

            // The background and the enabled state both follow overOrder, so a disabled button
            // also looks disabled.
            tv_upload_event.setBackgroundResource(overOrder ? R.drawable.bac_solid_fd775e_border : R.drawable.bac_solid_ebeeeb_corner_4);

            tv_upload_event.setEnabled(overOrder);

            tv_business_insurance_money.setText(initBusinessMmHint);

            tv_commission_status.setText(hint);

            tv_enter_business_insurance_money.setText(initBusinessMmHdHint);

            tv_force_insurance_money.setText(forceMoneyHint);

            tv_total_commission.setText(totalMmHint);

            tv_upload_event.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (commonCallback != null) {
                        // The upload callback gets an empty string and does not dismiss the
                        // dialog.
                        commonCallback.onCallback("");
                    }
                }
            });

        }


        dialog.findViewById(R.id.v_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });


        //将属性设置给窗体
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);//显示方向
            WindowManager.LayoutParams wl = window.getAttributes();
            // Width is 85 percent of the screen. Example: 1080px gives 918px.
            wl.width = (int) (Utils.getScreenWidth(context) * 0.85f);
            window.setAttributes(wl);
        }

        return dialog;
    }

    /**
     * 营销过滤订单条件筛选框
     * @param context           上下文
     * @param orderParam        筛选条件
     * @param callback          筛选回调
     * @return 筛选对话框
     */
    public static Dialog marketingAutoFilterOrderDialog(Context context, MarketingFilterOrderParamWrapper orderParam, CommonCallback callback) {

        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_marketing_condition_filter2, null);


        // The rest of this method looks views up through the dialog, so setContentView must come
        // first.
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(layout);

        CheckBox cb_filter_1_1 = dialog.findViewById(R.id.cb_filter_1_1);
        CheckBox cb_filter_1_0 = dialog.findViewById(R.id.cb_filter_1_0);
        CheckBox cb_filter_1_2 = dialog.findViewById(R.id.cb_filter_1_2);
        CheckBox cb_filter_2_1 = dialog.findViewById(R.id.cb_filter_2_1);
        CheckBox cb_filter_2_0 = dialog.findViewById(R.id.cb_filter_2_0);
        CheckBox cb_filter_3_1 = dialog.findViewById(R.id.cb_filter_3_1);
        CheckBox cb_filter_3_0 = dialog.findViewById(R.id.cb_filter_3_0);
        CheckBox cb_filter_5_1 = dialog.findViewById(R.id.cb_filter_5_1);
        CheckBox cb_filter_5_0 = dialog.findViewById(R.id.cb_filter_5_0);

        View ll_gift_box_parent = dialog.findViewById(R.id.ll_gift_box_parent);
        View ll_reward_box_parent = dialog.findViewById(R.id.ll_reward_box_parent);


        TextView tv_filter_time_start = dialog.findViewById(R.id.tv_filter_time_start);
        TextView tv_filter_time_end = dialog.findViewById(R.id.tv_filter_time_end);


        TextView tv_filter_title_5 = dialog.findViewById(R.id.tv_filter_title_5);
        TextView tv_filter_title_2 = dialog.findViewById(R.id.tv_filter_title_2);


        dialog.<TextView>findViewById(R.id.tv_title).setText("筛选");


        // The set is used only to attach listeners and to reset, so the order of iteration does
        // not matter.
        Set<CheckBox> pcboxes = new ArraySet<>();

        pcboxes.add(cb_filter_1_1);
        pcboxes.add(cb_filter_1_0);
        pcboxes.add(cb_filter_1_2);
        pcboxes.add(cb_filter_2_1);
        pcboxes.add(cb_filter_2_0);
        pcboxes.add(cb_filter_3_1);
        pcboxes.add(cb_filter_3_0);
        pcboxes.add(cb_filter_5_0);
        pcboxes.add(cb_filter_5_1);

        // All edits go to paramBefore. The confirm button passes paramBefore to the callback. The
        // back view dismisses without calling it.
        MarketingFilterOrderParamWrapper paramBefore = new MarketingFilterOrderParamWrapper(orderParam);

        int checkColor = context.getResources().getColor(R.color.col_06c15a);
        int filterColor = context.getResources().getColor(R.color.col_4a);

        // Listeners are attached before the boxes are set from the params below, so boxes that
        // start checked also get the checked color.
        for (CheckBox box : pcboxes) {
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    buttonView.setTextColor(isChecked ? checkColor : filterColor);
                }
            });
        }

        // Type codes: 10 is insurance, 11 is box, 12 is gift, 13 is pay. The value tied to each
        // box must match the operate calls in the confirm button.
        int insurance_status = paramBefore.getStateByType(10);
        int gift_status = paramBefore.getStateByType(12);
        int boxstatus = paramBefore.getStateByType(11);
        int payStatus = paramBefore.getStateByType(13);

        cb_filter_1_1.setChecked(paramBefore.isContains(insurance_status, 1));
        // cb_filter_1_0 stands for value 4, not 0.
        cb_filter_1_0.setChecked(paramBefore.isContains(insurance_status, 4));
        cb_filter_1_2.setChecked(paramBefore.isContains(insurance_status, 2));
        cb_filter_3_0.setChecked(paramBefore.isContains(payStatus, 2));
        cb_filter_3_1.setChecked(paramBefore.isContains(payStatus, 1));


        // Mode 2 hides the reward box section, mode 1 hides the gift section, and mode 3 shows
        // both. With any other mode, neither section's boxes are set from the params.
        if (paramBefore.getMode() == 2) {
            ll_reward_box_parent.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_reward_box_parent, View.GONE);
            tv_filter_title_2.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) tv_filter_title_2, View.GONE);

            cb_filter_5_1.setChecked(paramBefore.isContains(gift_status, 1));
            cb_filter_5_0.setChecked(paramBefore.isContains(gift_status, 2));
        } else if (paramBefore.getMode() == 1) {
            ll_gift_box_parent.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_gift_box_parent, View.GONE);
            tv_filter_title_5.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) tv_filter_title_5, View.GONE);

            cb_filter_2_0.setChecked(paramBefore.isContains(boxstatus, 2));
            cb_filter_2_1.setChecked(paramBefore.isContains(boxstatus, 1));
        } //兼容两个都需要显示
        else if (paramBefore.getMode() == 3) {

            cb_filter_2_1.setChecked(paramBefore.isContains(boxstatus, 1));
            cb_filter_2_0.setChecked(paramBefore.isContains(boxstatus, 2));

            cb_filter_5_0.setChecked(paramBefore.isContains(gift_status, 2));
            cb_filter_5_1.setChecked(paramBefore.isContains(gift_status, 1));

        }


        long time_begin = paramBefore.getTime_begin();
        long time_end = paramBefore.getTime_end();

        // A time of 0 or less means unset and shows an empty label.
        String time_beginStr = time_begin > 0 ? DateUtil.interceptDateStr(time_begin, "yyyy-MM-dd") : "";
        String time_endStr = time_end > 0 ? DateUtil.interceptDateStr(time_end, "yyyy-MM-dd") : "";

        tv_filter_time_start.setText(time_beginStr);
        tv_filter_time_end.setText(time_endStr);

        // An unset time opens the picker at the current moment.
        long beginCurrent = time_begin > 0 ? time_begin : System.currentTimeMillis();
        long endCurrent = time_end > 0 ? time_end : System.currentTimeMillis();


        dialog.findViewById(R.id.tv_filter_time_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                Dialog dateDialog = getTimeDialog(context, beginCurrent, 0, 0, 0, new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // The picker result arrives as a number in string form, in the same unit
                        // as getTime_begin().
                        String time = DateUtil.interceptDateStr(Long.parseLong(data.toString()), "yyyy-MM-dd");
                        paramBefore.setTime_begin(Long.parseLong(data.toString()));
                        tv_filter_time_start.setText(time);

                    }

                    @Override
                    public void onFailure(int resultCode, String msg) {

                    }
                });
                dateDialog.show();
                VdsAgent.showDialog(dateDialog);
            }
        });

        dialog.findViewById(R.id.tv_filter_time_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                Dialog dateDialog = getTimeDialog(context, endCurrent, 0, 0, 0, new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        long endCurrent = Long.parseLong(data.toString());
                        String time = DateUtil.interceptDateStr(endCurrent, "yyyy-MM-dd");
                        paramBefore.setTime_end(endCurrent);
                        tv_filter_time_end.setText(time);

                    }

                    @Override
                    public void onFailure(int resultCode, String msg) {

                    }
                });
                dateDialog.show();
                VdsAgent.showDialog(dateDialog);
            }
        });

        dialog.findViewById(R.id.tat_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                dialog.dismiss();

            }
        });


        View.OnClickListener confirmListener;

        dialog.findViewById(R.id.tib_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // setChecked(false) fires the listeners, so the text colors go back to the
                // unchecked color.
                for (CheckBox checkBox : pcboxes) {
                    checkBox.setChecked(false);
                }

                // Clears the filter state as well, so confirm after reset sends the cleared
                // params.
                paramBefore.clear();

                tv_filter_time_start.setText("");
                tv_filter_time_end.setText("");
            }
        });


        dialog.findViewById(R.id.tib_confirm).setOnClickListener(confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                long time_begin = paramBefore.getTime_begin();
                long time_end = paramBefore.getTime_end();

                // The order check applies only when both ends are set. The end must be strictly
                // later, so equal times are rejected. On failure the dialog stays open.
                if (time_begin > 0 && time_end > 0) {
                    if (time_end <= time_begin) {
                        ToastUtil.showShort(context, "结束时间必须晚于开始时间");
                        return;
                    }
                }

                // All nine boxes are written whatever the mode, so a box in a hidden section adds
                // its unchecked state for that type.
                paramBefore.operate(10, 4, cb_filter_1_0.isChecked());
                paramBefore.operate(10, 1, cb_filter_1_1.isChecked());
                paramBefore.operate(10, 2, cb_filter_1_2.isChecked());
                paramBefore.operate(11, 1, cb_filter_2_1.isChecked());
                paramBefore.operate(11, 2, cb_filter_2_0.isChecked());

                paramBefore.operate(12, 1, cb_filter_5_1.isChecked());
                paramBefore.operate(12, 2, cb_filter_5_0.isChecked());

                paramBefore.operate(13, 1, cb_filter_3_1.isChecked());
                paramBefore.operate(13, 2,
                    cb_filter_3_0.isChecked());


                if (callback != null) {
                    callback.onCallback(paramBefore);
                }
                dialog.dismiss();
            }
        });


        // 获得dialog的window窗口
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The context must be an Activity, or this cast throws. Height is the screen height
            // minus the status bar.
            lp.height = Utils.getSecreenHeight(context) - Utils.getStatusBarHeight((Activity) context);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        return dialog;


    }

    /**
     * Static factories for the app's dialogs. Each method builds and wires a Dialog but never shows
     * it, so the caller must call show() on the result.
     */

    /**
     * Lists the price options with the entries whose getSelected() is 1 highlighted. Tapping a row
     * closes the dialog and passes the row's position, an index into priceList, to the callback.
     */
    public static Dialog adjustInsuranceDialog(Context context, String title, String left_desc, String right_desc, List<InsuranceAdjustParam> priceList, CommonCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_adjust_insurance, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_left_desc = (TextView) view.findViewById(R.id.tv_left_desc);
        TextView tv_right_desc = (TextView) view.findViewById(R.id.tv_right_desc);
        ListView lv_prices = (ListView) view.findViewById(R.id.lv_price_list);

        tv_title.setText(title);
        tv_left_desc.setText(left_desc);
        tv_right_desc.setText(right_desc);

        CommonAdapter<InsuranceAdjustParam> priceAdapter = new CommonAdapter<InsuranceAdjustParam>(context, priceList, lv_prices, R.layout.item_adjust_insurance_in_dialog) {
            @Override
            public void convert(CommonHolder holder, InsuranceAdjustParam insuranceAdjustParam, int position) {
                holder.setText(R.id.tv_coverage, insuranceAdjustParam.getCoverage_data());
                holder.setText(R.id.tv_coverage_price, insuranceAdjustParam.getCoverage_price_data());
                View v_select_background = holder.getView(R.id.v_select_background);
                // Only a value of exactly 1 counts as selected; any other value renders the row as
                // unselected.
                int visibility = insuranceAdjustParam.getSelected() == 1 ? View.VISIBLE : View.GONE;
                v_select_background.setVisibility(visibility);
                VdsAgent.onSetViewVisibility(v_select_background, visibility);
                holder.setTextColorRes(R.id.tv_coverage, insuranceAdjustParam.getSelected() == 1 ? R.color.col_06c15a : R.color.col_303133);
                holder.setTextColorRes(R.id.tv_coverage_price, insuranceAdjustParam.getSelected() == 1 ? R.color.col_06c15a : R.color.col_303133);
            }
        };
        lv_prices.setAdapter(priceAdapter);

        Dialog popupWindow = new Dialog(context, R.style.DialogWait);
        priceAdapter.setWhenItemClickListener(new CommonAdapter.WhenItemClickListener() {
            @Override
            public void whenItemClick(ViewGroup parent, View view, int position, long id) {
                // Dismiss runs before the callback, so a callback that opens another dialog is not
                // covered by this one.
                popupWindow.dismiss();
                if (callback != null) {
                    callback.onCallback(position);
                }
            }
        });

        popupWindow.setContentView(view);
        Window window = popupWindow.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // 86% of the screen width, truncated to whole pixels: a 1080 px wide screen gives 928
            // px.
            layoutParams.width = (int) (0.86f * Utils.getScreenWidth(context));
            // The height is capped at two thirds of the screen only for lists longer than ten
            // rows. Shorter or null lists keep the layout's own height.
            if (priceList != null && priceList.size() > 10) {
                layoutParams.height = (int) (Utils.getSecreenHeight(context) * 0.66f);
            }
        }
        return popupWindow;
    }

    /**
     * Edits a discount that must lie within [min_discount, max_discount], with both ends
     * inclusive. On success the callback receives the trimmed text as typed, not the parsed
     * number.
     */
    public static Dialog adjustInsuranceDiscountDialog(Context context, String title, String tip, String discount, float min_discount, float max_discount, CommonCallback callBack) {
        View view = View.inflate(context, R.layout.dialog_insurance_discount_adjust_layout, null);
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        EditText et_discount = (EditText) view.findViewById(R.id.et_discount);
        tv_title.setText(title);
        tv_tip.setText(tip);
        et_discount.setText(discount);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Hides the keyboard before dismissing, so it does not stay up over the screen
                // underneath.
                Utils.hideSoftInput(et_discount);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack != null) {
                    String discount = et_discount.getText().toString().trim();
                    // Blank input keeps the dialog open with a toast instead of reaching the range
                    // check.
                    if (StringUtils.isBlank(discount)) {
                        ToastUtil.showShort(context, "请输入折扣");
                        return;
                    }
                    float float_discount = Integer.parseInt(discount);
                    if (float_discount > max_discount || float_discount < min_discount) {
                        ToastUtil.showShort(context, "请输入正确范围内折扣");
                        return;
                    }
                    // The keyboard is hidden and the callback runs before dismiss, and only after
                    // both checks pass.
                    Utils.hideSoftInput(et_discount);
                    callBack.onCallback(discount);
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * Bottom sheet spanning the full screen width that lists menuEntity's options. The close icon
     * always dismisses it.
     */
    public static Dialog multiMenuDialog(Context c, MenuEntity menuEntity, final DialogUtil.PositionCallBack callBack) {
        View layout = View.inflate(c, R.layout.dialog_bottom_menu, null);
        View iv_close = layout.findViewById(R.id.iv_close);
        RecyclerView rv_menu = (RecyclerView) layout.findViewById(R.id.rv_menu_list);
        TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
        tv_title.setText(menuEntity.getTitle());

        BottomMenuOptionAdapter adapter = new BottomMenuOptionAdapter(c, menuEntity.getMenuArr(), rv_menu);
        rv_menu.setAdapter(adapter);

        final Dialog dialog = new Dialog(c, R.style.DialogWait);
        dialog.setContentView(layout);

        Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = Utils.getScreenWidth(c);
            dialogWindow.setGravity(Gravity.BOTTOM);
        }

        adapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
            @Override
            public void whenItemClick(int position, int id) {
                if (callBack != null) {
                    // The tapped position is reported before the dialog is dismissed.
                    callBack.onChoice(position);
                    dialog.dismiss();
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Single text input dialog. OK with blank input shows a toast and keeps the dialog open.
     * Otherwise the trimmed text goes to the callback and the dialog closes.
     */
    public static Dialog inputDialog(Context c, String title, String hint, String extra_msg, String defaultInput, CommonCallback callback) {
        View layout_input = View.inflate(c, R.layout.dialog_input_with_extra_msg, null);
        final TextView tv_title = (TextView) layout_input.findViewById(R.id.tv_title);
        TextView tv_extra_msg = (TextView) layout_input.findViewById(R.id.tv_extra_msg);
        final EditText et_input = (EditText) layout_input.findViewById(R.id.et_input);
        tv_title.setText(title);
        tv_extra_msg.setText(extra_msg);
        et_input.setHint(hint);
        // A blank default is not written into the field, so the hint stays visible.
        if (StringUtils.isNotBlank(defaultInput)) {
            et_input.setText(defaultInput);
        }
        final Dialog dialog = new Dialog(c, R.style.DialogWait);
        dialog.setContentView(layout_input);
        layout_input.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        layout_input.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callback != null) {
                    String input = et_input.getText().toString().trim();
                    if (StringUtils.isBlank(input)) {
                        ToastUtil.showShort(c, "请输入内容");
                        return;
                    }
                    callback.onCallback(input);

                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Bottom sheet with only a close button wired; the DataCallBack is not used here.
     */
    public static Dialog productMenuDialog(Context context, DataCallBack back) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_product_menu, null);
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);//点击外部关闭dialog
        dialog.setContentView(view);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();//隐藏弹窗
            }
        });

        Window window = dialog.getWindow();
        // Without a window the dialog is returned with its style's default placement and width.
        if (window == null) {
            return dialog;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ScreenUtils.widthPixels(context);
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Payment chooser for an order: WeChat (payType 1), Alipay (2) or shop balance (3). On a
     * successful payment callBack.onSuccess runs and the dialog closes. Cancel reports
     * onFailure(0, "").
     */
    public static Dialog payDialog(final Context context, final Orders order, final DataCallBack callBack) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_pay_order, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);

        Button okButton = (Button) dialog.findViewById(R.id.btnOk);
        Button cancelButton = (Button) dialog.findViewById(R.id.btnCancle);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        TextView tv_pay_sum = (TextView) dialog.findViewById(R.id.tv_pay_sum);
        final LinearLayout ll_out_of_balance = (LinearLayout) dialog.findViewById(R.id.ll_out_of_balance);
        RelativeLayout rl_pay_wx = (RelativeLayout) dialog.findViewById(R.id.rl_pay_wx);
        final ImageView iv_pay_wx = (ImageView) dialog.findViewById(R.id.iv_pay_wx);
        RelativeLayout rl_pay_alipay = (RelativeLayout) dialog.findViewById(R.id.rl_pay_alipay);
        final ImageView iv_pay_alipay = (ImageView) dialog.findViewById(R.id.iv_pay_alipay);
        RelativeLayout rl_pay_cash = (RelativeLayout) dialog.findViewById(R.id.rl_pay_cash);
        TextView tv_pay_cash = (TextView) dialog.findViewById(R.id.tv_pay_cash);
        final ImageView iv_pay_cash = (ImageView) dialog.findViewById(R.id.iv_pay_cash);
        View rl_protocol_region = dialog.findViewById(R.id.rl_protocol_region);
        final ImageView iv_mi_service_protocol = (ImageView) dialog.findViewById(R.id.iv_mi_service_protocol);
        MultipleEventTextView mtv_protocol_desc = (MultipleEventTextView) dialog.findViewById(R.id.mtv_protocol_desc);
        ArrayList<Product_item> product_items = order.getProduct_items();
        boolean is_show_protocol = order.isIs_show_protocol();
        // The agreement row appears when the order asks for it, or when any product item has the
        // alias "shop_vip" or "voice_vip". The scan stops at the first match, and items without a
        // product are skipped.
        if (product_items != null && !is_show_protocol) {
            for (Product_item product_item : product_items) {
                ProductItemProduct product = product_item.getProduct();
                if (product != null) {
                    String alias = product.getAlias();
                    if ("shop_vip".equals(alias) || "voice_vip".equals(alias)) {
                        is_show_protocol = true;
                        break;
                    }
                }
            }
        }

        // A final copy so the confirm listener can read the result of the scan.
        final boolean isBuyingMiService = is_show_protocol;
        if (is_show_protocol) {
            iv_mi_service_protocol.setClickable(true);
            rl_protocol_region.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rl_protocol_region, View.VISIBLE);
            // The first span covers characters 0 to 7, the whole seven-character prefix. The
            // second span is the tappable agreement title.
            mtv_protocol_desc.bindText(new MultipleEventTextView.SpanInfo("我已阅读并同意", 0, 7, R.color.black),
                    new MultipleEventTextView.SpanInfo("《软硬件服务协议》", R.color.col_06c15a, true, true));
            mtv_protocol_desc.setClickListener(new MultipleEventTextView.OnClickListener() {
                @Override
                public void onClick(int position) {
                    // Opens the agreement page with the current shop's name appended as the
                    // shop_name query value.
                    String shop_name = Variable.getShop().getName();
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", Constants.WX_HOST + "/pages/app_service_agreement?shop_name=" + shop_name);
                    intent.putExtra("title", "软硬件服务协议");
                    context.startActivity(intent);
                }
            });
            iv_mi_service_protocol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The checkbox state lives in the icon's selected flag, which the confirm
                    // button reads before paying.
                    iv_mi_service_protocol.setSelected(!iv_mi_service_protocol.isSelected());
                }
            });
        }
        tv_title.setText("订单-" + order.getBarcode());
        tv_pay_sum.setText(DataUtil.getIntFloatWithoutPoint(order.getPay_sum()));
        tv_pay_cash.setText("米米余额（¥" + DataUtil.getIntFloat(Variable.getShop()._getUsedBalance()) + "）");

        // Built once per dialog, so every confirm tap on this dialog sends the same id: the
        // millisecond timestamp followed by the device id.
        long time = System.currentTimeMillis();
        final String device_data_id = time + Utils.getDeviceId(context);
        // A one-element array so the click listeners can change the chosen method. 0 means none
        // chosen, and confirm ignores that value.
        final int[] payType = {0};

        rl_pay_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                payType[0] = 1;
                iv_pay_wx.setSelected(payType[0] == 1);
                iv_pay_alipay.setSelected(payType[0] == 2);
                iv_pay_cash.setSelected(payType[0] == 3);
                // The insufficient-balance row is hidden whenever the method changes.
                ll_out_of_balance.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(ll_out_of_balance, View.GONE);
                if (payType[0] == 3) {
                    if (order.getPay_sum() > Variable.getShop()._getUsedBalance()) {
                        ll_out_of_balance.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(ll_out_of_balance, View.VISIBLE);
                    } else {
                        ll_out_of_balance.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(ll_out_of_balance, View.GONE);
                    }
                }
            }
        });

        rl_pay_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                payType[0] = 2;
                iv_pay_wx.setSelected(payType[0] == 1);
                iv_pay_alipay.setSelected(payType[0] == 2);
                iv_pay_cash.setSelected(payType[0] == 3);
                ll_out_of_balance.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(ll_out_of_balance, View.GONE);
                if (payType[0] == 3) {
                    if (order.getPay_sum() > Variable.getShop()._getUsedBalance()) {
                        ll_out_of_balance.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(ll_out_of_balance, View.VISIBLE);
                    } else {
                        ll_out_of_balance.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(ll_out_of_balance, View.GONE);
                    }
                }
            }
        });
        rl_pay_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Choosing balance shows the top-up row when the order sum exceeds the shop's
                // usable balance. That row's visibility is the only balance check confirm makes.
                payType[0] = 3;
                iv_pay_wx.setSelected(payType[0] == 1);
                iv_pay_alipay.setSelected(payType[0] == 2);
                iv_pay_cash.setSelected(payType[0] == 3);
                ll_out_of_balance.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(ll_out_of_balance, View.GONE);
                if (payType[0] == 3) {
                    // A sum equal to the balance is allowed; only a strictly larger sum blocks
                    // payment.
                    if (order.getPay_sum() > Variable.getShop()._getUsedBalance()) {
                        ll_out_of_balance.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(ll_out_of_balance, View.VISIBLE);
                    } else {
                        ll_out_of_balance.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(ll_out_of_balance, View.GONE);
                    }
                }
            }
        });

        // Tapping the top-up row closes this dialog before opening the recharge screen, so the
        // user has to start payment again afterwards.
        ll_out_of_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                Intent intent = new Intent(context, BalanceRechargeActivity.class);
                context.startActivity(intent);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // While the agreement row is shown, no payment starts until its checkbox is
                // ticked.
                if (isBuyingMiService && !iv_mi_service_protocol.isSelected()) {
                    ToastUtil.showShort(context, "购买该服务需同意米米平台服务协议");
                    return;
                }
                switch (payType[0]) {
                    case 1:
                        WxUtils.wxPay(context, device_data_id, device_data_id, order.get_id(), 1, new WxPayCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                if (callBack != null) callBack.onSuccess(o);
                                dialog.dismiss();
                            }

                            // A WeChat failure leaves the dialog open and the caller's callback
                            // uncalled.
                            @Override
                            public void onFailed(int code) {
                            }
                        });
                        break;
                    case 2:
                        AliPayUtils.aliPay(context, device_data_id, device_data_id, order.get_id(), 1, new AliPayCallBack() {
                            @Override
                            public void onAliPaySuccess(Object o) {
                                if (callBack != null) callBack.onSuccess(o);
                                dialog.dismiss();
                            }

                            // An Alipay failure likewise leaves the dialog open without notifying
                            // the caller.
                            @Override
                            public void onAliPayFailed(String error) {
                            }
                        });
                        break;
                    case 3:
                        // Relies on the visibility set when balance was chosen rather than
                        // re-reading the balance now.
                        if (ll_out_of_balance.getVisibility() == View.VISIBLE) {
                            ToastUtil.showShort(context, "米米余额不足，请先充值");
                            return;
                        }
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("order_id", order.get_id());
                        // "3" matches the balance value of payType.
                        params.put("paymethod", "3");
                        HttpUtils.get(context, "/api/products/pay", params, new HttpRequestCallBack() {
                            @Override
                            public void onSuccess(Object t) {
                                try {
                                    JSONObject jsonObject = new JSONObject(t.toString());
                                    // The response body is re-read as an Orders object, and that
                                    // object, not the raw response, is what the caller receives.
                                    Orders real_order = new Gson().fromJson(jsonObject.toString(), Orders.class);
                                    if (callBack != null) {
                                        callBack.onSuccess(real_order);
                                    }
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    ToastUtil.showShort(context, "支付失败");
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showShort(context, "支付失败");
                            }
                        }, "支付中");
                        break;
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack != null) {
                    // Code 0 with an empty message tells the caller the dialog was closed without
                    // paying.
                    callBack.onFailure(0, "");
                }
                dialog.dismiss();
            }
        });
        // Pre-selects WeChat so payType starts at 1 and confirm works without a prior tap. The
        // agreement checkbox has no such preset and starts unticked.
        rl_pay_wx.callOnClick();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Multiplies before dividing so integer math keeps precision: 1080 px gives 972 px.
        lp.width = Utils.getScreenWidth(context) * 9 / 10;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Static factories for the app's dialogs. Each method builds and returns a Dialog without showing
     * it, so the caller must call show().
     */

    /**
     * 对公转账付款
     */
    public static Dialog payCorporateTransferDialog(Context context, Orders order, boolean isFloorPriceOrder,
                                                    DataCallBack callBack) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_pay_transfer, null);
        Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        // The title feature must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);

        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        Button btnCancle = (Button) dialog.findViewById(R.id.btnCancle);
        TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        TextView tvPaySum = (TextView) dialog.findViewById(R.id.tv_pay_sum);
        TextView tvCopy = (TextView) dialog.findViewById(R.id.tv_copy);
        View rlProtocolRegion = dialog.findViewById(R.id.rl_protocol_region);
        ImageView ivSelectedProtocol = (ImageView) dialog.findViewById(R.id.iv_mi_service_protocol);
        MultipleEventTextView mtvPref = (MultipleEventTextView) dialog.findViewById(R.id.mtv_protocol_desc);
        //上传凭证的按钮
        TextView tvUploadPic = (TextView) dialog.findViewById(R.id.tv_upload_transfer);
        TextView tvAccountInfo = (TextView) dialog.findViewById(R.id.tv_account_info);

        // Without a shop, the account text keeps whatever the layout supplies.
        if (Variable.getShop() != null) {
            String bankInfoFormatStr = "户名：" + Variable.getShop()._getAccountName() + "\n\n"
                    + "开户行：" + Variable.getShop()._getBankName() + "\n\n"
                    + "账号：" + Variable.getShop()._getAccountNum();
            tvAccountInfo.setText(bankInfoFormatStr);
        }

        if (isFloorPriceOrder) {
            btnOk.setText("完成支付");
            tvDialogTitle.setText("上传凭证");
        }

        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Variable.getShop() != null) {
                    ToastUtil.showShort(context, "已复制到剪切板");
                    String bankInfoFormatStr =
                            "户名：" + Variable.getShop()._getAccountName() + "\n\n"
                                    + "开户行：" + Variable.getShop()._getBankName() + "\n\n"
                                    + "账号：" + Variable.getShop()._getAccountNum();
                    DataUtil.copySimpleText(context, bankInfoFormatStr);
                } else {
                    ToastUtil.showShort(context, "开户信息为空！");
                }
            }
        });

        // One-slot array so the anonymous listeners can both read and replace the picked image
        // path. A blank slot means no proof has been chosen yet.
        String[] uploadedUri = new String[1];
        ivSelectedProtocol.setClickable(true);
        rlProtocolRegion.setVisibility(View.VISIBLE);

        // The 0 and 7 bound the seven characters of this prefix.
        MultipleEventTextView.SpanInfo _normal = new MultipleEventTextView.SpanInfo("我已阅读并同意", 0, 7, R.color.black);
        MultipleEventTextView.SpanInfo _guide = new MultipleEventTextView.SpanInfo("《软硬件服务协议》",
                R.color.col_06c15a,
                true,
                true);
        mtvPref.bindText(_normal, _guide);
        mtvPref.setClickListener(new MultipleEventTextView.OnClickListener() {
            @Override
            public void onClick(int id) {
                String shopName = Variable.getShop().getName();
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url",
                        Constants.WX_HOST + "/pages/app_service_agreement?shop_name=" + shopName);
                intent.putExtra("title", "软硬件服务协议");
                context.startActivity(intent);
            }
        });
        ivSelectedProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is the only record of agreement to the protocol. The confirm
                // button checks it.
                ivSelectedProtocol.setSelected(!ivSelectedProtocol.isSelected());
            }
        });

        tvUploadPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First tap opens the picker. Once a path is stored, every later tap opens the
                // full-screen preview instead.
                if (StringUtils.isBlank(uploadedUri[0])) {
                    // The picker's selection list and callback are static, so stale picks are
                    // cleared and the callback is set before the activity starts.
                    MultiImageSelActivity.mSelectedImage.clear();
                    MultiImageSelActivity.setCallBack(new DataCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            // Stores the picked path and switches the button label to "view".
                            uploadedUri[0] = obj.toString();
                            tvUploadPic.setText("查看");
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
                    Intent intent = new Intent(context, MultiImageSelActivity.class);
                    // Only one proof image may be picked.
                    intent.putExtra("maxPic", 1);
                    context.startActivity(intent);
                } else {
                    // The preview is opened through BaseActivity, so the context here must be a
                    // BaseActivity or the cast throws.
                    HashMap<String, Object> hashMap = new HashMap<>();
                    String uri = uploadedUri[0];
                    hashMap.put("image_urls", new String[]{uri});
                    hashMap.put("image_index", 0);
                    ((BaseActivity) context).
                            openActivity(ImagePagerActivity.class, hashMap);
                }
            }
        });

        // Runs after the floor-price branch, so this order title replaces the "上传凭证" title in
        // every case.
        tvDialogTitle.setText("订单-" + order.getBarcode());
        String price_sum = DataUtil.getIntFloatWithoutPoint(order.getPay_sum());
        tvPaySum.setText(price_sum);
        long startDate = System.currentTimeMillis();
        String deviceMac = Utils.getDeviceId(context);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: agreement, then a picked image. Neither uploads
                // anything or shows the loading dialog until both pass.
                if (!ivSelectedProtocol.isSelected()) {
                    ToastUtil.showShort(context, "购买该服务需同意米米平台服务协议");
                    return;
                }

                if (StringUtils.isBlank(uploadedUri[0])) {
                    ToastUtil.showShort(context, "请先选择转账凭证");
                    return;
                }

                final Dialog dialogLoading = loadingDialog(context, "提交中");
                dialogLoading.show();
                // Two network steps. The local file is uploaded first to get its URL, and then
                // that URL is submitted against the order id.
                DPUtil.uploadImage(context, uploadedUri[0], "order", order.get_id(),
                        null,
                        0, new DPUtil.GetDataProgressCallBack() {
                            @Override
                            public void onSuccess(Object url) {
                                DPUtils.uploadCorporateImage(context,
                                        url.toString(),
                                        order.get_id(), new DataCallBack() {
                                            @Override
                                            public void onSuccess(Object obj) {
                                                callBack.onSuccess(obj);
                                                // Only full success closes the payment dialog. On
                                                // the failures below it stays open so the user can
                                                // try again.
                                                dialog.dismiss();
                                                dialogLoading.dismiss();
                                            }

                                            @Override
                                            public void onFailure(int id, String message) {
                                                callBack.onFailure(id, message);
                                                ToastUtil.showShort(context,
                                                        message);
                                                dialogLoading.dismiss();
                                            }
                                        });
                            }

                            @Override
                            public void onProgress(long progress, long total) {

                            }

                            @Override
                            public void onFailed(String errMessage) {
                                // An upload failure only closes the loading dialog. No toast is
                                // shown and the caller's callback is not called.
                                dialogLoading.dismiss();
                            }
                        });
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling is reported as a failure with code 0 and an empty message.
                if (callBack != null) callBack.onFailure(0, "");
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();

        // Multiply before dividing so integer math keeps the value. A 1080 px screen gives 1080 *
        // 9 / 10 = 972, while 9 / 10 alone would be 0.
        lp.width = Utils.getScreenWidth(context) * 9 / 10;

        window.setAttributes(lp);

        return dialog;
    }

    /**
     * 生成验车拍摄引导的dialog
     */
    public static Dialog makePictureDemandDialog(Context context, int type, boolean isMajor) {
        View view = View.inflate(context, R.layout.dialog_validate_auto_related_file_layout,
                null);
        final Dialog alertDialog = new Dialog(context, R.style.DialogWait);
        alertDialog.setContentView(view);
        Window dialogWindow = alertDialog.getWindow();
        TextView tvTitle = (TextView) alertDialog.findViewById(R.id.tv_title);
        TextView tvDemand1 = (TextView) alertDialog.findViewById(R.id.tv_demand_1);
        TextView tvDemand2 = (TextView) alertDialog.findViewById(R.id.tv_demand_2);
        TextView tvDemand3 = (TextView) alertDialog.findViewById(R.id.tv_demand_3);
        ImageView ivFileCover = (ImageView) alertDialog.findViewById(R.id.iv_file_cover);

        // Defaults for the document types. Types 3 to 6 overwrite them. Any type not matched below
        // keeps them, with no title or image set.
        tvDemand1.setText("1.证件置于拍摄框内");
        tvDemand2.setText("2.四角齐全，无遮挡");
        tvDemand3.setText("3.请将证件从保护套中取出，\n避免反光");
        if (type == 1) { //身份证
            ivFileCover.setBackgroundResource(isMajor ? R.mipmap.ic_identity_card_flag : R.mipmap.ic_identity_back_cover_flag);
            tvTitle.setText(isMajor ? "身份证正面" : "身份证反面");
        } else if (type == 02 || type == 8) {//行驶证
            tvTitle.setText(isMajor ? "行驶证主页" : "行驶证副页");
            ivFileCover.setBackgroundResource(isMajor ? R.mipmap.ic_driving_license_major
                    : R.mipmap.ic_driving_license_secondary);
        } else if (type == 3) {
            tvTitle.setText(isMajor ? "车辆左前方" : "车辆左后方");
            ivFileCover.setBackgroundResource(isMajor ? R.mipmap.ic_auto_left_front_cover
                    : R.mipmap.ic_auto_left_back_cover);
            tvDemand1.setText("1.车身完整");
            tvDemand2.setText("2.四角齐全，无遮挡");
            tvDemand3.setText(isMajor ? "3.车身右后角，车身左前角拍\n照位置呈一条直线"
                    : "3.车身右前角，车身左后角拍\n照位置呈一条直线");

        } else if (type == 4) {
            tvTitle.setText(isMajor ? "车辆右前方" : "车辆右后方");
            ivFileCover.setBackgroundResource(isMajor ? R.mipmap.ic_auto_right_front_cover
                    : R.mipmap.ic_auto_right_back_cover);
            tvDemand1.setText("1.车身完整");
            tvDemand2.setText("2.四角齐全，无遮挡");
            tvDemand3.setText(isMajor ? "3.车身左后角，车身右前角拍\n照位置呈一条直线"
                    : "3.车身左前角，车身右后角拍\n照位置呈一条直线");
        } else if (type == 5) { //车身带日期
            tvTitle.setText(isMajor ? "正面带日期" : "车架号带日期");
            ivFileCover.setBackgroundResource(isMajor ? R.mipmap.ic_auto_front_cover_with_date
                    : R.mipmap.ic_auto_with_vin_cover);
            tvDemand1.setText(isMajor ? "1.保持车牌显示清除" :
                    "1.请拍摄前风挡右下方车架号，车架号清晰；");

            tvDemand2.setText(isMajor ? "2.需配合当日小票、日报等\n具有当日时间的证据"
                    : "2.需配合当日小票、日报\n等具有当日时间的证明");
            // Type 5 has only two requirements, so the third line is hidden.
            tvDemand3.setVisibility(View.GONE);

        } else if (type == 6) {
            tvTitle.setText("正面带地标");
            ivFileCover.setBackgroundResource(R.mipmap.ic_auto_front_landmark_cover);
            tvDemand1.setText("1.保持车牌显示清楚");
            tvDemand2.setText("2.背景需有区域名称的地标");
            tvDemand3.setText("3.需配合当日小票、日报等\n具有当日时间证明");
        } else if (type == 7) {
            tvTitle.setText(isMajor ? "驾驶证主页" : "驾驶证副页");
            ivFileCover.setBackgroundResource(isMajor ? R.drawable.driver_license_front:
                    R.drawable.driver_license_back);
        }
        alertDialog.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // MATCH_PARENT on both sides plus FLAG_FULLSCREEN makes the dialog cover the whole screen,
        // status bar included.
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return alertDialog;
    }

    /**
     * Full-screen preview of the image at thumbCoverUrl. The back icon is its only close control.
     */
    public static Dialog confirmOrderPictureDialog(Context context, String thumbCoverUrl) {
        View view = View.inflate(context, R.layout.dialog_confirm_picture_layout,
                null);
        final Dialog alertDialog = new Dialog(context, R.style.DialogWait);
        alertDialog.setContentView(view);
        Window dialogWindow = alertDialog.getWindow();
        ImageView ivThumbnailCover = (ImageView) alertDialog.findViewById(R.id.iv_thumbnail_cover);
        GlideUtils.getInstance().loadImageWithSignfinal(context,
                thumbCoverUrl,
                ivThumbnailCover,
                System.currentTimeMillis() + "");

        alertDialog.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return alertDialog;
    }

    /**
     * 生成编辑两个数值的对话框
     */
    public static Dialog editTwoValueDialog(Context context, String title, String desc, String unit,
                                            DataMultiCallBack callBack) {
        View view = View.inflate(context, R.layout.dialog_edit_from_to_layout,
                null);
        final Dialog alertDialog = new Dialog(context, R.style.DialogWait);
        alertDialog.setContentView(view);
        TextView tvTitle = (TextView) alertDialog.findViewById(R.id.tv_title);
        TextView tvDesc = (TextView) alertDialog.findViewById(R.id.tv_desc);
        TextView tvDataUnit1 = (TextView) alertDialog.findViewById(R.id.tv_data_unit_1);
        TextView tvDataUnit2 = (TextView) alertDialog.findViewById(R.id.tv_data_unit_2);

        EditText et_value_1 = (EditText) alertDialog.findViewById(R.id.et_value_1);
        EditText et_value_2 = (EditText) alertDialog.findViewById(R.id.et_value_2);
        tvTitle.setText(title);
        tvDesc.setText(desc);
        tvDataUnit1.setText(unit);
        tvDataUnit2.setText(unit);

        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        // 80% of screen width, so a 1080 px screen gives 864.
        layoutParams.width = Utils.getScreenWidth(context) * 8 / 10;

        alertDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.findViewById(R.id.cbt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String valueOne = et_value_1.getText().toString().trim();
                String valueTwo = et_value_2.getText().toString().trim();
                // Rejected only when both fields are blank. If just one is filled, the other is
                // passed to the callback as an empty string.
                if (StringUtils.isBlank(valueOne) && StringUtils.isBlank(valueTwo)) {
                    ToastUtil.showShort(context, "请输入内容");
                    return;
                }
                // Values are passed as trimmed text. Nothing here checks that they are numbers or
                // that they are in order.
                if (callBack != null) callBack.onSuccess(valueOne, valueTwo);
                alertDialog.dismiss();
            }
        });

        return alertDialog;
    }

    /**
     * 通过短信分享
     */
    public static Dialog shareSmsDialog(Context context, String windowTitle) {
        View view = View.inflate(context, R.layout.dialog_sms_share_layout,
                null);
        TextView tvReceiverList = (TextView) view.findViewById(R.id.tv_content);
        EditText etReceiverPhoneList = (EditText) view.findViewById(R.id.et_phone_value);
        // windowTitle is parsed as HTML, so tags in it are rendered and a literal "<" must be
        // escaped.
        tvReceiverList.setText(Html.fromHtml(windowTitle));

        view.findViewById(R.id.cbt_confirm);
        view.findViewById(R.id.cbt_cancel);
        Dialog alertDialog = new Dialog(context);
        alertDialog.setContentView(view);

        return alertDialog;
    }

    /**
     * 四种分享方式的菜单，点击后回调对应的位置（0 微信，1 短信，2 链接，3 图片）
     */
    public static Dialog share4MenuDialog(Context context, String title, DialogUtil.PositionCallBack callBack) {
        View view = View.inflate(context, R.layout.dialog_share_4_menu_layout,
                null);
        final Dialog alertDialog = new Dialog(context, R.style.DialogWait);
        alertDialog.setContentView(view);
        ((TextView) alertDialog.findViewById(R.id.tv_title)).setText(title);

        alertDialog.findViewById(R.id.tv_share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) callBack.onChoice(0);
            }
        });

        alertDialog.findViewById(R.id.tv_share_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) callBack.onChoice(1);
            }
        });

        alertDialog.findViewById(R.id.tv_share_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) callBack.onChoice(2);
            }
        });

        alertDialog.findViewById(R.id.tv_share_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) callBack.onChoice(3);
            }
        });

        alertDialog.findViewById(R.id.iv_off_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon also finishes the host, so the context must be an Activity or the
                // cast throws.
                alertDialog.dismiss();
                ((Activity) context).finish();
            }
        });

        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Pinned to the bottom at full screen width, so the dialog reads as a bottom sheet.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = Utils.getScreenWidth(context);
        // ARGB colour with alpha 0x1e (30 of 255, about 12%), a faint black backdrop.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1e000000")));
        return alertDialog;
    }

    /**
     * Builds a dialog that shows the trade sum, each insurance premium and the commission each
     * earns. The ratio fields can be edited to recompute the commissions live. Context and
     * insurance must not be null, since insurance is read at once.
     */
    public static Dialog commissionComputeDialog(Context context, Insurance insurance) {
        View view = View.inflate(context, R.layout.dialog_commission_compute_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        TextView tv_money = dialog.findViewById(R.id.tv_money);
        final EditText et_force_ins_commission_ratio = dialog.findViewById(R.id.et_force_ins_commission_ratio);
        final EditText et_business_ins_commission_ratio = dialog.findViewById(R.id.et_business_ins_commission_ratio);
        final EditText et_drive_ins_commission_ratio = dialog.findViewById(R.id.et_drive_ins_commission_ratio);

        TextView tv_force_insurance_money = dialog.findViewById(R.id.tv_force_insurance_money);
        final TextView tv_force_insurance_commission = dialog.findViewById(R.id.tv_force_insurance_commission);

        TextView tv_business_insurance_money = dialog.findViewById(R.id.tv_business_insurance_money);
        final TextView tv_business_insurance_commission = dialog.findViewById(R.id.tv_business_insurance_commission);

        TextView tv_drive_insurance_insurance_money = dialog.findViewById(R.id.tv_drive_insurance_insurance_money);
        final TextView tv_drive_insurance_insurance_commission = dialog.findViewById(R.id.tv_drive_insurance_insurance_commission);

        TextView tv_commission_total = dialog.findViewById(R.id.tv_commission_total);
        dialog.findViewById(R.id.rl_jia_yi_xian);
        final float money, force_insurance_money, business_insurance_money, drive_insurance_money;
        money = insurance.getTrade_sum();
        force_insurance_money = insurance.getForce_insurance_price();
        business_insurance_money = insurance.getBusiness_insurance_price();
        drive_insurance_money = insurance.getJia_yi_xian_price();

        int force_ratio, business_ration, drive_ratio;

        float shop_business = insurance.getShop_discount();
        float user_business = insurance.getUser_discount();

        float shop_force = insurance.getShop_force_discount();
        float user_force = insurance.getUser_force_discount();

        int shop_jia_yi_xian_discount = insurance.getShop_jia_yi_xian_discount();
        int user_jia_yi_xian_discount = insurance.getUser_jia_yi_xian_discount();

        // The ratio is the user's discount minus the shop's, because 100 - shop - (100 - user)
        // reduces to user - shop. With shop 10 and user 15 it is 5. The float discounts are
        // truncated by the int cast, so shop 10 and user 15.8 give 5, not 5.8.
        business_ration = (int) (100 - shop_business - (100 - user_business));
        force_ratio = (int) (100 - shop_force - (100 - user_force));
        drive_ratio = 100 - shop_jia_yi_xian_discount - (100 - user_jia_yi_xian_discount);

        // A user discount below the shop discount would give a negative ratio. It is clamped to 0,
        // so a commission never goes negative.
        if (business_ration < 0) {
            business_ration = 0;
        }
        if (force_ratio < 0) {
            force_ratio = 0;
        }
        if (drive_ratio < 0) {
            drive_ratio = 0;
        }
        float force_commission, business_commission, drive_commission;
        // Each commission is ratio percent of that insurance's premium. Ratio 5 on a premium of
        // 2000 gives 100.
        force_commission = (force_ratio * force_insurance_money) / 100f;
        business_commission = (business_ration * business_insurance_money) / 100f;
        drive_commission = (drive_ratio * drive_insurance_money) / 100f;
        String force_commission_str, business_commission_str, drive_commission_str, money_str, force_insurance_money_str, business_insurance_money_str, drive_insurance_money_str;
        force_commission_str = "￥" + DataUtil.getIntFloat(force_commission);
        business_commission_str = "￥" + DataUtil.getIntFloat(business_commission);
        drive_commission_str = "￥" + DataUtil.getIntFloat(drive_commission);
        money_str = "￥" + DataUtil.getIntFloat(money);

        force_insurance_money_str = "（￥" + DataUtil.getIntFloat(force_insurance_money) + "）";
        business_insurance_money_str = "（￥" + DataUtil.getIntFloat(business_insurance_money) + "）";
        drive_insurance_money_str = "（￥" + DataUtil.getIntFloat(drive_insurance_money) + "）";

        tv_money.setText(money_str);
        tv_force_insurance_money.setText(force_insurance_money_str);
        tv_business_insurance_money.setText(business_insurance_money_str);
        tv_drive_insurance_insurance_money.setText(drive_insurance_money_str);

        tv_force_insurance_commission.setText(force_commission_str);
        tv_business_insurance_commission.setText(business_commission_str);
        tv_drive_insurance_insurance_commission.setText(drive_commission_str);
        // The editable ratio fields start with the clamped ratios used for the commissions shown.
        String drive_commission_ratio = String.valueOf(drive_ratio);
        et_drive_ins_commission_ratio.setText(drive_commission_ratio);

        String force_commission_ratio = String.valueOf(force_ratio);
        et_force_ins_commission_ratio.setText(force_commission_ratio);

        String business_commission_ratio = String.valueOf(business_ration);
        et_business_ins_commission_ratio.setText(business_commission_ratio);

        String total_commission = "￥" + DataUtil.getIntFloat(force_commission + business_commission + drive_commission);
        tv_commission_total.setText(total_commission);

        // The watchers are attached only after the three ratio fields are prefilled, so the
        // initial setText calls do not trigger a recomputation.
        et_force_ins_commission_ratio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A blank field changes nothing, and the commission texts and total keep their
                // last values. Clearing an out-of-range entry fires this watcher again with empty
                // text, and that second call stops here.
                if (s != null) {
                    if (StringUtils.isNotBlank(s.toString())) {
                        // This field's own text is parsed as an int, while the other two fields
                        // are read below with Float.parseFloat.
                        int ratio = Integer.parseInt(s.toString());
                        float total_commission, force_commission, business_commission, drive_commission;
                        // Only 0 to 100 is accepted. Any other value empties the field instead of
                        // updating the figures.
                        if (ratio >= 0 && ratio <= 100) {
                            String business_str = et_business_ins_commission_ratio.getText().toString().trim();
                            String drive_str = et_drive_ins_commission_ratio.getText().toString().trim();
                            String business_diastr;
                            String drive_diastr;
                            // A blank sibling field counts as 0%, so the total covers only the
                            // ratios actually entered.
                            if (StringUtils.isBlank(business_str)) {
                                business_str = "0";
                            }

                            if (StringUtils.isBlank(drive_str)) {
                                drive_str = "0";
                            }
                            business_diastr = business_str;
                            drive_diastr = drive_str;
                            force_commission = (ratio * force_insurance_money) / 100f;
                            business_commission = (Float.parseFloat(business_diastr) * business_insurance_money) / 100f;
                            drive_commission = (Float.parseFloat(drive_diastr) * drive_insurance_money) / 100f;
                            total_commission = force_commission + business_commission + drive_commission;
                            String det_force_str = "￥" + DataUtil.getIntFloat(force_commission);
                            // Only this field's commission text and the total are refreshed. The
                            // other two commission texts are left unchanged even though they were
                            // recomputed here.
                            tv_force_insurance_commission.setText(det_force_str);
                            tv_commission_total.setText("￥" + DataUtil.getIntFloat(total_commission));
                        } else {
                            et_force_ins_commission_ratio.setText("");
                        }
                    }

                }

            }
        });
        et_business_ins_commission_ratio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Same rules as the force-insurance watcher. Blank text is ignored, and 0 to
                    // 100 recomputes this commission and the total from the current field values.
                    if (StringUtils.isNotBlank(s.toString())) {
                        int ratio = Integer.parseInt(s.toString());
                        float total_commission, force_commission, business_commission, drive_commission;
                        if (ratio >= 0 && ratio <= 100) {
                            String force_diastr;
                            String drive_diastr;
                            String force_str = et_force_ins_commission_ratio.getText().toString().trim();

                            String drive_str = et_drive_ins_commission_ratio.getText().toString().trim();

                            if (StringUtils.isBlank(force_str)) {
                                force_str = "0";
                            }

                            if (StringUtils.isBlank(drive_str)) {
                                drive_str = "0";
                            }
                            force_diastr = force_str;
                            drive_diastr = drive_str;
                            force_commission = (Float.parseFloat(force_diastr) * force_insurance_money) / 100f;
                            business_commission = (ratio * business_insurance_money) / 100f;
                            drive_commission = (Float.parseFloat(drive_diastr) * drive_insurance_money) / 100f;
                            total_commission = force_commission + business_commission + drive_commission;
                            String det_business_str = "￥" + DataUtil.getIntFloat(business_commission);
                            tv_business_insurance_commission.setText(det_business_str);
                            tv_commission_total.setText("￥" + DataUtil.getIntFloat(total_commission));
                        } else {
                            et_business_ins_commission_ratio.setText("");
                        }
                    }

                }

            }
        });
        et_drive_ins_commission_ratio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Same rules as the force-insurance watcher. Blank text is ignored, and 0 to
                    // 100 recomputes this commission and the total from the current field values.
                    if (StringUtils.isNotBlank(s.toString())) {
                        int ratio = Integer.parseInt(s.toString());
                        float total_commission, force_commission, business_commission, drive_commission;
                        if (ratio >= 0 && ratio <= 100) {
                            String force_diastr;
                            String business_diastr;
                            String force_str = et_force_ins_commission_ratio.getText().toString().trim();

                            String business_str = et_business_ins_commission_ratio.getText().toString().trim();

                            if (StringUtils.isBlank(force_str)) {
                                force_str = "0";
                            }

                            if (StringUtils.isBlank(business_str)) {
                                business_str = "0";
                            }
                            force_diastr = force_str;
                            business_diastr = business_str;
                            business_commission = (Float.parseFloat(business_diastr) * business_insurance_money) / 100f;
                            force_commission = (Float.parseFloat(force_diastr) * force_insurance_money) / 100f;
                            drive_commission = (ratio * drive_insurance_money) / 100f;
                            total_commission = drive_commission + force_commission + business_commission;
                            String det_drive_str = "￥" + DataUtil.getIntFloat(drive_commission);
                            tv_drive_insurance_insurance_commission.setText(det_drive_str);
                            tv_commission_total.setText("￥" + DataUtil.getIntFloat(total_commission));
                        } else {
                            et_drive_ins_commission_ratio.setText("");
                        }
                    }

                }

            }
        });

        // The close button only dismisses the dialog. Edited ratios are not handed back anywhere.
        dialog.findViewById(R.id.cbt_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is 80% of the screen width in integer arithmetic. 1080 * 8 / 10 gives 864.
        params.width = Utils.getScreenWidth(context) * 8 / 10;
        return dialog;
    }

    /**
     * Builds a dialog for adjusting the force, business and drive-accident discounts. Each field
     * is limited to 100 minus the shop's discount. On confirm, the callback receives the three
     * discounts as Integers.
     */
    public static Dialog adjustInsuranceDiscount(Context context, Insurance insurance, final MultiDataSampleCallback<Integer> callback) {
        View view = View.inflate(context, R.layout.dialog_adjust_offer_price_discount_layout, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        // Declared final because the confirm listener reads it after this method returns.
        final int jiayixian_flag = insurance.getJia_yi_xian();
        View rl_drive_accident_insurance = dialog.findViewById(R.id.rl_drive_accident_insurance);

        TextView tv_force_insurance_discount = dialog.findViewById(R.id.tv_force_insurance_discount);
        TextView tv_business_insurance_discount = dialog.findViewById(R.id.tv_business_insurance_discount);
        TextView tv_drive_accident_insurance_discount = dialog.findViewById(R.id.tv_drive_accident_insurance_discount);

        final TextView tv_force_insurance_discount_range = dialog.findViewById(R.id.tv_force_insurance_discount_range);
        final TextView tv_business_insurance_discount_range = dialog.findViewById(R.id.tv_business_insurance_discount_range);
        final TextView tv_drive_accident_insurance_discount_range = dialog.findViewById(R.id.tv_drive_accident_insurance_discount_range);
        final EditText et_force_insurance_commission_value = dialog.findViewById(R.id.et_force_insurance_discount_value);
        final EditText et_business_insurance_commission_value = dialog.findViewById(R.id.et_business_insurance_discount_value);
        final EditText et_drive_accident_insurance_commission_value = dialog.findViewById(R.id.et_drive_accident_insurance_discount_value);
        // The drive-accident row is shown only when getJia_yi_xian() is above 0. The same flag
        // decides below whether its value is required on confirm.
        int drive_accident_visibility = jiayixian_flag > 0 ? View.VISIBLE : View.GONE;
        rl_drive_accident_insurance.setVisibility(drive_accident_visibility);
        VdsAgent.onSetViewVisibility(rl_drive_accident_insurance, drive_accident_visibility);
        /**
         * 三种险当前费点
         */
        // 交强险费点
        final float force_insurance_discount;
        // 商业险费点
        final float business_insurance_discount;
        // 驾意险费点
        final int drive_accident_insurance_discount;
        // 商家给出的费点
        final float shop_force_discount, shop_business_discount;
        // 商家给出的驾意险费点
        final int shop_drive_accident_discount;
        // 交强险最高可调整范围
        final float force_insurance_range;
        // 商业险最高可调整范围
        final float business_insurance_range;
        // 驾意险最高可调整范围
        final float jiaYiXian_insurance_range;

        /**
         * 用户实际给的费点
         */
        force_insurance_discount = insurance.getUser_force_discount();
        business_insurance_discount = insurance.getUser_discount();
        drive_accident_insurance_discount = insurance.getUser_jia_yi_xian_discount();

        /**
         * 商家给用户的费点
         */
        shop_force_discount = insurance.getShop_force_discount();
        shop_business_discount = insurance.getShop_discount();
        shop_drive_accident_discount = insurance.getShop_jia_yi_xian_discount();

        // The most the user can be given is what the shop has not already taken. A shop discount
        // of 10 leaves a range of 90.
        force_insurance_range = 100 - shop_force_discount;
        business_insurance_range = 100 - shop_business_discount;
        jiaYiXian_insurance_range = 100 - shop_drive_accident_discount;

        String force_insurance_discount_str, business_insurance_discount_str, drive_accident_insurance_discount_str;
        String force_insurance_discount_range_str, business_insurance_discount_range_str, drive_accident_insurance_discount_range_str;
        business_insurance_discount_str = "（" + DataUtil.getIntFloatWithoutPoint(business_insurance_discount) + "折）";
        force_insurance_discount_str = "（" + DataUtil.getIntFloatWithoutPoint(force_insurance_discount) + "折）";
        drive_accident_insurance_discount_str = "（" + DataUtil.getIntFloatWithoutPoint(drive_accident_insurance_discount) + "折）";

        force_insurance_discount_range_str = "调整范围0~" + DataUtil.getIntFloatWithoutPoint(force_insurance_range);
        business_insurance_discount_range_str = "调整范围0~" + DataUtil.getIntFloatWithoutPoint(business_insurance_range);
        drive_accident_insurance_discount_range_str = "调整范围0~" + DataUtil.getIntFloatWithoutPoint(jiaYiXian_insurance_range);

        tv_force_insurance_discount.setText(force_insurance_discount_str);
        tv_business_insurance_discount.setText(business_insurance_discount_str);
        tv_drive_accident_insurance_discount.setText(drive_accident_insurance_discount_str);

        tv_force_insurance_discount_range.setText(force_insurance_discount_range_str);
        tv_business_insurance_discount_range.setText(business_insurance_discount_range_str);
        tv_drive_accident_insurance_discount_range.setText(drive_accident_insurance_discount_range_str);

        int force_insurance_discount_value, business_insurance_discount_value, drive_accident_insurance_value;
        // The field shows 100 minus the user's discount. A user discount of 85 shows 15, and 85.5
        // shows 14 after truncation.
        force_insurance_discount_value = (int) (100 - force_insurance_discount);
        business_insurance_discount_value = (int) (100 - business_insurance_discount);
        drive_accident_insurance_value = 100 - drive_accident_insurance_discount;

        String force_insurance_discount_value_str, business_insurance_discount_value_str, drive_accident_insurance_value_str;
        // A negative value, from a user discount above 100, leaves the field empty rather than
        // showing a minus sign.
        force_insurance_discount_value_str = force_insurance_discount_value >= 0 ? String.valueOf(force_insurance_discount_value) : "";
        business_insurance_discount_value_str = business_insurance_discount_value >= 0 ? String.valueOf(business_insurance_discount_value) : "";
        drive_accident_insurance_value_str = drive_accident_insurance_value >= 0 ? String.valueOf(drive_accident_insurance_value) : "";

        et_force_insurance_commission_value.setText(force_insurance_discount_value_str);
        et_business_insurance_commission_value.setText(business_insurance_discount_value_str);
        et_drive_accident_insurance_commission_value.setText(drive_accident_insurance_value_str);

        // The cursor is moved to the end of the prefilled text. The length comes from the same
        // string that was just set, so the selection never runs past the text.
        et_force_insurance_commission_value.setSelection(force_insurance_discount_value_str.length());
        et_business_insurance_commission_value.setSelection(business_insurance_discount_value_str.length());
        et_drive_accident_insurance_commission_value.setSelection(drive_accident_insurance_value_str.length());
        // The watchers are added after the prefill, so the initial setText calls do not rewrite
        // the discount labels.
        et_force_insurance_commission_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    String value = s.toString();
                    int input = Integer.parseInt(value);
                    String discount_str = "";
                    // Input may go from 0 up to the shop-derived range. With a shop discount of
                    // 10, 0 to 90 is allowed.
                    if (input >= 0 && input <= force_insurance_range) {
                        // The label is the complement of the input. An input of 15 reads "（85折）".
                        int temp = 100 - input;
                        // A complement of 100 (input 0) or 0 (input 100, only reachable when the
                        // shop discount is 0) shows "无折扣" instead of a fold count.
                        if (temp > 0 && temp < 100) {
                            discount_str = "（" + temp + "折）";
                        } else {
                            discount_str = "无折扣";
                        }
                        tv_force_insurance_discount.setText(discount_str);
                    } else {
                        // Emptying the field fires this watcher again with empty text, which
                        // clears the label through the else branch.
                        et_force_insurance_commission_value.setText("");
                    }
                } else {
                    tv_force_insurance_discount.setText("");
                }
            }
        });

        et_business_insurance_commission_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    String value = s.toString();
                    int input = Integer.parseInt(value);
                    String discount_str = "";
                    // Same rule as the force-insurance watcher, bounded by the business range.
                    if (input >= 0 && input <= business_insurance_range) {
                        int temp = 100 - input;
                        if (temp > 0 && temp < 100) {
                            discount_str = "（" + temp + "折）";
                        } else {
                            discount_str = "无折扣";
                        }
                        tv_business_insurance_discount.setText(discount_str);
                    } else {
                        et_business_insurance_commission_value.setText("");
                    }
                } else {
                    tv_business_insurance_discount.setText("");
                }
            }
        });

        et_drive_accident_insurance_commission_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    String value = s.toString();
                    int input = Integer.parseInt(value);
                    String discount_str = "";
                    // Same rule as the force-insurance watcher, bounded by the drive-accident
                    // range.
                    if (input >= 0 && input <= jiaYiXian_insurance_range) {
                        int temp = 100 - input;
                        if (temp > 0 && temp < 100) {
                            discount_str = "（" + temp + "折）";
                        } else {
                            discount_str = "无折扣";
                        }
                        tv_drive_accident_insurance_discount.setText(discount_str);
                    } else {
                        et_drive_accident_insurance_commission_value.setText("");
                    }
                } else {
                    tv_drive_accident_insurance_discount.setText("");
                }
            }
        });
        dialog.findViewById(R.id.cbt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.cbt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String force_discount_str = et_force_insurance_commission_value.getText().toString().trim();
                String business_discount_str = et_business_insurance_commission_value.getText().toString().trim();
                String drive_discount_str = et_drive_accident_insurance_commission_value.getText().toString().trim();

                // Each entry is turned back into a discount as 100 - input, so 15 becomes 85. -1
                // marks a blank field.
                int force_discount_int = StringUtils.isBlank(force_discount_str) ? -1 : 100 - Integer.parseInt(force_discount_str);
                int business_discount_int = StringUtils.isBlank(business_discount_str) ? -1 : 100 - Integer.parseInt(business_discount_str);
                int drive_discount_int = StringUtils.isBlank(drive_discount_str) ? -1 : 100 - Integer.parseInt(drive_discount_str);
                // Force and business values are always required. The dialog stays open when either
                // is blank.
                if (force_discount_int == -1) {
                    ToastUtil.showShort(context, "请输入交强险优惠比例");
                    return;
                }
                if (business_discount_int == -1) {
                    ToastUtil.showShort(context, "请输入商业险优惠比例");
                    return;
                }
                // The drive-accident value is only required when its row is shown. Otherwise a
                // blank field is passed on as -1.
                if (drive_discount_int == -1 && jiayixian_flag > 0) {
                    ToastUtil.showShort(context, "请输入商业险优惠比例");
                    return;
                }
                // The callback is optional. The dialog closes after validation passes whether or
                // not one was given.
                if (callback != null) {
                    // The array order is force, business, drive accident, and the receiver must
                    // read it in that order.
                    callback.onResult(new Integer[]{force_discount_int, business_discount_int, drive_discount_int});
                }
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = Utils.getScreenWidth(context) * 8 / 10;
        return dialog;
    }

    /**
     * Builds a full-width date-range filter dialog pinned to the top of the screen. requestCode is
     * passed through so the caller can tell this calendar result apart from others.
     */
    public static Dialog dateFilterDialog(Context context, final int requestCode) {
        View view = View.inflate(context, R.layout.dialog_begin_end_filter, null);
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        final TextView cbt_date_value = window.findViewById(R.id.cbt_date_value);

        // Dismissing the dialog clears the chosen date text, so a reopened dialog starts blank.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cbt_date_value.setText("");
            }
        });
        cbt_date_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The calendar is opened only from a BaseActivity. From any other context, the
                // click does nothing.
                if (context instanceof BaseActivity) {
                    BaseActivity baseActivity = ((BaseActivity) context);
                    HashMap<String, Object> params = new HashMap<>();
                    // Both bounds are sent as 0 when the calendar is opened.
                    params.put("startTime", 0);
                    params.put("endTime", 0);
                    baseActivity.openActivityForResult(CalendarRangeSelectorActivity.class, params, requestCode);
                }
            }
        });
        return dialog;
    }

    /**
     * Description: 实现dialog功能
     */

    /**
     * 输入可显示最大最小次数
     * @param context 上下文
     * @param dialogHelperBean 数据实体类
     * @param callback 回调接口
     * @return dialog
     */
    public static Dialog portraitBusinessDialog(Context context, DialogHelperBean dialogHelperBean, CommonCallback callback) {
        View contentView = View.inflate(context, R.layout.dialog_portrait_time_range_layout, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(contentView);
        final EditText et_editor_1 = dialog.findViewById(R.id.et_editor_1);
        final EditText et_editor_2 = dialog.findViewById(R.id.et_editor_2);
        final TextView tvSubtitle = dialog.findViewById(R.id.tv_subtitle);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_before1 = dialog.findViewById(R.id.tv_before1);
        TextView tv_before2 = dialog.findViewById(R.id.tv_before2);
        TextView tv_after = dialog.findViewById(R.id.tv_after);
        View ll_editor_1_parent = dialog.findViewById(R.id.ll_editor_1_parent);
        View ll_editor_2_parent = dialog.findViewById(R.id.ll_editor_2_parent);
        //设置属性
        tv_title.setText(dialogHelperBean.getTitle());
        tv_before1.setText(dialogHelperBean.getMessage());
        tv_before2.setText(dialogHelperBean.getMessage1());
        tv_after.setText(dialogHelperBean.getMessage2());

        // This moves the cursor to the end of any text the layout pre-fills, before the dialog is
        // shown.
        Editable text = et_editor_1.getText();
        int length = 0;
        if(text != null)
            length = text.length();
        int length2 = 0;
        Editable text2 = et_editor_2.getText();
        if(text2 != null)
            length2 = text2.length();
        et_editor_1.setSelection(length);
        et_editor_2.setSelection(length2);
        // The width is overridden only for positive lengths; 0 or less keeps the layout's width.
        // The parent's layout params must be LinearLayout params for the cast.
        if(dialogHelperBean.getLength1() > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_editor_1_parent.getLayoutParams();
            layoutParams.width = dialogHelperBean.getLength1();
        }
        if(dialogHelperBean.getLength2() > 0) {
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ll_editor_2_parent.getLayoutParams();
            layoutParams2.width = dialogHelperBean.getLength2();
        }
        //设置副标题
        tvSubtitle.setVisibility(dialogHelperBean.isShowSubtitle() ? View.VISIBLE : View.GONE);
        tvSubtitle.setText(dialogHelperBean.getSubTitle());
        dialog.findViewById(R.id.cbt_cancel).setOnClickListener(view -> {
            DialogResult dialogResult = new DialogResult();
            dialogResult.setCancel(true);
            dialog.dismiss();
            if(callback != null) {
                callback.onCallback(dialogResult);
            }
        });
        // Confirm runs the callback before dismissing, and no result is sent when the callback is
        // null. Cancel dismisses first and then sends a result with only the cancel flag set.
        dialog.findViewById(R.id.cbt_confirm).setOnClickListener(view -> {
            String digitValue1 = et_editor_1.getText().toString().trim();
            String digitValue2 = et_editor_2.getText().toString().trim();
            // The same first-field text is delivered twice, as floatKey1 and as integerKey1; the
            // second field goes only to integerKey2.
            float num1 = StringUtils.isNotBlank(digitValue1) ? Float.parseFloat(digitValue1) : -1;
            boolean isNotBlank = StringUtils.isNotBlank(digitValue1);
            // A blank first field gives -1 in both the float and the int key, so callers can tell
            // "not entered" from a typed 0.
            int intNum1 = isNotBlank ? Integer.parseInt(digitValue1) : -1;
            int num2 = StringUtils.isNotBlank(digitValue2) ? Integer.parseInt(digitValue2) : -1;
            if(callback != null) {
                DialogResult dialogResult = new DialogResult();
                dialogResult.setFloatKey1(num1);
                dialogResult.setIntegerKey1(intNum1);
                dialogResult.setIntegerKey2(num2);
                callback.onCallback(dialogResult);
            }
            dialog.dismiss();
        });

        dialog.setOnShowListener(dialogInterface -> et_editor_1.requestFocus());

        // The context must be an Activity, because this listener casts it to hide the soft
        // keyboard when the dialog closes, whichever button closed it.
        dialog.setOnDismissListener(dialogInterface -> Utils.hideSystemSoftInput((Activity) context, et_editor_1));

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is 80% of the screen width, e.g. 1080 px gives 864 px; the integer division
        // truncates.
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        return dialog;
    }

    public static Dialog portraitRangeDialog(Context context, int operationCode, String title, String desc, CommonCallback callback) {
        View contentView = View.inflate(context, R.layout.dialog_input_time_range_layout, null);
        final Dialog dialog = new Dialog(context,R.style.DialogWait);
        dialog.setContentView(contentView);
        final EditText et_editor_1 = dialog.findViewById(R.id.et_editor_1);
        final EditText et_editor_2 = dialog.findViewById(R.id.et_editor_2);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_middle_desc = dialog.findViewById(R.id.tv_middle_desc);
        tv_middle_desc.setText(desc);
        View ivArrow = dialog.findViewById(R.id.iv_arrow);
        // Operation code 3 shows the comparison arrow and the 天/次 hints. Any other code treats the
        // two fields as a min/max range.
        ivArrow.setVisibility(operationCode == 3 ? View.VISIBLE : View.GONE);
        et_editor_1.setHint(operationCode == 3 ? "天" : "最小");
        et_editor_2.setHint(operationCode == 3 ? "次" : "最大");
        String[] compareArr = new String[]{"大于", "小于"};
        // This one result object is shared by the picker and the confirm button, so integerKey3
        // keeps the last choice across confirm attempts.
        final DialogResult dialogResult = new DialogResult();
        // integerKey3 starts as 1 for 大于 and 2 for 小于. Any other desc leaves DialogResult's
        // default.
        if(operationCode == 3){
            if("大于".equals(desc))
                dialogResult.setIntegerKey3(1);
            else if("小于".equals(desc))
                dialogResult.setIntegerKey3(2);
            tv_middle_desc.setOnClickListener(view -> {
                Dialog singleSeleteDialog = DialogUtil.singleSeleteDialog(context, "选择", compareArr, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        // The position maps onto compareArr's order: 0 (大于) gives 1, anything else
                        // gives 2.
                        dialogResult.setIntegerKey3(position ==0 ? 1 :2);
                        tv_middle_desc.setText(compareArr[position]);
                    }
                });
                singleSeleteDialog.show();
            });
            // Tapping the arrow behaves exactly like tapping the comparison text.
            ivArrow.setOnClickListener(view -> tv_middle_desc.performClick());
        }

        dialog.findViewById(R.id.cbt_cancel).setOnClickListener(view -> {
            dialog.dismiss();
            DialogResult cancelResult = new DialogResult();
            cancelResult.setCancel(true);
            if(callback != null) {
                callback.onCallback(cancelResult);
            }
        });

        dialog.findViewById(R.id.cbt_confirm).setOnClickListener(view -> {
            String digitValue1 = et_editor_1.getText().toString().trim();
            String digitValue2 = et_editor_2.getText().toString().trim();
            int num1 = StringUtils.isBlank(digitValue1) ? -1 : Integer.parseInt(digitValue1);
            int num2 = StringUtils.isBlank(digitValue2) ? -1 : Integer.parseInt(digitValue2);
            if(operationCode == 3) {
                num1 = StringUtils.isBlank(digitValue1) ? -1 : Integer.parseInt(digitValue1);
                num2 = StringUtils.isBlank(digitValue2) ? -1 : Integer.parseInt(digitValue2);
                // With 小于 chosen, the count must be positive; a blank count (-1) is also rejected
                // and the dialog stays open.
                if(dialogResult.getIntegerKey3() == 2 && num2 <= 0) {
                    ToastUtil.showShort(context, "进店频率不能小于0次");
                    return;
                }
            } else if(num1 != -1 && num2 != -1 && num2 <= num1) {
                ToastUtil.showShort(context, "最大值需大于最小值");
                return;
            }
            // These keys are set only after validation passes, so a rejected confirm never reaches
            // the callback.
            dialogResult.setIntegerKey1(num1);
            dialogResult.setIntegerKey2(num2);
            if(callback != null) {
                callback.onCallback(dialogResult);
            }
            dialog.dismiss();
        });

        // Focus goes to the first field once the window is shown, so the keyboard requested by
        // SOFT_INPUT_STATE_VISIBLE opens there. Both cursors move to the end of their text.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                et_editor_1.requestFocus();
                Editable text = et_editor_1.getText();
                int length = 0;
                if(text != null)
                    length = text.length();
                int length2 = 0;
                Editable text2 = et_editor_2.getText();
                if(text2 != null)
                    length2 = text2.length();
                et_editor_1.setSelection(length);
                et_editor_2.setSelection(length2);
            }
        });

        dialog.setOnDismissListener(dialogInterface -> Utils.hideSystemSoftInput((Activity) context, et_editor_1));

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        return dialog;
    }

    /**
     * 输入数字dialog
     * @param context 上下文
     * @param title 标题
     * @param hintValue 输入框提示
     * @param callback 回调接口
     * @return dialog
     */
    public static Dialog portraitInputNumDialog(Context context, String title, String hintValue, CommonCallback callback) {
        View contentView = View.inflate(context, R.layout.dialog_input_range_num_layout, null);
        final Dialog dialog = new Dialog(context,R.style.DialogWait);
        dialog.setContentView(contentView);
        final EditText et_editor_1 = dialog.findViewById(R.id.et_editor_1);
        // Only the digits 0-9 can be typed, so no sign or decimal point reaches parseInt.
        et_editor_1.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        et_editor_1.setHint(hintValue);
        tv_title.setText(title);
        final DialogResult dialogResult = new DialogResult();
        dialog.findViewById(R.id.cbt_cancel).setOnClickListener(view -> {
            dialog.dismiss();
            DialogResult cancelResult = new DialogResult();
            cancelResult.setCancel(true);
            if(callback != null) {
                callback.onCallback(cancelResult);
            }
        });

        dialog.findViewById(R.id.cbt_confirm).setOnClickListener(view -> {
            String digitValue = et_editor_1.getText().toString().trim();
            int num1 = StringUtils.isBlank(digitValue) ? -1 : Integer.parseInt(digitValue);
            // A blank field (-1) and 0 are both rejected here, so the callback only ever gets a
            // positive day count.
            if(num1 <= 0) {
                ToastUtil.showShort(context, "天数必须大于零");
                return;
            }
            dialogResult.setIntegerKey1(num1);
            if(callback != null) {
                callback.onCallback(dialogResult);
            }
            dialog.dismiss();
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                et_editor_1.requestFocus();
                Editable text = et_editor_1.getText();
                int length = text == null ? 0 : text.length();
                et_editor_1.setSelection(length);
            }
        });

        dialog.setOnDismissListener(dialogInterface -> Utils.hideSystemSoftInput((Activity) context, et_editor_1));

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        return dialog;
    }

    public static Dialog protocolDialog(Context context) {
        View contentView = View.inflate(context, R.layout.dialog_privicy_protocol_instroce, null);
        // Unlike the input dialogs, this one uses the default dialog theme rather than DialogWait.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(contentView);
        // Neither the back key nor a tap outside closes this dialog, so it stays up until code
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        tv_title.setText("温馨提示");
        MultipleEventTextView mtvText = dialog.findViewById(R.id.mtv_text);
        String str_protocol_part1 = context.getResources().getString(R.string.str_protocol_part1);
        String str_protocol_part2 = context.getResources().getString(R.string.str_protocol_part2);
        String str_protocol_part3 = context.getResources().getString(R.string.str_protocol_part3);
        String str_protocol_part4 = context.getResources().getString(R.string.str_protocol_part4);
        MultipleEventTextView.SpanInfo spanInfo1 = new MultipleEventTextView.SpanInfo(str_protocol_part1, R.color.col_303133, false, true);
        MultipleEventTextView.SpanInfo spanInfo2 = new MultipleEventTextView.SpanInfo(str_protocol_part2, R.color.col_06c15a, true, true);
        MultipleEventTextView.SpanInfo spanInfo3 = new MultipleEventTextView.SpanInfo("和", R.color.col_303133, false, false);
        MultipleEventTextView.SpanInfo spanInfo4 = new MultipleEventTextView.SpanInfo(str_protocol_part3, R.color.col_06c15a, true, true);
        MultipleEventTextView.SpanInfo spanInfo5 = new MultipleEventTextView.SpanInfo(str_protocol_part4, R.color.col_303133, false, true);
        // The scrolling movement method lets long protocol text scroll inside the view.
        mtvText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // A transparent highlight stops tapped spans from showing a coloured background.
        mtvText.setHighlightColor(Color.TRANSPARENT);
        mtvText.bindText(spanInfo1, spanInfo2, spanInfo3, spanInfo4, spanInfo5);
        // Index 3 opens the in-app web page for 《隐私政策》. Every other index opens
        // PlatformPolicyAgreementActivity.
        mtvText.setClickListener(index -> {
            if(index == 3){
                Intent intent = new Intent(context, MimiProtocolActivity.class);
                intent.putExtra("name", "《隐私政策》");
                intent.putExtra("url", Constants.WX_HOST + "/wx/shop_pages/use_agreement_2");
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, PlatformPolicyAgreementActivity.class);
                context.startActivity(intent);
            }
        });

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        return dialog;
    }

    /**
     * 营销意向弹框
     */
    public static Dialog businessIntentDialog(Context context, UserAuto userAuto, ShopFollowBusinessSettingItem shopFollowBusinessSettingItem){
        // The dialog is returned unshown. The caller must call show().
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        final DialogBusinessFollowBinding binding = ViewBindingUtil.generateViewBinding(DialogBusinessFollowBinding.class, context);
        dialog.setContentView(binding.getRoot());
        binding.tvTitle.setText(shopFollowBusinessSettingItem.getName());
        String growingIOContent = "";
        int businessType = 4; // 0续保业务 1保养业务 2轮胎业务 3年检业务 4自定义
        // Each alias sets the radio labels, the hidden rows and the analytics event name. Any
        // alias not listed here is treated as a custom business.
        switch (shopFollowBusinessSettingItem.getAlias()){
            case "maintain_business":
                //保养
                businessType = 1;
                binding.tvIntent.setText(context.getResources().getString(R.string.str_business_customer_type));
                binding.rbKeyFollow.setText("潜力客户");
                binding.rbKeepFollow.setText("已成单");
                binding.rbFinishFollow.setText("不做跟进");
                // INVISIBLE keeps the stop button's space in the radio row while hiding it. The
                // intent mapping for these aliases has no stop code.
                binding.rbStopFollow.setVisibility(View.INVISIBLE);
                // Each visibility change is mirrored to VdsAgent right after it, so the analytics
                // SDK sees the same view state. Keep the two calls paired.
                VdsAgent.onSetViewVisibility(binding.rbStopFollow, View.INVISIBLE);
                growingIOContent = "Maintenance_of_use";
                break;
            case "tyre_business":
                //轮胎
                businessType = 2;
                binding.tvIntent.setText(context.getResources().getString(R.string.str_business_customer_type));
                binding.rbKeyFollow.setText("潜力客户");
                binding.rbKeepFollow.setText("已成单");
                binding.rbFinishFollow.setText("不做跟进");
                binding.rbStopFollow.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(binding.rbStopFollow, View.INVISIBLE);
                growingIOContent = "Used_for_new_tires";
                break;
            case "annual_check":
                //年检
                businessType = 3;
                binding.llMileageInfo.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(binding.llMileageInfo, View.GONE);
                growingIOContent = "Yearly_check_using";
                break;
            case "renewal_vehicle":
                //续保
                businessType = 0;
                binding.tvInsuranceDeadlineTitle.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(binding.tvInsuranceDeadlineTitle, View.VISIBLE);
                binding.llCommercialInsuranceDeadline.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(binding.llCommercialInsuranceDeadline, View.VISIBLE);
                binding.llCompulsorInsuranceDeadline.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(binding.llCompulsorInsuranceDeadline, View.VISIBLE);
                binding.llInsuranceCompany.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(binding.llInsuranceCompany, View.VISIBLE);
                binding.tvReplenishInfoHint.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(binding.tvReplenishInfoHint, View.GONE);
                binding.cbfNextFollowTime.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(binding.cbfNextFollowTime, View.GONE);
                binding.tvNextDateHint.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(binding.tvNextDateHint, View.GONE);
                binding.llMileageInfo.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(binding.llMileageInfo, View.GONE);
                binding.tvHintMsg.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(binding.tvHintMsg, View.GONE);
                binding.tvNextDateNum.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(binding.tvNextDateNum, View.GONE);
                growingIOContent = "Used_car_insurance";
                break;
            default:
                //自定义
                businessType = 4;
                binding.tvIntent.setText(context.getResources().getString(R.string.str_business_customer_type));
                binding.rbKeyFollow.setText("潜力客户");
                binding.rbKeepFollow.setText("已成单");
                binding.rbFinishFollow.setText("不做跟进");
                binding.rbStopFollow.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(binding.rbStopFollow, View.INVISIBLE);
                binding.llMileageInfo.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(binding.llMileageInfo, View.GONE);
                growingIOContent = "Custom_use";
                break;
        }
        // One holder, shared by the picker callbacks and the confirm handler. Its sec is set only
        // when a valid future time is picked. It stays 0 otherwise, which the confirm handler
        // treats as "nothing picked this session".
        Created created = new Created();

        // Only renewal (0) gets the insurance-deadline handlers. Every other type, including
        // unknown aliases that fell to 4, shares the next-follow-time picker.
        switch (businessType){
            case 0:
                //续保逻辑
                binding.llCommercialInsuranceDeadline.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (userAuto.getEdit_business_date().equals("1")){
                            // The picker spans tomorrow to 730 days from now and starts on
                            // tomorrow. Opening it requires the vehicle's edit_business_date flag
                            // to be exactly "1".
                            final Dialog dlg = timeSelectorDialog(context,"选择日期",
                                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,System.currentTimeMillis() + 2 * 365 * AlarmManager.INTERVAL_DAY,
                                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,new DataCallBack() {
                                        @Override
                                        public void onSuccess(Object obj) {
                                            Calendar calendar = (Calendar)obj;
                                            String result = DateUtil.interceptDateStrPhp(calendar.getTimeInMillis()/1000,"yyyy年MM月dd日");
                                            long currentTime = System.currentTimeMillis()/1000;
                                            long insuranceExpiredTime = calendar.getTimeInMillis()/1000;
                                            // Only a date strictly after now and less than 455
                                            // days ahead is accepted (455 * 86400 = 39,312,000
                                            // seconds). The picker itself offers up to 2 * 365
                                            // days, so picks between those limits get the toast
                                            // and leave the text unchanged.
                                            if (insuranceExpiredTime > currentTime && insuranceExpiredTime < (currentTime + 455 * 24 * 60 * 60)){
                                                binding.tvCommercialInsuranceTimeValue.setText(result);
                                            }else {
                                                ToastUtil.showShort(context,"请选择合理时间");
                                            }
                                        }
                                        @Override
                                        public void onFailure(int code, String msg) {
                                        }
                                    });
                            dlg.show();
                            VdsAgent.showDialog(dlg);
                        }else {
                            ToastUtil.showShort(context,"商业险到期日不可编辑");
                        }
                    }
                });
                binding.llCompulsorInsuranceDeadline.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (userAuto.getEdit_force_date().equals("1")){
                            final Dialog dlg = timeSelectorDialog(context,"选择日期",
                                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,System.currentTimeMillis() + 2 * 365 * AlarmManager.INTERVAL_DAY,
                                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,new DataCallBack() {
                                        @Override
                                        public void onSuccess(Object obj) {
                                            Calendar calendar = (Calendar)obj;
                                            String result = DateUtil.interceptDateStrPhp(calendar.getTimeInMillis()/1000,"yyyy年MM月dd日");
                                            long currentTime = System.currentTimeMillis()/1000;
                                            long insuranceExpiredTime = calendar.getTimeInMillis()/1000;
                                            // This uses the same 455-day acceptance window as the
                                            // commercial deadline, in seconds: after now and
                                            // before now + 39,312,000.
                                            if (insuranceExpiredTime > currentTime && insuranceExpiredTime < (currentTime + 455 * 24 * 60 * 60)){
                                                binding.tvCompulsorInsuranceTimeValue.setText(result);
                                            }else {
                                                ToastUtil.showShort(context,"请选择合理时间");
                                            }
                                        }
                                        @Override
                                        public void onFailure(int code, String msg) {
                                        }
                                    });
                            dlg.show();
                            VdsAgent.showDialog(dlg);
                        }else {
                            ToastUtil.showShort(context,"交强险到期日不可编辑");
                        }
                    }
                });
                //投保公司选择
                final ArrayList<String> titlesCompanyType = new ArrayList<>();
                titlesCompanyType.add("本市人保");
                titlesCompanyType.add("非本市人保（异地人保）");
                titlesCompanyType.add("非本市人保（平安）");
                titlesCompanyType.add("非本市人保（太平洋）");
                titlesCompanyType.add("非本市人保（未知保司）");
                binding.llInsuranceCompany.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The company is editable if either deadline is editable.
                        if (userAuto.getEdit_force_date().equals("1") || userAuto.getEdit_business_date().equals("1")){
                            // "-" is the placeholder for an unset deadline. A company can be
                            // chosen only once at least one of the two deadlines has a value.
                            if (binding.tvCompulsorInsuranceTimeValue.getText().toString().equals("-") && binding.tvCommercialInsuranceTimeValue.getText().toString().equals("-")){
                                ToastUtil.showShort(context,"请先选择投保时间");
                            }else {
                                Dialog wheelDialog = DialogUtil.bottomListSelectDialog(context, titlesCompanyType, new DialogUtil.PositionCallBack() {
                                    @Override
                                    public void onChoice(int position) {
                                        // Each position maps to the same index in
                                        // titlesCompanyType, so the list order is both the display
                                        // order and the saved text. Positions outside 0 to 4
                                        // change nothing.
                                        switch (position){
                                            case 0:
                                                binding.tvInsuranceCompany.setText(titlesCompanyType.get(0));
                                                break;
                                            case 1:
                                                binding.tvInsuranceCompany.setText(titlesCompanyType.get(1));
                                                break;
                                            case 2:
                                                binding.tvInsuranceCompany.setText(titlesCompanyType.get(2));
                                                break;
                                            case 3:
                                                binding.tvInsuranceCompany.setText(titlesCompanyType.get(3));
                                                break;
                                            case 4:
                                                binding.tvInsuranceCompany.setText(titlesCompanyType.get(4));
                                                break;
                                        }
                                    }
                                });
                                wheelDialog.show();
                                VdsAgent.showDialog(wheelDialog);
                            }
                        }else {
                            ToastUtil.showShort(context,"投保公司不可编辑");
                        }
                    }
                });
                // This runs while the dialog is built, with false. The confirm handler calls it
                // again with true in place of sending next_business_time.
                postExpiredTime(context, userAuto, false, binding);
                break;
            default:
                binding.cbfNextFollowTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        final Dialog timeDialog;
                        if (shopFollowBusinessSettingItem.getAlias().equals("annual_check")) {
                            timeDialog = timeSelectorDialogYearAndMonthAndLastDay(context, "选择时间", System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, System.currentTimeMillis() + 2 * 365 * AlarmManager.INTERVAL_DAY,
                                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, new DataCallBack() {
                                        @Override
                                        public void onSuccess(Object obj) {
                                            Calendar calendar = (Calendar) obj;
                                            // Annual check picks only a year and month. The stored
                                            // time, the yyyy-MM label and the future check all use
                                            // DateUtil.getMaxDateTimestamp of the pick, not the
                                            // raw calendar time.
                                            long se = DateUtil.getMaxDateTimestamp(calendar.getTimeInMillis());
                                            String result = DateUtil.interceptDateStrPhp(se / 1000, "yyyy-MM");
                                            if (DateUtil.getMaxDateTimestamp(calendar.getTimeInMillis()) > System.currentTimeMillis()) {
                                                binding.tvTimeValue.setText(result);
                                                binding.tvNextDateNum.setVisibility(View.VISIBLE);
                                                VdsAgent.onSetViewVisibility(binding.tvNextDateNum, View.VISIBLE);
                                                binding.tvNextDateHint.setVisibility(View.VISIBLE);
                                                VdsAgent.onSetViewVisibility(binding.tvNextDateHint, View.VISIBLE);
                                                binding.tvNextDateNum.setText(DateUtil.getDaysFromNowDesc(DateUtil.getDaysFromNow(DateUtil.getMaxDateTimestamp(calendar.getTimeInMillis()) / 1000)));
                                                // The reminder window runs from remind_start_day
                                                // days before the next time to remind_end_day days
                                                // after it. For example, a next time of 1 June with
                                                // start 7 and end 3 gives 05月25日至06月04日.
                                                binding.tvNextDateHint.setText("系统将在" + DateUtil.interceptDateStrPhp((DateUtil.getMaxDateTimestamp(calendar.getTimeInMillis()) / 1000) - shopFollowBusinessSettingItem.getRemind_start_day() * 24 * 60 * 60, "MM月dd日") + "至" + DateUtil.interceptDateStrPhp(DateUtil.getMaxDateTimestamp(calendar.getTimeInMillis()) / 1000 + shopFollowBusinessSettingItem.getRemind_end_day() * 24 * 60 * 60, "MM月dd日") + "进行提醒");
                                                created.setSec(DateUtil.getMaxDateTimestamp(calendar.getTimeInMillis()) / 1000);
                                            } else {
                                                ToastUtil.showShort(context, "只允许今日之后的时间");
                                            }
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {
                                        }
                                    });
                        } else {
                            timeDialog = timeSelectorDialog(context, "选择时间", System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, System.currentTimeMillis() + 2 * 365 * AlarmManager.INTERVAL_DAY,
                                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, new DataCallBack() {
                                        @Override
                                        public void onSuccess(Object obj) {
                                            Calendar calendar = (Calendar) obj;
                                            long se = calendar.getTimeInMillis() / 1000;
                                            String result = DateUtil.interceptDateStrPhp(se, "yyyy-MM-dd");
                                            if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
                                                binding.tvTimeValue.setText(result);
                                                binding.tvNextDateNum.setVisibility(View.VISIBLE);
                                                VdsAgent.onSetViewVisibility(binding.tvNextDateNum, View.VISIBLE);
                                                binding.tvNextDateHint.setVisibility(View.VISIBLE);
                                                VdsAgent.onSetViewVisibility(binding.tvNextDateHint, View.VISIBLE);
                                                binding.tvNextDateNum.setText(DateUtil.getDaysFromNowDesc((int) DateUtil.getDayNumFromNow(calendar.getTimeInMillis() / 1000)));
                                                // This is the same reminder window as the
                                                // annual-check branch, but it is based on the exact
                                                // picked day.
                                                binding.tvNextDateHint.setText("系统将在" + DateUtil.interceptDateStrPhp(calendar.getTimeInMillis() / 1000 - shopFollowBusinessSettingItem.getRemind_start_day() * 24 * 60 * 60, "MM月dd日") + "至" + DateUtil.interceptDateStrPhp(calendar.getTimeInMillis() / 1000 + shopFollowBusinessSettingItem.getRemind_end_day() * 24 * 60 * 60, "MM月dd日") + "进行提醒");
                                                created.setSec(calendar.getTimeInMillis() / 1000);
                                            } else {
                                                ToastUtil.showShort(context, "只允许今日之后的时间");
                                            }
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {
                                        }
                                    });
                        }
                        timeDialog.show();
                        VdsAgent.showDialog(timeDialog);
                    }
                });
                // A missing next time, or one with sec 0, counts as unset. The value is cleared,
                // and the hint and day count are hidden until a date is picked.
                if (shopFollowBusinessSettingItem.getNext_business_time() != null && shopFollowBusinessSettingItem.getNext_business_time().getSec() > 0L) {
                    if(shopFollowBusinessSettingItem.getAlias().equals("annual_check")) {
                        binding.tvTimeValue.setText(DateUtil.interceptDateStrPhp(shopFollowBusinessSettingItem.getNext_business_time().getSec(),"yyyy-MM"));
                    }else {
                        binding.tvTimeValue.setText(DateUtil.interceptDateStrPhp(shopFollowBusinessSettingItem.getNext_business_time().getSec(),"yyyy-MM-dd"));
                    }
                    // This shows the saved next time and its reminder window when the dialog
                    // opens. The window uses the same start and end offsets as after a new pick.
                    binding.tvNextDateHint.setText("系统将在" + DateUtil.interceptDateStrPhp(shopFollowBusinessSettingItem.getNext_business_time().getSec() - shopFollowBusinessSettingItem.getRemind_start_day() * 24 * 60 * 60, "MM月dd日") + "至" + DateUtil.interceptDateStrPhp(shopFollowBusinessSettingItem.getNext_business_time().getSec() + shopFollowBusinessSettingItem.getRemind_end_day() * 24 * 60 * 60, "MM月dd日") + "进行提醒");
                    binding.tvNextDateNum.setText(DateUtil.getDaysFromNowDesc((int) DateUtil.getDayNumFromNow(shopFollowBusinessSettingItem.getNext_business_time().getSec()) ));
                }else {
                    binding.tvTimeValue.setText("");
                    binding.tvNextDateHint.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(binding.tvNextDateHint, View.GONE);
                    binding.tvNextDateNum.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(binding.tvNextDateNum, View.GONE);
                }
                // The previous mileage line is shown only for maintenance and tyre. It needs a
                // positive mileage and a recorded mileage time.
                if (businessType == 1 || businessType == 2){
                    if (userAuto != null && userAuto.getMileage() > 0 && userAuto.getMileage_time() != null){
                        binding.tvLastTimeMileage.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(binding.tvLastTimeMileage, View.VISIBLE);
                        binding.tvLastTimeMileage.setText("上次里程" + userAuto.getMileage() + " （" + DateUtil.interceptDateStrPhp(userAuto.getMileage_time().getSec(), "yyyy-MM-dd") + "）");
                    }else {
                        binding.tvLastTimeMileage.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(binding.tvLastTimeMileage, View.GONE);
                    }
                }
                break;
        }

        if (shopFollowBusinessSettingItem.getIntent() != null){
            if (shopFollowBusinessSettingItem.getAlias().equals("renewal_vehicle") || shopFollowBusinessSettingItem.getAlias().equals("annual_check")){
                // The stored intent code means different things per alias. For renewal_vehicle and
                // annual_check, 1 is keep-follow, 2 is key-follow, 3 is finish and 4 is stop. This
                // mapping must stay in step with the save switch in the confirm handler, or a
                // saved choice reloads as a different button.
                switch (shopFollowBusinessSettingItem.getIntent()){
                    case 1:
                        binding.mrgIntentGroup.check(R.id.rb_keep_follow);
                        break;
                    case 2:
                        binding.mrgIntentGroup.check(R.id.rb_key_follow);
                        break;
                    case 3:
                        binding.mrgIntentGroup.check(R.id.rb_finish_follow);
                        break;
                    case 4:
                        binding.mrgIntentGroup.check(R.id.rb_stop_follow);
                        break;
                }
            }else {
                // For every other alias, 1 is key-follow, 3 is keep-follow and 4 is finish. Code 2
                // is never written for these aliases, and the stop button is hidden, so any other
                // stored value leaves the group unchecked.
                switch (shopFollowBusinessSettingItem.getIntent()){
                    case 1:
                        binding.mrgIntentGroup.check(R.id.rb_key_follow);
                        break;
                    case 3:
                        binding.mrgIntentGroup.check(R.id.rb_keep_follow);
                        break;
                    case 4:
                        binding.mrgIntentGroup.check(R.id.rb_finish_follow);
                        break;
                }
            }
        }

        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        // These are effectively-final copies for the anonymous listener, because businessType and
        // growingIOContent are reassigned in the switch above.
        int finalBusinessType = businessType;
        String finalGrowingIOContent = growingIOContent;
        binding.btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // -1 means no radio button is checked. The prompt wording follows the same alias
                // split as the radio labels.
                if (binding.mrgIntentGroup.getCheckedRadioButtonId() == -1) {
                    String str = shopFollowBusinessSettingItem.getAlias().equals("renewal_vehicle") || shopFollowBusinessSettingItem.getAlias().equals("annual_check") ? "请选择跟进意向" : "请选择客户分类";
                    ToastUtil.showShort(context, str);
                    return;
                }
                // Without both ids the request cannot be built, so the dialog closes without
                // sending anything.
                if (context == null || userAuto == null || userAuto.get_id() == null || shopFollowBusinessSettingItem == null || shopFollowBusinessSettingItem.get_id() == null) {
                    dialog.dismiss();
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("user_auto_id", userAuto.get_id());
                params.put("shop_follow_business_id", shopFollowBusinessSettingItem.get_id());
                if (finalBusinessType != 0) {
                    // A blank time field means no next_business_time is sent.
                    if (StringUtils.isNotBlank(binding.tvTimeValue.getText().toString())) {
                        // A sec above 0 means the picker set a time in this session. Otherwise the
                        // previously saved next time is reused, so reopening and confirming does
                        // not clear it. If both are empty, 0 is sent.
                        if (created.getSec() > 0) {
                            //等于控件值
                        } else {
                            if (shopFollowBusinessSettingItem.getNext_business_time() != null && shopFollowBusinessSettingItem.getNext_business_time().getSec() > 0) {
                                //等于最后一次下次跟进时间值
                                created.setSec(shopFollowBusinessSettingItem.getNext_business_time().getSec());
                            }
                        }
                        // The item now holds this same Created instance. The item is posted in
                        // TAG_CAR_BUSINESS_SETTING_CHANGE after a successful save.
                        shopFollowBusinessSettingItem.setNext_business_time(created);
                        params.put("next_business_time", created.getSec() + "");
                    }
                    // Mileage is sent only for maintenance and tyre. The text must parse as an
                    // int, and Integer.valueOf throws on anything else.
                    if (finalBusinessType == 1 || finalBusinessType == 2) {
                        if (StringUtils.isNotBlank(binding.etCurrMileage.getText().toString())) {
                            params.put("mileage", Integer.valueOf(binding.etCurrMileage.getText().toString()) + "");
                        }
                    }
                }else {
                    // Renewal sends no next time or mileage here. Its deadlines go through
                    // postExpiredTime instead.
                    postExpiredTime(context, userAuto, true, binding);
                }

                // This is the reverse of the intent mapping used when the dialog opens, split the
                // same way by alias. A stop selection only sends an intent for renewal_vehicle and
                // annual_check. For other aliases that button is invisible, and no intent key is
                // added.
                switch (binding.mrgIntentGroup.getCheckedRadioButtonId()){
                    case R.id.rb_keep_follow:
                        if (shopFollowBusinessSettingItem.getAlias().equals("renewal_vehicle") || shopFollowBusinessSettingItem.getAlias().equals("annual_check")){
                            shopFollowBusinessSettingItem.setIntent(1);
                            params.put("intent","1");
                        }else {
                            shopFollowBusinessSettingItem.setIntent(3);
                            params.put("intent","3");
                        }
                        break;
                    case R.id.rb_key_follow:
                        if (shopFollowBusinessSettingItem.getAlias().equals("renewal_vehicle") || shopFollowBusinessSettingItem.getAlias().equals("annual_check")){
                            shopFollowBusinessSettingItem.setIntent(2);
                            params.put("intent","2");
                        }else {
                            shopFollowBusinessSettingItem.setIntent(1);
                            params.put("intent","1");
                        }
                        break;
                    case R.id.rb_finish_follow:
                        if (shopFollowBusinessSettingItem.getAlias().equals("renewal_vehicle") || shopFollowBusinessSettingItem.getAlias().equals("annual_check")){
                            shopFollowBusinessSettingItem.setIntent(3);
                            params.put("intent","3");
                        }else {
                            shopFollowBusinessSettingItem.setIntent(4);
                            params.put("intent","4");
                        }
                        break;
                    case R.id.rb_stop_follow:
                        if (shopFollowBusinessSettingItem.getAlias().equals("renewal_vehicle") || shopFollowBusinessSettingItem.getAlias().equals("annual_check")){
                            shopFollowBusinessSettingItem.setIntent(4);
                            params.put("intent","4");
                        }
                        break;
                }
                DPUtils.requestGetCarFollowIntentEdit(context, params, new ArrayCallback<String>() {
                    @Override
                    public void onSuccess(List<String> objList, int totalPage, int totalCount, int currentPage) {
                        ToastUtil.showShort(context, "保存成功");
                        // The analytics event fires only after the server accepts the change.
                        if (StringUtils.isNotBlank(finalGrowingIOContent)){
                            GrowingUtils.getIntance().track(finalGrowingIOContent);
                        }
                        // After a successful save, the local vehicle copy takes the entered
                        // mileage, stamped with the current time in seconds.
                        if (StringUtils.isNotBlank(binding.etCurrMileage.getText().toString())) {
                            //更新本地车辆里程及里程时间
                            userAuto.setMileage(Integer.parseInt(binding.etCurrMileage.getText().toString()));
                            Created mileageCrated = new Created();
                            mileageCrated.setSec(System.currentTimeMillis() / 1000);
                            userAuto.setMileage_time(mileageCrated);
                            Variable.updateUserAuto(context, userAuto);
                        }
                        // The dialog closes only on success. On failure it stays open with its
                        // inputs, so the user can retry.
                        EventManager.post("TAG_CAR_BUSINESS_SETTING_CHANGE", shopFollowBusinessSettingItem);
                        dialog.dismiss();
                    }
                    @Override
                    public void onFailure(int errorType, String errorMsg) {
                        ToastUtil.showShort(context, "保存失败");
                    }
                });
            }
        });

        return dialog;
    }

    /**
     * This method has two modes. With needSave false, it writes the derived deadlines and company
     * into the binding's three views. With needSave true, it compares those views against freshly
     * derived values and posts the edited ones to the server. The strings written in display mode
     * are the baseline for that comparison, so both modes must derive them the same way.
     */
    private static void postExpiredTime(Context mContext, UserAuto item, boolean needSave, DialogBusinessFollowBinding binding) {

        // A blank company is shown as "-".
        String lastCompanyName = StringUtils.isNotBlank(item.getLast_company_name()) ? item.getLast_company_name() : "-";

        // The "未查询" value is mapped to the exact unknown-company label, so a later save matches
        // the "非本市人保（未知保司）" case below and sends code "-1".
        if (lastCompanyName.equals("未查询")) {
            lastCompanyName = "非本市人保（未知保司）";
        }


        Auto auto = item.getRelated_auto();
        String companyName;

        Insurance overdueInsurance = auto != null ? auto.getInsurance() : null;
        VehicleResult overdueVehicleResult = auto != null ? auto.getVehicle_result() : null;


        // With no related auto, every source date is an empty string.
        String registerYearDate = (auto != null) ? auto.getRegister_expire_date() : "";
        String oldInsYearDate = (overdueVehicleResult != null) ? overdueVehicleResult.getLast_business_start_date() : "";
        String insurancePurchaseTime = (auto != null) ? auto.getRegister_date() : "";

        //老商业险过期时间
        String oldCommercialInsuranceTime;

        //老交强险过期时间
        String oldCompulsoryInsuranceTime;
        // Without usable time data, both deadlines end up as "-" below.
        if (InsuranceUtil.checkHasTime(overdueInsurance, oldInsYearDate, registerYearDate)) {
            int status = InsuranceUtil.getInsuranceStatus(overdueInsurance, oldInsYearDate, registerYearDate);
            // The first argument selects the policy: 1 for commercial, 0 for compulsory, matching
            // the variables they fill.
            long commercialEndTs = InsuranceUtil.getExpiredTime(1, overdueInsurance, oldInsYearDate, registerYearDate);
            long compulsoryEndTs = InsuranceUtil.getExpiredTime(0, overdueInsurance, oldInsYearDate, registerYearDate);

            int statusCommercial = InsuranceUtil.correctInsuranceStatusInDetail(overdueInsurance, oldInsYearDate, registerYearDate, status, true);
            oldCommercialInsuranceTime = StringUtils.translateInsuranceExpiredDate(statusCommercial, commercialEndTs, insurancePurchaseTime, 44);
            int statusCompulsory = InsuranceUtil.correctInsuranceStatusInDetail(overdueInsurance, oldInsYearDate, registerYearDate, status, false);
            oldCompulsoryInsuranceTime = StringUtils.translateInsuranceExpiredDate(statusCompulsory, compulsoryEndTs, insurancePurchaseTime, 44);
        } else {
            oldCommercialInsuranceTime = "";
            oldCompulsoryInsuranceTime = "";
        }

        String overDueCommercialDeadline = StringUtils.isBlank(oldCommercialInsuranceTime) ? "-" : oldCommercialInsuranceTime;

        String overDueCompulsoryDeadline = StringUtils.isBlank(oldCompulsoryInsuranceTime) ? "-" : oldCompulsoryInsuranceTime;


        if (needSave) {
            HashMap<String, Object> expire_date = new HashMap<>();


            // This is true when any of the three views differs from the value derived from the
            // item. If nothing was edited, no request is made. If one view differs, every field
            // below that qualifies is sent, not just the edited one.
            Boolean b = !binding.tvCompulsorInsuranceTimeValue.getText().toString().equals(overDueCompulsoryDeadline) ||
                    !binding.tvCommercialInsuranceTimeValue.getText().toString().equals(overDueCommercialDeadline) ||
                    !binding.tvInsuranceCompany.getText().toString().equals(lastCompanyName);


            if (b) {


                if (!binding.tvCompulsorInsuranceTimeValue.getText().toString().equals("-")) {
                    // Only exact dates are sent: text containing "推测" (estimated) or lacking "日"
                    // is skipped. The conversion only swaps characters, so "X年Y月Z日" becomes
                    // "X-Y-Z" with no zero padding added.
                    if (!binding.tvCompulsorInsuranceTimeValue.getText().toString().contains("推测") &&
                            binding.tvCompulsorInsuranceTimeValue.getText().toString().contains("日")) {
                        expire_date.put("expire_data[force_expire_date]", binding.tvCompulsorInsuranceTimeValue.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""));
                    }

                }

                if (!binding.tvCommercialInsuranceTimeValue.getText().toString().equals("-")) {
                    if (!binding.tvCommercialInsuranceTimeValue.getText().toString().contains("推测") &&
                            binding.tvCommercialInsuranceTimeValue.getText().toString().contains("日")) {
                        expire_date.put("expire_data[business_expire_date]", binding.tvCommercialInsuranceTimeValue.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""));
                    }

                }

                // The company fields are sent only for labels containing "人保". Such a label that
                // matches no case sends an empty code and an empty isCityCustom.
                if (binding.tvInsuranceCompany.getText().toString().contains("人保")) {

                    String isCityCustom = "";
                    companyName = binding.tvInsuranceCompany.getText().toString();
                    // lastCompanyName is reused here as the company code sent to the server
                    switch (companyName) {


                        case "本市人保":
                            isCityCustom = "1";
                            lastCompanyName = "2";
                            break;
                        case "非本市人保（太平洋）":
                            isCityCustom = "0";
                            lastCompanyName = "1";
                            break;
                        case "非本市人保（平安）":
                            isCityCustom = "0";
                            lastCompanyName = "0";
                            break;
                        case "非本市人保（异地人保）":
                            isCityCustom = "0";
                            lastCompanyName = "2";
                            break;
                        case "非本市人保（未知保司）":
                            isCityCustom = "0";
                            lastCompanyName = "-1";
                            break;
                        default:
                            lastCompanyName = "";
                            break;


                    }

                    expire_date.put("expire_data[is_city_cumstom]", isCityCustom);
                    expire_date.put("expire_data[last_company]", lastCompanyName);

                }

                // An empty map means nothing qualified, so no request is made. This happens when
                // both dates are "-" or estimated and the company label lacks "人保".
                if (!expire_date.isEmpty()) {
                    DPUtils.setExpireDate(mContext, item.get_id(), expire_date, new DataCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            // Listeners refresh on this event, and it fires only after the server
                            // accepts the change.
                            EventBus.getDefault().post(new SaveUserInfoSuccessEvent(3, "", true));

                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            // On failure the views keep the user's edits, and only a toast is
                            // shown.
                            ToastUtil.showShort(mContext, "车险信息修改失败");
                        }
                    });
                }

            }

        } else {
            binding.tvCompulsorInsuranceTimeValue.setText(overDueCompulsoryDeadline);//交强险到期时间
            binding.tvCommercialInsuranceTimeValue.setText(overDueCommercialDeadline);//商业到期时间
            binding.tvInsuranceCompany.setText(lastCompanyName);//上年投保公司

        }

    }


    /**
     * 两个文字的标题的提示框
     */
    public static Dialog twoTextTipDialog(Context context, String title, String content, String contentTip, String okText, ConfirmCallBack confirmCallBack) {
        View dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog_two_text_tip, null);
        final Dialog twoTextTipDialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        twoTextTipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        twoTextTipDialog.setContentView(dialogContent);
        TextView tvTitle = dialogContent.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView tvContent = dialogContent.findViewById(R.id.tv_content);
        TextView tvContentTip = dialogContent.findViewById(R.id.tv_content_tip);
        tvContent.setText(content);
        tvContentTip.setText(contentTip);
        TextView btnOK = dialogContent.findViewById(R.id.btn_ok);
        btnOK.setText(okText);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics hook is reported before the click logic runs.
                VdsAgent.onClick(this, view);
                if (confirmCallBack != null) {
                    confirmCallBack.onOKClick();
                }
                twoTextTipDialog.dismiss();
            }
        });

        Window dialogWindow = twoTextTipDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);        //设置显示位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取对话框当前的参数值
        // The dialog is 88% of the screen width; on a 1080 px wide screen that gives (int) 950.4 =
        // 950 px.
        lp.width = (int) (Utils.getScreenWidth(context) * 8.8f / 10.0f); //设置宽度
        dialogWindow.setAttributes(lp);
        return twoTextTipDialog;
    }

    /**
     * 机器人自定义通知时间弹窗
     *
     * @param context  上下文对象
     * @param typeText 完整的文字字符串
     * @param day1     day1
     * @param day2     day2
     * @param day3     day3
     */
    public static Dialog robotNoticeTimeDialog(Context context, String typeText, String day1, String day2, String day3, CommonCallback callback) {
        View dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog_input_notice_time_layout, null);
        final Dialog robotNoticeTimeDialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        robotNoticeTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        robotNoticeTimeDialog.setContentView(dialogContent);
        TextView tvDay1Type = dialogContent.findViewById(R.id.tv_day1_type);
        TextView tvDay2Type = dialogContent.findViewById(R.id.tv_day2_type);
        TextView tvDay3Type = dialogContent.findViewById(R.id.tv_day3_type);
        tvDay1Type.setText(typeText);
        tvDay2Type.setText(typeText);
        tvDay3Type.setText(typeText);

        EditText et_editor_day1 = dialogContent.findViewById(R.id.et_editor_day1);//day1
        EditText et_editor_day2 = dialogContent.findViewById(R.id.et_editor_day2);//day2
        EditText et_editor_day3 = dialogContent.findViewById(R.id.et_editor_day3);//day3

        if (StringUtils.isNotBlank(day1)) {
            et_editor_day1.setText(day1);
        }
        if (StringUtils.isNotBlank(day2)) {
            et_editor_day2.setText(day2);
        }
        if (StringUtils.isNotBlank(day3)) {
            et_editor_day3.setText(day3);
        }

        et_editor_day1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Writing "180" fires this watcher again, but 180 is not above the limit, so it
                // stops there.
                if (StringUtils.isNotBlank(editable.toString())) {
                    if (Integer.parseInt(editable.toString()) > 180) {
                        et_editor_day1.setText("180");
                        ToastUtil.showShort(context, "最多180天");
                    }
                }

            }
        });

        et_editor_day2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isNotBlank(editable.toString())) {
                    if (Integer.parseInt(editable.toString()) > 180) {
                        et_editor_day2.setText("180");
                        ToastUtil.showShort(context, "最多180天");
                    }
                }

            }
        });

        et_editor_day3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isNotBlank(editable.toString())) {
                    if (Integer.parseInt(editable.toString()) > 180) {
                        et_editor_day3.setText("180");
                        ToastUtil.showShort(context, "最多180天");
                    }
                }

            }
        });

        TextView cbtConfirm = dialogContent.findViewById(R.id.cbt_confirm);
        cbtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                String day1 = et_editor_day1.getText().toString();
                String day2 = et_editor_day2.getText().toString();
                String day3 = et_editor_day3.getText().toString();
                // Only the first notice time is required. The other two may stay blank.
                if (StringUtils.isBlank(day1)) {
                    ToastUtil.showShort(context, "通知时间1需必填！");
                    return;
                }
                // Two blank optional fields are not counted as duplicates. day1 is already known
                // to be non-blank here, so comparing it with a blank field never matches.
                if (day1.equals(day2) || day1.equals(day3) || (day3.equals(day2) && (StringUtils.isNotBlank(day2) || StringUtils.isNotBlank(day2)))) {
                    ToastUtil.showShort(context, "通知时间不可重复！");
                    return;
                }
                if (callback != null) {
                    // The list follows field order and skips blanks, so it holds one to three
                    // values. With a null callback the dialog still closes.
                    List<Integer> dayList = new ArrayList<>();
                    if (StringUtils.isNotBlank(day1)) {
                        dayList.add(Integer.valueOf(day1));
                    }
                    if (StringUtils.isNotBlank(day2)) {
                        dayList.add(Integer.valueOf(day2));
                    }
                    if (StringUtils.isNotBlank(day3)) {
                        dayList.add(Integer.valueOf(day3));
                    }
                    callback.onCallback(dayList);
                }

                robotNoticeTimeDialog.dismiss();
            }
        });

        TextView cbtCancel = dialogContent.findViewById(R.id.cbt_cancel);
        cbtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Cancel only clears the inputs. It does not dismiss the dialog.
                et_editor_day1.setText("");
                et_editor_day2.setText("");
                et_editor_day3.setText("");
            }
        });


        Window dialogWindow = robotNoticeTimeDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);        //设置显示位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取对话框当前的参数值
        lp.width = (int) (Utils.getScreenWidth(context) * 8.8f / 10.0f); //设置宽度
        dialogWindow.setAttributes(lp);
        return robotNoticeTimeDialog;
    }

}
