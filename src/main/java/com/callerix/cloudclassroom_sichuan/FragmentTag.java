package com.callerix.cloudclassroom_sichuan;

public class FragmentTag {
	/**
	 * The two tags must differ, or a lookup by tag cannot tell the fragments apart.
	 */
	public static final String LOADINGTAG = "LOADINGTAG";//LoadingFragment Tag
	public static final String ERRTAG = "ERRTAG"; //加载失败Fragment Tag
}
