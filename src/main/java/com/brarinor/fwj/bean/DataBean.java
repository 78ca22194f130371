/*
 * Generic wrapper that pairs an int total and a long timestamp with a payload of any type T stored
 * as Rows, exposed through plain getters and setters.
 */
package com.brarinor.fwj.bean;

public class DataBean<T> {
	
	/**
	 * Total and Rows are capitalised, so their setters assign without this.
	 */
	private int Total;
	private T Rows;
	private long timestamp;
	
	public int getTotal() {
		return Total;
	}
	public void setTotal(int total) {
		Total = total;
	}
	public T getRows() {
		return Rows;
	}
	public void setRows(T rows) {
		Rows = rows;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

}
