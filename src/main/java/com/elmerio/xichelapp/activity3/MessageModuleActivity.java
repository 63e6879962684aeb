/*
 * Shows one row per message category, with icon, title and latest content, and opens that
 * category's messages on tap. initView first fills the list from Variable's cached beans, or with
 * five placeholder rows, so something is shown before any network reply. Each onStart fetches
 * /api/messages/message_info. A non-empty reply replaces the list, then handleList adds icons and
 * titles, scales the timestamps, sorts newest first, stores the list back in Variable and
 * refreshes the adapter. Rows whose content is the placeholder text only show a toast.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xiche.base.entity.MessageInfoBean;
import com.elmerio.xiche.base.entity.MessageModuleBean;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.MessageModuleAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.callback.OnItemClickListener;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message_module)
public class MessageModuleActivity extends BaseActivity {

	@ViewInject(R.id.listView)
	private RecyclerView recyclerView;
	/**
	 * Filled in place rather than replaced, so the object given to the adapter's constructor and
	 * to Variable.setMessageModuleBeans is always this one.
	 */
	private List<MessageInfoBean> list = new ArrayList<>();
	private MessageModuleAdapter adapter;
	/**
	 * Parallel to img_ids: handleList and defaultList pick both by list position, so they expect
	 * at most five entries.
	 */
	private String[] titles = new String[]{"经营日报", "车险业务", "本店业务", "米米通知", "设备情况"};
	private int[] img_ids = new int[]{R.mipmap.icon_day_record, R.mipmap.icon_insurance_m, R.mipmap.icon_shop_m, R.mipmap.icon_notification_m, R.mipmap.icon_device_m};

	private long currentTime = System.currentTimeMillis();
	private HashMap<String, Object> hashMap = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("消息");
		initView();

	}

	private void initView() {
		LinearLayoutManager manager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(manager);
		recyclerView.setHasFixedSize(true);
		if (adapter == null) {
			adapter = new MessageModuleAdapter(this, recyclerView, list);
		}
		// A cached list with at least one entry is reused; a null or empty cache falls back to the
		// placeholder rows.
		if (Variable.getMessageModuleBeans() == null || Variable.getMessageModuleBeans().size() == 0) {
			defaultList();
		} else {
			list.clear();
			list.addAll(Variable.getMessageModuleBeans());

		}
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// A row counts as a placeholder by its content text alone, so a real message whose
				// content equals "暂无消息" also only shows the toast.
				if (list.get(position).getMessage().getContent().equals("暂无消息")) {
					ToastUtil.showShort(getBaseContext(), "暂无消息");
				} else {
					// The map is reused for every tap, so it is cleared first to keep extras from
					// an earlier tap out of this launch.
					hashMap.clear();
					hashMap.put("title", list.get(position).getMessage().getTitle());
					hashMap.put("request_type", list.get(position).getDisplay_category());
					openActivity(MessageActivity.class, hashMap);
				}
			}
		});

	}


	/**
	 * Builds five placeholder rows with display_category 1 to 5 in titles order; all have created
	 * 0, and Collections.sort is stable, so sorting keeps that order.
	 */
	private void defaultList() {
		list.clear();
		for (int i = 0; i < 5; i++) {
			MessageInfoBean messageInfoBean = new MessageInfoBean();
			MessageModuleBean messageModuleBean = new MessageModuleBean();
			messageModuleBean.setImage_id(img_ids[i]);
			messageModuleBean.setTitle(titles[i]);
			messageModuleBean.setCreated(0L);
			messageModuleBean.setContent("暂无消息");
			messageInfoBean.setMessage(messageModuleBean);
			messageInfoBean.setDisplay_category(i + 1);
			messageInfoBean.setTotal(0);
			list.add(messageInfoBean);
		}
		// 排序
		Collections.sort(list, new Comparator<MessageInfoBean>() {
			@Override
			public int compare(MessageInfoBean o1, MessageInfoBean o2) {
				return Long.compare(o2.getMessage().getCreated(), o1.getMessage().getCreated());
			}
		});
		Variable.setMessageModuleBeans(list);
	}


	@Override
	protected void onStart() {
		super.onStart();
		// Fetching in onStart rather than onCreate refreshes the rows each time the activity
		// becomes visible again, such as on returning from MessageActivity.
		initData();
	}


	private void initData() {
		getRequestData();
	}

	private void getRequestData() {
		HttpUtils.get(this, "/api/messages/message_info", null, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object result) {
				try {

					// Parses the reply's "message_info" array into beans with Gson; a missing key
					// or malformed JSON throws and is caught below, leaving the list unchanged.
					List<MessageInfoBean> messageInfoBeens = new Gson().fromJson(new JSONObject(result.toString()).getJSONArray("message_info").toString(),
							new TypeToken<ArrayList<MessageInfoBean>>() {
							}.getType());
					//把获取到的消息数据在展示
					if (messageInfoBeens.size() > 0) {
						list.clear();
						list.addAll(messageInfoBeens);
						handleList(list);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorType, String result) {
				// On failure the current rows are shown again.
				adapter.refreshData(list, true);
			}
		});

	}


	private void handleList(List<MessageInfoBean> list) {
		for (int i = 0; i < list.size(); i++) {
			// A category without a message gets a placeholder with created 0, so the newest-first
			// sort puts it after every dated row.
			if (list.get(i).getMessage() == null) {
				MessageModuleBean messageModuleBean = new MessageModuleBean();
				messageModuleBean.setImage_id(img_ids[i]);
				messageModuleBean.setTitle(titles[i]);
				messageModuleBean.setCreated(0L);
				messageModuleBean.setContent("暂无消息");
				list.get(i).setMessage(messageModuleBean);
			} else {
				MessageModuleBean messageModuleBean = list.get(i).getMessage();
				messageModuleBean.setImage_id(img_ids[i]);
				messageModuleBean.setTitle(titles[i]);
				// Gson builds fresh beans for each reply, so this scaling applies once per bean,
				// e.g. 1600000000 becomes 1600000000000.
				messageModuleBean.setCreated(messageModuleBean.getCreated() * 1000L);
				messageModuleBean.setContent(messageModuleBean.getContent());
				list.get(i).setMessage(messageModuleBean);
			}
		}
		// 排序
		Collections.sort(list, new Comparator<MessageInfoBean>() {
			@Override
			public int compare(MessageInfoBean o1, MessageInfoBean o2) {
				return Long.compare(o2.getMessage().getCreated(), o1.getMessage().getCreated());
			}
		});
		Variable.setMessageModuleBeans(list);
		adapter.refreshData(list, true);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		list.clear();
		list = null;
		adapter = null;
	}
}
