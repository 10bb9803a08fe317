// 产品库的替身: 按类名创建模块, 记为已启动
package com.fr.general;

import java.util.HashMap;
import java.util.Map;

public class ModuleContext {

	private static final Map<String, Object> modules = new HashMap<String, Object>();

	public static synchronized void startModule(String className) throws Exception {
		if (!modules.containsKey(className)) {
			modules.put(className, Class.forName(className).newInstance());
		}
	}
}
