/*
 * Base adapter that keeps the item list, inflates the constructor's row layout only when no
 * reusable view is passed in, and hands each row with its item and position to the subclass's
 * bind.
 */
package com.callerix.cloudclassroom_sichuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的公共部分：子类只负责把一项数据填到一行里
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;
	private int layout;

	public SimpleListAdapter(Context context, List<T> list, int layout) {
		this.context = context;
		this.layout = layout;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing; setData
		// keeps the same rule.
		this.list = list == null ? new ArrayList<T>() : list;
	}

	public void setData(List<T> list) {
		this.list = list == null ? new ArrayList<T>() : list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		// Reused rows keep the previous item's state, so bind must set every view it touches.
		bind(convertView, list.get(position), position);
		return convertView;
	}

	protected abstract void bind(View view, T item, int position);

	/**
	 * Returns the TextView so callers can keep styling it, as the chat adapter does with gravity.
	 */
	protected static TextView text(View view, int id, CharSequence text) {
		TextView tv = (TextView) view.findViewById(id);
		tv.setText(text);
		return tv;
	}
}
