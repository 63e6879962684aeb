/*
 * Shows a product's option groups as rows, each with a key label and a nested grid of value
 * buttons, and tracks the chosen value per key in a map shared by all rows. The map is parsed from
 * the product item's metadata hash and value strings with "-" as the separator. Tapping a value
 * stores it under its key, rebuilds both dash-joined strings from the map and passes them to the
 * listener. refresh swaps in new data, re-parses the map and redraws.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Metadata;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.Values;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.GridViewInScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetadataAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Metadata> metadatas;
	private Product_item product_item;
	/**
	 * Key to chosen value, shared by every ValueAdapter this adapter creates, so a choice made in
	 * one row is kept across redraws until refresh replaces it.
	 */
	private HashMap<String, String> metdataMap;
	private OnMetadataChangeListener onMetadataChangeListener;
	/**
	 * Zero or less means derive the count from the first value's length in getView; 5 also makes
	 * value buttons single-line.
	 */
	private int numColumns;

	public MetadataAdapter(Context context,int numColumns,ArrayList<Metadata> metadatas,Product_item product_item,OnMetadataChangeListener onMetadataChangeListener){
		this.numColumns = numColumns;
		this.context=context;
		this.metadatas=metadatas;
		this.product_item=product_item;
		// Splits on "-", the same separator onClick uses when it joins the map back into strings.
		this.metdataMap=StringUtils.stringToMap(product_item.getMetadata_hash(), product_item.getMetadata_value(), "-");
		this.onMetadataChangeListener=onMetadataChangeListener;
	}

	public void refresh(ArrayList<Metadata> metadatas,Product_item product_item,OnMetadataChangeListener onMetadataChangeListener) {
		this.metadatas = metadatas;
		this.product_item=product_item;
		this.metdataMap=StringUtils.stringToMap(product_item.getMetadata_hash(), product_item.getMetadata_value(), "-");
		this.onMetadataChangeListener = onMetadataChangeListener;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return metadatas.size();
	}
	@Override
	public Object getItem(int position) {
		return metadatas.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.item_metadata, null);
			holder.tv_key = (TextView) convertView.findViewById(R.id.tv_key);
			holder.gv_value = (GridViewInScrollView) convertView.findViewById(R.id.gv_value);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Metadata metadata = metadatas.get(position);
		// 未指定列数时按第一个值的长度决定列数
		if(numColumns<=0){
			int length = 0;
			// A row with no values or a null string throws here and leaves length at 0, which
			// picks 4 columns.
			try {
				length = metadata.getValues().get(0).getString().length();
			}catch (Exception e){

			}
			if(length < 5){
				numColumns = 4;
			}else if(length < 8){
				numColumns = 3;
			}else if(length < 14){
				numColumns = 2;
			}else{
				numColumns = 1;
			}
		}
		holder.gv_value.setNumColumns(numColumns);
		holder.tv_key.setText(metadata.getKey());
		// A new inner adapter is built on each bind, so recycled rows never keep another row's
		// values.
		ValueAdapter adapter = new ValueAdapter(metadata);
		holder.gv_value.setAdapter(adapter);
		return convertView;
	}

	class ViewHolder{
		TextView tv_key;
		GridViewInScrollView gv_value;
	}
	
	class ValueAdapter extends BaseAdapter{
		private Metadata metadata;
		private List<Values> values;
		
		public ValueAdapter(Metadata metadata){
			this.metadata=metadata;
			this.values=metadata.getValues();
		}

		@Override
		public int getCount() {
			return values.size();
		}

		@Override
		public Object getItem(int position) {
			return values.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				
				convertView = LayoutInflater.from(context).inflate(R.layout.item_metadata_btn, null);
				holder.btn_value = (TextView) convertView.findViewById(R.id.btn_value);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			Values values = this.values.get(position);
			
			// The automatic choice tops out at 4, so single-line text only happens when the caller
			// passed 5.
			if(numColumns == 5)
				holder.btn_value.setSingleLine(true);
			holder.btn_value.setText(values.getString());
			boolean isSel = false;
			String value = metdataMap.get(metadata.getKey());
			// A missing or blank stored choice becomes "" so the equals test below cannot hit
			// null.
			if(StringUtils.isBlank(value))
				value="";
			// The first value is drawn selected only when no choice is stored for the key.
			if(value.equals(values.getString()) || (position==0 && value.length()==0)){
				isSel=true;
			}

			if(isSel){
				holder.btn_value.setTextColor(context.getResources().getColor(R.color.col_f02b2b));
				holder.btn_value.setSelected(true);
			}else{
				holder.btn_value.setTextColor(context.getResources().getColor(R.color.col_8c));
				holder.btn_value.setSelected(false);
			}
			
			holder.btn_value.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					metdataMap.put(metadata.getKey(), values.getString());

					String key = "";
					String value = "";
					
					// Keys and values are appended in the same pass, so position n in one string
					// matches position n in the other; their order is the HashMap's iteration
					// order. Example: {color=red} gives "-color" and "-red", then "color" and
					// "red" once the leading dash is cut.
					for(Map.Entry<String, String> entry:metdataMap.entrySet()){
						key+="-"+entry.getKey();
						value+="-"+entry.getValue();
					}
					if(!StringUtils.isBlank(key)){
						key=key.substring(1, key.length());
						value=value.substring(1, value.length());
					}
					onMetadataChangeListener.onChange(key, value);
					
					// Redraws only this row's grid, which moves the highlight to the tapped value.
					notifyDataSetChanged();
				}
			});
			
			return convertView;
		}
		
		class ViewHolder{
			TextView btn_value;
		}
	}
	
	public interface OnMetadataChangeListener{
		void onChange(String hash,String value);
	}
	
}
