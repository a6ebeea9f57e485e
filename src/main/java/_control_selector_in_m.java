/*
 * A switch component with three inputs and one output whose button, through InActionListener,
 * holds a status that calc uses as the index of the input copied to OUT. write saves the button's
 * selected flag and that status as "key = value" lines, and parse reads them back, restoring the
 * status by clicking the button.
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

public class _control_selector_in_m extends JMCADObject {// SPST、SPDT

	public JButton bt = new JButton();// ボタン
	private InActionListener actionListener;// 機能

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
					// Spaces, '=', commas and tabs all split the line, so "status = 2" yields the
					// tokens "status" and "2".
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
							// doClick(0) fires the button's action listeners with no press delay,
							// so each call advances the listener once.
							bt.doClick(0);
						}
					}
				}
			} catch (Exception exception) {
				error(exception);
			}
		}
		// Puts the button back in the centre in place of panel_c, as the constructor does after
		// init.
		this.remove(panel_c);
		this.add(bt, BorderLayout.CENTER);
	}

	/**
	 * Constructor
	 */
	public _control_selector_in_m() {
		isVisual = true;// 表示状態にする
		ToolTipText = ResourceBundle.getBundle("JMCAD_Internationalize").getString("The_switch_of_contacts.")// スイッチの接点
				+ " OFF - OUT=IN0 / ON - OUT=IN1";// OUT=IN0        OUT=IN1

		in = new double[3];// IN
		in[0] = Double.NaN;
		in[1] = Double.NaN;
		in[2] = Double.NaN;
		in_text = new String[3];
		in_text[0] = "IN0";// 0接点入力
		in_text[1] = "IN1";// 1接点入力
		in_text[2] = "IN2";// 2接点入力

		out = new double[1];// OUT
		out[0] = Double.NaN;
		out_text = new String[1];
		out_text[0] = "OUT";// 0：オフ、1：オン
		out_obj = new Object[1];
		out_obj_index = new int[1];

		w = 76;// 長さ
		h = 36;// 高さ

		actionListener = new InActionListener();// スイッチ機能
		bt.addActionListener(actionListener);
		bt.setIcon(new ImageIcon(getClass().getResource(
				"_control_selector_in_m_a.gif")));// ボタンのイメージ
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
		// The status picks the input: with status 1 and in[1] = 5.0, OUT becomes 5.0 and in[1] is
		// reset to NaN, so the next calc outputs NaN unless in[1] is set again first; the other
		// inputs are left as they are.
		out[0] = in[actionListener.getStatus()];
		in[actionListener.getStatus()] = Double.NaN;
	}

	@Override
	public void paint_info(Graphics g) {
	}
}
