/*
 * Static helpers used across the app. They check strings for blankness, validate phone and bank
 * card numbers, make random strings and a request signature, and parse and rebuild URL queries.
 * They also mask personal and vehicle identifiers, turn insurance entities into summary text and
 * counts, word insurance and inspection expiry dates, and build colored Spanned text. The class
 * holds no state of its own. The region, city and expiry helpers read the current shop through
 * Variable.getShop(), so their output depends on that shop being loaded; the region helpers fall
 * back to fixed defaults when any part of that lookup throws.
 */
package com.elmerio.xichelapp.utils;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.UserAutoExtend;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.Product_item;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * 判断字符串是否为空（或者"" "null"）
	 */
	public static boolean isBlank(String str){
		int strLen;
		// A null, empty or literal "null" value counts as blank before any character is examined.
		if (str == null || str.equals("") || str.equals("null") || (strLen = str.length()) == 0)
			return true;
		
		// Only space, tab, CR and LF count as blank characters, so a string holding a full-width
		// space or a form feed is not blank; "  x" returns false at the x.
		for (int i = 0; i < strLen; i++) {
			if (str.charAt(i) != ' ' && str.charAt(i) != '\t' && str.charAt(i) != '\r' &&  str.charAt(i) != '\n') {
				return false;
			}
		}
		return true;
	}
	
/**
 * Gives the exact opposite of isBlank for every input, including false for the literal text
 * "null".
 */
public static boolean isNotBlank(String str){
		
		int strLen;
		if (str == null || str.equals("") || str.equals("null") || (strLen = str.length()) == 0)
			return false;
		
		for (int i = 0; i < strLen; i++) {

			if (str.charAt(i) != ' ' && str.charAt(i) != '\t' && str.charAt(i) != '\r' &&  str.charAt(i) != '\n') {
				return true;
			}
		}
		return false;
	}
	/**
	 *验证手机号的合法性
	 * @param phoneNum 手机号
	 * @return true:合法；false:不合法
	 */
	public static boolean checkPhoneNum(String phoneNum) {
		if (TextUtils.isEmpty(phoneNum)) {
			return false;
		}
		// matches() needs the whole string to fit: exactly 11 digits, a leading 1, then 3 to 9,
		// then nine more digits, so surrounding spaces or a country prefix make it fail.
		if (!phoneNum.matches("[1][3456789]\\d{9}")) {
			return false;
		}
		return true;
	}

	 /**
	  * 校验银行卡卡号
	  */
	 public static boolean checkBankCard(String cardId) {
     // Lengths of 15 to 19 characters are accepted. The body is everything except the last
     // character, and the card passes only when its last character equals the check digit computed
     // from that body. A null argument throws here rather than returning false.
     if(cardId.length()>=15&& cardId.length()<=19){
	  char bit = getBankCardCheckCode(cardId
	    .substring(0, cardId.length() - 1));
	  // 'N' means the body was empty or held a non-digit, so the card is rejected without
	  // comparing the last character.
	  if(bit=='N'){
	   return false; 
	  }
	  return cardId.charAt(cardId.length() - 1) == bit;
     }else {
		 return false;
     }
	
	 }

	 /**
	  * 算法:
	  * 1，从校验位开始，从后向前，所有偶数位数字乘2（也就是所有奇数位乘2）
	  * 2，如果乘2后的数字大于10，则把各位数字相加，转为一位数字 3，得到的数字相加
	  */
	 public static char getBankCardCheckCode(String nonCheckCodeCardId) {
	  if (nonCheckCodeCardId == null
	    || nonCheckCodeCardId.trim().length() == 0
	    || !nonCheckCodeCardId.matches("\\d+")) {
	   //如果传的不是数据返回N
	   return 'N';
	  }
	  char[] chs = nonCheckCodeCardId.trim().toCharArray();
	  int luhmSum = 0;
	  // j counts positions from the right end of the body, so j = 0 is the digit that sits next to
	  // the missing check digit. Every even j is doubled, which matches the Luhn rule once the
	  // check digit is added.
	  for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
	   int k = chs[i] - '0';
	   if (j % 2 == 0) {
	    k *= 2;
	    // Folds a doubled value into the sum of its digits: 7 doubles to 14, and 14 / 10 + 14 % 10
	    // gives 5.
	    k = k / 10 + k % 10;
	   }
	   luhmSum += k;
	  }
	  // For body 7992739871 the doubled and plain digits sum to 67, 67 % 10 is 7, and 10 - 7 gives
	  // check digit '3'; a sum that is already a multiple of 10 gives '0'.
	  return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
	 }
	//随机产生字母和数字的混合字符串
		public static String getRandomString(int length){  
		    // Picks 36 equally likely characters, lowercase a–z then 0–9. A new Random is built
		    // per call, and a length of zero or less returns an empty string.
		    String str="abcdefghijklmnopqrstuvwxyz0123456789";
		    Random random=new Random(); 
		    StringBuffer sb=new StringBuffer(); 
		    for(int i=0;i<length;i++){  
		      int number=random.nextInt(36);
		      sb.append(str.charAt(number)); 
		    }
		    return sb.toString();
		  }
	//随机产生数字的混合字符串	
		public static String getRandomInt(int length){  
		    // Digits only, so the result can start with 0 and must be kept as text rather than
		    // parsed as a number if leading zeros matter.
		    String str="0123456789";
		    Random random=new Random(); 
		    StringBuffer sb=new StringBuffer(); 
		    for(int i=0;i<length;i++){  
		      int number=random.nextInt(10);
		      sb.append(str.charAt(number)); 
		    }
		    return sb.toString();
		  }  
		
	    /**
		 * 得到签名key
		 */
		public static String getSignature(HashMap<String, String> map){
			Set<String> keys = map.keySet();
			List<String> keyarray = new ArrayList<String>(keys);
			// Keys are sorted in String natural order, but only the values go into the key string.
			// Two maps with the same values under differently ordered keys therefore sign
			// differently.
			Collections.sort(keyarray);
			String key = "";
			for (int i = 0; i < keyarray.size(); i++) {
				String value = map.get(keyarray.get(i));
				try {
					// Each value is URL-encoded as UTF-8. If encoding throws
					// UnsupportedEncodingException, the raw value is used and the loop continues.
					value = URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if(!StringUtils.isBlank(value)){
					value = value.replace("　", "");//特殊全角空格
				}

				key += value;
			}
			// URLEncoder leaves '*' unescaped, so it is swapped for %2A after concatenation to
			// match the fully percent-encoded form.
			key = key.replace("*", "%2A");
			LogUtil.d("打印 SHA 1前 ------ key:" + key);
			// The signature is the SHA_1 result of DecriptUtil over the whole concatenated,
			// encoded string.
			key = DecriptUtil.SHA_1(key);
			return key;
		}
		
		//判断是否是url
		public static boolean isUrlString(String check){
			// find() searches anywhere in the text, not only at the start. The https form is tried
			// only when the http form found nothing.
			Pattern p = Pattern.compile("http://*");
			Matcher m = p.matcher(check);
			if (m.find()){
				return true;
			}
			p = Pattern.compile("https://*");
			m = p.matcher(check);
			if (m.find()){
				return true;
			}
			return false;
		}
		
		public static String separateBySpace(String str){
			// Puts a space after each run of four digits unless that run ends the string:
			// "6222020200112233" becomes "6222 0202 0011 2233", and "123456" becomes "1234 56".
			return str.replaceAll("\\d{4}(?!$)","$0 ");
		}
		
	    public static HashMap<String, String> stringToMap(String regex,String str,String split){  
	    	// A LinkedHashMap keeps keys in the order they appear in regex. Both strings are split
	    	// with split as a regular expression and paired by index. If str has fewer parts, the
	    	// index error is swallowed and the pairs made so far are returned. A repeated key
	    	// keeps its first position and takes the later value.
	    	HashMap<String, String> map = new LinkedHashMap<>();
	    	try{
	    		String[] regexArr =regex.split(split);
	    		String[] strArr= str.split(split);
	    		for(int i=0;i<regexArr.length;i++){
	    			map.put(regexArr[i], strArr[i]);
	    		}
	    	}catch (Exception e){
	    	}
	    	return map;
	    }
	    
	    public static HashMap<String, String> urlParseToMap(String url){
			HashMap<String, String> map = new HashMap<>();
			try {
				// Splitting on every '?' means only the text between the first and second '?' is
				// read as the query.
				String[] parts = url.split("[?]");
				// A URL with no '?' fails here, so the empty map is returned after the stack trace
				// is printed.
				parts = parts[1].split("&");
				for (int i = 0; i < parts.length; i++) {
					// The limit of 2 lets a value keep its own '=' characters. A pair with no '='
					// throws, and parsing stops with the earlier pairs kept. Values are not
					// URL-decoded.
					String[] pair = parts[i].split("=", 2);
					map.put(pair[0], pair[1]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return map;
		}

	    public static String urlParseToUrl(String url){
	    	if(!url.contains("?")){
	    		return url;
			}
	    	// Returns the text before the first '?', so "?a=1" gives an empty string.
	    	return url.split("[?]")[0];
		}
	    
	    public static String urlMapToUrl(String url,HashMap<String,String> map){
	    	String baseUrl = urlParseToUrl(url);
	    	HashMap<String,String> startMap = urlParseToMap(url);
	    	if(startMap == null){
	    		startMap = new HashMap<>();
			}
	    	// Entries from map override query values with the same key in url. For example,
	    	// "a?x=1" merged with x=2, y=3 ends with x=2 and y=3.
	    	startMap.putAll(map);
	    	baseUrl += "?";
	    	if(startMap == null || startMap.isEmpty()){

			}else {
				// Parameters come out in HashMap order, not the order in url. Each value passes
				// through DataUtil.urlChange, and ver with Constants.version is always appended
				// last. If the merged map is empty, only the base plus "?" is returned, with no
				// ver.
				Iterator iterator = startMap.keySet().iterator();
				while (iterator.hasNext()){
					String key = (String) iterator.next();
					String value = startMap.get(key);
					value = DataUtil.urlChange(value);
					baseUrl = baseUrl + key + "=" + value + "&";
				}
				baseUrl = baseUrl + "ver=" + Constants.version;
			}
	    	return baseUrl;
		}
	    
	    public static String yearMonthSeason(String string){
	    	// Maps both ways between the English period keys and their single Chinese characters.
	    	// Any input that matches none of the branches, "日" included, falls through to "day".
	    	if(string.equals("year")){
				return "年";
			}else if(string.equals("season")){
				return "季";
			}else if(string.equals("month")){
				return "月";
			}else if("week".equals(string)){
				return "周";
			}else if(string.equals("day")){
				return "日";
			}else if(string.equals("年")){
				return "year";
			}else if(string.equals("季")){
				return "season";
			}else if(string.equals("月")){
				return "month";
			}else if("周".equals(string)){
				return "week";
			}else{
				return "day";
			}
	    }
	    
	public static String hidePartString(String str){
		try {
			StringBuilder stringBuilder = new StringBuilder(str);
			// For 19 or more characters, the twelve characters ending four from the end are
			// masked. For 11 to 18, six characters ending three from the end are masked:
			// "12345678901" becomes "12******901". For 10 or fewer, the last three are masked.
			if (stringBuilder.length() >= 19) {
				stringBuilder.replace(stringBuilder.length() - 16, stringBuilder.length() - 4, "************");
			} else if (stringBuilder.length() > 10) {
				stringBuilder.replace(stringBuilder.length() - 9, stringBuilder.length() - 3, "******");
			} else {
				stringBuilder.replace(stringBuilder.length() - 3, stringBuilder.length(), "***");
			}
			return stringBuilder.toString();
		}catch (Exception e){
			// Inputs shorter than three characters make replace throw, so the original is returned
			// unchanged; a null input gives "".
			return str == null ? "" : str;
		}
	}

	public static String hidePartHandleString(String s){
		try {
			StringBuilder str = new StringBuilder();
			// For 15 or more characters, the first six and last two are kept, and every character
			// between is masked. For 11 to 14, the first three and last four are kept, so the
			// length is preserved: 11 characters give 3 + 4 stars + 4.
			if (s.length() >= 15) {
				for (int i = 0; i < s.length() - 8; i++) {
					str.append("*");
				}
				return s.substring(0, 6) + str + s.substring(s.length() - 2, s.length());
			} else if (s.length() > 10) {
				for (int i = 0; i < s.length() - 7; i++) {
					str.append("*");
				}
				return s.substring(0, 3) + str + s.substring(s.length() - 4, s.length());
			} else {
				// Ten or fewer characters keep only the first three plus three stars, so anything
				// after them is dropped. Fewer than three characters throw and return the
				// original.
				return s.substring(0, 3) + "***";
			}
		} catch (Exception e){
			return s == null ? "" : s;
		}
	}

	/** The older screens' name for encryptName. */
	public static String hideNamePartString(String str){
		return encryptName(str);
	}

	public static String encryptName(String str){
		try {
			StringBuilder stringBuilder = new StringBuilder(str);
			// For 2 to 5 characters, only the second character is masked: "abc" becomes "a*c". For
			// six or more, characters 2 to 5 become four stars. A single character or an empty
			// string is returned as is.
			if (stringBuilder.length() > 1 && stringBuilder.length() < 6) {
				stringBuilder.replace(1, 2, "*");
			} else if (stringBuilder.length() >= 6) {
				stringBuilder.replace(1, 5, "****");
			} else {
				return str;
			}
			return stringBuilder.toString();
		}catch (Exception e){
			return str == null ? "" : str;
		}
	}

	public static String encryptMobile(String s){
		if(isBlank(s)){
			return "";
		}
		// An 11-character value that matches three digits, four digits and four digits has its
		// middle four masked. Other lengths use hidePartString instead.
		if(s.length() == 11) {
			return s.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
		}else {
			return hidePartString(s);
		}
	}

	public static String encryptIDNumber(String s){
		if(isBlank(s)){
			return "";
		}
		StringBuilder stringBuilder = new StringBuilder(s);
		// An 18-character number keeps its first 12 and last 2 characters, with four masked
		// between. Other lengths above five mask the two characters before the last one, and five
		// or fewer stay unchanged.
		if(s.length() == 18) {
			stringBuilder.replace(12, 16, "****");
		}else if(stringBuilder.length() > 5){
			stringBuilder.replace(stringBuilder.length() - 3, stringBuilder.length() - 1, "**");
		}
		return stringBuilder.toString();
	}

	public static String encryptAutoLicense(String s){
		if(isBlank(s)){
			return "";
		}
		int length = s.length();
		// Plates of five or more characters have only their last character masked; shorter ones
		// are shown whole.
		if(length < 5){
			return s;
		}else {
			StringBuilder stringBuilder = new StringBuilder(s);
			stringBuilder.replace(length - 1, length, "*");
			return stringBuilder.toString();
		}
	}


	public static String encryptEngineNum(String s){
		if(isBlank(s)){
			return "";
		}
		int length = s.length();
		// Six or more characters keep the first two, mask the next four and keep the rest.
		if(length >= 6) {
			StringBuilder stringBuilder = new StringBuilder(s);
			stringBuilder.replace(2, 6, "****");
			return stringBuilder.toString();
		}else if(length >= 3){
			StringBuilder stringBuilder = new StringBuilder(s);
			stringBuilder.replace(length, length + 1, "**");
			return stringBuilder.toString();
		}else {
			return s;
		}
	}

	public static String encryptBrandAndSeries(String s){
		if(isBlank(s)){
			return "";
		}

		// Every ASCII letter and digit becomes '*', while other characters such as Chinese brand
		// names and spaces are kept.
		return s.replaceAll("[a-zA-Z0-9]", "*");
	}

	public static String encryptVin(String s){
		if(isBlank(s)){
			return "";
		}
		// A lone "-" is returned unchanged, so a dash shown for a missing VIN is not masked.
		if(s.equals("-")){
			return s;
		}
		int length = s.length();
		// Above 12 characters, the eight characters after the first five are masked. From 6 to 12,
		// every character after the fifth is replaced by a star, keeping the length.
		if(length > 12){
			StringBuilder stringBuilder = new StringBuilder(s);
			stringBuilder.replace(5, 13, "********");
			return stringBuilder.toString();
		}else if (length >= 6){
			StringBuilder stringBuilder = new StringBuilder();
			for (int i=0;i<length-5;i++) {
				stringBuilder.append("*");
			}
			return new StringBuilder(s).replace(5, length, stringBuilder.toString()).toString();
		}else {
			return new StringBuilder(s).replace(length, length + 1, "*").toString();
		}
	}

	public static String encryptOrgCode(String s){
		if(isBlank(s)){
			return "";
		}
		// Six or more characters mask the fifth and sixth characters only.
		if(s.length() >= 6){
			return new StringBuilder(s).replace(4, 6, "**").toString();
		}else {
			return s;
		}
	}

	public static String numberToString(int number){
		// The numbers 1 to 9 become circled digit glyphs. Every other value, including 0 and 10,
		// is returned as plain decimal text.
		switch (number){
			case 1:
				return "①";
			case 2:
				return "②";
			case 3:
				return "③";
			case 4:
				return "④";
			case 5:
				return "⑤";
			case 6:
				return "⑥";
			case 7:
				return "⑦";
			case 8:
				return "⑧";
			case 9:
				return "⑨";
			default:
				return ""+number;
		}
	}

	public static int vinStringToIn(String vinNO){
		String nunber = "";
		try{
			// Reads the tenth VIN character (index 9) in upper case as the model-year code. A null
			// or shorter VIN throws, the exception is swallowed, and the code stays empty.
			nunber = vinNO.toUpperCase().substring(9,10);
		}catch (Exception e){

		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int year = calendar.get(Calendar.YEAR);
		// An empty or unlisted code leaves year at the current year, so the method returns 0. A
		// code mapped to a year after the current one gives a negative age.
		switch (nunber){
			case "1":year = 2001;break;
			case "2":year = 2002;break;
			case "3":year = 2003;break;
			case "4":year = 2004;break;
			case "5":year = 2005;break;
			case "6":year = 2006;break;
			case "7":year = 2007;break;
			case "8":year = 2008;break;
			case "9":year = 2009;break;
			case "A":year = 2010;break;
			case "B":year = 2011;break;
			case "C":year = 2012;break;
			case "D":year = 2013;break;
			case "E":year = 2014;break;
			case "F":year = 2015;break;
			case "G":year = 2016;break;
			case "H":year = 2017;break;
			case "J":year = 2018;break;
			case "K":year = 2019;break;
			case "L":year = 2020;break;
			case "M":year = 2021;break;
			case "N":year = 2022;break;
			case "P":year = 2023;break;
			case "R":year = 2024;break;
			case "S":year = 2025;break;
			case "T":year = 2026;break;
			case "V":year = 2027;break;
			case "W":year = 1998;break;
			case "X":year = 1999;break;
			case "Y":year = 2000;break;
		}
		return calendar.get(Calendar.YEAR)-year;
	}

	public static boolean contains(String stringA, String containStrs){
		try {
			// Pieces are separated by ';', and the first piece found inside stringA returns true.
			// An empty piece, such as containStrs "" or "a;;b", matches every stringA. A null
			// argument returns false.
			String[] strings = containStrs.split(";");
			for (String s : strings) {
				if (stringA.contains(s)) {
					return true;
				}
			}
		}catch (Exception e){

		}
		return false;
	}

	public static String getInsuranceString(Insurance insurance){
		String str = "";
		// Each segment after the first is written with a leading "、". The
		// compulsory-and-vessel-tax segment has none, because it always comes first when present.
		if(insurance.getForce_tax() != 0){
			str = str + "交强、车船税";
		}

		if(insurance.getSanzhe() != 0){
			str = str + "、三者(" + DataUtil.intToString(insurance.getSanzhe())+ ")";
		}


		if(insurance.getChesun() != 0){
			str = str + "、车损";
		}

		if(insurance.getBoli() != 0){
			// A glass value of 1 shows the domestic label, and any other nonzero value shows the
			// imported label.
			str = str + "、玻璃(" + (insurance.getBoli() == 1 ? "国产" : "进口") + ")";
		}

		if(insurance.getSiji() != 0){
			str = str + "、司机(" + DataUtil.intToString(insurance.getSiji())+ ")";
		}

		if(insurance.getChengke() != 0){
			str = str + "、乘客(" + DataUtil.intToString(insurance.getChengke())+ "/座)";
		}

		if(insurance.getDaoqiang() != 0){
			str = str + "、盗抢";
		}

		if(insurance.getSheshui() != 0){
			str = str + "、涉水";
		}

		if(insurance.getZiran() != 0){
			str = str + "、自燃";
		}

		if(insurance.getHuahen() != 0){
			str = str + "、划痕("+DataUtil.intToString(insurance.getHuahen())+")";
		}

		if(insurance.getHcsanfangteyue() != 0){
			str = str + "、三方特约";
		}

		if(insurance.getHcjingshensunshi() != 0){
			str = str + "、精神损失("+DataUtil.intToString(insurance.getHcjingshensunshi())+")";
		}

		if(insurance.getBujimianpei() != 0){
			str = str + "、不计免赔";
		}

		if(insurance.getXiulifeiyongbuchang() != 0){
			// Shows days times daily price, with the price formatted by DataUtil.getIntFloat.
			str = str + "、维修期间补偿("+insurance.getXiulifeiyongbuchang_days()
					+ "天"+" * " + " ￥" + DataUtil.getIntFloat(insurance.getXiulifeiyongbuchang_price())+")";
		}

		if(insurance.getZengzhijiuyuan() != 0){
			str = str + "、道路救援（"+insurance.getZengzhijiuyuan()+"次）";
		}


		if(insurance.getZengzhidaijia() != 0){
			str = str + "、代驾服务（"+insurance.getZengzhidaijia()+"次）";
		}

		if(insurance.getZengzhisongjian() != 0){
			str = str + "、代为送检（"+insurance.getZengzhisongjian()+"次）";
		}

		if(insurance.getChelun() != 0){
			str = str + "、车轮单独损失（"+DataUtil.intToString(insurance.getChelun())+"）";
		}

		if(insurance.getFadongjiteyue() != 0){
			str = str + "、发动机涉水除外特约险";
		}

		if(insurance.getJiejiarifanbei() != 0){
			str = str + "、节假日限额翻倍";
		}

		int num = 0;
		int jingshenzerenxian = 0;
		// The three mental-damage flags share one segment, and the amount shown is the largest of
		// their three values.
		int jingshenzerenxian1 = Math.max(insurance.getJingshensanzhe(),insurance.getJingshensiji());
		jingshenzerenxian = Math.max(insurance.getJingshenchengke(),jingshenzerenxian1);
		String jingshenStr;
		// The first nonzero flag opens the parenthesis, and each later one adds "、". With only
		// siji and chengke set, this gives "、精神损失（司机、乘客 ￥" plus the larger amount and "）".
		if(insurance.getJingshensanzhe() != 0){
			jingshenStr = "、精神损失（三者";
			num = num + 1;
		}else {
			jingshenStr = "、精神损失";
		}

		if(insurance.getJingshensiji() != 0){
			if(num > 0){
				jingshenStr = jingshenStr + "、司机";
			}else {
				jingshenStr = jingshenStr + "（司机";
			}
			num = num + 1;
		}

		if(insurance.getJingshenchengke() != 0){
			if(num > 0){
				jingshenStr = jingshenStr + "、乘客";
			}else {
				jingshenStr = jingshenStr + "（乘客";
			}
			num = num + 1;
		}

		if(num > 0){
			str = str + jingshenStr + " ￥" + DataUtil.intToString(jingshenzerenxian) + "）";
		}

		num = 0;
		int yongyaozerenxian = 0;
		int yongyaozerenxian1 = Math.max(insurance.getYongyaosanzhe(),insurance.getYongyaosiji());
		yongyaozerenxian = Math.max(yongyaozerenxian1,insurance.getYongyaochengke());
		String yongyaoStr;
		if(insurance.getYongyaosanzhe() != 0){
			yongyaoStr = "、医保外用药（三者";
			num = num + 1;
		}else {
			yongyaoStr = "、医保外用药";
		}
		if(insurance.getYongyaosiji() != 0){
			if(num > 0){
				yongyaoStr = yongyaoStr + "、司机";
			}else {
				yongyaoStr = yongyaoStr + "（司机";
			}
			num = num + 1;
		}
		if(insurance.getYongyaochengke() != 0){
			if(num > 0){
				yongyaoStr = yongyaoStr + "、乘客";
			}else {
				yongyaoStr = yongyaoStr + "（乘客";
			}
			num = num + 1;
		}
		if(num > 0){
			str = str + yongyaoStr + " ￥" + DataUtil.intToString(yongyaozerenxian) + "）";
		}


		num = 0;
		// The deductible segment shows the largest of the four rates as a raw percent. Chesun 10
		// and siji 20 give "、绝对免赔率（车损、司机 20%）".
		int mianpeiTemp1 = Math.max(insurance.getMianpeichesun(),insurance.getMianpeisanzhe());
		int mianpeiTemp2 = Math.max(insurance.getMianpeisiji(),mianpeiTemp1);
		int mianpeibili = Math.max(insurance.getMianpeichengke(),mianpeiTemp2);
		String mianpeiStr;
		if(insurance.getMianpeichesun() != 0){
			mianpeiStr = "、绝对免赔率（车损";
			num = num + 1;
		}else {
			mianpeiStr = "、绝对免赔率";
		}
		if(insurance.getMianpeisanzhe() != 0){
			if(num > 0){
				mianpeiStr = mianpeiStr + "、三者";
			}else {
				mianpeiStr = mianpeiStr + "（三者";
			}
			num = num + 1;
		}
		if(insurance.getMianpeisiji() != 0){
			if(num > 0){
				mianpeiStr = mianpeiStr + "、司机";
			}else {
				mianpeiStr = mianpeiStr + "（司机";
			}
			num = num + 1;
		}
		if(insurance.getMianpeichengke() != 0){
			if(num > 0){
				mianpeiStr = mianpeiStr + "、乘客";
			}else {
				mianpeiStr = mianpeiStr + "（乘客";
			}
			num = num + 1;
		}
		if(num > 0){
			str = str + mianpeiStr + " " + mianpeibili  + "%）";
		}

		if(insurance.getZengzhianjian() != 0){
			str = str + "、车辆安全安检（" + DataUtil.intToString(insurance.getZengzhianjian()) + "次)";
		}
		if(insurance.getJia_yi_xian() != 0){
			str = str + "、驾意险（"+insurance.getJia_yi_xian()+"元/座）";
		}

		try{
			// When force_tax is 0, the first segment starts with "、", and this removes it. All
			// flags zero gives "".
			if(str.startsWith("、")){
				str = str.substring(1);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return str;
	}

	public static int getInsuranceNum(Insurance insurance){
		int result = 0;
		// Compulsory cover and vessel tax are counted as two items.
		if(insurance.getForce_tax() != 0){
			//交强险、车船税
			result = result + 2;
		}
		if(insurance.getSanzhe() != 0){
			result = result + 1;
		}

		if(insurance.getChesun() != 0){
			result = result + 1;
		}

		if(insurance.getBoli() != 0){
			result = result + 1;
		}

		if(insurance.getSiji() != 0){
			result = result + 1;
		}

		if(insurance.getChengke() != 0){
			result = result + 1;
		}

		if(insurance.getDaoqiang() != 0){
			result = result + 1;
		}

		if(insurance.getSheshui() != 0){
			result = result + 1;
		}

		if(insurance.getZiran() != 0){
			result = result + 1;
		}

		if(insurance.getHuahen() != 0){
			result = result + 1;
		}

		if(insurance.getBujimianpei() != 0){
			result = result + 1;
		}

		if(insurance.getHcjingshensunshi() != 0){
			result = result + 1;
		}

		if(insurance.getHcsanfangteyue() != 0){
			result = result + 1;
		}

		// This count includes getHcxiulichang, which getInsuranceString never lists, and leaves
		// out getJia_yi_xian, which that method does list. Keep both methods in mind when adding a
		// kind.
		if(insurance.getHcxiulichang() != 0){
			result = result + 1;
		}

		if(insurance.getXiulifeiyongbuchang() != 0){
			result = result + 1;
		}

		if(insurance.getZengzhijiuyuan() != 0){
			result = result + 1;
		}
		if(insurance.getZengzhidaijia() != 0){
			result = result + 1;
		}
		if(insurance.getZengzhisongjian() != 0){
			result = result + 1;
		}

		if(insurance.getChelun() != 0){
			result = result + 1;
		}

		if(insurance.getFadongjiteyue() != 0){
			result = result + 1;
		}
		if(insurance.getJiejiarifanbei() != 0){
			result = result + 1;
		}

		// Each sub-flag of the grouped kinds counts on its own: all three mental-damage flags add
		// 3, though the text shows one segment.
		if(insurance.getJingshensanzhe() != 0){
			result = result + 1;
		}
		if(insurance.getJingshensiji() != 0){
			result = result + 1;
		}
		if(insurance.getJingshenchengke() != 0){
			result = result + 1;
		}

		if(insurance.getYongyaosanzhe() != 0){
			result = result + 1;
		}
		if(insurance.getYongyaosiji() != 0){
			result = result + 1;
		}
		if(insurance.getYongyaochengke() != 0){
			result = result + 1;
		}
		if(insurance.getMianpeichesun() != 0){
			result = result + 1;
		}
		if(insurance.getMianpeisanzhe() != 0){
			result = result + 1;
		}
		if(insurance.getMianpeisiji() != 0){
			result = result + 1;
		}
		if(insurance.getMianpeichengke() != 0){
			result = result + 1;
		}
		if(insurance.getZengzhianjian() != 0){
			result = result + 1;
		}
		return result;
	}

	public static String getProductItemsString(ArrayList<Product_item> product_items){
		String str = "";
		for(int i = 0;i<product_items.size();i++){
			Product_item product_item = product_items.get(i);
			int productNum = product_item.getQuantity();
			// A quantity of zero or less omits the " × n" suffix.
			String productNumStr = productNum > 0 ? (" × " + productNum) : "";
			str = str + product_item.getMetadata_value() + productNumStr + "、";
		}
		if(!StringUtils.isBlank(str)){
			// Drops the trailing "、"; an empty list stays "".
			str = str.substring(0,str.length()-1);
		}
		return str;
	}

	/**
	 * 获取车牌省份简称
	 */
	public static String getAutoLicenseProvince(){
		String province = "北京";
		try{
			// Any failure in the shop or region chain keeps the default province. A blank province
			// name falls back to the city name.
			province = Variable.getShop().getRegion().getProvince_name();
			if(isBlank(province)){
				province = Variable.getShop().getRegion().getCity_name();
			}
		}catch (Exception e){

		}
		String jian_name = "京";
		// Names that match no case, including a province name carrying a different suffix, fall
		// back to the default abbreviation "京".
		switch (province) {
			case "山西":jian_name = "晋";break;
			case "陕西":jian_name = "陕";break;
			case "甘肃":jian_name = "甘";break;
			case "青海":jian_name = "青";break;
			case "河北":jian_name = "冀";break;
			case "河南":jian_name = "豫";break;
			case "山东":jian_name = "鲁";break;
			case "安徽":jian_name = "皖";break;
			case "浙江":jian_name = "浙";break;
			case "江苏":jian_name = "苏";break;
			case "湖北":jian_name = "鄂";break;
			case "湖南":jian_name = "湘";break;
			case "重庆":jian_name = "渝";break;
			case "四川":jian_name = "川";break;
			case "贵州":jian_name = "贵";break;
			case "广东":jian_name = "粤";break;
			case "海南":jian_name = "琼";break;
			case "云南":jian_name = "云";break;
			case "内蒙古自治区":jian_name = "蒙";break;
			case "广西壮族自治区":jian_name = "桂";break;
			case "西藏自治区":jian_name = "藏";break;
			case "宁夏回族自治区":jian_name = "宁";break;
			case "新疆维吾尔自治区":jian_name = "新";break;
			case "天津":jian_name = "津";break;
			case "上海":jian_name = "沪";break;
			case "福建":jian_name = "闽";break;
			case "江西":jian_name = "赣";break;
			case "吉林":jian_name = "吉";break;
			case "辽宁":jian_name = "辽";break;
			case "黑龙江":jian_name = "黑";break;
		}
		return jian_name;
	}

	public static String getShopCity(){
		String city = "北京";
		try{
			// Keeps the default city only when the lookup throws; a getter that returns null
			// passes null through.
			city = Variable.getShop().getRegion().getCity_name();
		}catch (Exception e){

		}
		return city;
	}

	public static int getInsuranceChannel(){
		int charge_type = 1;
		try{
			// Returns the region's numeric city field as the channel value, or 1 when the shop or
			// region lookup throws.
			charge_type = Variable.getShop().getRegion().getCity();
		}catch (Exception e){

		}
		return charge_type;
	}

	public static Spanned changeTxtColor(String color, String s) {
		if (!TextUtils.isEmpty(color) && !TextUtils.isEmpty(s)) {
			// s is inserted into the markup unescaped, so any HTML tags it contains are parsed
			// too. An empty color or empty text returns null rather than plain text.
			return Html.fromHtml("".concat("<font color='").concat(color).concat("'>").concat(s).concat("</font>"));
		}
		return null;
	}

	public static Spanned changeTextColor(String color, String textMiddle, String textBefore, String textAfter) {
		if (!TextUtils.isEmpty(color) && !TextUtils.isEmpty(textMiddle)) {
			// Only color and textMiddle are checked. textBefore and textAfter go through "" +
			// concatenation, so a null there renders as the text null.
			return Html.fromHtml("".concat("" + textBefore).concat("<font color='").concat(color).concat("'>").concat(textMiddle).concat("</font>").concat("" + textAfter));
		}
		return null;
	}

	public static boolean int2boolean(int value) {
		// Any nonzero value, negative ones included, counts as true.
		if (value != 0){
			return true;
		}else {
			return false;
		}
	}
	public static int boolean2int(boolean value) {
		if (value){
			return 1;
		}else {
			return 0;
		}
	}

	public static SpannableString highlight(String text, String target,int textColor,int startIndex,int endIndex) {
		SpannableString spannableString = new SpannableString(text);
		if(isBlank(target)){
			return spannableString;
		}
		// target is compiled as a regular expression, so characters such as '.' or '+' in it act
		// as pattern syntax.
		Pattern pattern = Pattern.compile(target);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			// Each match is widened by startIndex characters before it and endIndex after it. With
			// text "abc123", target "\\d+" and startIndex 1, the span covers "c123".
			spannableString.setSpan(new ForegroundColorSpan(textColor), matcher.start()-startIndex, matcher.end()+endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	public static String clearAllComputerFlags(String text){
    	if(TextUtils.isEmpty(text)){
    		return text;
		}
    	// Strips plain spaces, tabs, CR, LF and backspace characters; other whitespace such as a
    	// full-width space is kept.
    	return text.replace(" ", "")
				.replace("\t", "")
				.replace("\r", "")
				.replace("\n", "")
				.replace("\b", "");
	}

	public static SpannableString getColorSpannableString(String source,String target,int color){
    	SpannableString spannableString = new SpannableString(source);
		if(!TextUtils.isEmpty(target)) {
			int targetLength = target.length();
			int start = 0;
			while (true) {
				// Plain substring search, not regex. The next search starts after the previous
				// match, so "aaa" with target "aa" colors one span, 0 to 2.
				int p = source.indexOf(target, start);
				if (p == -1) break;
				start = p + targetLength;
				// INCLUSIVE_EXCLUSIVE means text later inserted at a span's start takes the color,
				// while text inserted at its end does not.
				spannableString.setSpan(new ForegroundColorSpan(color), p, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}

	public static String translateInsuranceExpiredDate(int type, long insuranceTimestamp, String comp_license_first_time, int functionId){
		String expiredDesc = "";
        // Chooses the wording by screen id: 42 for the marketing list, 27 or 44 for detail, and 26
        // for the auto list. Any other id returns "".
        switch (functionId){
			case 42:
				expiredDesc = getMarketingAutoListExpiredDesc(insuranceTimestamp,type);
				break;
			case 27:
			case 44:
				expiredDesc = getDetailInsuranceExpiredDesc(insuranceTimestamp,type);
				break;
			case 26:
				expiredDesc = getAutoListExpireDateDesc(type, insuranceTimestamp, comp_license_first_time);
				break;
		}
		return expiredDesc;
	}

	public static String getAutoListExpireDateDesc(int insuranceType, long insuranceTimestamp, String comp_license_first_time) {
		String expiredDesc = "";
		// A timestamp at or below 31507199 returns "", and no date is formatted.
		if(insuranceTimestamp > 31507199L){
		}else {
			return "";
		}
		int day_num = (int) DateUtil.getDayNumFromNow(insuranceTimestamp);
		// The date pattern depends on the insurance type, taken from
		// InsuranceUtil.getDateDescFormat.
		String exDateStr = DateUtil.interceptDateStrPhp(insuranceTimestamp, InsuranceUtil.getDateDescFormat(insuranceType));
		switch (insuranceType) {
			case 1:
				String expireDesc = "";
				// Positive days add a remaining-days suffix, and zero adds the due-today suffix. A
				// negative count adds nothing.
				if(day_num > 0){
					expireDesc = "（仅剩"+day_num+"天）";
				}else if(day_num == 0){
					expireDesc = "（今日到期）";
				}
				// Display style 2 from the shop's view config hides the day suffix.
				if(Variable.getShop()._getViewShowConfig().getStyle_of_insurance_expiration() != 2){
				}else {
					expireDesc = "";
				}
				expiredDesc = exDateStr + "车险到期"+expireDesc;
				break;
			case 3:
				expiredDesc = "已于"+exDateStr+"车险到期";
				break;
			case 5:
				// Style 2 drops the renewal-period tail from the type 5 text.
				if(Variable.getShop()._getViewShowConfig().getStyle_of_insurance_expiration() == 2){
					expiredDesc = exDateStr + "车险到期";
				}else {
					expiredDesc = exDateStr + "车险到期，即将进入续保期";
				}
				break;
			case 7:
				expiredDesc = exDateStr + "车险到期";
				break;
			case 11:
				expiredDesc = "已于"+exDateStr+"到期";
				break;
			case 9:
			case 10:
				// Types 9 and 10, and any type not listed, return "".
				break;
			case 12:
			case 13:
			case 14:
				// A numeric first-registration date parsed as yyyyMMdd above 31507199000 adds its
				// month and day to the estimate. Otherwise the plain estimate below is used.
				if(PatternUtil.isDigitStr(comp_license_first_time)){
					long comp_license_first_time_long = DateUtil.getLongOfString(comp_license_first_time,"yyyyMMdd");
					if(comp_license_first_time_long > 31507199000L){
						expiredDesc = "初登日为"+DateUtil.interceptDateStr(comp_license_first_time_long,"MM月dd日")+",推测车险" + exDateStr + "到期";
						// This break leaves the switch, so the plain estimate after the if is
						// skipped.
						break;
					}
				}
				expiredDesc = "推测车险" + exDateStr + "到期";
				break;
		}
		return expiredDesc;
	}

	public static String getMarketingAutoListExpiredDesc(long insuranceTimestamp, int insuranceType){
        String expiredDesc = "";
		if(insuranceTimestamp > 31507199L){
		}else {
			return "";
		}
		int day_num = (int) DateUtil.getDayNumFromNow(insuranceTimestamp);
		String exDateStr;
		String patten = "yyyy年MM月dd日";
		// Full dates are used unless display style 2 asks for year and month only. The shop config
		// is read here for every type that passed the threshold.
		if(Variable.getShop()._getViewShowConfig().getStyle_of_insurance_expiration() == 2){
			patten = "yyyy年MM月";
		}
		switch (insuranceType) {
			case 1:
				String expireDesc = "";
				// Unlike the auto-list wording, day zero adds no due-today text here.
				if(day_num > 0){
					expireDesc = "（仅剩"+day_num+"天）";
				}
				if(Variable.getShop()._getViewShowConfig().getStyle_of_insurance_expiration() != 2){
				}else {
					expireDesc = "";
				}
				exDateStr = DateUtil.interceptDateStrPhp(insuranceTimestamp,patten);
				expiredDesc = exDateStr + "到期"+expireDesc;
				break;
			case 3:
			case 5:
			case 7:
				exDateStr = DateUtil.interceptDateStrPhp(insuranceTimestamp,patten);
				expiredDesc = exDateStr + "到期";
				break;
			case 9:
			case 10:
			case 11:
				// Types 9 to 14 always use year and month, whatever the display style.
				exDateStr = DateUtil.interceptDateStrPhp(insuranceTimestamp,"yyyy年MM月");
				expiredDesc = exDateStr + "到期";
				break;
			case 12:
			case 13:
			case 14:
				exDateStr = DateUtil.interceptDateStrPhp(insuranceTimestamp,"yyyy年MM月");
				expiredDesc = exDateStr + "到期（推测）";
				break;
		}
		return expiredDesc;
	}

	public static String getDetailInsuranceExpiredDesc(long insuranceTimestamp, int insuranceType){
		String expiredDesc = "";
		if(insuranceTimestamp > 31507199L){
		}else {
			return "";
		}
		String exDateStr;
		String patten = "yyyy年MM月";
		switch (insuranceType) {
			case 1:
			case 3:
			case 5:
			case 7:
				// Only the date is returned, with no day count; style 2 shortens it to year and
				// month.
				exDateStr = DateUtil.interceptDateStrPhp(insuranceTimestamp,Variable.getShop()._getViewShowConfig().getStyle_of_insurance_expiration() == 2?patten:"yyyy年MM月dd日");
				expiredDesc = exDateStr;
				break;
			case 9:
			case 10:
			case 11:
				exDateStr = DateUtil.interceptDateStrPhp(insuranceTimestamp,"yyyy年MM月");
				expiredDesc = exDateStr;
				break;
			case 12:
			case 13:
			case 14:
				exDateStr = DateUtil.interceptDateStrPhp(insuranceTimestamp,"yyyy年MM月");
				expiredDesc = exDateStr + "（推测）";
				break;
		}
		return expiredDesc;
	}

	public static String getAnnualInspectDesc(Auto auto){
		String result = "";
		if(auto != null){
			// A null auto, or an age of zero or less from UserAutoExtend, returns "".
			int auto_year = UserAutoExtend.getAutoAge(auto);
			if(auto_year <= 0){
				return result;
			}

			// UserAutoExtend decides from age and seat count which of the two labels is used.
			boolean isChangeAutoSign = UserAutoExtend.isChangeAutoSign(auto_year,auto.getSeat_count());
			int day_num = UserAutoExtend.getDaysFromExpiredDate(auto);
			String annualName = isChangeAutoSign?"领标":"年检";
			// Zero or negative days both give the expired text.
			if(day_num > 0){
				result = "车辆还有"+day_num+"天"+annualName+"到期";
			}else {
				result = "车辆"+annualName+"已到期";
			}
		}
		return result;
	}

	public static String getUID(){
    	// Each call gives a new random UUID in its 36-character hyphenated form.
    	return UUID.randomUUID().toString();
	}

	public static String getCompanySimpleName(long companyCode){
    	// The guard stops large codes from wrapping when cast: (int) 4294967296L is 0, and without
    	// it that code would match case 0. Negative codes reach the default case.
    	if(companyCode > Integer.MAX_VALUE){
    		return "未知";
		}
		switch ((int)companyCode){
			case 0:
				return "平安";
			case 1:
				return "太平洋";
			case 2:
				return "人保";
			default:
				return "未知";
		}
	}

	public static String getDeviceNameByType(int deviceType){
		// Device type ids not listed here give an empty name.
		if(deviceType == 9){
			return "智能营销机";
		}else if(deviceType == 7){
			return "智能摄像头";
		}else if(deviceType == 10){
			return "手持门店终端";
		}else if(deviceType == 13){
			return "智能云音箱";
		}else if(deviceType == 6){
			return "第一代营销机";
		}else {
			return "";
		}
	}
}
