/*
 * Plain stand-in for MuPDF's viewer activity (the renderer is not served by Maven Central and is not rebuilt): it opens
 * the file given as the intent's data and shows its name and size, or that it can't be opened.
 */
package com.artifex.mupdf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MuPDFActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        Uri uri = getIntent().getData();
        File file = new File(uri == null ? "" : uri.getPath());
        try {
            FileInputStream in = new FileInputStream(file);
            byte[] head = new byte[5];
            int n = in.read(head);
            in.close();
            boolean pdf = n == 5 && new String(head, "ISO-8859-1").equals("%PDF-");
            view.setText((pdf ? "PDF " : "非PDF文件 ") + file.getName() + " (" + file.length() + " 字节)");
        } catch (IOException e) {
            view.setText("无法打开文件 " + file.getName());
        }
        setContentView(view);
    }
}
