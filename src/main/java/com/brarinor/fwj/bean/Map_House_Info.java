/*
 * Describes one map marker: its position, count, ids, estate name, tab and follow state.
 */
package com.brarinor.fwj.bean;

public class Map_House_Info {

	public  double mapHeight;
	public float lng ;
	public float lat ;
	public int count ;
	public int plateId ;
	public int id ;
	public String estateName ;
	
	public String tab_id;
	
	public boolean follow;
	
}
