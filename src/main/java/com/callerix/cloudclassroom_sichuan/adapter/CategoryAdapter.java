/*
 * Fills each grid cell with a category name and shows the underline view only in the cell whose
 * position equals the selected index; refresh changes that index and redraws the grid.
 */
package com.callerix.cloudclassroom_sichuan.adapter;

import android.content.Context;
import android.view.View;

import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.bean.Category;

import java.util.List;

/**
 * 分类格子，选中的一项带下划线
 */
public class CategoryAdapter extends SimpleListAdapter<Category> {
	/**
	 * Position of the underlined cell; it starts at 0, so the first cell is underlined until
	 * refresh is called.
	 */
	private int selected;

	public CategoryAdapter(Context context, List<Category> list) {
		super(context, list, R.layout.item_linearlayout);
	}

	public void refreshList(List<Category> list) {
		setData(list);
	}

	public void refresh(int selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}

	@Override
	protected void bind(View view, Category category, int position) {
		text(view, R.id.tv_item, category.getName());
		view.findViewById(R.id.tv_bottom).setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
	}
}
