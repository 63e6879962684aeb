/*
 * Manages a shop's gas recharge rebate card: a switch turns the shop's part in the rebate
 * promotion on or off through a GET request, and shows or hides the editing area. On each resume,
 * initDate reads the stored switch state and the card, fetches the businesses, and marks those the
 * card already holds. ViewInject then fills the remark, the numbered policy text and the list,
 * which the inner adapter shows and edits in place. flkSave posts the selected businesses and the
 * remark, stores the returned cards and leaves. The saveClick flag decides whether leaving asks
 * for confirmation first.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.ListViewInScrollView;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlkManagerActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private ScrollView sc_flk;
    private ListViewInScrollView lv_flklist;
    private EditText ed_flkexplain;
    private Button btn_flksave;
    private TextView tv_flkrule;


    private RelativeLayout rl_flk;
    /**
     * Policy lines from the system setting; ViewInject reads only the first three entries.
     */
    private String[] gasRechargePolicy;
    private Shop_card shopCard;
    private AwsomeTextView back;
    private SwitchButton btn_flkcheck;
    private TextView title;
    /**
     * Businesses shown in the list; null until the data callback in initDate succeeds, which
     * flkSave checks before building a request.
     */
    private ArrayList<Business> businesses;
    private MyAdapter Adapter;
    private Dialog dialogwait;
    private Context mContext;
    /**
     * When true, onBackPressed finishes at once; when false it asks for confirmation.
     * btnCheckedChange sets it from the switch, and a successful save sets it to true.
     */
    private boolean saveClick = false;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flk_manager);
        mContext = this;
        initView();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the switch, card and list are reloaded each time the screen
        // comes back into view.
        initDate();
        super.onResume();
    }

    private void initView() {
        rl_flk = (RelativeLayout) findViewById(R.id.flk_rl);
        back = (AwsomeTextView) findViewById(R.id.imageView1);
        sc_flk = (ScrollView) findViewById(R.id.flk_sc);
        title = (TextView) findViewById(R.id.tv_title);
        btn_flkcheck = (SwitchButton) findViewById(R.id.flk_all_check);
        lv_flklist = (ListViewInScrollView) findViewById(R.id.flk_list);
        ed_flkexplain = (EditText) findViewById(R.id.flk_explain);
        btn_flksave = (Button) findViewById(R.id.flk_save);
        tv_flkrule = (TextView) findViewById(R.id.flk_rule);

        title.setText("加油充值卡管理");
        // Created once and reused by each flkSave call.
        dialogwait = DialogUtil.getWaitDialog(this, "提交保存中...");
        btn_flkcheck.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Visibility and saveClick are updated before the request goes out; if the request fails,
        // the switch is flipped back in onFailure.
        btnCheckedChange();
        flkCheckedChanged(mContext, isChecked);
    }

    /**
     * With the switch on, the scroll area shows and leaving prompts; with it off, the area is
     * hidden and leaving finishes without a prompt.
     */
    public void btnCheckedChange() {
        if (btn_flkcheck.isChecked()) {
            sc_flk.setVisibility(View.VISIBLE);
            saveClick = false;
        } else {
            sc_flk.setVisibility(View.GONE);
            saveClick = true;
        }
    }

    private void initDate() {
        // Detaching the listener keeps the setChecked call below from firing onCheckedChanged and
        // sending a request to the server.
        btn_flkcheck.setOnCheckedChangeListener(null);
        // Only the value 1 counts as on; any exception along the chain, such as a missing shop or
        // promotion object, leaves the switch off.
        try {
            btn_flkcheck.setChecked(Variable.getShop().getPromotion_activities().getShop_rebate_card() == 1);
        } catch (Exception e) {
            btn_flkcheck.setChecked(false);
        }
        btn_flkcheck.setOnCheckedChangeListener(this);
        // Called by hand because the listener was detached while the switch was set.
        btnCheckedChange();
        shopCard = new Shop_card().getRebateCard();
        // Without a rebate card there is nothing to edit, so the screen closes with a toast.
        if(shopCard == null){
            ToastUtil.showShort(mContext,"数据异常，请重试！");
            finish();
            return;
        }
        gasRechargePolicy = Variable.getSystemSetting().getGas_recharge_policy();
        // When the setting holds no policy, DPUtil.getSystemSetting is called and the field is
        // read again; it may still be null, which ViewInject tolerates.
        if(gasRechargePolicy == null) {
            DPUtil.getSystemSetting(this);
            gasRechargePolicy = Variable.getSystemSetting().getGas_recharge_policy();
        }

        DPUtil.getBussinessData(this, true, new DPUtil.GetDataCallBack() {
            @Override
            public void onSuccess(Object biness) {
                if (biness != null) {
                    businesses = (ArrayList<Business>) biness;
                    if(shopCard.getBusinesses()!=null) {
                        // For each fetched business, the loop looks for a card business with the
                        // same id. On a match, the list item takes the card's price and quantity
                        // and is marked selected; otherwise it is unselected. For example, if the
                        // card holds id B at price 20, the fetched item B shows 20 and is checked.
                        // When the card has no business list, the fetched selection states are
                        // left as they are.
                        for (int i = 0; i < businesses.size(); i++) {
                            Business b = null;
                            for (int j = 0; j < shopCard.getBusinesses().size(); j++) {
                                if (shopCard.getBusinesses().get(j).get_id().equals(businesses.get
                                        (i).get_id())) {
                                    b = shopCard.getBusinesses().get(j);
                                    break;
                                }
                            }
                            if (b != null) {
                                businesses.get(i).setPrice(b.getPrice());
                                businesses.get(i).setQuantity(b.getQuantity());
                                businesses.get(i).setSelected(true);
                            }else{
                                businesses.get(i).setSelected(false);
                            }
                        }
                    }
                    if (businesses != null) {
                        ViewInject();
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });


    }

    private void ViewInject() {
        if (!TextUtils.isEmpty(shopCard.getRemark())) {
            ed_flkexplain.setText(shopCard.getRemark());
        }
        SpannableString ss;
        // A policy array shorter than three entries, or a null one, throws here; either way the
        // rule text becomes empty.
        try {
            ss = new SpannableString("1.  " + gasRechargePolicy[0] + "\n" + "2.  " + gasRechargePolicy[1] + "\n" + "3.  " + gasRechargePolicy[2]);
        } catch (Exception e) {
            ss = new SpannableString("");
        }
        Paint paint = new Paint();
        paint.setTextSize(tv_flkrule.getTextSize());
        // Hanging indent: the first line starts at 0 and wrapped lines start at the width of the
        // number prefix, measured at the rule view's text size. Wrapped text therefore lines up
        // under the text after the number.
        float dx = paint.measureText("1.  ");
        ss.setSpan(new LeadingMarginSpan.Standard(0, (int) dx), 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_flkrule.setText(ss);

        // The adapter is created once; later resumes pass the new list to it through refresh.
        if (Adapter == null) {
            Adapter = new MyAdapter(businesses);
            lv_flklist.setAdapter(Adapter);
        } else {
            Adapter.refresh(businesses);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    public void flkSave(View view) {
        if (businesses == null) {
            ToastUtil.showShort(mContext, "数据异常，请重试！");
            return;
        }
        // params carries the app id and card id. The second map gets four fields per selected
        // business, keyed by its id; for id x the keys are shop_businesses[x][_id], [name],
        // [price] and [quantity]. Unselected businesses are left out, which drops them from the
        // card.
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> delprams = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("shop_card_id", shopCard.get_id());
        String url = Constants.API_EDIT_SHOP_FL_CARD;
        for (int i = 0; i < businesses.size(); i++) {
            Business b = businesses.get(i);
            if (businesses.get(i).isSelected()) {
                delprams.put("shop_businesses[" + b.get_id() + "][_id]", b.get_id());
                delprams.put("shop_businesses[" + b.get_id() + "][name]", "" + b.getName());
                delprams.put("shop_businesses[" + b.get_id() + "][price]", b.getPrice() + "");
                delprams.put("shop_businesses[" + b.get_id() + "][quantity]", b.getQuantity() + "");
            }
        }
        delprams.put("remark",""+ed_flkexplain.getText().toString());
        // A remark longer than 15 characters stops the save with a toast; length counts UTF-16
        // chars, so each Chinese character counts as one.
        if (ed_flkexplain.getText().toString().length() > 15) {
            ToastUtil.showShort(mContext, "加油充值卡说明限制15字以内");
        } else {
            dialogwait.show();
            HttpUtils.post(this, url, params, delprams, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object responseInfo) {
                    // Setting saveClick before onBackPressed makes the later exit finish without
                    // the confirmation dialog.
                    saveClick = true;
                    dialogwait.dismiss();
                    try {
                        Gson gson = new Gson();
                        JSONObject obj = new JSONObject(responseInfo.toString());

                        // Each returned card is parsed with Gson and stored through _save. If the
                        // shop_cards key is missing, getJSONArray throws; the exception is caught
                        // and onBackPressed is skipped, so the screen stays open.
                        JSONArray shop_cards = obj.getJSONArray("shop_cards");
                        if(shop_cards!=null) {
                            for (int i = 0; i < shop_cards.length(); i++) {
                                JSONObject txt = shop_cards.getJSONObject(i);
                                Shop_card card = gson.fromJson(txt.toString(), Shop_card.class);
                                card._save(card);
                            }
                        }
                        onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    dialogwait.dismiss();
                    ToastUtil.showShort(mContext, "保存失败，请重试！");
                }
            });
        }

    }

    /**
     * Sends is_attend as 1 or 0 for the shop_rebate_card promotion. On success, the server's
     * is_attend is written into the shop's promotion activities, which initDate reads on the next
     * resume. A response without that key leaves the stored value unchanged.
     */
    public void flkCheckedChanged(Context context, final boolean checked){
        String bool;
        bool = checked ? "1" : "0";
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("promotion_activity", "shop_rebate_card");
        params.put("is_attend", bool);
        HttpUtils.get(context, Constants.API_ATTEND_PROMOTION_ACTIVITY, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object responseInfo) {
                try {
                    JSONObject obj = new JSONObject(responseInfo.toString());
                    int is_attend = obj.getInt("is_attend");
                    Variable.getShop().getPromotion_activities().setShop_rebate_card(is_attend);
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // revert the switch without triggering the listener again
                btn_flkcheck.setOnCheckedChangeListener(null);
                // Restores the state from before the user's change, then updates visibility and
                // saveClick to match.
                btn_flkcheck.setChecked(!btn_flkcheck.isChecked());
                ToastUtil.showShort(mContext, "开关设置失败");
                btnCheckedChange();
                btn_flkcheck.setOnCheckedChangeListener(FlkManagerActivity.this);
            }
        });
    }

    /**
     * 退出
     *
     * @param view
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (saveClick) {
            this.finish();
            AnimUtil.rightOut(FlkManagerActivity.this);
        } else {
            // onOKClick does nothing, which keeps the screen open; onCancelClick finishes with the
            // slide-out animation.
            Dialog dialog = DialogUtil.confirmDialog2(this, "提示", "您有未保存的设置，是否退出？", "返回", "退出", new DialogUtil.ConfirmDialog() {
                @Override
                public void onOKClick() {

                }

                @Override
                public void onCancelClick() {
                    finish();
                    AnimUtil.rightOut(mContext);
                }
            });
            dialog.show();
        }
    }


    /**
     * Holds the same ArrayList as the activity, so selection toggles and price edits made here
     * change the Business objects that flkSave later reads.
     */
    public class MyAdapter extends BaseAdapter {
        private ArrayList<Business> businesses;


        public MyAdapter(ArrayList<Business> businesses) {
            this.businesses = businesses;
        }

        public void refresh(ArrayList<Business> objects) {
            this.businesses = objects;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return businesses.size();
        }

        @Override
        public Object getItem(int position) {
            return businesses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row inflates the layout and caches its two views in a ViewHolder tag; a
            // recycled row reuses them.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_flklist, null);
                holder.name = (DrawableTextView) convertView.findViewById(R.id.tv_flkName);
                holder.price = (TextView) convertView.findViewById(R.id.tv_flkSet);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The radio icon reflects the selected flag, so each bind redraws it from the data
            // rather than from the reused row.
            if (businesses.get(position).isSelected()) {
                holder.name.setSrc(R.mipmap.ico_radioc);
            } else {
                holder.name.setSrc(R.mipmap.ico_radiod);
            }

            holder.name.setText(businesses.get(position).getName());
            holder.price.setText(businesses.get(position).getPrice() + "元/次");
            // Toggles the item's selection; selecting it also sets its minimum price to -1.
            // Calling refresh with the same list redraws the rows.
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Business b = (Business) getItem(position);
                    if(businesses.get(position).isSelected()){
                        businesses.get(position).setSelected(false);
                    }else{
                        businesses.get(position).setSelected(true);
                        b.setMin_price(-1f);
                    }
                    refresh(businesses);
                }
            });

            // Captured for the price dialog. The Business returned by that dialog replaces the
            // item at this position in the shared list, so flkSave sends its new price and
            // quantity.
            final Business b = businesses.get(position);
            holder.price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = DialogUtil.addOrEditFlkBussDialog(mContext,b,new DialogUtil.ObjectCallBack<Business>() {
                            @Override
                            public void onOKClick(Business biness) {
                                Business b1 = biness;
                                businesses.set(position, b1);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });

                    dialog.show();
                }
            });
            return convertView;
        }

        /**
         * Caches the row's name and price views so getView does not look them up again on reuse.
         */
        class ViewHolder {
            private DrawableTextView name;
            private TextView price;
        }
    }
}
