/*
 * Implements a block of a block diagram as a Swing panel: input port buttons on the left, output
 * port buttons on the right and a center area painted by paint_info. Unless JMCAD.isSingle is set,
 * the mouse drags the block, toggles its selection and opens an edit dialog on double-click, and
 * clicking an input and an output port marks them red so join links that output to that input.
 * Values flow through set and put: once no input is NaN the block runs calc and pushes each output
 * into the linked block's input. write and parse save and restore the block as text lines.
 */
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class JMCADObject extends JPanel
{

/**
 * write puts it in the section header and in linked out lines, and parse splits lines on spaces
 * and upper-cases the stored target Id.
 */
public  String Id; //alpha-numeric without space
/**
 * Used as the block's tooltip and as the title of the edit dialog and the help window.
 */
public String ToolTipText;  

public JPanel edit_panel;

/**
 * Point where the mouse was pressed, in block coordinates; mouseDragged moves the block by the
 * pointer's offset from it.
 */
private int x;
private int y;

/**
 * Filled from the block's location when write first saves a visual block without a size, and read
 * back by parse.
 */
public  int position_visual_x=0;
public  int position_visual_y=0;


/**
 * Toggled by a click and shown by paint as a red frame; debug runs in put also set it.
 */
public boolean isSelected;
public boolean  isGenerator=false;
/**
 * True from the first drag event until the next release, so that release keeps the selection and
 * paint hides the frame while moving.
 */
private boolean isDragged;


public boolean  isVisual=false;
/**
 * read_pre starts the block at 62 by 42, and init only ever raises h to fit the ports, never
 * lowers it.
 */
public int w;
public int h;
public int size_visual_w;
public int size_visual_h;       

       
/**
 * A NaN input means no value has arrived yet; set only fires put once none is NaN. Both value
 * arrays start empty, so the block has no ports until they are replaced and init runs again.
 */
public double   in[]=new double[0];
public double   out[]=new double[0];
/**
 * Parallel to out: entry i is the block fed by output i, or null if unlinked, and out_obj_index[i]
 * is the input index on that block. After parse an entry can hold a String of target Id and input
 * label, and write casts entries to JMCADObject, so it must be a block by then.
 */
public Object   out_obj[]=new Object[0];
public int   out_obj_index[]=new int[0];

/**
 * Port labels used as button tooltips and in the saved file; init reads in_text[i] and out_text[i]
 * for each port, so they must be at least as long as in and out.
 */
public String   in_text[]=new String[0];
public String   out_text[]=new String[0];

public JPanel panel_in;
public JPanel panel_out;   
public JPanel panel_c;
    

/**
 * Writes one INI-style section: a header with Id and class name, position, visual flag and, for
 * visual blocks, visual position and size, then one line per input and per output. A linked output
 * also names the target's Id and input label, e.g. out[0]{Y} = B2 X.
 */
public void write(RandomAccessFile f) throws IOException
{     
     // A visual block with no stored size takes that of the laid-out center panel; if that is
     // still 0 by 0, the width is the block minus both port columns and the height the whole
     // block.
     if (isVisual&&size_visual_w==0&&size_visual_h==0)
     {
       size_visual_w=panel_c.getWidth();
       size_visual_h=panel_c.getHeight();       
       if ((size_visual_w==0)&&(size_visual_h==0))
       {
         size_visual_w=getWidth()-panel_in.getWidth()-panel_out.getWidth();
         size_visual_h=getHeight();
       }
       
       position_visual_x=getLocation().x;
       position_visual_y=getLocation().y;   
       
     }     
    f.writeBytes("["+Id+" = "+this.getClass().getName()+"]\n"); 
    f.writeBytes("position = "+getLocation().x+","+getLocation().y+"\n");
    f.writeBytes("visual = " + this.isVisual+"\n");
    if (isVisual )  f.writeBytes("position_visual = "+position_visual_x+","+position_visual_y+"\n");
    if (isVisual )  f.writeBytes("size_visual = "+size_visual_w+","+size_visual_h+"\n");
    for (int i=0;i<in_text.length;i++) 
        f.writeBytes("in["+i+"]{"+in_text[i]+"}\n");      
    for (int i=0;i<out_obj.length;i++) 
        if (out_obj[i]!=null) f.writeBytes("out["+i+"]{"+out_text[i]+"} = "+((JMCADObject) out_obj[i]).Id+" "+((JMCADObject) out_obj[i]).in_text[out_obj_index[i]]+"\n");   
        else                  f.writeBytes("out["+i+"]{"+out_text[i]+"}\n");
    
}  

/**
 * Each line is trimmed and upper-cased, so labels read back come out upper case; blank lines and
 * the section header are skipped, and the first token picks the field. A bad line is reported
 * through error while the rest still load, and init runs at the end to rebuild the port buttons.
 */
public void parse(String s)
{
    StringTokenizer  st1= new StringTokenizer(s,"\n",false);
    while(st1.hasMoreTokens())
    {
        try{
        s=st1.nextToken().trim().toUpperCase();
        if (s.length()!=0&&!s.startsWith("["))
        {   
        // These delimiters strip =, commas, brackets and braces, so OUT[1]{Y} = B2 X yields OUT,
        // 1, Y, B2, X.
        StringTokenizer  st2= new StringTokenizer(s," =,\t[]{}",false);
         
        s=st2.nextToken();
        if (s.equalsIgnoreCase("POSITION")) 
        {
            setLocation(Integer.parseInt(st2.nextToken()),Integer.parseInt(st2.nextToken()));   
        }
        else if (s.equalsIgnoreCase("POSITION_VISUAL")) 
        {
            position_visual_x=Integer.parseInt(st2.nextToken());  
            position_visual_y=Integer.parseInt(st2.nextToken());
        }
        else if (s.equalsIgnoreCase("SIZE_VISUAL")) 
        {
            size_visual_w=Integer.parseInt(st2.nextToken());  
            size_visual_h=Integer.parseInt(st2.nextToken());
        }
        else if (s.equalsIgnoreCase("VISUAL")) 
        {
            isVisual=Boolean.parseBoolean(st2.nextToken());  
        }    
        else if (s.equalsIgnoreCase("IN"))
        {   
            try
            {   
                in_text[Integer.parseInt(st2.nextToken())]=st2.nextToken();
            }
            catch (Exception e){error(e);}     
        }
        else if (s.equalsIgnoreCase("OUT"))
        {   
            try
            {   
                int i=Integer.parseInt(st2.nextToken());
                out_text[i]=st2.nextToken();
                // Two tokens left after the label mean the output was linked; they are kept as the
                // single String "B2 X" from the example above.
                if (st2.countTokens()==2)
                {
                    //Document else not yet loaded
                  out_obj[i]=st2.nextToken()+" "+st2.nextToken();   
                }
            }
            catch (Exception e){error(e);}     
        }
        }
        }catch (Exception e){error(e);}
    }  
    
    try{init();}catch (Exception e){error(e);}   
}

    



/**
 * Sets the defaults and the three sub-panels, and registers the mouse handlers for editing,
 * selecting and dragging only when JMCAD.isSingle is false.
 */
private void read_pre () 
{   
    w=62;  
    h=42;  
    isSelected=false;
    isDragged=false;
    edit_panel=new JPanel(new BorderLayout());
    
    setLayout(new BorderLayout());

    panel_in  = new JPanel();
    panel_out = new JPanel();
    VerticalFlowLayout vfl_in=new VerticalFlowLayout();
    VerticalFlowLayout vfl_out=new VerticalFlowLayout();
    vfl_in.setAlignment(FlowLayout.CENTER);
    vfl_out.setAlignment(FlowLayout.CENTER);
    panel_out.setLayout(vfl_out);
    panel_in.setLayout(vfl_in); 
        
    // The center panel paints its children first and paint_info on top, so overriding paint_info
    // changes the block's face.
    panel_c  =new JPanel()
    {   
        @Override
        public void paint(Graphics g)
        {
            super.paint(g);
            paint_info(g);
        }
    };
    
   
    
            
    panel_c.setBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148,145,140)));
       
    panel_in .setBackground(Color.WHITE);
    panel_out.setBackground(Color.WHITE);

    add(panel_in,BorderLayout.WEST);
    add(panel_out,BorderLayout.EAST);
    add(panel_c,BorderLayout.CENTER);
    
    if (!JMCAD.isSingle)
    addMouseListener(new java.awt.event.MouseAdapter() 
    {
            
        @Override
        public void mouseClicked(java.awt.event.MouseEvent evt) 
        {   
            if (evt.getClickCount()==2) edit();    
        }
        @Override
        public void mousePressed(java.awt.event.MouseEvent evt) 
        {  
            x=evt.getX();
            y=evt.getY();
            repaint();
        }
        @Override
        public void mouseReleased(java.awt.event.MouseEvent evt) 
        {  
            // Every release flips the selection, and after a drag it is flipped back, so dragging
            // never changes whether the block is selected.
            isSelected=!isSelected;
            if (isDragged)
            {
                isSelected=!isSelected;
                isDragged=false;
            }
            repaint();
            try{getParent().repaint();}catch(Exception e){}
            validate();
        }
        @Override
        public void mouseEntered(java.awt.event.MouseEvent evt) 
        {
            // The yellow frame is drawn straight onto the screen and is not part of paint, so the
            // next repaint, at the latest from mouseExited, erases it.
            Graphics2D g=(Graphics2D) getGraphics();
            g.setColor(Color.YELLOW); 
            g.setStroke(new BasicStroke(7f));
            g.drawRect(0,0,getWidth(),getHeight()); 
        }
        @Override
        public void mouseExited(java.awt.event.MouseEvent evt) 
        { 
            repaint();
            getDocument().repaint();
        }

    });  
    if (!JMCAD.isSingle)
    addMouseMotionListener(new java.awt.event.MouseMotionAdapter() 
    {
           public void mouseDragged(java.awt.event.MouseEvent evt)  
           {     
               isDragged=true;
               // Event coordinates are relative to this block, so the block moves until the pointer
               // is back at the point pressed in mousePressed.
               setLocation(getLocation().x+evt.getX()-x,getLocation().y+evt.getY()-y);       

                repaint(); 
                try{getParent().repaint();}catch(Exception e){}
           }
    });
    
}
    
    
    
    /**
     * With the default empty arrays the first init call creates no port buttons.
     */
    public JMCADObject()
    {   
        read_pre();
        try{init();}catch (Exception e){e.printStackTrace();}  
        revalidate();
    } 
    
    @Override
    public void paint(Graphics g)
    {   
        super.paint(g);   
        //draw after children component, but don't effect from children         
        ((Graphics2D) g).setStroke(new BasicStroke(5f));
        // Drawn after super.paint so the frame covers the children; it is hidden while dragging.
        if ((isSelected)&&(!isDragged)) 
        {
            g.setColor(Color.red); 
            g.drawRect(0,0,getWidth(),getHeight());
        }
        
  
    }
 
/**
 * Must run again whenever in, out or their labels change. Height fits 15 pixels per port plus 5:
 * with 3 inputs, 2 outputs and h at 42, h becomes max(42, 50, 35) = 50.
 */
public  void init() throws Exception
{   
    h=Math.max(h,Math.max(in.length*15+5,out.length*15+5));
    setSize(w,h);  
    setToolTipText(ToolTipText);
    // Removing everything before re-adding keeps repeated calls from stacking duplicate buttons.
    removeAll();
    add(panel_in,BorderLayout.WEST);
    add(panel_out,BorderLayout.EAST);
    add(panel_c,BorderLayout.CENTER);
    panel_in.removeAll();
    panel_out.removeAll();
    panel_c.removeAll();
    
    
    for (int i=0;i<in.length;i++)
    {     
        JButton but=new JButton();
        but.setToolTipText(in_text[i]);
        but.setPreferredSize(new Dimension(10,10));
        if (!JMCAD.isSingle)
        but.addActionListener(new java.awt.event.ActionListener() 
        {   
                 
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                // Clearing every input in the parent first leaves at most this one red, which join
                // then pairs with any red output.
                clear_in ();
                ((JButton) evt.getSource()).setBackground(Color.RED);
                join();
                
            }   
        });
        panel_in.add(but);
    }     
    for (int i=0;i<out.length;i++)
    {     
        JButton but=new JButton();
        but.setToolTipText(out_text[i]);
        but.setPreferredSize(new Dimension(10,10));
        if (!JMCAD.isSingle)
        but.addActionListener(new java.awt.event.ActionListener() 
        {     
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                clear_out ();
                ((JButton) evt.getSource()).setBackground(Color.RED);
                join();
               
            }   
        });
        panel_out.add(but);
    }
}      

      

/**
 * Default face: a red cross over the whole center panel.
 */
public void paint_info(Graphics g)
{           
    g.setColor(Color.RED);
    ((Graphics2D) g).setStroke(new BasicStroke(7f));
    g.drawLine(0,0,panel_c.getWidth(),panel_c.getHeight());
    g.drawLine(0,panel_c.getHeight(),panel_c.getWidth(),0);   
}

/**
 * OK (index 0) stores the checkbox state and calls edit_post, Help (index 2) opens showHelp, and
 * Cancel or closing the dialog changes nothing.
 */
protected void edit()
{
    
    JPanel mainpanel=new JPanel(new BorderLayout());
    
    
    JCheckBox  visual =new JCheckBox (ResourceBundle.getBundle("JMCAD_Internationalize").getString("Visual_Element"),isVisual);
    edit_pre();
    
 
    Object[] options = {
    ResourceBundle.getBundle("JMCAD_Internationalize").getString("Ok"),
    ResourceBundle.getBundle("JMCAD_Internationalize").getString("Cancel"),
    ResourceBundle.getBundle("JMCAD_Internationalize").getString("Help")
    };

    mainpanel.add(edit_panel,BorderLayout.CENTER);
    mainpanel.add(visual,BorderLayout.SOUTH);
    int n=JOptionPane.showOptionDialog(
                                        this,
                                        mainpanel,
                                        ToolTipText,
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.PLAIN_MESSAGE,
                                        null,
                                        options,
                                        options[0]);    
     
    if (n==0)
    {
    isVisual=visual.isSelected();
    edit_post ();
    }   
    else if  (n==2) showHelp();
    
    } 

/**
 * Resets every input button of every sibling to a new JButton's default background; every child of
 * the parent must be a JMCADObject, or the cast throws.
 */
protected void clear_in ()
{
   Component object[] = getParent().getComponents();
   for (int j=0;j<object.length;j++) 
   {
   Component but[] = ((JMCADObject) object[j]).panel_in.getComponents(); 
   for (int i=0;i< but.length;i++) 
   {((JButton) but[i]).setBackground(new JButton().getBackground());}
   }
}


protected void clear_out ()
{
   Component object[] = getParent().getComponents();
   for (int j=0;j<object.length;j++) 
   {
   Component but[] = ((JMCADObject) object[j]).panel_out.getComponents(); 
   for (int i=0;i< but.length;i++) 
   {((JButton) but[i]).setBackground(new JButton().getBackground());}
   }        
}

 /**
  * The last red input found across the siblings becomes the target, and each red output gets that
  * block and port index. If no input is red, nothing links and the red output stays marked until
  * an input is clicked. The == test works because Color.red and Color.RED are one constant, and
  * getBackground returns the stored object.
  */
 private void join()
{
   Component object[] = getParent().getComponents();
   int in_port=-1;
   int in_block=-1;
   
   for (int j=0;j<object.length;j++) 
   {  
   Component but[] = ((JMCADObject) object[j]).panel_in.getComponents(); 
   for (int i=0;i< but.length;i++) 
       if (((JButton) but[i]).getBackground()==Color.red) {in_block=j;in_port=i;}   
   }   
   
   
   for (int j=0;j<object.length;j++) 
   {  
   Component but[] = ((JMCADObject) object[j]).panel_out.getComponents(); 
   for (int i=0;i< but.length;i++) 
   if ((((JButton) but[i]).getBackground()==Color.red)&&(in_port!=-1))
   {
   ((JMCADObject) object[j]).out_obj[i]=object[in_block];
   ((JMCADObject) object[j]).out_obj_index[i]=in_port;
   // Clearing both sides after a link means the next link needs a fresh pair of clicks.
   clear_in ();
   clear_out ();
   }
   }
    getParent().repaint();
            
            
}






/**
 * Empty hooks; in the shown code only calc is called, from put.
 */
public synchronized void start(long but_in ,long but_out,long but_time) 
{
}

public synchronized void calc_pre()
{
}

public synchronized void calc ()
{
}

public synchronized void calc_post()
{
}

/**
 * Returns null if no Frame encloses the component, which makes the help dialog ownerless.
 */
public Frame getFrame(Component comp ) 
{
    Component c = comp;
    while ( c != null && ! ( c instanceof Frame ) ) 
    {
      c = c.getParent();
    }
    return (Frame)c;
}

public Frame getFrame() 
{
    return getFrame(this);
}

/**
 * Loads help/<class name>_<default locale>.html, e.g. help/Foo_en_US.html, and falls back to
 * help/Foo.html if that throws; if both fail the window opens empty.
 */
public void showHelp ()
{
    JDialog dialog=new JDialog(getFrame(this),ToolTipText);
    dialog.setSize(400,300); 
    JScrollPane jScrollPane = new JScrollPane(); 
    JEditorPane jEditorPane = new JEditorPane(); 
    jScrollPane.getViewport().add(jEditorPane, null); 
    try {
    jEditorPane.setPage(JMCAD.class.getResource("help/"+getClass().getName()+"_"+Locale.getDefault()+".html")); 
    }
    catch (Exception e)
    {
        try
        {
            jEditorPane.setPage(JMCAD.class.getResource("help/"+getClass().getName()+".html"));
        }catch (Exception e2) {};
        //catch OK
    }
    jEditorPane.setEditable(false);
    dialog.getContentPane().add(jScrollPane);
    
    
    dialog.setVisible(true);
    
}

/**
 * An out-of-range index is caught and its stack trace printed; otherwise the block computes and
 * forwards at once when the last missing input arrives.
 */
protected void set(double d,int i)
{
    try
    {
      in[i]=d;
      if (isSet()) put();
    }
    catch(Exception e){e.printStackTrace();}
}   

/**
 * Default editor content is only the tooltip text; edit shows whatever edit_panel holds after this
 * call.
 */
public void  edit_pre()
{
   edit_panel=new JPanel(new BorderLayout());
   edit_panel.add(new JLabel(ToolTipText),BorderLayout.CENTER);
}

public void  edit_post()
{
    
}

/**
 * Shows a modal error dialog with a localized title, then prints the stack trace for an exception
 * or the value otherwise.
 */
protected void error(Object e)
{
    JOptionPane.showMessageDialog ( this, ResourceBundle.getBundle("JMCAD_Internationalize").getString("Error")+": "+e,ResourceBundle.getBundle("JMCAD_Internationalize").getString("Error")+"!",JOptionPane.ERROR_MESSAGE);
    
    if (e instanceof Exception) ((Exception) e).printStackTrace();
        else System.out.println("Error: "+e);
}

/**
 * Pushes each out[i] into the linked block through set, so a chain of blocks computes recursively
 * on the calling thread. An unlinked output throws inside the loop and is skipped. In debug mode
 * the block and each port pair are highlighted, with a pause of getTimeDebug milliseconds between
 * steps.
 */
protected void put()
{
     
    
    try
    {   
        calc () ;
        
        if (isDebug())
        {
          isSelected=true;
          repaint();
          try{Thread.sleep(getTimeDebug());}catch (Exception e){};
        }
        
        for (int i=0;i<out.length;i++) 
        {
           try   
           {  
              if (isDebug())
              {
               panel_out.getComponent(i).setBackground(Color.RED);
               repaint();
               try{Thread.sleep(getTimeDebug());}catch (Exception e){};
               ((JMCADObject)out_obj[i]).panel_in.getComponent(out_obj_index[i]).setBackground(Color.RED);
               ((JMCADObject)out_obj[i]).repaint();
               try{Thread.sleep(getTimeDebug());}catch (Exception e){};
              }
              ((JMCADObject)out_obj[i]).set(out[i],out_obj_index[i]);
           }
           catch (Exception e){/*ok*/}
        } 
    }
    catch (Exception e)
    {e.printStackTrace();}   
}

/**
 * A block without inputs counts as ready.
 */
private boolean isSet()
{
    for (int i=0;i<in.length;i++) if (Double.isNaN(in[i]))
    {return false;}
    return true;
}

/**
 * Returns null when no JMCADDocument encloses the block, and isDebug and getTimeDebug then throw.
 */
protected JMCADDocument getDocument()
{
    Component document=this;
    while (!(document==null || document instanceof JMCADDocument))
    document=document.getParent();
    return (JMCADDocument) document;
}

protected boolean isDebug()
{
    return getDocument().Document_isDebug();
}

protected long getTimeDebug()
{
    return getDocument().time_debug;
}

}
