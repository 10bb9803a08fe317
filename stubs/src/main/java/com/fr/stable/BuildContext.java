// 产品库的替身: 记下构建信息文件的路径
package com.fr.stable;

public class BuildContext {

	private static String buildFilePath;

	public static void setBuildFilePath(String path) {
		buildFilePath = path;
	}
}
