// 产品库的替身: 图表预定义样式管理, 首次调用时创建唯一实例
package com.fr.base;

public class ChartPreStyleServerManager {

	private static final ChartPreStyleServerManager INSTANCE = new ChartPreStyleServerManager();

	public static ChartPreStyleServerManager getProviderInstance() {
		return INSTANCE;
	}
}
