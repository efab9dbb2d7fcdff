package com.fenvelia.spres;

import androidx.appcompat.app.AppCompatActivity;

public class Act_Tool_ReplaceAudioLoop extends AppCompatActivity {
}
