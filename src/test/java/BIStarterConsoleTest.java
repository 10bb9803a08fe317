/*
 * Builds a server base in a temporary folder: it copies conf/server.xml and web.xml from the
 * working directory, then adds webapps entries that do and do not qualify as BI apps. It then runs
 * BIStarter.main headless on its own thread and waits for BIListener.started. Next it checks
 * command dispatch over HTTP on port 37799 and stops the server through its shutdown port. Finally
 * it checks that main returned, that the default URL names BIApp, and that a settings file was
 * written to the redirected home.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 无桌面时 BIStarter 在控制台启动随附的服务, 收到 SHUTDOWN 后给出服务地址
 */
public class BIStarterConsoleTest {

	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void startsServesStopsAndBuildsTheLink() throws Exception {
		File base = dir.newFolder("base");
		File home = dir.newFolder("home");
		File webapps = new File(base, "webapps");
		// The source paths are relative, so the test must run from the project folder that holds
		// conf and webapps.
		copy("conf/server.xml", base);
		copy("webapps/WebReport/WEB-INF/web.xml", base);
		// isBIApp 要拒绝的: 普通文件, 没有 web.xml 的目录, lib 里只有 fr-core.jar
		assertTrue(new File(webapps, "readme.txt").createNewFile());
		assertTrue(new File(webapps, "NoWebXml/WEB-INF").mkdirs());
		app(webapps, "OnlyCore", "fr-core.jar");
		// BIApp is the only entry with a jar besides fr-core.jar, and the link checked at the end
		// must point to it.
		app(webapps, "BIApp", "fr-core.jar", "fr-bi-server-1.jar");
		// These properties are set before BIStarter.main starts, so the starter and
		// DesignerEnvManager see the temporary base and home. Headless mode sends the starter down
		// its console path.
		System.setProperty("catalina.base", base.getPath());
		System.setProperty("java.awt.headless", "true");
		System.setProperty("user.home", home.getPath());

		Thread main = new Thread() {
			public void run() {
				BIStarter.main(new String[0]);
			}
		};
		main.start();
		// Polls every 100 ms for at most 600 rounds, about 60 seconds.
		for (int i = 0; i < 600 && !BIListener.started; i++) {
			Thread.sleep(100);
		}
		assertTrue(BIListener.started);
		HttpURLConnection ok = request("start_manager");
		assertEquals(200, ok.getResponseCode());
		// The \A delimiter makes the whole response body one token.
		assertEquals("true", new Scanner(ok.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		// No registered command matches "unknown", so the servlet answers 404.
		assertEquals(404, request("unknown").getResponseCode());

		// Writing SHUTDOWN to port 8005 asks the server to stop, which lets the main thread
		// finish.
		Socket shutdown = new Socket("localhost", 8005);
		shutdown.getOutputStream().write("SHUTDOWN".getBytes("US-ASCII"));
		shutdown.close();
		// Waits at most 60 seconds; the next assertion fails if the server did not stop in time.
		main.join(60000);
		assertFalse(main.isAlive());
		assertEquals("http://localhost:37799/BIApp/ReportServer?op=fs", BIListener.getDefaultUrl());
		assertTrue(new File(home, ".designer_env.xml").exists());
	}

	/**
	 * Every request goes to the WebReport context, where cmd picks the web command.
	 */
	private static HttpURLConnection request(String cmd) throws Exception {
		return (HttpURLConnection) new URL("http://localhost:37799/WebReport/ReportServer?cmd=" + cmd).openConnection();
	}

	private static void copy(String path, File base) throws Exception {
		File to = new File(base, path);
		to.getParentFile().mkdirs();
		Files.copy(new File(path).toPath(), to.toPath());
	}

	/**
	 * Makes a webapp folder with WEB-INF/web.xml and a lib folder that holds one empty jar per
	 * name.
	 */
	private static void app(File webapps, String name, String... jars) throws Exception {
		File lib = new File(webapps, name + "/WEB-INF/lib");
		assertTrue(lib.mkdirs());
		Files.write(new File(lib.getParentFile(), "web.xml").toPath(), "<web-app/>".getBytes("UTF-8"));
		for (String jar : jars) {
			// A JarOutputStream closed right away leaves a valid jar that contains only its
			// manifest.
			new JarOutputStream(new FileOutputStream(new File(lib, jar)), new Manifest()).close();
		}
	}
}
