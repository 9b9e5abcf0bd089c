package unnamed;

import java.util.Collection;

public abstract class DeltaWriter extends ServerConfig    {
     abstract public Collection getItems();
     abstract public String getName();
     abstract public void setName(String s);
     abstract public short getType();
     abstract public void setType(short sv);
     abstract public void setEnabled(boolean flag);
     abstract public boolean isEnabled();
     abstract public void verify() throws LocalizedLabel;
     abstract public String getDescription();
     abstract public void setDescription(String s);
}
