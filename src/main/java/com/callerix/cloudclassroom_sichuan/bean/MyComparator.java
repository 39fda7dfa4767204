/*
 * Compares by id without subtraction, so large ids cannot overflow, and equal ids give 0.
 */
package com.callerix.cloudclassroom_sichuan.bean;

import java.util.Comparator;

/**
 * 聊天信息按id（发送先后）升序排列
 */
public class MyComparator implements Comparator<Chat> {
	@Override
	public int compare(Chat c1, Chat c2) {
		return c1.getId() < c2.getId() ? -1 : (c1.getId() == c2.getId() ? 0 : 1);
	}
}
