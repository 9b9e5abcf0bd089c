/*
 * Text document that accepts an insertion only when every character is a digit; otherwise it beeps
 * and drops the whole string.
 */
package unnamed;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DigitsOnlyDocument extends PlainDocument {
    public final void insertString(int offset, String text, 
            AttributeSet attribute) throws BadLocationException {
        // A single non-digit rejects everything, even a pasted string; an empty string passes the
        // loop and is inserted.
        for (int index = 0; index < text.length(); ++index) {
            if (!Character.isDigit(text.charAt(index))) {
                Toolkit.getDefaultToolkit().beep();
                
                return;
            }    
        }
        
        super.insertString(offset, text, attribute);
    }
}
