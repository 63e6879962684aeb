/*
 * Binds a list of UserAuto vehicle records to item_customer rows. Each row shows the brand logo,
 * up to two shop labels, the licence, the user's card info and an optional prompt bar. DaoUserAuto
 * computes a prompt code per vehicle; the same code chooses what the prompt bar does when tapped
 * and whether the insurance button opens an existing offer. Tapping the vehicle header toggles an
 * operations panel whose open state is kept on the UserAuto. The panel's buttons open other
 * activities, and the leave button confirms, calls DPUtil.departureehicle and, on success, asks
 * the registered OnRefreshDataListener to reload.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.ComboSelActivity;
import com.elmerio.xichelapp.activity.DealLogActivity;
import com.elmerio.xichelapp.activity.InsuranceActivity;
import com.elmerio.xichelapp.activity.InsuranceOfferActivity;
import com.elmerio.xichelapp.activity.PosActivity;
import com.elmerio.xichelapp.activity.UserShopCardActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.DaoUserAuto;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.AutoMsg;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.InsurancePrice;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.inter.OnRefreshDataListener;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Read directly by getCount, getItem and getView, so it must be non-null; replace it through
     * refresh so the rows rebind.
     */
    private List<UserAuto> userAutos;
    /**
     * Optional; it is called only after a vehicle's departure succeeds, so the owner can reload
     * the list.
     */
    private OnRefreshDataListener listener;

    public CustomerAdapter(Activity activity, List<UserAuto> userAutos) {
        this.activity = activity;
        this.userAutos = userAutos;
    }

    public void refresh(List<UserAuto> userAutos) {
        this.userAutos = userAutos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return userAutos.size();
    }

    @Override
    public Object getItem(int position) {
        return userAutos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids change whenever the list is reordered or
        // refreshed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflates only when no recycled row is offered, and caches the child views in a
            // ViewHolder tag so rebinding skips the lookups.
            convertView = View.inflate(activity, R.layout.item_customer, null);
            viewHolder.view = convertView.findViewById(R.id.view);

            viewHolder.iv_prompt = (ImageView) convertView.findViewById(R.id.iv_prompt);
            viewHolder.iv_auto = (ImageView) convertView.findViewById(R.id.iv_auto);

            viewHolder.tv_auto = (TextView) convertView.findViewById(R.id.tv_auto);
            viewHolder.tv_prompt = (TextView) convertView.findViewById(R.id.tv_prompt);
            viewHolder.tv_prompt1 = (TextView) convertView.findViewById(R.id.tv_prompt1);
            viewHolder.tv_user_card = (TextView) convertView.findViewById(R.id.tv_user_card);
            viewHolder.tv_user_prompt = (TextView) convertView.findViewById(R.id.tv_user_prompt);

            viewHolder.ll_update = (LinearLayout) convertView.findViewById(R.id.ll_update);
            viewHolder.ll_order = (LinearLayout) convertView.findViewById(R.id.ll_order);
            viewHolder.ll_insurance = (LinearLayout) convertView.findViewById(R.id.ll_insurance);
            viewHolder.ll_pos = (LinearLayout) convertView.findViewById(R.id.ll_pos);
            viewHolder.ll_recharge = (LinearLayout) convertView.findViewById(R.id.ll_recharge);
            viewHolder.ll_leave = (LinearLayout) convertView.findViewById(R.id.ll_leave);
            viewHolder.ll_operate = (LinearLayout) convertView.findViewById(R.id.ll_operate);
            viewHolder.ll_user_prompt = (LinearLayout) convertView.findViewById(R.id.ll_user_prompt);
            viewHolder.rl_auto = (RelativeLayout) convertView.findViewById(R.id.rl_auto);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The click listeners below capture these values as finals. They are set again on every
        // bind; without that, a recycled row would keep handlers pointing at the vehicle it showed
        // before.
        final UserAuto userAuto = userAutos.get(position);
        // A fresh DaoUserAuto is created for each bind and is used only to compute this row's
        // prompt code, card info and prompt text.
        final DaoUserAuto daoUserAuto = new DaoUserAuto();
        // Must be non-null, because getString is called on it below without a check.
        final AutoLicense auto_license = userAuto.getAuto_license();
        final ViewHolder finalViewHolder = viewHolder;
        // A one-element array, so a listener can swap in a reloaded user (see the recharge
        // handler) while the captured variable stays final. All of this row's listeners share the
        // slot, so a swap made by one listener is seen by the others.
        final User[] user = {userAuto.getUser()};
        AutoMsg auto_brand = userAuto.getAuto_brand();
        // The logo is loaded through Universal Image Loader, with the default drawable used while
        // loading, for an empty URL and on failure. It is cached in memory and on disk, and
        // decoded as RGB_565, which uses two bytes per pixel instead of four.
        if (auto_brand != null && !StringUtils.isBlank(auto_brand.getBrand_logo())) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ico_logodefault)
                    .showImageForEmptyUri(R.drawable.ico_logodefault)
                    .showImageOnFail(R.drawable.ico_logodefault)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)// 把网络资源缓存到sd卡中
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
            MimiApplication.getImageLoader().displayImage(auto_brand.getBrand_logo(), viewHolder.iv_auto, options);
        } else {
            // Without a brand or logo URL the default drawable is set directly, so a recycled row
            // does not keep another vehicle's logo.
            viewHolder.iv_auto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ico_logodefault));
        }
        List<ShopLabel> labels = userAuto.getLabels();
        // Shows at most the first two labels: with one label the second slot is hidden, and with
        // none both slots are hidden.
        if (labels != null && labels.size() > 0) {
            String name = labels.get(0).getName();
            if (labels.size() > 1) {
                String name1 = labels.get(1).getName();
                viewHolder.tv_prompt1.setVisibility(View.VISIBLE);
                viewHolder.tv_prompt1.setText(name1);
            } else {
                viewHolder.tv_prompt1.setVisibility(View.GONE);
            }
            viewHolder.tv_prompt.setVisibility(View.VISIBLE);
            viewHolder.tv_prompt.setText(name);
        } else {
            viewHolder.tv_prompt.setVisibility(View.GONE);
            viewHolder.tv_prompt1.setVisibility(View.GONE);
        }
        viewHolder.tv_auto.setText(auto_license.getString());
        // A code above 0 reveals the divider and the prompt bar; 0 or below hides both. The
        // captured code then selects the prompt bar's action and changes the insurance button's
        // target.
        final int userPrompt = daoUserAuto.isUserPrompt(userAuto);
        viewHolder.tv_user_card.setText(daoUserAuto.userCardInfo(userAuto));
        if (userPrompt > 0) {
            viewHolder.view.setVisibility(View.VISIBLE);
            viewHolder.ll_user_prompt.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view.setVisibility(View.GONE);
            viewHolder.ll_user_prompt.setVisibility(View.GONE);
        }
        viewHolder.tv_user_prompt.setText(daoUserAuto.userPromptText(userAuto));
        viewHolder.ll_user_prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Code 1 opens the insurance offer, codes 2 and 3 show a QR-code dialog whose URL
                // carries this vehicle's id and licence, and code 4 opens the user's card screen.
                // Code 0 and any other value do nothing.
                switch (userPrompt) {
                    case 0:

                        break;
                    case 1:
                        openInsuranceOfferLog(userAuto);
                        break;
                    case 2:
                        Dialog dialog = DialogUtil.qrcordShow(activity, "您有违章没处理", Constants.WXAPP_HOST + Constants.WXAPP_AUTO_VIOLATION + "?user_auto_id=" + userAuto.get_id() + "&auto_license=" + userAuto.getAuto_license().getString());
                        // Shows the dialog through the GrowingIO VdsAgent so the analytics agent
                        // records it; every dialog in this adapter follows the same pattern.
                        if (dialog instanceof Dialog) {
                            VdsAgent.showDialog(dialog);
                        } else {
                            dialog.show();
                        }
                        break;
                    case 3://年检已到，查看出处
                        Dialog annualCheckDialog = DialogUtil.qrcordShow(activity, "您有代办没处理", Constants.WXAPP_HOST + Constants.WXAPP_ANNUAL_CHECK + "?user_auto_id=" + userAuto.get_id() + "&auto_license=" + userAuto.getAuto_license().getString());
                        if (annualCheckDialog instanceof Dialog) {
                            VdsAgent.showDialog(annualCheckDialog);
                        } else {
                            annualCheckDialog.show();
                        }
                        break;
                    case 4:
                        // A user without a physical card is treated as new and only gets a toast.
                        // The update and order buttons use the same check.
                        if (user[0].getPhysical_card() == null) {
                            ToastUtil.showLong(activity, "该用户是个新用户");
                        } else {
                            Intent intent = new Intent(activity, UserShopCardActivity.class);
                            intent.putExtra("physicalId", user[0].getPhysical_card().getPhysical_id());
                            activity.startActivity(intent);
                        }
                        break;
                }
            }
        });
        viewHolder.rl_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The open state is stored on the UserAuto rather than on the view, so it survives
                // row recycling; the check right after this listener reapplies it on each bind.
                if (userAuto.isShow()) {
                    userAuto.setShow(false);
                    finalViewHolder.ll_operate.setVisibility(View.GONE);
                } else {
                    userAuto.setShow(true);
                    finalViewHolder.ll_operate.setVisibility(View.VISIBLE);
                }
            }
        });
        // Restores the panel for this vehicle; without this, a recycled row would show the
        // previous vehicle's panel state.
        if (userAuto.isShow()) {
            viewHolder.ll_operate.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_operate.setVisibility(View.GONE);
        }

        viewHolder.ll_update.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (user[0].getPhysical_card() == null) {
                    ToastUtil.showLong(activity, "该用户是个新用户");
                } else {
                    Intent intent = new Intent(activity, UserShopCardActivity.class);
                    // Unlike prompt code 4, this passes the vehicle id together with the physical
                    // card id, so UserShopCardActivity receives the vehicle context.
                    intent.putExtra("user_auto_id", userAuto.get_id());
                    intent.putExtra("physicalId", user[0].getPhysical_card().getPhysical_id());
                    activity.startActivity(intent);
                }
            }
        });
        viewHolder.ll_order.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (user[0].getPhysical_card() == null) {
                    ToastUtil.showLong(activity, "该用户是个新用户");
                } else {
                    Intent intent = new Intent(activity, DealLogActivity.class);
                    // Hands DealLogActivity the type value 2 and the whole current user.
                    intent.putExtra("type", 2);
                    intent.putExtra("user", user[0]);
                    activity.startActivity(intent);
                }
            }
        });

        viewHolder.ll_insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // When the prompt code is 1, this button opens the same offer as the prompt bar;
                // otherwise it starts InsuranceActivity for this vehicle's licence.
                if (userPrompt == 1) {//报价单已到
                    openInsuranceOfferLog(userAuto);
                } else {
                    Intent intent = new Intent(activity, InsuranceActivity.class);
                    intent.putExtra("autoLicense", auto_license);
                    activity.startActivity(intent);
                }
            }
        });
        viewHolder.ll_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent = new Intent(activity, PosActivity.class);
                activity.startActivity(intent);
            }
        });
        viewHolder.ll_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent = new Intent(activity, ComboSelActivity.class);
                // Reloads the user by id before handing it on. A found result is stored in user[0] so
                // this row's other actions use the fresh copy.
                User reloaded = user[0] == null ? null : user[0].getUserById(user[0].get_id());
                if (reloaded != null) {
                    user[0] = reloaded;
                }
                intent.putExtra("user", user[0]);
                intent.putExtra("user_auto_id", userAuto.get_id());
                activity.startActivity(intent);

            }
        });
        viewHolder.ll_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Leaving takes two steps: a confirmation dialog, then a wait dialog that stays up
                // while the departure request runs. Cancelling does nothing.
                Dialog dialog = DialogUtil.confirmDialog(activity, "确认车辆离场吗？", "确认", "取消", new DialogUtil.ConfirmDialog() {
                    @Override
                    public void onOKClick() {
                        Dialog dialog = DialogUtil.getWaitDialog(activity, "操作中");
                        if (dialog instanceof Dialog) {
                            VdsAgent.showDialog(dialog);
                        } else {
                            dialog.show();
                        }

                        // Both outcomes dismiss the wait dialog. Only success asks the listener,
                        // if one is set, to reload, so after a failure the list stays as it was.
                        DPUtil.departureehicle(activity, userAuto.get_id(), new OnObjectCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                dialog.dismiss();
                                if (listener != null) {
                                    listener.refreshData();
                                }
                            }

                            @Override
                            public void onFailed(String error) {
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                if (dialog instanceof Dialog) {
                    VdsAgent.showDialog(dialog);
                } else {
                    dialog.show();
                }

            }
        });
        return convertView;
    }

    /**
     * Registers the single listener that is called after a successful departure; a later call
     * replaces the earlier listener.
     */
    public void setOnRefreshDataListener(OnRefreshDataListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the insurance offer screen, but only when Constants.shop is set; otherwise nothing
     * happens. The shop's default insurance type picks the category: 0 gives list style 3, and any
     * other value gives list style 5. The price request must be non-null because its id is read,
     * and the result list is cast to ArrayList without a check. The status is fixed at 1, and the
     * related auto goes with the price.
     */
    private void openInsuranceOfferLog(UserAuto userAuto) {
        Shop shop = Constants.shop;
        if (shop != null) {//打开车险报价
            List<Insurance> insurance_price_result = userAuto.getInsurance_price_result();
            Insurance insurance_price_request = userAuto.getInsurance_price_request();
            Categorie categorie = new Categorie();
            InsurancePrice insurancePrice = new InsurancePrice();
            if (shop.getDefault_insurance_type() == 0) {
                categorie.setName("普通车险");
                categorie.setList_style(3);
            } else {
                categorie.setName("米米车险");
                categorie.setList_style(5);
            }
            insurancePrice.setStatus(1);
            insurancePrice.setPrice((ArrayList<Insurance>) insurance_price_result);
            insurancePrice.setPrice_request_id(insurance_price_request.get_id());
            insurancePrice.setAuto(userAuto.getRelated_auto());
            Intent intent = new Intent(activity, InsuranceOfferActivity.class);
            intent.putExtra("categorie", categorie);
            intent.putExtra("insurancePrice", insurancePrice);
            activity.startActivity(intent);
            // Runs the left-out transition on this activity right after the new screen is started.
            AnimUtil.leftOut(activity);

        }

    }

    /**
     * For each vehicle, looks up a stored user by the owner's physical card id, falling back to
     * the vehicle's own user. It rebuilds that user's vehicle list so this vehicle is included,
     * then calls updateUserData; on success the returned User is written back onto the vehicle
     * from the callback, after this method has returned.
     */
    private void updateUserData(List<UserAuto> userAutos) {
        for (final UserAuto userAuto : userAutos) {
            try {
                // A null user or physical card makes this chain throw; the catch below prints the
                // trace and the loop continues with the next vehicle.
                String physical_id = userAuto.getUser().getPhysical_card().getPhysical_id();
                if (!StringUtils.isBlank(physical_id)) {
                    User user = new User().getUserByPhysicalId(physical_id);
                    if (user == null) {
                        user = userAuto.getUser();
                    }

                    // When the vehicle has no user, a new UserAuto carrying only its id, brand,
                    // series, model, related auto and licence becomes the sole entry of the user's
                    // list. This branch does not call saveUser.
                    if (userAuto.getUser() == null) {
                        user = userAuto.getUser();
                        ArrayList<UserAuto> autos = new ArrayList<>();
                        UserAuto auto = new UserAuto();
                        auto.set_id(userAuto.get_id());
                        auto.setAuto_brand(userAuto.getAuto_brand());
                        auto.setAuto_series(userAuto.getAuto_series());
                        auto.setAuto_model(userAuto.getAuto_model());
                        auto.setRelated_auto(userAuto.getRelated_auto());
                        auto.setAuto_license(userAuto.getAuto_license());
                        autos.add(0, auto);
                        user.setUser_autos(autos);
                    } else {
                        ArrayList<UserAuto> user_autos = user.getUser_autos();
                        ArrayList<UserAuto> user_autos2 = new ArrayList<>();
                        // When the stored list is null, the new list holds only this vehicle but
                        // is not set on the user. Otherwise the new list starts as a copy of the
                        // stored one, is adjusted against each stored entry by id, and is then set
                        // on the user.
                        if (user_autos == null) {//没有关联任何车型数据
                            user_autos2.add(userAuto);
                        } else {
                            user_autos2.addAll(user_autos);
                            for (int j = 0; j < user_autos.size(); j++) {
                                UserAuto userAuto1 = user_autos.get(j);
                                if (userAuto.get_id().equals(userAuto1.get_id())) {//当前车辆依旧在原来车辆信息中
                                    user_autos2.remove(userAuto);
                                    user_autos2.add(0, userAuto);
                                } else {
                                    user_autos2.add(userAuto);
                                }
                            }
                            user.setUser_autos(user_autos2);
                        }
                        // Saves the user after the list change in this branch, so the later
                        // updateUserData call starts from the saved state.
                        user.saveUser(user);
                    }
                    // The outcome is applied only asynchronously, through the callback; a failure
                    // is ignored, and the vehicle keeps its current user.
                    user.updateUserData(activity, new OnObjectCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            userAuto.setUser((User) object);
                        }

                        @Override
                        public void onFailed(String error) {

                        }
                    });
                } else {
                    // a card without physical id stops the whole update
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Cached child views of one row, stored as the row's tag, so that each rebind reuses them
     * instead of looking them up again.
     */
    private class ViewHolder {
        private RelativeLayout rl_auto;
        private LinearLayout ll_update;
        private LinearLayout ll_order;
        private LinearLayout ll_insurance;
        private LinearLayout ll_pos;
        private LinearLayout ll_recharge;
        private LinearLayout ll_leave;
        private LinearLayout ll_operate;
        private LinearLayout ll_user_prompt;
        private ImageView iv_prompt, iv_auto;
        private View view;
        private TextView tv_auto, tv_user_prompt, tv_prompt, tv_prompt1, tv_user_card;
    }
}
