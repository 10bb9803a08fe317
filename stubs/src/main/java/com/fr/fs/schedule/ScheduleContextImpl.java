// 产品库的替身: 定时调度上下文, 首次调用时创建唯一实例
package com.fr.fs.schedule;

public class ScheduleContextImpl {

	private static final ScheduleContextImpl INSTANCE = new ScheduleContextImpl();

	public static ScheduleContextImpl getInstance() {
		return INSTANCE;
	}
}
