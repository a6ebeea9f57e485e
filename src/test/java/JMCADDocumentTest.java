/*
 * Drives a real JMCADDocument the way the program does: blocks are inserted by class name and
 * linked by clicking their port buttons. The tests check Ids, links made in either click order,
 * single mode, a save and open round trip, switching in the selectors, and debug marking.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Blocks as the program joins them: inserted into a JMCADDocument and linked by clicks on their
 * port buttons.
 */
public class JMCADDocumentTest
{

/**
 * doClick(0) fires the button's action at once. Port i is the i-th button of the panel.
 */
static void click(JPanel ports,int i)
{
    ((JButton) ports.getComponent(i)).doClick(0);
}

@Rule
public TemporaryFolder folder=new TemporaryFolder();

@After
public void leaveSingle()
{
    // isSingle is static and blocks read it when they are made, so a test that sets it would
    // otherwise leak into later tests.
    JMCAD.isSingle=false;
}

@Test
public void insertGivesEachBlockItsOwnIdAndHelpPage() throws Exception
{
    JMCADDocument document=new JMCADDocument();
    String names[]={"_control_selector_in_m","_control_selector_out_m","_dev_RS232"};
    for (int i=0;i<names.length;i++)
    {
        assertEquals(names[i],document.insert(names[i]).getClass().getName());
        assertNotNull(JMCAD.class.getResource("help/"+names[i]+".html"));
    }
    // Removing B1 frees its Id, and insert counts up from B1, so the new block gets B1 again.
    document.remove(0);
    JMCADObject added=document.insert("_dev_RS232");
    for (int j=0;j<document.getComponentCount()-1;j++)
        assertFalse(added.Id.equalsIgnoreCase(((JMCADObject) document.getComponent(j)).Id));
    // find ignores case, so "b1" finds B1.
    assertSame(added,document.find(added.Id.toLowerCase()));
}

@Test
public void clickingPortsLinksInEitherOrder() throws Exception
{
    JMCADDocument document=new JMCADDocument();
    JMCADObject from=document.insert("_control_selector_out_m");
    JMCADObject to=document.insert("_control_selector_in_m");
    click(from.panel_out,2);
    click(to.panel_in,1);
    assertSame(to,from.out_obj[2]);
    assertEquals(1,from.out_obj_index[2]);
    // Here the input is clicked before the output, and the link still lands on the sending block.
    click(to.panel_in,0);
    click(from.panel_out,0);
    assertSame(to,from.out_obj[0]);
    assertEquals(0,from.out_obj_index[0]);
    // Output 1 was never clicked, so it stays unlinked.
    assertNull(from.out_obj[1]);
}

@Test
public void singleModeLinksNothing() throws Exception
{
    JMCAD.isSingle=true;
    JMCADDocument document=new JMCADDocument();
    JMCADObject from=document.insert("_control_selector_out_m");
    JMCADObject to=document.insert("_control_selector_in_m");
    // Single-mode blocks have no listeners, so the clicks make no link.
    click(from.panel_out,0);
    click(to.panel_in,0);
    assertNull(from.out_obj[0]);
}

@Test
public void savedDiagramOpensWithItsLinksAndSettings() throws Exception
{
    JMCADDocument document=new JMCADDocument();
    JMCADObject from=document.insert("_control_selector_out_m");
    JMCADObject to=document.insert("_control_selector_in_m");
    _dev_RS232 rs232=(_dev_RS232) document.insert("_dev_RS232");
    from.setLocation(200,150);
    click(from.panel_out,1);
    click(to.panel_in,2);
    // The switches moved to OUT1 and IN2.
    ((_control_selector_out_m) from).bt.doClick(0);
    ((_control_selector_in_m) to).bt.doClick(0);
    ((_control_selector_in_m) to).bt.doClick(0);
    // As the edit dialog's Ok: baud rate, stop bits and parity chosen in its boxes, then edit_post.
    rs232.edit_pre();
    ((JComboBox) rs232.edit_panel.getComponent(3)).setSelectedItem("19200");
    ((JComboBox) rs232.edit_panel.getComponent(7)).setSelectedItem("1.5");
    ((JComboBox) rs232.edit_panel.getComponent(9)).setSelectedItem("EVEN");
    rs232.edit_post();
    File first=folder.newFile();
    File second=folder.newFile();
    // The second file starts out longer than anything saved, so the final comparison passes only
    // if saving truncates it.
    Files.writeString(second.toPath(),"a longer, older file that saving must not leave behind ".repeat(100));
    document.save(first);

    JMCADDocument opened=new JMCADDocument();
    opened.open(first);
    opened.save(second);
    String text=Files.readString(first.toPath());
    // The 1.5 stop bits chosen are written as StopBits = 3, and the reopened dialog shows 1.5
    // again.
    assertTrue(text.contains("BaudRate = 19200\nDataBits = 8\nStopBits = 3\nParity = EVEN\n"));
    // One click on the out switch gives status 1; two clicks on the in switch give status 2.
    assertTrue(text.contains("status = 1\n")&&text.contains("status = 2\n"));
    // parse upper-cases what it reads.
    assertEquals(text.toUpperCase(),Files.readString(second.toPath()).toUpperCase());
    JMCADObject openedFrom=opened.find(from.Id);
    assertEquals(from.getLocation(),openedFrom.getLocation());
    // The text link from OUT1 to IN2 comes back as the target block with input index 2.
    assertSame(opened.find(to.Id),openedFrom.out_obj[1]);
    assertEquals(2,openedFrom.out_obj_index[1]);
    assertNull(openedFrom.out_obj[0]);
    JMCADObject openedRs232=opened.find(rs232.Id);
    openedRs232.edit_pre();
    assertEquals("1.5",((JComboBox) openedRs232.edit_panel.getComponent(7)).getSelectedItem());
}

@Test
public void selectorsSwitchWhereTheValueGoes() throws Exception
{
    JMCADDocument document=new JMCADDocument();
    _control_selector_out_m from=(_control_selector_out_m) document.insert("_control_selector_out_m");
    _control_selector_in_m to=(_control_selector_in_m) document.insert("_control_selector_in_m");
    for (int i=0;i<3;i++)
    {
        click(from.panel_out,i);
        click(to.panel_in,i);
    }
    to.bt.doClick(0);
    to.bt.doClick(0);
    double value[]={3,5,7};
    // The switch of from picks OUT0, then OUT1 after a click, then OUT2 after another.
    for (int i=0;i<3;i++)
    {
        // Each value goes to the OUT picked by the switch and travels by link to the IN of the
        // same number.
        from.set(value[i],0);
        assertEquals(value[i],from.out[i],0);
        from.bt.doClick(0);
    }
    // 3 and 5 wait at IN0 and IN1. 7 filled IN2, so to ran: its switch, clicked twice, picks IN2
    // for OUT and empties it.
    assertEquals(3,to.in[0],0);
    assertEquals(5,to.in[1],0);
    // Once IN2 fills, the block runs and empties the input it used.
    assertTrue(Double.isNaN(to.in[2]));
    assertEquals(7,to.out[0],0);
}

@Test
public void debugModeMarksTheBlockThatPuts() throws Exception
{
    JMCADDocument document=new JMCADDocument();
    document.isDebug=true;
    document.time_debug=1;
    JMCADObject block=document.insert("_control_selector_in_m");
    block.set(1,0);
    block.set(2,1);
    // Two of the three inputs are filled, so the block has not run yet.
    assertFalse(block.isSelected);
    block.set(3,2);
    assertTrue(block.isSelected);
}

}
