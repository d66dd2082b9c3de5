// Stand-in for the news service backend: image files, made in code as small PNGs.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Writes an RGB PNG of the asked size: a two-colour diagonal pattern whose colours come from the image id. */
final class Png {
    static final int MAX = 512;

    static byte[] image(String id, int width, int height, int shapeWidth, int shapeHeight) {
        int w = clamp(width), h = clamp(height);
        // Asked by one side, a picture of a known shape (a page's) gets the other side from it, up to the shape's own size.
        if (shapeWidth > 0 && (width > 0) != (height > 0)) {
            double scale = Math.min(width > 0 ? width / (double) shapeWidth : height / (double) shapeHeight, 1);
            w = (int) Math.round(shapeWidth * scale);
            h = (int) Math.round(shapeHeight * scale);
        }
        int hash = id == null ? 0 : id.hashCode();
        int[] a = {(hash >> 16) & 0xff, (hash >> 8) & 0xff, hash & 0xff};
        int[] b = {255 - a[0] / 2, 255 - a[1] / 2, 255 - a[2] / 2};
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int y = 0; y < h; y++) {
                    row[0] = 0;
                    for (int x = 0; x < w; x++) {
                        int[] c = ((x + y) / 16) % 2 == 0 ? a : b;
                        row[1 + x * 3] = (byte) c[0];
                        row[2 + x * 3] = (byte) c[1];
                        row[3 + x * 3] = (byte) c[2];
                    }
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One second of silence as an 8 kHz, 8-bit mono WAV file (the radio tracks' audio). */
    static byte[] silentWav(String name) {
        int n = 8000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) 128);
        return b.array();
    }

    /** A sine tone of the given pitch and length as an 8 kHz, 8-bit mono WAV file (an article's own audio). */
    static byte[] toneWav(int hz, int millis) {
        int n = 8 * millis;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + Math.round(60 * Math.sin(2 * Math.PI * hz * i / 8000.0))));
        return b.array();
    }

    /** A PDF of the given pages (size in points): each a light page with its title and number in dark text. */
    static byte[] pdf(String title, int pages, int width, int height) {
        String text = title.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        java.util.List<String> objects = new java.util.ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int n = 1; n <= pages; n++) kids.append(3 + 2 * (n - 1) + 1).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int n = 1; n <= pages; n++) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (objects.size() + 2) + " 0 R >>");
            String content = "0.96 0.95 0.92 rg 0 0 " + width + " " + height + " re f 0.15 0.15 0.2 rg BT /F1 " + width / 16 + " Tf "
                    + width / 12 + " " + height * 3 / 4 + " Td (" + text + ") Tj 0 " + (-width / 8) + " Td (" + n + ") Tj ET";
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static int clamp(int v) {
        return v <= 0 ? 64 : Math.min(v, MAX);
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    private Png() {}
}
