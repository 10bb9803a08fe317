/*
 * A PrintStream that writes every byte to the wrapped stream first, then queues the same text for
 * the event thread to append at the end of the pane in one fixed foreground colour.
 */
import java.awt.Color;
import java.io.PrintStream;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * 输出流适配: 原样写到被包装的流, 同时按指定颜色追加到面板末尾
 */
public class TextOutputStream extends PrintStream {

	private final JTextPane pane;
	private final SimpleAttributeSet style = new SimpleAttributeSet();

	public TextOutputStream(PrintStream out, JTextPane pane, Color color) {
		// Autoflush makes println flush the wrapped stream at once.
		super(out, true);
		this.pane = pane;
		StyleConstants.setForeground(style, color);
	}

	// print/println 的文字最终都经过这里
	@Override
	public void write(byte[] buf, int off, int len) {
		super.write(buf, off, len);
		// Text is decoded with the platform's default charset.
		append(new String(buf, off, len));
	}

	@Override
	public void write(int b) {
		super.write(b);
		append(String.valueOf((char) b));
	}

	// 面板只在事件线程中修改
	private void append(final String text) {
		// Because the append is queued, the pane lags the wrapped stream until the event queue
		// runs; callers that read the pane must wait for it first.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				StyledDocument doc = pane.getStyledDocument();
				try {
					// Inserting at the current length appends, and the shared style gives every
					// piece the same colour.
					doc.insertString(doc.getLength(), text, style);
				} catch (BadLocationException e) {
					// 末尾插入不会越界
				}
			}
		});
	}
}
