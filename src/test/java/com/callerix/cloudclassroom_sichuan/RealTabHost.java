package com.callerix.cloudclassroom_sichuan;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the real TabHost run under the host: Robolectric's own shadow adds each tab indicator over the
 * content and leaves the tab bar empty. Named in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** The real TabSpec, for the same reason. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
