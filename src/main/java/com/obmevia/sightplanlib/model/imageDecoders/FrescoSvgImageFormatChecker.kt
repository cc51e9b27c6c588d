package com.obmevia.sightplanlib.model.imageDecoders

import com.facebook.imageformat.ImageFormat
import com.facebook.imageformat.ImageFormatCheckerUtils

class FrescoSvgImageFormatChecker : ImageFormat.FormatChecker {
	companion object {
		val svgDefaultHeader: ByteArray = ImageFormatCheckerUtils.asciiBytes("<svg")
		val alternateHeaderTag: ByteArray = ImageFormatCheckerUtils.asciiBytes("<?xml")

		/**
		 * One shared instance is returned for both header forms.
		 */
		val svgFormat = ImageFormat("svg_format", "svg")
	}

	/**
	 * Four bytes; shorter headers are never recognised.
	 */
	override fun getHeaderSize(): Int {
		return svgDefaultHeader.size
	}

	// Searches through the header, byte by byte. If the searchPatter byte array is found,
	// true is returned. Otherwise false is returned.
	// TODO: Search only for the length of the search param?
	private fun validIndexOfPattern(headerToDetermine: ByteArray?, possibleHeaderMatch: ByteArray?): Boolean {
		if (headerToDetermine == null) {
			return false
		}
		val dataLength = headerToDetermine.size
		val searchLength = alternateHeaderTag.size
		if (searchLength > dataLength) {
			return false
		}
		// E.g. a 10-byte header and the 5-byte tag give 5, so the tag can start at indices 0 to 5.
		val lastPossibleStart = dataLength - searchLength
		var start = 0
		val searchFirstByte = alternateHeaderTag[0]
		while (start <= lastPossibleStart) {
			// Loop through the find the first byte that matches
			while (start <= lastPossibleStart && headerToDetermine[start] != searchFirstByte) {
				start++
			}
			if (start <= lastPossibleStart) {
				// Check the rest of the bytes now
				var currentMatchIndex = start + 1
				// Bytes start+1 up to start+4 are compared against tag bytes 1 to 4.
				val stopMatchingIndex = currentMatchIndex + searchLength - 1
				// The heading that we're searching for starts from index 1, since the first byte has been
				// determined to be equal to the search char in the earlier while loop.
				var searchArrayCurrentIndex = 1
				while (currentMatchIndex < stopMatchingIndex &&
						headerToDetermine[currentMatchIndex] == alternateHeaderTag[searchArrayCurrentIndex]) {
					currentMatchIndex++
					searchArrayCurrentIndex++
				}
				if (currentMatchIndex == stopMatchingIndex) {
					// start is never negative here, so this returns true.
					return start > -1
				}
			}
			start++
		}
		// Always false: no match anywhere in the header.
		return -1 > -1
	}

	override fun determineFormat(headerBytes: ByteArray, headerSize: Int): ImageFormat? {
		return if (headerSize < this.headerSize) {
			// The "<svg" tag is checked first; an XML prolog only counts when it starts at offset
			// 0.
			null
		} else if (ImageFormatCheckerUtils.hasPatternAt(headerBytes, svgDefaultHeader, 0)) {
			svgFormat
		} else if (ImageFormatCheckerUtils.hasPatternAt(headerBytes, alternateHeaderTag, 0)) {
			if (validIndexOfPattern(headerBytes, alternateHeaderTag)) {
				svgFormat
			} else {
				null
			}
		} else {
			null
		}
	}
}
