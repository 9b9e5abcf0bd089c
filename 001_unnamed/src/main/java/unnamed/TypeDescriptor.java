package unnamed;

/**
 * TypeDescriptor - what a ClassCodec finds for a class and takes back.
 */
public interface TypeDescriptor
{
}
