package com.ralvotor.whitelabel.core;

/**
 * A category a new clip can be filed under.
 */
public class ClipCategory {
	private int id;
	private String name;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
