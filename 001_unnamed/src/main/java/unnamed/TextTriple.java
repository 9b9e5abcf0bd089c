/*
 * Holds three strings set once in the constructor and read through getters.
 */
package unnamed;

public class TextTriple {
    /**
     * The no-argument constructor leaves all three parts as empty strings; the other constructor
     * stores its arguments as given, null included.
     */
    private String firstPart = "";
    private String secondPart = "";
    private String thirdPart = "";

    public TextTriple() {}

    public TextTriple(final String text1, final String text2, final String text3) {
        this.firstPart = text1;
        this.secondPart = text2;
        this.thirdPart = text3;
    }

    public final String getFirstPart() {
        return this.firstPart;
    }

    public final String getSecondPart() {
        return this.secondPart;
    }

    public final String getThirdPart() {
        return this.thirdPart;
    }
}
