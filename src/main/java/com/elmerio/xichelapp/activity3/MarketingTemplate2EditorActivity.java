/*
 * Edits a MarketingTemplate passed in through the intent and turns the form into a remote poster
 * request. onCreate finishes at once if the template or its id is missing. Otherwise initData sets
 * up MarketingTemplateActivityHelper with the template, takes its explanation lines and registers
 * a callback. The callback opens MarketingPosterActivity with the returned picture path.
 * generateActivity must run checkParam before getPostParam, because checkParam edits the
 * explanation list and sets activityExplainStr, which getPostParam reads.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.entity.MarketingTemplate;
import com.elmerio.xichelapp.entity.Model;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.helpers.MarketingTemplateActivityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_marketing_template2_edite)
public class MarketingTemplate2EditorActivity extends BaseActivity {

    public static final String PARAM_TEMPLATE = "marketing_template";
    public static final String PARAM_ACTIVITY_RECORD = "activity_record";
    public static final String PARAM_HISTORY_RECORD = "is_history_record";
    private static final int EVENT_UPLOAD_POSTER_PICTURE = 100;
    @ViewInject(R.id.tv_campaign_title_value)
    TextView tv_campaign_title_value;
    @ViewInject(R.id.tv_activity_time_value)
    TextView tv_activity_time_value;
    @ViewInject(R.id.rl_activity_create_time)
    View rl_activity_create_time;
    @ViewInject(R.id.cbt_create_activity)
    TextView cbt_create_activity;
    @ViewInject(R.id.et_award_1)
    EditText et_award_1;
    @ViewInject(R.id.et_award_2)
    EditText et_award_2;
    @ViewInject(R.id.et_award_3)
    EditText et_award_3;
    @ViewInject(R.id.et_activity_explain)
    EditText et_activity_explain;
    private Activity mContext;
    private MarketingTemplateActivityHelper mHelper;
    private MarketingTemplate mTemplate;
    private MarketingTemplateActivityHelper templateHelper;
    private String qrCodeUrl;

    /**
     * Explanation lines taken from the helper; checkParam trims this to five lines plus an
     * optional custom sixth line.
     */
    List<String> explainDataArray;
    /**
     * Set by checkParam to the numbered custom line, or null when the field is blank; sent as
     * "shop_explain".
     */
    private String activityExplainStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initTitle("编辑活动信息");
        MarketingTemplate template = ((MarketingTemplate) getIntent().getSerializableExtra(PARAM_TEMPLATE));
        mTemplate = template;
        // Returning after finish() keeps initData from running without a template.
        if (mTemplate == null || StringUtils.isBlank(mTemplate.get_id())) {
            toast("参数错误");
            finish();
            return;
        }
        initData();
    }

    private void initData() {
        tv_campaign_title_value.setText(mTemplate.getName());

        templateHelper = MarketingTemplateActivityHelper.getHelper();
        templateHelper.init(mContext, mTemplate);

        explainDataArray = templateHelper.getExplainDataArray();

        templateHelper.setCallback(new CommonCallback() {
            @Override
            public void onCallback(Object o) {
                // The helper's result is cast to String; a blank path is ignored, and no poster
                // page opens.
                String picUrl = (String) o;
                if (StringUtils.isNotBlank(picUrl)) {
                    toPosterPage(mTemplate, picUrl);
                }
            }
        });

    }

    public void generateActivity(View v) {
        if (checkParam()) {
            HashMap<String, Object> postParam = getPostParam();
            // Nothing is sent unless checkParam passes.
            templateHelper.generateRemoteActivity(postParam);
        }
    }

    private boolean checkPermission() {
        ArrayList<Model> models = Variable.getShop().getModels();
        // Uses the same "is_support_active" model check that gates tabs on the template selection
        // screen.
        boolean supported = Model._isSupport("is_support_active", models);
        if (!supported) {
            toast("您暂无权限使用该功能");
        }
        return supported;
    }

    private boolean checkParam() {
        // Checks run in this order: helper ready, permission, then the first award. Only the first
        // award field is required.
        if (!templateHelper.isInit()) {
            toast("海报信息初始化，请稍后");
            return false;
        }

        if (!checkPermission()) {
            return false;
        }

        String et_award_1Str = et_award_1.getText().toString().trim();
        String et_activity_explainStr = et_activity_explain.getText().toString().trim();

        if (StringUtils.isBlank(et_award_1Str)) {
            toast("请输入活动奖品");
            return false;
        }

        if (explainDataArray != null && StringUtils.isNotBlank(et_activity_explainStr)) {
            List<String> tempArray;
            // With seven helper lines, subList(0, 5) keeps the first five and the custom line
            // becomes the sixth. Fewer than six lines are used whole.
            if (explainDataArray.size() >= 6) {
                tempArray = explainDataArray.subList(0, 5);
            } else {
                tempArray = explainDataArray;
            }

            String sixExplainStr; // 第六条说明
            // "abc" becomes "6、abc", while "6、abc" is kept as it is.
            if (!et_activity_explainStr.startsWith("6")) {
                // 若不以“6”开头，添加编号
                et_activity_explainStr = "6、" + et_activity_explainStr;
            }
            sixExplainStr = et_activity_explainStr;

            // 再添加进来
            tempArray.add(sixExplainStr);
            explainDataArray = tempArray;
            templateHelper.setTemplateTextData(explainDataArray);
            this.activityExplainStr = sixExplainStr;

        } else {
            // 删除第6条说明
            if (explainDataArray != null && explainDataArray.size() >= 6) {
                explainDataArray.remove(explainDataArray.size() - 1);
            }
            this.activityExplainStr = null;
        }
        return true;
    }

    /**
     * Only the filled award fields are sent, in field order, with blank ones skipped. Each one is
     * sent as a bracket-indexed key; two filled fields give "shop_active_awards[0][award]" and
     * "shop_active_awards[1][award]".
     */
    private HashMap<String, Object> getPostParam() {
        String awardStr_1 = et_award_1.getText().toString().trim();
        String awardStr_2 = et_award_2.getText().toString().trim();
        String awardStr_3 = et_award_3.getText().toString().trim();
        int count = 0;
        // The first pass only counts filled fields, to size the array; the second pass fills it.
        if (StringUtils.isNotBlank(awardStr_1)) {
            count++;
        }
        if (StringUtils.isNotBlank(awardStr_2)) {
            count++;
        }
        if (StringUtils.isNotBlank(awardStr_3)) {
            count++;
        }
        String[] awards = new String[count];
        int index = 0;
        if (StringUtils.isNotBlank(awardStr_1)) {
            awards[index++] = awardStr_1;
        }
        if (StringUtils.isNotBlank(awardStr_2)) {
            awards[index++] = awardStr_2;
        }
        if (StringUtils.isNotBlank(awardStr_3)) {
            awards[index++] = awardStr_3;
        }

        HashMap<String, Object> postParam = new HashMap<>();
        // Sent only when checkParam stored a custom sixth line.
        if (StringUtils.isNotBlank(activityExplainStr)) {
            postParam.put("shop_explain", activityExplainStr);
        }
        for (int i = 0; i < count; i++) {
            String key = "shop_active_awards[" + i + "][award]";
            postParam.put(key, awards[i]);
        }

        return postParam;
    }

    private void toPosterPage(MarketingTemplate template, String imgPath) {
        HashMap<String, Object> intentMap = new HashMap<>();
        // The keys match MarketingPosterActivity's extras; template type drives its save, delete
        // and logging rules.
        intentMap.put(MarketingPosterActivity.PARAM_PREVIEW_URL, template.getPreview_img_url());
        intentMap.put(MarketingPosterActivity.PARAM_BITMAP_PATH, imgPath);
        intentMap.put(MarketingPosterActivity.PARAM_TEMPLATE_ID, template.get_id());
        intentMap.put(MarketingPosterActivity.PARAM_TEMPLATE_TYPE, template.getType());
        openActivity(MarketingPosterActivity.class, intentMap);
    }

    private void toast(String msg) {
        ToastUtil.showShort(mContext, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the early finish in onCreate, when the helper was never set.
        if (templateHelper != null) {
            templateHelper.cancel();
            templateHelper = null;
        }
    }

}
