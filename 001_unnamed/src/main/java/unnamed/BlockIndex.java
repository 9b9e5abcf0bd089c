/*
 * Keeps a fixed table of 32768 entries, each a length plus a 64-bit file offset stored as two
 * ints; setEntry fills it, writeTo writes it out whole, and toLocation turns an entry into a
 * FileEntry5.
 */
package unnamed;

import java.io.IOException;

class BlockIndex
{
    private int partNo;
    private int[][] entries;
    private final AftIndexFile volume;
    
    public BlockIndex(final AftIndexFile volume, final int partNo) {
        super();
        this.volume = volume;
        this.entries = new int[32768][3];
        this.partNo = partNo;
        for (int i = 0; i < this.entries.length; ++i) {
            for (int j = 0; j < this.entries[i].length; ++j) {
                this.entries[i][j] = 0;
            }
        }
    }
    
    /**
     * Writes all 98304 ints row by row, length first, so the output is always 393216 bytes.
     */
    public final void writeTo(final BufferedRandomAccessFile out) throws IOException {
        for (int i = 0; i < this.entries.length; ++i) {
            for (int j = 0; j < this.entries[i].length; ++j) {
                out.writeInt(this.entries[i][j]);
            }
        }
    }
    
    // Each entry holds the length and the file offset split into high and low 32-bit words
    public final void setEntry(final int index, final int length, final long fileOffset) {
        this.entries[index][0] = length;
        this.entries[index][1] = (int)(0xFFFFFFFFL & fileOffset >> 32);
        this.entries[index][2] = (int)(0xFFFFFFFFL & fileOffset);
    }
    
    public final FileEntry5 toLocation(final int num) {
        // For num 1 and partNo 2 this gives 2097168 + 4096 + 65536 = 2166800.
        final int position = 2097168 + (num << 12) + (this.partNo << 15);
        final int size = this.entries[num][0];
        // Masking the low word stops its sign bit from spreading into the high 32 bits when it is
        // widened to long.
        final long fileOffset = (long)this.entries[num][1] << 32 | ((long)this.entries[num][2] & 0xFFFFFFFFL);
        return new FileEntry5(this.volume, position, size, fileOffset);
    }
}
