/*
 * Stand-in for the download mirror that JMCADNewVersionInfo reads, which can't be reached from
 * here: an HTTP server on 127.0.0.1 that the program uses as its FTP proxy
 * (-Dftp.proxyHost=127.0.0.1 -Dftp.proxyPort=PORT). Every request is answered with the names of
 * the files in FOLDER, one a line, as the mirror's listing.
 *
 *     java stubs/Mirror.java FOLDER PORT
 */
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public class Mirror
{

public static void main(String[] args) throws Exception
{
    File folder=new File(args[0]);
    HttpServer server=HttpServer.create(new InetSocketAddress("127.0.0.1",Integer.parseInt(args[1])),0);
    server.createContext("/",exchange ->
    {
        String listing="";
        for (String name : folder.list()) listing+=name+"\n";
        byte bytes[]=listing.getBytes(StandardCharsets.ISO_8859_1);
        exchange.sendResponseHeaders(200,bytes.length);
        OutputStream out=exchange.getResponseBody();
        out.write(bytes);
        out.close();
    });
    server.start();
    System.out.println("Mirror: "+folder+" on 127.0.0.1:"+args[1]);
}

}
