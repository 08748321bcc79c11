/*
 * Lists on/off settings, taking each label from FourActivity.settingStr by position and each state
 * from a list of maps, one per position, keyed by that label. Tapping the open or close control
 * writes the new state to the map, to FourActivity.settingBoolean and through FourActivity.save,
 * then refreshes the list so the row is rebound with the new state. The list given to addList must
 * line up index by index with settingStr.
 */
package com.drarafen.push.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.push.main.FourActivity;
import com.drarafen.push.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, Boolean>> list;

	public SettingAdapter(Context context) {
		this.context = context;
		list = new ArrayList<HashMap<String, Boolean>>();
	}
	
	public void addList(List<HashMap<String, Boolean>> list){
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.setting_list_item, null);
			holder = new ViewHolder();

			holder.tv_name = (TextView) convertView.findViewById(R.id.name);
			// 设置粗体和渐变
			holder.tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			holder.tv_name.getPaint().setFakeBoldText(true);
			// Vertical gradient from white at y=5 to gray at y=20, with CLAMP keeping pure white
			// above that band and gray below it. It is applied once per inflated row, so recycled
			// rows keep it.
			Shader shader = new LinearGradient(0, 5, 0, 20, Color.WHITE, Color.GRAY,
					Shader.TileMode.CLAMP);

			holder.tv_name.getPaint().setShader(shader);

			holder.tv_open = (TextView) convertView.findViewById(R.id.open);
			holder.tv_close = (TextView) convertView.findViewById(R.id.close);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String name = FourActivity.settingStr[position];
		holder.tv_name.setText(name);
		// Unboxing throws NullPointerException if the map at this position has no entry for the
		// label.
		final boolean isOpen = list.get(position).get(name);
		if (isOpen) {
			holder.tv_open.setBackgroundResource(R.drawable.on_press);
			holder.tv_close.setBackgroundResource(R.drawable.off_normal);
			
		} else {
			holder.tv_open.setBackgroundResource(R.drawable.on_normal);
			holder.tv_close.setBackgroundResource(R.drawable.off_press);
		}
		
		// Both listeners are replaced on every bind because they capture this bind's position and
		// isOpen; the notifyDataSetChanged after a change forces the rebind that refreshes the
		// captured value.
		holder.tv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap on close does nothing when the setting is already off, so repeated taps
				// cause no extra save.
				if (isOpen) {
					list.get(position).put(name, false);
					FourActivity.settingBoolean[position] = false;
					// save takes a 1-based index: the row at position 0 is saved as 1.
					FourActivity.save(context, position+1, false);
					notifyDataSetChanged();
				}
			}
		});
		
		holder.tv_open.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirrors the close handler: it acts only when the setting is currently off.
				if (!isOpen) {
					list.get(position).put(name, true);
					FourActivity.settingBoolean[position] = true;
					FourActivity.save(context, position+1, true);
					notifyDataSetChanged();
				}
			}
		});

		return convertView;
	}

	/**
	 * 静态内部类，用于优化使用ViewHolder来重用之前的view
	 */
	static class ViewHolder {
		private TextView tv_name;
		private TextView tv_open;
		private TextView tv_close;
	}
}
