/*
 * Keeps one process-wide store for the service list screens. It holds the full Business list, the
 * selected subset and an integer check type. The instance is created lazily with double-checked
 * locking on a volatile field. The getters return the live lists, so changes from one screen are
 * seen by all others.
 */
package com.elmerio.xichelapp.utils;

import com.elmerio.xichelapp.entity.Business;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServiceListUtils
{
	private static volatile ServiceListUtils serviceListUtils;
	private List<Business> selectList = null;
	private List<Business> businessList = null;
	private int checkType;
	private ServiceListUtils()
	{
		// Field initializers run before this body, so both lists are still null here and are
		// always created.
		if(null == selectList)
		{
			selectList = new ArrayList<>();
		}
		if (businessList == null)
		{
			businessList = new ArrayList<>();
		}
		checkType = 0;
	}

	public static ServiceListUtils getIntance()
	{
		if (serviceListUtils == null)
		{
			synchronized (ServiceListUtils.class)
			{
				if (serviceListUtils == null) serviceListUtils = new ServiceListUtils();
			}
		}
		return serviceListUtils;
	}

	public List<Business> getSelectList()
	{
		return selectList;
	}

	public void setSelectList(List<Business> selectList)
	{
		this.selectList = selectList;
	}

	public List<Business> getBusinessList()
	{
		return businessList;
	}

	public void setBusinessList(List<Business> businessList)
	{
		this.businessList = businessList;
	}

	public int getCheckType()
	{
		return checkType;
	}

	public void setCheckType(int checkType)
	{
		this.checkType = checkType;
	}

	public void setCheck(Business business)
	{
		// Replaces every entry whose id matches, not only the first one.
		for(int i = 0; i < getBusinessList().size(); i ++)
		{
			if(getBusinessList().get(i).get_id().equals(business.get_id()))
			{
				Business business1 = business;
				getBusinessList().set(i, business1);
				LogUtil.i(business.toString());
			}
		}
	}

	public void setSelect(Business business, boolean isChecked)
	{
		if(isChecked)
		{
			// Adding uses contains, so duplicates are judged by Business.equals. Removal below
			// instead drops every entry whose id matches.
			if (!getSelectList().contains(business))
			{
				getSelectList().add(business);
			}
		}
		else
		{
			// Removing through the iterator avoids a ConcurrentModificationException while the
			// list is being walked.
			Iterator<Business> iterable = getSelectList().iterator();
			while (iterable.hasNext())
			{
				Business business1 = iterable.next();
				if (business1.get_id().equals(business.get_id()))
				{
					iterable.remove();
				}
			}
		}
	}
}
