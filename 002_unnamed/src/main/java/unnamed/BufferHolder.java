package unnamed;

public class BufferHolder {

    protected byte[] data;
    protected int length;
    protected DataSource source;

    protected BufferHolder() {
        super();
    }
}
