// 产品库的替身: 报表服务 servlet 只做宿主的一份: 按 cmd 参数把请求交给注册的 web 命令
package com.fr.web;

import com.fr.web.core.A.x;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReportServlet extends HttpServlet {

	private final List<x> commands = new ArrayList<x>();

	@Override
	public void init() throws ServletException {
		try {
			for (String name : getInitParameter("commands").split(",")) {
				commands.add((x) Class.forName(name.trim()).newInstance());
			}
		} catch (Exception e) {
			throw new ServletException(e);
		}
	}

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		String cmd = req.getParameter("cmd");
		for (x command : commands) {
			if (command.getCMD().equals(cmd)) {
				try {
					command.actionCMD(req, res);
				} catch (Exception e) {
					throw new ServletException(e);
				}
				return;
			}
		}
		res.sendError(HttpServletResponse.SC_NOT_FOUND);
	}
}
