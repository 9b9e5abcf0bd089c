/*
 * Reads one line of console input byte by byte while a spinner thread runs, handling backspace
 * itself and discarding leftover buffered input afterwards.
 */
package unnamed;

import java.io.IOException;

public class ConsoleLineReader extends PromptReader {



  public ConsoleLineReader(String txt) {

    super(txt);

  }




  public final String readLine()
    throws IOException
  {
    
    SpinnerThread spinner = new SpinnerThread(this);
    spinner.start();
    
    StringBuffer builder = new StringBuffer(30);
    char c;
    for (;;) {
      
      int read = System.in.read();
      if (read == -1) { break; }
      c = (char) read;
      if ((c == '\n') || (c == '\r')) { break; }
      else if (c == '\b') {

        // backspace, remove last character
        if (builder.length() == 0) { continue; }
        builder.setLength(builder.length() - 1);

      }
      else { builder.append(c); }
      
    }

    // get and throw away all remaining characters in the System.in buffer
    int x = System.in.available();

    // Bytes already buffered, such as the \n after a \r, are discarded so they do not start the
    // next line.
    for (int i = 0; i < x; i++) {

      c = (char) System.in.read();

    } // for
    
    spinner.running = false;
    return builder.toString();

  }




} // class
