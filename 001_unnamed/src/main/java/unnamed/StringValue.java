/*
 * ServerReply that holds one string, which toString returns unchanged.
 */
package unnamed;

 public class StringValue
   extends ServerReply
 {
   private String text;
   
   public StringValue(String value)
   {
     text = value;
   }
   
   public final String toString() {
     return text;
   }
 }
