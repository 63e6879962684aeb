/*
 * Shows one row per DriverLicense, with an editable holder name and a summary of the violations
 * assigned to that license. Typing in the name field writes the trimmed name straight back into
 * the licenses list. Tapping the summary opens a selection dialog with every violation not already
 * assigned to a different license, and the dialog's result becomes that license's violation list.
 * Both lists are shared state: the dialog callback replaces license data in place, and opening the
 * dialog clears the selected flag on the violations it offers.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.DriverLicense;
import com.elmerio.xichelapp.entity.Violation;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

public class WeiZhangJiaShiZhengAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<DriverLicense> licenses;
    private ArrayList<Violation> violations;

    /**
     * licenses sets the row count. violations is the full pool that gets split among the licenses
     * through the dialog.
     */
    public WeiZhangJiaShiZhengAdapter(Context context, ArrayList<DriverLicense> licenses, ArrayList<Violation> violations) {
        this.context = context;
        this.licenses = licenses;
        this.violations = violations;
    }

    public void refresh(ArrayList<DriverLicense> licenses, ArrayList<Violation> violations) {
        this.licenses = licenses;
        this.violations = violations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One row per license; the violations list does not affect the count.
        return licenses.size();
    }

    @Override
    public Object getItem(int position) {
        return licenses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new row and builds a new holder. As a
        // result, the TextWatcher added below is never attached twice to the same EditText.
        final ViewHolder holder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context); //创建View使用LayoutInflater
        View v = inflater.inflate(R.layout.item_weizhang_driver_license, null);
        holder.tv_driver_license_name_title = (TextView) v.findViewById(R.id.tv_driver_license_name_title);
        holder.et_driver_license_name = (EditText) v.findViewById(R.id.et_driver_license_name);
        holder.tv_driver_points_title = (TextView) v.findViewById(R.id.tv_driver_points_title);
        holder.tv_driver_points = (TextView) v.findViewById(R.id.tv_driver_points);

        // Declared final so the listeners can use it, and so the click handler can tell this
        // license apart from the others by identity.
        final DriverLicense license = licenses.get(position);
        // Rows are numbered from 1, so position 0 gives "驾驶证1姓名：".
        holder.tv_driver_license_name_title.setText("驾驶证" + (position + 1) + "姓名：");
        holder.tv_driver_points_title.setText("驾驶证" + (position + 1) + "处理分数：");

        //姓名
        if (StringUtils.isBlank(license.getName())){
            holder.et_driver_license_name.setText("");
        }else{
            holder.et_driver_license_name.setText(license.getName());
        }

        //违章信息
        if (license.getViolations()!=null){
            // Sums the points of the violations assigned to this license. For example, two
            // violations worth 3 and 6 give "2个违章，9分". A null list clears the text.
            int points = 0;
            for (int i = 0; i < license.getViolations().size(); i++) {
                points = points + license.getViolations().get(i).getPoints();
            }
            holder.tv_driver_points.setText(license.getViolations().size() + "个违章，" + points + "分");
        }else{
            holder.tv_driver_points.setText("");
        }

        // The watcher is added after the setText above, so filling in the initial name does not
        // fire it. Each later edit stores the trimmed name on the license at this position.
        holder.et_driver_license_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name  = holder.et_driver_license_name.getText().toString().trim();
                licenses.get(position).setName(name);
            }
        });

        holder.tv_driver_points.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //过滤已分配给其他驾驶证的违章
                ArrayList<Violation> violationsList = new ArrayList<>();
                // For each violation in the pool, this scans every other license and matches by
                // _id. A match on any of them excludes the violation. Violations already held by
                // this license stay in the list, so they can be kept or removed.
                for (int i = 0; i < violations.size(); i++) {
                    boolean isExist = false;
                    for (int j = 0; j < licenses.size(); j++) {
                        if (licenses.get(j) != license) {
                            if (licenses.get(j).getViolations()!=null){
                                for (int k = 0; k < licenses.get(j).getViolations().size(); k++) {
                                    if (violations.get(i).get_id().equals(licenses.get(j).getViolations().get(k).get_id())) {
                                        isExist = true;
                                    }
                                }
                            }

                        }
                    }
                    if (!isExist) {
                        // This clears the flag on the shared Violation objects themselves, so the
                        // dialog always opens with nothing selected.
                        violations.get(i).setSelected(false);
                        violationsList.add(violations.get(i));
                    }
                }
                // The callback receives the chosen violations as an ArrayList<Violation>. It
                // stores them on the license at this position and then redraws the summary with
                // the same totalling rule used when the row was bound.
                Dialog weiZhangSelDialog = DialogUtil.weiZhangSelDialog(context, violationsList, new DataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        licenses.get(position).setViolations((ArrayList<Violation>) object);

                        if (license.getViolations()!=null){
                            int points = 0;
                            for (int i = 0; i < license.getViolations().size(); i++) {
                                points = points + license.getViolations().get(i).getPoints();
                            }
                            holder.tv_driver_points.setText(license.getViolations().size() + "个违章，" + points + "分");
                        }else{
                            holder.tv_driver_points.setText("");
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {

                    }
                });
                weiZhangSelDialog.show();
            }
        });

        return v;
    }

    /**
     * Here the holder only groups the views for the listeners; it is never stored as a tag.
     */
    class ViewHolder { //自定义容器，相当于一个Bean
        public TextView tv_driver_license_name_title;
        public EditText et_driver_license_name;
        public TextView tv_driver_points_title;
        public TextView tv_driver_points;
    }
}
