/*
 * Holds one row of three kinds of stored workout data: a category, a session or an interval. Each
 * constructor fills only the fields for its kind, and the other fields keep their default 0 or
 * null. Session builds session rows from query columns and reads them back through the getters
 * when saving a drag reorder or opening a session.
 */
package com.briredor.cyclingworkout;

public class Pojo {
	/**
	 * cat_id is set by both the category and the session constructor, where it is the owning
	 * category. sesid is set by both the session and the interval constructor, where it is the
	 * owning session.
	 */
	int cat_id,catpos,sespos,intpos,intid,set,sesid;
	String cat_name,sesname,intname,inttime;
	public int getIntid() {
		return intid;
	}
	public void setIntid(int intid) {
		this.intid = intid;
	}
	public int getIntpos() {
		return intpos;
	}
	public void setIntpos(int intpos) {
		this.intpos = intpos;
	}
	public String getIntname() {
		return intname;
	}
	public void setIntname(String intname) {
		this.intname = intname;
	}
	public String getInttime() {
		return inttime;
	}
	public void setInttime(String inttime) {
		this.inttime = inttime;
	}
	public int getSet() {
		return set;
	}
	public void setSet(int set) {
		this.set = set;
	}
	public int getSesid() {
		return sesid;
	}
	public void setSesid(int sesid) {
		this.sesid = sesid;
	}
	public int getSespos() {
		return sespos;
	}
	public void setSespos(int sespos) {
		this.sespos = sespos;
	}
	public String getSesname() {
		return sesname;
	}
	public void setSesname(String sesname) {
		this.sesname = sesname;
	}
	public int getCatpos() {
		return catpos;
	}
	public void setCatpos(int catpos) {
		this.catpos = catpos;
	}
	public int getCat_id() {
		return cat_id;
	}
	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}
	public String getCat_name() {
		return cat_name;
	}
	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}
	/**
	 * Category row: id, name and list position. All session and interval fields stay at their
	 * defaults.
	 */
	public Pojo(int id, String name,int catpos){
		this.cat_id = id;
		this.cat_name = name;
		this.catpos = catpos;
	}
	/**
	 * Session row: id, name, number of sets, owning category id and list position. Session passes
	 * Session table columns 0 to 4 in exactly this order.
	 */
	public Pojo(int id, String name,int set,int catid,int pos){
		this.sesid = id;
		this.sesname = name;
		this.set = set;
		this.cat_id = catid;
		this.sespos = pos;
	}
	/**
	 * Interval row: id, name, time, owning session id and list position.
	 */
	public Pojo(int id, String name,String time,int sesid,int pos){
		this.intid = id;
		this.intname = name;
		this.inttime = time;
		this.sesid = sesid;
		this.intpos= pos;
	}
}
