// 产品库的替身: 定时调度的存储属于服务器内部, 首次调用时创建唯一实例, 会话只是空操作
package com.fr.fs.schedule;

public class ScheduleLinkOutputDAO {

	private static final ScheduleLinkOutputDAO INSTANCE = new ScheduleLinkOutputDAO();

	public static ScheduleLinkOutputDAO getInstance() {
		return INSTANCE;
	}

	public void createSession() {
	}
}
