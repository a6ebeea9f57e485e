import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The document: a white panel with no layout manager whose children are the blocks and nothing
 * else. It inserts, saves and opens blocks, starts and stops the simulation on them and draws the
 * links that join made.
 */
public class JMCADDocument extends JPanel
{

public long time_debug=500;
/**
 * Set by the Debug item of the Simulation menu.
 */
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
 * the next cell of a grid over what is seen.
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
 * Start of the simulation: calc_pre on every block.
 */
public void calc_pre()
{
    Component object[] = getComponents();
    for (int j=0;j<object.length;j++) ((JMCADObject) object[j]).calc_pre();
}

/**
 * End of the simulation: calc_post on every block.
 */
public void calc_post()
{
    Component object[] = getComponents();
    for (int j=0;j<object.length;j++) ((JMCADObject) object[j]).calc_post();
}

/**
 * Writes every block into the file, emptied first so that no tail of an older file stays.
 */
public void save(File file) throws IOException
{
    RandomAccessFile f=new RandomAccessFile(file,"rw");
    try
    {
        f.setLength(0);
        Component object[] = getComponents();
        for (int j=0;j<object.length;j++) ((JMCADObject) object[j]).write(f);
    }
    finally
    {
        f.close();
    }
}

/**
 * Clears the document and reads the file, one byte a char as write wrote it. Each part from a
 * header line "[Id = class]" on goes to the parse of a new block of that class. Then each link
 * that parse left as the string "ID NAME" becomes the block of that Id and the index of its input
 * of that name, or null where there is none.
 */
public void open(File file) throws Exception
{
    removeAll();
    String part[]=new String(Files.readAllBytes(file.toPath()),StandardCharsets.ISO_8859_1).split("(?m)^(?=\\[)");
    for (int p=0;p<part.length;p++)
    if (part[p].startsWith("["))
    {
        StringTokenizer st=new StringTokenizer(part[p]," =[]\t\r\n");
        String Id=st.nextToken();
        JMCADObject object=(JMCADObject) Class.forName(st.nextToken()).getDeclaredConstructor().newInstance();
        object.Id=Id;
        object.parse(part[p]);
        add(object);
    }
    Component object[] = getComponents();
    for (int j=0;j<object.length;j++)
    {
    JMCADObject o=(JMCADObject) object[j];
    for (int i=0;i<o.out_obj.length;i++)
    if (o.out_obj[i] instanceof String)
    {
        StringTokenizer st=new StringTokenizer((String) o.out_obj[i]);
        JMCADObject target=find(st.nextToken());
        String name=st.nextToken();
        o.out_obj[i]=null;
        if (target!=null)
        for (int k=0;k<target.in_text.length;k++)
        if (name.equalsIgnoreCase(target.in_text[k])) {o.out_obj[i]=target;o.out_obj_index[i]=k;}
    }
    }
    revalidate();
    repaint();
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
