/*
 * Integer codes for a course's download state, from 0 (not downloaded) to 7, each value distinct
 * so states never collide.
 */
package com.callerix.cloudclassroom_sichuan;

/**
 * 课程下载状态
 *
 */
public class DownloadStatus {
	public static final int NO_DOWNLOAD = 0; //未下载
	public static final int WAIT = 1; //等待下载
	public static final int INIT = 2; //初始化
	public static final int DOWNLOADING = 3; //下载中
	public static final int PAUSE = 4; //暂停中
	public static final int DOWNLOAD_COMPLETE = 5; //下载完成
	public static final int WAIT_PAUSE = 6;
	public static final int PAUSE_WAIT = 7;
}
