/*
 * Checks that making JMCADSystemProperties sets java.library.path to the Linux x86-64 lib folder,
 * and restores the previous value afterwards.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JMCADSystemPropertiesTest
{

@Test
public void libraryPathPointsAtThisPlatformsFolder()
{
    String path=System.getProperty("java.library.path");
    try
    {
        new JMCADSystemProperties();
        assertEquals("lib/x86_64-unknown-linux-gnu",System.getProperty("java.library.path"));
    }
    finally
    {
        System.setProperty("java.library.path",path);
    }
}

}
