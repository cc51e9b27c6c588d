/*
 * Backs Fresco's NativeMemoryChunk native calls with Java byte arrays held in one static map
 * shared by every chunk. nativeAllocate hands out rising addresses and records a zeroed array at
 * each; the copy, memcpy and read methods turn any address into a block plus an offset through
 * block. Allocation, freeing and lookup synchronize on the class, while the byte copies themselves
 * run outside that lock.
 */
package start;

import java.util.Map;
import java.util.TreeMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's native memory under Fresco's image pipeline: the native methods of
 * com.facebook.imagepipeline.memory.NativeMemoryChunk (the app's default memory chunk type keeps
 * encoded images there) work on Java byte arrays, at made-up addresses, so that images that the
 * app loads reach the decoder whole.
 */
@Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk", isInAndroidSdk = false)
public class HostNativeMemory {
    /**
     * Keyed by each block's start address, so floorEntry finds the block that holds an address
     * inside it.
     */
    private static final TreeMap<Long, byte[]> BLOCKS = new TreeMap<>();
    private static long next = 1L << 20;

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = next;
        // Leaves a 4096-byte gap after each block: size 100 at 1048576 moves next to 1052772, so
        // an address just past a block's end can't fall in the next one.
        next += size + 4096L;
        BLOCKS.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        BLOCKS.remove(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> block = block(address);
        // Offset is the distance from the block's start: address 1048586 in the block at 1048576
        // reads from index 10.
        System.arraycopy(block.getValue(), (int) (address - block.getKey()), array, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> block = block(address);
        System.arraycopy(array, offset, block.getValue(), (int) (address - block.getKey()), count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        Map.Entry<Long, byte[]> target = block(to);
        Map.Entry<Long, byte[]> source = block(from);
        System.arraycopy(source.getValue(), (int) (from - source.getKey()), target.getValue(), (int) (to - target.getKey()), count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> block = block(address);
        return block.getValue()[(int) (address - block.getKey())];
    }

    private static synchronized Map.Entry<Long, byte[]> block(long address) {
        Map.Entry<Long, byte[]> block = BLOCKS.floorEntry(address);
        // An offset equal to the block's length still passes; System.arraycopy then rejects any
        // count that runs past the array.
        if (block == null || address - block.getKey() > block.getValue().length) {
            throw new IllegalStateException("no native block at " + address);
        }
        return block;
    }
}
