package app.stamp2;

public class ExifUtils {

    /**
     * Returns the EXIF rotation in degrees (0, 90, 180 or 270); 0 for null, malformed or untagged
     * input.
     */
    public static int getExifOrientation(byte[] jpeg) {
        if (jpeg == null) {
            return 0;
        }

        int offset = 0;
        int length = 0;

        // Walk the JPEG markers until the EXIF segment is found.
        while (offset + 3 < jpeg.length && (jpeg[offset++] & 0xFF) == 0xFF) {
            int marker = jpeg[offset] & 0xFF;

            // Check if the marker is a padding.
            if (marker == 0xFF) {
                continue;
            }
            offset++;

            // Check if the marker is SOI or TEM.
            if (marker == 0xD8 || marker == 0x01) {
                continue;
            }
            // Check if the marker is EOI or SOS.
            if (marker == 0xD9 || marker == 0xDA) {
                break;
            }

            // Get the length and check if it is reasonable.
            length = pack(jpeg, offset, 2, false);
            // The length field counts itself, so below 2 is corrupt; past the buffer end means
            // truncated.
            if (length < 2 || offset + length > jpeg.length) {
                return 0;
            }

            // Break if the marker is EXIF in APP1.
            if (marker == 0xE1 && length >= 8 &&
                    pack(jpeg, offset + 2, 4, false) == 0x45786966 &&
                    pack(jpeg, offset + 6, 2, false) == 0) {
                offset += 8;
                length -= 8;
                break;
            }

            // Skip other markers.
            offset += length;
            length = 0;
        }

        // Read the EXIF header and look for the orientation tag.
        if (length > 8) {
            // Identify the byte order.
            int tag = pack(jpeg, offset, 4, false);
            // TIFF header is "II*\0" for little-endian or "MM\0*" for big-endian.
            if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                return 0;
            }
            boolean littleEndian = (tag == 0x49492A00);

            // Get the offset and check if it is reasonable.
            int count = pack(jpeg, offset + 4, 4, littleEndian) + 2;
            if (count < 10 || count > length) {
                return 0;
            }
            offset += count;
            length -= count;

            // Get the count and go through all the elements.
            count = pack(jpeg, offset - 2, 2, littleEndian);
            // Each IFD entry is 12 bytes: tag, type, count, value; length >= 12 keeps reads in
            // bounds.
            while (count-- > 0 && length >= 12) {
                // Get the tag and check if it is orientation.
                tag = pack(jpeg, offset, 2, littleEndian);
                if (tag == 0x0112) {
                    // Orientation is a SHORT held in the first two bytes of the value field at
                    // entry offset 8.
                    int orientation = pack(jpeg, offset + 8, 2, littleEndian);
                    switch (orientation) {
                        case 1:
                            return 0;
                        case 3:
                            return 180;
                        case 6:
                            return 90;
                        case 8:
                            return 270;
                    }
                    // Mirrored orientations (2, 4, 5, 7) and unknown values are treated as no
                    // rotation.
                    return 0;
                }
                offset += 12;
                length -= 12;
            }
        }

        return 0;
    }

    // Pack bytes into an integer in an endian order. Big endian is often
    // used in JPEG files. This is also known as network byte order.
    private static int pack(byte[] bytes, int offset, int length, boolean littleEndian) {
        // Example: bytes 12 34 give 0x1234 big-endian, 0x3412 little-endian.
        int step = 1;
        if (littleEndian) {
            offset += length - 1;
            step = -1;
        }

        int value = 0;
        while (length-- > 0) {
            value = (value << 8) | (bytes[offset] & 0xFF);
            offset += step;
        }
        return value;
    }
}
