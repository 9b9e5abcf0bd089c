/*
 * Stand-in for the Windows look and feel, which only Windows builds of the
 * JDK have. Elsewhere it is the JDK's cross-platform look and feel.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel {
}
