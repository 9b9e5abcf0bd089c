/*
 * Plain holder for three public, mutable strings: a label, a detail and a value.
 */
package unnamed;

public class LabeledValue
{
  public String label;

  public String detail;

  public String value;

  public LabeledValue(String label, String detail, String value)
  {
    this.label = label;
    this.detail = detail;
    this.value = value;
  }

}
