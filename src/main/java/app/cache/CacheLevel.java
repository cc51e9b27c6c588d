package app.cache;

    /**
     * Cache levels ranked by an explicit value, from a full fetch (1) up to the bitmap memory
     * cache (4).
     */
    public enum CacheLevel
{
    FULL_FETCH(1),

    DISK_CACHE(2),

    ENCODED_MEMORY_CACHE(3),

    BITMAP_MEMORY_CACHE(4);

    private int mValue;

    CacheLevel(int value)
    {
        mValue = value;
    }

    public int getValue()
    {
        return mValue;
    }

    /**
     * Returns the level with the higher value; on a tie the second level is returned.
     * @param cacheLevel1 - The first level to compare.
     * @param cacheLevel2 - The second level to compare.
     * @return - The {@link CacheLevel}
     */
    public static CacheLevel getMax(CacheLevel cacheLevel1, CacheLevel cacheLevel2)
    {
        // Compares by getValue, not by ordinal. A null argument throws NullPointerException.
        return (cacheLevel1.getValue() > cacheLevel2.getValue()) ? cacheLevel1 : cacheLevel2;
    }
}
