/*
 * Supplies Comparators for sorting entity lists: names in locale-aware order for China, and
 * product barcodes and service numbers numerically with the largest first. The comparators are
 * inner classes, so the name comparators share the Collator of the instance that created them.
 * getInstance returns one lazily created instance. The setters let callers swap in other
 * comparators, which then affects every later user of that instance.
 */
package com.elmerio.xichelapp.utils;

import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.DebtorUnits;
import com.elmerio.xichelapp.entity.Employees;
import com.elmerio.xichelapp.entity.ShopProduct;
import com.elmerio.xichelapp.entity.Suppliers;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class SoftNameUtil
{
	private static volatile SoftNameUtil softNameUtil;
	/**
	 * The constructor is public, so extra instances can be created outside getInstance. Field
	 * initializers run before this body, so every field checked here is null and every comparator
	 * is created.
	 */
	public SoftNameUtil()
	{
		sortEmployeeName = new SortEmployeeName();
		if(sortSupplierName == null)
		{
			sortSupplierName = new SortSupplierName();
		}
		if(sortGoodsName == null)
		{
			sortGoodsName = new SortGoodsName();
		}
		if(sortGoodsBarCode == null)
		{
			sortGoodsBarCode = new SortGoodsBarCode();
		}
		if(sortDebtorUnitsName == null)
		{
			sortDebtorUnitsName = new SortDebtorUnitsName();
		}
		if(sortServiceName == null)
		{
			sortServiceName = new SortServiceName();
		}
		if(sortServiceBarCode == null)
		{
			sortServiceBarCode = new SortServiceBarCode();
		}

	}

	/**
	 * Compares strings with the collation rules of the Locale.CHINA collator, not by raw character
	 * codes.
	 */
	private Collator cmp = Collator.getInstance(Locale.CHINA);
	private SortEmployeeName sortEmployeeName = null;
	private SortSupplierName sortSupplierName = null;
	private SortGoodsName sortGoodsName = null;
	private SortGoodsBarCode sortGoodsBarCode = null;
	private SortDebtorUnitsName sortDebtorUnitsName = null;
	private SortServiceBarCode sortServiceBarCode = null;
	private SortServiceName sortServiceName = null;


	/**
	 * Because the method itself is synchronized, the null check and the creation run under one
	 * lock, and only one instance is made.
	 */
	public static synchronized SoftNameUtil getInstance()
	{
		if(softNameUtil == null)
		{
			synchronized (SoftNameUtil.class)
			{
				softNameUtil = new SoftNameUtil();
			}
		}
		return softNameUtil;
	}

	public SortGoodsBarCode getSortGoodsBarCode()
	{
		return sortGoodsBarCode;
	}

	public void setSortGoodsBarCode(SortGoodsBarCode sortGoodsBarCode)
	{
		this.sortGoodsBarCode = sortGoodsBarCode;
	}

	public SortServiceBarCode getSortServiceBarCode()
	{
		return sortServiceBarCode;
	}

	public void setSortServiceBarCode(SortServiceBarCode sortServiceBarCode)
	{
		this.sortServiceBarCode = sortServiceBarCode;
	}

	public SortServiceName getSortServiceName()
	{
		return sortServiceName;
	}

	public void setSortServiceName(SortServiceName sortServiceName)
	{
		this.sortServiceName = sortServiceName;
	}

	public SortEmployeeName getSortEmployeeName()
	{
		return sortEmployeeName;
	}

	public void setSortEmployeeName(SortEmployeeName sortEmployeeName)
	{
		this.sortEmployeeName = sortEmployeeName;
	}

	public SortSupplierName getSortSupplierName()
	{
		return sortSupplierName;
	}

	public void setSortSupplierName(SortSupplierName sortSupplierName)
	{
		this.sortSupplierName = sortSupplierName;
	}

	public SortGoodsName getSortGoodsName()
	{
		return sortGoodsName;
	}

	public void setSortGoodsName(SortGoodsName sortGoodsName)
	{
		this.sortGoodsName = sortGoodsName;
	}

	public SortDebtorUnitsName getSortDebtorUnitsName()
	{
		return sortDebtorUnitsName;
	}

	public void setSortDebtorUnitsName(SortDebtorUnitsName sortDebtorUnitsName)
	{
		this.sortDebtorUnitsName = sortDebtorUnitsName;
	}

	public class SortGoodsBarCode implements Comparator<ShopProduct>
	{

		@Override
		public int compare(ShopProduct shopProduct, ShopProduct t1)
		{
			// long: 13-digit barcodes do not fit in an int
			long lbCode = 0;
			long rbCode = 0;
			// Every non-digit is removed and a "0" is put in front, so a barcode with no digits
			// parses as 0 instead of throwing. For example, "69-0123" becomes "0690123", which
			// parses to 690123. A null or blank barcode also counts as 0.
			lbCode = shopProduct.getBarcode() == null || StringUtils.isBlank(shopProduct.getBarcode()) ? 0 : Long.parseLong("0" + shopProduct.getBarcode().replaceAll("[^0-9]","")) ;
			rbCode = t1.getBarcode() == null || StringUtils.isBlank(t1.getBarcode()) ? 0 : Long.parseLong("0" + t1.getBarcode().replaceAll("[^0-9]",""));
			long code = lbCode - rbCode;
			// A larger left code returns -1, so the order is descending: 200 versus 100 gives -1,
			// and 200 sorts first.
			if (code > 0)
			{
				return -1;
			}
			else if (code < 0)
			{
				return 1;
			}
			else
				return 0;
		}
	}

	public class SortServiceBarCode implements Comparator<Business>
	{

		@Override
		public int compare(Business business, Business t1)
		{
			int lbCode = 0;
			int rbCode = 0;
			// The first two characters are dropped before parsing, so "FW0012" becomes 12. Numbers
			// must be at least two characters long and followed only by digits, or parsing throws.
			// A null or blank number counts as 0.
			lbCode = business.getService_number() == null || StringUtils.isBlank(business.getService_number()) ? 0 : Integer.parseInt(business.getService_number().substring(2));
			rbCode = t1.getService_number() == null || StringUtils.isBlank(t1.getService_number()) ? 0 : Integer.parseInt(t1.getService_number().substring(2));
			int code = lbCode - rbCode;
			// Descending, the same as the barcode comparator: the larger number sorts first.
			if (code > 0)
			{
				return -1;
			}
			else if (code < 0)
			{
				return 1;
			}
			else
				return 0;
		}
	}

	public class SortServiceName implements Comparator<Business>
	{

		@Override
		public int compare(Business business, Business t1)
		{
			// Ascending name order: the collator result is reduced to 1, -1 or 0, and the collator
			// is called a second time for the less-than case.
			if(cmp.compare(business.getName(),t1.getName())>0){
				return 1;
			}else if(cmp.compare(business.getName(),t1.getName())<0){
				return -1;
			}else{
				return 0;
			}
		}
	}

	public class SortDebtorUnitsName implements  Comparator<DebtorUnits>
	{

		@Override
		public int compare(DebtorUnits debtorUnits, DebtorUnits t1)
		{
			// Ascending by unit name, using the same collator mapping as the other name
			// comparators.
			if(cmp.compare(debtorUnits.getUnit_name(), t1.getUnit_name()) > 0){
				return 1;
			}else if(cmp.compare(debtorUnits.getUnit_name(), t1.getUnit_name()) < 0){
				return -1;
			}else{
				return 0;
			}
		}
	}

	private class SortGoodsName implements Comparator<ShopProduct>
	{
		public SortGoodsName()
		{
		}

		@Override
		public int compare(ShopProduct shopProduct, ShopProduct t1)
		{
			// Ascending by product name with the shared collator.
			if(cmp.compare(shopProduct.getName(),t1.getName())>0){
				return 1;
			}else if(cmp.compare(shopProduct.getName(),t1.getName())<0){
				return -1;
			}else{
				return 0;
			}
		}
	}

	public class SortSupplierName implements Comparator<Suppliers>
	{

		@Override
		public int compare(Suppliers suppliers, Suppliers t1)
		{
			// Ascending by supplier name with the shared collator.
			if(cmp.compare(suppliers.getSupplier_name(),t1.getSupplier_name())>0){
				return 1;
			}else if(cmp.compare(suppliers.getSupplier_name(),t1.getSupplier_name())<0){
				return -1;
			}else{
				return 0;
			}
		}
	}

	public class SortEmployeeName implements Comparator<Employees>
	{

		@Override
		public int compare(Employees employees, Employees t1)
		{
			// Ascending by employee name with the shared collator.
			if(cmp.compare(employees.getName(),t1.getName())>0){
				return 1;
			}else if(cmp.compare(employees.getName(),t1.getName())<0){
				return -1;
			}else{
				return 0;
			}
		}
	}
}
