/*
 * Wraps an input stream so that bytes read through it are cut into fixed-size blocks. For each
 * block it writes a DigestRecord to the output stream, holding the block's MD5, the value
 * blockWriter.read() gives after the block's bytes are written to it, the block's stream offset
 * and its length. MD5 comes from the platform MessageDigest, or from the library MD5Digest when
 * the platform lacks it. A partial last block is written at end of stream with its real length. A
 * null output makes reads pass through untouched.
 */
package unnamed;

import com.ixdaria.afc.crypto.lite.org.bouncycastle.crypto.digests.MD5Digest;

import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BlockDigestInputStream extends FilterInputStream
{
    private DataOutputStream output;
    private int blockSize;
    /**
     * Bytes still needed to fill the current block; equal to blockSize when the block has no bytes
     * yet.
     */
    private int remaining;
    /**
     * Stream offset of the current block's first byte, advanced by blockSize after each full
     * block.
     */
    private long blockOffset;
    private ByteStream blockWriter;
    private MessageDigest digest;
    private MD5Digest md5;

    public BlockDigestInputStream(InputStream input, DataOutputStream out, int blockSize2, int remaining,
        long offset, ByteStream byteStream)
    {
        super(input);
        this.output = out;
        this.blockSize = blockSize2;
        this.remaining = remaining;
        this.blockOffset = offset;
        this.blockWriter = byteStream;
        try
        {
            this.digest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException nsae)
        {
            // Only one of digest and md5 is set; every later step checks digest for null to pick
            // between them.
            this.md5 = new MD5Digest();
        }
    }

    public BlockDigestInputStream(InputStream input, DataOutputStream output2, int blockSize2)
    {
        // Starts with an empty block at offset 0, so remaining equals the block size.
        this(input, output2, blockSize2,
            blockSize2, 0l, new RollingChecksum(blockSize2));
    }

    /**
     * Assigns references, so both streams then share the same output, digest and writer objects.
     */
    public final void copyStateFrom(BlockDigestInputStream bs)
    {
        this.output = bs.output;
        this.blockSize = bs.blockSize;
        this.remaining = bs.remaining;
        this.blockOffset = bs.blockOffset;
        this.blockWriter = bs.blockWriter;
        this.digest = bs.digest;
        this.md5 = bs.md5;
    }

    public final int read(byte[] buffer, int offset, int len)
        throws IOException
    {
        int count = super.read(buffer, offset, len);

        if (this.output == null)
        {
            return count;
        }

        if (count == -1)
        {
            // No bytes in the current block means no record, e.g. an 8192-byte stream with
            // blockSize 4096 ends on a boundary and emits just two records.
            if (this.blockSize == this.remaining)
            {
                return -1;
            }
            int rollingChecksum = this.blockWriter.read();
            byte[] md5Digest = new byte[16];
            if (this.digest != null)
            {
                md5Digest = this.digest.digest();
            }
            else
            {
                this.md5.doFinal(md5Digest, 0);
            }
            // The tail length is blockSize - remaining, e.g. 4096 - 1000 = 3096 bytes.
            DigestRecord pair = new DigestRecord(rollingChecksum, md5Digest, this.blockOffset, (this.blockSize - this.remaining));
            pair.writeTo(this.output);
            return -1;
        }
        int bufferBase = offset;
        int readBytes = count;
        while (readBytes > 0)
        {
            // The whole chunk fits in the current block.
            if (this.remaining >= readBytes) {
                if (this.digest != null) {
                    this.digest.update(buffer, bufferBase, readBytes);
                } else {
                    this.md5.update(buffer, bufferBase, readBytes);
                }
                this.blockWriter.writeBytes(buffer, bufferBase, readBytes);
                this.remaining -= readBytes;
                readBytes = 0;
                // If the chunk filled the block exactly, remaining is 0 and control falls through
                // to close the block with zero extra bytes.
                if (this.remaining > 0) {
                    return count;
                }
            }
            // complete the current block and emit its digest record
            if (this.digest != null) {
                // Example with blockSize 4096, remaining 100 and count 5000: 100 bytes close this
                // block, 4096 close the next, and the last 804 open a third with remaining 3292.
                this.digest.update(buffer, bufferBase, this.remaining);
            } else {
                this.md5.update(buffer, bufferBase, this.remaining);
            }
            this.blockWriter.writeBytes(buffer, bufferBase, this.remaining);
            // The writer's value is taken before flush, while it still holds this block's bytes.
            int rollingChecksum = this.blockWriter.read();
            this.blockWriter.flush();

            byte[] md5Digest = new byte[16];
            if (this.digest != null) {
                md5Digest = this.digest.digest();
                // Reset so the next block's digest starts fresh.
                this.digest.reset();
            } else {
                this.md5.doFinal(md5Digest, 0);
                this.md5.reset();
            }
            DigestRecord pair = new DigestRecord(rollingChecksum, md5Digest, this.blockOffset, this.blockSize);
            pair.writeTo(this.output);
            this.blockOffset += this.blockSize;
            // Skip past the bytes just used to finish the block.
            bufferBase += this.remaining;
            readBytes -= this.remaining;
            this.remaining = this.blockSize;
        }
        return count;
    }

    public final int read(byte[] buffer) throws IOException
    {
        // Goes through the three-argument read, so the bytes are digested too.
        return this.read(buffer, 0, buffer.length);
    }

    public final void close() throws IOException {
        super.close();
    }
}
