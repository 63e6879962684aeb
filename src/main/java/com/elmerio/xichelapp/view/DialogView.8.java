package com.elmerio.xichelapp.view;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.QuestionnairesWebActivity;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.CouponListAdapter2;
import com.elmerio.xichelapp.adapter3.CouponMulitListAdapter;
import com.elmerio.xichelapp.adapter3.UserSelAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.callback.DataReceiverCallBack;
import com.elmerio.xichelapp.callback.OnPositionSelectedCallback;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.DialogHelperBean;
import com.elmerio.xichelapp.entity.OrderMsg;
import com.elmerio.xichelapp.entity.Rules;
import com.elmerio.xichelapp.entity.ShopMissionAward;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogView {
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
            String s = shopMissionAward.getMonth().substring(shopMissionAward.getMonth().length() - 2, shopMissionAward.getMonth().length());
            int t = Integer.valueOf(s);
            tv_des.setText("已完成" + tems[t - 1] + "月办卡任务");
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
        lp.width = -1;
        lp.height = -2;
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
            layoutParams.width = (int) Utils.getScreenWidth(context);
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
                    boolean b = false;
                    for (int i = 0; i < orderMsgs.size(); i++) {
                        b = coupon._canUse(coupon.getPromotion_type(), orderMsgs.get(i));
                        if (b) {
                            orderMsgs.get(i)._selectCoupon(coupon);
                            break;
                        }
                    }
                    if (!b) {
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

        ArrayList<Rules.RulesBean> rules = (ArrayList<Rules.RulesBean>) Variable.getShop().getCheck_rules().getRules();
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
}
