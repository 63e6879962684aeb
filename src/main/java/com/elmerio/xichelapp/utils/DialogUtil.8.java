package com.elmerio.xichelapp.utils;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.InsuranceActivity;
import com.elmerio.xichelapp.adapter.AutoHisAdapter;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.ShortcutOfferDataAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.TouchLinearLayout;
import java.util.ArrayList;

import org.json.JSONArray;

public class DialogUtil {

    /**
     * onOKClick carries the chosen value, a province in the picker used here.
     */
    public interface InputCallBack {
        void onOKClick(String str);

        void onCancelClick();
    }


    /**
     * Builds, but does not show, a bottom sheet keyboard for entering a licence number. editText
     * holds the typed number and tv_auto_license mirrors it. tv_province is the caller's province
     * label. callbackdo, which may be null, receives the result strings. The shortcut panel needs
     * an InsuranceActivity context, and showhis turns on history search.
     */
    public static Dialog autoLicensekeyBoardDialog(final Context context, String defaultProvince, final EditText editText,
                                                   final TextView tv_province, boolean showhis,
                                                   OnObjectCallBack callbackdo) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_keyboard_auto_license, null);
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        final TextView tv_auto_license = dialog.findViewById(R.id.tv_auto_license);
        final TextView tv_auto_provice = dialog.findViewById(R.id.tv_auto_provice);
        // Only the dialog's province label starts at defaultProvince; the caller's tv_province is
        // changed only by a province pick or a shortcut.
        tv_auto_provice.setText(defaultProvince);

        //键盘按键
        TouchImageButton btn_gang = dialog.findViewById(R.id.btn_gang);
        TouchImageButton btn_ao = dialog.findViewById(R.id.btn_ao);
        TouchImageButton btn_xue = dialog.findViewById(R.id.btn_xue);
        TouchImageButton btn_jing = dialog.findViewById(R.id.btn_jing);
        TouchImageButton btn_ling = dialog.findViewById(R.id.btn_ling);
        TouchImageButton btn_o = dialog.findViewById(R.id.btn_o);
        TouchImageButton btn_1 = dialog.findViewById(R.id.btn_1);
        TouchImageButton btn_2 = dialog.findViewById(R.id.btn_2);
        TouchImageButton btn_3 = dialog.findViewById(R.id.btn_3);
        TouchImageButton btn_4 = dialog.findViewById(R.id.btn_4);
        TouchImageButton btn_5 = dialog.findViewById(R.id.btn_5);
        TouchImageButton btn_6 = dialog.findViewById(R.id.btn_6);
        TouchImageButton btn_7 = dialog.findViewById(R.id.btn_7);
        TouchImageButton btn_8 = dialog.findViewById(R.id.btn_8);
        TouchImageButton btn_9 = dialog.findViewById(R.id.btn_9);
        TouchImageButton btn_0 = dialog.findViewById(R.id.btn_0);
        TouchImageButton btn_q = dialog.findViewById(R.id.btn_q);
        TouchImageButton btn_w = dialog.findViewById(R.id.btn_w);
        TouchImageButton btn_e = dialog.findViewById(R.id.btn_e);
        TouchImageButton btn_r = dialog.findViewById(R.id.btn_r);
        TouchImageButton btn_t = dialog.findViewById(R.id.btn_t);
        TouchImageButton btn_y = dialog.findViewById(R.id.btn_y);
        TouchImageButton btn_u = dialog.findViewById(R.id.btn_u);
        TouchImageButton btn_p = dialog.findViewById(R.id.btn_p);
        TouchImageButton btn_a = dialog.findViewById(R.id.btn_a);
        TouchImageButton btn_s = dialog.findViewById(R.id.btn_s);
        TouchImageButton btn_d = dialog.findViewById(R.id.btn_d);
        TouchImageButton btn_f = dialog.findViewById(R.id.btn_f);
        TouchImageButton btn_g = dialog.findViewById(R.id.btn_g);
        TouchImageButton btn_h = dialog.findViewById(R.id.btn_h);
        TouchImageButton btn_j = dialog.findViewById(R.id.btn_j);
        TouchImageButton btn_k = dialog.findViewById(R.id.btn_k);
        TouchImageButton btn_l = dialog.findViewById(R.id.btn_l);
        TouchImageButton btn_z = dialog.findViewById(R.id.btn_z);
        TouchImageButton btn_x = dialog.findViewById(R.id.btn_x);
        TouchImageButton btn_c = dialog.findViewById(R.id.btn_c);
        TouchImageButton btn_v = dialog.findViewById(R.id.btn_v);
        TouchImageButton btn_b = dialog.findViewById(R.id.btn_b);
        TouchImageButton btn_n = dialog.findViewById(R.id.btn_n);
        TouchImageButton btn_m = dialog.findViewById(R.id.btn_m);
        TouchImageButton btn_finish = dialog.findViewById(R.id.btn_finish);
        TouchLinearLayout btn_delete = dialog.findViewById(R.id.btn_delete);

        LinearLayout layout_autolicense_his = dialog.findViewById(R.id.layout_autolicense_his);
        ListView lv_autolicense_his = dialog.findViewById(R.id.lv_autolicense_his);

        RelativeLayout layout_bac = dialog.findViewById(R.id.layout_bac);
        View tv_show_all = dialog.findViewById(R.id.tv_show_all);
        RecyclerView rv_shortcut_item_list = dialog.findViewById(R.id.rv_shortcut_item_list);
        View include_shortcut_view = dialog.findViewById(R.id.include_shortcut_view);

        layout_bac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        // Every key gets its own listener instance built with the same target field, mirror label
        // and default province.
        btn_gang.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_ao.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_xue.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_jing.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_ling.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_o.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_1.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_2.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_3.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_4.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_5.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_6.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_7.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_8.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_9.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_0.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_q.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_w.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_e.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_r.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_t.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_y.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_u.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_p.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_a.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_s.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_d.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_f.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_g.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_h.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_j.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_k.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_l.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_z.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_x.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_c.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_v.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_b.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_n.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_m.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));

        JSONArray autoJsonArray = MimiApplication.getCache().getAsJSONArray("shortcut_input_user_autos");
        // Computed once when the dialog is built and captured by later listeners. Cache changes
        // after that point do not reach this dialog.
        boolean isSupportShortcut = (context instanceof InsuranceActivity) && autoJsonArray != null && autoJsonArray.length() > 0;
        int shortcutVisibility = !isSupportShortcut ? View.GONE : View.VISIBLE;
        include_shortcut_view.setVisibility(shortcutVisibility);
        // Each visibility change and click here is paired with a VdsAgent call; keep the pairs
        // together when editing.
        VdsAgent.onSetViewVisibility(include_shortcut_view, shortcutVisibility);
        if (isSupportShortcut) {
            Gson gson = new Gson();
            // Gson builds the list from the cached JSON text; the click listener below reads this
            // same list.
            ArrayList<UserAuto> userAutos = gson.fromJson(autoJsonArray.toString(), new TypeToken<ArrayList<UserAuto>>() {
            }.getType());
            ShortcutOfferDataAdapter autoAdapter = new ShortcutOfferDataAdapter(context, userAutos, rv_shortcut_item_list, 6);
            rv_shortcut_item_list.setAdapter(autoAdapter);
            autoAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int viewType) {
                    // The position indexes userAutos directly, so the adapter must list the items
                    // in this same order.
                    UserAuto userAuto = userAutos.get(position);
                    AutoLicense auto_license = userAuto.getAuto_license();
                    // Entries without a licence are ignored and the dialog stays open.
                    if (auto_license != null) {
                        String province = auto_license.getProvince();
                        String number = auto_license.getNumber();
                        tv_province.setText(province);
                        editText.setText(number);
                        if (callbackdo != null) {
                            // Callback text for a picked shortcut is "shortcut_success@" followed
                            // by province and number. Finishing with the keys sends the bare
                            // province plus number instead.
                            callbackdo.onSuccess("shortcut_success@" + province + number);
                        }
                        dialog.dismiss();
                    }
                }
            });
            tv_show_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (callbackdo != null) {
                        // This fixed string asks the caller to show the full list; the dialog
                        // itself stays open.
                        callbackdo.onSuccess("shortcut@show_all_promotion_autos");
                    }
                }
            });
        }

        // With showhis false the adapter stays null, and controlAutoHistory then always keeps the
        // history list hidden.
        final AutoHisAdapter autoHisAdapter;
        if (showhis) {
            autoHisAdapter = new AutoHisAdapter(context, "", new ArrayList<>());
            lv_autolicense_his.setAdapter(autoHisAdapter);
        } else {
            autoHisAdapter = null;
        }
        View.OnClickListener onClickTextListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A new province updates both the caller's tv_province and this dialog's label. It
                // then reruns the history lookup, because the search key includes the province.
                Dialog provinceDialog = DialogUtil.provinceDialog(context, new InputCallBack() {
                    @Override
                    public void onOKClick(String province) {
                        tv_province.setText(province);
                        tv_auto_provice.setText(province);
                        controlAutoHistory(tv_auto_provice, tv_auto_license, layout_autolicense_his, autoHisAdapter, isSupportShortcut, include_shortcut_view);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                provinceDialog.show();
                VdsAgent.showDialog(provinceDialog);
            }
        };
        tv_auto_provice.setOnClickListener(onClickTextListener);

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                try {
                    int selectionStart = editText.getSelectionStart();
                    // Deletes the one character before the cursor. At the start of the text the
                    // range becomes (-1, 0), which throws, and the catch turns the press into a
                    // no-op. With a range selected, only the character just before its start is
                    // removed.
                    editText.getText().delete(selectionStart - 1, selectionStart);
                    // tv_auto_license mirrors editText. Setting it fires the TextWatcher below,
                    // which refreshes the history.
                    tv_auto_license.setText(editText.getText().toString());
                } catch (Exception e) {

                }
            }
        });
        btn_delete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                editText.setText("");
                tv_auto_license.setText(editText.getText().toString());
                // Returning false leaves the long press unconsumed, so a click may still follow on
                // release; the delete handler then finds the text empty and does nothing.
                return false;
            }
        });

        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String trim = tv_auto_license.getText().toString().trim();
                // Accepts only a non-blank number of at least 6 characters after trimming. For
                // example, "AB123" (5) is rejected and "AB1234" passes. The callback gets province
                // and number joined with no separator.
                if (StringUtils.isBlank(trim) || trim.length() < 6) {
                    ToastUtil.showShort(context, "请输入正确的车牌号");
                } else {
                    if (callbackdo != null) {
                        callbackdo.onSuccess(tv_auto_provice.getText().toString() + trim);
                    }
                    dialog.dismiss();
                }
            }
        });
        tv_auto_license.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isBlank(tv_auto_license.getText().toString())) {

                }
                // Every change to the shown number reruns the history lookup, one search per key
                // press once the number reaches 2 characters.
                controlAutoHistory(tv_auto_provice, tv_auto_license, layout_autolicense_his, autoHisAdapter, isSupportShortcut, include_shortcut_view);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lv_autolicense_his.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The list is only visible after a non-empty search, which needs a non-null
                // adapter. Each item is cast to Auto and its licence is read without a null check.
                Auto auto = (Auto) autoHisAdapter.getItem(position);
                AutoLicense auto_license = auto.getAuto_license();
                String province = auto_license.getProvince();
                String number = auto_license.getNumber();
                // Only the number is written back; tv_province keeps its current text. The
                // callback fires only inside InsuranceActivity, though the dialog closes in every
                // case.
                editText.setText(auto.getAuto_license().getNumber());
                if (callbackdo != null && context instanceof InsuranceActivity) {
                    callbackdo.onSuccess("shortcut_success@" + province + number);
                }
                dialog.dismiss();
            }
        });

        // Pins the dialog to the bottom edge and stretches it to the full screen width.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Utils.getSecreenWidth(context);
        window.setAttributes(lp);

        return dialog;
    }

    /**
     * Keeps the history list and the shortcut panel from showing at once. Numbers shorter than 2
     * characters, or a missing adapter, hide the history at once. For example, "A" hides it while
     * "A1" starts a search. In that early-return case the shortcut panel is shown again if it is
     * supported.
     */
    private static void controlAutoHistory(final TextView tv_auto_provice, final TextView tv_auto_license,
                                           final LinearLayout layout_autolicense_his, final AutoHisAdapter autoHisAdapter,
                                           final boolean isSupportShortcut, final View include_shortcut_view) {
        String trim = tv_auto_provice.getText().toString().trim();
        final String number = tv_auto_license.getText().toString().trim();
        if (number.length() < 2 || autoHisAdapter == null) {
            layout_autolicense_his.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_autolicense_his, View.GONE);
            if (isSupportShortcut) {
                include_shortcut_view.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(include_shortcut_view, View.VISIBLE);
            }
            return;
        }
        final String province = trim;
        Auto auto = new Auto();
        // The search key is province plus number with no separator, so changing either one needs a
        // new lookup. The result arrives in the callback, not before this method returns.
        auto.searchAutoByLicense(province + number, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                ArrayList<Auto> list = new ArrayList<>();
                // A null result counts as an empty list, so it hides the history just like no
                // matches.
                if (object != null) {
                    list = (ArrayList<Auto>) object;
                }
                if (list.isEmpty()) {
                    layout_autolicense_his.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(layout_autolicense_his, View.GONE);
                } else {
                    layout_autolicense_his.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layout_autolicense_his, View.VISIBLE);
                    autoHisAdapter.refresh(province + number, list);
                }
                // The shortcut panel shows only when the search found nothing, so it and the
                // history list never appear together.
                boolean showShortcutView = isSupportShortcut && list.isEmpty();
                int shortcutVisibility = !showShortcutView ? View.GONE : View.VISIBLE;
                include_shortcut_view.setVisibility(shortcutVisibility);
                VdsAgent.onSetViewVisibility(include_shortcut_view, shortcutVisibility);
            }

            // On failure both panels keep whatever visibility they had before.
            @Override
            public void onFailed(String msg) {

            }
        });
    }

}
