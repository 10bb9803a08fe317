// 产品库的替身: 激活码校验. 真正的规则属于产品, 这里不造任何可用的激活码
package com.fr.design.mainframe;

public class ActiveKeyGenerator {

	/**
	 * 本地校验: 拒绝所有激活码
	 */
	public static boolean localVerify(String key) {
		return false;
	}

	/**
	 * 在线校验: 代替授权服务器, 总是拒绝
	 */
	public static boolean onLineVerify(String key) {
		return false;
	}
}
