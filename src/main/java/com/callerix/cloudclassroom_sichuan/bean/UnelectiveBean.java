/*
 * Holds a status code and a list of Unelective entries; unlike ElectiveBean, it has no elective
 * list and uses its own Unelective type.
 */
package com.callerix.cloudclassroom_sichuan.bean;

import java.util.List;

public class UnelectiveBean {

	/**
	 * 不需要选修
	 */
	private int status;
	private List<Unelective> unelective;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<Unelective> getUnelective() {
		return unelective;
	}

	public void setUnelective(List<Unelective> unelective) {
		this.unelective = unelective;
	}
	
}
