// 产品库的替身: 按钮, 可只在按下时画边框, 常态可不画背景
package com.fr.design.gui.ibutton;

import javax.swing.Icon;
import javax.swing.JButton;

public class UIButton extends JButton {

	private boolean borderPaintedOnlyWhenPressed;
	private boolean normalPainted = true;

	public UIButton(String text, Icon icon) {
		super(text, icon);
	}

	public void setBorderPaintedOnlyWhenPressed(boolean b) {
		borderPaintedOnlyWhenPressed = b;
	}

	public void setNormalPainted(boolean b) {
		normalPainted = b;
	}

	@Override
	public boolean isBorderPainted() {
		return super.isBorderPainted() && (!borderPaintedOnlyWhenPressed || getModel().isPressed());
	}

	@Override
	public boolean isContentAreaFilled() {
		return super.isContentAreaFilled() && (normalPainted || getModel().isPressed() || getModel().isRollover());
	}
}
