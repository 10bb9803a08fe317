// 产品库的替身: 只提供本工程调用的图标读取
package com.fr.base;

import javax.swing.ImageIcon;

public class BaseUtils {

	/**
	 * 读取类路径下的图标
	 */
	public static ImageIcon readIcon(String path) {
		return new ImageIcon(BaseUtils.class.getClassLoader().getResource(path));
	}
}
