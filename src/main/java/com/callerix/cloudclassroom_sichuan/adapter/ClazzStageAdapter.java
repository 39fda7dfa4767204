/*
 * Lists class study stages: the stage name on the first line and, on the second, start and end
 * times followed by the hours, as in "a ~ b  2学时".
 */
package com.callerix.cloudclassroom_sichuan.adapter;

import android.content.Context;
import android.view.View;

import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.bean.ClazzStage;

import java.util.List;

public class ClazzStageAdapter extends SimpleListAdapter<ClazzStage> {

	public ClazzStageAdapter(Context context, List<ClazzStage> list) {
		super(context, list, R.layout.item_list);
	}

	public void setList(List<ClazzStage> list) {
		setData(list);
	}

	@Override
	protected void bind(View view, ClazzStage stage, int position) {
		text(view, R.id.tv_name, stage.getStage_name());
		text(view, R.id.tv_info, stage.getStart_time() + " ~ " + stage.getEnd_time() + "  " + stage.getStage_hours() + "学时");
	}
}
