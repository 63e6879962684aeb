/*
 * Shows a bottom-anchored, full-width dialog with a grid of share targets from one shared
 * instance. Tapping an item either runs the built-in share for its route id or passes the position
 * to a registered item listener, and then closes the dialog. shareNow sets a one-shot flag that
 * forces the built-in share; buildBoard reads the flag and clears it. Every dismiss clears both
 * listeners, so a registration lasts for one showing only and must be set again before the next
 * buildBoard.
 */
package com.elmerio.xichelapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.ShareEntity;
import com.elmerio.xichelapp.view.pickerview.util.ScreenUtils;

import java.util.List;

public class ShareCommonBoard implements DialogInterface.OnDismissListener
{
	private ShareCommonBoard()
	{

	}

	public static ShareCommonBoard getInstance()
	{
		return ShareBoardHolder.mInstance;
	}

	public void buildBoard(final Context context, final List<ShareEntity> routs)
	{
		// The flag is captured and reset before the empty check, so it applies to this call only,
		// even when no dialog is shown.
		final boolean shareDirect = isShareNow;
		isShareNow = false;
		// With no routes no dialog is shown, so onDismiss never runs and any registered listeners
		// stay in place.
		if (routs == null || routs.size() == 0)
		{
			return;
		}
		View shareView = LayoutInflater.from(context).inflate(R.layout.dialog_common_share_board_layout, null);

		GridView gridView = (GridView) shareView.findViewById(R.id.gv_common_share_content);
		final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(shareView);
		Window window = dialog.getWindow();
		if (window != null)
		{
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.gravity = Gravity.BOTTOM;
			lp.width = ScreenUtils.widthPixels(context);
			window.setAttributes(lp);
		}
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		// Routes this dialog's dismiss to onDismiss below, which clears the listeners.
		dialog.setOnDismissListener(this);
		dialog.show();
		// Reports the shown dialog to the GrowingIO VdsAgent.
		VdsAgent.showDialog(dialog);

		gridView.setAdapter(new GridAdapter(context, routs, R.layout.item_common_share_layout));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
			{
				VdsAgent.onItemClick(this, adapterView, view, i, l);
				// The item listener is read when the item is tapped, not when the board is built.
				// The built-in share is used when the flag was set or when no listener is
				// registered.
				if (shareDirect || onItemClickListener == null)
				{
					share(view.getContext(), routs.get(i));
				}
				else
				{
					onItemClickListener.onItemClick(i);
				}
				// Dismissing after handling the tap triggers onDismiss, which clears the
				// listeners.
				dialog.dismiss();
			}
		});

		shareView.findViewById(R.id.bt_cancel_share).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				VdsAgent.onClick(this, view);
				dialog.dismiss();
			}
		});
	}

	public void shareNow(final Context context, final List<ShareEntity> routs, final String url, final String title, final String description)
	{
		isShareNow = true;
		ShareCommonBoard.this.title = title;
		ShareCommonBoard.this.url = url;
		ShareCommonBoard.this.description = description;

		buildBoard(context, routs);
	}

	private String title;
	private String description;
	private String url;

	/**
	 * Picks the channel by route id: "wx", "qr" or "sms". Any other id does nothing.
	 */
	private void share(Context context, ShareEntity shareEntity)
	{
		switch (shareEntity.getRoutId())
		{
			case "wx":
				WxUtils.shareWebUrl(shareEntity.getUrl(), null, shareEntity.getTitle(), shareEntity.getContent(), R.mipmap.ic_launcher);
				break;
			case "qr":
				DialogUtil.qrcordShow(context, shareEntity.getTitle(), shareEntity.getUrl());
				break;
			case "sms":
				IntentUtil.launchSms(context, shareEntity.getTitle(), shareEntity.getContent());
				break;
		}
	}

	private boolean isShareNow;


	/**
	 * The holder class is only loaded on the first getInstance call, and the JVM runs its static
	 * initializer exactly once.
	 */
	private static class ShareBoardHolder
	{
		static ShareCommonBoard mInstance = new ShareCommonBoard();
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface)
	{
		if (onItemClickListener != null)
		{
			onItemClickListener = null;
		}
		if (onDismissListener != null)
		{
			onDismissListener.onDismiss();
			onDismissListener = null;
		}
	}

	private onDismissListener onDismissListener;
	private onItemClickListener onItemClickListener;

	public interface onDismissListener
	{
		void onDismiss();
	}

	public interface onItemClickListener
	{
		void onItemClick(int position);
	}

	public void setOnDismissListener(onDismissListener onDismissListener)
	{
		this.onDismissListener = onDismissListener;
	}

	public void setOnItemClickListener(onItemClickListener onItemClickListener)
	{
		this.onItemClickListener = onItemClickListener;
	}

	private static class GridAdapter extends CommonAdapter<ShareEntity>
	{
		GridAdapter(Context context, List<ShareEntity> mDatas, int itemLayoutId)
		{
			super(context, mDatas, itemLayoutId);
		}

		/**
		 * An empty icon URL falls back to the local icon resource; otherwise the image is loaded
		 * from the URL.
		 */
		@Override
		public void convert(CommonHolder holder, ShareEntity temp, int position)
		{
			holder.setText(R.id.tv_item_share_text, temp.getRoutName());
			if (TextUtils.isEmpty(temp.getIconUrl()))
			{
				holder.setBackgroundResources(R.id.iv_item_share_icon, temp.getIconRes());
			}
			else
			{
				MimiApplication.getBitmapUtils().display((ImageView) holder.getView(R.id.iv_item_share_icon), temp.getIconUrl());
			}
		}
	}
}
