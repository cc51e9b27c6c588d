/*
 * Identifies a file type from its first 12 bytes by looking up bytes 4 to 11, the ftyp box type
 * followed by a four-character brand, in a table of known brands. Each key is an eight-character
 * string starting with ftyp and maps to QuickTime, Heif, Crx or Mp4; anything absent from the
 * table yields Unknown. getByteCount tells the metadata-extractor TypeChecker caller how many
 * leading bytes checkType needs.
 */
package filetype;

import com.drew.imaging.FileType;

import com.drew.imaging.TypeChecker;

import java.util.HashMap;

/**
 * Determines whether the supplied bytes are those of a known ftyp
 */
public final class FtypBrandChecker implements TypeChecker {

    /**
     * Each constant is the box type ftyp plus a four-character brand, exactly 8 characters so it
     * can equal the string built in checkType; shorter brands are padded with spaces, as in
     * "ftypqt  ".
     */
    final private static String BRAND_MOOV = "ftypmoov";
    final private static String BRAND_WIDE = "ftypwide";
    final private static String BRAND_MDAT = "ftypmdat";
    final private static String BRAND_FREE = "ftypfree";
    final private static String BRAND_QT   = "ftypqt  ";
    final private static String BRAND_3G2A = "ftyp3g2a";

    // MP4 files
    final private static String BRAND_AVC1 = "ftypavc1";
    /**
     * Despite their names, these two hold the iso2 and isom brands; both map to Mp4.
     */
    final private static String BRAND_MP4  = "ftypiso2";
    final private static String BRAND_MP41 = "ftypisom";

    /**
     * The trailing space in the M4A, M4B, M4P and M4V brands is part of the brand and must be kept
     * for a match.
     */
    final private static String BRAND_M4A  = "ftypM4A ";
    final private static String BRAND_M4B  = "ftypM4B ";
    final private static String BRAND_M4P  = "ftypM4P ";
    final private static String BRAND_M4V  = "ftypM4V ";
    final private static String BRAND_M4VH = "ftypM4VH";
    final private static String BRAND_M4VP = "ftypM4VP";

    final private static String BRAND_MP4_  = "ftypmmp4";
    final private static String BRAND_MP4V1 = "ftypmp41";
    final private static String BRAND_MP4V2 = "ftypmp42";
    final private static String BRAND_MP4V  = "ftypmp71";

    /**
     * MSNV, the eleven ND brands and nvr1 are all mapped to Mp4.
     */
    final private static String BRAND_MSNV = "ftypMSNV";
    final private static String BRAND_NDAS = "ftypNDAS";
    final private static String BRAND_NDSC = "ftypNDSC";
    final private static String BRAND_NDSH = "ftypNDSH";
    final private static String BRAND_NDSM = "ftypNDSM";
    final private static String BRAND_NDSP = "ftypNDSP";
    final private static String BRAND_NDSS = "ftypNDSS";
    final private static String BRAND_NDXC = "ftypNDXC";
    final private static String BRAND_NDXH = "ftypNDXH";
    final private static String BRAND_NDXM = "ftypNDXM";
    final private static String BRAND_NDXP = "ftypNDXP";
    final private static String BRAND_NDXS = "ftypNDXS";
    final private static String BRAND_NVR1 = "ftypnvr1";

    // HEIF image extensions
    final private static String BRAND_MIF1 = "ftypmif1";
    final private static String BRAND_MSF1 = "ftypmsf1";
    final private static String BRAND_HEIC = "ftypheic";
    final private static String BRAND_HEIX = "ftypheix";
    final private static String BRAND_HEVC = "ftyphevc";
    final private static String BRAND_HEVX = "ftyphevx";

    /**
     * The space-padded crx brand is the only one mapped to FileType.Crx.
     */
    final private static String BRAND_CRX = "ftypcrx ";

    /**
     * Filled once in an anonymous HashMap subclass's initialiser. Each of the 39 brand constants
     * is put once and no key repeats, so no entry overwrites another.
     */
    final static public HashMap<String, FileType> brandTypes = new HashMap<String, FileType>() {{
        // QuickTime files
        put(BRAND_MOOV, FileType.QuickTime);
        put(BRAND_WIDE, FileType.QuickTime);
        put(BRAND_MDAT, FileType.QuickTime);
        put(BRAND_FREE, FileType.QuickTime);
        put(BRAND_QT, FileType.QuickTime);
        put(BRAND_3G2A, FileType.QuickTime);

        // HEIF files
        put(BRAND_MIF1, FileType.Heif);
        put(BRAND_MSF1, FileType.Heif);
        put(BRAND_HEIC, FileType.Heif);
        put(BRAND_HEIX, FileType.Heif);
        put(BRAND_HEVC, FileType.Heif);
        put(BRAND_HEVX, FileType.Heif);

        put(BRAND_CRX, FileType.Crx);

        // MP4 files
        put(BRAND_AVC1, FileType.Mp4);
        put(BRAND_MP4, FileType.Mp4);
        put(BRAND_MP41, FileType.Mp4);

        put(BRAND_M4A, FileType.Mp4);
        put(BRAND_M4B, FileType.Mp4);
        put(BRAND_M4P, FileType.Mp4);
        put(BRAND_M4V, FileType.Mp4);
        put(BRAND_M4VH, FileType.Mp4);
        put(BRAND_M4VP, FileType.Mp4);

        put(BRAND_MP4_, FileType.Mp4);
        put(BRAND_MP4V1, FileType.Mp4);
        put(BRAND_MP4V2, FileType.Mp4);
        put(BRAND_MP4V, FileType.Mp4);

        put(BRAND_NDAS, FileType.Mp4);
        put(BRAND_NDSC, FileType.Mp4);
        put(BRAND_NDSH, FileType.Mp4);
        put(BRAND_NDSM, FileType.Mp4);
        put(BRAND_NDSP, FileType.Mp4);
        put(BRAND_NDSS, FileType.Mp4);
        put(BRAND_NDXC, FileType.Mp4);
        put(BRAND_NDXH, FileType.Mp4);
        put(BRAND_NDXM, FileType.Mp4);
        put(BRAND_NDXP, FileType.Mp4);
        put(BRAND_NDXS, FileType.Mp4);
        put(BRAND_MSNV, FileType.Mp4);

        put(BRAND_NVR1, FileType.Mp4);
    }};

    @Override
    public int getByteCount() {
        // Twelve bytes cover the 4-byte box size plus the 8 characters checkType reads.
        return 12;
    }

    @Override
    public FileType checkType(byte[] fileValue) {
        // The array must hold at least 12 bytes, or the String constructor throws
        // IndexOutOfBoundsException. Bytes are decoded with the platform default charset; a file
        // whose bytes 4 to 11 are the ASCII text ftypmp42 yields "ftypmp42", which maps to Mp4.
        String brandStr = new String(fileValue, 4, 8);

        FileType fileType = brandTypes.get(brandStr);

        // A brand absent from the table, including a file with no ftyp box at offset 4, gives null
        // here and so Unknown.
        if (fileType != null) return fileType;

        return FileType.Unknown;
    }
}
