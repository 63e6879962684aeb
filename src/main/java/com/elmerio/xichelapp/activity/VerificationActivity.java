/*
 * Screen for redeeming prize codes, with two tabs that share one pull-to-refresh list and one
 * adapter. The lookup tab shows the single award record found for a redeem code, which comes from
 * the search box, the launching intent or a scanned QR code. The log tab pages through records
 * with status 2. Each network callback only updates gameAwardLogRes or gameAwardLogs and then
 * calls changeTabBac, which rebuilds the visible tab, list, empty state and submit button from
 * those two fields. Confirming redemption sends the looked-up record's id and, on success, marks
 * that held record as redeemed locally.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.GameAwardLog;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.qrcode.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/>
 * 奖品核销
 */
public class VerificationActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    private TextView tvTitle;
    private RelativeLayout layout_actionbar_qrcode;
    private View vLine, verVL, verVR;//底部线,左底线,右底线
    private EditText verEtNumber;//搜索框
    private TextView verTvSearch;//搜索
    private LinearLayout verLlResult;//编码奖信息
    private TextView verTvResult;//编码奖信息
    private LinearLayout verLlLog;//核销记录
    private TextView verTvLog;//核销记录
    private PullToRefreshListView verLv;//核销记录
    private RelativeLayout verRlNodata;//空
    private TextView verTvNo;//空
    private Button verBtnSubmit;//确定核销

    /**
     * One adapter serves both tabs; changeTabBac swaps its list and tag instead of building a new
     * one once it exists.
     */
    private Myadapter myadapter;
    /**
     * Code passed by the launching intent; it is read only in onCreate and may be null when the
     * extra is absent.
     */
    private String redeem_code;
    /**
     * Record from the last lookup; null until a lookup succeeds and reset to null when one fails,
     * so it always reflects the latest search and is the only record verGameAwardCode can redeem.
     */
    private GameAwardLog gameAwardLogRes;
    /**
     * Accumulated redeemed records for the log tab, created on the first successful page; its size
     * is the offset of the next page requested by a pull-up.
     */
    private ArrayList<GameAwardLog> gameAwardLogs;//默认30条，


    private Context mContext;
    /**
     * Page size sent as "count" both for the first load and for each pull-up load.
     */
    private int pageCount = 30;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_verification);
        redeem_code = getIntent().getStringExtra("redeem_code");
        mContext = this;
        // initView must run before the search, since controlSearch reads verEtNumber and
        // changeTabBac touches every view.
        initView();
        if (!StringUtils.isBlank(redeem_code)) {
            // The code goes into the search box because controlSearch reads the box, not the
            // field.
            verEtNumber.setText("" + redeem_code);
            controlSearch();
        }
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        layout_actionbar_qrcode = (RelativeLayout) findViewById(R.id.layout_actionbar_qrcode);
        layout_actionbar_qrcode.setVisibility(View.VISIBLE);
        vLine = findViewById(R.id.v_line);
        verEtNumber = (EditText) findViewById(R.id.ver_et_number);
        verTvSearch = (TextView) findViewById(R.id.ver_tv_search);
        verLlResult = (LinearLayout) findViewById(R.id.ver_ll_result);
        verTvResult = (TextView) findViewById(R.id.ver_tv_result);
        verVR = findViewById(R.id.ver_v_r);
        verLlLog = (LinearLayout) findViewById(R.id.ver_ll_log);
        verTvLog = (TextView) findViewById(R.id.ver_tv_log);
        verVL = findViewById(R.id.ver_v_l);
        verLv = (PullToRefreshListView) findViewById(R.id.ver_lv);
        // Initial mode only; the changeTabBac(0) call at the end of initView switches it to
        // DISABLED for the lookup tab.
        verLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        verLv.setOnRefreshListener(this);
        verBtnSubmit = (Button) findViewById(R.id.ver_btn_submit);
        verRlNodata = (RelativeLayout) findViewById(R.id.ver_rl_nodata);
        verTvNo = (TextView) findViewById(R.id.ver_tv_no);


        vLine.setVisibility(View.GONE);
        verTvSearch.setOnClickListener(this);
        verLlResult.setOnClickListener(this);
        verLlLog.setOnClickListener(this);
        verBtnSubmit.setOnClickListener(this);
        layout_actionbar_qrcode.setOnClickListener(this);
        tvTitle.setText("核销奖品");
        // Starts on the lookup tab; with no record yet it shows the prompt text and hides the
        // submit button.
        changeTabBac(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ver_tv_search://查询
                controlSearch();
                break;
            case R.id.ver_ll_result://全部编码

                // Only re-renders the last lookup result; no request is sent.
                changeTabBac(0);
                break;
            case R.id.ver_ll_log://核销记录

                // A tab tap always reloads from offset 0, which makes onSuccess drop any pages
                // already held.
                controlList(0, pageCount);
                break;
            case R.id.ver_btn_submit://确定核销
                verGameAwardCode();
                break;
            case R.id.layout_actionbar_qrcode://扫二维码
                // onActivityResult checks neither this request code nor the result code, only
                // whether a "result" extra came back.
                startActivityForResult(new Intent(this, MipcaActivityCapture.class), 0x001);
                break;
        }
    }

    /**
     * 搜索
     */
    private void controlSearch() {
        // Trimmed first, so input made only of spaces counts as blank and sends nothing.
        String trim = verEtNumber.getText().toString().trim();
        if (StringUtils.isBlank(trim)) {
            ToastUtil.showShort(this, "请输入正确的领奖码！");
            return;
        }
        Utils.hideSoftInput(verEtNumber);
        Map<String, String> params = new HashMap<String, String>();
        // The wait dialog is dismissed in both callbacks before anything else.
        final Dialog dialogWait = DialogUtil.getWaitDialog(this, "查询中");
        dialogWait.show();
        params.put("appid", Constants.appid);
        params.put("redeem_code", trim);
        HttpUtils.get(mContext, Constants.API_AWARD_LOGBYCODE, params,
                new HttpRequestCallBack() {


                    @Override
                    public void onSuccess(Object object) {
                        dialogWait.dismiss();
                        try {
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject(
                                    object.toString());
                            // The record sits under "game_award_log"; a body without that object
                            // throws and lands in the catch, which treats it the same as an
                            // unknown code.
                            gameAwardLogRes = gson.fromJson(jsonObject.getJSONObject("game_award_log").toString(), GameAwardLog.class);
                            changeTabBac(0);
                        } catch (Exception e) {
                            // Clears the previous result so a record from an older search cannot
                            // be redeemed after a failed lookup.
                            gameAwardLogRes = null;
                            changeTabBac(0);

                            ToastUtil.showShort(VerificationActivity.this, "查无此码，请输入正确领奖码");
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        dialogWait.dismiss();
                        gameAwardLogRes = null;
                        changeTabBac(0);
                        ToastUtil.showShort(VerificationActivity.this, "查无此码，请输入正确领奖码");
                    }
                });
    }

    /**
     * 分页请求获取核销记录
     *
     * @param from  从多少开始请求
     * @param count 多少条
     */
    private void controlList(final int from, final int count) {
        // Switches to the log tab at once, showing the pages already held, or the empty state,
        // until the response arrives.
        changeTabBac(1);
        final Dialog dialogWait = DialogUtil.getWaitDialog(this, "查询中");
        // The blocking dialog appears only when nothing is held yet, so pull-up loads of later
        // pages rely on the list's own indicator.
        if (gameAwardLogs == null || gameAwardLogs.isEmpty()) {
            dialogWait.show();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", Constants.appid);
        // Filters on status 2, the same value the lookup tab and the adapter treat as redeemed.
        params.put("status", "2");//2：已核销
        params.put("from", from + "");
        params.put("count", count + "");
        HttpUtils.get(mContext, Constants.API_GET_GAME_LOG, params,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        try {
                            if (dialogWait.isShowing()) {
                                dialogWait.dismiss();
                            }
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject(
                                    object.toString());
                            // optJSONArray yields null when the key is missing; the toString call
                            // then throws, the catch runs, and the held list stays unchanged.
                            JSONArray gameAwardLogslist = jsonObject.optJSONArray("game_award_logs");
                            ArrayList<GameAwardLog> newgameAwardLogs = gson.fromJson(gameAwardLogslist.toString(), new TypeToken<List<GameAwardLog>>() {
                            }.getType());
                            if (gameAwardLogs == null) {
                                gameAwardLogs = new ArrayList<GameAwardLog>();
                            }
                            // 从第一页重新加载时不保留旧记录
                            if (from == 0) {
                                gameAwardLogs.clear();
                            }
                            // Example: a tab tap with 45 records held sends from=0 and replaces
                            // them with the new page; a pull-up with 30 held sends from=30 and
                            // appends.
                            gameAwardLogs.addAll(newgameAwardLogs);
                            changeTabBac(1);
                        } catch (Exception e) {
                            if (dialogWait.isShowing()) {
                                dialogWait.dismiss();
                            }
                            changeTabBac(1);
                        }
                        // Ends the pull-up indicator when this call came from onPullUpToRefresh;
                        // both outcomes do this so the list never stays stuck refreshing.
                        if (verLv != null && verLv.isRefreshing()) {
                            verLv.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        if (dialogWait.isShowing()) {
                            dialogWait.dismiss();
                        }
                        if (verLv != null && verLv.isRefreshing()) {
                            verLv.onRefreshComplete();
                        }
                        changeTabBac(1);
                    }
                });
    }

    /**
     * 切换展示
     *
     * @param num
     */
    private void changeTabBac(int num) {
        // 1 selects the log tab; any other value selects the lookup tab.
        if (num == 1) {//核销记录

            // Pull-up paging is enabled only on the log tab.
            verLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            verTvResult.setTextColor(getResources().getColor(R.color.black));
            verVR.setVisibility(View.INVISIBLE);

            verTvLog.setTextColor(getResources().getColor(R.color.col_06c15a));
            verVL.setVisibility(View.VISIBLE);

            verTvNo.setText("暂无核销记录");
            // The submit button is hidden on the log tab whether or not it has records; only the
            // lookup tab with a record shows it.
            if (gameAwardLogs == null || gameAwardLogs.isEmpty()) {
                verLv.setVisibility(View.GONE);
                verRlNodata.setVisibility(View.VISIBLE);
                verBtnSubmit.setVisibility(View.GONE);
            } else {
                verLv.setVisibility(View.VISIBLE);
                verRlNodata.setVisibility(View.GONE);
                verBtnSubmit.setVisibility(View.GONE);
                if (myadapter == null) {
                    // An empty tag makes the adapter use the log row style with the barcode
                    // header.
                    myadapter = new Myadapter(gameAwardLogs, "");
                    verLv.setAdapter(myadapter);
                } else {
                    myadapter.refresh(gameAwardLogs, "");
                }
            }
        } else {
            verLv.setMode(PullToRefreshBase.Mode.DISABLED);
            verTvResult.setTextColor(getResources().getColor(R.color.col_06c15a));
            verVR.setVisibility(View.VISIBLE);

            verTvLog.setTextColor(getResources().getColor(R.color.black));
            verVL.setVisibility(View.INVISIBLE);
            verTvNo.setText("请输入领奖码，查询中奖信息");
            if (gameAwardLogRes == null) {
                verLv.setVisibility(View.GONE);
                verRlNodata.setVisibility(View.VISIBLE);
                verBtnSubmit.setVisibility(View.GONE);
            } else {
                verLv.setVisibility(View.VISIBLE);
                verRlNodata.setVisibility(View.GONE);
                verBtnSubmit.setVisibility(View.VISIBLE);
                // The single record is wrapped in a one-element list so the same adapter can show
                // it.
                ArrayList<GameAwardLog> my = new ArrayList<GameAwardLog>();
                my.add(gameAwardLogRes);
                if (myadapter == null) {
                    myadapter = new Myadapter(my, "redeem_code");
                    verLv.setAdapter(myadapter);
                } else {
                    myadapter.refresh(my, "redeem_code");
                }
                // Status 2 means already redeemed, so the button is greyed and made unclickable;
                // any other status leaves it active.
                if (gameAwardLogRes.getStatus() == 2) {
                    verBtnSubmit.setBackgroundResource(R.drawable.bac_solid_gray4ac);
                    verBtnSubmit.setClickable(false);
                } else {
                    verBtnSubmit.setBackgroundResource(R.drawable.bac_solid_green4dp);
                    verBtnSubmit.setClickable(true);
                }
            }
        }
    }

    /**
     * 确认核销
     */
    private void verGameAwardCode() {
        // Redemption needs a record from a successful lookup.
        if (gameAwardLogRes == null) {
            ToastUtil.showShort(this, "请选择核销记录");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", Constants.appid);
        // Sends the record id rather than the text in the box, so editing the box after a lookup
        // does not change the target.
        params.put("game_award_log_id", gameAwardLogRes.get_id());
        HttpUtils.get(mContext, Constants.API_VER_AWARD_CODE, params,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        Dialog confirmDialog = DialogUtil.confirmDialog3(mContext, "核销成功", "用户领奖码核销成功", "确定", null);
                        confirmDialog.show();
                        // Mirrors the server locally, so the lookup tab shows the record as
                        // redeemed without a new lookup.
                        gameAwardLogRes.setStatus(2);

                        gameAwardLogRes.setTicket_time(new Created());
                        // Seconds, because the adapter multiplies getSec by 1000; for example,
                        // 5,500 ms becomes 5 s and is shown as 5,000 ms. The ticket time is set
                        // here because the adapter reads it for any status other than 1.
                        gameAwardLogRes.getTicket_time().setSec(System.currentTimeMillis() / 1000);
                        //刷新列表
                        changeTabBac(0);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Dialog confirmDialog = DialogUtil.confirmDialog3(mContext, "核销失败", "领奖码有误，请重新输入", "确定", null);
                        confirmDialog.show();
                        // Status 1 re-enables the submit button in changeTabBac, so the user can
                        // try again.
                        gameAwardLogRes.setStatus(1);
                        changeTabBac(0);
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The offset is the number of records already held; before the first successful page the
        // list is null and nothing is sent. Example: with 30 held, it requests from=30, count=30.
        if (gameAwardLogs != null) {
            controlList(gameAwardLogs.size(), pageCount);
        }
    }

    /**
     * Public with a single View parameter, the signature an XML onClick attribute needs.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes at once instead of running the default back handling.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String result = null;
        try {
            // data is null when the scanner returns without a result; the exception is swallowed
            // and result stays null, so nothing happens.
            result = data.getExtras().getString("result");
        } catch (Exception e) {
        }
        if (!StringUtils.isBlank(result)) {
            // Any non-blank result is handled, whichever request started it.
            controlQcordResult(result);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理扫一扫回调
     *
     * @param result
     */
    private void controlQcordResult(String result) {
        try {
            // The scan must be JSON whose "e" names the kind and whose "eid" holds the code; for
            // example {"e":"game_award_code","eid":"X"} fills the box with X and runs the lookup.
            JSONObject qrcode = new JSONObject(result);
            String target = qrcode.getString("e");
            if ("game_award_code".equals(target)) {
                String eid = qrcode.getString("eid");
                verEtNumber.setText("" + eid);
                controlSearch();
            } else {
                ToastUtil.showShort(this, "请扫描中奖二维码");
            }
        } catch (Exception e) {
            // Non-JSON text or missing keys throw here and get the same prompt as a wrong kind.
            ToastUtil.showShort(this, "请扫描中奖二维码");
            e.printStackTrace();
        }


    }

    /**
     * Renders award records for both tabs; a tag of "redeem_code" selects the single-card lookup
     * style, and any other value selects the log style.
     */
    public class Myadapter extends BaseAdapter {
        String tag;
        List<GameAwardLog> gameAwardLog;

        public Myadapter(List<GameAwardLog> gameAwardLog, String tag) {
            this.gameAwardLog = gameAwardLog;
            this.tag = tag;
        }

        /**
         * Keeps the passed list itself rather than a copy, then asks the list to redraw.
         */
        public void refresh(List<GameAwardLog> info, String tag) {
            gameAwardLog = info;
            this.tag = tag;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return gameAwardLog.size();
        }

        @Override
        public Object getItem(int position) {
            return gameAwardLog.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, since records carry no numeric key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent, so the root's layout parameters from the item layout
                // are not applied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ver_log, null);
                holder.itemVerLbac = (RelativeLayout) convertView
                        .findViewById(R.id.item_ver_lbac);

                holder.itemVerLnumber = (TextView) convertView
                        .findViewById(R.id.item_ver_lnumber);
                holder.itemVerLtime = (DrawableTextView) convertView
                        .findViewById(R.id.item_ver_ltime);
                holder.itemVerV = (ImageView) convertView
                        .findViewById(R.id.item_ver_v);

                holder.itemVerBac = (LinearLayout) convertView
                        .findViewById(R.id.item_ver_bac);

                holder.itemVerType = (TextView) convertView
                        .findViewById(R.id.item_ver_type);

                holder.itemVerAtime = (TextView) convertView
                        .findViewById(R.id.item_ver_atime);
                holder.itemVerCtime = (TextView) convertView
                        .findViewById(R.id.item_ver_ctime);
                holder.itemVerUsername = (TextView) convertView
                        .findViewById(R.id.item_ver_username);
                holder.itemVerNumber = (TextView) convertView
                        .findViewById(R.id.item_ver_number);
                holder.itemVerShopname = (TextView) convertView
                        .findViewById(R.id.item_ver_shopname);
                holder.itemVerState = (TextView) convertView
                        .findViewById(R.id.item_ver_state);
                convertView.setTag(holder);
            } else {
                // A recycled row reuses the holder stored by setTag, so every field below must be
                // set again for the new position.
                holder = (ViewHolder) convertView.getTag();
            }

            // Alias "ordinary" gets the normal-mode label and any other alias the advanced one;
            // every record is expected to carry a game award.
            if (gameAwardLog.get(position).getGame_award().getAlias().equals("ordinary")) {
                holder.itemVerType.setText("中奖类型：普通游戏模式");
            } else {
                holder.itemVerType.setText("中奖类型：高级游戏模式");
            }

            holder.itemVerAtime.setText("中奖时间："
                    + DateUtil.timeToString3(gameAwardLog.get(position).getWinning_time().getSec() * 1000L));
            holder.itemVerUsername.setText("中奖用户："
                    + gameAwardLog.get(position).getUser().getName());
            holder.itemVerNumber.setText("领奖码："
                    + gameAwardLog.get(position).getRedeem_code());
            holder.itemVerShopname.setText("商户："
                    + gameAwardLog.get(position).getShop().getName());
            // Status 1 means not redeemed; every other status is shown as redeemed along with its
            // ticket time.
            if (gameAwardLog.get(position).getStatus() == 1) {
                holder.itemVerState.setText("核销状态：未核销");
                // Hidden explicitly because a recycled row may still show a ticket time from an
                // earlier redeemed record.
                holder.itemVerCtime.setVisibility(View.GONE);
            } else {
                holder.itemVerState.setText("核销状态：已核销");
                holder.itemVerCtime.setVisibility(View.VISIBLE);
                holder.itemVerCtime.setText("核销时间："
                        + DateUtil.timeToString3(gameAwardLog.get(position).getTicket_time().getSec() * 1000L));
            }

            holder.itemVerUsername.setText("中奖用户："
                    + gameAwardLog.get(position).getUser().getName());
            holder.itemVerNumber.setText("领奖码："
                    + gameAwardLog.get(position).getRedeem_code());
            holder.itemVerShopname.setText("商户："
                    + gameAwardLog.get(position).getShop().getName());

            // The lookup style hides the header and icon and uses one rounded background. The log
            // style shows the header with the barcode and splits the background into top and
            // bottom pieces.
            if (tag.equals("redeem_code")) {
                holder.itemVerLbac.setVisibility(View.GONE);
                holder.itemVerV.setVisibility(View.GONE);
                holder.itemVerBac
                        .setBackgroundResource(R.drawable.bac_solid_white_circle1);
            } else {
                holder.itemVerLbac.setVisibility(View.VISIBLE);
                holder.itemVerV.setVisibility(View.VISIBLE);
                holder.itemVerLbac
                        .setBackgroundResource(R.drawable.bac_white_top4);
                holder.itemVerBac
                        .setBackgroundResource(R.drawable.bac_white_bott4);
                holder.itemVerLnumber.setText("中奖编号-"
                        + gameAwardLog.get(position).getBarcode());
            }
            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            private RelativeLayout itemVerLbac;
            private TextView itemVerLnumber;// 中奖编号-12345
            private DrawableTextView itemVerLtime;// 时间

            private LinearLayout itemVerBac;
            private TextView itemVerType;//中奖类型
            private TextView itemVerAtime;// 中奖时间
            private TextView itemVerCtime;// 核销时间
            private TextView itemVerUsername;//中奖用户
            private TextView itemVerNumber;//领奖码
            private TextView itemVerShopname;//商户：
            private TextView itemVerState;// 未核销/已核销
            private ImageView itemVerV;//状态icon


        }
    }


}
