/*
 * Tracks when the embedded Tomcat server reaches STARTED and opens addresses in the desktop
 * browser. lifecycleEvent sets the volatile started flag that other threads poll, and the stored
 * default address is what they open.
 */
import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

import org.apache.catalina.LifecycleEvent;
import org.apache.catalina.LifecycleListener;
import org.apache.catalina.LifecycleState;

public class BIListener implements LifecycleListener {

    private static String defaultUrl = "";

    // 服务启动标记
    public static volatile boolean started = false;

    /**
     * Only the STARTED state is acted on; the flag is set once and never cleared here.
     */
    public void lifecycleEvent(LifecycleEvent event) {
        if (LifecycleState.STARTED.equals(event.getLifecycle()
                .getState())) {
            started = true;
        }
    }

    /**
     * Opens the address on a new thread so the caller never blocks; if the desktop browse call
     * throws anything, it falls back to a shell start command with the address appended.
     */
    public static void browserURL(final String uri) {
        new Thread() {
            public void run() {
                try {
                    System.out.println("正在打开地址："+uri);
                    Desktop.getDesktop().browse(new URI(uri));
                } catch (Throwable t) {
                    System.err.println("当前环境不支持打开浏览器:" + t.getMessage());
                    System.err.println("尝试从命令行启动:");
                    try {
                        Runtime.getRuntime().exec("cmd /c \"start iexplore "+uri+"\"");
                    } catch (IOException e) {
                        System.err.println("命令行也无法打开，" + e.getMessage());
                    }
                }
            }
        }.start();
    }

    public static String getDefaultUrl() {
        return defaultUrl;
    }

    public static void setDefaultUrl(String s) {
        defaultUrl = s;
    }
}
