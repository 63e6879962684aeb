/*
 * Shows a form for adding, editing or deleting one tally log entry, and reports a successful
 * change back through EventBus. newInstance packs a category type and an optional existing
 * TallyLog into the arguments, and onCreate reads them back. initView fills the form from that log
 * in edit mode (isEvent true), or with defaults in add mode. onStart reloads the category list
 * that the category dialog shows. save and deleteInfo set requestType before sending a request
 * with this fragment as the callback, so the shared onSuccess and handleTallyLog can tell which
 * request finished before they post an AccountEvent and close the activity.
 */
package com.elmerio.xichelapp.fragment3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.TallyCategory;
import com.elmerio.xichelapp.entity.TallyCategoryBean;
import com.elmerio.xichelapp.entity.TallyLog;
import com.elmerio.xichelapp.entity.TallyLogBean;
import com.elmerio.xichelapp.eventbus.AccountEvent;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.EditViewForPurchase;
import com.elmerio.xichelapp.view.InputMethodRelativeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_accounting)
public class AccountingFragment extends BaseLoadFragment implements HttpRequestCallBack, InputMethodRelativeLayout.OnSizeChangedListenner {

    @ViewInject(R.id.first_name)
    TextView firstName;
    @ViewInject(R.id.ll_first)
    LinearLayout llFirst;
    @ViewInject(R.id.second_name)
    TextView secondName;
    @ViewInject(R.id.second_value)
    TextView secondValue;
    @ViewInject(R.id.ll_second)
    LinearLayout llSecond;
    @ViewInject(R.id.three_name)
    TextView threeName;
    @ViewInject(R.id.three_value)
    TextView threeValue;
    @ViewInject(R.id.ll_three)
    LinearLayout llThree;
    @ViewInject(R.id.btn_cancle)
    TextView btnCancle;
    @ViewInject(R.id.btn_save)
    TextView btnSave;
    @ViewInject(R.id.remarks_name)
    TextView remarksName;
    @ViewInject(R.id.remarks_value)
    EditViewForPurchase remarksValue;
    @ViewInject(R.id.right_icon)
    AwsomeTextView rightIcon;
    @ViewInject(R.id.remarks)
    LinearLayout remarks;
    @ViewInject(R.id.ll_edit)
    LinearLayout ll_edit;
    @ViewInject(R.id.first_value)
    EditViewForPurchase price;
    @ViewInject(R.id.tv_price_mark)
    TextView tv_price_mark;
    @ViewInject(R.id.layout_bac)
    private InputMethodRelativeLayout layout_bac;

    @ViewInject(R.id.bottom)
    private View bottom;

    @ViewInject(R.id.center)
    LinearLayout center;
    /**
     * Category type from the arguments; getSort sends it as the "type" query parameter and
     * classification passes it to the category dialog.
     */
    private int type;
    /**
     * Categories filled by getSort and offered by classification; getSort only appends to it.
     */
    private List<TallyCategory> list = new ArrayList<>();
    /**
     * Selected date as epoch seconds in string form; initView and checkTime set it and getParam
     * sends it as "time".
     */
    private String time;
    /**
     * Chosen category; null in add mode until the user picks one, and getParam refuses to send
     * while it is null.
     */
    private TallyCategory bean;
    /**
     * True while editing an existing log; it switches cancel between delete and close, and save
     * between edit and add.
     */
    private boolean isEvent;
    /**
     * 0 = add, 1 = edit, 2 = delete; it must be set before each request because all three share
     * this fragment's onSuccess.
     */
    private int requestType;
    private TallyLog tallyLog = null;
    /**
     * Message 0 reruns initView on the main thread; handleTallyLog sends it after a successful
     * response.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                initView();
            }
        }
    };

    /**
     * data is null for a new entry, and that null is what puts initView into add mode.
     */
    public static AccountingFragment newInstance(int type, TallyLog data) {
        AccountingFragment accountingFragment = new AccountingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("data", data);
        accountingFragment.setArguments(bundle);
        return accountingFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            tallyLog = (TallyLog) bundle.getSerializable("data");
        }

        isEvent = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared first because getSort appends, so each return to the fragment would otherwise
        // repeat the categories.
        list.clear();
        getSort("/api/tallies/categories");

    }

    private void initView() {
        layout_bac.setOnSizeChangedListenner(this);
        btnCancle.setText("取消");
        btnSave.setText("保存");
        // Edit mode, prefilled from the existing log.
        if (tallyLog != null) {

            bean = tallyLog.getTally_category();
            isEvent = true;
            remarksValue.setText(tallyLog.getRemark());
            price.setText(DataUtil.getIntFloat(tallyLog.getAmount().floatValue()));
            price.setSelection(price.getText().length());
            secondValue.setText(tallyLog.getTally_category().getName());
            // The log time is stored in seconds, so it is multiplied by 1000 to get the
            // milliseconds that the formatter takes.
            threeValue.setText(DateUtil.interceptDateStr(tallyLog.getTime() * 1000L, "yyyy-MM-dd"));
            time = tallyLog.getTime() + "";
            btnCancle.setText("删除");
            // Save starts disabled in edit mode; a text change, a different date or a different
            // category enables it.
            btnSave.setBackground(getResources().getDrawable(R.drawable.bac_solid_gray_new));
            btnSave.setEnabled(false);
            btnSave.setClickable(false);
        } else {
            remarksValue.setText("");
            // "0.0" acts as a placeholder: getParam rejects it and the price click listener in
            // toggleSoftInput clears it.
            price.setText("0.0");
            secondValue.setText("");
            // Milliseconds divided by 1000 give whole seconds, e.g. 1700000000123 ms becomes
            // "1700000000"; the next line multiplies back to show the date.
            time = System.currentTimeMillis() / 1000 + "";
            threeValue.setText(DateUtil.interceptDateStr(Long.parseLong(time) * 1000, "yyyy-MM-dd"));
        }

        price.setUseSystemInput(true);
        // Any text change enables save, even one that types back the original value.
        price.setTextListener(new EditViewForPurchase.OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                btnSave.setEnabled(true);
                btnSave.setClickable(true);
                btnSave.setBackground(getResources().getDrawable(R.drawable.bac_solid_staff_btn));
            }
        });
        toggleSoftInput();

        // The remarks field wraps onto several lines instead of scrolling sideways.
        remarksValue.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        remarksValue.setSingleLine(false);
        remarksValue.setHorizontallyScrolling(false);

        remarksValue.setUseSystemInput(true);
        remarksValue.setTextListener(new EditViewForPurchase.OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                btnSave.setEnabled(true);
                btnSave.setClickable(true);
                btnSave.setBackground(getResources().getDrawable(R.drawable.bac_solid_staff_btn));
            }
        });
    }

    /**
     * In edit mode this only moves the cursor to the end of the amount. In add mode it focuses the
     * amount field and opens the keyboard in a posted runnable, so the call runs after the view is
     * laid out.
     */
    private void toggleSoftInput() {
        if (tallyLog != null) {
            price.setCursorVisible(true);
            price.setSelection(price.getText().length());
        } else {
            price.setCursorVisible(true);
            price.setFocusable(true);
            price.setFocusableInTouchMode(true);
            price.requestFocus();

            price.post(new Runnable() {
                @Override
                public void run() {
                    Utils.keyBoard(price, 1);
                }
            });

            price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The first tap on the "0.0" placeholder empties the field so the user types
                    // from a blank amount.
                    if (price.getText().toString().equals("0.0")) {
                        price.setText("");//设置输入内容
                        price.setSelection(price.getText().length());//调整光标位置在最后
                    }

                }
            });
        }
    }

    @Event(value = R.id.btn_cancle)
    private void cancle(View view) {
        // In edit mode the button only acts when it reads "删除", the label initView gives it.
        if (isEvent) {
            if (btnCancle.getText().equals("删除")) {
                getDialog(getContext(), "记账信息", "确定要删除吗？");
            }
        } else {
            getDialog(getContext(), "记账信息", "确定要取消吗？");
        }


    }

    /**
     * The OK handler reads isEvent when it is clicked: in edit mode it deletes the entry,
     * otherwise it hides the keyboard and closes the activity without saving.
     */
    private void getDialog(Context context, String title, String des) {
        DialogView.confirmDialog(getContext(), title, des, new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                if (isEvent) {
                    deleteInfo();
                } else {
                    Utils.hideSoftInput(price);
                    getActivity().finish();
                }
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * requestType 2 makes handleTallyLog treat the response as a deletion; the log's _id is the
     * only parameter.
     */
    private void deleteInfo() {
        HashMap<String, String> map = new HashMap<>();
        requestType = 2;
        map.put("_id", tallyLog.get_id());
        HttpUtils.get(getContext(), "/api/tallies/delete_log", map, this);
    }

    @Event(value = R.id.btn_save)
    private void save(View view) {
        if (isEvent) {
            requestType = 1;
            getParam("/api/tallies/edit_log", 1);
        } else {
            requestType = 0;
            getParam("/api/tallies/add_log", 0);
        }
    }

    @Event(value = R.id.three)
    private void checkTime(View view) {
        // The picker starts at the current time. After a pick, the label and time (in seconds) are
        // updated, and in edit mode save is enabled only if the formatted day differs from the
        // original log's day.
        Dialog dialog = DialogView.timeSelectorCurrentDialog(getContext(), "选择时间", System.currentTimeMillis(), System.currentTimeMillis(), System.currentTimeMillis(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                Calendar c = (Calendar) data;
                threeValue.setText(DateUtil.interceptDateStr(c.getTimeInMillis(), "yyyy-MM-dd"));
                time = c.getTimeInMillis() / 1000 + "";
                if (isEvent) {
                    if (!DateUtil.interceptDateStr(tallyLog.getTime() * 1000L, "yyyy-MM-dd").equals(threeValue.getText().toString().trim())) {
                        btnSave.setEnabled(true);
                        btnSave.setClickable(true);
                        btnSave.setBackground(getResources().getDrawable(R.drawable.bac_solid_staff_btn));
                    }
                }

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    @Event(value = R.id.second)
    private void classification(View view) {
        // Reset before the dialog opens, so if the dialog is closed without a pick, no category is
        // selected and getParam will ask for one.
        bean = null;
        Dialog dialog = DialogView.accountSort(getActivity(), list, null, secondValue, type, 0, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                bean = (TallyCategory) data;
                secondValue.setText(bean.getName());
                if (isEvent) {
                    // Categories are compared by name, not by id.
                    if (!tallyLog.getTally_category().getName().equals(bean.getName())) {
                        btnSave.setEnabled(true);
                        btnSave.setClickable(true);
                        btnSave.setBackground(getResources().getDrawable(R.drawable.bac_solid_staff_btn));
                    }
                }

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);

    }

    /**
     * Checks run in order: amount, then time, then category. The first check that fails shows a
     * toast and nothing is sent. e.g. amount "12.5", time "1700000000" and a chosen category give
     * body keys amount, remark, time and category_id. Add (type 0) posts with no query map; edit
     * (type 1) also sends the log's _id in the info map.
     */
    private void getParam(String url, int type) {
        HashMap<String, String> info = new HashMap<>();
        HashMap<String, Object> param = new HashMap<>();
        // Only a blank amount or the exact placeholder "0.0" is rejected; "0" or "0.00" pass this
        // check.
        if (!StringUtils.isBlank(price.getText().toString()) && !price.getText().toString().equals("0.0")) {
            param.put("amount", price.getText().toString());
            param.put("remark", remarksValue.getText().toString());
            if (!StringUtils.isBlank(time)) {
                param.put("time", time);
                LogUtil.i(time);
                switch (type) {
                    case 0:
                        if (bean == null) {
                            ToastUtil.showShort(getContext(), "请选择类别");
                            return;
                        }
                        param.put("category_id", bean.get_id().toString());
                        HttpUtils.post(getActivity(), url, null, param, this, "请稍后");
                        break;
                    case 1:
                        // Edit needs isEvent and a non-null tallyLog as well as a category;
                        // without tallyLog no request is sent and no message is shown.
                        if (isEvent) {
                            if (bean != null) {
                                param.put("category_id", bean.get_id().toString());
                                if (tallyLog != null) {
                                    info.put("_id", tallyLog.get_id());
                                    HttpUtils.post(getActivity(), url, info, param, this, "请稍后");
                                }
                            } else {
                                ToastUtil.showShort(getContext(), "请选择类别");
                            }
                        }

                        break;
                    default:
                        break;
                }

            } else {
                ToastUtil.showShort(getContext(), "请选择时间");
            }
        } else {
            ToastUtil.showShort(getContext(), "请输入记账金额");
        }
    }

    /**
     * Fetches non-deleted categories (is_delete=0) of this fragment's type. When rt is 1 it
     * appends them to list. A failure callback does nothing, and a parse error is only printed.
     */
    private void getSort(String path) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type + "");
        map.put("is_delete", "0");
        HttpUtils.get(getActivity(), path, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject response = new JSONObject(data.toString());
                    // The text is parsed as a JSONObject first, so a body that is not a JSON
                    // object throws JSONException and is caught below; Gson then maps the same
                    // text.
                    TallyCategoryBean beans = new Gson().fromJson(response.toString(), TallyCategoryBean.class);
                    if (beans.getRt() == 1) {
                        if (beans.getShop_categories().size() > 0) {
                            list.addAll(beans.getShop_categories());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Handles the add, edit and delete responses, because all three requests pass this fragment as
     * their callback.
     */
    @Override
    public void onSuccess(Object data) {
        try {
            JSONObject response = new JSONObject(data.toString());
            TallyLogBean bean = new Gson().fromJson(response.toString(), TallyLogBean.class);
            handleTallyLog(bean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        ToastUtil.showShort(getContext(), msg);
    }

    /**
     * When rt is 1, it queues an initView rerun, posts an AccountEvent and finishes the activity.
     * For a delete the event carries an empty TallyLog; for an add or edit it carries the returned
     * log. Any other rt shows "请重新保存" and leaves the form open.
     */
    private void handleTallyLog(TallyLogBean bean) {
        if (bean.getRt() == 1) {
            handler.sendEmptyMessage(0);
            // A delete is recognised only when both isEvent and requestType 2 are set.
            if (isEvent && requestType == 2) {
                EventBus.getDefault().post(new AccountEvent(new TallyLog()));
                getActivity().finish();
            } else {
                isEvent = requestType == 1 ? true : false;
                if (isEvent) {
                    EventBus.getDefault().post(new AccountEvent(bean.getTally_log()));
                    getActivity().finish();
                } else {
                    EventBus.getDefault().post(new AccountEvent(bean.getTally_log()));
                    getActivity().finish();
                }
            }
            Utils.hideSoftInput(price);
            isEvent = false;
        } else {
            ToastUtil.showShort(getContext(), "请重新保存");
        }
    }


    /**
     * Hides the bottom button bar while shown is true and restores it otherwise, so the bar is not
     * pushed up with the keyboard.
     */
    @Override
    public void onSizeChange(boolean shown, int w, int h) {
        if (shown) {
            bottom.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bottom, View.GONE);
        } else {
            bottom.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bottom, View.VISIBLE);
        }
    }
}
