/*
 * Shows a modal activation dialog with a key field, a button and a red message line. The button's
 * handler trims the text and stops with a message if it is empty or if
 * ActiveKeyGenerator.localVerify refuses it. Otherwise it stores the key in the shared
 * DesignerEnvManager, writes the settings file and disposes the dialog. Because the dialog is
 * modal, the caller's setVisible(true) blocks until dispose or until the close listener ends the
 * JVM.
 */
import com.fr.design.DesignerEnvManager;
import com.fr.design.mainframe.ActiveKeyGenerator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 激活对话框: 激活码通过本地校验后保存并关闭, 未激活就关闭则退出程序
 */
public class CollectUserInformationDialog4BI extends JDialog {

	private final JTextField keyField = new JTextField(24);
	/**
	 * The label starts as a single space rather than an empty string because a JLabel with empty
	 * text has zero preferred height. This way pack() reserves a line for the error text and the
	 * dialog does not need to grow when a message appears.
	 */
	private final JLabel messageLabel = new JLabel(" ");

	public CollectUserInformationDialog4BI(JFrame frame) {
		super(frame, "产品激活", true);
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel("激活码:"), BorderLayout.WEST);
		panel.add(keyField, BorderLayout.CENTER);
		JButton activeButton = new JButton("激活");
		activeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				activate();
			}
		});
		panel.add(activeButton, BorderLayout.EAST);
		messageLabel.setForeground(Color.RED);
		panel.add(messageLabel, BorderLayout.SOUTH);
		add(panel);
		// Turns off the default hide-on-close, so the only effect of the title-bar close is the
		// listener below.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// 激活成功时是 dispose, 不会走到这里; 未激活关闭即退出
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		// pack must come after all components are added to size them, and setLocationRelativeTo
		// needs that final size to centre the dialog on the frame.
		pack();
		setLocationRelativeTo(frame);
	}

	private void activate() {
		// Trimming makes input of spaces only count as empty, so it gets the same message as no
		// input.
		String key = keyField.getText().trim();
		if (key.length() == 0) {
			messageLabel.setText("请输入激活码");
			return;
		}
		if (!ActiveKeyGenerator.localVerify(key)) {
			messageLabel.setText("激活码无效, 请重新输入");
			return;
		}
		DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
		// The key is set in memory before saveXMLFile, so the written file contains it.
		envManager.setActivationKey(key);
		envManager.saveXMLFile();
		// dispose does not fire windowClosing, so an accepted key never reaches System.exit.
		dispose();
	}
}
