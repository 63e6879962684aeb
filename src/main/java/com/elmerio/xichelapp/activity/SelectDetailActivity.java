/*
 * Lists business names from an intent extra and opens ConfirmTradeActivity for the tapped one. The
 * business list is read once in onCreate and kept. The names shown are built from it in the same
 * order, so a row's position indexes straight back into that list. The user extra is passed on
 * unchanged, including when it is null.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.AnimUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;

/**
 * 其他业务: lists the businesses passed under "business" (an ArrayList of Business); a tap opens
 * ConfirmTradeActivity for that business and the optional "user".
 */
@ContentView(R.layout.activity_select_detail)
public class SelectDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ArrayList<Business> businesses;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("其他业务");
        businesses = (ArrayList<Business>) getIntent().getSerializableExtra("business");
        if (businesses == null) {
            // A missing extra gives an empty list, so the ListView shows no rows and onItemClick
            // cannot be reached.
            businesses = new ArrayList<>();
        }
        user = (User) getIntent().getSerializableExtra("user");
        ArrayList<String> names = new ArrayList<>();
        // names follows businesses one to one, and the ArrayAdapter shows each name with
        // simple_list_item_1.
        for (Business business : businesses) {
            names.add(business.getName());
        }
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        Intent intent = new Intent(this, ConfirmTradeActivity.class);
        intent.putExtra("business", businesses.get(position));
        intent.putExtra("user", user);
        startActivity(intent);
        // This screen stays open, so going back from the confirm screen returns to the list.
        AnimUtil.leftOut(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }
}
