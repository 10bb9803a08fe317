// 产品库的替身: 数据源管理, 首次调用时创建唯一实例
package com.fr.file;

public class DatasourceManager {

	private static final DatasourceManager INSTANCE = new DatasourceManager();

	public static DatasourceManager getProviderInstance() {
		return INSTANCE;
	}
}
