/*
 * Turns a mouse click on whatever component it listens to into a programmatic click of the panel's
 * Tuesday check box.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ButtonClickAdapter5
  extends MouseAdapter 
{

  private final ScheduleDialogPanel adaptee;
  
  


  ButtonClickAdapter5(ScheduleDialogPanel panel) {
    
    adaptee = panel;
    
  }




  public final void mouseClicked(MouseEvent e) {
    
    adaptee.tuesdayCheck.doClick();
    
  }




} // class
