/*
 * Lets the user pick one of three clarity levels, marks the pick with a tick, and saves it as an
 * int under "key" when confirmed. onCreate reads the stored value, with 2 when none is stored,
 * shows the matching tick and seeds id from it. Each row click hides all ticks, shows one and
 * updates id. Confirm writes id and closes. Tapping the dialog layout or any other view routed
 * here, or a touch no view consumes, closes without saving.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callerix.cloudclassroom_sichuan.R;

public class VideoClarityActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout layout_dialog;
	private ImageView iv_confirm;
	private ImageView iv_tick01,iv_tick02,iv_tick03;
	private TextView undamage,superb,standard;
	private RelativeLayout rl_undamage,rl_superb,rl_standard;
	/**
	 * Starts as the stored value read in onCreate, so confirming without a pick keeps it.
	 */
	private int id = 2;
	private SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_clarity);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		// initView must run before setTickGone and the checks below, because it fills the tick
		// fields they use.
		initView();
		editor = sp.edit();
		// All three ticks are cleared first so that at most one shows; a stored value other than
		// 1, 2 or 3 leaves none visible, and id keeps that value unless a row is picked.
		setTickGone();
		int key = sp.getInt("key", 2);
		id = key;
		if(key==1){
			iv_tick01.setVisibility(View.VISIBLE);
		}else if(key==2){
			iv_tick02.setVisibility(View.VISIBLE);
		}else if(key==3){
			iv_tick03.setVisibility(View.VISIBLE);
		}
	}
	
	public void initView(){
		layout_dialog = (LinearLayout) findViewById(R.id.dialog_layout);
		undamage = (TextView) findViewById(R.id.tv_undamage_quality);
		superb = (TextView) findViewById(R.id.tv_superb_quality);
		standard = (TextView) findViewById(R.id.tv_standard_quality);
		
		rl_undamage = (RelativeLayout) findViewById(R.id.rl_undamage);
		rl_superb = (RelativeLayout) findViewById(R.id.rl_superb);
		rl_standard = (RelativeLayout) findViewById(R.id.rl_standard);
		iv_confirm = (ImageView) findViewById(R.id.iv_confirm);
		iv_tick01 = (ImageView) findViewById(R.id.iv_tick01);
		iv_tick02 = (ImageView) findViewById(R.id.iv_tick02);
		iv_tick03 = (ImageView) findViewById(R.id.iv_tick03);
		rl_undamage.setOnClickListener(this);
		rl_superb.setOnClickListener(this);
		rl_standard.setOnClickListener(this);
		iv_confirm.setOnClickListener(this);
		layout_dialog.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_layout:
			finish();
			break;
		case R.id.rl_undamage:
			setTickGone();
			iv_tick01.setVisibility(View.VISIBLE);
			id = 1;
			break;
		// The standard row maps to 2 and the second tick, and superb maps to 3 and the third, the
		// same numbering onCreate uses to restore the tick.
		case R.id.rl_standard:
			setTickGone();
			iv_tick02.setVisibility(View.VISIBLE);
			id = 2;
			break;
		case R.id.rl_superb:
			setTickGone();
			iv_tick03.setVisibility(View.VISIBLE);
			id = 3;
			break;
		case R.id.iv_confirm:
			//保存id，存入sp
			editor.putInt("key", id);
			// commit writes synchronously before finish, so the new value is stored by the time
			// this screen closes.
			editor.commit();
			finish();
			break;
		default:
			finish();
			break;
		}
	}

	public void setTickGone(){
		iv_tick01.setVisibility(View.INVISIBLE);
		iv_tick02.setVisibility(View.INVISIBLE);
		iv_tick03.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Only touches that no child view consumed reach here, and each one closes the screen without
	 * saving.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return super.onTouchEvent(event);
	}

}
