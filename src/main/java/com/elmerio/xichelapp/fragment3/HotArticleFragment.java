/*
 * Shows a paged list of articles for one group, or recommended articles when no group id is given,
 * inside a pull-to-refresh recycler. initData requests a page starting at from, and its callback
 * either replaces or extends articleList. initArticleView then builds the adapter and listeners on
 * the first load and only refreshes the adapter afterwards. Refresh, the retry button and
 * onFragmentInteraction reset from to 0 before loading, while load-more takes from from the
 * adapter's item count. Item clicks open the article URL in WebViewActivity through the hosting
 * HotArticleActivity.
 */
package com.elmerio.xichelapp.fragment3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.activity3.HotArticleActivity;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.HotArticleListAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.entity.MimiArticle;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 美美文章
 *
 */
@ContentView(R.layout.fragment_hot_article)
public class HotArticleFragment extends BaseLoadFragment implements OnFragmentInteractionListener {
    private Context mContext;

    private static final String ARG_GROUP_ID = "group_id";
    private String group_id;

    @ViewInject(R.id.crl_article)
    CustomRecyclerView crl_article;
    private HotArticleListAdapter adapter;
    private List<MimiArticle> articleList = new ArrayList<>();
    private int count = 30;// 每页显示条数
    /**
     * Offset of the next request; 0 means the first page, and a success at offset 0 replaces the
     * list rather than appending to it.
     */
    private int from = 0;// 起始位置

    public static HotArticleFragment newInstance(String group_id) {
        HotArticleFragment fragment = new HotArticleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GROUP_ID, group_id);
        fragment.setArguments(args);
        return fragment;
    }

    public HotArticleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        if (getArguments() != null) {
            // group_id stays null when the fragment was built without arguments, which later
            // selects recommended articles.
            group_id = getArguments().getString(ARG_GROUP_ID);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initData() {
        // The full-page loading state is shown only when nothing is on screen yet, so a refresh or
        // load-more over existing items keeps them visible.
        if (articleList == null || articleList.isEmpty()) {
            loading();
        }
        // 没有 group_id 时请求推荐文章
        String type = "";
        // A non-blank group_id sends an empty type, and a null or blank one requests type
        // article_recommend.
        if (StringUtils.isNotBlank(group_id)){
            type = "";
        }else {
            type = "article_recommend";
        }
        DPUtils.getMimiArticles(mContext, 0, group_id,type,from, count, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // A page at offset 0, or any page when nothing is held yet, replaces the list
                // reference itself; later pages append, e.g. a request from 30 adds the second
                // batch of 30 after the first.
                if (from == 0 || articleList == null || articleList.isEmpty()) {
                    articleList = (ArrayList<MimiArticle>) obj;
                } else {
                    articleList.addAll((ArrayList<MimiArticle>) obj);
                }
                if (articleList.isEmpty()) {
                    loadFail("数据为空", "没有查到该类型的文章", null, null);
                } else {
                    initArticleView();
                }
                // Any exception from stopping the refresh indicator, such as the view not being
                // injected, is swallowed so the callback still finishes.
                try {
                    crl_article.refreshComplete();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Only a first-page failure replaces the screen with the retry state; a failed
                // load-more keeps the items already shown.
                if (from == 0) {
                    loadFail("加载失败", "数据加载失败，请重试", "重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            initData();
                        }
                    });
                }
                try {
                    crl_article.refreshComplete();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 加载文章列表布局
     */
    private void initArticleView() {
        if (articleList == null) {
            return;
        }
        loadSuccess();
        // The adapter and listeners are wired only on the first successful load; later loads pass
        // the current reference to refreshData because onSuccess may have replaced articleList.
        if (adapter == null) {
            adapter = new HotArticleListAdapter(mContext, articleList, crl_article, R.layout.item_hotarticle_list, 1);
            crl_article.setAdapter(adapter);
            adapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int flag) {
                    // Reads the field rather than a captured list, so the position is looked up in
                    // whatever list the latest load produced.
                    MimiArticle article = articleList.get(position);
                    // Articles without a URL are ignored; otherwise title, URL and article go to
                    // WebViewActivity through the host, which must be a HotArticleActivity for the
                    // cast to succeed.
                    if (StringUtils.isNotBlank(article.getArticle_url())) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("title", "文章详情");
                        map.put("url", article.getArticle_url());
                        map.put("mimiArticle",article);
                        ((HotArticleActivity) mContext).openActivity(WebViewActivity.class, map);
                    }
                }
            });
            crl_article.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    from = 0;
                    initData();
                }

                @Override
                public void onLoadMore() {
                    // The next offset is the adapter's item count, so after a first page of 30
                    // items the request starts at 30.
                    from = adapter.getItemCount();
                    initData();
                }
            });
        } else {
            adapter.refreshData(articleList);
        }
        crl_article.refreshComplete();
        crl_article.loadComplete();
    }

    /**
     * 从头重新加载数据
     *
     * @param position
     */
    @Override
    public void onFragmentInteraction(int position) {
        // Resets paging so the success callback replaces the current list instead of appending to
        // it.
        from = 0;
        initData();
    }
}
