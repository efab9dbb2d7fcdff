package com.fenvelia.spres.ocr;

import androidx.appcompat.app.AppCompatActivity;

public class LiveScanning extends AppCompatActivity {
}
