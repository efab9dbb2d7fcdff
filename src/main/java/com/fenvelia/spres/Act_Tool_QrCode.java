/*
 * Turns a typed text into a 512 by 512 black and white QR bitmap with ZXing, shows it, writes it
 * as a PNG under Pictures/_CEXMI and reveals the share button. The steps run in that order within
 * one click. The share button sends a file Uri of savedFile, which save sets before it writes, so
 * the share button only appears once a save has completed without throwing.
 */
package com.fenvelia.spres;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.robin.cemic.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Makes the QR code of a typed text, shows it, saves it as a PNG in Pictures/_CEXMI and shares
 * it.
 */
public class Act_Tool_QrCode extends AppCompatActivity {

    /**
     * Side length in pixels of both the encoded matrix and the bitmap; qrCode indexes its pixel
     * array as y * SIZE + x, so both must use this one value.
     */
    private static final int SIZE = 512;

    /**
     * The last PNG path chosen by save; it is null until the first make, and the share button
     * reads it.
     */
    private File savedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_qrcode);
        // An empty VM policy replaces the current one, so no VM-wide StrictMode checks run
        // afterwards, among them the check on file Uris handed to other apps, which the share
        // button sends.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        final EditText text = findViewById(R.id.editQrText);

        findViewById(R.id.buttonMakeQr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = text.getText().toString();
                // Text made only of whitespace is refused, but text with content is encoded as
                // typed, with its surrounding spaces.
                if (content.trim().isEmpty()) {
                    Toast.makeText(Act_Tool_QrCode.this, "Please type a text first", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    Bitmap code = qrCode(content);
                    ((ImageView) findViewById(R.id.imageQr)).setImageBitmap(code);
                    save(code);
                    findViewById(R.id.buttonShare).setVisibility(View.VISIBLE);
                } catch (WriterException | IOException e) {
                    Toast.makeText(Act_Tool_QrCode.this, "Sorry, the QR code could not be made", Toast.LENGTH_LONG).show();
                }
            }
        });
        findViewById(R.id.buttonShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(savedFile));
                share.setType("image/*");
                startActivity(Intent.createChooser(share, "Share image..."));
            }
        });
        findViewById(R.id.buttonTutup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private static Bitmap qrCode(String content) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE);
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // Each pixel takes its colour from the one matrix cell at the same place; for
                // example pixel x 3, y 2 lands at index 2 * 512 + 3 = 1027.
                pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
    }

    private void save(Bitmap code) throws IOException {
        // The _CEXMI folder must exist before FileOutputStream can create a file inside it.
        TextActivity.createPicturesFolder("_CEXMI");
        // The name carries the local time to the second, so two saves in the same second get the
        // same name and the later one overwrites the earlier.
        savedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "_CEXMI/CEXMI_qr_" + new SimpleDateFormat("yyyy_MM_dd_HHmmss", Locale.US).format(new Date()) + ".png");
        // Try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(savedFile)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers the new file with the media scanner so gallery apps can list it.
        MediaScannerConnection.scanFile(this, new String[]{savedFile.getAbsolutePath()}, null, null);
    }
}
