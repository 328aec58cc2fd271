package com.evdevel.refect;

import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.handler.HRequset;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * 一个注册的消息处理方法及其所属对象
 */
public class MethodInstance {
	private Method method;
	private Object target;

	public MethodInstance(Method method, Object target) {
		this.method = method;
		this.target = target;
	}

	public Object getTarget() {
		return target;
	}

	/**
	 * Calls the handler with the message's param: @SrcParam gets the whole param (an int
	 * parameter gets it as a number), @Param("k") gets param.k as the declared type, @HReq gets a
	 * new HRequset.
	 */
	public Object invoke(Object param) throws Exception {
		Class<?>[] types = method.getParameterTypes();
		Annotation[][] annotations = method.getParameterAnnotations();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			for (Annotation a : annotations[i]) {
				if (a instanceof SrcParam) {
					args[i] = types[i] == int.class ? toInt(param) : param;
				} else if (a instanceof Param) {
					args[i] = field((JSONObject) param, ((Param) a).value(), types[i]);
				} else if (a instanceof HReq) {
					args[i] = new HRequset();
				}
			}
		}
		return method.invoke(target, args);
	}

	private static int toInt(Object value) {
		if (value instanceof Number)
			return ((Number) value).intValue();
		return Integer.parseInt(value.toString());
	}

	private static Object field(JSONObject obj, String key, Class<?> type) throws Exception {
		if (type == int.class)
			return obj.getInt(key);
		if (type == boolean.class)
			return obj.getBoolean(key);
		if (type == String.class)
			return obj.getString(key);
		// JSONObject, JSONArray: as parsed
		return obj.get(key);
	}
}
