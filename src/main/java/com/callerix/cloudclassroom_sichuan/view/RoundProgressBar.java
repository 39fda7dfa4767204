/*
 * Draws download progress as a ring: a full grey track with a green arc over it. The arc starts at
 * the top and grows clockwise in proportion to the percent last given to setProgress.
 */
package com.callerix.cloudclassroom_sichuan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环形下载进度
 */
public class RoundProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		// A stroke width of 6 with the 4 px inset below keeps most of the stroke inside the view's
		// bounds.
		paint.setStrokeWidth(6);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// invalidate asks for a redraw so the new percent appears.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF oval = new RectF(4, 4, getWidth() - 4, getHeight() - 4);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.rgb(0x2e, 0x7d, 0x32));
		// -90 degrees is the top of the oval; progress is a percent, e.g. 25 sweeps 90 degrees, a
		// quarter ring.
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
	}
}
