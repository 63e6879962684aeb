/*
 * Creates one marketing log for the customer vehicle passed in the launching intent, letting the
 * user pick a service, an intent level, a follow-up choice and date, type notes and attach a voice
 * recording. onCreate reads the extras and closes at once when no vehicle is given; it then
 * restores intent and follow-up from the vehicle's earlier marketing entries and loads the service
 * list asynchronously. Dialog callbacks write the chosen indexes and date into fields, which the
 * binding methods turn into label text. Saving uploads a pending recording first if needed, posts
 * the record, then flags the related screens for refresh and closes. Opened from a call or SMS,
 * back press tries to save instead of closing.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.AutoMsg;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Image;
import com.elmerio.xichelapp.entity.MarketingBusiness;
import com.elmerio.xichelapp.entity.ShopMarketing;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.InputMethodRelativeLayout;
import com.elmerio.xichelapp.view.RecordingView;
import com.elmerio.xichelapp.view.VoicePlayView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 营销记录编辑类
 * 主要功能：
 * 1.录音
 * 2.选择服务类型
 * 3.意向设置
 * 4.回访日期设置
 */
@ContentView(R.layout.activity_marketing_record_edit)
public class MarketingRecordEditActivity extends BaseActivity implements InputMethodRelativeLayout.OnSizeChangedListenner, RecordingView.RecordingCallback {

    /**
     * Intent extra keys read in onCreate; the passed-in recording path and text use the literal
     * keys "recordText" and "recordPath" instead.
     */
    public static final String PARAM_USER_AUTO = "user_auto";
    public static final String PARAM_FROM = "from";
    public static final String PARAM_MARKETING_TYPE = "marketing_type";
    public static final String PARAM_LAST_BUSINESS = "last_marketing_business";
    /**
     * Values for PARAM_FROM; they choose the starting note text, whether other_alias services are
     * kept, and how back press behaves. FROM_USER_AUTO_DETAIL takes the default back-press path
     * like any unlisted value.
     */
    public static final int FROM_TAKE_CALL = 1;
    public static final int FROM_ADD_NEW_AUTO = 2;
    public static final int FROM_SEND_SMS = 3;
    public static final int FROM_USER_AUTO_DETAIL = 5;
    /**
     * Values for PARAM_MARKETING_TYPE; any other value, including the default 0, counts as neither
     * and requests service list type 7.
     */
    public static final int MARKETING_TYPE_INSURANCE = 1;
    public static final int MARKETING_TYPE_BUSINESS = 4;
    /**
     * Result code set when leaving without unsaved work after opening from FROM_ADD_NEW_AUTO.
     */
    public static final int RETURN_ADD_NEW_AUTO_RECORD = 101;
    /**
     * Selectors for showIntentsDialog, deciding whether the chosen position goes to mIntentIndex
     * or mReservationIndex.
     */
    private final int MODE_INTENT = 1;
    private final int MODE_VISIT = 2;

    /**
     * Positions are UI indexes, not server codes: saveMarketingRecord sends 0→16, 1→1, 2→2, 3→4,
     * 4→8, and initParamData maps them back.
     */
    private String[] INTENTS_ARRAY = new String[]{"未设置", "无意向", "犹豫中", "意向明确", "已成单"};
    /**
     * Index 1 is the only value that sends is_appoint and appoint_time, and the only one that
     * shows the date row.
     */
    private String[] VISIT_STATUS_ARRAY = new String[]{"不需回访", "预约回访"};

    private Activity mContext;
    private Dialog mListDialog;
    private Dialog mBusinessDialog;
    /**
     * Set only after the server accepts the record; it suppresses the unsaved-changes prompt on
     * back.
     */
    private boolean mSavedRecord;
    private int mMarketingType;
    private int mFrom;

    /**
     * imageRedio holds the uploaded audio returned by the server, whose URL is sent as voice_url;
     * imageLocal holds the local recording file. Both null means no audio; imageLocal without
     * imageRedio means the upload is pending or failed.
     */
    private Image imageRedio;
    private Image imageLocal;


    //get data
    private int mIntentIndex;
    /**
     * 0 means no follow-up and 1 means an appointment; used directly as an index into
     * VISIT_STATUS_ARRAY.
     */
    private int mReservationIndex;
    /**
     * Follow-up date in milliseconds; divided by 1000 when sent.
     */
    private long mReservationDate;
    private UserAuto mUserAuto;
    /**
     * Filled only by the requestBusinessData callback, after filtering; mBusinessIndex indexes
     * into this filtered list.
     */
    private List<MarketingBusiness> mMarketingBusinessList = new ArrayList<>();
    //传递过来的值
    private String recordText;
    private String recordPath;
    @ViewInject(R.id.iv_brand_logo)
    ImageView iv_brand_logo;
    @ViewInject(R.id.tv_license)
    TextView tv_license;
    @ViewInject(R.id.dtv_marketing_type)
    DrawableTextView dtv_marketing_type;
    @ViewInject(R.id.tv_record_time)
    TextView tv_record_time;
    @ViewInject(R.id.dtv_marketing_intent)
    DrawableTextView dtv_marketing_intent;
    @ViewInject(R.id.dtv_marketing_reservation)
    DrawableTextView dtv_marketing_reservation;
    @ViewInject(R.id.rl_reservation_choice)
    View rl_reservation_choice;
    @ViewInject(R.id.tv_reservation_date)
    TextView tv_reservation_date;
    @ViewInject(R.id.et_marketing_log)
    EditText et_marketing_log;
    @ViewInject(R.id.rv_recording)
    private RecordingView rv_recording;
    @ViewInject(R.id.vpv_recoding)
    private VoicePlayView vpv_recoding;
    @ViewInject(R.id.tv_recording_button)
    private TextView tv_recording_button;//录音按钮
    @ViewInject(R.id.tv_marketing_log_title)
    TextView tv_marketing_log_title;
    @ViewInject(R.id.tv_operator)
    TextView tv_operator;
    private Dialog mTimeDialog;
    @ViewInject(R.id.layout_bac)
    private InputMethodRelativeLayout layout_bac;

    /**
     * -1 means no service chosen, which blocks saving. Insurance sets it to 0 in onCreate since
     * the filtered list then holds only insurance_alias entries.
     */
    private int mBusinessIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initTitle("创建记录");
        initOperator("保存");
        rv_recording.setCallback(this);
        layout_bac.setOnSizeChangedListenner(this);
        tv_record_time.setText(getCurrentTime());

        mMarketingType = getIntent().getIntExtra(PARAM_MARKETING_TYPE, 0);
        mUserAuto = (UserAuto) getIntent().getSerializableExtra(PARAM_USER_AUTO);
        mFrom = getIntent().getIntExtra(PARAM_FROM, 0);

        recordText = getIntent().getStringExtra("recordText");
        recordPath = getIntent().getStringExtra("recordPath");

        // Every later step dereferences mUserAuto, so without it the screen finishes before any
        // view is bound.
        if (mUserAuto == null) {
            ToastUtil.showShort(mContext, "参数错误");
            finish();
            return;
        }
        if (mMarketingType == MARKETING_TYPE_INSURANCE)
            mBusinessIndex = 0;

        // initParamData must run before bindingData, because the binding reads the intent index,
        // reservation index and date it restores.
        initView();
        bindingAutoMsg();
        initParamData();
        bindingData();
    }


    //获取营销服务记录传递过来的数据
    private void initParamData() {
        // Picks the earlier entry to restore from. Insurance takes the first entry whose business
        // alias is insurance_alias and stops; other types take the last entry, while time keeps
        // the appointment of the last entry that has one, so if the final entry lacks appoint_time
        // the date comes from an earlier entry.
        List<ShopMarketing> shop_marketings = mUserAuto.getShop_marketings();
        ShopMarketing targetMarketing = null;
        long time = 0L;
        if (shop_marketings != null && !shop_marketings.isEmpty()) {
            int size = shop_marketings.size();
            for (int i = 0; i < size; i++) {
                ShopMarketing shopMarketing = shop_marketings.get(i);
                MarketingBusiness marketingBusiness = shopMarketing.getMarketing_businesses();
                String alias = marketingBusiness != null ? marketingBusiness.getAlias() : "";
                if (mMarketingType == MARKETING_TYPE_INSURANCE) {//针对车险
                    if ("insurance_alias".equals(alias)) {
                        targetMarketing = shopMarketing;
                        if (shopMarketing.getAppoint_time() != null)
                            time = shopMarketing.getAppoint_time().getSec() * 1000L;
                        break;
                    }
                } else {
                    Created timeStamp = shopMarketing.getAppoint_time();
                    if (timeStamp != null)
                        time = timeStamp.getSec() * 1000L;
                    if (i == size - 1)
                        targetMarketing = shopMarketing;
                }
            }
        }

        if (targetMarketing != null) {
            int is_appoint = targetMarketing.getIs_appoint();
            int intent = targetMarketing.getIntent();
            mReservationIndex = is_appoint;
            // The visibility set here is overwritten by bindingReservationData, which shows the
            // row whenever mReservationIndex is above 0.
            if (mReservationIndex == 1 && time > 0) {//上次已预约且有预约时间则显示时间
                mReservationDate = time;
                String showDateStr = DateUtil.interceptDateStr(time, "yyyy-MM-dd");

                rl_reservation_choice.setVisibility(View.VISIBLE);
                tv_reservation_date.setText(showDateStr);

            } else {
                rl_reservation_choice.setVisibility(View.GONE);
            }
            // Converts the server intent code to a position in INTENTS_ARRAY: 4→3, 8→4, 16→0, and
            // any other code is used as the position itself, so 1 and 2 stay 1 and 2.
            if (intent == 4)
                mIntentIndex = 3;
            else if (intent == 8)
                mIntentIndex = 4;
            else if (intent == 16)
                mIntentIndex = 0;
            else
                mIntentIndex = intent;
        }
    }

    private void initView() {
        // A recording handed in by the launching screen is treated like a fresh one from
        // RecordingView, so it is shown, its text appended and its upload started.
        if (StringUtils.isNotBlank(recordPath)) {
            onFinishBack(new File(recordPath), recordText);
        }

        // Deleting the recording clears both audio fields, so saveLog skips the upload, no
        // voice_url is sent, and back press no longer counts audio as unsaved.
        vpv_recoding.setCallBack(new VoicePlayView.VoicePlayCallBack() {
            @Override
            public void onVoiceDelete() {
                imageRedio = null;//删除的时候为空
                imageLocal = null;//删除的时候为空
                vpv_recoding.setVisibility(View.GONE);
                tv_recording_button.setText("添加语音");
            }
        });
    }

    /**
     * 车辆信息加载
     */
    private void bindingAutoMsg() {
        AutoMsg autoMsg = mUserAuto.getAuto_brand();
        // Missing brand or license data fall back to empty strings; the logo then shows the gray
        // placeholder.
        String imageUrl = autoMsg != null && StringUtils.isNotBlank(autoMsg.getBrand_logo()) ? autoMsg.getBrand_logo() : "";
        AutoLicense autoLicense = mUserAuto.getAuto_license();
        String carCode = autoLicense != null && StringUtils.isNotBlank(autoLicense.getString()) ? autoLicense.getString() : "";
        tv_license.setText(carCode);
        BitmapUtils.display(iv_brand_logo, imageUrl, R.mipmap.ic_launcher_gray, R.mipmap.ic_launcher_gray);

        // Call and SMS entries start with fixed note text, which also makes the note non-blank.
        if (mFrom == FROM_TAKE_CALL) {
            et_marketing_log.setText("最新一条电话记录");
        } else if (mFrom == FROM_SEND_SMS) {
            et_marketing_log.setText("最新一条短信记录");
        }
    }


    /**
     * 显示信息绑定
     */
    private void bindingData() {
        // The service list arrives asynchronously, so the service label is bound in its callback;
        // the other labels bind at once.
        requestBusinessData();
        bindingIntentData();
        bindingReservationData();
        // Fills mReservationDate with today when no earlier date was restored, so the date row
        // already holds a value once the user chooses an appointment.
        if (mReservationIndex < 2)
            bindingReservation();
    }

    private void requestBusinessData() {
        // Server list type: 1 for insurance, 4 for business, 7 for anything else.
        int type;
        if (mMarketingType == MARKETING_TYPE_INSURANCE) {
            type = 1;
        } else if (mMarketingType == MARKETING_TYPE_BUSINESS) {
            type = 4;
        } else {
            type = 7;
        }
        DPUtils.getMarketingBusinesses(mContext, type, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                List<MarketingBusiness> businessArrays = (List<MarketingBusiness>) result;
                // The list is replaced rather than appended to, so a repeated request from
                // dealBusinessEvent does not duplicate entries. A failure leaves the list as it
                // was, empty on first load.
                mMarketingBusinessList.clear();
                if (businessArrays != null) {
                    mMarketingBusinessList.addAll(businessArrays);
                }
                filterMarketingBusinesses();
                bindingBusinessData();
            }

            @Override
            public void onFailure(int errorCode, String e) {

            }
        });
    }

    private void filterMarketingBusinesses() {
        // Removal goes through the iterator so the list can shrink during the loop without a
        // ConcurrentModificationException.
        Iterator<MarketingBusiness> iterator = mMarketingBusinessList.iterator();
        while (iterator.hasNext()) {
            MarketingBusiness marketingBusiness = iterator.next();
            String alias = marketingBusiness.getAlias();
            // Insurance keeps only insurance_alias entries, business type drops them, and other
            // types keep both. other_alias entries are dropped for every type, except for call and
            // SMS entries, which save with them on back.
            if (mMarketingType == MARKETING_TYPE_INSURANCE) {
                if (!"insurance_alias".equals(alias))
                    iterator.remove();
            } else if (mMarketingType == MARKETING_TYPE_BUSINESS) {
                if ("insurance_alias".equals(alias))
                    iterator.remove();
            }
            if ("other_alias".equals(alias) && mFrom != FROM_TAKE_CALL && mFrom != FROM_SEND_SMS)
                iterator.remove();
        }
    }

    private void bindingIntentData() {
        // mIntentIndex must be 0 to 4 here; restored server codes are converted in initParamData.
        String intent = INTENTS_ARRAY[mIntentIndex];
        dtv_marketing_intent.setText(intent);
    }

    private void bindingReservationData() {
        String visitText = VISIT_STATUS_ARRAY[mReservationIndex];
        dtv_marketing_reservation.setText(visitText);
        // Hides the date row for index 0 and shows it for 1.
        int visibility = mReservationIndex <= 0 ? View.GONE : View.VISIBLE;
        rl_reservation_choice.setVisibility(visibility);
    }

    private void bindingBusinessData() {
        String businessName;
        // Shows the placeholder until both a list and a choice exist; with the insurance preset of
        // 0 the name appears as soon as the list loads. Blank names show as "---".
        if (mMarketingBusinessList != null && !mMarketingBusinessList.isEmpty() && mBusinessIndex != -1) {
            MarketingBusiness marketingBusiness = mMarketingBusinessList.get(mBusinessIndex);
            businessName = StringUtils.isNotBlank(marketingBusiness.getName()) ? marketingBusiness.getName() : "---";
        } else {
            businessName = "请选择服务";
        }
        dtv_marketing_type.setText(businessName);
    }

    private void bindingReservation() {
        // Keeps an already chosen date; otherwise stores now, so the shown date and the saved one
        // agree.
        long time = System.currentTimeMillis();
        if (mReservationDate > 0)
            time = mReservationDate;
        else
            mReservationDate = time;
        String showDateStr = DateUtil.interceptDateStr(time, "yyyy-MM-dd");
        tv_reservation_date.setText(showDateStr);
    }

    private void showMarketingBusinessDialog() {
        // Any earlier dialog is dismissed first so only one stays open; the list and calendar
        // dialogs follow the same pattern.
        if (mBusinessDialog != null) {
            mBusinessDialog.dismiss();
            mBusinessDialog = null;
        }

        mBusinessDialog = DialogView.marketingSelectBusinessDialog(mContext, "选择服务", 0, mMarketingBusinessList, new CommonCallback() {
            @Override
            public void onCallback(Object result) {
                // The callback result is the chosen position in mMarketingBusinessList.
                mBusinessIndex = (int) result;
                bindingBusinessData();
            }
        });
        mBusinessDialog.show();
    }

    private void showIntentsDialog(final int type) {
        if (mListDialog != null) {
            mListDialog.dismiss();
            mListDialog = null;
        }

        // One dialog serves both choices; type decides the options, the preselected position, the
        // title and which field receives the pick.
        String[] arrays = type == MODE_INTENT ? INTENTS_ARRAY : VISIT_STATUS_ARRAY;
        int currentIndex = type == MODE_INTENT ? mIntentIndex : mReservationIndex;
        String title = type == MODE_INTENT ? "选择意向" : "回访";
        mListDialog = DialogUtil.singleSeleteDialog(mContext, title, arrays, currentIndex, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                if (type == MODE_INTENT) {
                    mIntentIndex = position;
                    bindingIntentData();
                } else {
                    mReservationIndex = position;
                    bindingReservationData();
                }
            }
        });
        mListDialog.show();
    }


    private void showCalendarDialog() {
        if (mTimeDialog != null) {
            mTimeDialog.dismiss();
            mTimeDialog = null;
        }

        long time = System.currentTimeMillis();
        mTimeDialog = DialogView.getTimeDialog(mContext, time, 0, time, 0L, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The result is parsed as milliseconds; a non-numeric string would throw
                // NumberFormatException.
                mReservationDate = Long.valueOf(result.toString());
                bindingReservation();//绑定数据
            }

            @Override
            public void onFailure(int errorCode, String e) {

            }
        });
        mTimeDialog.show();
    }

    /**
     * 保存记录
     */
    private void saveLog() {
        // The voice view is visible only while a recording is attached. If the upload started in
        // onFinishBack has not returned or has failed, the audio is uploaded again and the record
        // is saved only on success; a failed upload shows a toast and saves nothing.
        if (vpv_recoding.getVisibility() == View.VISIBLE) {
            if (imageRedio == null && imageLocal != null) {//判断有没有录音，如果有就上传录音
                DPUtil.uploadAudio(this, imageLocal, "audio", new DPUtil.GetDataProgressCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        imageRedio = (Image) result;
                        LogUtil.d("image:" + imageRedio);
                        saveMarketingRecord();
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        ToastUtil.showShort(mContext, "语音上传失败");
                    }

                    @Override
                    public void onProgress(long finished, long total) {

                    }
                });
            } else {
                saveMarketingRecord();
            }
        } else {//没有录音就直接保存
            saveMarketingRecord();
        }
    }

    private void saveMarketingRecord() {
        String contentText = et_marketing_log.getText().toString().trim();
        // Rejects an unchosen service and an index left beyond a list that shrank after reloading.
        if (mBusinessIndex == -1 || mBusinessIndex >= mMarketingBusinessList.size()) {
            ToastUtil.showShort(mContext, "请选择服务");
            return;
        }
        MarketingBusiness currentBusiness = mMarketingBusinessList.get(mBusinessIndex);
        String targetBusinessId = currentBusiness.get_id();

        // Maps the UI intent position to the server code; for example position 3 sends 4, while
        // position 0 or any value outside 1 to 4 sends 16.
        int intent = 16;
        if (mIntentIndex == 1 || mIntentIndex == 2)
            intent = mIntentIndex;
        else if (mIntentIndex == 3)
            intent = 4;
        else if (mIntentIndex == 4)
            intent = 8;

        // With an appointment chosen a date is required; bindingData normally has already filled
        // it with today.
        if (mReservationIndex == 1 && mReservationDate <= 0) {
            ToastUtil.showShort(mContext, "请选择回访时间");
            return;
        }

        // The query type is 1 for insurance and 2 for both other marketing types, unlike the list
        // type used in requestBusinessData.
        int marketingType = 2;
        if (mMarketingType == MARKETING_TYPE_INSURANCE)
            marketingType = 1;

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_auto_id", mUserAuto.get_id());
        paramsMap.put("type", marketingType + "");

        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("content", contentText);
        if (imageRedio != null)
            bodyMap.put("voice_url", imageRedio.getUrl());
        // Times are sent in whole seconds; integer division drops the remainder, so 90500 ms
        // becomes 90.
        bodyMap.put("marketing_date", System.currentTimeMillis() / 1000);
        bodyMap.put("marketing_business_id", targetBusinessId);
        bodyMap.put("intent", intent);
        // Without an appointment both fields are left out of the body rather than sent as zero.
        if (mReservationIndex == 1) {
            bodyMap.put("is_appoint", mReservationIndex);
            bodyMap.put("appoint_time", mReservationDate / 1000);
        }

        // The last argument is the progress text shown while the request runs; on failure the
        // screen stays open so the user can retry.
        HttpUtils.post(mContext, "/api/shop_marketings/create_marketing_log", paramsMap, bodyMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.showShort(mContext, "创建记录成功");
                mSavedRecord = true;
                saveSuccess();
            }

            @Override
            public void onFailure(int errorCode, String e) {
                ToastUtil.showShort(mContext, "记录创建失败");
            }
        }, "记录创建中..");

    }

    private void showConfirmDialog() {
        // OK leaves without saving; cancel keeps the screen open with its data.
        DialogView.confirmDialog(mContext, "提示", "记录还未保存，确定退出？", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                finish();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    private void saveSuccess() {//保存成功后标记列表需刷新并关闭
        // Runs only after the server accepted the record: it sets the static refresh flags of the
        // two related screens, returns result code 0 and closes.
        MarketVisitActivity.mRefreshData = true;
        MarketingAutoDetailActivity.mNeedRefresh = true;
        setResult(0);
        finish();
    }

    private void createMarketing() {
        // Used on back from call or SMS. Non-insurance records are saved under the first
        // other_alias service, overriding any chosen one; if none exists and none was chosen,
        // saving stops with a toast and the screen stays open. Insurance keeps service 0 and sets
        // position 8, which matches no branch in saveMarketingRecord and so sends intent 16.
        if (mMarketingType != MARKETING_TYPE_INSURANCE) {
            int size = mMarketingBusinessList.size();
            for (int i = 0; i < size; i++) {
                MarketingBusiness marketingBusiness = mMarketingBusinessList.get(i);
                String alias = marketingBusiness != null ? marketingBusiness.getAlias() : "";
                if ("other_alias".equals(alias)) {
                    mBusinessIndex = i;
                    break;
                }
            }
        } else {
            mIntentIndex = 8;
        }
        saveMarketingRecord();
    }

    @Override
    public void onBackPressed() {
        // From call or SMS the screen closes only through saveSuccess, so every back press
        // attempts a save and a failed save keeps the user here.
        if (mFrom == FROM_SEND_SMS || mFrom == FROM_TAKE_CALL) {
            createMarketing();
        } else if (mFrom == FROM_ADD_NEW_AUTO) {
            String contentText = et_marketing_log.getText().toString().trim();
            // Unsaved work means a local recording or a non-blank note without a successful save.
            if ((imageLocal != null || StringUtils.isNotBlank(contentText)) && !mSavedRecord) {
                showConfirmDialog();
            } else {
                // With nothing to lose, the adding screen gets RETURN_ADD_NEW_AUTO_RECORD instead
                // of the default result.
                setResult(RETURN_ADD_NEW_AUTO_RECORD);
                finish();
            }
        } else {
            String contentText = et_marketing_log.getText().toString().trim();
            if ((imageLocal != null || StringUtils.isNotBlank(contentText)) && !mSavedRecord) {
                showConfirmDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    private void dealBusinessEvent() {
        // An empty list means the first load failed or returned nothing, so tapping retries the
        // request. Insurance has only its fixed service, so no picker is shown.
        if (mMarketingBusinessList != null && !mMarketingBusinessList.isEmpty()) {
            if (mMarketingType == MARKETING_TYPE_INSURANCE)
                return;
            showMarketingBusinessDialog();
        } else {
            requestBusinessData();
        }
    }

    /**
     * xUtils binds this method as the click listener for each listed view id.
     */
    @Event(value = {R.id.dtv_marketing_type, R.id.dtv_marketing_intent, R.id.dtv_marketing_reservation, R.id.rl_reservation_choice, R.id.tv_operator}, type = View.OnClickListener.class)
    private void onEvent(View view) {
        switch (view.getId()) {
            case R.id.dtv_marketing_type:
                dealBusinessEvent();
                break;
            case R.id.dtv_marketing_intent:
                showIntentsDialog(MODE_INTENT);
                break;
            case R.id.dtv_marketing_reservation:
                showIntentsDialog(MODE_VISIT);
                break;
            case R.id.rl_reservation_choice:
                showCalendarDialog();
                break;
            case R.id.tv_operator:
                saveLog();
                break;
        }
    }

    //录音监听
    @Event(type = View.OnTouchListener.class, value = {R.id.tv_recording_button})
    private boolean onTouch(View view, MotionEvent motionEvent) {
        // Holding the button shows RecordingView; lifting or cancelling hides it, and the
        // recording result arrives through onFinishBack.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN://按住
                view.setAlpha(0.5f);
                rv_recording.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP://按up
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1);
                rv_recording.setVisibility(View.GONE);
                break;
        }
        // Returning true consumes ACTION_DOWN, which the view needs in order to receive the later
        // ACTION_UP and ACTION_CANCEL events.
        return true;
    }

    @Override
    public void onFinishBack(File file, String text) {
        if (StringUtils.isNotBlank(text)) {
            et_marketing_log.setText(et_marketing_log.getText().toString().trim() + text);
            et_marketing_log.setSelection(et_marketing_log.getText().length());
        }
        vpv_recoding.setVisibility(View.VISIBLE);
        tv_recording_button.setText("重新添加语音");
        vpv_recoding.setUrl(file.getAbsolutePath());
        // A new recording replaces the old one: clearing imageRedio keeps the previous upload's
        // URL from being saved, and the upload starts at once so saving usually need not wait. A
        // failed upload leaves imageRedio null, which makes saveLog try again.
        imageRedio = null;
        imageLocal = new Image();
        imageLocal.setUrl(file.getAbsolutePath());
        imageLocal.setType(1);

        DPUtil.uploadAudio(this, imageLocal, "audio", new DPUtil.GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object result) {
                imageRedio = (Image) result;
                LogUtil.d("image:" + imageRedio);
            }

            @Override
            public void onFailed(String errorMsg) {

            }

            @Override
            public void onProgress(long finished, long total) {

            }
        });
    }


    private String getCurrentTime() {
        return DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSizeChange(boolean show, int w, int h) {
        if (show) {
            tv_recording_button.setVisibility(View.GONE);
        } else {
            tv_recording_button.setVisibility(View.VISIBLE);
        }
    }


}
