package app.imaging2

/** The file formats the metadata reader tells apart, by their signature bytes. */
enum class ImageFormat {
    Unknown,
    Jpeg,
    Tiff,
    Psd,
    Png,
    Bmp,
    Gif,
    Ico,
    Pcx,
    WebP,
    Wav,
    Avi,
    QuickTime,
    Mp4,
    Mp3,
    Eps,
    Heif,
    Arw,
    Cr2,
    Nef,
    Orf,
    Raf,
    Rw2
}
