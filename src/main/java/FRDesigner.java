import com.fr.start.Designer;

/**
 * 设计器启动器
 * 
 */
public class FRDesigner {

    /**
     * 主函数
     * 
     * @param args
     *            参数
     */
    public static void main(String[] args) {
        // Passes the arguments through unchanged, and all designer startup happens in
        // Designer.main.
        Designer.main(args);
    }
}
