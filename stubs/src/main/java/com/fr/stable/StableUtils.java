// 产品库的替身: 反射调用静态方法
package com.fr.stable;

public class StableUtils {

	public static Object invokeMethod(String className, String methodName) throws Exception {
		return Class.forName(className).getMethod(methodName).invoke(null);
	}
}
