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
        View v = (View)  view.findViewById(R.id.view);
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
        View v = (View)  view.findViewById(R.id.view);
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

}
