// 产品库的替身: 控件管理, 首次调用时创建唯一实例
package com.fr.form.ui;

public class WidgetManager {

	private static final WidgetManager INSTANCE = new WidgetManager();

	public static WidgetManager getProviderInstance() {
		return INSTANCE;
	}
}
