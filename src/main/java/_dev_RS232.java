/*
 * Connects a simulation to a serial port. calc_pre opens the port named by PortName with the saved
 * baud rate, data bits, stop bits and parity, keeps its input and output streams, and registers
 * this object for data-available events; calc then writes the TxD input as one byte per step, and
 * calc_post closes the streams and the port. serialEvent, called by the serial library, reads a
 * line from the port, prints it and leaves the last byte read in out[0]. edit_pre builds a dialog
 * of combo boxes from the current settings, edit_post stores the choices back, and write and parse
 * save and load the same settings.
 */
import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class _dev_RS232 extends JMCADObject implements SerialPortEventListener {

	private final Image img;// 部品イメージ
	/**
	 * Filled with the system's serial port names on the first edit_pre only.
	 */
	private JComboBox cb_port = new JComboBox();// ポート番号リスト
	private JComboBox cb_br = new JComboBox(new String[] {// ボータレート リスト
			"110", "150", "300", "600", "1200", "2400", "4800", "9600",
			"19200", "38400", "57600", "115200" });
	private JComboBox cb_db = new JComboBox(new String[] { "5", "6", "7", "8" });// データビット
																					// リスト
	private JComboBox cb_sb = new JComboBox(new String[] { "1", "1.5", "2" });// ストップビット
																					// リスト
	private JComboBox cb_p = new JComboBox(new String[] { "NONE", "ODD", "EVEN",
			"MARK", "SPACE" });// パリティ リスト
	/**
	 * Empty until parse or edit_post sets it; calc_pre looks up the port by this name.
	 */
	private String PortName = "";// ポート名
	private int BaudRate = 9600;// ボータレート
	private int DataBits = SerialPort.DATABITS_8;// データビット
	/**
	 * Holds the SerialPort stop-bit constant: edit_post stores the "1.5" choice as STOPBITS_1_5
	 * and parses "1" or "2" straight to an integer.
	 */
	private int StopBits = SerialPort.STOPBITS_1;// ストップビット
	private String Parity = "NONE";// パリティ

	/**
	 * Set once the port list is built, so later dialogs reuse the first scan.
	 */
	private boolean PortChecked = false;// ポートを調べたか？
	/**
	 * SPort, ins and outs are set by calc_pre and used by calc, serialEvent and calc_post; nothing
	 * here resets them, so they keep their last values between simulations.
	 */
	private SerialPort SPort = null;// ポート
	private InputStream ins;// 受信ストリーム
	private OutputStream outs;// 送信ストリーム

	/**
	 * for save
	 */
	@Override
	public void write(RandomAccessFile randomAccessFile) throws IOException {
		super.write(randomAccessFile);
		// Each setting goes out as a "key = value" line that parse matches case-insensitively;
		// StopBits is written as its stored constant, not as the label shown in the dialog.
		randomAccessFile.writeBytes("PortName = " + PortName + "\n");
		randomAccessFile.writeBytes("BaudRate = " + BaudRate + "\n");
		randomAccessFile.writeBytes("DataBits = " + DataBits + "\n");
		randomAccessFile.writeBytes("StopBits = " + StopBits + "\n");
		randomAccessFile.writeBytes("Parity = " + Parity + "\n");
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
					StringTokenizer st = new StringTokenizer(line, " =,\t");
					String token = st.nextToken();
					// A missing value for any key is caught and reported, and the field keeps its
					// previous value.
					if (token.equalsIgnoreCase("PORTNAME")) {
						try {
							PortName = st.nextToken();
						} catch (Exception exception) {
							error(exception);
						}
					} else if (token.equalsIgnoreCase("BAUDRATE")) {
						try {
							BaudRate = Integer.parseInt(st.nextToken());
						} catch (Exception exception) {
							error(exception);
						}
					} else if (token.equalsIgnoreCase("DATABITS")) {
						try {
							DataBits = Integer.parseInt(st.nextToken());
						} catch (Exception exception) {
							error(exception);
						}
					} else if (token.equalsIgnoreCase("STOPBITS")) {
						try {
							StopBits = Integer.parseInt(st.nextToken());
						} catch (Exception exception) {
							error(exception);
						}
					} else if (token.equalsIgnoreCase("PARITY")) {
						try {
							Parity = st.nextToken();
						} catch (Exception exception) {
							error(exception);
						}
					}
				}
			} catch (Exception exception) {
				error(exception);
			}
		}
		try {
			// init runs after the settings are read, and the yellow and green halves of panel_c
			// are then rebuilt as in the constructor.
			init();
		} catch (Exception exception) {
			error(exception);
		}

		JPanel p1 = new JPanel();
		JPanel p2 = new JPanel();
		p1.setBackground(Color.YELLOW);
		p2.setBackground(Color.GREEN);
		panel_c.setLayout(new GridLayout(1, 2));
		panel_c.add(p1);
		panel_c.add(p2);
	}

	/**
	 * Constructor
	 */
	public _dev_RS232() {
		ToolTipText = "RS-232";
		img = new ImageIcon(getClass().getResource("_dev_RS232.gif")).getImage();// 写真
		in = new double[1];
		for (int i = 0; i < in.length; i++) {
			in[i] = Double.NaN;// 未接続
		}
		in_text = new String[1];
		in_text[0] = "TxD";// 送信データ
		out = new double[1];
		for (int i = 0; i < out.length; i++) {
			out[i] = Double.NaN;// 未接続
		}
		out_text = new String[3];
		out_obj = new Object[1];
		out_obj_index = new int[1];

		w = 76;
		h = 66;

		try {
			init();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		JPanel p1 = new JPanel();
		JPanel p2 = new JPanel();
		p1.setBackground(Color.YELLOW);
		p2.setBackground(Color.GREEN);
		panel_c.setLayout(new GridLayout(1, 2));
		panel_c.add(p1);
		panel_c.add(p2);
	}

	/**
	 * イメージの表示
	 */
	@Override
	public void paint_info(Graphics g) {
		// Draws the picture 15 pixels below the top of the component.
		g.drawImage(img, 0, 15, this);
	}

	/**
	 * 計算開始の工程
	 */
	@Override
	public void calc_pre() {
		try {
			// Opens the port with PortName as the owner name and a 2000 ms wait; if opening or any
			// later step throws, the rest is skipped and the exception goes to error.
			SPort = (SerialPort) (CommPortIdentifier.getPortIdentifier(PortName).open(
					PortName, 2000));// ポートを開く
			// パリティの設定
			if (Parity.equalsIgnoreCase("NONE")) {
				SPort.setSerialPortParams(BaudRate, DataBits, StopBits,
						SerialPort.PARITY_NONE);
			} else if (Parity.equalsIgnoreCase("ODD")) {
				SPort.setSerialPortParams(BaudRate, DataBits, StopBits,
						SerialPort.PARITY_ODD);
			} else if (Parity.equalsIgnoreCase("EVEN")) {
				SPort.setSerialPortParams(BaudRate, DataBits, StopBits,
						SerialPort.PARITY_EVEN);
			} else if (Parity.equalsIgnoreCase("MARK")) {
				SPort.setSerialPortParams(BaudRate, DataBits, StopBits,
						SerialPort.PARITY_MARK);
			} else if (Parity.equalsIgnoreCase("SPACE")) {
				SPort.setSerialPortParams(BaudRate, DataBits, StopBits,
						SerialPort.PARITY_SPACE);
			}

			// A Parity string matching none of the five names skips setSerialPortParams entirely,
			// so the saved baud rate, data bits and stop bits are not applied either.
			ins = SPort.getInputStream();// 入力ストリームを生成
			outs = SPort.getOutputStream();// 出力ストリームを生成

			// Any earlier listener is removed first, because the serial library accepts one
			// listener per port and addEventListener would otherwise throw.
			SPort.removeEventListener();// 既存のリスナーを解除
			// Prints the port's receive framing, threshold and timeout flags and then the framing
			// byte, for inspection.
			System.out.println(SPort.isReceiveFramingEnabled() + " " +
					SPort.isReceiveThresholdEnabled() + " " +
					SPort.isReceiveTimeoutEnabled());
			System.out.println(SPort.getReceiveFramingByte());
			SPort.addEventListener(this);// リスナー登録
			// Without this the port sends no data-available events, so serialEvent would not be
			// called for incoming data.
			SPort.notifyOnDataAvailable(true);
		} catch (Exception exception) {
			error(exception);
		}
	}

	/**
	 * シミュレーション中の計算
	 */
	@Override
	public void calc() {
		try {
			// Infinite inputs are skipped; other values are cast to int and write keeps the low 8
			// bits, so 321.7 becomes 321 and sends byte 65. Exceptions, including a null outs when
			// the port did not open, are ignored.
			if (Double.isInfinite(in[0]) == false) {
				outs.write((int) in[0]);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 計算終了の工程
	 */
	@Override
	public void calc_post() {
		try {
			// The streams are null when the port opened but its parameters were refused.
			// A failure in any close skips the closes after it.
			if (ins != null) {
				ins.close();
			}
			if (outs != null) {
				outs.close();
			}
			// If no port was ever opened, SPort is null here and the exception goes to error.
			SPort.close();
		} catch (Exception exception) {
			error(exception);
		}
	}

	/**
	 * コンポーネントの編集の工程 -- 編集ダイアログの表示
	 */
	@Override
	public void edit_pre() {
		if (PortChecked == false) {
			// Collects the names of serial ports only, skipping other port types such as parallel
			// ones.
			Vector v = new Vector();// ポート列
			Enumeration portList = CommPortIdentifier.getPortIdentifiers();// ポートを取得
			CommPortIdentifier portID;
			while (portList.hasMoreElements()) {
				portID = (CommPortIdentifier) portList.nextElement();
				if (portID.getPortType() == CommPortIdentifier.PORT_SERIAL) {
					v.addElement(portID.getName());// シリアルポートならリストに追加
				}
			}
			String[] s = new String[v.size()];
			for (int i = 0; i < s.length; i++) {
				s[i] = v.elementAt(i) + "";
			}
			cb_port.setModel(new DefaultComboBoxModel(s));// ポートリストにセット

			PortChecked = true;// ポートが調べられた
		}

		// setSelectedItem leaves the selection as it is when the value is not in the list, e.g. an
		// empty PortName keeps the first port shown.
		cb_port.setSelectedItem(PortName);// デフォルトをセット
		cb_br.setSelectedItem(BaudRate + "");// デフォルトをセット
		cb_db.setSelectedItem(DataBits + "");// デフォルトをセット
		// STOPBITS_1_5 is shown as "1.5"; any other stop-bit value is shown as its number,
		// matching the "1" and "2" entries.
		cb_sb.setSelectedItem(StopBits == SerialPort.STOPBITS_1_5 ? "1.5" : StopBits + "");// デフォルトをセット
		cb_p.setSelectedItem(Parity);// デフォルトをセット

		// A new panel is built on each call, with labels in column 0 and combo boxes in column 1
		// for rows 0 to 4; the first pair uses default grid positions and so sits side by side on
		// row 0.
		edit_panel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.WEST;
		edit_panel.add(new JLabel(ResourceBundle.getBundle("JMCAD_Internationalize").getString(
				"Port")// ポート
				+ ": "), constraints);// ポート

		GridBagConstraints constraints1 = new GridBagConstraints();
		constraints1.fill = GridBagConstraints.HORIZONTAL;
		constraints1.anchor = GridBagConstraints.WEST;
		edit_panel.add(cb_port, constraints1);

		GridBagConstraints constraints2 = new GridBagConstraints();
		constraints2.gridx = 0;
		constraints2.gridy = 1;
		constraints2.anchor = GridBagConstraints.WEST;
		edit_panel.add(new JLabel(ResourceBundle.getBundle("JMCAD_Internationalize").getString(
				"Baud_Rate")// ボータレート
				+ ": "), constraints2);// ボータレート：

		GridBagConstraints constraints3 = new GridBagConstraints();
		constraints3.gridx = 1;
		constraints3.gridy = 1;
		constraints3.fill = GridBagConstraints.HORIZONTAL;
		constraints3.anchor = GridBagConstraints.WEST;
		edit_panel.add(cb_br, constraints3);

		GridBagConstraints constraints4 = new GridBagConstraints();
		constraints4.gridx = 0;
		constraints4.gridy = 2;
		constraints4.anchor = GridBagConstraints.WEST;
		edit_panel.add(new JLabel(ResourceBundle.getBundle("JMCAD_Internationalize").getString(
				"Data_Bits")// データビット
				+ ": "), constraints4);// データビット：

		GridBagConstraints constraints5 = new GridBagConstraints();
		constraints5.gridx = 1;
		constraints5.gridy = 2;
		constraints5.fill = GridBagConstraints.HORIZONTAL;
		constraints5.anchor = GridBagConstraints.WEST;
		edit_panel.add(cb_db, constraints5);

		GridBagConstraints constraints6 = new GridBagConstraints();
		constraints6.gridx = 0;
		constraints6.gridy = 3;
		constraints6.anchor = GridBagConstraints.WEST;
		edit_panel.add(new JLabel(ResourceBundle.getBundle("JMCAD_Internationalize").getString(
				"Stop_Bits")// ストップビット
				+ ": "), constraints6);// ストップビット：

		GridBagConstraints constraints7 = new GridBagConstraints();
		constraints7.gridx = 1;
		constraints7.gridy = 3;
		constraints7.fill = GridBagConstraints.HORIZONTAL;
		constraints7.anchor = GridBagConstraints.WEST;
		edit_panel.add(cb_sb, constraints7);

		GridBagConstraints constraints8 = new GridBagConstraints();
		constraints8.gridx = 0;
		constraints8.gridy = 4;
		constraints8.anchor = GridBagConstraints.WEST;
		edit_panel.add(new JLabel(ResourceBundle.getBundle("JMCAD_Internationalize").getString(
				"Parity")// パリティ
				+ ": "), constraints8);// パリティ：

		GridBagConstraints constraints9 = new GridBagConstraints();
		constraints9.gridx = 1;
		constraints9.gridy = 4;
		constraints9.fill = GridBagConstraints.HORIZONTAL;
		constraints9.anchor = GridBagConstraints.WEST;
		edit_panel.add(cb_p, constraints9);
	}

	/**
	 * コンポーネントの編集の工程 -- 編集ダイアログの編集内容の反映
	 */
	@Override
	public void edit_post() {
		try {
			// If nothing is selected, getSelectedItem returns null and PortName becomes the text
			// "null"; a number that fails to parse stops the later assignments and goes to error,
			// while those before it stay stored.
			PortName = cb_port.getSelectedItem() + "";
			BaudRate = Integer.parseInt(cb_br.getSelectedItem() + "");
			DataBits = Integer.parseInt(cb_db.getSelectedItem() + "");
			StopBits = "1.5".equals(cb_sb.getSelectedItem()) ? SerialPort.STOPBITS_1_5
					: Integer.parseInt(cb_sb.getSelectedItem() + "");
			Parity = cb_p.getSelectedItem() + "";
		} catch (Exception exception) {
			error(exception);
		}
	}

	public void serialEvent(SerialPortEvent event) {
		// Reads one byte at a time up to LF (10) or end of stream, and any event type starts a
		// read. The buffer doubles when a line outgrows it.
		byte[] readBuffer = new byte[1024];// 受信バッファ
		try {
			int i = 0;
			int receivedByte;
			// 改行またはストリーム終端まで1バイトずつ読む
			while ((receivedByte = ins.read()) > -1 && receivedByte != 10) {
				if (i == readBuffer.length) {
					// When the buffer is full its size doubles, e.g. the 1025th byte grows it from
					// 1024 to 2048.
					readBuffer = Arrays.copyOf(readBuffer, i * 2);
				}
				readBuffer[i++] = (byte) receivedByte;
				// out[0] is overwritten with each byte, so after reading "AB" and then LF it holds
				// 66.
				out[0] = receivedByte;
			}
			// The bytes before the LF are decoded with the platform's default charset and printed
			// without a newline; the LF itself is never stored.
			System.out.print(new String(readBuffer, 0, i));// 表示
		} catch (IOException e) {
			error(e);
		}
	}
}
