/*
 * Builds the main window: a JMCADDocument in a scroll pane, plus menus whose labels come from the
 * JMCAD_Internationalize bundle, with the frame as the listener for every item. actionPerformed
 * dispatches on the command string to the chooser dialogs, the simulation calls, the Debug flag or
 * the About box; any other command is handed to the document as a block class. main sets the flags
 * and opens a file from the arguments before it shows the window.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Main window: one document in a scroll pane, and the menus. Each menu item's action command is
 * its bundle key; an Insert item's key is the class name of its block.
 */
public class JMCAD extends JFrame implements ActionListener
{

public static final String VERSION="1.0";
/**
 * Set by -single before any block is made: blocks then get no editing listeners.
 */
public static boolean isSingle=false;

public JMCADDocument document=new JMCADDocument();
private JFileChooser chooser=new JFileChooser();

public JMCAD()
{
    super(ResourceBundle.getBundle("JMCAD_Internationalize").getString("Title"));
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    getContentPane().add(new JScrollPane(document));

    JMenuBar bar=new JMenuBar();
    JMenu file=menu(bar,"File");
    item(file,"Open");
    item(file,"Save");
    JMenu insert=menu(bar,"Insert");
    item(insert,"_control_selector_in_m");
    item(insert,"_control_selector_out_m");
    item(insert,"_dev_RS232");
    JMenu simulation=menu(bar,"Simulation");
    item(simulation,"Start");
    item(simulation,"Stop");
    // A check box item lets actionPerformed read the Debug state from the event source.
    item(simulation,new JCheckBoxMenuItem(),"Debug");
    item(menu(bar,"Help"),"About");
    setJMenuBar(bar);
    setSize(800,600);
}

private JMenu menu(JMenuBar bar,String key)
{
    JMenu menu=new JMenu(ResourceBundle.getBundle("JMCAD_Internationalize").getString(key));
    bar.add(menu);
    return menu;
}

/**
 * The action command stays the untranslated key, so dispatch works in any language.
 */
private void item(JMenu menu,JMenuItem item,String key)
{
    item.setText(ResourceBundle.getBundle("JMCAD_Internationalize").getString(key));
    item.setActionCommand(key);
    item.addActionListener(this);
    menu.add(item);
}

private void item(JMenu menu,String key)
{
    item(menu,new JMenuItem(),key);
}

public void actionPerformed(ActionEvent evt)
{
    String command=evt.getActionCommand();
    try
    {
        // One chooser serves Open and Save, and nothing happens when a dialog is cancelled.
        if (command.equals("Open"))
        {
            if (chooser.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) document.open(chooser.getSelectedFile());
        }
        else if (command.equals("Save"))
        {
            if (chooser.showSaveDialog(this)==JFileChooser.APPROVE_OPTION) document.save(chooser.getSelectedFile());
        }
        else if (command.equals("Start")) document.calc_pre();
        else if (command.equals("Stop")) document.calc_post();
        else if (command.equals("Debug")) document.isDebug=((JCheckBoxMenuItem) evt.getSource()).isSelected();
        else if (command.equals("About"))
        JOptionPane.showMessageDialog(this,new JMCADAbout(),ResourceBundle.getBundle("JMCAD_Internationalize").getString("About"),JOptionPane.PLAIN_MESSAGE);
        else document.insert(command);
    }
    catch (Exception e)
    {
        // Failures from reflection in insert, or IO in open and save, end here and do not leave
        // the handler.
        error(e);
    }
}

protected void error(Exception e)
{
    JOptionPane.showMessageDialog(this,ResourceBundle.getBundle("JMCAD_Internationalize").getString("Error")+": "+e,ResourceBundle.getBundle("JMCAD_Internationalize").getString("Error")+"!",JOptionPane.ERROR_MESSAGE);
    e.printStackTrace();
}

public static void main(String[] args)
{
    new JMCADSystemProperties();
    String file=null;
    // -single may stand anywhere, and a later file name replaces an earlier one: "a.jmc -single
    // b.jmc" opens b.jmc in single mode.
    for (int i=0;i<args.length;i++) if (args[i].equals("-single")) isSingle=true; else file=args[i];
    // isSingle must already be set here, because blocks read it when they are made.
    JMCAD frame=new JMCAD();
    // If the open fails, the error is shown and the window still opens with an empty document.
    if (file!=null) try{frame.document.open(new File(file));}catch (Exception e){frame.error(e);}
    frame.setVisible(true);
    // The version check begins only once the window is visible.
    new JMCADNewVersionInfo(VERSION).start();
}

}
