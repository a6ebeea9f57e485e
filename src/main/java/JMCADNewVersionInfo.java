/*
 * Runs as a background thread that waits 30 seconds, reads a remote FTP directory listing and
 * turns each whitespace-separated entry into a version number with getVersion. If the highest
 * number beats the running version, it asks through a localized yes/no dialog and, on yes, opens
 * the download page in the browser. Any failure during the check ends the thread without a message
 * to the user.
 */
import java.awt.Desktop;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class JMCADNewVersionInfo extends Thread
{

  public JMCADNewVersionInfo(String VERSION)
  {
      this.VERSION=VERSION;  
  }  
  
  String VERSION;
  @Override
  public void run()
  {
   String text="";  
    try
    {
    Thread.sleep(30*1000);  
    URL  connect_sf = new URL("ftp://www.mirrorservice.org/sites/kent.dl.sourceforge.net/pub/sourceforge/j/project/jm/jmcad/JMCAD/");
    URLConnection urlc = connect_sf.openConnection();    
    InputStream inputStream = urlc.getInputStream();
    int c;   
    while ((c = inputStream.read()) != -1) text+=(char)c; 
    inputStream.close();
    
    StringTokenizer  st= new StringTokenizer(text," \t\n",false);
    int max=0;
    int v=getVersion(VERSION);
    while(st.hasMoreTokens())
    {
        max=Math.max(max,getVersion(st.nextToken()));  
    }   
    //ftp successfully done!
    System.out.println("New JMCAD Version: "+max);
    System.out.println("Current JMCAD Version: "+v);
    if (max>v)
    {
        int type=JOptionPane.showConfirmDialog(null, ResourceBundle.getBundle("JMCAD_Internationalize").getString("A_new_version_JMCAD_is_available!")+"\n"+ResourceBundle.getBundle("JMCAD_Internationalize").getString("Open_site_for_downloading?"), ResourceBundle.getBundle("JMCAD_Internationalize").getString("A_new_version_JMCAD_is_available!"), JOptionPane.YES_NO_OPTION);
        if (type==JOptionPane.YES_OPTION)
        {   
        try
        {
        Desktop d=Desktop.getDesktop();
        d.browse(new java.net.URI("http://sourceforge.net/project/showfiles.php?group_id=216987")); 
        }
        catch(Exception e)
        {
        }
        }
    }
    }
    catch(Exception e){}
  }            

  /**
   * Drops the listed letters, dash, dot and whitespace as delimiters and joins the first two
   * remaining pieces: "jmcad-1.2.zip" gives "1" and "2", so 12. A name without a dot returns 0,
   * and one with fewer than two pieces or non-numeric pieces prints the error and also returns 0.
   */
  private int getVersion(String s)  
  {
   int result=0;
   try
   {
   if (s.indexOf('.')!=-1)    
   {
       StringTokenizer  st= new StringTokenizer(s,"jmcadJMCAD-.zipZIPtTrRlLwWnNeEbBqQyYuUoOsSfFgGhHkKxXvV \t\n",false);
       String t1=st.nextToken();
       String t2=st.nextToken();
       result=Integer.parseInt(t1+t2);  
   }         
   }
   catch(Exception e){ System.out.println("JMCADNewVersionInfo: "+e); System.out.println(s);} 
   return result;
  }    
  
  
}
