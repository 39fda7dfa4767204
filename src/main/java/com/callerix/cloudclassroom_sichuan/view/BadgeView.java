/*
 * A TextView subclass with only a Context constructor, so it is made in code rather than inflated
 * from XML.
 */
package com.callerix.cloudclassroom_sichuan.view;

import android.content.Context;
import android.widget.TextView;

/**
 * 未读数角标
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
	}
}
