// 产品库的替身: 界面外观设为当前平台的外观
package com.fr.design.utils;

import javax.swing.UIManager;

public class DesignUtils {

	public static void initLookAndFeel() throws Exception {
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	}
}
