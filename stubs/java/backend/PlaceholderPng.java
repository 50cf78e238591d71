/*
 * Replacement for the app's backend server, for runs and tests on this machine: the placeholder
 * pictures. Every photo and certificate path in seed.json is served as a small PNG of one solid
 * colour, built here from raw bytes (java.util.zip + CRC32), so no picture files are needed.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class PlaceholderPng {

    private PlaceholderPng() {
    }

    /** A size x size RGB PNG filled with the colour "#RRGGBB". */
    static byte[] solid(String hexColour, int size) {
        int rgb = Integer.parseInt(hexColour.replace("#", ""), 16);
        try {
            // Raw image: each row is filter byte 0 followed by RGB triples.
            byte[] raw = new byte[size * (1 + 3 * size)];
            int p = 0;
            for (int y = 0; y < size; y++) {
                raw[p++] = 0;
                for (int x = 0; x < size; x++) {
                    raw[p++] = (byte) (rgb >> 16);
                    raw[p++] = (byte) (rgb >> 8);
                    raw[p++] = (byte) rgb;
                }
            }
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(zipped);
            z.write(raw);
            z.close();

            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(size);      // width
            h.writeInt(size);      // height
            h.writeByte(8);        // bit depth
            h.writeByte(2);        // colour type: truecolour
            h.writeByte(0);        // compression
            h.writeByte(0);        // filter
            h.writeByte(0);        // interlace

            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", zipped.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
