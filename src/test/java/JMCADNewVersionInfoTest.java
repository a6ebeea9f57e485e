import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The version check against a listing served by the test itself as the FTP proxy. Surefire gives
 * this class a JVM of its own, so the proxy settings reach no other test.
 */
public class JMCADNewVersionInfoTest
{

@Test(timeout=60000)
public void runPrintsTheNewestAndTheCurrentVersion() throws Exception
{
    HttpServer mirror=HttpServer.create(new InetSocketAddress("127.0.0.1",0),0);
    mirror.createContext("/",exchange ->
    {
        byte listing[]="program-0.9.zip\nprogram-1.25.zip\nnotes.txt\n".getBytes();
        exchange.sendResponseHeaders(200,listing.length);
        exchange.getResponseBody().write(listing);
        exchange.close();
    });
    mirror.start();
    System.setProperty("ftp.proxyHost","127.0.0.1");
    System.setProperty("ftp.proxyPort",""+mirror.getAddress().getPort());
    PrintStream out=System.out;
    ByteArrayOutputStream printed=new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed,true));
    try
    {
        // run waits its 30 s first; the dialog it then offers can't open headless.
        new JMCADNewVersionInfo("1.0").run();
    }
    finally
    {
        System.setOut(out);
        mirror.stop(0);
    }
    // The newest version, then the current one.
    assertTrue(printed.toString(),printed.toString().matches("(?s).*Version: 125\n.*Version: 10\n"));
}

}
