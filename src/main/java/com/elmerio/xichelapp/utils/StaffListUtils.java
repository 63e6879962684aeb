/*
 * Keeps one process-wide employee list, created lazily with double-checked locking on a volatile
 * field. The getter returns the live list, so changes from one caller are seen by all, and the
 * setter replaces the list outright.
 */
package com.elmerio.xichelapp.utils;

import com.elmerio.xichelapp.entity.Employees;

import java.util.ArrayList;
import java.util.List;

public class StaffListUtils
{
	private static volatile StaffListUtils staffListUtils;
	private StaffListUtils()
	{
		if(null == staffList)
		{
			staffList = new ArrayList<>();
		}
	}

	public static StaffListUtils getIntance()
	{
		if (staffListUtils == null)
		{
			synchronized (StaffListUtils.class)
			{
				if (staffListUtils == null) staffListUtils = new StaffListUtils();
			}
		}
		return staffListUtils;
	}

	/**
	 * Although declared below the constructor, this initializer runs before the constructor body,
	 * so the null check there always creates the list.
	 */
	private List<Employees> staffList = null;

	public List<Employees> getStaffList()
	{
		return staffList;
	}

	public void setStaffList(List<Employees> staffList)
	{
		this.staffList = staffList;
	}
}
