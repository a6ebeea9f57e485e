import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.HeadlessException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import javax.swing.JComboBox;

import org.junit.Test;

/**
 * The RS-232 block on a pty pair from socat: the block's end is the port, the other end is the
 * device. Surefire gives this class a JVM of its own, so gnu.io reads the port list set here.
 */
public class _dev_RS232Test
{

@Test(timeout=30000)
public void startOpensThePortSendsTxdPrintsLinesAndStopCloses() throws Exception
{
    File folder=Files.createTempDirectory("tty").toFile();
    String port=folder+"/ttyV0";
    String device=folder+"/ttyV1";
    Process socat=new ProcessBuilder("socat","pty,raw,echo=0,link="+port,"pty,raw,echo=0,link="+device).start();
    PrintStream out=System.out;
    ByteArrayOutputStream printed=new ByteArrayOutputStream();
    try
    {
        while (!new File(port).exists()||!new File(device).exists()) Thread.sleep(50);
        System.setProperty("gnu.io.rxtx.SerialPorts",port);
        JMCADDocument document=new JMCADDocument();
        _dev_RS232 rs232=(_dev_RS232) document.insert("_dev_RS232");
        rs232.edit_pre();
        ((JComboBox) rs232.edit_panel.getComponent(1)).setSelectedItem(port);
        rs232.edit_post();
        // gnu.io refuses 9 data bits from a file: Start opens the port and shows the error (it
        // can't, headless), and Stop must close the port all the same.
        rs232.parse("DataBits = 9\n");
        try {document.calc_pre();} catch (HeadlessException e) {}
        document.calc_post();
        // Ok in the dialog again: 8 data bits.
        rs232.edit_post();
        RandomAccessFile end=new RandomAccessFile(device,"rw");
        System.setOut(new PrintStream(printed,true));
        // A second Start opens the port again only if Stop closed it. The second line is longer
        // than the 1024-byte buffer.
        for (int run=0;run<2;run++)
        {
            document.calc_pre();
            end.write(("A".repeat(1024*run)+"HELLO\n").getBytes());
            while (!printed.toString().endsWith("HELLO")) Thread.sleep(50);
            printed.reset();
            rs232.set(65+run,0);
            assertEquals(65+run,end.read());
            document.calc_post();
        }
        end.close();
    }
    finally
    {
        System.setOut(out);
        socat.destroy();
    }
}

}
