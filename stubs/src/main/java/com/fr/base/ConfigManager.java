// 产品库的替身: 服务器配置管理, 首次调用时创建唯一实例
package com.fr.base;

public class ConfigManager {

	private static final ConfigManager INSTANCE = new ConfigManager();

	public static ConfigManager getProviderInstance() {
		return INSTANCE;
	}
}
