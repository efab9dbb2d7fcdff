package com.fenvelia.spres.record_mp3;

import androidx.appcompat.app.AppCompatActivity;

public class MainAct_Rec_Mp3_Umum extends AppCompatActivity {
}
