// 产品库的替身: 函数管理, 首次调用时创建唯一实例
package com.fr.file;

public class FunctionManager {

	private static final FunctionManager INSTANCE = new FunctionManager();

	public static FunctionManager getProviderInstance() {
		return INSTANCE;
	}
}
