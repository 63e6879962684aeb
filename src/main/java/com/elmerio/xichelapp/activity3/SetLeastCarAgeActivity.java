/*
 * Shows the card and energy filters as plain text and lets the user set only the day count. save
 * validates the count, writes it into the received UserFeatures and returns that object. The
 * caller's Constants.TYPE extra is echoed back unchanged.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.entity.UserFeatures;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Sets a marketing robot's "days since the last visit" (type "still_value") for the customers that
 * MarketingRobotDetailEditActivity passes in: the robot's user features (Constants.DETAIL_ID) and,
 * for reading only, its card and energy-type filters (Constants.CAR_PRICE, CAR_PRICE_TYPE). The
 * edited features go back as the result under Constants.DETAIL_ID.
 */
@ContentView(R.layout.activity_set_least_car_age)
public class SetLeastCarAgeActivity extends BaseActivity {
    @ViewInject(R.id.et_since_last_time)
    private EditText et_since_last_time;
    @ViewInject(R.id.tv_user_card_type)
    private TextView tv_user_card_type;
    @ViewInject(R.id.tv_energy_type)
    private TextView tv_energy_type;

    private UserFeatures userFeatures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("距上次到店");
        userFeatures = (UserFeatures) getIntent().getSerializableExtra(Constants.DETAIL_ID);
        String cardType = getIntent().getStringExtra(Constants.CAR_PRICE);
        String energyType = getIntent().getStringExtra(Constants.CAR_PRICE_TYPE);
        tv_user_card_type.setText(cardType == null ? "" : cardType);
        tv_energy_type.setText(energyType == null ? "" : energyType);
        // A count of zero or less is left out, so the field starts empty rather than at 0.
        if (userFeatures != null && userFeatures.getSince_last_enter_num() > 0) {
            et_since_last_time.setText(String.valueOf(userFeatures.getSince_last_enter_num()));
        }
    }

    @Event(R.id.btn_save)
    private void save(View view) {
        String days = et_since_last_time.getText().toString().trim();
        int num;
        // Parsing happens before validation. A value too large for int, such as 99999999999, falls
        // to 0 and is rejected with the same message as an empty field.
        try {
            num = Integer.parseInt(days);
        } catch (NumberFormatException e) {
            num = 0;
        }
        // Digits only: "-5" and "3.5" fail the pattern, while "0" passes it but fails num <= 0.
        if (StringUtils.isBlank(days) || !days.matches("\\d+") || num <= 0) {
            ToastUtil.showShort(this, "请输入天数");
            return;
        }
        Intent intent = new Intent();
        // Without features from the caller, the result carries only the type extra.
        if (userFeatures != null) {
            userFeatures.setSince_last_enter_num(Integer.parseInt(days));
            intent.putExtra(Constants.DETAIL_ID, userFeatures);
        }
        intent.putExtra(Constants.TYPE, getIntent().getStringExtra(Constants.TYPE));
        setResult(RESULT_OK, intent);
        finish();
    }
}
