package com.elmerio.xichelapp.utils;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.WeiZhangAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Violation;
import com.elmerio.xichelapp.view.MaxHeighListView;
import com.elmerio.xichelapp.view.TouchImageButton;
import java.util.ArrayList;

/**
 * 公共的对话框工具类
 */
public class DialogUtil {

    /**
     * This builds but does not show a multi-select dialog over the given violations. OK passes the
     * selected subset through callBack, and Cancel only dismisses.
     */
    public static Dialog weiZhangSelDialog(final Context context, final ArrayList<Violation> violations, final DataCallBack callBack) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_weizhang_select, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        // A window feature has to be requested before content is set, so this call must stay ahead
        // of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Button cancle = (Button) contentView.findViewById(R.id.btnCancle);
        Button ok = (Button) contentView.findViewById(R.id.btnOk);

        MaxHeighListView keyListView = (MaxHeighListView) contentView.findViewById(R.id.keyListView);
        // Integer division happens before the multiply. A 1925 px screen gives 192 * 7 = 1344 px,
        // not 1347.
        keyListView.setListViewHeight(Utils.getSecreenHeight(context) / 10 * 7);
        final WeiZhangAdapter adapter = new WeiZhangAdapter(context, violations);
        keyListView.setAdapter(adapter);
        keyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each handler first forwards the event to the GrowingIO SDK through VdsAgent,
                // then runs its own logic.
                VdsAgent.onItemClick(this, parent, view, position, id);
                // This toggles the flag on the Violation object itself. Selections made before a
                // cancel stay set on the caller's objects.
                violations.get(position).setSelected(!violations.get(position).isSelected());
                adapter.refresh(violations);
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                int total = 0;
                boolean hasSelected = false;
                for (int i = 0; i < violations.size(); i++) {
                    if (violations.get(i).isSelected()) {
                        total += violations.get(i).getPoints();
                        hasSelected = true;
                    }
                }
                // The empty-selection check runs before the points check, so selecting nothing
                // always shows this message and never the points limit.
                if (!hasSelected) {
                    ToastUtil.showShort(context, "请选择要处理的违章");
                    return;
                }
                // A total of exactly 11 points is allowed. 6 + 6 = 12 is rejected, and the list is
                // left untouched.
                if (total > 11) {
                    ToastUtil.showShort(context, "每个驾驶证处理的分数不能超过11分");
                    return;
                }
                // This removes the unselected entries from the caller's own list in place. The i--
                // recheck is needed because remove shifts the next element into slot i, and
                // without it two adjacent unselected items would leave one behind.
                for (int i = 0; i < violations.size(); i++) {
                    if (!violations.get(i).isSelected()) {
                        violations.remove(i);
                        i--;
                    }
                }
                // The callback receives that same list object, now holding only the selected
                // violations.
                callBack.onSuccess(violations);
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lay = window.getAttributes();
        // The dialog takes 90% of the screen width, e.g. 1080 * 0.9 = 972 px.
        lay.width = (int) (Utils.getSecreenWidth(context) * 0.9);
        window.setAttributes(lay);
        return dialog;
    }

    /**
     * This adapter shows one text row per string. A null array yields an empty list rather than an
     * exception in getCount.
     */
    private static class SingleSelAdapter extends BaseAdapter {
        private Context context;
        private String[] ss;

        public SingleSelAdapter(Context context, String[] ss) {
            this.context = context;
            this.ss = ss;
        }

        /**
         * 返回选项数量
         */
        @Override
        public int getCount() {
            return ss == null ? 0 : ss.length;
        }

        /**
         * 返回指定位置的选项
         */
        @Override
        public Object getItem(int position) {
            return ss[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through the ViewHolder tag, so every per-row property must be set
            // on each bind, not only at inflation.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_textview, null);
                holder = new ViewHolder();
                holder.laybg = (LinearLayout) convertView.findViewById(R.id.layout_textview);
                holder.text = (TextView) convertView.findViewById(R.id.tv_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The text color is reset on every bind so a recycled row never keeps another color.
            holder.text.setTextColor(Color.parseColor("#5c5c5c"));
            holder.text.setText(ss[position]);
            return convertView;
        }

        class ViewHolder {
            LinearLayout laybg;
            TextView text;
        }
    }

    /**
     * 底部多选项对话框，文字为空的选项不显示
     *
     * @param callBack 第一项回调-1，其后各项依次回调0、1、2
     */
    public static Dialog bottom3EventDialog(Context context, String zeroText, String firstText,
                                            String secondText, String thirdText, final PositionCallBack callBack) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_with_cancel_layout, null);
        TouchImageButton eventZero = (TouchImageButton) contentView.findViewById(R.id.tib_event_zero);
        TouchImageButton eventFirst = (TouchImageButton) contentView.findViewById(R.id.tib_event_first);
        TouchImageButton eventSecond = (TouchImageButton) contentView.findViewById(R.id.tib_event_second);
        TouchImageButton eventThird = (TouchImageButton) contentView.findViewById(R.id.tib_event_third);
        View cancel = contentView.findViewById(R.id.tib_event_fourth);
        if (!TextUtils.isEmpty(zeroText)) {
            eventZero.setText(zeroText);
        } else {
            eventZero.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) eventZero, View.GONE);
        }
        if (!TextUtils.isEmpty(firstText)) {
            eventFirst.setText(firstText);
        } else {
            eventFirst.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) eventFirst, View.GONE);
        }
        if (!TextUtils.isEmpty(secondText)) {
            eventSecond.setText(secondText);
        } else {
            eventSecond.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) eventSecond, View.GONE);
        }

        if (!TextUtils.isEmpty(thirdText)) {
            eventThird.setText(thirdText);
        } else {
            eventThird.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) eventThird, View.GONE);
        }

        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // These attributes pin the dialog to the bottom edge at full width. The block is
            // skipped when the dialog has no window.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        }

        eventZero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack != null) {
                    callBack.onChoice(-1);
                }
                dialog.dismiss();
            }
        });
        eventFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack != null) {
                    callBack.onChoice(0);
                }
                dialog.dismiss();
            }
        });

        eventSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack != null) {
                    callBack.onChoice(1);
                }
                dialog.dismiss();
            }
        });

        eventThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack != null) {
                    callBack.onChoice(2);
                }
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public interface PositionCallBack {
        /**
         * 用户选择
         *
         * @param position 用户选择的位置
         */
        void onChoice(int position);
    }

    /**
     * This returns an unshown dialog for entering a label name. Confirm does not dismiss it, so
     * closing after onSuccess is up to the caller.
     */
    public static Dialog addShopLabel(final Context context, final DataCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_shop_label2, null);
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        EditText et_label_value = view.findViewById(R.id.et_label_value);
        view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The input is trimmed first, so whitespace-only input counts as empty and is
                // refused.
                String value = et_label_value.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    ToastUtil.showShort(context, "请填写标签名称");
                    return;
                }
                if (callBack != null) {
                    callBack.onSuccess(value);
                }
            }
        });
        return dialog;
    }

    public interface InputCallBack {

        void onOKClick(String pro);

        void onCancelClick();
    }

    /**
     * 确定取消对话框
     */
    public interface ConfirmDialog {
        void onOKClick();

        void onCancelClick();
    }

    /**
     * 物件选择
     */
    public interface ObjectCallBack {
        void onOKClick(Object result);

        void onCancelClick();
    }

    public interface OnAddMarketingCallBack {
        void onCancelMarketing();

        void onConfirm(String content, int type, long time);
    }

    public interface OnMarketingEventCallback {
        void onCancel(DialogInterface dialog, String event);

        void onEvent(String event);
    }

    public interface OnOrderPayCallBack {
        void onSuccess(Orders orders, boolean flag, float amount, Coupon coupon);
    }

    /**
     * This is a grid of province keys where each button closes the dialog. It does not recycle
     * views, and getItem and getItemId return fixed placeholders, so callers must not rely on
     * them.
     */
    public static class ProvinceAdapter extends BaseAdapter {

        private Context context;
        private String[] pros;
        private InputCallBack callBack;
        private Dialog dialog;

        public ProvinceAdapter(final Context context, String[] pros, final InputCallBack callBack, Dialog dialog) {
            this.context = context;
            this.pros = pros;
            this.callBack = callBack;
            this.dialog = dialog;
        }

        @Override
        public int getCount() {
            return pros.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh view and ignores convertView, so every key gets its own
            // click listener bound to its position.
            convertView = View.inflate(context, R.layout.item_text, null);
            TouchImageButton btn = (TouchImageButton) convertView.findViewById(R.id.btn_text);
            RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.layout_text);
            btn.setText(pros[position]);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The callback runs before dismiss, and callBack must be non-null here.
                    callBack.onOKClick(pros[position]);
                    dialog.dismiss();
                }
            });

            //设置省份键盘按键的宽高
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // Each key is a square one eighth of the screen width, e.g. 1080 / 8 = 135 px. The
            // params object is edited in place.
            params.width = Utils.getSecreenWidth(context) / 8;
            params.height = Utils.getSecreenWidth(context) / 8;
            return convertView;
        }
    }
    public interface PositionAndTypeCallback {
        void onSelected(int postion, int type);
    }

    /**
     * This inserts the pressed digit or point at the cursor position. It does no validation, so
     * repeated points are accepted.
     */
    private static class MyKeyBoardClickListener implements View.OnClickListener {
        private EditText editText;

        public MyKeyBoardClickListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            String num = "";
            switch (v.getId()) {
                case R.id.btn_1:
                    num = "1";
                    break;
                case R.id.btn_2:
                    num = "2";
                    break;
                case R.id.btn_3:
                    num = "3";
                    break;
                case R.id.btn_4:
                    num = "4";
                    break;
                case R.id.btn_5:
                    num = "5";
                    break;
                case R.id.btn_6:
                    num = "6";
                    break;
                case R.id.btn_7:
                    num = "7";
                    break;
                case R.id.btn_8:
                    num = "8";
                    break;
                case R.id.btn_9:
                    num = "9";
                    break;
                case R.id.btn_0:
                    num = "0";
                    break;
                case R.id.btn_point:
                    num = ".";
                    break;
            }
            int index = editText.getSelectionStart();
            Editable editable = editText.getText();
            editable.insert(index, num);
        }
    }

    /**
     * This is the license plate keyboard. It inserts the pressed character at the cursor, subject
     * to the length rules below, and copies the result into textView.
     */
    private static class MyAutoLicenseKeyBoardClickListener implements View.OnClickListener {
        private EditText editText;
        private TextView textView;
        private String province;

        public MyAutoLicenseKeyBoardClickListener(EditText editText, TextView textView, String province) {
            this.editText = editText;
            this.textView = textView;
            this.province = province;
        }

        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            String num = "";
            switch (v.getId()) {
                case R.id.btn_0:
                    num = "0";
                    break;
                case R.id.btn_1:
                    num = "1";
                    break;
                case R.id.btn_2:
                    num = "2";
                    break;
                case R.id.btn_3:
                    num = "3";
                    break;
                case R.id.btn_4:
                    num = "4";
                    break;
                case R.id.btn_5:
                    num = "5";
                    break;
                case R.id.btn_6:
                    num = "6";
                    break;
                case R.id.btn_7:
                    num = "7";
                    break;
                case R.id.btn_8:
                    num = "8";
                    break;
                case R.id.btn_9:
                    num = "9";
                    break;
                case R.id.btn_q:
                    num = "Q";
                    break;
                case R.id.btn_w:
                    num = "W";
                    break;
                case R.id.btn_e:
                    num = "E";
                    break;
                case R.id.btn_r:
                    num = "R";
                    break;
                case R.id.btn_t:
                    num = "T";
                    break;
                case R.id.btn_y:
                    num = "Y";
                    break;
                case R.id.btn_u:
                    num = "U";
                    break;
                case R.id.btn_ao:
                    num = "澳";
                    break;
                case R.id.btn_o:
                    num = "O";
                    break;
                case R.id.btn_p:
                    num = "P";
                    break;
                case R.id.btn_a:
                    num = "A";
                    break;
                case R.id.btn_s:
                    num = "S";
                    break;
                case R.id.btn_d:
                    num = "D";
                    break;
                case R.id.btn_f:
                    num = "F";
                    break;
                case R.id.btn_g:
                    num = "G";
                    break;
                case R.id.btn_h:
                    num = "H";
                    break;
                case R.id.btn_j:
                    num = "J";
                    break;
                case R.id.btn_k:
                    num = "K";
                    break;
                case R.id.btn_l:
                    num = "L";
                    break;
                case R.id.btn_z:
                    num = "Z";
                    break;
                case R.id.btn_x:
                    num = "X";
                    break;
                case R.id.btn_c:
                    num = "C";
                    break;
                case R.id.btn_v:
                    num = "V";
                    break;
                case R.id.btn_b:
                    num = "B";
                    break;
                case R.id.btn_n:
                    num = "N";
                    break;
                case R.id.btn_m:
                    num = "M";
                    break;
                case R.id.btn_jing:
                    num = "警";
                    break;
                case R.id.btn_gang:
                    num = "港";
                    break;
                case R.id.btn_xue:
                    num = "学";
                    break;
                case R.id.btn_ling:
                    num = "领";
                    break;
                default:
                    break;
            }
            String sourceString = editText.getText().toString();
            // Text is only accepted while at most 8 characters are present, so a field this
            // listener writes to never exceeds 9 characters. An unmatched key id leaves num empty,
            // so the insert below adds nothing.
            if (sourceString.length() <= 8) {
                //已输入6位时，只有满足以下任一条件才允许继续输入
                if ((sourceString.length() == 6) && !((sourceString.startsWith("B", 1) && "京".equals(province))
                        || num.equals("D") || num.equals("F") || num.equals("A") || sourceString.startsWith("D", 1)
                        || sourceString.startsWith("F", 1) || sourceString.startsWith("C", 1)
                        || sourceString.startsWith("A", 1))) {

                } else if ((sourceString.length() >= 7) && (sourceString.startsWith("B", 1) && "京".equals(province))) {

                } else {
                    int index = editText.getSelectionStart();
                    Editable editable = editText.getText();
                    editable.insert(index, num);
                    // The text view mirrors the edit text only after an accepted insertion.
                    // Rejected keys leave both unchanged.
                    textView.setText(editText.getText().toString());
                }
            }
        }
    }
}
