/*
 * Runs the default configuration report when given zero or more than two arguments, runs the
 * report for the single argument when given one, and calls copyConfig with both arguments when
 * given two.
 */
package unnamed;

public class ListConfigurationFile {
 public ListConfigurationFile() {
 }
 public static final void main(String[] args) {
  try {
   if (args.length < 1 || args.length > 2)
   {
    new ConfigFileUtil().runReport();
   }
   if (args.length == 1)
   {
      String string = args[0];
      new ConfigFileUtil(string).runReport();
   }
   else if (args.length == 2)
    ConfigFileUtil.copyConfig(args[0], args[1]);
  }
  catch (Exception ex) {
   ex.printStackTrace();
  }
 }
}
