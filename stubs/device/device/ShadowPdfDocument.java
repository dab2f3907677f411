/*
 * Stand-in for Android's PDF writer behind android.graphics.pdf.PdfDocument (Skia's PDF backend,
 * native code that Robolectric does not have: there every page fails with "document is closed!").
 * Each page's canvas keeps the text and the lines drawn on it (at the given places, no transforms),
 * and writeTo writes them as a PDF 1.4 file: one page per finished page, Helvetica (bold for bold
 * paints), in the paint's size and colour. Named in src/test/resources/robolectric.properties; used
 * only by the start command and the tests.
 */
package device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private final List<PdfDocument.PageInfo> pages = new ArrayList<>();
    private final List<String> contents = new ArrayList<>();
    private PdfDocument.Page current;
    private PageCanvas currentCanvas;
    private boolean closed;

    /**
     * Android's PdfDocument constructor creates a native document; this empty body allocates
     * nothing, and all state lives in the fields above.
     */
    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) throws Exception {
        throwIfClosed();
        if (current != null) throw new IllegalStateException("Previous page not finished!");
        if (pageInfo == null) throw new IllegalArgumentException("page cannot be null");
        currentCanvas = new PageCanvas(pageInfo.getPageWidth(), pageInfo.getPageHeight());
        Constructor<PdfDocument.Page> page =
                PdfDocument.Page.class.getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
        page.setAccessible(true);
        current = page.newInstance(currentCanvas, pageInfo);
        return current;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) throws Exception {
        throwIfClosed();
        if (page == null) throw new IllegalArgumentException("page cannot be null");
        if (page != current) throw new IllegalStateException("invalid page");
        pages.add(page.getInfo());
        contents.add(currentCanvas.content.toString());
        Method finish = PdfDocument.Page.class.getDeclaredMethod("finish");
        finish.setAccessible(true);
        finish.invoke(page);
        current = null;
        currentCanvas = null;
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        return Collections.unmodifiableList(pages);
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        throwIfClosed();
        if (out == null) throw new IllegalArgumentException("out cannot be null!");
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(pdf, "%PDF-1.4\n");
        // 1 catalog, 2 page tree, 3 and 4 fonts, then each page and its content stream
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) kids.append(5 + 2 * i).append(" 0 R ");
        object(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
        object(pdf, offsets, "<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages.size() + " >>");
        object(pdf, offsets, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        object(pdf, offsets, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold /Encoding /WinAnsiEncoding >>");
        for (int i = 0; i < pages.size(); i++) {
            PdfDocument.PageInfo info = pages.get(i);
            object(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + info.getPageWidth() + " "
                    + info.getPageHeight() + "] /Resources << /Font << /F1 3 0 R /F2 4 0 R >> >> /Contents "
                    + (6 + 2 * i) + " 0 R >>");
            byte[] stream = contents.get(i).getBytes(StandardCharsets.ISO_8859_1);
            offsets.add(pdf.size());
            write(pdf, (offsets.size()) + " 0 obj\n<< /Length " + stream.length + " >>\nstream\n");
            pdf.write(stream);
            write(pdf, "\nendstream\nendobj\n");
        }
        int xref = pdf.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) table.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        table.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        write(pdf, table.toString());
        out.write(pdf.toByteArray());
    }

    @Implementation
    protected void close() {
        closed = true;
        current = null;
        currentCanvas = null;
    }

    private void throwIfClosed() {
        if (closed) throw new IllegalStateException("document is closed!");
    }

    private static void object(ByteArrayOutputStream pdf, List<Integer> offsets, String body) throws IOException {
        offsets.add(pdf.size());
        write(pdf, offsets.size() + " 0 obj\n" + body + "\nendobj\n");
    }

    private static void write(ByteArrayOutputStream pdf, String text) throws IOException {
        pdf.write(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** A page's canvas: keeps what is drawn as PDF drawing operators (y turned to PDF's upward axis). */
    private static class PageCanvas extends Canvas {
        final StringBuilder content = new StringBuilder();
        private final int height;

        PageCanvas(int width, int height) {
            // Only the overridden drawText and drawLine calls reach content, so rectangles, paths
            // and bitmaps land on this bitmap and never in the written PDF, whereas Android's PDF
            // canvas records them all.
            super(Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888));
            this.height = height;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            text(text, x, y, paint);
        }

        @Override
        public void drawText(String text, int start, int end, float x, float y, Paint paint) {
            text(text.substring(start, end), x, y, paint);
        }

        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            text(text.subSequence(start, end).toString(), x, y, paint);
        }

        @Override
        public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            text(new String(text, index, count), x, y, paint);
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            content.append(String.format(Locale.ROOT, "%s RG %.2f w %.2f %.2f m %.2f %.2f l S\n",
                    color(paint), paint.getStrokeWidth(), startX, height - startY, stopX, height - stopY));
        }

        private void text(String text, float x, float y, Paint paint) {
            boolean bold = paint.isFakeBoldText() || (paint.getTypeface() != null && paint.getTypeface().isBold());
            StringBuilder literal = new StringBuilder();
            // Characters below 32 or above 255 become '?', since only the standard Helvetica fonts
            // are written, whereas Android's PDF backend embeds the typeface and keeps them.
            for (char c : text.toCharArray()) {
                if (c == '\\' || c == '(' || c == ')') literal.append('\\').append(c);
                else literal.append(c < 32 || c > 255 ? '?' : c);
            }
            // Paint's text alignment is ignored and x is always the left edge, whereas Android's
            // Canvas centres or right-aligns the text for Paint.Align.CENTER or RIGHT.
            content.append(String.format(Locale.ROOT, "BT /F%d %.2f Tf %s rg %.2f %.2f Td (%s) Tj ET\n",
                    bold ? 2 : 1, paint.getTextSize(), color(paint), x, height - y, literal));
        }

        private static String color(Paint paint) {
            int c = paint.getColor();
            // Alpha is dropped, so translucent paints come out opaque.
            return String.format(Locale.ROOT, "%.3f %.3f %.3f", Color.red(c) / 255f, Color.green(c) / 255f, Color.blue(c) / 255f);
        }
    }
}
