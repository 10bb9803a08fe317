// 产品库的替身: 报表设计器是整个宿主程序, 这里只打印收到的参数
package com.fr.start;

import java.util.Arrays;

public class Designer {

	public static void main(String[] args) {
		System.out.println("设计器启动参数: " + Arrays.toString(args));
	}
}
