package accesscontrol;

public final class ItemInfo {
    public final String title;
    public final String subtitle;
    public final int value;
    public final String detail;

    /**
     * The int value comes first here, ahead of the three strings.
     */
    public ItemInfo(int i, String str, String str2, String str3) {
        this.title = str;
        this.subtitle = str2;
        this.value = i;
        this.detail = str3;
    }
}
