package app.data

/**
 * The sequential reader the ISO box walk (app.editor.panels.ImageUtils.parseBoxes) runs over: the
 * same big-endian reader as the box headers (ByteReader2: position, readUInt32, readUInt64,
 * readString, readBytes, skip).
 */
typealias BufferedSource2 = ByteReader2
