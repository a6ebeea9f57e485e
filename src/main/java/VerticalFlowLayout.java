import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * Lays the components out in one column at their preferred size, vgap (5 px) apart and centred.
 * JMCADObject.init counts 15 px a 10 px port button for this.
 */
public class VerticalFlowLayout extends FlowLayout
{

@Override
public Dimension preferredLayoutSize(Container target)
{
    Insets insets=target.getInsets();
    int w=0;
    int h=getVgap();
    for (Component c : target.getComponents())
    {
        Dimension d=c.getPreferredSize();
        w=Math.max(w,d.width);
        h+=d.height+getVgap();
    }
    return new Dimension(w+2*getHgap()+insets.left+insets.right,h+insets.top+insets.bottom);
}

@Override
public void layoutContainer(Container target)
{
    Insets insets=target.getInsets();
    int y=insets.top+(target.getHeight()-preferredLayoutSize(target).height)/2+getVgap();
    for (Component c : target.getComponents())
    {
        Dimension d=c.getPreferredSize();
        c.setBounds(insets.left+(target.getWidth()-insets.left-insets.right-d.width)/2,y,d.width,d.height);
        y+=d.height+getVgap();
    }
}

}
