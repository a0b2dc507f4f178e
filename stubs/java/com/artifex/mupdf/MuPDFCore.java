/*
 * Stand-in for MuPDF's MuPDFCore, a plain renderer: it opens a PDF file, reads its page size
 * (the first /MediaBox) and whether it is encrypted (an /Encrypt entry), and draws a plain page of
 * that size (white paper with a thin border). It renders none of the PDF's real content. No native
 * code.
 */
package com.artifex.mupdf;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {

    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-+0-9.]+)\\s+([-+0-9.]+)\\s+([-+0-9.]+)\\s+([-+0-9.]+)\\s*\\]");
    /** US Letter, in points, for a file whose page size cannot be read. */
    private static final float DEFAULT_WIDTH = 612f;
    private static final float DEFAULT_HEIGHT = 792f;

    private static final int PAPER = 0xFFFFFFFF;
    private static final int BORDER = 0xFF808080;
    private static final int OUTSIDE = 0xFFEEEEEE;

    private static final Map<Long, MuPDFCore> OPEN = new HashMap<Long, MuPDFCore>();
    private static long nextKey = 1;

    /** Identifies this open document for destroy. */
    public final long secureKey;

    private final float pageWidth;
    private final float pageHeight;
    private final boolean encrypted;
    private volatile boolean closed;

    private MuPDFCore(long secureKey, float pageWidth, float pageHeight, boolean encrypted) {
        this.secureKey = secureKey;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.encrypted = encrypted;
    }

    /** Opens the PDF at pdfPath; null when the file cannot be read or is not a PDF. */
    public static MuPDFCore init(String pdfPath) {
        if (pdfPath == null) {
            return null;
        }
        String text;
        try {
            text = readLatin1(new File(pdfPath));
        } catch (IOException e) {
            return null;
        }
        int header = text.indexOf("%PDF-");
        if (header < 0 || header > 1024) {
            return null;
        }
        float width = DEFAULT_WIDTH;
        float height = DEFAULT_HEIGHT;
        Matcher m = MEDIA_BOX.matcher(text);
        if (m.find()) {
            try {
                float w = Math.abs(Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1)));
                float h = Math.abs(Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2)));
                if (w > 0 && h > 0) {
                    width = w;
                    height = h;
                }
            } catch (NumberFormatException e) {
                // keep the default size
            }
        }
        boolean encrypted = text.contains("/Encrypt");
        synchronized (OPEN) {
            MuPDFCore core = new MuPDFCore(nextKey++, width, height, encrypted);
            OPEN.put(core.secureKey, core);
            return core;
        }
    }

    /** Closes the document opened under secureKey; later draws on it do nothing. */
    public static void destroy(long secureKey) {
        MuPDFCore core;
        synchronized (OPEN) {
            core = OPEN.remove(secureKey);
        }
        if (core != null) {
            core.closed = true;
        }
    }

    public boolean needsPassword() {
        return encrypted;
    }

    /** Nothing can be checked without decrypting: any non-empty password is taken. */
    public boolean authenticatePassword(String password) {
        return !encrypted || (password != null && password.length() > 0);
    }

    /** The page size in points. Every index (the app passes -2, its single page) gives the first /MediaBox. */
    public PointF getPageSize(int page) {
        return new PointF(pageWidth, pageHeight);
    }

    /**
     * Draws the part of a page scaled to pageW x pageH that starts at (patchX, patchY) and is
     * patchW x patchH pixels into the top-left corner of bm.
     */
    public void drawPage(int page, Bitmap bm, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) {
        if (closed || bm == null || pageW <= 0 || pageH <= 0) {
            return;
        }
        int w = Math.min(patchW, bm.getWidth());
        int h = Math.min(patchH, bm.getHeight());
        if (w <= 0 || h <= 0) {
            return;
        }
        int border = Math.max(1, Math.round(pageW / pageWidth));
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int py = patchY + y;
            for (int x = 0; x < w; x++) {
                int px = patchX + x;
                boolean outside = px < 0 || py < 0 || px >= pageW || py >= pageH;
                boolean edge = px < border || py < border || px >= pageW - border || py >= pageH - border;
                pixels[y * w + x] = outside ? OUTSIDE : edge ? BORDER : PAPER;
            }
        }
        bm.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static String readLatin1(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "ISO-8859-1");
        } finally {
            in.close();
        }
    }
}
