/*
 * Stand-in for the ZXing scanner screen, com.google.zxing.client.android.CaptureActivity: outside
 * code that no registry serves as a library, driving a camera, which is a device. In place of the
 * camera it reads the picture file that the setting scanner.camera (a system property) names and
 * decodes it with ZXing's own library. It finishes with RESULT_OK and the extra scan_result holding
 * the decoded text, or with RESULT_CANCELED when there is no picture or no code in it.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;

import javax.imageio.ImageIO;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            File picture = new File(System.getProperty("scanner.camera"));
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    new BufferedImageLuminanceSource(ImageIO.read(picture))));
            String text = new MultiFormatReader().decode(bitmap).getText();
            setResult(RESULT_OK, new Intent().putExtra("scan_result", text));
        } catch (Exception e) {
            // no picture set, none readable, or no code found in it
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
