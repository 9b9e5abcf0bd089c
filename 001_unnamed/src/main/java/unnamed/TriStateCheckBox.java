package unnamed;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * A label that looks like a check box with checked, unchecked and gray states.
 */
public class TriStateCheckBox
   extends
      JLabel
{
   /** Image icon, unchecked */
   private Icon uncheckedIcon = new BevelIcon(this, LineBorderCheckBox.class.getResource(
      "/images/LineBorderCheckBox_UncheckedIcon.gif"));
   /** Image icon, checked */
   private Icon checkedIcon = new BevelIcon(this, LineBorderCheckBox.class.getResource(
      "/images/LineBorderCheckBox_CheckedIcon.gif"));
   /** Image icon, unchecked but gray */
   private Icon grayUncheckedIcon = new BevelIcon(this, LineBorderCheckBox.class.getResource(
      "/images/LineBorderCheckBox_GUncheckedIcon.gif"));
   /** Image icon, checked and gray */
   private Icon grayCheckedIcon = new BevelIcon(this, LineBorderCheckBox.class.getResource(
      "/images/LineBorderCheckBox_GCheckedIcon.gif"));
   /** Dark shadow color */
   protected Color darkShadowColor = UIManager.getColor("CheckBox.darkShadow");
   /** Shadow color */
   protected Color shadowColor = UIManager.getColor("CheckBox.shadow");
   /** Preferred height */
   protected int height = 18;
   /** The current state;
    * 0 = unselected/unchecked,
    * 1 = selected/checked
    * 2 = unselected/unchecked_and-gray
    * 3 = selected/checked_and-gray
    */
   protected int state = 0;
   /** whether the control is enabled */
   protected boolean enabled = true;

   /**
    * Constructs an instance.
    */
   public TriStateCheckBox()
   {
      super();
      setHorizontalAlignment(CENTER);
      setVerticalAlignment(CENTER);
      setState(0);
   }

   /**
    * Gets the preferred value for the bounds
    * @return a Dimension of the preferred bounding rectangle size.
    */
   public final Dimension getPreferredSize()
   {
      Dimension preferredSize = super.getPreferredSize();
      if (height < 0)
         return preferredSize;
      preferredSize.height = height;
      return preferredSize;
   }

   /**
    * Sets the dark shadow color
    * @param newDarkShadowColor the new dark shadow color
    */
   public final void setDarkShadowColor(Color newDarkShadowColor)
   {
      darkShadowColor = newDarkShadowColor;
   }

   /**
    * Enables or disables the component; a disabled component shows the unchecked icon.
    * @param enableStatus
    *   the component is enabled when the parameter is true and disabled when
    *   the parameter is false.
    */
   public final void setEnabled(boolean enableStatus)
   {
      enabled = enableStatus;
      setState(state);// refresh display
   }

   /**
    * Gets the current state
    * @return an integer representing the current setting
    */
   public final int getState()
   {
      return state;
   }

   /**
    * Sets the current state
    * @param newState an integer representing the new setting.
    *   If the state is out of the range [0,3], it is treated as zero.
    */
   public final void setState(int newState)
   {
      if (newState<0 || 3<newState)
         newState = 0;
      if (enabled)
         switch (newState)
         {
            case 0:
               setIcon(uncheckedIcon);
               break;
            case 1:
               setIcon(checkedIcon);
               break;
            case 2:
               setIcon(grayUncheckedIcon);
               break;
            case 3:
               setIcon(grayCheckedIcon);
               break;
         }
      else 
      {
         setIcon(uncheckedIcon);
      }
      state = newState;
   }
}
