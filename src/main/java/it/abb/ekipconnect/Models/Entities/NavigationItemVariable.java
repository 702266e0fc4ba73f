/*
 * A navigation item for one variable: its current and new value, unit, type code, editing state
 * and allowed values, plus date parts and range bounds.
 */
package it.abb.ekipconnect.Models.Entities;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class NavigationItemVariable extends NavigationItem {

	@Expose
	public String value = "";

	@Expose
	public String newValue = "";

	@Expose
	public String valueUnit = "";

	/**
	 * -1 is ValueType.UNDEFINED.
	 */
	@Expose
	public int valueType = -1;

	@Expose
	public boolean wasRead = false;

	@Expose
	public boolean isAction = false;

	@Expose
	public boolean isEditable = false;
	
	@Expose
	public boolean isEditing = false;

	@Expose
	public List<String> availableValues = new ArrayList<String>();

	/**
	 * DeviceData drops the year-to-second fields from JSON unless the type is a date or time type.
	 */
	@Expose
	public int year;

	@Expose
	public int month;

	@Expose
	public int day;

	@Expose
	public int hour;

	@Expose
	public int minute;

	@Expose
	public int second;

	/**
	 * The range fields are kept in JSON only for range, decimal, float and enum types.
	 */
	@Expose
	public float rangeStart;

	@Expose
	public float rangeStop;

	@Expose
	public float rangeStep;

}
