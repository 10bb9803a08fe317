// 产品库的替身: 语言设定即 JVM 的默认语言
package com.fr.base;

import java.util.Locale;

public class FRContext {

	public static void setLanguage(Locale locale) {
		Locale.setDefault(locale);
	}
}
