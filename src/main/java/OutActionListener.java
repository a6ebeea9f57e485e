/*
 * Keeps a three-state switch for a button: each click advances the state 0→1→2→0 and shows image
 * a, b or c for that state, and getStatus returns the state, which the output selector uses as its
 * output index.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class OutActionListener implements ActionListener {//スイッチの状態保持と変更
	public ImageIcon img_a = new ImageIcon(getClass().getResource("_control_selector_out_m_a.gif"));
	public ImageIcon img_b = new ImageIcon(getClass().getResource("_control_selector_out_m_b.gif"));
	public ImageIcon img_c = new ImageIcon(getClass().getResource("_control_selector_out_m_c.gif"));
	private int status = 0;
	public JButton but;

	@Override
	public void actionPerformed(ActionEvent evt) {
		status++;
		if (status >= 3) {
			status = 0;
		}

		JButton button = (JButton) evt.getSource();
		switch (status) {
		case 0:
			button.setIcon(img_a);
			break;
		case 1:
			button.setIcon(img_b);
			break;
		case 2:
			button.setIcon(img_c);
			break;
		}
	}

	public int getStatus() {
		return status;
	}
}
