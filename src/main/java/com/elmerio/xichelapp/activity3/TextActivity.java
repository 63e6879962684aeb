/*
 * Shows ten numbered codes in a RecyclerView that the adapter toggles between a short collapsed
 * list and the full list through the hide and open callbacks.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.LuckyCodeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_aa)
public class TextActivity extends BaseActivity implements LuckyCodeAdapter.HideOrShowCallBack {
    @ViewInject(R.id.list)
    RecyclerView list;

    private LuckyCodeAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private List<String> luckyList = new ArrayList<>();

    private List<String> luckyCodeHideList;
    private List<String> luckyCodeOpenList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new LuckyCodeAdapter(this, this);
        linearLayoutManager = new LinearLayoutManager(this);
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(linearLayoutManager);
        list.setAdapter(adapter);

        // Fills luckyList with the strings "0" to "9".
        for (int i = 0; i < 10; i++) {
            luckyList.add(i + "");
        }

        // With more than four codes, the open list holds all ten behind a label at index 0 (11
        // entries) and the hide list holds the first three behind another label (4 entries), and
        // the collapsed list is shown first; four or fewer go to the adapter unchanged.
        if (luckyList.size() > 4) {
            luckyCodeHideList = new ArrayList<>();
            luckyCodeOpenList = new ArrayList<>();
            for (int i = 0; i < luckyList.size(); i++) {
                luckyCodeOpenList.add(luckyList.get(i));
            }
            luckyCodeOpenList.add(0, "收起");
            for (int i = 0; i < 3; i++) {
                luckyCodeHideList.add(luckyList.get(i));
            }

            luckyCodeHideList.add(0, "查看更多");
            adapter.setHideList(luckyCodeHideList);
        } else {
            adapter.setRealList(luckyList);
        }
    }

    @Override
    public void hide() {
        adapter.setHideList(luckyCodeHideList);

    }

    @Override
    public void open() {
        adapter.setOpenList(luckyCodeOpenList);
    }
}
