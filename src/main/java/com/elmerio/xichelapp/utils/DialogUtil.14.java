package com.elmerio.xichelapp.utils;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.PhoneMarketingActivity;
import com.elmerio.xichelapp.adapter.AutoLabelAdapter;
import com.elmerio.xichelapp.adapter.ShopLabelAdapter;
import com.elmerio.xichelapp.adapter.WeiZhangAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.AutoLabel;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.Violation;
import com.elmerio.xichelapp.view.MultiRadioGroup;
import com.elmerio.xichelapp.view.TouchLinearLayout;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;

public class DialogUtil {


    /**
     * This builds and shows the dialog immediately. The button listeners are attached after show,
     * and each button dismisses the dialog after notifying the callback.
     */
    public static void commonDialog(Context context, String title, String content, String cancel, String ok, ConfirmDialog callback) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_layout, null);
        TextView tvTitle = view.findViewById(R.id.tv_dialog_common_title);
        TextView tvMsg = view.findViewById(R.id.tv_dialog_common_msg);
        Button btnCancel = view.findViewById(R.id.bt_dialog_cancel);
        Button btnOk = view.findViewById(R.id.bt_dialog_sure);
        View line = view.findViewById(R.id.v_line_vertical);

        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) tvTitle, View.GONE);
        } else {
            tvTitle.setText(title);
        }
        if (TextUtils.isEmpty(content)) {
            tvMsg.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) tvMsg, View.GONE);
        } else {
            tvMsg.setText(content);
        }
        // Any non-empty cancel label hides the vertical divider. The exact text "gone" also hides
        // the cancel button itself.
        if (!TextUtils.isEmpty(cancel)) {
            btnCancel.setText(cancel);
            if ("gone".equals(cancel)) {
                btnCancel.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility((View) btnCancel, View.GONE);
            }
            line.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(line, View.GONE);
        }

        if (!TextUtils.isEmpty(ok)) {
            btnOk.setText(ok);
        }
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Back dismisses the dialog, but touching outside does not. A back dismissal calls neither
        // callback method.
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The width is fixed at 257dp and converted to pixels for the current screen density.
            int width = Utils.dip2px(context, 257.0F);
            lp.width = width;
            dialogWindow.setAttributes(lp);
        }
        dialog.show();
        VdsAgent.showDialog(dialog);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The callback runs before dismiss, so it still sees the dialog showing. A null
                // callback just closes the dialog.
                if (callback != null) {
                    callback.onCancelClick();
                }
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callback != null) {
                    callback.onOKClick();
                }
                dialog.dismiss();
            }
        });
    }

    public static Dialog marketingPush(Context context, String waitDealCount, String todayCount) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_insurance_marketing_push_layout, null);
        TextView tvWaitDealCount = view.findViewById(R.id.tv_dialog_count_wait_deal);
        TextView tvTodayCount = view.findViewById(R.id.tv_dialog_count_of_customer);
        // A count of "0" or an empty count hides its line. The text is still formatted into the
        // hidden view.
        if ("0".equals(waitDealCount) || TextUtils.isEmpty(waitDealCount)) {
            tvWaitDealCount.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) tvWaitDealCount, View.GONE);
        }
        if ("0".equals(todayCount) || TextUtils.isEmpty(todayCount)) {
            tvTodayCount.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) tvTodayCount, View.GONE);
        }
        String stringWaitDeal = context.getResources().getString(R.string.str_phone_marketing_wait_today_tip);
        String stringToday = context.getResources().getString(R.string.str_phone_marketing_customer_today_tip);
        tvWaitDealCount.setText(String.format(stringWaitDeal, waitDealCount));
        tvTodayCount.setText(String.format(stringToday, todayCount));
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            int width = Utils.dip2px(context, 240.0F);
            int height = Utils.dip2px(context, 290.0F);
            lp.width = width;
            lp.height = height;
            dialogWindow.setAttributes(lp);
        }

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The empty-string prefix turns a null top activity into the text "null", so the
                // replace below cannot throw.
                String strTopActivityName = "" + Utils.getTopActivity(context);
                Intent intent = new Intent(context, PhoneMarketingActivity.class);
                String PKName = PhoneMarketingActivity.class.getPackage().getName();
                // The package prefix is stripped so that only the simple class name is compared.
                // SINGLE_TOP is used when the marketing screen is already on top; otherwise
                // NEW_TASK is set, which a non-Activity context requires to start an activity.
                if (PhoneMarketingActivity.class.getSimpleName().equals(strTopActivityName.replace(PKName + ".", ""))) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        return dialog;
    }


    /**
     * A request link carries the offer id twice, once in the path and once as price_request_id. A
     * result link puts a fixed 1 and the version in the path. Both need Variable.getShop() to be
     * non-null.
     */
    private static String getOfferShareLink(String offerID, boolean isRequest, int version) {
        String url = "";
        if (isRequest) {
            url = Constants.WX_HOST + Constants.WX_SHOW_PRICE_REQUEST + "/" + offerID +
                    "?city=" + 55 + "&is_share=" + 1 + "&is_mimi=" + 0 +
                    "&shop_id=" + Variable.getShop().get_id() + "&price_request_id=" + offerID;

        } else {
            url = Constants.WX_HOST + Constants.WX_SHOW_PRICE_RESULT + "/" + offerID +
                    "/" + 1 + "/" + version + "?city=" + 55 + "&is_mimi=" + 0 + "&is_share=" +
                    1 + "&shop_id=" + Variable.getShop().get_id();
        }
        return url;
    }

    /**
     * This maps the checked button to a status code: 1 to 4 for the follow-up states, 10 for
     * success and 100 for failure. It returns 0 when nothing recognised is checked.
     */
    private static int getMarketingStatus(MultiRadioGroup radioGroupMarketingResult) {
        int customerStatus = 0;
        switch (radioGroupMarketingResult.getCheckedRadioButtonId()) {
            case R.id.rb_marketing_wait_call:
                customerStatus = 1;
                break;
            case R.id.rb_marketing_wait_receive:
                customerStatus = 2;
                break;
            case R.id.rb_marketing_need_trace:
                customerStatus = 3;
                break;
            case R.id.rb_marketing_wait_recall:
                customerStatus = 4;
                break;
            case R.id.rb_marketing_success:
                customerStatus = 10;
                break;
            case R.id.rb_marketing_fail:
                customerStatus = 100;
                break;
            default:
                break;
        }
        return customerStatus;
    }


    public static Dialog selectWeiZhang(Context context, String title, ArrayList<Violation> violations, final PositionCallBack callBack) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View mainView = layoutInflater.inflate(R.layout.dialog_weizhang_select, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        // The no-title feature has to be requested before the content view is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mainView);

        TextView tv_title = mainView.findViewById(R.id.title);
        ListView lv = mainView.findViewById(R.id.keyListView);
        tv_title.setText(title);
        WeiZhangAdapter adapter = new WeiZhangAdapter(context, violations);
        lv.setAdapter(adapter);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        int width = Utils.getSecreenWidth(context);
        // The dialog takes 90% of the screen width, for example 972px on a 1080px screen.
        lp.width = (int) (0.9 * width);
        dialogWindow.setAttributes(lp);

        return dialog;
    }

    public interface PositionCallBack {
        void onChoice(int position);
    }

    public interface PositionAndTypeCallback {
        void onSelected(int type, int position);
    }

    public interface ConfirmDialog {
        void onOKClick();

        void onCancelClick();
    }

    /**
     * The type is handed back unchanged with the tapped position, so one callback can serve
     * several lists.
     */
    public static Dialog sampleListDialog(Context context, int type, String[] options, PositionAndTypeCallback callBack) {
        View listLayout = LayoutInflater.from(context).inflate(R.layout.sample_list_layout, null);
        ListView listSelect = listLayout.findViewById(R.id.lv_sample_list);
        View background = (View) listLayout.findViewById(R.id.v_pop_list_background);
        background.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(background, View.GONE);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.item_select_option_of_marketing, R.id.tv_item_text);
        adapter.clear();
        adapter.addAll(options);
        listSelect.setAdapter(adapter);
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(listLayout);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The list takes 60% of the screen width, for example 648px on a 1080px screen, with
            // its height wrapping its content.
            lp.width = (int) ((double) Utils.getScreenWidth(context) * 0.6);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        listSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                if (callBack != null) {
                    // The callback runs before dismiss; a null callback just closes the list.
                    callBack.onSelected(type, i);
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    // 快捷标签弹出框
    public static Dialog shortcutDialog(final Context context, final UserAuto userAuto, final DataCallBack callBack) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View mainView = layoutInflater.inflate(R.layout.dialog_shortcut, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or the
        // platform rejects the request.
        dialog.requestWindowFeature(1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(mainView);
        final GridView gv_auto_labels = (GridView) mainView.findViewById(R.id.gv_auto_labels);
        final ImageView giv_loading = (ImageView) mainView.findViewById(R.id.giv_loading);

        TouchLinearLayout layout_user_auto_info = mainView.findViewById(R.id.layout_user_auto_info);
        TouchLinearLayout layout_cash_trade = mainView.findViewById(R.id.layout_cash_trade);
        TouchLinearLayout layout_vehicle_departure = mainView.findViewById(R.id.layout_vehicle_departure);
        //用户车辆标签
        ShopLabel shopLabels = new ShopLabel();
        shopLabels.getAll(context, new DataCallBack() {

            @Override
            public void onSuccess(final Object object) {
                giv_loading.setVisibility(View.GONE);
                gv_auto_labels.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility((View) gv_auto_labels, View.VISIBLE);
                // This local list shadows the outer ShopLabel used only to start the load; from
                // here on it is the single list the adapter, the click logic and userAuto share.
                final ArrayList<ShopLabel> shopLabels = (ArrayList<ShopLabel>) object;
                final ArrayList<ShopLabel> labels = userAuto.getLabels();
                // This merges the user's labels into the shop list. Each one is marked selected
                // and replaces the shop entry with the same id, or is appended when no entry
                // matches. With shop labels A, B, C and user labels B, X, the result is A,
                // B(selected), C, X(selected).
                if (labels != null && !labels.isEmpty()) {
                    for (int i = 0; i < labels.size(); i++) {
                        labels.get(i).setSelected(true);
                        boolean update = false;
                        for (int j = 0; j < shopLabels.size(); j++) {
                            if (shopLabels.get(j).get_id().equals(labels.get(i).get_id())) {
                                shopLabels.set(j, labels.get(i));
                                update = true;
                                break;
                            }
                        }
                        if (!update) {
                            shopLabels.add(labels.get(i));
                        }
                    }
                }
                final ShopLabelAdapter adapter = new ShopLabelAdapter(context, shopLabels, gv_auto_labels);
                gv_auto_labels.setAdapter(adapter);
                gv_auto_labels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                        VdsAgent.onItemClick(this, parent, view, position, id);
                        ShopLabel shopLabel = null;
                        try {
                            shopLabel = (ShopLabel) adapter.getItem(position);
                        } catch (Exception e) {

                        }
                        // A null item, or an exception from getItem, is taken as the add-label
                        // entry. It opens the add dialog, appends the new label, and then selects
                        // it by calling this same listener again.
                        if (shopLabel == null) {
                            final Dialog addShopLabelDialog = addShopLabelDialog(context, new DataCallBack() {
                                @Override
                                public void onSuccess(Object object) {
                                    ShopLabel shopLabel = (ShopLabel) object;
                                    shopLabel.setSelected(false);
                                    shopLabels.add(shopLabel);
                                    // A null view marks this as a programmatic call. The new label
                                    // is then forced to selected instead of toggled, and the last
                                    // index points at the label just appended.
                                    gv_auto_labels.getOnItemClickListener().onItemClick(gv_auto_labels, null, shopLabels.size() - 1, 0);
                                }

                                @Override
                                public void onFailure(int code, String response) {

                                }
                            });
                            addShopLabelDialog.show();
                            VdsAgent.showDialog(addShopLabelDialog);
                            return;
                        }

                        // The cap of 5 applies only when turning a label on. Turning one off is
                        // always allowed, so the count is taken only on that path.
                        if (!shopLabels.get(position).isSelected()) {
                            int count = 0;
                            for (int i = 0; i < shopLabels.size(); i++) {
                                if (shopLabels.get(i).isSelected()) {
                                    count++;
                                }
                            }
                            if (count >= 5) {
                                ToastUtil.showShort(context, "最多选择5个标签");
                                if (view == null) {
                                    // On a programmatic call the appended label is not shown yet,
                                    // so the grid is refreshed even though the label stays
                                    // unselected.
                                    adapter.refresh(shopLabels);

                                }
                                return;
                            }
                        }
                        // Every label without a write time gets the current Unix time in seconds,
                        // for example 1700000000 rather than milliseconds.
                        for (int i = 0; i < shopLabels.size(); i++) {
                            if (shopLabels.get(i).getWrite_time() == null) {
                                shopLabels.get(i).setWrite_time(new Created());
                                shopLabels.get(i).getWrite_time().setSec(System.currentTimeMillis() / 1000);
                            }
                        }
                        if (view != null) {
                            shopLabels.get(position).setSelected(!shopLabels.get(position).isSelected());
                        } else {
                            shopLabels.get(position).setSelected(true);
                        }

                        adapter.refresh(shopLabels);
                        // The user's list becomes the whole shop list, unselected entries
                        // included. The dismiss listener later strips the unselected ones.
                        userAuto.setLabels(shopLabels);

                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("appid", Constants.appid);
                        params.put("user_auto_id", userAuto.get_id());

                        HashMap<String, String> bodyParams = new HashMap<String, String>();
                        for (int i = 0; i < shopLabels.size(); i++) {
                            if (shopLabels.get(i).isSelected()) {
                                // Keys are grouped per label id, for example shop_labels[ab][_id],
                                // shop_labels[ab][valid_status] and
                                // shop_labels[ab][valid_start_time]. Only selected labels are
                                // sent.
                                bodyParams.put("shop_labels[" + shopLabels.get(i).get_id() + "][_id]", shopLabels.get(i).get_id());
                                bodyParams.put("shop_labels[" + shopLabels.get(i).get_id() + "][valid_status]", shopLabels.get(i).getValid_status() + "");
                                // Every selected label is expected to carry a valid start time
                                // here.
                                bodyParams.put("shop_labels[" + shopLabels.get(i).get_id() + "][valid_start_time]", shopLabels.get(i).getValid_start_time().getSec() + "");
                            }
                        }
                        LogUtil.d("PPPP" + bodyParams.toString());
                        // No callback is passed, so the response is never examined, and the local
                        // selection stays as set above either way.
                        HttpUtils.post(context, Constants.API_SET_SHOP_LABELS, params, bodyParams, null);
                    }
                });
            }

            @Override
            public void onFailure(int code, String response) {

            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    // Removing shifts later elements left, so i steps back to look at the element
                    // that moved into slot i.
                    for (int i = 0; i < userAuto.getLabels().size(); i++) {
                        if (!userAuto.getLabels().get(i).isSelected()) {
                            userAuto.getLabels().remove(i);
                            i--;
                        }
                    }
                } catch (Exception e) {

                }
                if (callBack != null) {
                    callBack.onSuccess(userAuto);
                }
            }
        });
        //修改Dialog大小
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        int width = Utils.getScreenWidth(context);
        // Multiplying before dividing keeps integer precision. A 1080px screen gives 900px and a
        // 720px screen gives 600px.
        lp.width = 900 * width / 1080; // 宽度

        dialogWindow.setAttributes(lp);
        return dialog;
    }

    // 增加标签弹出框
    public static Dialog addShopLabelDialog(final Context context, final DataCallBack callBack) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View mainView = layoutInflater.inflate(R.layout.dialog_add_shop_label, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(mainView);

        final EditText et_label_name = (EditText) mainView.findViewById(R.id.et_label_name);
        Button btn_cancle = (Button) mainView.findViewById(R.id.btn_cancle);
        Button btn_ok = (Button) mainView.findViewById(R.id.btn_ok);
        final GridView gv_auto_labels = (GridView) mainView.findViewById(R.id.gv_auto_labels);

        final AutoLabel autoLabels = new AutoLabel();
        autoLabels.getAll(context, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                // This list shadows the outer AutoLabel used only to start the load. The click and
                // OK handlers both read this loaded list.
                final ArrayList<AutoLabel> autoLabels = (ArrayList<AutoLabel>) object;
                final AutoLabelAdapter adapter;
                if (autoLabels != null && !autoLabels.isEmpty()) {
                    // Every label starts unselected, so the user must pick an icon before OK
                    // passes.
                    for (int i = 0; i < autoLabels.size(); i++) {
                        autoLabels.get(i).setSelected(false);
                    }
                    adapter = new AutoLabelAdapter(context, autoLabels);
                    gv_auto_labels.setAdapter(adapter);
                } else {
                    adapter = new AutoLabelAdapter(context, autoLabels);
                    gv_auto_labels.setAdapter(adapter);
                }
                gv_auto_labels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        VdsAgent.onItemClick(this, parent, view, position, id);
                        // Icon selection is single-choice. Tapping an icon also copies its name
                        // into the field, and the user may still edit that name.
                        for (int i = 0; i < autoLabels.size(); i++) {
                            if (position == i) {
                                et_label_name.setText(autoLabels.get(i).getName());
                            }
                            autoLabels.get(i).setSelected(position == i);
                        }
                        adapter.refresh(autoLabels);
                    }
                });

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        String name = et_label_name.getText().toString();
                        // The name is checked before the icon, so a blank name is reported first
                        // even when no icon is chosen.
                        if (StringUtils.isBlank(name)) {
                            ToastUtil.showShort(context, "请输入标签名称");
                            return;
                        }
                        AutoLabel selectedAutoLabel = null;
                        for (int i = 0; i < autoLabels.size(); i++) {
                            if (autoLabels.get(i).isSelected()) {
                                selectedAutoLabel = autoLabels.get(i);
                                break;
                            }
                        }
                        if (selectedAutoLabel == null) {
                            ToastUtil.showShort(context, "请选择标签图标");
                            return;
                        }
                        final Dialog dialogWait = getWaitDialog(context, "添加中");
                        dialogWait.show();
                        VdsAgent.showDialog(dialogWait);
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("auto_label_id", selectedAutoLabel.get_id());
                        params.put("name", name);
                        params.put("appid", Constants.appid);
                        HttpUtils.get(context, Constants.API_ADD_SHOP_LABEL, params, new HttpRequestCallBack() {

                            @Override
                            public void onSuccess(Object object) {
                                try {
                                    JSONObject result = new JSONObject(object.toString());
                                    Gson gson = new Gson();
                                    ShopLabel shopLabel = gson.fromJson(result.getJSONObject("shop_label").toString(), ShopLabel.class);
                                    // The new label goes to the caller before either dialog
                                    // closes. On a parse failure only the wait dialog closes, so
                                    // the user can retry from the open form.
                                    callBack.onSuccess(shopLabel);
                                    dialogWait.dismiss();
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    dialogWait.dismiss();
                                    ToastUtil.showShort(context, "添加失败");
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int code, String response) {
                                // On a failed request only the wait dialog closes. The form stays
                                // open and the caller is not told.
                                dialogWait.dismiss();
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(int code, String response) {
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Cancel reports failure with code 0 and an empty message. callBack must be
                // non-null here, unlike the null checks in the other dialogs.
                callBack.onFailure(0, "");
                dialog.dismiss();
            }
        });

        //修改Dialog大小
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        int width = Utils.getScreenWidth(context);
        // A 1080px screen gives 800px and a 720px screen gives 533px, since integer division
        // truncates 533.3.
        lp.width = 800 * width / 1080; // 宽度
        dialogWindow.setAttributes(lp);
        return dialog;
    }

}
