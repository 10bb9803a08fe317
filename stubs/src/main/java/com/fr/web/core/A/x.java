// 产品库的替身: web 命令的抽象基类 (混淆后的名字, 保留原名)
package com.fr.web.core.A;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class x {

	public abstract void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception;

	public abstract String getCMD();
}
