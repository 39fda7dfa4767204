/*
 * Holds a status code and two lists of the same Elective type, one for elective and one for
 * unelective; which field holds a list is the only thing that tells them apart.
 */
package com.callerix.cloudclassroom_sichuan.bean;

import java.util.List;

public class ElectiveBean {

	private int status;
	private List<Elective> elective;
	private List<Elective> unelective;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<Elective> getElective() {
		return elective;
	}

	public void setElective(List<Elective> elective) {
		this.elective = elective;
	}

	public List<Elective> getUnelective() {
		return unelective;
	}

	public void setUnelective(List<Elective> unelective) {
		this.unelective = unelective;
	}
	
}
