package unnamed;

import java.io.File;
import java.io.IOException;

public abstract interface FileEntry3
{
    public abstract void save()
        throws IOException;

    public abstract File getFile();

    public abstract File getTempFile();

    public abstract long getLength();

    public abstract short getMode();

    public abstract void setMode(short paramShort);

    public abstract short getFlags();

    public abstract void setFlags(short paramShort);

    public abstract void setLength(long paramLong);

    public abstract boolean isHidden();

    public abstract void setHidden(boolean paramBoolean);

    public abstract boolean isReadOnly();

    public abstract void setReadOnly(boolean paramBoolean);

    public abstract boolean isArchive();

    public abstract void setArchive(boolean paramBoolean);
}
