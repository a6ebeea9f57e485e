/*
 * Cycles the clicked button through three icons loaded from resources beside this class: each
 * click advances status 0→1→2→0 and shows the matching image, and getStatus reports the current
 * step.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class InActionListener implements ActionListener
{      

   public ImageIcon img_a=new ImageIcon(getClass().getResource("_control_selector_in_m_a.gif"));
   public ImageIcon img_b=new ImageIcon(getClass().getResource("_control_selector_in_m_b.gif"));
   public ImageIcon img_c=new ImageIcon(getClass().getResource("_control_selector_in_m_c.gif"));
   private int status=0;
   public JButton but;
    public void actionPerformed(ActionEvent e)
   
    {   
        status++;
        // Wrapping at 3 keeps status in 0..2, so one of the three cases below always matches; a
        // third click takes 2 to 3, which resets to 0 and shows img_a.
        if (status>=3) status=0;
        JButton button=(JButton) e.getSource();
        switch (status)
        {
            case 0: button.setIcon(img_a); break;
            case 1: button.setIcon(img_b); break;
            case 2: button.setIcon(img_c); break;
        }
    }
    
    
    
    
    public int getStatus()
    {
        return status;
    }
    
   
}
