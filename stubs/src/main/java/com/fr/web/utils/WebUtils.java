// 产品库的替身: 响应上的 UTF-8 输出
package com.fr.web.utils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class WebUtils {

	public static PrintWriter createPrintWriter(HttpServletResponse res) throws IOException {
		res.setCharacterEncoding("UTF-8");
		return res.getWriter();
	}
}
