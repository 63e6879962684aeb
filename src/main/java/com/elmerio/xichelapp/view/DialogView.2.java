package com.elmerio.xichelapp.view;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.AccountingEditManageActivity;
import com.elmerio.xichelapp.activity3.AddSuppliersEditActivity;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.SearchShopOrdersActivity;
import com.elmerio.xichelapp.activity3.StockPurchaseRecordActivity;
import com.elmerio.xichelapp.activityMvp.MimiOrderSearchActivity;
import com.elmerio.xichelapp.adapter3.DialogRecycleviewAdapter;
import com.elmerio.xichelapp.adapter3.DialogRecycleviewCategoryAdapter;
import com.elmerio.xichelapp.adapter3.DialogRecycleviewServiceAdapter;
import com.elmerio.xichelapp.adapter3.DialogStringRecycleviewAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Basic_business_types;
import com.elmerio.xichelapp.entity.StockCategory;
import com.elmerio.xichelapp.entity.Suppliers;
import com.elmerio.xichelapp.entity.TallyCategory;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.pickerview.util.ScreenUtils;
import java.util.HashMap;
import java.util.List;

public class DialogView {

    /**
     * Bottom sheet with five supplier actions and a cancel row. Each action launches its screen
     * and then dismisses; context must be a BaseActivity.
     */
    public static Dialog suppliers(Context context, String[] content, Suppliers bean, DataCallBack dataCallBack) {
        final HashMap<String,Object> hashMap = new HashMap<>();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_account_sort, null);
        final Dialog dialog =  new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        dialog.setContentView(view);

        LinearLayout mLlFirst = (LinearLayout)view.findViewById(R.id.ll_first);
        LinearLayout mLlSecond = (LinearLayout)view.findViewById(R.id.ll_second);
        LinearLayout mLlThree = (LinearLayout)view.findViewById(R.id.ll_three);
        LinearLayout mLlFour = (LinearLayout)view.findViewById(R.id.ll_four);
        LinearLayout mLlFive = (LinearLayout)view.findViewById(R.id.ll_five);
        LinearLayout mLlcancle = (LinearLayout)view.findViewById(R.id.ll_cancle);

        TextView first_name = (TextView)view.findViewById(R.id.first_name);
        TextView second_name = (TextView)view.findViewById(R.id.second_name);
        TextView three_name = (TextView)view.findViewById(R.id.three_name);
        TextView four_name = (TextView)view.findViewById(R.id.four_name);
        TextView five_name = (TextView)view.findViewById(R.id.five_name);
        TextView cancle_name = (TextView)view.findViewById(R.id.cancle_name);

        // content needs at least six entries in row order: five action labels, then the cancel
        // label. A shorter array throws ArrayIndexOutOfBoundsException.
        first_name.setText(content[0]);
        second_name.setText(content[1]);
        three_name.setText(content[2]);
        four_name.setText(content[3]);
        five_name.setText(content[4]);
        cancle_name.setText(content[5]);

                mLlFirst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // All rows write into one map. If this Dialog instance is shown again and
                        // another row is tapped, keys from the earlier tap are still in it.
                        hashMap.put("type",2);
                        hashMap.put("bean",bean);
                        ((BaseActivity) context).openActivityForResult(AddSuppliersEditActivity.class,hashMap,23);
                        dialog.dismiss();
                    }
                });

        mLlSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hashMap.put("type",1);
                hashMap.put("checkType",1);
                // bean must be non-null for every row except cancel, since each reads its id or
                // passes it on.
                hashMap.put("_id",bean.get_id());
                hashMap.put("allPrice",bean.getAmount());
                ((BaseActivity) context).openActivity(StockPurchaseRecordActivity.class,hashMap);
                dialog.dismiss();
            }
        });

        mLlThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hashMap.put("type",2);
                hashMap.put("_id",bean.get_id());
                ((BaseActivity) context).openActivity(StockPurchaseRecordActivity.class,hashMap);
                dialog.dismiss();
            }
        });

        mLlFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hashMap.put("type",3);
                hashMap.put("_id",bean.get_id());
                ((BaseActivity) context).openActivity(StockPurchaseRecordActivity.class,hashMap);
                dialog.dismiss();
            }
        });

        mLlFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hashMap.put("type",1);
                hashMap.put("bean",bean);
                ((BaseActivity) context).openActivityForResult(AddSuppliersEditActivity.class,hashMap,23);
                dialog.dismiss();
            }
        });
        mLlcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        // The sheet is anchored to the bottom and sized to the full screen width. The null check
        // skips this sizing if the Dialog has no window.
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ScreenUtils.widthPixels(context);
            window.setAttributes(layoutParams);
        }
        return dialog;
    }
    /**
     * Bottom sheet with two order-search entries and a cancel row; context must be a BaseActivity.
     */
    public static Dialog orderSelect(Context context, String[] content, HashMap<String, Object> hashMap1,String weekNumber) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_order_select, null);
        final Dialog dialog =  new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        dialog.setContentView(view);

        LinearLayout mLlFirst = (LinearLayout)view.findViewById(R.id.ll_first);
        LinearLayout mLlSecond = (LinearLayout)view.findViewById(R.id.ll_second);
        LinearLayout mLlcancle = (LinearLayout)view.findViewById(R.id.ll_cancel);

        TextView first_name = (TextView)view.findViewById(R.id.first_name);
        TextView first_num = (TextView)view.findViewById(R.id.first_num);
        TextView second_name = (TextView)view.findViewById(R.id.second_name);
        TextView cancle_name = (TextView)view.findViewById(R.id.cancel_name);

        // content needs at least three entries: the two search rows, then the cancel label.
        first_name.setText(content[0]);
        second_name.setText(content[1]);
        // A blank weekNumber hides the badge entirely rather than showing empty text.
        if (StringUtils.isNotBlank(weekNumber)){
            first_num.setVisibility(View.VISIBLE);
            // Every visibility change, click and dialog show is also reported to VdsAgent. Keep
            // these calls paired with the real change.
            VdsAgent.onSetViewVisibility((View) first_num, View.VISIBLE);
            first_num.setText(weekNumber);
        }else {
            first_num.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) first_num, View.GONE);
        }
        cancle_name.setText(content[2]);
        mLlFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ((BaseActivity) context).openActivity(SearchShopOrdersActivity.class,hashMap1);
                dialog.dismiss();
            }
        });

        mLlSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ((BaseActivity) context).openActivity(MimiOrderSearchActivity.class,hashMap1);
                dialog.dismiss();
            }
        });
        mLlcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ScreenUtils.widthPixels(context);
            window.setAttributes(layoutParams);
        }
        return dialog;
    }
    /**
     * @param type 0: the list holds edit/delete actions; otherwise a category is picked and the
     *             bottom button opens category management
     * @param manageType 1 income category, 2 expense category
     */
    public static Dialog accountSort(Context context, List<TallyCategory> list, TallyCategory bean, TextView cate_nams_tv,int type,int manageType,DataCallBack dataCallBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recycleview, null);
        final Dialog dialog =  new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        dialog.setContentView(view);

        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.list);
        LinearLayout mLlFour = (LinearLayout)view.findViewById(R.id.ll_four);

        TextView four_name = (TextView)view.findViewById(R.id.four_name);
        View mView = view.findViewById(R.id.view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // The list is laid out vertically with one row per entry.
        recyclerView.setHasFixedSize(true);
        //解决拖动惯性没了
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);
        DialogRecycleviewAdapter dialogRecycleviewAdapter = new DialogRecycleviewAdapter(context,list);
        recyclerView.setAdapter(dialogRecycleviewAdapter);
        dialogRecycleviewAdapter.notifyDataSetChanged();
        if (type==0){
            four_name.setText("取消");
        }else {
            four_name.setText("管理");
        }
        // Tapping the view with id view closes the sheet without a callback.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialogRecycleviewAdapter.setmListener(new DialogRecycleviewAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                // Any nonzero type means picking mode: the tapped TallyCategory itself is returned
                // and no name matching is done.
                if (type!=0){
                    dataCallBack.onSuccess(list.get(position));
                }else {
                    // In type 0 the entries are matched by name, so they must be exactly "编辑" or
                    // "删除"; any other name only closes this sheet.
                    if (list.get(position).getName().equals("编辑")){
                        // Only manageType 1 and 2 open the input dialog, and any other value just
                        // closes the sheet. bean must be non-null here because its name and remark
                        // prefill the input.
                        if (manageType==1){
                            Dialog inputAccount = inputAccount(context, "收入分类", bean.getName(), bean.getRemark(), dataCallBack);
                            inputAccount.show();
                            VdsAgent.showDialog((Dialog) inputAccount);
                        }else if (manageType==2){
                            Dialog inputAccount = inputAccount(context, "支出分类", bean.getName(), bean.getRemark(), dataCallBack);
                            inputAccount.show();
                            VdsAgent.showDialog((Dialog) inputAccount);
                        }
                    }else if (list.get(position).getName().equals("删除")){
                        // A delete is reported as a map with status 2 instead of a TallyCategory,
                        // so the callback has to check which type it received.
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("status",2);
                        dataCallBack.onSuccess(hashMap);
                        dialog.dismiss();
                    }

                }
                // Runs after every tap, including after the "删除" branch has already dismissed. A
                // second dismiss on a closed Dialog does nothing.
                dialog.dismiss();

            }
        });
        mLlFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With type 0 the button reads "取消" and only dismisses. Otherwise it reads "管理"
                // and opens category management.
                if (type!=0){
                    Intent intent = new Intent((BaseActivity)context, AccountingEditManageActivity.class);
                    Bundle bundle =new Bundle();
                    // The value bundled under "manageType" is this method's type argument.
                    bundle.putInt("manageType",type);
                    intent.putExtras(bundle);
                    ((BaseActivity)context).startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ScreenUtils.widthPixels(context);
            window.setAttributes(layoutParams);
        }
        return dialog;
    }
    /**
     * Bottom sheet listing stock categories. A tap returns the chosen StockCategory through
     * dataCallBack.
     */
    public static Dialog stockCategory(Context context, List<StockCategory> list, DataCallBack dataCallBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recycleview, null);
        final Dialog dialog =  new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        dialog.setContentView(view);

        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.list);
        LinearLayout mLlFour = (LinearLayout)view.findViewById(R.id.ll_four);

        TextView four_name = (TextView)view.findViewById(R.id.four_name);
        View mView = view.findViewById(R.id.view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        //解决拖动惯性没了
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);
        DialogRecycleviewCategoryAdapter dialogRecycleviewAdapter = new DialogRecycleviewCategoryAdapter(context,list);
        recyclerView.setAdapter(dialogRecycleviewAdapter);
        dialogRecycleviewAdapter.notifyDataSetChanged();
        four_name.setText("取消");
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialogRecycleviewAdapter.setmListener(new DialogRecycleviewCategoryAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                    // Returns the StockCategory at the tapped position, then closes.
                    dataCallBack.onSuccess(list.get(position));
                dialog.dismiss();
            }
        });
        mLlFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ScreenUtils.widthPixels(context);
            window.setAttributes(layoutParams);
        }
        return dialog;
    }
    public static Dialog serviceDialog(Context context, List<Basic_business_types> list, DataCallBack dataCallBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recycleview, null);
        final Dialog dialog =  new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        dialog.setContentView(view);

        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.list);
        LinearLayout mLlFour = (LinearLayout)view.findViewById(R.id.ll_four);

        TextView four_name = (TextView)view.findViewById(R.id.four_name);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        //解决拖动惯性没了
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);
        DialogRecycleviewServiceAdapter dialogRecycleviewAdapter = new DialogRecycleviewServiceAdapter(context,list);
        recyclerView.setAdapter(dialogRecycleviewAdapter);
        dialogRecycleviewAdapter.notifyDataSetChanged();
        four_name.setText("取消");
        dialogRecycleviewAdapter.setmListener(new DialogRecycleviewServiceAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                    // Returns the tapped Basic_business_types entry. This sheet has no extra view
                    // that dismisses it, only the bottom button.
                    dataCallBack.onSuccess(list.get(position));

                dialog.dismiss();

            }
        });
        mLlFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ScreenUtils.widthPixels(context);
            window.setAttributes(layoutParams);
        }
        return dialog;
    }
    /**
     * Bottom sheet of string options whose results go through dataCallBack, either directly or
     * through a follow-up input dialog.
     */
    public static Dialog divide(Context context, List<String> list, DataCallBack dataCallBack) {
        // One map is reused for every choice in this dialog, so its contents carry over between
        // taps if the dialog is reopened.
        final HashMap<String,Object> hashMap= new HashMap<>();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recycleview, null);
        final Dialog dialog =  new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        dialog.setContentView(view);

        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.list);
        LinearLayout mLlFour = (LinearLayout)view.findViewById(R.id.ll_four);

        TextView four_name = (TextView)view.findViewById(R.id.four_name);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        //解决拖动惯性没了
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);
        DialogStringRecycleviewAdapter dialogRecycleviewAdapter = new DialogStringRecycleviewAdapter(context,list);
        recyclerView.setAdapter(dialogRecycleviewAdapter);
        dialogRecycleviewAdapter.notifyDataSetChanged();
        dialogRecycleviewAdapter.setmListener(new DialogStringRecycleviewAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                // Choices are matched by their display text. Only "无提成", "固定比例" and "固定金额" do
                // anything; any other entry just closes the sheet.
                if (list.get(position).equals("无提成")){
                    // "无提成" answers at once with type 0. The other two pass the same map to a
                    // follow-up input dialog with type 1 or 2.
                    hashMap.put("text","无提成");
                    hashMap.put("type",0);
                    dataCallBack.onSuccess(hashMap);
                }else if (list.get(position).equals("固定比例")){
                    Dialog dialogs = inputDialog(context,"固定比例" ,"请输入提成百分比" ,1,dataCallBack,hashMap);
                    dialogs.show();
                    VdsAgent.showDialog((Dialog) dialogs);
                }else if (list.get(position).equals("固定金额")){
                    Dialog dialogs = inputDialog(context,"固定金额", "请输入固定金额",2,dataCallBack,hashMap);
                    dialogs.show();
                    VdsAgent.showDialog((Dialog) dialogs);
                }

                // The sheet closes right after the follow-up dialog is shown, so that dialog
                // outlives it.
                dialog.dismiss();

            }
        });
        four_name.setText("取消");
        mLlFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ScreenUtils.widthPixels(context);
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    /**
     * Centered two-field dialog. On OK the caller's map receives both trimmed inputs before
     * dataCallBack is called.
     */
    public static Dialog inputMoreDialog(Context context,String dialog_title, String first_name,String second_name, String first_hint,String second_hint,
                                         DataCallBack dataCallBack, HashMap<String, String> hashMap) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_admin_password, null);
        //得到加载view的布局文件
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        //创建自定义样式dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        // Unlike the bottom sheets, a touch outside does not close this dialog; only the buttons
        // or the back key do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        TextView mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView mTvCodeFirst = (TextView) view.findViewById(R.id.first_name);
        TextView mTvCodeSecond = (TextView) view.findViewById(R.id.second_name);

        mTvTitle.setText(dialog_title);
        mTvCodeFirst.setText(first_name+"：");
        mTvCodeSecond.setText(second_name+"：");
        TextView et_input_1 = (EditText) view.findViewById(R.id.et_input_1);
        TextView et_input_2 = (EditText) view.findViewById(R.id.et_input_2);
        //判断 设置账号是否可以编辑
        if (first_hint.equals("请输入账号")){
            et_input_1.setHint(first_hint);
            et_input_1.setEnabled(true);
        }else {
            et_input_1.setText(first_hint);
            et_input_1.setEnabled(false);
        }

        et_input_2.setHint(second_hint);
        Button mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button mBtnOk = (Button) view.findViewById(R.id.btn_ok);

        //监听
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Empty or whitespace-only input is rejected with a toast, and the dialog stays
                // open. The stored values are trimmed.
                if (StringUtils.isBlank(et_input_1.getText().toString())) {
                    ToastUtil.showShort(context, "请输入" +  first_name);
                    return;
                }
                if (StringUtils.isBlank(et_input_2.getText().toString())) {
                    ToastUtil.showShort(context, "请输入" +  second_name);
                    return;
                }
                String first = et_input_1.getText().toString().trim();
                // Results go into the caller's map and overwrite any earlier "text_first" and
                // "text_second".
                hashMap.put("text_first", first);
                String second = et_input_2.getText().toString().trim();
                hashMap.put("text_second", second);

                // A null callback is allowed; the values are still written into the caller's map.
                if (dataCallBack != null) {
                    dataCallBack.onSuccess(hashMap);
                }
                Utils.hideSoftInput(v);//隐藏键盘
                dialog.dismiss();
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Utils.hideSoftInput(v);//隐藏键盘
                dialog.dismiss();
            }
        });
        // Also hides the keyboard when the dialog closes by the back key, which bypasses both
        // button handlers.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Utils.hideSoftInput(et_input_1);//隐藏键盘
                Utils.hideSoftInput(et_input_2);//隐藏键盘
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // Multiplying before dividing keeps integer precision: 1080 px gives 864 px, and 1079 px
        // gives 863 px.
        p.width = Utils.getScreenWidth(context) * 8 / 10;    //宽度设置为屏幕的0.8


        dialogWindow.setAttributes(p);     //设置生效
        et_input_1.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                // The listener accepts only ASCII digits, letters and the punctuation listed here;
                // space and non-ASCII characters are not in the set.
                String string = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ~!@#$%^&*()_+{}|:?\"<>/.,';\\][=-`";
                return string.toCharArray();
            }

            @Override
            public int getInputType() {
                // Both fields report the password variation as their input type.
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;//设置为输入密码
            }
        });
        et_input_2.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                String string = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ~!@#$%^&*()_+{}|:?\"<>/.,';\\][=-`";
                return string.toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;//设置为输入密码
            }
        });
        return dialog;
    }
}
