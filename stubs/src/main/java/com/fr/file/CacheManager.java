// 产品库的替身: 缓存管理, 首次调用时创建唯一实例
package com.fr.file;

public class CacheManager {

	private static final CacheManager INSTANCE = new CacheManager();

	public static CacheManager getProviderInstance() {
		return INSTANCE;
	}
}
