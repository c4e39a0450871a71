/*
 * Table cell pairing a double id with a display name; equality, hashing and ordering use only the
 * id, so cells with the same id but different names are equal.
 */
package com.bratavik.mainframe.performance;

public class DoubleIdNameCell implements ComparableIdNameCell {
	private double _id;
	private String _name;
	
	public DoubleIdNameCell(double id, String name){
		_id = id;
		_name = name;
	}
	public void setId(double id) {
		_id = id;
	}

	public void setName(String name) {
		_name = name;
	}
	
	public double getId() {
		return _id;
	}

	public String getName() {
		return _name;
	}

	/**
	 * Folds the 64 bits of the id into an int and adds it to 37*17; equal ids give equal hashes.
	 */
	public int hashCode() {
		int result = 17;
		long temp = Double.doubleToLongBits(_id);
		result = 37 * result + (int)(temp^(temp>>>32));
		return result;
	}
	
	public boolean equals(Object obj) {
		if(!(obj instanceof DoubleIdNameCell))
			return false;
		DoubleIdNameCell dic = (DoubleIdNameCell)obj;
		return dic._id == _id;
	}

	/**
	 * obj must be a DoubleIdNameCell or the cast throws ClassCastException; ids 1.5 and 2.0, for
	 * example, give -1.
	 */
	public int compareTo(Object obj) {
		DoubleIdNameCell dic = (DoubleIdNameCell)obj;
		if(_id < dic._id)
			return -1;
		else if(_id > dic._id)
			return 1;
		else
			return 0;
	}
	
}
