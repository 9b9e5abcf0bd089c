/*
 * Copies the file named by the first argument to the path given by the second, reading it through
 * XorInputStream so the output holds the transformed bytes. Any exception, missing arguments
 * included, is printed as a stack trace.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ScrambleHandler
{
    public static final void main(String[] argv)
    {
        try
        {
            String originalFilePath = argv[0];
            String destinationFilePath= argv[1];

            InputStream in = new XorInputStream(new FileInputStream(originalFilePath));
            OutputStream out = new FileOutputStream(destinationFilePath);

            int byteRead = 0;
            byte[] temp = new byte[2048];

            // Only the count returned by read is written, since the last chunk can be shorter than
            // 2048 bytes.
            while ((byteRead = in.read(temp)) != -1)
                out.write(temp, 0, byteRead);

            in.close();
            out.close();
        }catch(Exception base)
        {
            base.printStackTrace();
        }
    }
}
