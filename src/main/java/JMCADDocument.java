import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The document: a white panel with no layout manager whose children are the blocks and nothing
 * else. It inserts blocks and draws the links that join made.
 */
public class JMCADDocument extends JPanel
{

public long time_debug=500;
public boolean isDebug=false;

public JMCADDocument()
{
    super(null);
    setBackground(Color.WHITE);
    setPreferredSize(new Dimension(2000,2000));
}

public boolean Document_isDebug()
{
    return isDebug;
}

/**
 * Returns the block with this Id, ignoring case, or null.
 */
public JMCADObject find(String Id)
{
    Component object[] = getComponents();
    for (int j=0;j<object.length;j++)
    if (((JMCADObject) object[j]).Id.equalsIgnoreCase(Id)) return (JMCADObject) object[j];
    return null;
}

/**
 * Makes the block of this class with an Id no other block has, B1, B2, ..., and places it in
 * a free cell of a grid over what is seen.
 */
public JMCADObject insert(String name) throws Exception
{
    JMCADObject object=(JMCADObject) Class.forName(name).getDeclaredConstructor().newInstance();
    int i=1;
    while (find("B"+i)!=null) i++;
    object.Id="B"+i;
    Rectangle r=getVisibleRect();
    int n=getComponentCount();
    object.setLocation(r.x+20+n%8*90,r.y+20+n/8%5*90);
    add(object);
    revalidate();
    repaint();
    return object;
}

/**
 * Draws each link as a line from the output port's button to the input port's button.
 */
@Override
protected void paintComponent(Graphics g)
{
    super.paintComponent(g);
    g.setColor(Color.BLACK);
    ((Graphics2D) g).setStroke(new BasicStroke(2f));
    Component object[] = getComponents();
    for (int j=0;j<object.length;j++)
    {
    JMCADObject o=(JMCADObject) object[j];
    for (int i=0;i<o.out_obj.length;i++)
    if (o.out_obj[i] instanceof JMCADObject)
    {
        Point a=center(o.panel_out.getComponent(i));
        Point b=center(((JMCADObject) o.out_obj[i]).panel_in.getComponent(o.out_obj_index[i]));
        g.drawLine(a.x,a.y,b.x,b.y);
    }
    }
}

private Point center(Component but)
{
    return SwingUtilities.convertPoint(but,but.getWidth()/2,but.getHeight()/2,this);
}

}
