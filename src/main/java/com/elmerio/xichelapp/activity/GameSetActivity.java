/*
 * Lets a shop turn a game promotion on or off and edit two lists of prize texts, "ordinary" and
 * "senior", each padded to at least four rows. On create the master switch is set from cached shop
 * state with its listener detached, then a GET loads the games, and the first game's schemas fill
 * two adapters whose rows are the same objects the lists hold. Each switch toggle sends its own
 * request at once and reverts the switch on failure; the save button checks both lists and posts
 * the checked rows as indexed form keys. The saveClick flag, set when the switch is off or after a
 * successful save, decides whether leaving exits at once or asks first.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Game;
import com.elmerio.xichelapp.entity.GameAwardsContents;
import com.elmerio.xichelapp.entity.GameSchema;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.ListViewInScrollView;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private TextView title;
    private Context mContext;
    private SwitchButton btn_gscheck;
    private ScrollView sc_gameset;
    private ListViewInScrollView lv_gslist;
    private ListViewInScrollView lv_highlist;
    private TextView tv_gstitle;
    private TextView tv_hightitle;
    /**
     * Rows for the ordinary mode; null until a non-empty games response is parsed, which is how
     * gameSetSave knows the data has not loaded yet.
     */
    private List<GameAwardsContents> olist;
    private List<GameAwardsContents> slist;
    private Button btn_gssave;
    /**
     * Parsed games from the load request; only element 0 is used, both for its schemas and for the
     * game_id sent on save.
     */
    private ArrayList<Game> gameSet;
    private MyAdapter oAdapter;
    private MyAdapter sAdapter;

    private Dialog dialogwait;
    private boolean saveClick = false; // 为 true 时退出不再提示

    private AwsomeTextView verification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_set);
        mContext = this;
        initView();
        // Runs after initView because it sets the switch and fills the views found there.
        initDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        sc_gameset = (ScrollView) findViewById(R.id.gameset_sc);
        title = (TextView) findViewById(R.id.tv_title);
        verification = (AwsomeTextView) findViewById(R.id.tv_more);
        btn_gscheck = (SwitchButton) findViewById(R.id.gameset_all_check);
        lv_gslist = (ListViewInScrollView) findViewById(R.id.gameset_list);
        lv_highlist = (ListViewInScrollView) findViewById(R.id.gameset_high_list);
        tv_gstitle = (TextView) findViewById(R.id.gameset_settip);
        tv_hightitle = (TextView) findViewById(R.id.gameset_high_tip);
        btn_gssave = (Button) findViewById(R.id.gameset_save);
        verification.setVisibility(View.VISIBLE);
        title.setText("游戏中心");
        verification.setText("核销奖品");
        dialogwait = DialogUtil.getWaitDialog(this, "提交保存中...");
        btn_gscheck.setOnCheckedChangeListener(this); // 设置大开关的监听
        verification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VerificationActivity.class);
                startActivity(intent);
            }
        });
        btn_gssave.setOnClickListener(new View.OnClickListener() { // 保存按钮
            @Override
            public void onClick(View v) {
                gameSetSave();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { // 开关变动的回调
        btnCheckedChange();
        // The UI is updated before the request, so on failure the callback has to undo both the
        // switch and the visibility.
        gameSetCheckedChanged(mContext, isChecked);
    }

    /**
     * Turning the switch off hides the settings and lets the screen close without a prompt;
     * turning it on clears the flag, so leaving prompts until a save succeeds.
     */
    public void btnCheckedChange() { // 根据游戏总开关的状态进行界面的刷新
        if (btn_gscheck.isChecked()) { // 开关打开时，显示设置内容
            sc_gameset.setVisibility(View.VISIBLE);
            saveClick = false;
        } else { // 开关关闭时，隐藏设置内容
            sc_gameset.setVisibility(View.GONE);
            saveClick = true;
        }
    }

    private void initDate() {
        // The listener is detached so that setting the switch from cached state does not fire
        // onCheckedChanged and send an attend request.
        btn_gscheck.setOnCheckedChangeListener(null);
        try {
            // Checked only when the cached value is 1; any exception from the lookup chain leaves
            // the switch off.
            btn_gscheck.setChecked(Variable.getShop().getPromotion_activities().getGame_mimi() == 1 ? true : false);
        } catch (Exception e) {
            btn_gscheck.setChecked(false);
        }
        btn_gscheck.setOnCheckedChangeListener(this);
        // Called by hand because the listener was detached while the switch was set, so visibility
        // and saveClick were not updated.
        btnCheckedChange();
        HashMap<String, String> oParams = new HashMap<String, String>();
        oParams.put("appid", Constants.appid);
        oParams.put("type", "2");
        HttpUtils.get(mContext, Constants.API_GET_GAMES, oParams, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    Gson oGson = new Gson();
                    JSONObject oJsonObject = new JSONObject(result.toString());
                    // The games array is turned back into a string so Gson can parse it as a typed
                    // ArrayList of Game.
                    String sapps = oJsonObject.getJSONArray("games").toString();
                    gameSet = oGson.fromJson(sapps, new TypeToken<ArrayList<Game>>() {
                    }.getType());
                    // If parsing throws JSONException, or the request fails, olist and slist stay
                    // null and saving shows the not-loaded toast.
                    ViewInject(gameSet);
                } catch (JSONException e) {
                    // 数据解析失败时忽略
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }

    /**
     * Returns early on an empty list, leaving olist and slist null.
     */
    private void ViewInject(ArrayList<Game> gameSet) {
        if (gameSet.isEmpty()) {
            return;
        }
        List<GameSchema> schemas = gameSet.get(0).getSchema();
        olist = new ArrayList<>();
        slist = new ArrayList<>();
        for (int i = 0; i < schemas.size(); i++) { // 遍历出数据
            // Only the two known aliases are used and other schemas are skipped; if an alias
            // repeats, the later schema's awards and title win.
            if ("ordinary".equals(schemas.get(i).getAlias())) {
                olist = schemas.get(i).getAwards();
                tv_gstitle.setText(schemas.get(i).getTitle());
            } else if ("senior".equals(schemas.get(i).getAlias())) {
                slist = schemas.get(i).getAwards();
                tv_hightitle.setText(schemas.get(i).getTitle());
            }
        }
        // getAwards may give null, so each list falls back to an empty one before padding.
        if (olist == null) {
            olist = new ArrayList<>();
        }
        if (slist == null) {
            slist = new ArrayList<>();
        }
        // Example: with two ordinary awards from the server, rows 0 and 1 are marked checked,
        // while get(2) and get(3) throw and each appends a blank unchecked "shop" row, giving four
        // rows. With six awards, the first four are checked and rows 4 and 5 stay as loaded.
        for (int i = 0; i < 4; i++) { // 普通模式处理
            try {
                olist.get(i).setCheck(true);
                olist.get(i).setAlias("ordinary");
            } catch (Exception e) {
                GameAwardsContents oModel = new GameAwardsContents();
                oModel.setAlias("ordinary");
                oModel.setSource("shop");
                oModel.setCheck(false);
                olist.add(oModel);
            }
        }
        for (int i = 0; i < 4; i++) { // 土豪模式处理
            try {
                slist.get(i).setCheck(true);
                slist.get(i).setAlias("senior");
            } catch (Exception e) {
                GameAwardsContents oModel = new GameAwardsContents();
                oModel.setAlias("senior");
                oModel.setSource("shop");
                oModel.setCheck(false);
                slist.add(oModel);
            }
        }
        controlDataAdapter();

    }

    /**
     * The first call creates and attaches the adapters; later calls only swap in the new lists and
     * refresh.
     */
    private void controlDataAdapter() {
        if (oAdapter == null) {
            oAdapter = new MyAdapter(olist);
            lv_gslist.setAdapter(oAdapter);
        } else {
            oAdapter.refresh(olist);
        }
        if (sAdapter == null) {
            sAdapter = new MyAdapter(slist);
            lv_highlist.setAdapter(sAdapter);
        } else {
            sAdapter.refresh(slist);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows each prize as a numbered label that toggles its check flag, plus a text field whose
     * edits are written straight into the same GameAwardsContents objects the activity validates
     * and posts.
     */
    public class MyAdapter extends BaseAdapter {
        private List<GameAwardsContents> gameAwardsContents;

        public MyAdapter(List<GameAwardsContents> list) {
            gameAwardsContents = list;
        }

        public void refresh(List<GameAwardsContents> list) {
            this.gameAwardsContents = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return gameAwardsContents.size();
        }

        @Override
        public Object getItem(int position) {
            return gameAwardsContents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call with no reuse, so each text watcher is tied to a
            // fresh EditText and to the content object at this position only.
            final ViewHolder viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gslist, null);
            viewHolder.gsnumber = (DrawableTextView) convertView.findViewById(R.id.tv_gsNumber);
            viewHolder.gsname = (EditText) convertView.findViewById(R.id.et_gsName);
            viewHolder.gsnumber.setText("奖品" + (position + 1));
            // The text is set before the watcher is attached, so filling the row does not write
            // back into the model.
            viewHolder.gsname.setText(gameAwardsContents.get(position).getText());
            final GameAwardsContents content = gameAwardsContents.get(position);

            // Ordinary rows whose source is "mimi" are locked: grey icon, label and text disabled.
            // Their check flag stays as loaded, so they are still posted on save.
            if ("ordinary".equals(content.getAlias()) && "mimi".equals(content.getSource())) {
                viewHolder.gsnumber.setSrc(R.mipmap.icon_radioc_n);
                viewHolder.gsnumber.setEnabled(false);
                viewHolder.gsname.setEnabled(false);
            } else {
                viewHolder.gsnumber.setEnabled(true);
                viewHolder.gsname.setEnabled(true);
                if (content.isCheck()) {
                    viewHolder.gsnumber.setSrc(R.mipmap.ico_radioc);
                } else {
                    viewHolder.gsnumber.setSrc(R.mipmap.ico_radiod);
                }
            }
            if (StringUtils.isBlank(content.getText())) {
                viewHolder.gsname.setText("");
            } else {
                viewHolder.gsname.setText(content.getText());
            }
            // The icon is changed in place, so no notifyDataSetChanged is needed after a toggle.
            viewHolder.gsnumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (content.isCheck()) {
                        content.setCheck(false);
                        viewHolder.gsnumber.setSrc(R.mipmap.ico_radiod);
                    } else {
                        content.setCheck(true);
                        viewHolder.gsnumber.setSrc(R.mipmap.ico_radioc);
                    }
                }
            });
            viewHolder.gsname.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String tet = viewHolder.gsname.getText().toString();
                    // Blank text is stored as null, so a checked row cleared by the user fails the
                    // save check.
                    if (StringUtils.isBlank(tet)) {
                        content.setText(null);
                    } else {
                        content.setText(tet);
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            private DrawableTextView gsnumber;
            private EditText gsname;
        }
    }

    /**
     * Checks ordinary and then senior. In each list every checked row needs non-blank text and at
     * least one row must be checked; the first failure shows a toast and stops before any request
     * is made.
     */
    public void gameSetSave() {
        boolean ok = false;
        if (olist == null || slist == null) {
            ToastUtil.showShort(GameSetActivity.this, "游戏数据未加载");
            return;
        }
        LogUtil.d("普通：" + olist.toString());
        LogUtil.d("高级：" + slist.toString());
        // Example: checks [true, false, true, false] with texts ["A", null, "", null] hit row 2,
        // which is checked but blank, so the save stops even though row 0 already set ok.
        for (int i = 0; i < olist.size(); i++) {
            if (olist.get(i).isCheck()) {
                if (StringUtils.isBlank(olist.get(i).getText())) {
                    ToastUtil.showShort(GameSetActivity.this, "请完善奖品信息");
                    return;
                } else {
                    ok = true;
                }
            }
        }
        if (!ok) {
            ToastUtil.showShort(GameSetActivity.this, "普通模式至少选择一种奖品");
            return;
        } else {
            // Reset so that a checked row in the ordinary list cannot satisfy the senior check.
            ok = false;
            for (int i = 0; i < slist.size(); i++) {
                if (slist.get(i).isCheck()) {
                    if (StringUtils.isBlank(slist.get(i).getText())) {
                        ToastUtil.showShort(GameSetActivity.this, "请完善奖品信息");
                        return;
                    } else {
                        ok = true;
                    }
                }
            }
            if (!ok) {
                ToastUtil.showShort(GameSetActivity.this, "高级模式至少选择一种奖品");
                return;
            }
        }
        HashMap<String, String> oJsonObject = new HashMap<String, String>();
        HashMap<String, String> oParams = new HashMap<String, String>();
        oJsonObject.put("appid", Constants.appid);
        // gameSet is non-empty here because olist is only non-null after ViewInject got past its
        // empty check.
        oJsonObject.put("game_id", gameSet.get(0).get_id() + "");
        String url = Constants.API_EDIT_GAMES;
        for (int i = 0; i < olist.size(); i++) {
            if (olist.get(i).isCheck()) {
                // The key uses the row index rather than a running count, so checked rows 0 and 2
                // give awards[ordinary][0][...] and awards[ordinary][2][...]. Unchecked rows send
                // nothing.
                oParams.put("awards[" + olist.get(i).getAlias() + "][" + i + "][text]", olist.get(i).getText());
                oParams.put("awards[" + olist.get(i).getAlias() + "][" + i + "][source]",
                        olist.get(i).getSource());
            }
        }
        for (int i = 0; i < slist.size(); i++) {
            if (slist.get(i).isCheck()) {
                oParams.put("awards[" + slist.get(i).getAlias() + "][" + i + "][text]", slist.get(i).getText());
                oParams.put("awards[" + slist.get(i).getAlias() + "][" + i + "][source]", slist.get(i).getSource());
            }
        }
        LogUtil.d("post:" + oParams.toString());
        dialogwait.show();
        HttpUtils.post(this, url, oJsonObject, oParams, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The flag is set before back so that onBackPressed finishes at once instead of
                // showing the unsaved-changes dialog.
                saveClick = true;
                back(null);
                dialogwait.dismiss();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the wait dialog closes and the screen stays open with its edits
                // intact.
                dialogwait.dismiss();
            }
        });
    }

    /**
     * Takes effect on the server as soon as the switch moves, separately from the save button,
     * which only sends prize lists.
     */
    public void gameSetCheckedChanged(final Context mContext, boolean isChecked) { // 设置游戏中心模式，总开关
        String is_attend = "0";
        if (isChecked) {
            is_attend = "1";
        }
        HashMap<String, String> oParams = new HashMap<String, String>();
        oParams.put("appid", Constants.appid);
        oParams.put("promotion_activity", "game_mimi");
        oParams.put("is_attend", is_attend);
        HttpUtils.get(mContext, Constants.API_ATTEND_PROMOTION_ACTIVITY, oParams, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject oJsonObject = new JSONObject(result.toString());
                    int result_attend = oJsonObject.getInt("is_attend");
                    // The value the server returns is cached into the shop state, so the next
                    // initDate shows it.
                    Variable.getShop().getPromotion_activities().setGame_mimi(result_attend);
                } catch (JSONException e) {
                    // 数据解析失败时忽略
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // The switch is flipped back with its listener detached so the revert does not
                // send a second request. The UI is refreshed before the listener is put back.
                btn_gscheck.setOnCheckedChangeListener(null);
                btn_gscheck.setChecked(!btn_gscheck.isChecked());
                ToastUtil.showShort(GameSetActivity.this.mContext, "开关设置失败");
                btnCheckedChange();
                btn_gscheck.setOnCheckedChangeListener(GameSetActivity.this);
            }
        });
    }

    /**
     * Shared exit path, also used after a successful save, so the saveClick check in onBackPressed
     * applies to both.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With nothing pending, the screen closes with a slide-out; otherwise the user must
        // confirm.
        if (saveClick) {
            finish();
            AnimUtil.rightOut(this);
        } else {
            // The "返回" button calls onOKClick, which does nothing, so the screen stays open. The
            // "退出" button calls onCancelClick, which closes the screen without saving.
            Dialog oConfirmDialog = DialogUtil.confirmDialog2(this, "提示", "您有未保存的设置，是否退出？", "返回",
                    "退出", new DialogUtil.ConfirmDialog() {
                        @Override
                        public void onOKClick() {

                        }

                        @Override
                        public void onCancelClick() {
                            finish();
                            AnimUtil.rightOut(mContext);
                        }
                    });
            oConfirmDialog.show();
        }
    }
}
