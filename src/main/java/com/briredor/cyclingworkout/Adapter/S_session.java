/*
 * Holds one session or set entry. It has three constructors, and each fills a different subset of
 * the fields; any field a constructor leaves out keeps its default of null or 0 until its setter
 * is called.
 */
package com.briredor.cyclingworkout.Adapter;

public class S_session {

	int id;
	String S_name;
	String S_sets;
	String S_count;
	int sesspos;
	String sesname;

	public String getSesname() {
		return sesname;
	}

	public void setSesname(String sesname) {
		this.sesname = sesname;
	}

	public int getSesspos() {
		return sesspos;
	}

	public void setSesspos(int sesspos) {
		this.sesspos = sesspos;
	}

	public String getPosition() {
		return Position;
	}

	public void setPosition(String position) {
		Position = position;
	}

	/**
	 * This field is declared after its accessors but is still set by the first constructor and by
	 * setPosition.
	 */
	String Position;

	/**
	 * Leaves sesspos at 0 and sesname null.
	 */
	public S_session(int _id, String _S_name, String _S_sets, String _S_count,
			String _Position) {

		this.id = _id;
		this.S_name = _S_name;
		this.S_sets = _S_sets;
		this.S_count = _S_count;
		this.Position = _Position;
	}

	/**
	 * Leaves S_sets, S_count and Position null and sesspos at 0.
	 */
	public S_session(int _id, String _S_name, String sesname) {
		this.id = _id;
		this.S_name = _S_name;
		this.sesname = sesname;

	}

	/**
	 * Leaves S_count, Position and sesname null.
	 */
	public S_session(int _id, String _S_name, String _S_sets, int sesspos) {

		this.id = _id;
		this.S_name = _S_name;
		this.S_sets = _S_sets;
		this.sesspos = sesspos;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getS_name() {
		return S_name;
	}

	public void setS_name(String s_name) {
		S_name = s_name;
	}

	public String getS_sets() {
		return S_sets;
	}

	public void setS_sets(String s_sets) {
		S_sets = s_sets;
	}

	public String getS_count() {
		return S_count;
	}

	public void setS_count(String s_count) {
		S_count = s_count;
	}

}
