/*
 * Launches a desktop console window and an embedded Tomcat server in one process. main builds the
 * window and redirects standard output and error into its log pane, then starts Tomcat through
 * Bootstrap. After start, buildURL derives the server address from the HTTP port and web app
 * folder, shows it as a link and opens it. Two background threads poll the volatile
 * BIListener.started flag every 500 ms: one animates the deploying label, the other opens the
 * browser.
 */
import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.design.DesignerEnvManager;
import com.fr.design.gui.ibutton.UIButton;
import com.fr.design.mainframe.ActiveKeyGenerator;
import com.fr.design.mainframe.bbs.UserInfoLabel;
import com.fr.design.utils.DesignUtils;
import com.fr.general.ModuleContext;
import com.fr.report.module.EngineModule;
import com.fr.stable.BuildContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.apache.catalina.Server;
import org.apache.catalina.Service;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Bootstrap;
import org.apache.catalina.startup.Catalina;

/**
 * BI服务启动器
 * 
 * 
 */
public class BIStarter {

	/**
	 * Reads the JVM data model property; if it is missing the value is null and ISX86_32JDK stays
	 * false, since only the exact string 32 matches.
	 */
	public final static String JDK_TYPE = System.getProperty("sun.arch.data.model");
	public final static boolean ISX86_32JDK = "32".equals(JDK_TYPE);

	/**
	 * 主函数
	 * 
	 * @param args
	 *            参数
	 */
	public static void main(String[] args) {
		try {
			DesignUtils.initLookAndFeel();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		final JFrame frame;
		final JLabel jlink = new JLabel();
		boolean await = false;
		// All desktop setup is in this try; any Throwable, such as failing to create a window
		// without a display, lands in the catch, which sets await for the server start below.
		try {
			BuildContext.setBuildFilePath(buildPropertiesPath());
			// 标准输出log适配
			DesignerEnvManager.loadLogSetting();
			frame = new JFrame();
			frame.setLayout(new BorderLayout());
			frame.setTitle("FineBI");
			frame.setBounds(0, 0, 600, 400);
			frame.setMinimumSize(new Dimension(600,400));
			frame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					// exit only sets the default close operation, and Swing applies that after
					// this listener returns, so confirming ends the JVM while cancelling keeps the
					// window open.
					BIStarter.exit(frame);
				}
			});
			try {
				frame.setIconImage(ImageIO.read(BIStarter.class.getResource("/designer16.png")));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// 语言设定
			FRContext.setLanguage(DesignerEnvManager.getEnvManager().getLanguage());
			ModuleContext.startModule(EngineModule.class.getName());

			// Runs before the window is shown; a key that fails local verification opens the
			// activation dialog for this frame.
			collectUserInformation(frame);
			JPanel firstPanel = new JPanel();
			firstPanel.setLayout(new BorderLayout());
			firstPanel.setBackground(Color.WHITE);
			firstPanel.setOpaque(false);
			
			final JTextPane jp = new JTextPane();
			jp.setPreferredSize(new Dimension(frame.getWidth()-110, 20));
			jp.setEditable(false);
			jp.setBackground(Color.WHITE);
			firstPanel.add(jp, BorderLayout.WEST);
			firstPanel.setPreferredSize(new Dimension(frame.getWidth(), 20));
			UIButton helpButton = new UIButton("帮助文档", BaseUtils.readIcon("com/fr/design/images/m_file/help.png"));
			helpButton.setBorder(null);
			helpButton.setMargin(null);
			helpButton.setOpaque(false);
			helpButton.setContentAreaFilled(false);
			helpButton.setFocusPainted(false);
			helpButton.setBorderPaintedOnlyWhenPressed(true);
			helpButton.setRequestFocusEnabled(false);
			helpButton.setNormalPainted(false);
			helpButton.setBackground(null);
			helpButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			helpButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
				    try {
                        // The help file is resolved against the working directory; failure to open
                        // it is only logged.
                        Desktop.getDesktop().open(new File("FineBI.chm"));
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
				}
			});
			firstPanel.add(helpButton, BorderLayout.EAST);
			helpButton.setPreferredSize(new Dimension(90,20));
			// maxMemory is in bytes, so two divisions by 1024 give megabytes, e.g. 1073741824
			// bytes shows 1024M.
			jp.setText("当前启动内存:" + Runtime.getRuntime().maxMemory() / 1024 / 1024 + "M");
			
			if(ISX86_32JDK){
				String info = "警告:当前系统为32位JDK,请选择64位JDK运行,以便提供最好性能体验";
				StyledDocument doc = (StyledDocument) jp.getDocument();
				Style style = doc.addStyle("StyleName", null);
				StyleConstants.setForeground(style, Color.RED);
				try {
					doc.insertString(doc.getLength(), info, style);
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
			}
			
			jlink.setPreferredSize(new Dimension(frame.getWidth(), 20));
			jlink.setBackground(Color.WHITE);
			final String text = "正在部署工程...";
			jlink.setText(text);
			// Spinner thread: it ends once BIListener.started becomes true.
			new Thread(){
				private String[] key ={
						"—","\\","|","/"
				};
				
				public void run(){
					int i = 0;
					while(!BIListener.started){
						int index = i % key.length;
						// substring cuts the label back to the base text, dropping the previous
						// spinner character, before appending the next; i = 5 gives index 1, the
						// backslash.
						jlink.setText(jlink.getText().substring(0, text.length()) + key[index]);
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						i ++;
					}
				}				
			}.start();
			jlink.setForeground(Color.RED);
			JPanel panel = new JPanel();
			panel.setBackground(Color.WHITE);
			panel.setLayout(new BorderLayout());
			panel.add(firstPanel,BorderLayout.NORTH);
			panel.add(jlink,BorderLayout.CENTER);
			frame.add(panel,BorderLayout.NORTH);
			panel.setPreferredSize(new Dimension(frame.getWidth(), 40));
			
			final JTextPane jt = new JTextPane();
			JScrollPane js = new JScrollPane(jt);
			js.setBorder(null);
			frame.add(js, BorderLayout.CENTER);
			// An AWT popup must belong to the frame before show can place it over the log pane.
			final PopupMenu pm = new PopupMenu();
			frame.add(pm);
			MenuItem mi = new MenuItem("清除");
			mi.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					jt.setText("");
				}
			});
			pm.add(mi);
			MenuItem mi2 = new MenuItem("帮助");
			mi2.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
				    BIListener.browserURL("http://www.help-site.example");
				}
			});
			pm.add(mi2);
			jt.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					triggerEvent(e);
				}

				@Override
				public void mousePressed(MouseEvent e) {
					triggerEvent(e);
				}

				// Platforms fire the popup trigger on press or on release, so both handlers check
				// isPopupTrigger.
				private void triggerEvent(MouseEvent event) {
					if (event.isPopupTrigger()) {
						pm.show(event.getComponent(), event.getX(), event.getY());
					}

				}
			});
			jt.setEditable(false);
			jt.setBackground(Color.WHITE);
			int windowWidth = frame.getWidth(); // 获得窗口宽
			int windowHeight = frame.getHeight(); // 获得窗口高
			Toolkit kit = Toolkit.getDefaultToolkit(); // 定义工具包
			Dimension screenSize = kit.getScreenSize(); // 获取屏幕的尺寸
			int screenWidth = screenSize.width; // 获取屏幕的宽
			int screenHeight = screenSize.height; // 获取屏幕的高
			// Centers the window: on a 1920x1080 screen the 600x400 frame lands at 660, 340.
			frame.setLocation(screenWidth / 2 - windowWidth / 2, screenHeight / 2 - windowHeight / 2);// 设置窗口居中显示

			// 日志信息都输出到这个面板中
			System.setOut(new TextOutputStream(System.out, jt, Color.BLACK));
			// From here on, console output and errors go to TextOutputStream wrappers built from
			// the previous streams and the log pane, in black and red.
			System.setErr(new TextOutputStream(System.err, jt, Color.RED));
			frame.setVisible(true);
		} catch (Throwable e) {
			e.printStackTrace();
			System.err.println("当前在无桌面环境下运行");
			await = true;
		}
		
		// Reached in both desktop and console mode, so the server starts either way.
		Bootstrap bs = new Bootstrap();
		try {
			bs.init();
			// With await true, Catalina blocks inside start until shutdown, so buildURL runs only
			// afterwards; in window mode start returns and buildURL runs at once.
			bs.setAwait(await);
			bs.start();
			buildURL(bs, jlink);
			DesignerEnvManager.getEnvManager().saveXMLFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads Bootstrap's private catalinaDaemon field by reflection to reach the Catalina server
	 * and its connectors. The address uses the first HTTP/1.1 connector's port, else 37799, and
	 * the first web app folder isBIApp accepts, else WebReport. It is stored in BIListener, shown
	 * as an underlined blue link and opened once started turns true. Reflection failures are only
	 * logged.
	 */
	@SuppressWarnings("deprecation")
	private static void buildURL(Bootstrap bs, final JLabel jlink) {
		try {
			Field f = bs.getClass().getDeclaredField("catalinaDaemon");
			f.setAccessible(true);
			Catalina c = (Catalina) f.get(bs);
			Server s = c.getServer();
			Service ss = s.findService("Catalina");
			Connector[] connectors = ss.findConnectors();
			int port = 37799;
			for(int i=0;i < connectors.length;i++){
				System.out.println(connectors[i].getProtocol());
				String protocol = connectors[i].getProtocol();
				// Matches the protocol name HTTP/1.1 or a handler class name containing http11,
				// stopping at the first match.
				if(protocol.contains("http11") || protocol.equals("HTTP/1.1")){
					port = connectors[i].getPort();
					break;
				}
			}
			
			String base = Bootstrap.getCatalinaBase();
			File baseFile = new File(base);
			File appParent = new File(baseFile, "webapps");
			File[] apps = appParent.listFiles();
			String appName = "WebReport";//缺省情况下叫 WebReport
			for(File app : apps){
				if(isBIApp(app)){
					appName = app.getName();
					break;
				}
			}
			
			// Example: port 8080 and a folder named bi give localhost:8080/bi/ReportServer with
			// query op=fs.
			final String url = "http://localhost:" + port + "/" + appName + "/ReportServer?op=fs";
			BIListener.setDefaultUrl(url);
			jlink.setText(url);
			jlink.setForeground(Color.BLUE);
			Map<TextAttribute, Object> map = new Hashtable<TextAttribute, Object>( );
			map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
			jlink.setFont(jlink.getFont().deriveFont(map));
			jlink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			jlink.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					BIListener.browserURL(BIListener.getDefaultUrl());
					
				}
			});
			// Opens the browser once and ends; until started is set, it keeps polling.
			new Thread(){
				public void run(){
					while(true){
						if(BIListener.started){
							BIListener.browserURL(BIListener.getDefaultUrl());
							break;
						}else{
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}.start();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A web app qualifies only as a directory whose WEB-INF holds both web.xml and lib, with
	 * checkJar accepting that lib folder.
	 */
	private static boolean isBIApp(File app){
		if(app.isFile()){
			return false;
		}else{
			File web = new File(app, "WEB-INF");
			if(!web.exists()){
				return false;
			}
			File webxml = new File(web, "web.xml");
			if(!webxml.exists()){
				return false;
			}
			File lib = new File(web, "lib");
			if(!lib.exists()){
				return false;
			}
			return checkJar(lib);
		}
	}

	/**
	 * Lowercases each file name and needs one starting with fr and one starting with
	 * fr-bi-server-; true only when both scans succeed.
	 */
	private static boolean checkJar(File lib){
		File[] libFiles = lib.listFiles();
		boolean containsfr = false;
		for(File f : libFiles){
			if(f.getName().toLowerCase().startsWith("fr")){
				containsfr = true;
			}
		}
		boolean containsbi = false;
		for(File f : libFiles){
			if(f.getName().toLowerCase().startsWith("fr-bi-server-")){
				containsbi = true;
			}
		}
		if(containsfr && containsbi){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Classpath-relative path handed to BuildContext first thing in main.
	 */
	private static String buildPropertiesPath() {
		return "/build.properties";
	}

	/**
	 * 进行激活信息搜集和激活.
	 * 
	 * @param frame
	 *            主界面
	 */
	private static void collectUserInformation(JFrame frame) {
		// A key passing local verification gets the asynchronous online check and the BBS dialog;
		// any other key shows the activation dialog.
		DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
		String key = envManager.getActivationKey();
		if (ActiveKeyGenerator.localVerify(key)) {
			// 本地效验
			onLineVerify(envManager, key);
			UserInfoLabel.showBBSDialog();
		} else {
			CollectUserInformationDialog4BI activeDialog = new CollectUserInformationDialog4BI(frame);
			activeDialog.setVisible(true);
		}
	}
	/**
	 * 异步激活验证.
	 * 
	 * @param envManager
	 *            设计器配置信息管理类
	 * @param key
	 *            激活码
	 */
	private static void onLineVerify(final DesignerEnvManager envManager, final String key) {
		// Online verification runs on its own thread so startup does not wait for it, and only
		// when the stored status is nonzero.
		int status = envManager.getActiveKeyStatus();
		if (status != 0) {
			Thread authThread = new Thread(new Runnable(){
				@Override
				public void run() {
					ActiveKeyGenerator.onLineVerify(key);	
				}
			});
			authThread.start();
		}
	}

	public static void exit(JFrame jf) {
		// Settings are saved before the prompt, so they persist even if the user cancels.
		DesignerEnvManager.getEnvManager().saveXMLFile();
		//设计器提示
		Object[] options = {"确定","取消"};
		JOptionPane optionPane = new JOptionPane("确定要退出FineBI吗?", JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_OPTION, null, options, options[1]);
		JDialog dialog = optionPane.createDialog(jf, "警告");
		int windowWidth = dialog.getWidth(); // 获得窗口宽
		int windowHeight = dialog.getHeight(); // 获得窗口高
		Toolkit kit = Toolkit.getDefaultToolkit(); // 定义工具包
		Dimension screenSize = kit.getScreenSize(); // 获取屏幕的尺寸
		int screenWidth = screenSize.width; // 获取屏幕的宽
		int screenHeight = screenSize.height; // 获取屏幕的高
		dialog.setLocation(screenWidth / 2 - windowWidth / 2, screenHeight / 2 - windowHeight / 2);// 设置窗口居中显示
		// createDialog returns a modal dialog, so setVisible blocks until a choice is made or the
		// dialog closes.
		dialog.setVisible(true);
		Object selectedValue = optionPane.getValue();
		// getValue is null when the dialog is closed without a choice; the option strings are
		// compared by identity.
		if (selectedValue == null
		       || selectedValue == options[1]) {
		   // 关闭对话框或选择取消时不退出
			jf.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		} else if (selectedValue == options[0]) {
			jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		}
	}
}
