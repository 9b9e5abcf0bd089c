/*
 * Holds three strings set once at construction and returns each unchanged from getFirst, getSecond
 * and getThird, nulls included.
 */
package unnamed;

public class StringTriple
{




  private String m1;
  private String m2;
  private String m3;




  public StringTriple(String s1, String s2, String s3) {

    m1 = s1;
    m2 = s2;
    m3 = s3;

  }




  public final String getFirst() {

    return m1;

  }




  public final String getSecond() {
  
    return m2;

  }




  public final String getThird() {

    return m3;

  }




} // class
