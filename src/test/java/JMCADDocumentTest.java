import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Test;

/**
 * Blocks as the program joins them: inserted into a JMCADDocument and linked by clicks on their
 * port buttons.
 */
public class JMCADDocumentTest
{

static void click(JPanel ports,int i)
{
    ((JButton) ports.getComponent(i)).doClick(0);
}

@After
public void leaveSingle()
{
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
    document.remove(0);
    JMCADObject added=document.insert("_dev_RS232");
    for (int j=0;j<document.getComponentCount()-1;j++)
        assertFalse(added.Id.equalsIgnoreCase(((JMCADObject) document.getComponent(j)).Id));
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
    click(to.panel_in,0);
    click(from.panel_out,0);
    assertSame(to,from.out_obj[0]);
    assertEquals(0,from.out_obj_index[0]);
    assertNull(from.out_obj[1]);
}

@Test
public void singleModeLinksNothing() throws Exception
{
    JMCAD.isSingle=true;
    JMCADDocument document=new JMCADDocument();
    JMCADObject from=document.insert("_control_selector_out_m");
    JMCADObject to=document.insert("_control_selector_in_m");
    click(from.panel_out,0);
    click(to.panel_in,0);
    assertNull(from.out_obj[0]);
}

}
