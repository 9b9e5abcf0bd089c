/*
 * Static checks for user names, email addresses and printable text. Each check has a per-character
 * test; the string checks apply it to every character, and the key filters use it to consume
 * rejected key events.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

public class InputValidator
{

    // letters, digits and . @ _ - are allowed, as are editing keys
    public static final boolean isNameChar(char code)
    {
        // Key codes are compared with the typed character, so backspace, escape, delete and tab
        // characters pass as editing keys.
        if (code == KeyEvent.VK_BACK_SPACE || code == KeyEvent.VK_ESCAPE || code == KeyEvent.VK_DELETE
                || code == KeyEvent.VK_TAB)
        {
            return true;
        }
        // Character.isLetterOrDigit accepts any Unicode letter or digit, not only ASCII ones.
        if (Character.isLetterOrDigit(code) || (code == '.') || (code == '@') || (code == '_') || (code == '-'))
        {
            return true;
        }
        return false;
    }

    public static final boolean isValidName(String name)
    {
        if (name == null || "".equals(name))
            return false;
        for (int iii = 0; iii < name.length(); iii++)
        {
            if (!isNameChar(name.charAt(iii)))
                return false;
        }
        return true;
    }

    // same as username character
    public static final boolean isEmailChar(char code)
    {
        return isNameChar(code);
    }

    public static final boolean filterEmailKey(KeyEvent evt)
    {
        boolean valid = isEmailChar(evt.getKeyChar());
        if (!valid)
            evt.consume();
        return valid;
    }

    /**
     * Requires only an @ somewhere plus allowed characters, so a@b and a@ both pass.
     */
    public static final boolean isEmailAddress(String email)
    {
        if (email == null || "".equals(email) || email.indexOf("@") == -1)
            return false;
        for (int iii = 0; iii < email.length(); iii++)
        {
            if (!isEmailChar(email.charAt(iii)))
                return false;
        }
        return true;
    }

    public static final boolean isPrintableChar(char code)
    {
        if (code == KeyEvent.VK_BACK_SPACE || code == KeyEvent.VK_ESCAPE || code == KeyEvent.VK_DELETE
                || code == KeyEvent.VK_TAB)
        {
            return true;
        }
        // Accepts codes 33 to 126 inclusive, so a space (32) is rejected.
        if (!(code < 33 || code > 126))
            return true;
        // Every rejected character beeps, including when the call comes through isPrintableString.
        Toolkit.getDefaultToolkit().beep();
        return false;
    }

    public static final boolean filterPrintableKey(KeyEvent evt)
    {
        boolean valid = isPrintableChar(evt.getKeyChar());
        if (!valid)
            evt.consume();
        return valid;
    }

    /**
     * A null string fails, but an empty one passes because it has no characters to reject. The
     * scan stops at the first rejected character, so there is at most one beep.
     */
    public static final boolean isPrintableString(String input)
    {
        if (input == null)
            return false;
        final char[] chars = input.toCharArray();
        for (int iii = 0; iii < chars.length; iii++)
        {
            if (!isPrintableChar(chars[iii]))
                return false;
        }
        return true;
    }

}
