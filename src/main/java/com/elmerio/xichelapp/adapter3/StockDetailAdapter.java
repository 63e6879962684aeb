/*
 * Binds stock movement Records to item_base_manage_three rows. Each record's numeric type selects
 * a category label, a caption for the stock after the movement, a caption for the time, and which
 * lower rows appear. Codes 1 and 101 are inbound, 2 and 201 to 204 outbound, 3 a stocktake, 4 a
 * return, 5 automatic inbound, and 10 a reversal labelled by the type of its related record. The
 * quantity is coloured by its sign, and the creation time, held in seconds, is turned into
 * milliseconds for DateUtil. The host sets the list at construction or through refresh, and
 * registers setmListener before binding.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Records;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

/**
 * 库存明细Adapter
 */
public class StockDetailAdapter extends RecyclerView.Adapter<StockDetailAdapter.ViewHolder> {
    private Context context;
    private List<Records> list;

    public StockDetailAdapter(Context context, List<Records> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Stores the given list reference and redraws every row; no copy is taken.
     */
    public void refresh(List<Records> list) {
        this.list = list;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_base_manage_three, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        if (list.size() > 0) {
            //给Type赋值
            int type = list.get(i).getType();

            // 隐藏上下限
            viewHolder.name_right.setVisibility(View.GONE);

            // 前四行赋值
            viewHolder.name.setText(list.get(i).getProduct_item().getName());
            // Only the first metadata entry is shown. Each record's product item needs at least
            // one metadata entry, otherwise get(0) throws IndexOutOfBoundsException.
            viewHolder.first_name.setText("规格：" + list.get(i).getProduct_item().getMetadata().get(0).getValue());
            // value holds only the caption; the signed quantity goes into valueTwo beside it.
            viewHolder.value.setText("变动数量: ");
            // The same type code drives three separate chains below: category, stock caption and
            // time caption. A code listed in none of them, such as 6, ends up as 类别：无 here.
            if (type == 1) {
                viewHolder.first_value.setText("类别：采购入库");          // 采购入库
            } else if (type == 2) {
                viewHolder.first_value.setText("类别：销售出库");             // 销售出库
            } else if (type == 3) {
                viewHolder.first_value.setText("类别：库存盘点");             // 库存盘点
            } else if (type == 4) {

                viewHolder.first_value.setText("类别：退货");                // 退货
            }else if (type == 101) {

                viewHolder.first_value.setText("类别：其他入库");          // 其他入库
            }else if (type == 201) {
                viewHolder.first_value.setText("类别：领料出库");         // 领料出库
            }else if (type == 202) {
                viewHolder.first_value.setText("类别：采购退货出库");
            }else if (type == 203) {
                viewHolder.first_value.setText("类别：报损出库");
            }else if (type == 204) {
                viewHolder.first_value.setText("类别：其他出库");
            }
            else if (type == 5) {
                viewHolder.first_value.setText("类别：自动入库");
            }else if (type == 10) {
                // A reversal is labelled after the record it reverses. Codes 1 and 101 give an
                // inbound reversal, and 3, 4, 5 and 10 have their own labels. Any other code,
                // including 2 and 201 to 204, reads as an outbound reversal. Without a related
                // record the generic 撤销 label is used.
                if(list.get(i).getRelated_record_log() != null){
                    int related_type = list.get(i).getRelated_record_log().getType();
                    if (related_type == 1 || related_type == 101) {
                        viewHolder.first_value.setText("类别：入库撤销");  // 采购入库撤销
                    } else if (related_type == 3) {
                        viewHolder.first_value.setText("类别：盘点撤销");    // 库存盘点撤销
                    } else if ( related_type == 4) {     // 退货撤销
                        viewHolder.first_value.setText("类别：退货撤销");
                    }else if ( related_type == 5) {     // 自动入库撤销
                        viewHolder.first_value.setText("类别：自动入库撤销");
                    }else if ( related_type == 10) {
                        viewHolder.first_value.setText("类别：撤销");
                    }else {     // 销售出库撤销
                        viewHolder.first_value.setText("类别：出库撤销");
                    }
                }else{
                    // 无关联单据的撤销
                    viewHolder.first_value.setText("类别：撤销");
                }
            }  else {
                viewHolder.first_value.setText("类别：无");             // 无类别
            }

            // 第五行赋值
            if(list.get(i).getQuantity() > 0){
                viewHolder.valueTwo.setTextColor(context.getResources().getColor(R.color.col_06c15a));
                viewHolder.valueTwo.setText(" +" + list.get(i).getQuantity());
            } else {
                viewHolder.valueTwo.setTextColor(context.getResources().getColor(R.color.FF6464));
                viewHolder.valueTwo.setText(list.get(i).getQuantity()+ "");
            }


            // -----------------------------------------控制第二大行的三种显示------------------------------------------------------
            if (type == 1 || type == 101) {         // 采购入库或者其他入库
                // Codes 1 and 101 share the inbound caption. Outbound codes 2 and 201 to 204, and
                // any unlisted code, fall through to the final 出库后库存 caption.
                viewHolder.second_value.setText("入库后库存: " + list.get(i).getFinal_quantity());           // 入库后库存
            } else if (type == 3) {
                viewHolder.second_value.setText("盘点后库存: " + list.get(i).getFinal_quantity());           // 盘点后库存
            } else if (type == 4) {
                viewHolder.second_value.setText("退货后库存: " + list.get(i).getFinal_quantity());           // 退货后库存
            }else if (type == 5) {
                viewHolder.second_value.setText("自动入库后库存: " + list.get(i).getFinal_quantity());           // 自动入库后库存
            }else if (type == 10) {
                viewHolder.second_value.setText("撤销后库存: " + list.get(i).getFinal_quantity());           // 撤销后库存
            } else {
                viewHolder.second_value.setText("出库后库存: " + list.get(i).getFinal_quantity());           // 出库后库存
            }

            // -----------------------------------------控制第二大行的时间显示------------------------------------------------------

            if (list.get(i).getCreated().getSec() != 0) {
                // A zero seconds value counts as missing and clears the time instead. Otherwise
                // the L suffix makes the multiplication by 1000 run in long arithmetic, so large
                // second counts cannot overflow int before DateUtil formats the milliseconds.
                String createTime = DateUtil.timeToString(list.get(i).getCreated().getSec() * 1000L);                  // 时间戳转换
                if (type == 1) {
                    viewHolder.second_name.setText("入库时间: " + createTime);           // 采购入库时间
                } else if (type == 2) {
                    viewHolder.second_name.setText("出库时间: " + createTime);           // 销售出库时间
                } else if (type == 3) {
                    viewHolder.second_name.setText("盘点时间: " + createTime);           // 库存盘点时间
                } else if (type == 4) {
                    viewHolder.second_name.setText("退货时间: " + createTime);           // 退货时间
                }else if (type == 101) {
                    viewHolder.second_name.setText("入库时间: " + createTime);           // 其他入库时间
                }else if (type == 201) {
                    viewHolder.second_name.setText("出库时间: " + createTime);  // 领料出库时间
                }else if (type == 202) {
                    viewHolder.second_name.setText("出库时间: " + createTime);  // 采购退货出库时间
                }else if (type == 203) {
                    viewHolder.second_name.setText("出库时间: " + createTime);  // 报损出库时间
                }else if (type == 204) {
                    viewHolder.second_name.setText("出库时间: " + createTime);  // 其他出库时间
                }else if (type == 5) {
                    viewHolder.second_name.setText("自动入库时间: " + createTime);           // 自动入库时间
                }else if (type == 10) {
                    viewHolder.second_name.setText("撤销时间: " + createTime);           // 撤销时间
                }
                else {
                    viewHolder.second_name.setText("操作时间: " + createTime);           // 操作时间
                }
            } else {
                // Clearing is needed because a recycled holder may still show the time of a
                // previous record.
                viewHolder.second_name.setText("");
            }

            // 第三大行赋值 （操作人 、单价）
            if (list.get(i).getOperater() != null && !StringUtils.isBlank(list.get(i).getOperater().getName())) {      // 操作人
                // A null operator or a blank operator name shows 操作人: 无.
                viewHolder.three_name.setText("操作人: " + list.get(i).getOperater().getName());
            } else {
                viewHolder.three_name.setText("操作人: 无");
            }

            // -----------------------------------------控制第三大行的三种显示------------------------------------------------------
            if (type == 1 || type == 101) {         // 采购入库或者其他入库
                // 四行都显示
                viewHolder.ll_four.setVisibility(View.VISIBLE);
                // Inbound records show unit cost in three_value and the remark in four_name, and
                // hide four_value, which this adapter never fills.
                viewHolder.ll_three.setVisibility(View.VISIBLE);
                // 第四行
                viewHolder.four_value.setVisibility(View.GONE);
                // 第三行 （赋值成本单价、备注）
                viewHolder.three_value.setVisibility(View.VISIBLE);
                // Unit cost goes through DataUtil.getIntFloat, the same formatting the stock
                // warning list uses for money.
                viewHolder.three_value.setText("成本单价: " + DataUtil.getIntFloat(list.get(i).getCost()));                       // 成本单价
                if (StringUtils.isBlank(list.get(i).getRemark())) {
                    viewHolder.four_name.setText("备注: 无");               // 没有备注
                } else {
                    viewHolder.four_name.setText("备注：" + list.get(i).getRemark());               // 备注
                }
            } else if (type == 2 || type == 201 || type == 202 || type == 203 || type == 204) {                 // 出库
                // 四行都显示
                viewHolder.ll_four.setVisibility(View.VISIBLE);
                // The outbound codes repeat the inbound layout exactly: the same visibilities,
                // with cost and remark in the same views.
                viewHolder.ll_three.setVisibility(View.VISIBLE);
                // 第四行
                viewHolder.four_value.setVisibility(View.GONE);
                // 第三行 （赋值成本单价、备注）
                viewHolder.three_value.setVisibility(View.VISIBLE);
                viewHolder.three_value.setText("成本单价: " + DataUtil.getIntFloat(list.get(i).getCost()));                       // 成本单价
                if (StringUtils.isBlank(list.get(i).getRemark())) {
                    // A blank remark shows 无 so the remark row never ends in a bare caption.
                    viewHolder.four_name.setText("备注：无");               // 没有备注
                } else {
                    viewHolder.four_name.setText("备注: " + list.get(i).getRemark());               // 备注
                }
            } else {
                // Stocktake, return, automatic inbound, reversal and unlisted codes show only the
                // operator. The remark row and the cost field are hidden.
                viewHolder.ll_four.setVisibility(View.GONE);                 // 显示一行，其余没有
                // Every branch sets each visibility it relies on, since one holder can be recycled
                // between records of different types.
                viewHolder.ll_three.setVisibility(View.VISIBLE);
                viewHolder.three_value.setVisibility(View.GONE);
            }

        }

        // 注册监听事件
        if (mListener != null) {
            // The handler captures the bind-time position and is attached only when mListener was
            // set before this bind.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.OnItemClickListener(i);
                }
            });
        }
    }

    /**
     * Caches the views of item_base_manage_three once per inflated row, including value_two, which
     * carries the coloured signed quantity.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView name_right;

        TextView value;
        TextView valueTwo;

        TextView first_name;
        TextView first_value;

        TextView second_name;
        TextView second_value;

        TextView three_name;
        TextView three_value;
        TextView four_name;
        TextView four_value;

        LinearLayout ll_three;
        LinearLayout ll_four;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);                  // 配件名称
            name_right = (TextView) itemView.findViewById(R.id.name_right);

            value = (TextView) itemView.findViewById(R.id.value);
            valueTwo = (TextView) itemView.findViewById(R.id.value_two);

            first_name = (TextView) itemView.findViewById(R.id.first_name);
            first_value = (TextView) itemView.findViewById(R.id.first_value);

            second_name = (TextView) itemView.findViewById(R.id.second_name);
            second_value = (TextView) itemView.findViewById(R.id.second_value);

            three_name = (TextView) itemView.findViewById(R.id.three_name);
            three_value = (TextView) itemView.findViewById(R.id.three_value);
            four_name = (TextView) itemView.findViewById(R.id.four_name);
            four_value = (TextView) itemView.findViewById(R.id.four_value);

            ll_three = itemView.findViewById(R.id.ll_three);
            ll_four = itemView.findViewById(R.id.ll_four);
        }
    }

    // --------------------------------------Item的监听事件------------------------------------
    // 声明自定义的接口
    public interface setOnItemClickListener {
        /**
         * Receives the adapter position the row had when it was last bound.
         */
        void OnItemClickListener(int position);
    }

    // 声明定义的接口
    private setOnItemClickListener mListener;


    // 获取接口对象的方法
    public setOnItemClickListener getmListener() {
        return mListener;
    }

    // 提供设置监听的方法
    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    // ------------------------------------------------------------------------------------------------
}
