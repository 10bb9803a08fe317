// 产品库的替身: 权限管理, 首次调用时创建唯一实例
package com.fr.privilege;

public class PrivilegeManager {

	private static final PrivilegeManager INSTANCE = new PrivilegeManager();

	public static PrivilegeManager getProviderInstance() {
		return INSTANCE;
	}
}
