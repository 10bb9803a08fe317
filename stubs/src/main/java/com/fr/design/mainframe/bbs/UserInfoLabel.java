// 产品库的替身: 论坛登录对话框属于登录服务, 这里什么也不做
package com.fr.design.mainframe.bbs;

public class UserInfoLabel {

	public static void showBBSDialog() {
	}
}
