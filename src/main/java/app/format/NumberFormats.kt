package app.format

import java.math.BigDecimal
import metadata.ImageMetadataReader

/** The amount in the device locale's currency format, without the currency symbol. */
fun BigDecimal.formatCurrencyWithoutSymbol(): String = ImageMetadataReader.formatCurrencyWithoutSymbol(this)

/** The number in the device locale's format, with all its decimals. */
fun BigDecimal.formatDecimal(): String = ImageMetadataReader.formatNumber(this)
