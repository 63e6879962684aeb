/*
 * Confirmation screen shown after a manual quote request. Outside working hours it swaps in an
 * alternative explanation text. toOfferLog opens InsuranceOfferLogActivity with the same categorie
 * and a from_artificial flag, and back exits with a slide-right animation.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.utils.AnimUtil;

import java.util.Calendar;

public class InsuranceArtificialOfferSuccessActivity extends BaseActivity {

    private Categorie categorie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_artificial_offer_success);
        TextView tv_explain = findViewById(R.id.tv_offer_explain);
        categorie = (Categorie) getIntent().getSerializableExtra("categorie");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 9 through 18 keep the default text. For example, 08:30 and 19:05 show the
        // off-hours text, while 18:59 does not.
        if (hours < 9 || hours > 18) {
            tv_explain.setText(getString(R.string.str_artificial_offer_result_explain_off));
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    public void toOfferLog(View view) {
        Intent intent = new Intent(view.getContext(), InsuranceOfferLogActivity.class);
        // CLEAR_TOP removes any activities above an existing offer-log instance; this screen also
        // finishes itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("categorie", categorie);
        intent.putExtra("from_artificial",true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // finish and the exit animation run before super, so the custom right-out transition is
        // applied.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
