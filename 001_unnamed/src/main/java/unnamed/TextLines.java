/*
 * Holds an array of lines and a source string; printLines writes each line to standard output,
 * doing nothing for a null array, and readAll returns one line read through a PromptReader on the
 * source.
 */
package unnamed;

import java.io.IOException;

public class TextLines {
    private String[] lines;

    private String source;

    public TextLines(String[] lines, String source) {
        this.lines = lines;

        this.source = source;
    }

    public final String readAll() throws IOException {
        return new PromptReader(source).readLine();
    }

    public final void printLines() {
        if (null == lines) return;
    
        for (int i = 0; i < lines.length; ++i) {
            System.out.println(lines[i]);
        }
    }
}
