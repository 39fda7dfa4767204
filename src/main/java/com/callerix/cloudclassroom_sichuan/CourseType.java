/*
 * Integer codes for course kinds; value 4 is not assigned, so codes jump from 3 to 5.
 */
package com.callerix.cloudclassroom_sichuan;

/**课程类型
 */
public class CourseType {
	public static final int SINGLEVIDEO = 1; //单视频
	public static final int PDFCOURSE = 2; //PDF课程，无视频
	public static final int STUDYCOURSE = 3; //工作坊或学习卡课程(有作业和评论)
	public static final int WEBCOURSE = 5; //网页课程
	public static final int SINGLEANDSPLIT = 6; //单视频或split视频
}
