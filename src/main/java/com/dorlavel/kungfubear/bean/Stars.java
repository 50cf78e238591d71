/*
 * Pairs a count with a list of Star rows; size is set separately, and nothing here ties it to
 * rows.size().
 */
package com.dorlavel.kungfubear.bean;

import java.io.Serializable;
import java.util.List;

public class Stars implements Serializable {
	
	private int size;
	private List<Star> rows;
	
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public List<Star> getRows() {
		return rows;
	}
	public void setRows(List<Star> rows) {
		this.rows = rows;
	}
	@Override
	public String toString() {
		return "Stars [size=" + size + ", rows=" + rows + "]";
	}
}
