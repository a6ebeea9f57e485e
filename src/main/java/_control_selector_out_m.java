/*
 * A switch component with one input and three outputs whose button, through OutActionListener,
 * cycles a status of 0, 1 or 2 that calc uses as the index of the output receiving IN. write saves
 * the button's selected flag and that status as "key = value" lines, and parse reads them back,
 * restoring the status by clicking the button.
 */
import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class _control_selector_out_m extends JMCADObject {// SPST、SPDT

	public JButton bt = new JButton();// ボタン
	private OutActionListener actionListener;// 機能

	/**
	 * for save
	 */
	@Override
	public void write(RandomAccessFile randomAccessFile) throws IOException {
		super.write(randomAccessFile);
		randomAccessFile.writeBytes("selected = " + bt.isSelected() + "\n");
		randomAccessFile.writeBytes("status = " + actionListener.getStatus() + "\n");
	}

	/**
	 * for open
	 */
	@Override
	public void parse(String script) {
		super.parse(script);
		StringTokenizer stringTokenizer = new StringTokenizer(script, "\n");
		while (stringTokenizer.hasMoreTokens()) {
			try {
				String line = stringTokenizer.nextToken().trim();
				if (line.length() != 0) {
					// Spaces, '=', commas and tabs all split the line, so "selected = true" yields
					// the tokens "selected" and "true".
					StringTokenizer st = new StringTokenizer(line, " =,\t");
					String token = st.nextToken();
					if (token.equalsIgnoreCase("SELECTED")) {
						token = st.nextToken();
						try {
							bt.setSelected(Boolean.parseBoolean(token));
						} catch (Exception exception) {
							error(exception);
						}
					} else if (token.equalsIgnoreCase("STATUS")) {
						// Clicked round to the saved status, which also sets the icon.
						for (int i = Integer.parseInt(st.nextToken()); i > 0; i--) {
							// Each doClick(0) runs OutActionListener once, advancing the status by
							// one and changing the icon; from a fresh status of 0, a saved "status
							// = 2" gives two clicks and image c.
							bt.doClick(0);
						}
					}
				}
			} catch (Exception exception) {
				error(exception);
			}
		}
		this.remove(panel_c);
		this.add(bt, BorderLayout.CENTER);
	}

	/**
	 * Constructor
	 */
	public _control_selector_out_m() {
		isVisual = true;// 表示状態にする
		ToolTipText = ResourceBundle.getBundle("JMCAD_Internationalize").getString("The_switch_of_contacts.")// スイッチの接点
				+ " OFF - OUT0=IN, OUT1=INFINITY / ON - OUT0=INFINITY, OUT1=IN";// OUT0=IN        OUT0=INFINITY                        OUT1=INFINITY        OUT1=IN

		in = new double[1];// IN
		in[0] = Double.NaN;
		in_text = new String[1];
		in_text[0] = "IN";// 10接点入力

		out = new double[3];// OUT
		out[0] = Double.NaN;
		out[1] = Double.NaN;
		out[2] = Double.NaN;
		out_text = new String[3];
		out_text[0] = "OUT0";// 10接点出力
		out_text[1] = "OUT1";// 11接点出力
		out_text[2] = "OUT2";// 12接点出力
		out_obj = new Object[3];
		out_obj_index = new int[3];

		w = 76;// 長さ
		h = 36;// 高さ

		actionListener = new OutActionListener();// スイッチ機能
		bt.addActionListener(actionListener);
		// The first image matches status 0, which OutActionListener also shows after wrapping
		// round from 2.
		bt.setIcon(new ImageIcon(getClass().getResource(
				"_control_selector_out_m_a.gif")));// ボタンのイメージ
		bt.setToolTipText(ToolTipText);// 上に出るヒント
		bt.setMargin(new Insets(0, 0, 0, 0));

		this.remove(panel_c);
		try {
			init();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		this.add(bt, BorderLayout.CENTER);
	}

	/**
	 * シミュレーション計算
	 */
	@Override
	public void calc() {
		// With status 2 and in[0] = 3.0, OUT2 becomes 3.0 and IN is reset to NaN; OUT0 and OUT1
		// keep whatever they last held, since only the selected output is written.
		out[actionListener.getStatus()] = in[0];
		in[0] = Double.NaN;
	}

	@Override
	public void paint_info(Graphics g) {
	}
}
