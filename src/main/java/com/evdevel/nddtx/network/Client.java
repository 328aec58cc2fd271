/*
 * Routes incoming server requests by name to annotated handler methods on registered objects, and
 * forwards connection events to an optional listener. regist scans a target's own declared methods
 * and its direct superclass's declared methods for @Request, and records each handler in two maps.
 * findMethodInstance reads one of them by name, and unregist uses the other to take a target's
 * handlers back out. The three connection callbacks do nothing when no listener was given.
 */
package com.evdevel.nddtx.network;

import com.evdevel.anotation.Request;
import com.evdevel.mina.client.BaseClient;
import com.evdevel.mina.client.inerfaces.ClientListener;
import com.evdevel.refect.MethodInstance;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Client extends BaseClient {
	/**
	 * Per-target index from request name to that target's handler, keyed by the target's
	 * equals/hashCode, so unregist knows exactly which entries to pull from urlMap.
	 */
	private final Map<Object, Map<String, MethodInstance>> mapMap = new HashMap<Object, Map<String, MethodInstance>>();
	/**
	 * Request name to every handler registered under it across all targets; several objects may
	 * answer the same name.
	 */
	private final Map<String, List<MethodInstance>> urlMap = new HashMap<String, List<MethodInstance>>();

	private ClientListener listener;

	public Client(ClientListener clientListener, String ip, int port) {
		super(ip, port);
		this.listener = clientListener;
	}

	@Override
	public void showConnect() {
		if (listener != null)
			listener.showConnect();
		
	}
	@Override
	public void onConnectFail() {
		if (listener != null)
			listener.onConnectFail();
	}

	@Override
	public void showClose() {
		if (listener != null)
			listener.showClose();
	}
	@Override
	public List<MethodInstance> findMethodInstance(String url){
		// Returns null for a name no target ever registered, and possibly an empty list after all
		// its handlers were unregistered.
		return urlMap.get(url);
	}

	/**
	 * Does nothing for a target that was never registered. Handler lists stay in urlMap even when
	 * they become empty; the target itself is forgotten.
	 */
	public void unregist(Object target){
		Map<String, MethodInstance> map = mapMap.remove(target);
		if(map != null){
			for(Map.Entry<String, MethodInstance> entry : map.entrySet()){
				String name = entry.getKey();
				MethodInstance instance = entry.getValue();
				List<MethodInstance> list = urlMap.get(name);
				if(list != null){
					// Removes only the handler recorded for this target; handlers of other targets
					// under the same name stay.
					list.remove(instance);
				}
			}
		}
	}
	/**
	 * 注册对象收发处理消息
	 * 
	 * @param target
	 */
	public void regist(Object target) {
		Class<?> clazz = target.getClass();
		Map<String, MethodInstance> map = new HashMap<String, MethodInstance>();
		// Recorded before the scans, so unregist also finds the handlers of a target whose
		// registration stops at a name declared twice.
		mapMap.put(target, map);
		// Only methods declared directly on the runtime class are seen here; inherited ones are
		// picked up by the superclass pass below.
		Method[] methods = clazz.getDeclaredMethods();
		Request request = null;
		for (Method method : methods) {
			request = method.getAnnotation(Request.class);
			if (request != null) {
				String name = request.value();
				MethodInstance instance = map.get(name);
				// A name declared twice on one target ends registration here.
				if (instance != null) {
					System.err.println("request '" + name + "' define at "
							+ instance.getTarget().getClass()+" has defined");
					return;
				}
				MethodInstance handler = new MethodInstance(method, target);
				map.put(name, handler);
				List<MethodInstance> list = urlMap.get(name);
				if(list == null){
					list = new ArrayList<MethodInstance>();
					urlMap.put(name, list);
				}
				list.add(handler);
			}
		}
		// Only one superclass level is scanned. Because map is shared with the first pass, a
		// superclass method whose @Request name matches one already found on the class itself also
		// stops registration at the check below.
		if(clazz.getSuperclass() != null){
			methods = clazz.getSuperclass().getDeclaredMethods();
			for(Method method:methods){
				request = method.getAnnotation(Request.class);
				if(request != null){
					String name = request.value();
					MethodInstance instance = map.get(name);
					if(instance != null){
						System.err.println("request '"+name+"' define at "+instance.getTarget().getClass()+" has defined");
						return;
					}
					MethodInstance handler = new MethodInstance(method, target);
					map.put(name, handler);
					List<MethodInstance> list = urlMap.get(name);
					if(list == null){
						list = new ArrayList<MethodInstance>();
						urlMap.put(name, list);
					}
					list.add(handler);
				}
			}
		}
	}
}
