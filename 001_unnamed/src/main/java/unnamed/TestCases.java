package unnamed;

public class TestCases {

  /**
   * Method main
   *
   *
   * @param args
   *
   */
  public static final void main( String[] args ) {
  }

}
