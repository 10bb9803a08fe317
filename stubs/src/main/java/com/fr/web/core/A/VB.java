// 产品库的替身: 混淆后的名字, 含义不明, 保留原名, 空操作
package com.fr.web.core.A;

public class VB {

	public static void G() {
	}
}
