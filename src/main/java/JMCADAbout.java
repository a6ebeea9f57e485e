/*
 * Builds an about panel with a Java logo on the left and, in the center, a one-column stack of
 * text lines, two of which are blue, hand-cursor labels that open the system mail client or web
 * browser when clicked. The constructor sets the cursors only after initComponents, since the
 * labels exist only from then on.
 */
import java.awt.Cursor;
import java.awt.Desktop;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class JMCADAbout  extends  JPanel
{

/**
 * The field initializer runs before the constructor body, so the icon is ready when initComponents
 * assigns it.
 */
ImageIcon img_java=new ImageIcon(JMCADAbout.class.getResource("java.gif"));
    public JMCADAbout()
    {
        initComponents();
        lb_mail.setCursor(new Cursor(Cursor.HAND_CURSOR));
        lb_www.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * The outer BorderLayout gets the logo at WEST and jPanel1 at CENTER; jPanel1 holds the text
     * column at PAGE_START, so the lines keep their preferred height at the top instead of
     * stretching down.
     */
    private void initComponents()
    {//GEN-BEGIN:initComponents
        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        lb_mail = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        lb_www = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        jLabel1.setIcon(img_java);
        add(jLabel1, java.awt.BorderLayout.WEST);

        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanel1.setLayout(new java.awt.BorderLayout());

        // Zero rows and one column make the grid add one equal-height row per component added
        // below.
        jPanel2.setLayout(new java.awt.GridLayout(0, 1));

        jLabel2.setText("Copyright \u00a9 2009 by Jane Doe");
        jPanel2.add(jLabel2);

        jLabel6.setText("All Rights Reserved.");
        jPanel2.add(jLabel6);

        // With no text this label only takes one grid row, leaving a blank line; the other
        // textless labels do the same.
        jPanel2.add(jLabel8);

        jLabel7.setText("Contact:");
        jPanel2.add(jLabel7);

        lb_mail.setForeground(java.awt.Color.blue);
        lb_mail.setText("E-Mail: jane.doe@mail.example ");
        // The label has no action of its own, so clicks are routed to lb_mailMouseClicked.
        lb_mail.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                lb_mailMouseClicked(evt);
            }
        });

        jPanel2.add(lb_mail);

        jPanel2.add(jLabel10);

        jLabel5.setText("For more information, please visit");
        jPanel2.add(jLabel5);

        lb_www.setForeground(java.awt.Color.blue);
        lb_www.setText("http:// project.example/");
        lb_www.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                lb_wwwMouseClicked(evt);
            }
        });

        jPanel2.add(lb_www);

        jPanel2.add(jLabel3);

        jPanel1.add(jPanel2, java.awt.BorderLayout.PAGE_START);

        add(jPanel1, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * Opens the project page in the default browser through java.awt.Desktop; any exception, such
     * as a platform without Desktop support, is caught and the click has no effect.
     */
    private void lb_wwwMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_lb_wwwMouseClicked
    {//GEN-HEADEREND:event_lb_wwwMouseClicked
        try
        {
            Desktop d=Desktop.getDesktop();
            d.browse(new java.net.URI("http://project.example/"));
        }
        catch(Exception e)
        {
            
        }
    }//GEN-LAST:event_lb_wwwMouseClicked

    /**
     * Opens a new message to the shown address in the default mail client, with failures swallowed
     * the same way.
     */
    private void lb_mailMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_lb_mailMouseClicked
    {//GEN-HEADEREND:event_lb_mailMouseClicked
        try
        {
            Desktop d=Desktop.getDesktop();
            d.mail(new java.net.URI("mailto:jane.doe@mail.example"));
        }
        catch(Exception e)
        {
            
        }
    }//GEN-LAST:event_lb_mailMouseClicked

//GEN-BEGIN:variables
// Variables declaration - do not modify
private javax.swing.JLabel jLabel1;
private javax.swing.JLabel jLabel10;
private javax.swing.JLabel jLabel2;
private javax.swing.JLabel jLabel3;
private javax.swing.JLabel jLabel5;
private javax.swing.JLabel jLabel6;
private javax.swing.JLabel jLabel7;
private javax.swing.JLabel jLabel8;
private javax.swing.JPanel jPanel1;
private javax.swing.JPanel jPanel2;
private javax.swing.JLabel lb_mail;
private javax.swing.JLabel lb_www;
// End of variables declaration//GEN-END:variables
    
}
