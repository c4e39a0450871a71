package com.bratavik.common.report;

import java.io.Serializable;

/**
 * 报告数据Bean类
 */
public class DataBean implements Serializable{
	public String getAlarm() {
		return _alarm;
	}
	public void setAlarm(String alarm) {
		this._alarm = alarm;
	}
	private String _alarm;
	/**
	 * Date, value and alarm are kept as given. Null is allowed for each.
	 */
	public DataBean(Long date, Double value,String alarm) {
        this._alarm = alarm;
		this._date = date;
		this._value = value;
	}

	public DataBean() {
		super();
	}

	/**
	 * The date is held as a boxed Long, so it can be null when the bean is built by the
	 * no-argument constructor.
	 */
	private Long _date;

	/**
	 * Returns the date.
	 * @return Long
	 */
	public Long getDate() {
		return _date;
	}

	/**
	 * Returns the value.
	 * @return Double
	 */
	public Double getValue() {
		return _value;
	}

	/**
	 * Sets the date.
	 * @param date The date to set
	 */
	public void setDate(Long date) {
		_date = date;
	}

	/**
	 * Sets the value.
	 * @param value The value to set
	 */
	public void setValue(Double value) {
		_value = value;
	}

	private Double _value;

}
