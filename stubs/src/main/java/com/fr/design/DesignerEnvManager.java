// 产品库的替身: 设计器配置, 存在用户目录下的 XML 属性文件中
package com.fr.design;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Properties;

public class DesignerEnvManager {

	private static DesignerEnvManager envManager;

	private final File file = new File(System.getProperty("user.home"), ".designer_env.xml");
	private final Properties props = new Properties();

	public static synchronized DesignerEnvManager getEnvManager() {
		if (envManager == null) {
			envManager = new DesignerEnvManager();
			envManager.load();
		}
		return envManager;
	}

	/**
	 * 日志仍走 System.out/System.err, 由启动窗口接管, 这里无需适配
	 */
	public static void loadLogSetting() {
	}

	// 没有文件时用缺省值
	private void load() {
		if (!file.exists()) {
			return;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				props.loadFromXML(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Locale getLanguage() {
		String language = props.getProperty("language");
		return language == null ? Locale.getDefault() : Locale.forLanguageTag(language);
	}

	public String getActivationKey() {
		return props.getProperty("activationKey");
	}

	public void setActivationKey(String key) {
		props.setProperty("activationKey", key);
	}

	public int getActiveKeyStatus() {
		return Integer.parseInt(props.getProperty("activeKeyStatus", "0"));
	}

	public void saveXMLFile() {
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				props.storeToXML(out, null);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
