/*
 * Stand-in for android-pdf-viewer's PDFView, whose pdfium renderer is native Android code that
 * cannot run on this host: a plain view that reads the whole PDF stream it is given and keeps its
 * bytes; it renders no pages.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {

    private byte[] documentBytes;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    /** The bytes of the last loaded document, or null when none was loaded. */
    public byte[] getDocumentBytes() {
        return documentBytes;
    }

    public class Configurator {
        private final InputStream stream;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        public void load() {
            documentBytes = null;
            if (stream == null) {
                return;
            }
            try (InputStream in = stream) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                documentBytes = out.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
            invalidate();
        }
    }
}
