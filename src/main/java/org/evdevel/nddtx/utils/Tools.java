/*
 * Provides static helpers that turn a number into a level index or a title using fixed ascending
 * threshold tables, round doubles, and format dates as yyyy-MM-dd. A reflection-based loader
 * copies JSON values into a new object of a given class: getObjectByList and getObjectByMap walk
 * the keys, get converts each value to the target field type, and initcap builds the setter name.
 * The remaining helpers work on their own. They detect punctuation, cut strings into
 * five-character pieces, run a task after a delay on a new thread, pick a wrong A–D answer, and
 * sort a seconds count into eight tiers with the time left in the current tier.
 */
package org.evdevel.nddtx.utils;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {

	/**
	 * Twelve ascending thresholds read by getMax type 1, which compares only the first eleven.
	 */
	static int[] win = { 10, 25, 50, 100, 200, 350, 600, 1000, 1500, 2500,
			4000, 6000 };
	/**
	 * Eleven ascending thresholds read by getMax type 2, which compares only the first ten.
	 */
	static int[] jifen = { 300, 1000, 2000, 5000, 10000, 18000, 30000, 40000,
			60000, 80000, 100000 };
	public static String[] jifenName = { "初学乍练", "小试牛刀", "若有所悟", "小有所成",
			"水到渠成", "锋芒毕露", "鹤立鸡群", "博闻广记", "学富五车", "无所不知" };
	public static int[] jifenRewards = { 25, 75, 150, 300, 650, 1000, 1250,
			2000, 2500, 3500, 5000 };
	public static String[] chenghaoName = { "称号任务(一)", "称号任务(二)", "称号任务(三)",
			"称号任务(四)", "称号任务(六)", "称号任务(七)", "称号任务(八)", "称号任务(九)",
			"称号任务(十)", "称号任务(十一)", "称号任务(十二)" };
	public static String[] chenghao = { "才露尖尖角", "幼稚园神童", "略懂小学生", "特优小学生",
			"奋发初中生", "特优初中生", "幼齿高中生", "特优高中生", "大学生了哟", "疯狂研究生",
			"我是叫兽", "题海博士" };
	public static String[] roleName = { "傲娇萝莉", "万年正太", "温柔少女", "浮夸少年", "金牌御姐",
			"靠谱小青年", "新时代辣妈", "超级奶爸", "漂亮妈妈", "猥琐大叔", "婆婆碎碎念", "出土老顽固" };
	/**
	 * Same twelve values as win; getChenghao maps the band [interalLevel[i-1], interalLevel[i]) to
	 * chenghao[i-1].
	 */
	public static int[] interalLevel = { 10, 25, 50, 100, 200, 350, 600, 1000,
			1500, 2500, 4000, 6000 };

	/**
	 * Used by both getDateFormat overloads: a four-digit year, then month and day, joined by
	 * hyphens, in the default time zone.
	 */
	public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 
	 * @param num
	 *            数值
	 * @param type
	 *            查询类型
	 * @return 该类型下的最大值
	 */
	public static int getMax(int num, int type) {
		// Starting at -1 makes the result one less than the number of thresholds reached, e.g.
		// type 1 with num 60 reaches 10, 25 and 50 and returns 2; a num below the first threshold
		// returns -1, and a type other than 1 or 2 also returns -1.
		int max = -1;
		if (type == 1) {
			for (int i = 0; i < win.length; i++) {
				if (i < win.length - 1) {
					if (num >= win[i]) {
						max++;
					}
				} else {
					if (i == win.length) {
						if (num >= win[i - 1]) {
							max++;
						}

					}
				}
			}
			return max;
		} else if (type == 2) {
			for (int i = 0; i < jifen.length; i++) {
				if (i < jifen.length - 1) {
					if (num >= jifen[i]) {
						max++;
					}
				} else {
					if (i == jifen.length) {
						if (num >= jifen[i - 1]) {
							max++;
						} else if (num >= jifen[i]) {
							max++;
						}
					}
				}
			}
			return max;
		}

		return max;

	}

	public static String getChenghao(int win) {
		String s = null;
		// The parameter win shadows the static win array; below 10 gives the fixed beginner title,
		// and 6000 or more gives the last chenghao entry.
		if (win < interalLevel[0]) {
			s = "超级新手";
		} else if (win >= interalLevel[interalLevel.length - 1]) {
			s = chenghao[chenghao.length - 1];
		} else {
			// Finds the half-open band that holds win, e.g. 120 lies in [100, 200) at i = 4 and
			// gets chenghao[3].
			for (int i = 1; i < interalLevel.length; i++) {
				if (win >= interalLevel[i - 1] && win < interalLevel[i]) {
					s = chenghao[i - 1];
				}
			}
		}
		return s;
	}

	/**
	 * 
	 * @param number
	 *            要格式的double类型数
	 * @param effective
	 *            保留的小数位数加一
	 * @return float 型精确到指定小数表示
	 */
	public static float round(double number, int effective) {
		if (effective != 0) {
			// Builds p = 10^(effective-1) as a decimal string, e.g. effective 3 gives 100, so
			// 3.14159 becomes 314 / 100f = 3.14; a negative effective leaves p at 1, and an
			// effective above 10 no longer fits an int, so parseInt throws.
			String digits = "1";
			for (int i = 0; i < effective - 1; i++) {
				digits += 0;
			}
			int p = Integer.parseInt(digits);
			return Math.round(number * p) / (p * 1.0f);
		} else {
			return Math.round(number);
		}
	}

	public static String getDateFormat(Date date) {
		return format.format(date);
	}

	public static String getDateFormat(long time) {
		// The time is taken as epoch milliseconds.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return format.format(calendar.getTime());
	}

    public static Object getObjectByList(JSONArray array, Class<?> clazz) throws Exception {
        // An element is null when clazz cannot be instantiated, and only partly filled when a
        // later key fails; the Object returned is this ArrayList.
        List<Object> result = new ArrayList<Object>();
        for(int i= 0;i<array.size();i++){
              JSONObject obj = array.getJSONObject(i);
              result.add(getObjectByMap(obj, clazz));
        }
        return result;
    }

    public static Object getObjectByMap(JSONObject obj, Class<?> clazz) {
       Iterator<?> it = obj.keys();
       Object o = null;
       // The try wraps the whole loop, so the first key without a matching public field or setter
       // stops all later keys, and the object comes back with only the earlier ones set.
       try {
           o = clazz.newInstance();
           while(it.hasNext()){
        	   String key = (String) it.next();
                // These two keys are skipped; each other key needs a public field of that name and
                // a setter taking its type, e.g. key score with an int field calls setScore(int).
                if(key.equals("messagetype") || key.equals("from")){
                     continue;
                }
                Class<?> type = clazz.getField(key).getType();//获取属性的数据类型
                Method m = clazz.getMethod("set"+initcap(key), type);//获取set方法
                Object value = get(obj,key,type);
                //不为空时执行该方法，加载数据
                if(value != null){
                    // A null from get marks a failed or unlisted conversion or a blank String
                    // value, and leaves the field as the constructor set it.
                    m.invoke(o, value);
                }
           }
       } catch (Exception e) {
    	   e.printStackTrace();
       } 
       return o;
    }

   private static Object get(JSONObject src, String key,Class<?> cls)throws Exception {

       if(cls == null || src == null || key == null){
           throw new Exception();
       }

       Object o = null;
       // A null or blank value becomes null for String, zero for BigDecimal, and a boxed Integer 0
       // for every other type.
       if(src.isNull(key) || src.getString(key).trim().equals("")){
           if(cls.equals(String.class)){
               return null;
           }
           else if(cls.equals(BigDecimal.class)){
               return new BigDecimal(0);
           } 
           else{
               return 0;
           }
       }
      
       else{
           try{
                // Converts by target type; a conversion that throws returns null, and a type not
                // listed here leaves o null.
                if(cls.equals(String.class)){
                    return src.getString(key);
                }
                else if(cls.equals(Float.class) || cls.equals(float.class)){
                    return (float) src.getDouble(key);
                }
                else if(cls.equals(Long.class) || cls.equals(long.class)){
                    return src.getLong(key);
                }
                else if(cls.equals(Integer.class) || cls.equals(int.class)){
                    return src.getInt(key);
                }
                else if(cls.equals(Boolean.class) || cls.equals(boolean.class)){
                    return src.getBoolean(key);
                }
                else if(cls.equals(Byte.class) || cls.equals(byte.class)){
                    // The cast keeps the low eight bits, e.g. 300 becomes 44.
                    return (byte) src.getInt(key);
                }
                else if(cls.equals(char.class) || cls.equals(Character.class)){
                    return src.getString(key).charAt(0);
                }
                else if(cls.equals(BigDecimal.class)){
                    return new BigDecimal(src.getString(key));
                }
                else if(cls.equals(BigInteger.class)){
                    return new BigInteger(src.getString(key));
                }
                else if(cls.equals(java.sql.Timestamp.class)){
                    return Timestamp.valueOf(src.getString(key));
                }
                else if(cls.equals(List.class)){
                    // A List target is filled with Integers read from a JSON array; one element
                    // that getInt cannot read makes the whole value null.
                    List<Integer> list = new ArrayList<Integer>();
                    JSONArray array = src.getJSONArray(key);
                    int item;
                    for(int i=0;i<array.length();i++){
                        item = array.getInt(i);
                        list.add(item);
                    }
                    o= list;
                }
           }
           catch(Exception e){
        	   return null;
           }
       }
       return o;
   }
   /**
    * 把单词首字母大写，其余字母不变
    * @param name
    * @return
    */
   public static String initcap(String name){
       // Null or empty input returns null; the first occurrence of the leading character is at
       // index 0, so e.g. score becomes Score.
       if(name==null || "".equals(name)){
           return null;
       }else {
           String first = name.substring(0, 1);
           return name.replaceFirst(first, first.toUpperCase());
       }
   }
   /**
    * 把单词首字母小写，其余字母不变
    * @param name
    * @return
    */
   public static String initcap2(String name){
       // Mirrors initcap but lower-cases the leading character, e.g. Score becomes score.
       if(name==null || "".equals(name)){
           return null;
       }else {
           String first = name.substring(0, 1);
           return name.replaceFirst(first, first.toLowerCase());
       }
   }
   
   public static boolean isSpecialChar(String str){   
       // find reports whether any character of str is in this set of ASCII and full-width
       // punctuation; letters, digits, spaces, @, - and _ are not in it, so a_b gives false and
       // a.b gives true.
       String  regEx = "[`~!#$%^&*()+=|{}':;',\\[\\].<>/?~!#￥%......&*（）——+|{}【】‘；：”“’.,、?]";   
       Pattern  p = Pattern.compile(regEx);   
       Matcher  m = p.matcher(str);   
       return m.find();   
    }
   
   public static List<String> getjiangli(String jiangli){
	    List<String> list = new ArrayList<String>();
	    // Cuts off five characters per pass, e.g. ABCDE12345 gives ABCDE and 12345; an empty
	    // string gives an empty list, and a length that is not a multiple of five makes the last
	    // substring(0, 5) throw.
	    while(jiangli.length() > 0){
	    	list.add(jiangli.substring(0, 5));
	    	jiangli = jiangli.substring(5);
	    }
		return list;   
   }


public static void Delay(final int millis, final Runnable runnable) {
	// A null runnable starts no thread; in either case the caller returns at once.
	if (runnable != null) {

		// Sleeps millis ms on a new thread, then runs the task on that thread, not the caller's. It
		// still runs after an interrupt.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(millis);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				runnable.run();
			}
		}).start();
	}
}

	public static char getErrorAnswer(char rightAnswer){
		// Collects A to D (codes 65 to 68) except rightAnswer, then picks one of the first three
		// at random, e.g. B gives A, C or D; if rightAnswer is outside A–D, D is never picked.
		ArrayList<Character> anlist = new ArrayList<Character>();
		for( int i = 0 ;i<4; i++){
			if(i+65 != rightAnswer){
				anlist.add((char)(i+65));
			}
		}
		return	anlist.get(new Random().nextInt(3));
	}

	public static int zaixianshijian(long second){
		int rs = 0;
		// The bounds 60, 300, 600, 1200, 1800, 2400 and 3000 each start the next tier, e.g. 700
		// lies in [600, 1200) and gives 3; negative input gives 0.
		if(second < 60)
			rs = 0;
		else
			if(second < 300)
			rs= 1;
		 else
			if(second < 600)
			rs= 2;
		 else
			if(second < 1200)
			rs= 3;
		 else
			if(second < 1800)
			rs= 4;
		 else
			if(second < 2400)
			rs= 5;
		 else
			if(second < 3000)
			rs= 6;
		 else
			{
			rs = 7;
			}
		return rs;
	}
	
	public static long zaixianshijian2(long second){
		long rs = 0;
		
		// Returns the seconds left until the upper bound of the current tier, e.g. 700 is in tier
		// 3, so 1200 - 700 = 500; tier 7 has no case and yields 0.
		switch (zaixianshijian(second)) {
		case 0:
			rs = 60 - second;
			break;
		case 1:
			rs = 300 - second;
			break;
		case 2:
			rs = 600 - second;
			break;
		case 3:
			rs = 1200 - second;
			break;
		case 4:
			rs = 1800 - second;
			break;
		case 5:
			rs = 2400 - second;
			break;
		case 6:
			rs = 3000 - second;
			break;
		}
		
		return rs;
	}
	public static int dengjijiangli(int user_level){
		int step = 0;
		// Integer division truncates toward zero, e.g. 37 gives 3 and 9 gives 0.
		step = user_level/10;
		return step;
	}
}
