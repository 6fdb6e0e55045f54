/*
 * Serializable tally of three int counts, Against, Normal and Support, each 0 until set. The
 * fields start with a capital letter, so the setters assign them without this.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class IsPolled implements Serializable {
	private int Against;//反对
	private int Normal;//一般般


	private int Support;//支持

	public int getSupport() {
		return Support;
	}

	public void setSupport(int support) {
		Support = support;
	}

	public int getNormal() {
		return Normal;
	}

	public void setNormal(int normal) {
		Normal = normal;
	}

	public int getAgainst() {
		return Against;
	}

	public void setAgainst(int against) {
		Against = against;
	}
}
