/*
 * Static app-wide values: a number preset to 10 and a shared activity list.
 */
package com.callerix.cloudclassroom_sichuan.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供公共的属性，方法
 */
public class PublicWay {

    public static int num = 10;

    public static List<Activity> activityList = new ArrayList<>();

}
